/*
 * A status report whose payload is read as a PickList.
 */
package com.ibm.account.ws.response;

import com.ibm.account.PickList;

public class ReadPickListResponse extends ServiceStatusReport {
	public ReadPickListResponse() {}
	
	public ReadPickListResponse(ServiceStatusReport ssr) {
		super(ssr);
	}
	
	/**
	 * A missing payload or a non-PickList payload yields null instead of throwing.
	 */
	public PickList getPickList() {
		PickList retVal = null;
		try {
			retVal = (PickList) getPayload();
		} catch (Exception e) {
			retVal = null;
		}
		return retVal;
	}
}

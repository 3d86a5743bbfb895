/*
 * A status report whose payload is read as an AttributeList.
 */
package com.ibm.account.ws.response;

import com.ibm.account.AttributeList;

public class AttributeListResponse extends ServiceStatusReport {
	public AttributeListResponse() {}
	
	public AttributeListResponse(ServiceStatusReport ssr) {
		super(ssr);
	}
	
	/**
	 * Returns null when the payload is missing or is not an AttributeList, because the cast
	 * failure is caught.
	 */
	public AttributeList getAttributeList() {
		AttributeList retVal = null;
		try {
			retVal = (AttributeList) getPayload();
		} catch (Exception e) {
			retVal = null;
		}
		return retVal;
	}
}

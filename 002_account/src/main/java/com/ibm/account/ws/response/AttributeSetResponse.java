/*
 * A status report whose payload is read as an AttributeSet.
 */
package com.ibm.account.ws.response;

import com.ibm.account.AttributeSet;

public class AttributeSetResponse extends ServiceStatusReport {
	public AttributeSetResponse() {}
	
	public AttributeSetResponse(ServiceStatusReport ssr) {
		super(ssr);
	}
	
	/**
	 * A wrong payload type makes the cast fail; that failure is caught, so the result is null.
	 */
	public AttributeSet getAttributeSet() {
		AttributeSet retVal = null;
		try {
			retVal = (AttributeSet) getPayload();
		} catch (Exception e) {
			retVal = null;
		}
		return retVal;
	}
}

/*
 * An attribute-list response that also exposes the status message as a correlation id.
 */
package com.ibm.account.ws.response;

public class FindOrganizationAssociationResponse extends AttributeListResponse {
	public FindOrganizationAssociationResponse() {}
	
	public FindOrganizationAssociationResponse(ServiceStatusReport ssr) {
		super(ssr);
	}
	
	/**
	 * When the error code is nonzero, for example 5, the result is null.
	 */
	public String getCorrelationId() {
		String retVal = null;
		if (this.getErrorCode() == 0) {
			retVal = this.getStatusMessage();
		}
		return retVal;
	}
}

/*
 * Adds only constructors; the second one builds from an existing report.
 */
package com.ibm.account.ws.response;

public class FindPersonAssociationResponse extends ServiceStatusReport {
	public FindPersonAssociationResponse() {}
	
	public FindPersonAssociationResponse(ServiceStatusReport ssr) {
		super(ssr);
	}
}

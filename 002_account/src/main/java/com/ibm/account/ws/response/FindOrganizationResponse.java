/*
 * Adds only constructors; the second one rewraps an existing report.
 */
package com.ibm.account.ws.response;

public class FindOrganizationResponse extends ServiceStatusReport {
	public FindOrganizationResponse() {}
	
	public FindOrganizationResponse(ServiceStatusReport ssr) {
		super(ssr);
	}
}

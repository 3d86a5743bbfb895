/*
 * Adds no members to ServiceStatusReport; one constructor passes an existing report to its parent.
 */
package com.ibm.account.ws.response;

public class SessionResponse extends ServiceStatusReport {
	public SessionResponse() {}
	
	public SessionResponse(ServiceStatusReport ssr) {
		super(ssr);
	}
}

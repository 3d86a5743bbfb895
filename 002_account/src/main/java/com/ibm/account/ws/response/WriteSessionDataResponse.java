/*
 * Adds no members to SessionResponse; its report constructor only delegates upward.
 */
package com.ibm.account.ws.response;

public class WriteSessionDataResponse extends SessionResponse {
	public WriteSessionDataResponse() {}
	
	public WriteSessionDataResponse(ServiceStatusReport ssr) {
		super(ssr);
	}
}

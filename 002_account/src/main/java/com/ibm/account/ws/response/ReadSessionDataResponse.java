/*
 * A session response with constructors only, wrapping existing reports.
 */
package com.ibm.account.ws.response;

public class ReadSessionDataResponse extends SessionResponse {
	public ReadSessionDataResponse() {}
	
	public ReadSessionDataResponse(ServiceStatusReport ssr) {
		super(ssr);
	}
}

/*
 * A session response that adds only constructors and passes existing reports upward.
 */
package com.ibm.account.ws.response;

public class KeepAliveSessionResponse extends SessionResponse {
	public KeepAliveSessionResponse() {}
	
	public KeepAliveSessionResponse(ServiceStatusReport ssr) {
		super(ssr);
	}
}

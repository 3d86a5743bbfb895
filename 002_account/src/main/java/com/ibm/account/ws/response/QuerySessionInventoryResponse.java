/*
 * A session response with constructors only; the second one rewraps an existing report.
 */
package com.ibm.account.ws.response;

public class QuerySessionInventoryResponse extends SessionResponse {
	public QuerySessionInventoryResponse() {}
	
	public QuerySessionInventoryResponse(ServiceStatusReport ssr) {
		super(ssr);
	}
}

/*
 * Stand-in for WebSphere's com.ibm.ws.webservices.engine.NoEndPointException: a stub was called without an endpoint.
 */
package com.ibm.ws.webservices.engine;

public class NoEndPointException extends WebServicesFault {

	public NoEndPointException() {
		super();
		setFaultString("No endpoint");
	}
}

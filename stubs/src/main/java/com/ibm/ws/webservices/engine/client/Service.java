/*
 * Stand-in for WebSphere's com.ibm.ws.webservices.engine.client.Service, over Apache Axis 1.4's client Service.
 */
package com.ibm.ws.webservices.engine.client;

import java.net.URL;

public class Service extends org.apache.axis.client.Service {

	public Service() {
		super();
	}

	/** The connection to an endpoint; Axis opens one per call, so this is the endpoint itself. */
	public URL getConnection(URL endpoint) {
		return endpoint;
	}
}

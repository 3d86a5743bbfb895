/*
 * Stand-in for WebSphere's com.ibm.ws.webservices.engine.WebServicesFault, over Apache Axis 1.4's AxisFault.
 */
package com.ibm.ws.webservices.engine;

import org.apache.axis.AxisFault;

public class WebServicesFault extends AxisFault {

	public WebServicesFault() {
		super();
	}

	protected WebServicesFault(Exception target) {
		super(target);
	}

	/** Keeps the code, string, actor, details and carried exception of an Axis fault (e.g. a SOAP fault from the server). */
	protected WebServicesFault(AxisFault fault) {
		super(fault.getFaultCode(), fault.getFaultSubCodes(), fault.getFaultString(), fault.getFaultActor(),
				fault.getFaultNode(), fault.getFaultDetails());
		detail = fault.detail;
	}

	public static WebServicesFault makeFault(Exception e) {
		if (e instanceof WebServicesFault) {
			return (WebServicesFault) e;
		}
		if (e instanceof AxisFault) {
			return new WebServicesFault((AxisFault) e);
		}
		return new WebServicesFault(e);
	}

	/** The exception this fault carries, or null when it carries none. */
	public Throwable getUserException() {
		return detail;
	}
}

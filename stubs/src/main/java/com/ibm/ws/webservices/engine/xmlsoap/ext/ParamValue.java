/*
 * Stand-in for WebSphere's com.ibm.ws.webservices.engine.xmlsoap.ext.ParamValue: one value a call answered.
 */
package com.ibm.ws.webservices.engine.xmlsoap.ext;

public class ParamValue {

	private Object value;

	public ParamValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}

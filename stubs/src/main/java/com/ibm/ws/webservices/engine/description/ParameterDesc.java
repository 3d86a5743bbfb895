/*
 * Stand-in for WebSphere's com.ibm.ws.webservices.engine.description.ParameterDesc, over Apache Axis 1.4's
 * ParameterDesc. Of the six flags, the first says "is the return value" and the second "sent as a SOAP header";
 * the other four have no counterpart in Axis.
 */
package com.ibm.ws.webservices.engine.description;


import javax.xml.namespace.QName;

public class ParameterDesc extends org.apache.axis.description.ParameterDesc {

	public ParameterDesc(QName name, byte mode, QName xmlType, Class javaType, boolean isReturn, boolean inHeader,
			boolean flag3, boolean flag4, boolean flag5, boolean flag6) {
		super(name, mode, xmlType, javaType, inHeader, false);
		setIsReturn(isReturn);
	}

	/** WebSphere's descriptor options (WSDL names); Axis has no use for them. */
	public void setOption(String name, String value) {
	}
}

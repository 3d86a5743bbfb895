/*
 * Stand-in for WebSphere's com.ibm.ws.webservices.engine.description.TypeDesc, over Apache Axis 1.4's TypeDesc.
 */
package com.ibm.ws.webservices.engine.description;

public class TypeDesc extends org.apache.axis.description.TypeDesc {

	public TypeDesc(Class javaClass) {
		super(javaClass);
	}
}

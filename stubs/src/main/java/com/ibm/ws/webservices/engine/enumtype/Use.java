/*
 * Stand-in for WebSphere's com.ibm.ws.webservices.engine.enumtype.Use: the Apache Axis 1.4 operation uses.
 */
package com.ibm.ws.webservices.engine.enumtype;

public class Use {

	public static final org.apache.axis.constants.Use LITERAL = org.apache.axis.constants.Use.LITERAL;
}

/*
 * Stand-in for WebSphere's com.ibm.ws.webservices.engine.enumtype.Style: the Apache Axis 1.4 operation styles.
 */
package com.ibm.ws.webservices.engine.enumtype;

public class Style {

	public static final org.apache.axis.constants.Style RPC = org.apache.axis.constants.Style.RPC;
}

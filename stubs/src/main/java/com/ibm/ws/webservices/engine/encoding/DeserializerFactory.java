/*
 * Stand-in for WebSphere's com.ibm.ws.webservices.engine.encoding.DeserializerFactory, over Apache Axis 1.4's.
 */
package com.ibm.ws.webservices.engine.encoding;

public interface DeserializerFactory extends org.apache.axis.encoding.DeserializerFactory {
}

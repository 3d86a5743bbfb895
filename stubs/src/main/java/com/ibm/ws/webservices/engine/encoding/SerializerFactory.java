/*
 * Stand-in for WebSphere's com.ibm.ws.webservices.engine.encoding.SerializerFactory, over Apache Axis 1.4's.
 */
package com.ibm.ws.webservices.engine.encoding;

public interface SerializerFactory extends org.apache.axis.encoding.SerializerFactory {
}

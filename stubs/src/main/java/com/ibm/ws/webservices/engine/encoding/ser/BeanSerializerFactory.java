/*
 * Stand-in for WebSphere's com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory, over Apache Axis 1.4's.
 */
package com.ibm.ws.webservices.engine.encoding.ser;

import javax.xml.namespace.QName;

import com.ibm.ws.webservices.engine.encoding.SerializerFactory;

public class BeanSerializerFactory extends org.apache.axis.encoding.ser.BeanSerializerFactory implements SerializerFactory {

	public BeanSerializerFactory(Class javaType, QName xmlType) {
		super(javaType, xmlType);
	}
}

/*
 * Stand-in for WebSphere's com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory, over Apache Axis 1.4's.
 */
package com.ibm.ws.webservices.engine.encoding.ser;

import javax.xml.namespace.QName;

import com.ibm.ws.webservices.engine.encoding.DeserializerFactory;

public class BeanDeserializerFactory extends org.apache.axis.encoding.ser.BeanDeserializerFactory implements DeserializerFactory {

	public BeanDeserializerFactory(Class javaType, QName xmlType) {
		super(javaType, xmlType);
	}
}

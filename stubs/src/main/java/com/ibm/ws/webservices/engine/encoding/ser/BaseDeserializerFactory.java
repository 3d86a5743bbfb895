/*
 * Stand-in for WebSphere's com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory: makes the
 * deserializer factories a generated stub registers, over Apache Axis 1.4.
 */
package com.ibm.ws.webservices.engine.encoding.ser;

import javax.xml.namespace.QName;

import com.ibm.ws.webservices.engine.encoding.DeserializerFactory;

public class BaseDeserializerFactory {

	/** As Axis's createFactory: null when the factory can't be made. */
	public static DeserializerFactory createFactory(Class factory, Class javaType, QName xmlType) {
		return (DeserializerFactory) org.apache.axis.encoding.ser.BaseDeserializerFactory.createFactory(factory, javaType, xmlType);
	}

	/** A custom-binding factory (CustomDeserializerFactory) running the named CustomBinder class. */
	public static DeserializerFactory createFactory(Class factory, Class javaType, QName xmlType, String binderClassName) {
		return (DeserializerFactory) BaseSerializerFactory.createCustomFactory(factory, javaType, xmlType, binderClassName);
	}
}

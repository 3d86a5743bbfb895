/*
 * Stand-in for WebSphere's com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory: makes the serializer
 * factories a generated stub registers, over Apache Axis 1.4.
 */
package com.ibm.ws.webservices.engine.encoding.ser;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;

import com.ibm.ws.webservices.engine.encoding.SerializerFactory;

public class BaseSerializerFactory {

	/** As Axis's createFactory: null when the factory can't be made. */
	public static SerializerFactory createFactory(Class factory, Class javaType, QName xmlType) {
		return (SerializerFactory) org.apache.axis.encoding.ser.BaseSerializerFactory.createFactory(factory, javaType, xmlType);
	}

	/** A custom-binding factory (CustomSerializerFactory) running the named CustomBinder class. */
	public static SerializerFactory createFactory(Class factory, Class javaType, QName xmlType, String binderClassName) {
		return (SerializerFactory) createCustomFactory(factory, javaType, xmlType, binderClassName);
	}

	/** Makes a Custom(De)SerializerFactory for the binder class. */
	static Object createCustomFactory(Class factory, Class javaType, QName xmlType, String binderClassName) {
		try {
			return factory.getConstructor(new Class[] { Class.class, QName.class, String.class })
					.newInstance(new Object[] { javaType, xmlType, binderClassName });
		} catch (Exception e) {
			throw new JAXRPCException("Can't make " + factory.getName() + " for " + binderClassName, e);
		}
	}
}

/*
 * Stand-in for WebSphere's com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer, over Apache Axis 1.4's
 * bean deserializer. Axis fills the bean through its setters.
 */
package com.ibm.ws.webservices.engine.encoding.ser;

import javax.xml.namespace.QName;

import com.ibm.ws.webservices.engine.description.TypeDesc;

public class BeanDeserializer extends org.apache.axis.encoding.ser.BeanDeserializer {

	public BeanDeserializer(Class javaType, QName xmlType, TypeDesc typeDesc) {
		// typeDesc is ignored; Axis looks one up.
		super(javaType, xmlType, org.apache.axis.description.TypeDesc.getTypeDescForClass(javaType));
	}
}

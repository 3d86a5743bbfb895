/*
 * Stand-in for WebSphere's com.ibm.ws.webservices.engine.encoding.ser.CustomDeserializerFactory (JAX-RPC custom
 * data binding), over Apache Axis 1.4: the element Axis recorded is handed to the named CustomBinder, as Axis's
 * ElementDeserializer hands it on as DOM.
 */
package com.ibm.ws.webservices.engine.encoding.ser;

import java.util.Collections;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPException;

import org.apache.axis.Constants;
import org.apache.axis.encoding.DeserializationContext;
import org.apache.axis.encoding.DeserializerImpl;
import org.xml.sax.SAXException;

import com.ibm.ws.webservices.engine.encoding.DeserializerFactory;
import com.ibm.wsspi.webservices.binding.CustomBinder;

public class CustomDeserializerFactory implements DeserializerFactory {

	private CustomBinder binder;

	public CustomDeserializerFactory(Class javaType, QName xmlType, String binderClassName) {
		binder = CustomSerializerFactory.loadBinder(javaType, binderClassName);
	}

	public javax.xml.rpc.encoding.Deserializer getDeserializerAs(String mechanismType) {
		return new DeserializerImpl() {

			public void onEndElement(String namespace, String localName, DeserializationContext context)
					throws SAXException {
				try {
					// The binder gets a null context; WebSphere passes a CustomBindingContext.
					value = binder.deserialize(context.getCurElement(), null);
				} catch (SOAPException e) {
					throw new SAXException(e);
				}
			}
		};
	}

	public Iterator getSupportedMechanismTypes() {
		return Collections.singleton(Constants.AXIS_SAX).iterator();
	}
}

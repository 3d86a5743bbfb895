/*
 * Stand-in for WebSphere's com.ibm.ws.webservices.engine.encoding.ser.CustomSerializerFactory (JAX-RPC custom data
 * binding), over Apache Axis 1.4: the named CustomBinder turns the value into a SOAPElement, whose children are
 * written under the element name the call asks for (the runtime owns the root name).
 */
package com.ibm.ws.webservices.engine.encoding.ser;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

import org.apache.axis.Constants;
import org.apache.axis.encoding.SerializationContext;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.wsdl.fromJava.Types;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;

import com.ibm.ws.webservices.engine.encoding.SerializerFactory;
import com.ibm.wsspi.webservices.binding.CustomBinder;

public class CustomSerializerFactory implements SerializerFactory {

	private CustomBinder binder;

	public CustomSerializerFactory(Class javaType, QName xmlType, String binderClassName) {
		binder = loadBinder(javaType, binderClassName);
	}

	/** The binder class is looked up beside the Java type it binds. */
	static CustomBinder loadBinder(Class javaType, String binderClassName) {
		try {
			return (CustomBinder) Class.forName(binderClassName, true, javaType.getClassLoader()).newInstance();
		} catch (Exception e) {
			throw new JAXRPCException("Can't load custom binder " + binderClassName, e);
		}
	}

	public javax.xml.rpc.encoding.Serializer getSerializerAs(String mechanismType) {
		return new Serializer() {

			public void serialize(QName name, Attributes attributes, Object value, SerializationContext context)
					throws IOException {
				SOAPElement element;
				try {
					// Root node and context are null; WebSphere's runtime supplies both.
					element = binder.serialize(value, null, null);
				} catch (SOAPException e) {
					throw new IOException(e);
				}
				context.startElement(name, attributes);
				for (Iterator it = element.getChildElements(); it.hasNext();) {
					Object child = it.next();
					if (child instanceof Element) {
						context.writeDOMElement((Element) child);
					}
				}
				context.endElement();
			}

			public Element writeSchema(Class javaType, Types types) {
				return null;
			}

			public String getMechanismType() {
				return Constants.AXIS_SAX;
			}
		};
	}

	public Iterator getSupportedMechanismTypes() {
		return Collections.singleton(Constants.AXIS_SAX).iterator();
	}
}

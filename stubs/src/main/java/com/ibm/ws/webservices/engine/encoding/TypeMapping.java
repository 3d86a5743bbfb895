/*
 * Stand-in for WebSphere's com.ibm.ws.webservices.engine.encoding.TypeMapping: keeps the types a stub registers
 * and registers them with each Apache Axis 1.4 Call the stub makes.
 */
package com.ibm.ws.webservices.engine.encoding;

import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.DeserializerFactory;
import javax.xml.rpc.encoding.SerializerFactory;

import org.apache.axis.client.Call;

public class TypeMapping implements javax.xml.rpc.encoding.TypeMapping {

	private ArrayList entries = new ArrayList();

	private String[] encodings = new String[] { "" };

	public String[] getSupportedEncodings() {
		return encodings;
	}

	public void setSupportedEncodings(String[] encodingStyleURIs) {
		encodings = encodingStyleURIs;
	}

	public boolean isRegistered(Class javaType, QName xmlType) {
		return find(javaType, xmlType) != null;
	}

	public void register(Class javaType, QName xmlType, SerializerFactory sf, DeserializerFactory df) {
		remove(javaType, xmlType);
		entries.add(new Object[] { javaType, xmlType, sf, df });
	}

	public SerializerFactory getSerializer(Class javaType, QName xmlType) {
		Object[] entry = find(javaType, xmlType);
		return entry == null ? null : (SerializerFactory) entry[2];
	}

	public DeserializerFactory getDeserializer(Class javaType, QName xmlType) {
		Object[] entry = find(javaType, xmlType);
		return entry == null ? null : (DeserializerFactory) entry[3];
	}

	/**
	 * Drops the whole entry, so the deserializer factory for the pair goes too; JAX-RPC's
	 * removeSerializer removes only the serializer factory.
	 */
	public void removeSerializer(Class javaType, QName xmlType) {
		remove(javaType, xmlType);
	}

	/**
	 * Likewise drops the serializer factory as well, unlike JAX-RPC's removeDeserializer.
	 */
	public void removeDeserializer(Class javaType, QName xmlType) {
		remove(javaType, xmlType);
	}

	/** Registers every kept type with the call. */
	public void registerWith(Call call) {
		for (Iterator it = entries.iterator(); it.hasNext();) {
			Object[] entry = (Object[]) it.next();
			call.registerTypeMapping((Class) entry[0], (QName) entry[1],
					(org.apache.axis.encoding.SerializerFactory) entry[2],
					(org.apache.axis.encoding.DeserializerFactory) entry[3], false);
		}
	}

	private Object[] find(Class javaType, QName xmlType) {
		for (Iterator it = entries.iterator(); it.hasNext();) {
			Object[] entry = (Object[]) it.next();
			if (entry[0].equals(javaType) && entry[1].equals(xmlType)) {
				return entry;
			}
		}
		return null;
	}

	private void remove(Class javaType, QName xmlType) {
		entries.remove(find(javaType, xmlType));
	}
}

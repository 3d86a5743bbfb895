/*
 * Stand-in for WebSphere's com.ibm.ws.webservices.engine.utils.QNameTable: hands out one interned QName per
 * name, since the generated deserializers compare QNames with ==.
 */
package com.ibm.ws.webservices.engine.utils;

import java.util.concurrent.ConcurrentHashMap;

import javax.xml.namespace.QName;

public class QNameTable {

	private static final ConcurrentHashMap<QName, QName> table = new ConcurrentHashMap<QName, QName>();

	public static QName createQName(String namespaceURI, String localPart) {
		QName qname = new QName(namespaceURI, localPart);
		QName known = table.putIfAbsent(qname, qname);
		return known != null ? known : qname;
	}
}

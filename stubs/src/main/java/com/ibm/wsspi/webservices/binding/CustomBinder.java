/*
 * Stand-in for WebSphere's public SPI com.ibm.wsspi.webservices.binding.CustomBinder (JAX-RPC custom data
 * binding), which can't be had outside WebSphere. Only the members the project calls.
 */
package com.ibm.wsspi.webservices.binding;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

public interface CustomBinder {

	QName getQName();

	String getQNameScope();

	String getJavaName();

	SOAPElement serialize(Object data, SOAPElement rootNode, CustomBindingContext context) throws SOAPException;

	Object deserialize(SOAPElement source, CustomBindingContext context) throws SOAPException;
}

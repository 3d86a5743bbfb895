/*
 * Binds SessionResponse objects using the service status report layout. Serializing casts to
 * ServiceStatusReport and delegates to the parent. Deserializing wraps the parent's decoded report
 * in a new SessionResponse.
 */
package com.ibm.account.ws.common;

import com.ibm.account.ws.response.ServiceStatusReport;
import com.ibm.account.ws.response.SessionResponse;
import com.ibm.wsspi.webservices.binding.CustomBindingContext;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

public class SessionResponseBinder extends ServiceStatusReportBinder {

	
	public SessionResponseBinder() {
		super();
		
	}

	public QName getQName() {

		return new QName("com.ibm.account.ws.response", "SessionResponse");
	}

	public String getQNameScope() {

		return "complexType";
	}

	public String getJavaName() {

		return SessionResponse.class.getName();
	}

	public SOAPElement serialize(Object object, SOAPElement rootNode,
			CustomBindingContext context) throws SOAPException {

		// This cast is outside the parent's try block, so any other object escapes as a
		// ClassCastException rather than a SOAPException.
		SessionResponse sessionResponse = (SessionResponse) object;
		ServiceStatusReport ssr = (ServiceStatusReport) sessionResponse;
		SOAPElement retVal = super.serialize(ssr, rootNode, context);
		return retVal;
	}

	public Object deserialize(SOAPElement source,
			CustomBindingContext context) throws SOAPException {

		ServiceStatusReport ssr = (ServiceStatusReport) super.deserialize(source, context);
		// Only the parent-decoded status, locale, cookies and payload reach the SessionResponse;
		// no session-specific element is read.
		SessionResponse retVal = new SessionResponse(ssr);
		return retVal;
	}
}

/*
 * Binds ReadSessionDataResponse objects to and from SOAP by reusing the service status report
 * layout. Serializing casts the response to ServiceStatusReport and delegates to the parent.
 * Deserializing lets the parent build a ServiceStatusReport, then passes it to the
 * ReadSessionDataResponse constructor.
 */
package com.ibm.account.ws.common;

import com.ibm.account.ws.response.ReadSessionDataResponse;
import com.ibm.account.ws.response.ServiceStatusReport;
import com.ibm.wsspi.webservices.binding.CustomBindingContext;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

public class ReadSessionDataResponseBinder extends ServiceStatusReportBinder {

	public ReadSessionDataResponseBinder() {
		super();
	}

	public QName getQName() {

		return new QName("com.ibm.account.ws.response", "ReadSessionDataResponse");
	}

	public String getQNameScope() {

		return "complexType";
	}

	public String getJavaName() {

		return ReadSessionDataResponse.class.getName();
	}

	public SOAPElement serialize(Object object, SOAPElement rootNode,
			CustomBindingContext context) throws SOAPException {

		// This cast is outside the parent's try block. Any other object therefore escapes as a
		// ClassCastException, not a SOAPException.
		ReadSessionDataResponse response = (ReadSessionDataResponse) object;
		ServiceStatusReport ssr = (ServiceStatusReport) response;
		SOAPElement retVal = super.serialize(ssr, rootNode, context);
		return retVal;
	}

	public Object deserialize(SOAPElement source,
			CustomBindingContext context) throws SOAPException {

		ServiceStatusReport ssr = (ServiceStatusReport) super.deserialize(source, context);
		// Only what the parent decodes reaches the new response: status, locale, cookies and
		// payload. No response-specific element is read here.
		ReadSessionDataResponse retVal = new ReadSessionDataResponse(ssr);
		return retVal;
	}
}

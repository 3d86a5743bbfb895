/*
 * Custom SOAP binding that reuses ServiceStatusReportBinder for WriteSessionDataResponse. It
 * serializes the response as its parent report, and on the way in wraps the parent's result in a
 * new WriteSessionDataResponse. Only the fields the parent binder handles survive the round trip.
 */
package com.ibm.account.ws.common;

import com.ibm.account.ws.response.ServiceStatusReport;
import com.ibm.wsspi.webservices.binding.CustomBindingContext;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

public class WriteSessionDataResponseBinder extends ServiceStatusReportBinder {
	public QName getQName() {
		// The namespace string is the response package name and the local part is the class name.
		return new QName("com.ibm.account.ws.response", "WriteSessionDataResponse");
	}

	public String getQNameScope() {
		return "complexType";
	}

	public String getJavaName() {
		return com.ibm.account.ws.response.WriteSessionDataResponse.class.getName();
	}

	public SOAPElement serialize(Object object, SOAPElement rootNode, CustomBindingContext context) throws SOAPException {
		// Throws ClassCastException if handed any other type.
		com.ibm.account.ws.response.WriteSessionDataResponse response = (com.ibm.account.ws.response.WriteSessionDataResponse) object;
		
		ServiceStatusReport ssr = response;
		SOAPElement retVal = super.serialize(ssr, rootNode, context);
		
		return retVal;
	}
	
	public Object deserialize(SOAPElement source, CustomBindingContext context) throws SOAPException {
		ServiceStatusReport ssr = (ServiceStatusReport) super.deserialize(source, context);

		// Rewraps the parsed report through the copy constructor, because the parent binder
		// returns a plain ServiceStatusReport.
		com.ibm.account.ws.response.WriteSessionDataResponse retVal = new com.ibm.account.ws.response.WriteSessionDataResponse(ssr);
		return retVal;
	}
}

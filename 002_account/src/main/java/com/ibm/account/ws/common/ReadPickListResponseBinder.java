/*
 * Binds ReadPickListResponse to a SOAP complex type through the ServiceStatusReport binder it
 * extends. Serialization passes the response up as a status report, and deserialization wraps the
 * parent's status report in a new ReadPickListResponse.
 */
package com.ibm.account.ws.common;

import com.ibm.account.ws.response.ReadPickListResponse;
import com.ibm.account.ws.response.ServiceStatusReport;
import com.ibm.wsspi.webservices.binding.CustomBindingContext;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

/**
 * The generated binder class associated with this
 * Type {@link com.ibm.account.ws.response.ReadPickListResponse}.
 */
public class ReadPickListResponseBinder  extends ServiceStatusReportBinder
{
	/**
	 * The QName uses the response package as namespace and the class's simple name as local part.
	 */
	public QName getQName() {
		return new QName("com.ibm.account.ws.response", "ReadPickListResponse");
	}

	public String getQNameScope() {
		return "complexType";
	}

	public String getJavaName() {
		return ReadPickListResponse.class.getName();
	}

	public SOAPElement serialize(Object object, SOAPElement rootNode,
			CustomBindingContext context) throws SOAPException {
		// Objects of other types fail with ClassCastException here.
		ReadPickListResponse readPickListResponse = (ReadPickListResponse) object;
		ServiceStatusReport ssr = (ReadPickListResponse) readPickListResponse;
		SOAPElement retVal = super.serialize(ssr, rootNode, context);
		return retVal;
	}

	public Object deserialize(SOAPElement source, CustomBindingContext context)
			throws SOAPException {

		// The parent returns Object, so this cast requires it to have built a ServiceStatusReport
		// from the element.
		ServiceStatusReport ssr = (ServiceStatusReport) super.deserialize(
				source, context);
		ReadPickListResponse retVal = new ReadPickListResponse(ssr);
		return retVal;
	}

}

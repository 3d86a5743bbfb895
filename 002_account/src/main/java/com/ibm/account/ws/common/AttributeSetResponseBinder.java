/*
 * Binds AttributeSetResponse by handing both directions to ServiceStatusReportBinder. Output is
 * the parent's element for the object seen as a ServiceStatusReport. Input is the report the
 * parent reads, wrapped in a new AttributeSetResponse.
 */
package com.ibm.account.ws.common;

import com.ibm.account.ws.response.AttributeSetResponse;
import com.ibm.account.ws.response.ServiceStatusReport;
import com.ibm.wsspi.webservices.binding.CustomBindingContext;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

public class AttributeSetResponseBinder extends ServiceStatusReportBinder {

    public AttributeSetResponseBinder() {
        super();
    }

    public QName getQName() {
        return new QName("com.ibm.account.ws.response", "AttributeSetResponse");
    }

    public java.lang.String getQNameScope() {
        return "complexType";
    }

    public java.lang.String getJavaName() {
        return AttributeSetResponse.class.getName();
    }

    public SOAPElement serialize(Object object, SOAPElement rootNode, CustomBindingContext context) throws SOAPException {
        // Nothing beyond what the parent binder writes is added here. Any argument that is not an
        // AttributeSetResponse fails this cast with a ClassCastException.
        AttributeSetResponse response = (AttributeSetResponse) object;
        ServiceStatusReport ssr = (ServiceStatusReport) response;
        SOAPElement retVal = super.serialize(ssr, rootNode, context);
        return retVal;
    }

    public Object deserialize(SOAPElement source, CustomBindingContext context) throws SOAPException {
        ServiceStatusReport ssr = (ServiceStatusReport) super.deserialize(source, context);
        AttributeSetResponse retVal = new AttributeSetResponse(ssr);
        return retVal;
    }
}

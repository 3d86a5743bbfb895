/*
 * Binds AttributeListResponse by delegating both directions to ServiceStatusReportBinder.
 * serialize passes the object on typed as a ServiceStatusReport and returns the parent's element
 * unchanged. deserialize wraps the report the parent reads in a new AttributeListResponse.
 */
package com.ibm.account.ws.common;

import com.ibm.account.ws.response.AttributeListResponse;
import com.ibm.account.ws.response.ServiceStatusReport;
import com.ibm.wsspi.webservices.binding.CustomBindingContext;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

public class AttributeListResponseBinder extends ServiceStatusReportBinder {

    public AttributeListResponseBinder() {
        super();
    }

    public QName getQName() {
        return new QName("com.ibm.account.ws.response", "AttributeListResponse");
    }

    public java.lang.String getQNameScope() {
        return "complexType";
    }

    public java.lang.String getJavaName() {
        return AttributeListResponse.class.getName();
    }

    public SOAPElement serialize(Object object, SOAPElement rootNode, CustomBindingContext context) throws SOAPException {
        // Nothing is added beyond what the parent binder writes for a ServiceStatusReport. An
        // argument that is not an AttributeListResponse fails this cast.
        AttributeListResponse response = (AttributeListResponse) object;
        ServiceStatusReport ssr = (ServiceStatusReport) response;
        SOAPElement retVal = super.serialize(ssr, rootNode, context);
        return retVal;
    }

    public Object deserialize(SOAPElement source, CustomBindingContext context) throws SOAPException {
        ServiceStatusReport ssr = (ServiceStatusReport) super.deserialize(source, context);
        AttributeListResponse retVal = new AttributeListResponse(ssr);
        return retVal;
    }
}

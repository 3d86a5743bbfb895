/*
 * Binds QuerySessionInventoryResponse to a SOAP complex type, using the ServiceStatusReport binder
 * it extends for all XML handling. On output the response is handed up as a status report; on
 * input the parent's status report is wrapped in a new QuerySessionInventoryResponse.
 */
package com.ibm.account.ws.common;

import com.ibm.account.ws.response.QuerySessionInventoryResponse;
import com.ibm.account.ws.response.ServiceStatusReport;
import com.ibm.wsspi.webservices.binding.CustomBindingContext;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

/**
 * The generated binder class associated with this
 * Type {@link com.ibm.account.ws.response.QuerySessionInventoryResponse}.
 */
public class QuerySessionInventoryResponseBinder extends ServiceStatusReportBinder {

    /**
     * The namespace matches the response package, and the local part matches the simple class
     * name.
     */
    @Override
    public QName getQName() {
        return new QName("com.ibm.account.ws.response", "QuerySessionInventoryResponse");
    }

    /**
     * The scope says the QName identifies a schema complex type.
     */
    @Override
    public String getQNameScope() {
        return "complexType";
    }

    @Override
    public String getJavaName() {
        return com.ibm.account.ws.response.QuerySessionInventoryResponse.class.getName();
    }

    @Override
    public SOAPElement serialize (Object object, SOAPElement rootNode, CustomBindingContext context) throws SOAPException {
        // A ClassCastException is thrown here when the object is not this response type.
        com.ibm.account.ws.response.QuerySessionInventoryResponse response = (com.ibm.account.ws.response.QuerySessionInventoryResponse)object;
        com.ibm.account.ws.response.ServiceStatusReport ssr = (com.ibm.account.ws.response.QuerySessionInventoryResponse)response;
        SOAPElement retVal = super.serialize(ssr, rootNode, context);
        return retVal;
    }

    @Override
    public Object deserialize(SOAPElement source, CustomBindingContext context) throws SOAPException {
        // The cast assumes the parent returned a ServiceStatusReport, and the wrapping constructor
        // below depends on it.
        com.ibm.account.ws.response.ServiceStatusReport ssr = (com.ibm.account.ws.response.ServiceStatusReport) super.deserialize(source, context);
        com.ibm.account.ws.response.QuerySessionInventoryResponse retVal = new com.ibm.account.ws.response.QuerySessionInventoryResponse(ssr);
        return retVal;
    }
}

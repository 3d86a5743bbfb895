/*
 * Binds FindOrganizationAssociationResponse to a SOAP complex type on top of the
 * AttributeListResponse binder, not the status-report binder. Serializing passes the response up
 * as an AttributeListResponse, and deserializing wraps the parent's AttributeListResponse in a new
 * association response, so the parent decides the element layout.
 */
package com.ibm.account.ws.common;

import com.ibm.account.ws.response.AttributeListResponse;
import com.ibm.account.ws.response.FindOrganizationAssociationResponse;
import com.ibm.wsspi.webservices.binding.CustomBindingContext;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

/**
 * The generated binder class associated with this
 * Type {@link com.ibm.account.ws.response.FindOrganizationAssociationResponse}.
 */
public class FindOrganizationAssociationResponseBinder extends AttributeListResponseBinder {

    /**
     * The local name matches the simple class name from getJavaName, under a namespace equal to
     * the response package.
     */
    @Override
    public QName getQName() {
        return new QName("com.ibm.account.ws.response", "FindOrganizationAssociationResponse");
    }

    @Override
    public String getQNameScope() {
        return "complexType";
    }

    @Override
    public String getJavaName() {
        return com.ibm.account.ws.response.FindOrganizationAssociationResponse.class.getName();
    }

    @Override
    public SOAPElement serialize (Object object, SOAPElement rootNode, CustomBindingContext context) throws SOAPException {
        // Objects of any other type fail this cast with ClassCastException.
        com.ibm.account.ws.response.FindOrganizationAssociationResponse response = (com.ibm.account.ws.response.FindOrganizationAssociationResponse)object;
        com.ibm.account.ws.response.AttributeListResponse alr = (com.ibm.account.ws.response.FindOrganizationAssociationResponse)response;
        SOAPElement retVal = super.serialize(alr, rootNode, context);
        return retVal;
    }

    @Override
    public Object deserialize(SOAPElement source, CustomBindingContext context) throws SOAPException {
        // The result is cast to AttributeListResponse, the type the parent binder handles, before
        // being passed to the subtype's constructor.
        com.ibm.account.ws.response.AttributeListResponse alr = (com.ibm.account.ws.response.AttributeListResponse) super.deserialize(source, context);
        com.ibm.account.ws.response.FindOrganizationAssociationResponse retVal = new com.ibm.account.ws.response.FindOrganizationAssociationResponse(alr);
        return retVal;
    }
}

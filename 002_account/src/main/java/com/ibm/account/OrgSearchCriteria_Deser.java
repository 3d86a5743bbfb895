package com.ibm.account;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Web-service bean deserializer for OrgSearchCriteria. It sets only the five unqualified child
 * elements from their text. Attributes, objects and lists are never accepted.
 */
public class OrgSearchCriteria_Deser
    extends BeanDeserializer
{
    /** Constructor */
    public OrgSearchCriteria_Deser(java.lang.Class _javaType, javax.xml.namespace.QName _xmlType, com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc)
    {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Create a value of the class that we're deserializing
     */
    public void createValue() {
        // The setters below cast value to OrgSearchCriteria. Fields absent from the message keep
        // their defaults: empty name and country, and null for the rest.
        value = new OrgSearchCriteria();
    }

    /**
     * Try to set a value for a field within the class that
     * we're deserializing, based on an element we've encountered.
     *
     * @param qName    element type
     * @param strValue the value
     *
     * @return true if we set the value, false otherwise
     */
    protected boolean tryElementSetFromString(QName qName, String strValue)
    {
        // This is a reference comparison. It matches only the QName instances created below
        // through QNameTable, not merely equal ones. Each name matches at most one branch, so
        // branch order does not matter.
        if (qName == orgCountryCodeQName)
        {
            ((OrgSearchCriteria) value).setOrgCountryCode(strValue);
            return true;
        }
        if (qName == orgNameQName)
        {
            ((OrgSearchCriteria) value).setOrgName(strValue);
            return true;
        }
        if (qName == orgStateProvinceCodeQName)
        {
            ((OrgSearchCriteria) value).setOrgStateProvinceCode(strValue);
            return true;
        }
        if (qName == orgCityQName)
        {
            ((OrgSearchCriteria) value).setOrgCity(strValue);
            return true;
        }
        if (qName == orgPostalCodeQName)
        {
            ((OrgSearchCriteria) value).setOrgPostalCode(strValue);
            return true;
        }
        return false;
    }

    /**
     * Try to set a value for a field within the class that
     * we're deserializing, based on an attribute we encountered.
     *
     * @param qName    attribute name
     * @param strValue the value
     *
     * @return true if we set the value, false otherwise
     */
    protected boolean tryAttributeSetFromString(QName qName, String strValue)
    {
        // Criteria come only from child elements, so every attribute is reported as not set.
        return false;
    }

    /**
     * Try to set a value for a field within the class that
     * we're deserializing, based on an element type
     * we encountered and an object.
     *
     * @param qName    element type
     * @param objValue the Object
     *
     * @return true if we set the value, false otherwise
     */
    protected boolean tryElementSetFromObject(QName qName, Object objValue)
    {
        return false;
    }

    /**
     * Try to set a value for a field within the class that
     * we're deserializing, based on an element type we encountered
     * and a list.
     *
     * @param qName     element type
     * @param listValue the List
     *
     * @return true if we set the value, false otherwise
     */
    protected boolean tryElementSetFromList(QName qName, List listValue)
    {
        return false;
    }

    /**
     * The empty namespace URI means only unqualified names match, as written by
     * OrgSearchCriteria.toSOAPElement.
     */
    private static final QName orgCityQName = QNameTable.createQName("", "orgCity");

    private static final QName orgPostalCodeQName = QNameTable.createQName("", "orgPostalCode");

    private static final QName orgNameQName = QNameTable.createQName("", "orgName");

    private static final QName orgStateProvinceCodeQName = QNameTable.createQName("", "orgStateProvinceCode");

    private static final QName orgCountryCodeQName = QNameTable.createQName("", "orgCountryCode");
}

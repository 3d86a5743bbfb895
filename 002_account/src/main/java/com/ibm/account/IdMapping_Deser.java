package com.ibm.account;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Web-service bean deserializer for IdMapping. It sets only the unqualified child elements
 * mappedId and mappedPassword from their text. Attributes, objects and lists are never accepted.
 */
public class IdMapping_Deser
    extends BeanDeserializer
{
    /** Constructor */
    public IdMapping_Deser(java.lang.Class _javaType, javax.xml.namespace.QName _xmlType, com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc)
    {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Create a value of the class that we're deserializing
     */
    public void createValue() {
        // The setters below cast value to IdMapping, so the instance created here must be of that
        // type.
        value = new IdMapping();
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
        // This is a reference comparison. It matches only the same QName instances created below
        // through QNameTable, not merely equal ones.
        if (qName == mappedIdQName)
        {
            ((IdMapping) value).setMappedId(strValue);
            return true;
        }
        if (qName == mappedPasswordQName)
        {
            ((IdMapping) value).setMappedPassword(strValue);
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
        // Mapping data comes only from child elements, so every attribute is reported as not set.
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
     * IdMapping.toSOAPElement.
     */
    private static final QName mappedPasswordQName = QNameTable.createQName("", "mappedPassword");

    private static final QName mappedIdQName = QNameTable.createQName("", "mappedId");
}

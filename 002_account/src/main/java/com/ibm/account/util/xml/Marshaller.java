package com.ibm.account.util.xml;

/**
 * Marshaller is the public entry point for marshalling from/to XML
 */
public interface Marshaller
{
    /** 
     * This method will call the unmarshall method of the concrete implemented class.
     * @param obj instance the xml is mapped to
     * @param xml to be unmarshalled
     * @return object representation of the xml or null if an error occurred
     */
    public Marshallable unmarshall(Object obj, String xml);
    
    /**
     * This method will call the marshall method of the concrete implemented class.
     * @param obj to be marshalled
     * @return xml representation of the object
     */
    public String marshall(Object obj);
}

/*
 * Turns a principal element into a Principal bean for the web services engine. createValue builds
 * an empty Principal, then the text of each child element is routed to the matching setter by its
 * qualified name. Names are compared with ==, by reference, not with equals.
 */
package com.ibm.account;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class Principal_Deser extends BeanDeserializer {
    
    public Principal_Deser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }
    
    public void createValue() {
        value = new Principal();
    }
    
    /**
     * Returns false for any name other than the five known fields. The setters trim and turn null
     * into empty, except setAliasId, which stores the value as given.
     */
    protected boolean tryElementSetFromString(QName qName, String strValue) {
        if (qName == QName_0_0) {
        	((Principal)value).setSessionId(strValue);
            return true;
        } else if (qName == QName_0_1) {
        	((Principal)value).setProfileId(strValue);
            return true;
        } else if (qName == QName_0_2) {
        	((Principal)value).setIRUserId(strValue);
            return true;
        } else if (qName == QName_0_3) {
        	((Principal)value).setIBMUniqueId(strValue);
            return true;
        } else if (qName == QName_0_4) {
        	((Principal)value).setAliasId(strValue);
            return true;
        }
        return false;
    }
    
    /**
     * Attributes, object values and lists are never taken, so only element text fills a Principal.
     */
    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
        return false;
    }
    
    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
        return false;
    }
    
    protected boolean tryElementSetFromList(QName qName, List listValue) {
        return false;
    }

	/**
	 * These names are in no namespace and match the child element names that
	 * Principal.toSOAPElement writes.
	 */
	private final static QName QName_0_3 = QNameTable.createQName("", "IBMUniqueId");
	private final static QName QName_0_4 = QNameTable.createQName("", "aliasId");
	private final static QName QName_0_1 = QNameTable.createQName("", "profileId");
	private final static QName QName_0_2 = QNameTable.createQName("", "IRUserId");
	private final static QName QName_0_0 = QNameTable.createQName("", "sessionId");
}

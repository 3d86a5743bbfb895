/*
 * Base for the marshallers: it shares one logger taken from IDSEnvironment and derives an object
 * name from the first tag of an XML string.
 */
package com.ibm.account.idservices.soap.serializer;

import com.ibm.account.idservices.common.util.IDSEnvironment;

import org.apache.log4j.Logger;

abstract class MarshallerBase {
    protected static Logger logger = IDSEnvironment.getInstance().getLogger();

    abstract String marshall(Object o);
    abstract Object unmarshall(String xml);

    protected MarshallerBase() {
        if (logger == null) {
            logger = IDSEnvironment.getInstance().getLogger();
        }
    }


    /**
     * For " <Foo a='1'/>" the text between the brackets becomes "Foo a='1' " after the slash swap,
     * is trimmed, then cut at the first space, giving "Foo".
     */
    protected String getXMLObjectName(String xml) {

	int iStart = xml.indexOf('<');
	int iEnd = xml.indexOf('>');

	// No tag, or a closing bracket before the first opening one, yields null.
	if ((iStart == -1) || (iEnd == -1) || (iStart >= iEnd)) {
	    return null;
	}

	String objName = xml.substring(iStart + 1, iEnd).replace('/', ' ').trim();
	int i2 = objName.indexOf(' ');
	if (i2 > -1)
	    objName = objName.substring(0,i2);

	return objName;
    }

}

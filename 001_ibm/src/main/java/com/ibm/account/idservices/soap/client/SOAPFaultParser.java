/*
 * SAX handler that copies the text of the faultcode, faultstring and runcode elements into the
 * SOAPFault given at construction. It matches on the exact qualified name, so a prefixed tag such
 * as ns:faultcode is not picked up.
 */
package com.ibm.account.idservices.soap.client;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class SOAPFaultParser extends DefaultHandler
{
    private SOAPFault theFault = null;
    private String elementText = new String();
    private String currentElement = new String();

    public SOAPFaultParser(SOAPFault fault) {
	super();
	theFault = fault;
    }
	
    public SOAPFaultParser() {
	super();
    }

    public void characters(char[] ch, int start, int length) 
	throws SAXException {
	// A parser may deliver one element's text in several calls, so the chunks are appended with
	// newline characters dropped, and startElement clears the buffer.
	StringBuffer buffer = new StringBuffer(length);
	for (int i = 0; i < length; ++i) {
	    if (ch[start + i] != '\n')
		buffer.append(ch[start + i]);
		   }
	elementText += buffer.toString();
    }

    public void startElement(String namespaceURI, String localName, String qName,
			     Attributes atts)
	throws SAXException {
	elementText = new String();
    }

    public void endElement(String namespaceURI, String localName, String qName)
	throws SAXException {
	if (qName.equals("faultcode"))
	    theFault.setFaultCode(elementText);
	else if (qName.equals("faultstring"))
	    theFault.setFaultMessage(elementText);
	else if (qName.equals("runcode"))
	    theFault.setRunCode(elementText);
    }
}

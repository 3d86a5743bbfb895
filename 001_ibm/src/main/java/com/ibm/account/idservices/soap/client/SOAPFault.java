/*
 * Holds a SOAP fault's code, message and run code, and converts between this object and a SOAP
 * envelope. toXML writes the three fields into fixed faultcode, faultstring and runcode elements
 * inside Envelope, Body and Fault. The string constructor goes the other way: it hands the text to
 * a SAX parse whose SOAPFaultParser handler fills this same instance through its setters.
 * SOAPConnector builds one with the no-argument constructor and sets only the code and message, so
 * its run code stays null.
 */
package com.ibm.account.idservices.soap.client;

import com.ibm.account.idservices.common.util.StringUtils;
import com.ibm.account.idservices.validation.WIException;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SOAPFault {

    private static String CLASS_NAME = "SOAPFault: ";

    private String _faultMessage;
    private String _runCode;
    private String _faultCode;

    public SOAPFault() {
	_faultCode = null; _faultMessage =null; _runCode = null;
    }

    /**
     * The arguments run code, run code, message in that order, which differs from the field order,
     * so the run code goes second.
     */
    public SOAPFault(String code, String rc, String msg) {
	_faultCode = code; _faultMessage=msg; _runCode=rc;
    }

    public String getFaultCode() {
	return _faultCode;
    }

    public String getFaultMessage() {
	return _faultMessage;
    }

    public String getRunCode() {
	return _runCode;
    }

    public void setFaultCode(String fc) {
	_faultCode = fc;
    }

    public void setFaultMessage(String fm) {
	_faultMessage = fm;
    }

    public void setRunCode(String rc) {
	_runCode = rc;
    }

    //  <SOAP-ENV:Fault>
    //    <faultcode> %1 </faultcode>
    //    <faultstring> %2 </faultstring>
    //    <runcode> %3 </runcode>
    //  </SOAP-ENV:Fault>
    public String toXML() {
	StringBuffer buffer = new StringBuffer();
	// The envelope and encoding namespaces are fixed literals, and each field goes through
	// StringUtils.escapeString before it is placed between its tags.
	buffer.append("<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">\n");
	buffer.append("<SOAP-ENV:Body>\n");
	buffer.append("<SOAP-ENV:Fault>\n");
	buffer.append("<faultcode>");
	buffer.append(StringUtils.escapeString(_faultCode));
	buffer.append("</faultcode>\n");
	buffer.append("<faultstring>");
	buffer.append(StringUtils.escapeString(_faultMessage));
	buffer.append("</faultstring>\n");
	buffer.append("<runcode>");
	buffer.append(StringUtils.escapeString(_runCode));
	buffer.append("</runcode>\n");
	buffer.append("</SOAP-ENV:Fault>\n");
	buffer.append("</SOAP-ENV:Body>\n");
	buffer.append("</SOAP-ENV:Envelope>\n");
	return buffer.toString();
    }

    /**
     * A failed parse surfaces as a WIException with a distinct key: WIPA09011 for read errors,
     * WIPA09012 for malformed XML, and WIPA09013 when no SAX parser can be configured.
     */
    public SOAPFault(String messageXML) throws WIException {
	init(messageXML);
    }

    private void init(String messageXML) throws WIException {
	SAXParser parser;
	SOAPFaultParser fhandler;
	try {
	    SAXParserFactory factory = SAXParserFactory.newInstance();
	    // do not resolve external entities from the fault document
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    parser = factory.newSAXParser(); 
	    // The handler holds this instance, so fields are set during the parse. Any field whose
	    // element is absent keeps its default of null.
	    fhandler = new SOAPFaultParser(this);
	    parser.parse(new InputSource(new StringReader(messageXML)), fhandler); 
	} catch (IOException e) {
	    throw new WIException(CLASS_NAME + "init", "WIPA09011", new Object[]{messageXML}, e);
	} catch (SAXException e) {
	    throw new WIException(CLASS_NAME + "init", "WIPA09012", new Object[]{messageXML}, e);
	} catch (ParserConfigurationException e) {
	    throw new WIException(CLASS_NAME + "init", "WIPA09013", new Object[]{"SAX"},e);
	} catch (Throwable t) {
	    System.out.println(t.getMessage());
	} 
    }
}

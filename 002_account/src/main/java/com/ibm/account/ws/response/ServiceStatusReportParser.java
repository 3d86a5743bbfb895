package com.ibm.account.ws.response;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAXParser used to unmarshall all non-proprietary response data into a <code>ServiceStatusReport</code> object.
 * 
 * @see com.ibm.account.ws.response.ServiceStatusReport				ServiceStatusReport
 */
class ServiceStatusReportParser extends org.xml.sax.helpers.DefaultHandler {
	// Member Variables
	private com.ibm.account.ws.response.ServiceStatusReport	statusReport		= null;
	/**
	 * Reset at each start tag and appended to by characters(). At the end of a leaf element, it
	 * holds that element's full text.
	 */
	private String										elementText			= null;
	private String										currentElement		= null;
	
	/**
	 * Constructor for ServiceStatusReportParser should not be used.
	 */
	public ServiceStatusReportParser() {};
	
	/**
	 * Constructor used to generate ServiceStatusReportParser and bind it to the ServiceStatusReport object it must populate.
	 * @param           newStatusReport           A <code>ServiceStatusReport</code> object to update based on parsed data.
	 */
	public ServiceStatusReportParser(com.ibm.account.ws.response.ServiceStatusReport newStatusReport) {
		// Every handler writes into this report. The no-arg constructor leaves it null.
		statusReport = newStatusReport;
	}
	
	// ContentHandler methods
	
	/**
	 * Called when character data inside an element is found; newlines are dropped.
	 * @param       ch                      An array of characters.
	 * @param       start                   The starting position in the array.
	 * @param       length                  The number of characters to read from the array.
	 */
	public void characters(char[] ch, int start, int length) throws org.xml.sax.SAXException {
		StringBuffer sb = new StringBuffer(length);
		for (int i = 0; i < length; i++) {
			// Only '\n' is dropped. Carriage returns, tabs and spaces stay, so values are not
			// trimmed. For example, the chunk "ab\ncd" appends "abcd".
			if (ch[start + i] != '\n') {
				sb.append(ch[start + i]);
			} 
		}

		
		// SAX may split one text node across several calls, so chunks are appended instead of
		// replacing earlier text.
		elementText = (elementText == null ? "" : elementText) + sb.toString();
	}
	
	/**
	 * Called at the end of each element found in the XML.
	 * @param		namespaceURI		String URI that identifies the namespace of the element being closed.
	 * @param		localName			String name of the element being closed.
	 * @param        qName               String qualified name of the element being closed.
	 * @exception    SAXException    A standard SAX Exception.
	 */
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		// Matching uses the qualified name, so a prefixed tag such as "ns:cookie" does not match.
		if (qName.equals("cookie")) {
			// Each cookie element adds one more cookie, built from the element text as a cookie
			// spec.
			statusReport.addCookie(com.ibm.account.util.CookieHelper.generateCookieFromSpec(elementText));
		}
		
		if (qName.equals("message")) {
			statusReport.setStatusMessage(elementText);
		}

		// Set only when the closing root tag is reached, so a document that ends early leaves
		// parse success unset.
		if (qName.equals("service_statusreport")) {
			statusReport.setParseSuccess(true);
		}
	}
	
	/**
	 * Called at the start of each element found in the XML.
	 * @param		namespaceURI		String URI that identifies the namespace of the element being opened.
	 * @param		localName			String name of the element being opened.
	 * @param        qName               String qualified name of the element being opened.
	 * @param        attributes      Attributes of the element being opened.
	 * @exception    SAXException    A standard SAX Exception.
	 */
	public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
		currentElement = qName;
		elementText = "";
		
		if (qName.equals("result")) {
			// The errno attribute must be present and numeric. Otherwise NumberFormatException is
			// thrown, and it is not caught here.
			statusReport.setErrorCode((new Integer(attributes.getValue("errno"))).intValue());
		}

		// A missing err_code makes errorCode null, so the symbolic fallback throws
		// NullPointerException. An unlisted name leaves the status type unset.
		if (qName.equals("err_info")) {
			String errorCode = attributes.getValue("err_code");
			try {
				// Numeric codes are used as given, and symbolic names go through the table below.
				// For example, both "45" and "E_sessionExpired" give 45.
				statusReport.setStatusType(new Integer(errorCode));
			} catch(NumberFormatException e) {
				// Map symbolic error codes to their numeric status types
				if (errorCode.equals("E_success")) {
					statusReport.setStatusType(0);
				} else if (errorCode.equals("E_fatalError")) {
					statusReport.setStatusType(-1);
				} else if (errorCode.equals("E_warning")) {
					statusReport.setStatusType(-14);
				} else if (errorCode.equals("E_notRun")) {
					statusReport.setStatusType(-15);
				} else if (errorCode.equals("E_databaseError")) {
					statusReport.setStatusType(-48);
				} else if (errorCode.equals("E_handleCookies")) {
					statusReport.setStatusType(801);
				} else if (errorCode.equals("E_invalidParameter")) {
					statusReport.setStatusType(11);
				} else if (errorCode.equals("E_payloadUnmarshalled")) {
					statusReport.setStatusType(-16);
				} else if (errorCode.equals("E_serverConfigError")) {
					statusReport.setStatusType(-911);
				} else if (errorCode.equals("E_sessionExpired")) {
					statusReport.setStatusType(45);
				} else if (errorCode.equals("E_soapError")) {
					statusReport.setStatusType(-2);
				} else if (errorCode.equals("E_unknownUser")) {
					statusReport.setStatusType(23);
				} else if (errorCode.equals("E_unrecognizedVersion")) {
					statusReport.setStatusType(-7);
				}
			}
		}

		if (qName.equals("message")) {
			// The locale values are read from the message start tag. An absent attribute passes
			// null.
			statusReport.setLocaleLanguage(attributes.getValue("locale_lang"));
			statusReport.setLocaleCountry(attributes.getValue("locale_country"));
		}
	}
}

/*
 * SAX handler that fills a GSPResponse as the parser walks the reply: each element start clears
 * the text buffer and reads attributes (version, status type, cookie specs), and each element end
 * turns the gathered text into the return code or message.
 */
package com.ibm.account.idservices.soap.client;

import javax.servlet.http.Cookie;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * GSPResponseParser parses the raw GSP Response data.
 */
class GSPResponseParser extends DefaultHandler {
	private GSPResponse response = null;
	private String elementText = new String();

	/**
	 * Constructor for GSPResponseParser.
	 */
	public GSPResponseParser(GSPResponse resp) {
		super();
		this.response = resp;
	}

	/**
	 * @see org.xml.sax.ContentHandler#characters(char[], int, int)
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		// The parser may split one element's text over several calls, so each chunk is appended
		// with newlines dropped; "4" then "2\n" yields "42".
		StringBuffer sb = new StringBuffer(length);
		for(int i=0; i < length; i++) {
			if (ch[start+i] != '\n') {
				sb.append(ch[start+i]);
			}
		}
		elementText += sb.toString();
	}

	/**
	 * @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Get the return code and message
		if (qName.equals("ReturnCode")) {
			// Empty or non-numeric text throws NumberFormatException, which stops the parse.
			response.setReturnCode(new Integer(elementText.trim()).intValue());
		}
        if (qName.equals("Message")) {
            response.setMessage(elementText.trim());
        }
	}

	/**
	 * @see org.xml.sax.ContentHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		// Clearing here means an outer element's end sees only text after its last child began.
		elementText = new String();
		// Get Response stuff
		if (qName.equals("GspResponse")) {
			response.setVersion(atts.getValue("version"));
		}
		if (qName.equals("Status")) {
			response.setStatusType(atts.getValue("Type"));
		}
		if (qName.equals("CookieSpec")) {
			String authToken = atts.getValue("AuthToken");
			String sessionId = atts.getValue("SessionId");
			// Absent or empty attributes add no cookie; the AuthToken cookie is added before the
			// SessionId one.
			if (authToken != null && authToken.length() > 0) {
				Cookie atCookie = CookieValidator.generateCookieFromSpec(authToken);
				response.addCookie(atCookie);
			}
			if (sessionId != null && sessionId.length() > 0) {
				Cookie sidCookie = CookieValidator.generateCookieFromSpec(sessionId);
				response.addCookie(sidCookie);
			}
		}
	}
}

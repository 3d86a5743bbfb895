package com.ibm.account.ws.response;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 'Bucket' class for AuthPerson attributes.
 */
public class AuthPerson {
	// Class Variables
	private final static String CLASS_NAME = "AuthPerson: ";

	// Member Variables
	private boolean _authenticated = false;

	/**
	 * Constructor Method.
	 */
	public AuthPerson() {
	}

	/**
	 * Constructor Method.
	 * @param   String	AuthPerson formatted as XML String.
	 */
	public AuthPerson(String xml) throws com.ibm.account.WIException {
		// A parse failure is thrown as WIException. On success, the flag holds whatever the last
		// Auth or Not_Auth element set.
		parse(xml);
	}
	
	/**
	 * Determine if the user was authenticated during the web service call.  <p>
	 * @return	Boolean indicating that the user was authentication successful.
	 */
	public boolean isAuthenticated() {
		// This is false unless an Auth element was parsed after any Not_Auth element.
		return _authenticated;
	}

	// Private instance methods
	/**
	 * Parse a string XML representation of AuthPerson into the current instance.
	 *
	 * @param xml    The string XML to parse.
	 *
	 * @exception    com.ibm.account.WIException    Thrown for any XML error.
	 */
	private void parse(String xml) throws com.ibm.account.WIException {
		try {
			// Create an XML Parser that does not resolve external entities.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Turning off both kinds of external entity keeps the parser from loading outside
			// content named in the payload.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser xmlParser = factory.newSAXParser();
			AuthPersonParser handler = new AuthPersonParser(this);
			// The handler writes the result back into this instance through setAuthenticated.
			xmlParser.parse(new InputSource(new StringReader(xml)), handler);
		} catch (IOException e) {
			// I/O, SAX and parser setup failures each map to their own message code, so callers
			// can tell them apart.
			throw new com.ibm.account.WIException(CLASS_NAME + "parse", "WIPA09006", null, e);
		} catch (SAXException e) {
			throw new com.ibm.account.WIException(CLASS_NAME + "parse", "WIPA09007", null, e);
		} catch (ParserConfigurationException pce) {
			throw new com.ibm.account.WIException(CLASS_NAME + "parse", "WIPA09013", new Object[] {"SAX"}, pce);
		}
	}

	// Methods Used by Parser
	/**
	 * Set the authentication status for the current user.
	 * @param   flag    Sets whether the current user was successfully authenticated during the web service call.
	 */
	protected void setAuthenticated(boolean flag) {
		_authenticated = flag;
	}
	
	// Methods from Object
	public String toString() {
		return toXML();
	}

	/**
	 * Return a string XML representation of the current instance.
	 *
	 * @return String XML representation of the current instance.
	 */
	public String toXML() {
		// Uses the same element names AuthPersonParser reads, so the output parses back to the
		// same flag. For example, "<AuthPerson>\n<Auth/>\n</AuthPerson>" gives true.
		StringBuffer sb = new StringBuffer();
		sb.append("<AuthPerson>\n");
		if (isAuthenticated()) {
			sb.append("<Auth/>\n");
		} else {
			sb.append("<Not_Auth/>\n");
		}
		sb.append("</AuthPerson>");
		return sb.toString();
	}
}

package com.ibm.account.ws.response;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 'Bucket' class for Role Membership attribute.
 */
public class RoleMember {
	// Class Variables
	private static String CLASS_NAME = "RoleMember: ";

	// Member Variables
	private boolean _isRoleMember = false;

	/**
	 * Constructor Method.
	 */
	public RoleMember() {
	}

	/**
	 * Constructor Method.
	 * @param   String	RoleMember formatted as XML String.
	 */
	public RoleMember(String xml) throws com.ibm.account.WIException {
		// A parse failure is thrown as WIException. On success, the flag holds whatever the last
		// RoleMember or Not_RoleMember element set.
		parse(xml);
	}
	
	/**
	 * Determine if the user is a member of the role being tested.  <p>
	 * @return	Boolean indicating that the user is a member
	 */
	public boolean isRoleMember() {
		// This is false unless a RoleMember element was parsed after any Not_RoleMember element.
		return _isRoleMember;
	}

	// Private instance methods
	/**
	 * Parse a string XML representation of RoleMember into the current instance.
	 *
	 * @param xml    The string XML to parse.
	 *
	 * @exception    WIException    Thrown for any XML error.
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
			RoleMemberParser handler = new RoleMemberParser(this);
			// The handler writes the result back into this instance through setIsRoleMember.
			xmlParser.parse(new InputSource(new StringReader(xml)), handler);
		} catch (IOException e) {
			// Uses the same message codes as GroupMember, with this parser's name as the argument.
			throw new com.ibm.account.WIException(CLASS_NAME + "parse", "WIPA09011", new Object[] {"RoleMemberParser"}, e);
		} catch (SAXException e) {
			throw new com.ibm.account.WIException(CLASS_NAME + "parse", "WIPA09012", new Object[] {"RoleMemberParser"}, e);
		} catch (ParserConfigurationException pce) {
			throw new com.ibm.account.WIException(CLASS_NAME + "parse", "WIPA09013", new Object[] {"SAX"}, pce);
		} catch (Throwable e) {
			System.out.println(e.getMessage());
		}
	}

	// Methods Used by Parser
	/**
	 * Set the role membership status for the current user.
	 * @param   flag    Sets whether the current user is a member of the role in question.
	 */
	public void setIsRoleMember(boolean flag) {
		_isRoleMember = flag;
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
		// Uses the same element names RoleMemberParser reads, so the output parses back to the
		// same flag. For example, true gives "<RoleMember/>".
		StringBuffer sb = new StringBuffer();
		sb.append("<IsRoleMember>\n");
		if (isRoleMember()) {
			sb.append("<RoleMember/>\n");
		} else {
			sb.append("<Not_RoleMember/>\n");
		}
		sb.append("</IsRoleMember>");
		return sb.toString();
	}
}

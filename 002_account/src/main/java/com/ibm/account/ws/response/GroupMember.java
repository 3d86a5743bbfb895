package com.ibm.account.ws.response;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 'Bucket' class for Group Membership attribute.
 */
public class GroupMember {
	// Class Variables
	private static String CLASS_NAME = "GroupMember: ";

	// Member Variables
	private boolean _isGroupMember = false;

	/**
	 * Constructor Method.
	 */
	public GroupMember() {
	}

	/**
	 * Constructor Method.
	 * @param   String	GroupMember formatted as XML String.
	 */
	public GroupMember(String xml) throws com.ibm.account.WIException {
		// A parse failure is thrown as WIException. On success, the flag holds whatever the last
		// GroupMember or Not_GroupMember element set.
		parse(xml);
	}
	
	/**
	 * Determine if the user is a member of the group being tested.  <p>
	 * @return	Boolean indicating that the user is a member
	 */
	public boolean isGroupMember() {
		// This is false unless a GroupMember element was parsed after any Not_GroupMember element.
		return _isGroupMember;
	}

	// Private instance methods
	/**
	 * Parse a string XML representation of GroupMember into the current instance.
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
			GroupMemberParser handler = new GroupMemberParser(this);
			// The handler writes the result back into this instance through setIsGroupMember.
			xmlParser.parse(new InputSource(new StringReader(xml)), handler);
		} catch (IOException e) {
			// The message codes differ from AuthPerson's. The handler name is passed as the
			// message argument.
			throw new com.ibm.account.WIException(CLASS_NAME + "parse", "WIPA09011", new Object[] {"GroupMemberParser"}, e);
		} catch (SAXException e) {
			throw new com.ibm.account.WIException(CLASS_NAME + "parse", "WIPA09012", new Object[] {"GroupMemberParser"}, e);
		} catch (ParserConfigurationException pce) {
			throw new com.ibm.account.WIException(CLASS_NAME + "parse", "WIPA09013", new Object[] {"SAX"}, pce);
		}
	}

	// Methods Used by Parser
	/**
	 * Set the group membership status for the current user.
	 * @param   flag    Sets whether the current user is a member of the group in question.
	 */
	public void setIsGroupMember(boolean flag) {
		// GroupMemberParser calls this once for each GroupMember or Not_GroupMember element.
		_isGroupMember = flag;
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
		// Uses the same element names GroupMemberParser reads, so the output parses back to the
		// same flag. For example, false gives "<Not_GroupMember/>".
		StringBuffer sb = new StringBuffer();
		sb.append("<IsGroupMember>\n");
		if (isGroupMember()) {
			sb.append("<GroupMember/>\n");
		} else {
			sb.append("<Not_GroupMember/>\n");
		}
		sb.append("</IsGroupMember>");
		return sb.toString();
	}
}

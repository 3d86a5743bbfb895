package com.ibm.account.ws.response;

import org.xml.sax.SAXException;

/**
 * SAXParser used to unmarshall authenticateUser() response data into an <code>AuthPerson</code> object.
 * 
 * @see com.ibm.account.ws.response.AuthPerson                    AuthPerson
 */
public class AuthPersonParser extends org.xml.sax.helpers.DefaultHandler {
	// Member Variables
	private com.ibm.account.ws.response.AuthPerson theAuthPerson;
	
	/**
	 * Constructor for AuthPersonParser should not be used.
	 */
	public AuthPersonParser() {};
	
	/**
	 * Constructor used to generate AuthPersonParser and bind it to the AuthPerson object it must populate.
	 * @param           newAuthPerson           A <code>AuthPerson</code> object to update based on parsed data.
	 */
	public AuthPersonParser(com.ibm.account.ws.response.AuthPerson newAuthPerson) {
		theAuthPerson = newAuthPerson;
	}
	
	// ContentHandler methods
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		// Only element names matter; text and attributes are ignored. If both elements appear, the
		// later one decides. The no-arg constructor leaves the target null.
		if (qName.equals("Auth")) {
			this.theAuthPerson.setAuthenticated(true);
		}
		
		if (qName.equals("Not_Auth")) {
			this.theAuthPerson.setAuthenticated(false);
		}
	}
}

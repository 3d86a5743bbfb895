package com.ibm.account.ws.response;

import org.xml.sax.SAXException;

/**
 * SAXParser used to unmarshall isRoleMember() response data into an <code>RoleMember</code> object.
 * 
 * @see com.ibm.account.ws.response.RoleMember                    RoleMember
 */
public class RoleMemberParser extends org.xml.sax.helpers.DefaultHandler {
	// Member Variables
	private com.ibm.account.ws.response.RoleMember theRoleMember;
	
	/**
	 * Constructor used to generate RoleMemberParser and bind it to the RoleMember object it must populate.
	 * @param           newRoleMember           A <code>RoleMember</code> object to update based on parsed data.
	 */
	public RoleMemberParser(com.ibm.account.ws.response.RoleMember newRoleMember) {
		// Every matching element updates this instance, so the instance must not be null.
		theRoleMember = newRoleMember;
	}
	
	// ContentHandler methods
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		// Only element names matter; text and attributes are ignored. If both elements appear, the
		// later one decides.
		if (qName.equals("RoleMember")) {
			this.theRoleMember.setIsRoleMember(true);
		}
		
		if (qName.equals("Not_RoleMember")) {
			this.theRoleMember.setIsRoleMember(false);
		}
	}
}

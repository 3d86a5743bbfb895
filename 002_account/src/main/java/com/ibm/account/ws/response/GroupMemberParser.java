package com.ibm.account.ws.response;

import org.xml.sax.SAXException;

/**
 * SAXParser used to unmarshall isGroupMember() response data into an <code>GroupMember</code> object.
 * 
 * @see com.ibm.account.ws.response.GroupMember                    GroupMember
 */
public class GroupMemberParser extends org.xml.sax.helpers.DefaultHandler {
	// Member Variables
	private com.ibm.account.ws.response.GroupMember theGroupMember;
	
	/**
	 * Constructor used to generate GroupMemberParser and bind it to the GroupMember object it must populate.
	 * @param           newGroupMember           A <code>GroupMember</code> object to update based on parsed data.
	 */
	public GroupMemberParser(com.ibm.account.ws.response.GroupMember newGroupMember) {
		// Every matching element updates this instance, so the instance must not be null.
		theGroupMember = newGroupMember;
	}
	
	// ContentHandler methods
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		// Only element names matter; text and attributes are ignored. If both elements appear, the
		// later one decides.
		if (qName.equals("GroupMember")) {
			this.theGroupMember.setIsGroupMember(true);
		}
		
		if (qName.equals("Not_GroupMember")) {
			this.theGroupMember.setIsGroupMember(false);
		}
	}
}

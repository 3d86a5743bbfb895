/*
 * Receives SAX end-element events while a GroupMember parses its XML, and sets that GroupMember's
 * membership flag.
 */
package com.ibm.account.idservices.soap.client.irobjects;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GroupMemberParser extends DefaultHandler
{

   private GroupMember theGroupMember;

   public GroupMemberParser(GroupMember groupMember)
   {
      theGroupMember = groupMember;
   }

   public void endElement(String targetURI, String localName, String rawName)
         throws SAXException
   {
      // Matching uses raw qualified names; if both tags are present, whichever closes last sets
      // the flag.
      if (rawName.equals("GroupMember"))
         theGroupMember.setIsGroupMember(true);
      if (rawName.equals("Not_GroupMember"))
         theGroupMember.setIsGroupMember(false);
   }

}

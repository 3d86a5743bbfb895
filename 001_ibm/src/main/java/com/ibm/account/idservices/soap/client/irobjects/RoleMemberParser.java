/*
 * SAX handler that copies membership into the given RoleMember: each closing RoleMember or
 * Not_RoleMember element sets the flag to true or false, matched by exact qualified name, and
 * every other element is ignored.
 */
package com.ibm.account.idservices.soap.client.irobjects;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RoleMemberParser extends DefaultHandler
{
		private RoleMember theRoleMember;
		
		public RoleMemberParser(RoleMember roleMember)
		{
			super();
			theRoleMember = roleMember;
		}

		public void endElement(String uri, String local, String qn) 
		throws SAXException
		{
		  if (qn.equals("RoleMember")) {
			 theRoleMember.setIsRoleMember(true);
		  } 

		  if (qn.equals("Not_RoleMember")) {
			 theRoleMember.setIsRoleMember(false);
		  } 
		}
	}

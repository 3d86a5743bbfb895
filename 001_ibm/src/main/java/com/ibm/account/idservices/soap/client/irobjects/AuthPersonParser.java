/*
 * Receives SAX end-element events while an AuthPerson parses its XML, and writes the
 * authentication flag back into that AuthPerson.
 */
package com.ibm.account.idservices.soap.client.irobjects;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AuthPersonParser extends DefaultHandler
{

   private AuthPerson theAuthPerson;

   public AuthPersonParser()
   {}

   public AuthPersonParser(AuthPerson authPerson)
   {
      theAuthPerson = authPerson;
   }

   public void endElement(String targetURI, String localName, String rawName)
         throws SAXException
   {
      // Matching uses the raw qualified name; if both tags appear, the one closed last decides the
      // flag.
      if (rawName.equals("Auth"))
         theAuthPerson.setAuthenticated(true);
      if (rawName.equals("Not_Auth"))
         theAuthPerson.setAuthenticated(false);
   }

}

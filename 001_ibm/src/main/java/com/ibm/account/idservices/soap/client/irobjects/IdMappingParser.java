/*
 * Gathers element text from SAX callbacks while an IdMapping parses its XML, and copies the
 * MappedId and MappedPassword contents into that IdMapping.
 */
package com.ibm.account.idservices.soap.client.irobjects;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class IdMappingParser extends DefaultHandler
{
   private IdMapping theMapping;
   private String elementText = new String(); // content of simple element type

   private static final String MAPPEDID_TAG = "MappedId";
   private static final String MAPPEDPW_TAG = "MappedPassword";
   
   public IdMappingParser()
   {}

   public IdMappingParser(IdMapping mapping)
   {
      theMapping = mapping;
   }

   /**
    * SAX may deliver one text node in several chunks, so each chunk is appended; newline
    * characters are dropped, so a value split over two lines is joined with no break.
    */
   public void characters(char[] text, int start, int length) throws SAXException
   {

      StringBuffer buffer = new StringBuffer(length);

      for (int i = 0; i < length; i++)
      {
         if (text[start + i] != '\n')
            buffer.append(text[start + i]);
      }

      elementText = elementText + buffer.toString();
   }

   public void endElement(String targetURI, String localName, String rawName)
         throws SAXException
   {
      // The buffer is cleared only here, so any text after the previous closing tag is part of
      // this value; trimming removes surrounding whitespace.
      elementText = elementText.trim();
      if (rawName.equals(MAPPEDID_TAG))
         theMapping.setMappedId(elementText);
      if (rawName.equals(MAPPEDPW_TAG))
          theMapping.setMappedPassword(elementText);
      elementText = new String();
   }

}

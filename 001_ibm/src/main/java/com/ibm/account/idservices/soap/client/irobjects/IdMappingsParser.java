/*
 * Builds IdMapping objects from SAX events while an IdMappings parses its XML. Each IdMapping
 * start tag creates a fresh entry, the MappedId and MappedPassword end tags fill it, and the
 * IdMapping end tag adds it to the IdMappings.
 */
package com.ibm.account.idservices.soap.client.irobjects;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class IdMappingsParser extends DefaultHandler
{
   private IdMappings theIdMappings;
   private IdMapping theMapping;
   private IdMapping currentMapping;
   
   private String elementText = new String(); // content of simple element type

   private static final String IDMAPPING_TAG = "IdMapping";
   private static final String MAPPEDID_TAG = "MappedId";
   private static final String MAPPEDPW_TAG = "MappedPassword";
   
   public IdMappingsParser()
   {}

   public IdMappingsParser(IdMappings mappings)
   {
      theIdMappings = mappings;
   }

   /**
    * Chunks are appended with newlines removed; unlike IdMappingParser, values are stored
    * untrimmed, so spaces around a MappedId value stay in it.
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
      if (rawName.equals(MAPPEDID_TAG))
          currentMapping.setMappedId(elementText);
         
      if (rawName.equals(MAPPEDPW_TAG))
          currentMapping.setMappedPassword(elementText);
      
      if (rawName.equals(IDMAPPING_TAG))
      {
    	  if (currentMapping != null)
    	  {
    	      theIdMappings.add(currentMapping);
    	  }
      }
   }

   public void startElement(String targetURI, String localName, String rawName, 
         Attributes attrs) throws SAXException 
   {
      // Clearing at every start tag means the buffer holds only the text since the latest opening
      // tag, so a MappedId element containing abc yields exactly abc.
      elementText = new String();
      if (rawName.equals(IDMAPPING_TAG))
    	  currentMapping = new IdMapping();
   }
}

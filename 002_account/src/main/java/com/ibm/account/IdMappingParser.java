/*
 * SAX handler that copies the text of MappedId and MappedPassword elements into the IdMapping
 * given to its constructor; other elements are ignored.
 */
package com.ibm.account;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class IdMappingParser extends DefaultHandler {
    
  private IdMapping theMapping;
  private String elementText = new String();

  private static final String MAPPEDID_TAG = "MappedId";
  private static final String MAPPEDPW_TAG = "MappedPassword";

  public IdMappingParser() {}

  public IdMappingParser(IdMapping newIdMapping) {
    theMapping = newIdMapping;
  }

  public void characters(char[] ch, int start, int length) throws SAXException
  {
    StringBuffer sb = new StringBuffer(length);
    for( int i = 0; i < length; i++ ){
      if (ch[start+i] != '\n')     // we remove the newlines!
        sb.append(ch[start+i]);
    }
    // SAX may split one element's text over several calls, so pieces are appended, with newlines
    // dropped.
    elementText = elementText + sb.toString();
  }

  public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
  {
    elementText = new String();
  }

  public void endElement(String namespaceURI, String localName, String qName) throws SAXException
  {
    if(qName.equals(MAPPEDID_TAG)){
      // For text made of a newline, two spaces, u1 and a newline, characters yields "  u1" and
      // trim stores "u1".
      theMapping.setMappedId(elementText.trim());
    }

    if(qName.equals(MAPPEDPW_TAG)){
      theMapping.setMappedPassword(elementText.trim());
    }

  }
}

/*
 * SAX handler that opens a new IdMapping at each IdMapping start tag, fills it from the MappedId
 * and MappedPassword elements inside, and adds it at the end tag to the IdMappings given to its
 * constructor.
 */
package com.ibm.account;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class IdMappingsParser extends DefaultHandler {

  private IdMappings theIdMappings;
  private IdMapping theMapping;
  private IdMapping currentMapping;
  private String elementText = new String();

  private static final String IDMAPPING_TAG = "IdMapping";
  private static final String MAPPEDID_TAG = "MappedId";
  private static final String MAPPEDPW_TAG = "MappedPassword";

  public IdMappingsParser() {}

  public IdMappingsParser(IdMappings newIdMappings) {
    this.theIdMappings = newIdMappings;
  }

  public void characters(char[] ch, int start, int length) throws SAXException
  {
    StringBuffer sb = new StringBuffer(length);
		for (int i=0; i<length; i++) {
			if (ch[start+i] != '\n')     // we remove the newlines!
				sb.append(ch[start+i]);
		}
		elementText = elementText + sb.toString();
	}

  public void endElement(String namespaceURI, String localName, String qName) throws SAXException
  {
    if(qName.equals(MAPPEDID_TAG)){
			// Text is stored without trimming, unlike IdMappingParser: a newline, two spaces, u1
			// and a newline give "  u1".
			currentMapping.setMappedId(elementText);
    }

    if(qName.equals(MAPPEDPW_TAG)){
			currentMapping.setMappedPassword(elementText);
    }

    if(qName.equals(IDMAPPING_TAG)) {
    	if (currentMapping != null)
    		theIdMappings.add(currentMapping);
    }
	}

  public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException
  {
    // Text is reset at every start tag, so each end tag sees only the text gathered since the
    // latest start tag.
    elementText = new String();
    if(qName.equals(IDMAPPING_TAG)) {
      currentMapping = new IdMapping();
    }
  }


}

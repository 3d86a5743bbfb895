/*
 * Holds one mapped identifier and an optional mapped password, and moves them between XML text and
 * SOAP elements. XML text goes through a SAX parser whose IdMappingParser handler calls this
 * object's setters. A SOAP element is read child by child into the same setters, and toXML and
 * toSOAPElement write the values back out. The XML forms use the tags MappedId and MappedPassword
 * while the SOAP forms use mappedId and mappedPassword, so each output is read back only by its
 * matching constructor.
 */
package com.ibm.account;

import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.Text;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.ibm.account.util.StringUtils;

/**
 * Identity map - maps an identifier in one security domain to one in another
 * 
 * 
 */
public class IdMapping implements SOAPSerializationConstants {
	private static String CLASS_NAME = "IdMapping: ";

	private String _mappedId;
	/**
	 * Stays null unless set; toXML leaves out the password element while it is null.
	 */
	private String _mappedPw;


  /**
   * Constructor
   */
  public IdMapping() {}

  /**
   * Constructor from XML
   */
  public IdMapping(String xml) throws WIException
  {
    // The handler writes into this instance during parsing; any parse failure escapes as
    // WIException, so the constructor returns no object.
    parse(xml);
  }

	/**
	 * constructor from SOAPElement (for ws)
	 */
	public IdMapping(SOAPElement source) throws SOAPException{
		// The fields start as null, so a child element that is absent or empty leaves its field
		// null.
		this();
    Iterator idMappingChildElementsIt = source.getChildElements();
		while (idMappingChildElementsIt.hasNext())
		{
		    Object idMappingChild = idMappingChildElementsIt.next();
		    if (!(idMappingChild instanceof SOAPElement))
		        continue;
		    SOAPElement idMappingChildElement = (SOAPElement) idMappingChild;
		    // Matching uses the local name only, so any namespace prefix is ignored; other names
		    // are skipped.
		    String idMappingChildElementName = idMappingChildElement.getElementName().getLocalName();
		    if(idMappingChildElementName.equals("mappedId"))
		    {
		        Iterator childrenIt = idMappingChildElement.getChildElements();
		        // Get the Text and add to the model for the component.
		        if (childrenIt.hasNext()) {
		        	// Only the first child node is read, and it must be a Text node or the cast
		        	// throws ClassCastException; an empty element has no child, so the setter is
		        	// not called.
		        	Text text = (Text) childrenIt.next();
		            String textValue = text.getValue();
			        setMappedId(textValue);		        
		        }
		    }
		    else if(idMappingChildElementName.equals("mappedPassword"))
		    {
		        Iterator childrenIt = idMappingChildElement.getChildElements();
		        // Get the Text and add to the model for the component.
		        if (childrenIt.hasNext()) {
		        	Text text = (Text) childrenIt.next();
		            String textValue = text.getValue();
			        setMappedPassword(textValue);		        
		        }
		    }
 		}
	}

	/**
	 * Get the ID generated when mapping
   *
   * @return mapped uid
	 */
	public String getMappedId() {
		return _mappedId;
	}

	/**
	 * Get the Password generated when mapping
   *
	 * @return mappedpw
	 */
	public String getMappedPassword() {
		return _mappedPw;
	}

  private void parse(String xml) throws WIException {
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // external entities are not resolved
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser xmlParser = factory.newSAXParser();

      IdMappingParser handler = new IdMappingParser(this);

      // The handler sets MappedId and MappedPassword through this object's setters as their end
      // tags are reached.
      xmlParser.parse(new InputSource(new StringReader(xml)), handler);
    }catch (IOException e) {
			// IO and SAX failures map to separate message ids and carry no parameters or cause,
			// unlike the configuration failure below.
			throw new WIException(new StringBuilder().append(CLASS_NAME).append("IdMapping").toString(),
			                                                                        "WIPA09009",
			                                                                        null);
    }catch (SAXException e) {
			throw new WIException(new StringBuilder().append(CLASS_NAME).append("IdMapping").toString(),
			                                                                        "WIPA09010",
			                                                                        null);
    }catch( ParserConfigurationException pce ){
			throw new WIException(new StringBuilder().append(CLASS_NAME).append("parse").toString(),
                                                                              "WIPA09013",
                                                                              new Object[] { "SAX" },
                                                                              pce);
		}
  }

	/**
	 * Set assigned ID
   *
	 */
	public void setMappedId(String value) {
		_mappedId = value;
	}

	/**
	 * Set assigned password (maybe!)
   *
	 */
	public void setMappedPassword(String value) {
		_mappedPw = value;
	}


  /**
   * Default method: converts to XML, nothing fancy...
   */
  public String toString()
  {
    return toXML();
  }

	/**
	 * Return XML-tagged string
	 */
	public String toXML() {
		StringBuffer sb = new StringBuffer();
		sb.append("<IdMapping>\n");
		sb.append(new StringBuilder().append("<MappedId>").append(StringUtils.escapeString(_mappedId)).append("</MappedId>\n").toString());
		// The password element is written only when set, so parsing this output back through the
		// String constructor leaves the password null.
		if (_mappedPw != null)
			sb.append(new StringBuilder().append("<MappedPassword>").append(StringUtils.escapeString(_mappedPw)).append("</MappedPassword>\n").toString());
		sb.append("</IdMapping>");
		return sb.toString();
	}

	/**
	 * Both child elements are always created, unlike toXML, and use the lowercase names the
	 * SOAPElement constructor matches; name sets only the wrapper element.
	 */
	public SOAPElement toSOAPElement(String name)
    throws SOAPException
  {
    SOAPFactory soapFactory = SOAPFactory.newInstance();
		SOAPElement idMappingElement = soapFactory.createElement(name);
    SOAPElement mappedIdElement = soapFactory.createElement("mappedId");
    mappedIdElement.addTextNode(getMappedId());
    idMappingElement.addChildElement(mappedIdElement);
    SOAPElement mappedPasswordElement = soapFactory.createElement("mappedPassword");
    mappedPasswordElement.addTextNode(getMappedPassword());
    idMappingElement.addChildElement(mappedPasswordElement);
		return idMappingElement;
	}
}

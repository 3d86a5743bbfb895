/*
 * Holds a yes/no role-membership flag that can be filled by SAX-parsing an XML reply and written
 * back out as a small XML fragment. The string constructor runs parse, which hands the document to
 * a RoleMemberParser holding a reference to this object; that handler sets the flag through
 * setIsRoleMember as elements close. toXML reads the flag back and emits one of two child
 * elements, and toString returns the same text.
 */
package com.ibm.account.idservices.soap.client.irobjects;

import com.ibm.account.idservices.validation.WIException;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class RoleMember {

    	private static String CLASS_NAME = "RoleMember: ";
    	/**
    	 * Starts false, so XML that contains neither membership element leaves the object
    	 * reporting non-membership.
    	 */
    	private boolean _isRoleMember = false;

	/**
	 * Role Member DefaultConstructor 
	 */
	public RoleMember() {
	}
	
	/**
	 * IO, SAX and parser-configuration failures are wrapped in WIException, each with its own
	 * message code.
	 */
	public RoleMember(String xmlString) throws WIException{
		parse(xmlString);
	}

	public boolean isRoleMember() {
		return _isRoleMember;
	}

    
    	
    	private void parse(String xmlString) throws WIException{
                try
                {
                    	SAXParserFactory factory = SAXParserFactory.newInstance();
			// do not resolve external entities from the incoming xml
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser p = factory.newSAXParser();
			RoleMemberParser mh = new RoleMemberParser(this);
			InputSource inputSource = new InputSource(new StringReader(xmlString));
			// If both membership elements appear, the one that closes last decides the flag.
			p.parse(inputSource, mh);
		}
                catch(IOException e)
                {
                       throw new WIException(CLASS_NAME + "parse", "WIPA09011", 
                                    new Object[] {"RoleMemberParser"}, e);						
                }
                catch (SAXException e)
                {
                  throw new WIException(CLASS_NAME + "parse", "WIPA09012", 
                               new Object[] {"RoleMemberParser"}, e);
                }
                catch (ParserConfigurationException e)
                {
                  throw new WIException(CLASS_NAME + "parse", "WIPA09013", 
                                   new Object[] {"SAX"}, e);

                }
		catch(Throwable ex)
		{
			System.out.println(ex.getMessage());
		}
		
	}



	public void setIsRoleMember(boolean newVal) {
		_isRoleMember  = newVal;
	}


	public String toString() {
		return toXML();
	}

	public String toXML() {
		StringBuffer sb = new StringBuffer(100); 
		sb.append("<IsRoleMember>\n");
		
		// For example, after parsing a reply whose IsRoleMember element holds an empty RoleMember
		// element, this branch emits that same element, so the output round-trips the input.
		if (isRoleMember()) {
			sb.append("<RoleMember/>\n");
		} else {
			sb.append("<Not_RoleMember/>\n");
		}
		sb.append("</IsRoleMember>");
		
		return sb.toString();
	}

	
	
}

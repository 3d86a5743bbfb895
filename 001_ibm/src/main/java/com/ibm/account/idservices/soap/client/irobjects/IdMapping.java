package com.ibm.account.idservices.soap.client.irobjects;

import com.ibm.account.idservices.validation.WIException;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * One mapped id with an optional password, read from XML by IdMappingParser or built through the
 * setters.
 */
public class IdMapping
{
   private static String CLASS_NAME = "IdMapping: ";
   
   private String _mappedId;
   private String _mappedPw;

   
   public IdMapping()
   {}

   /**
    * Constructor that converts given XML string into instance of this class.
    * 
    * @param xml containing XML string
    * @exception WIException
    */
   public IdMapping(String xml) throws WIException
   {
      // xml must not be null: StringReader throws NullPointerException, and parse does not catch
      // it.
      parse(xml);
   }

   /**
    * @return String containing the value of _mappedId
    */
   public String getMappedId()
   {
	   return _mappedId;
   }

   /**
    * @return String containing the value of _mappedPw
    */
   public String getMappedPassword()
   {
       return _mappedPw;
   }

  
   /*
    * Given an XML stream converts this string to an instance of IdMapping object.
    * 
    * @param xml
    * @exception WIException
    */
   private void parse(String xml) throws WIException
   {
      try
      {
         SAXParserFactory factory = SAXParserFactory.newInstance();
         // refuse external entities
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         SAXParser saxParser = factory.newSAXParser();
         IdMappingParser idMappingParser = new IdMappingParser(this);
         
         saxParser.parse(new InputSource(new StringReader(xml)),
            idMappingParser);
      } 
      catch (IOException iox)
      {
         // Unlike the sibling classes, the IO and SAX failures here carry no argument list and no
         // cause.
         throw new WIException(CLASS_NAME+"IdMapping",
               "WIPA09009", null);
      }
      catch (SAXException sax)
      {
         throw new WIException(CLASS_NAME+"IdMapping",
               "WIPA09010", null);
      }
      catch (ParserConfigurationException pce)
      {
         throw new WIException(CLASS_NAME+"parse",
               "WIPA09013", new Object[]
               { "SAX" }, pce);
      }
   }

   public void setMappedId(String mappedId)
   {
      _mappedId = mappedId;
   }
 
   public void setMappedPassword(String mappedPassword)
   {
      _mappedPw = mappedPassword;
   }
 

   /*
    * (non-Javadoc)
    *
    * @see java.lang.Object#toString()
    */
   public String toString()
   {
      return toXML();
   }

   /**
    * @return String containing XML representing of this IdMapping.
    */
   public String toXML()
   {
      StringBuffer buf = new StringBuffer();
      buf.append("<IdMapping>\n");
      // Values are appended as-is, without escaping. A null id prints as "null". For example, id
      // "abc" with no password gives "<IdMapping>\n<MappedId>abc</MappedId>\n</IdMapping>".
      buf.append("<MappedId>" + _mappedId + "</MappedId>\n");
      // The password element is written only when a password is set.
      if (_mappedPw != null) {
    	      buf.append("<MappedPassword>" + _mappedPw + "</MappedPassword>\n");
      }

      buf.append("</IdMapping>");
      

      return buf.toString();
   }
}

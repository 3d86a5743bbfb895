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
 * Holds one authenticated flag read from an XML response. It stays false unless an Auth element is
 * parsed.
 */
public class AuthPerson
{
   private static final String CLASS_NAME = "AuthPerson: ";

   private boolean _authenticated = false;
   
   public AuthPerson() {}

   public AuthPerson(String xml) throws WIException
   {
      // xml must not be null: StringReader throws NullPointerException, and parse does not catch
      // it.
      parse(xml);
   }

   /**
    * @return boolean indicating whether or not the user is authenticated
    */
   public boolean isAuthenticated()
   {
      return _authenticated;
   }

   
   /*
    * Given an XML stream converts this string to an instance of AuthPerson object.
    * 
    * @param xml
    * @exception WIException
    */
   private void parse(String xml) throws WIException
   {
      try
      {
         // Features must be set on the factory before newSAXParser, because parsers created
         // earlier keep the old settings. An unsupported feature surfaces as a SAXException and is
         // reported as WIPA09007.
         SAXParserFactory factory = SAXParserFactory.newInstance();
         // refuse external entities
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         SAXParser saxParser = factory.newSAXParser();
         AuthPersonParser authPersonParser = new AuthPersonParser(this);
         
         saxParser.parse(new InputSource(new StringReader(xml)),
            authPersonParser);
      } 
      catch (IOException iox)
      {
         // Each failure type maps to its own message key and keeps the original cause.
         throw new WIException("AuthPerson: parse",
               "WIPA09006", null, iox);
      }
      catch (SAXException sax)
      {
         throw new WIException("AuthPerson: parse",
               "WIPA09007", null, sax);
      }
      catch (ParserConfigurationException pce)
      {
         throw new WIException("AuthPerson: parse",
               "WIPA09013", new Object[]
               { "SAX" }, pce);
      }
   }

   /**
    * Sets the isAuthenticated flag to the boolean value supplied.
    * 
    * @param authenticated
    */
   protected void setAuthenticated(boolean authenticated)
   {
      _authenticated = authenticated;
   }

   /* (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   public String toString()
   {
      return toXML();
   }

   /**
    * @return String containing XML representation of object
    */
   public String toXML()
   {
      // For example, an authenticated person gives "<AuthPerson>\n<Auth/>\n</AuthPerson>".
      StringBuffer buf = new StringBuffer();
      buf.append("<AuthPerson>\n");
      if (isAuthenticated())
         buf.append("<Auth/>\n");
      else
         buf.append("<Not_Auth/>\n");
 
      buf.append("</AuthPerson>");

      return buf.toString();
   }
}

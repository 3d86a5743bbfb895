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
 * Class to return a group member.
 * 
 */
public class GroupMember
{
   /**
    * Holds one membership flag read from an XML response. It stays false unless a GroupMember
    * element is parsed.
    */
   private static String CLASS_NAME = "GroupMember: ";

   private boolean _isGroupMember = false;
   
   public GroupMember() {}

   public GroupMember(String xml) throws WIException
   {
      // xml must not be null: StringReader throws NullPointerException, and parse does not catch
      // it.
      parse(xml);
   }

   /**
    * Accessor method for _isGroupMember in GroupMember class
    * 
    * @return boolean indicating the status of GroupMember
    */
   public boolean isGroupMember()
   {
      return this._isGroupMember;
   }

   /**
    * Given an XML stream converts this string to an instance of GroupMember object.
    * 
    * @exception WIException
    */
   private void parse(String xml) throws WIException
   {
      try
      {
         // Both entity features are set on the factory before the parser is created. Parsers
         // created earlier would not pick them up.
         SAXParserFactory factory = SAXParserFactory.newInstance();
         // refuse external entities
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         SAXParser saxParser = factory.newSAXParser();
         GroupMemberParser groupMemberParser = new GroupMemberParser(this);
         
         saxParser.parse(new InputSource(new StringReader(xml)),
            groupMemberParser);
      } 
      catch (IOException iox)
      {
         // Keys WIPA09011 and WIPA09012 are shared with IdMappings. The parser name argument tells
         // them apart, and the cause is kept.
         throw new WIException(CLASS_NAME+"parse",
               "WIPA09011", new Object[]
               { "GroupMemberParser" }, iox);
      }
      catch (SAXException sax)
      {
         throw new WIException(CLASS_NAME+"parse",
               "WIPA09012", new Object[]
               { "GroupMemberParser" }, sax);
      }
      catch (ParserConfigurationException pce)
      {
         throw new WIException(CLASS_NAME+"parse",
               "WIPA09013", new Object[]
               { "SAX" }, pce);
      }
   }

   /**
    * Sets the _isGroupMember property value to the value of the boolean parameter.
    * 
    * @param isGroupMember
    */
   public void setIsGroupMember(boolean isGroupMember)
   {
      this._isGroupMember = isGroupMember;
   }

   public String toString()
   {
      return toXML();
   }

   /**
    * Creates string containing the XML representation of this GroupMember.
    * 
    * @return String containing XML representation of object
    */
   public String toXML()
   {
      // For example, a member gives "<IsGroupMember>\n<GroupMember/>\n</IsGroupMember>".
      StringBuffer buf = new StringBuffer();
      buf.append("<IsGroupMember>\n");
      if (isGroupMember())
         buf.append("<GroupMember/>\n");
      else
         buf.append("<Not_GroupMember/>\n");
 
      buf.append("</IsGroupMember>");

      return buf.toString();
   }
}

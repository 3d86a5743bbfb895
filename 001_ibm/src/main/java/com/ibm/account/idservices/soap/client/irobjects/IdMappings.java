/*
 * Holds an ordered list of IdMapping entries, filled through add or by parsing XML with
 * IdMappingsParser, which calls add once per closed IdMapping element. Reading uses one shared
 * cursor: getFirst restarts it and getNext advances it, so two walks at the same time disturb each
 * other. toXML joins each entry's XML with no enclosing element.
 */
package com.ibm.account.idservices.soap.client.irobjects;

import com.ibm.account.idservices.validation.WIException;

import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class IdMappings
{
   private static String CLASS_NAME = "IdMappings: ";
	
   private Vector _mappings;  // Vector containing objects of type IdMapping
   /**
    * Cursor shared by getFirst and getNext; it stays null until getFirst runs on a non-empty list,
    * so getNext called before that returns null.
    */
   private Enumeration elements;
   
   public IdMappings()
   {   
      init();
   }

   public IdMappings(String xml) throws WIException
   {
      init();
      parse(xml);
   }

   public void add(IdMapping userMapping)
   {
	   _mappings.addElement(userMapping);
   }

   public int getCount()
   {
      return _mappings.size();
   }

   /**
    * On an empty list this returns null and leaves the cursor as it was; otherwise it replaces the
    * cursor with a fresh enumeration and returns the first entry.
    */
   public IdMapping getFirst()
   {
      if (_mappings.size() == 0)
         return null;

      elements = _mappings.elements();
      return (IdMapping) elements.nextElement();
   }

   /**
    * With two entries, getFirst gives the first, getNext gives the second, and every later getNext
    * gives null until getFirst restarts.
    */
   public IdMapping getNext()
   {
      if (elements != null)
         if (elements.hasMoreElements())
            return (IdMapping) elements.nextElement();

      return null;
   }

   /*
    * Initialize the object
    */
   private void init()
   {
      _mappings = new Vector();
    
   }

   /*
    * Given an XML stream converts this string to an instance of IdMappings object.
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
         // The handler appends to _mappings through add, so init must run before parse, as both
         // constructors ensure.
         IdMappingsParser idMappingsParser = new IdMappingsParser(this);
         
         saxParser.parse(new InputSource(new StringReader(xml)),
            idMappingsParser);
      } 
      catch (IOException iox)
      {
         throw new WIException(CLASS_NAME+"parse",
               "WIPA09011", new Object[]
               { "IdMappingsParser" }, iox);
      }
      catch (SAXException sax)
      {
         throw new WIException(CLASS_NAME+"parse",
               "WIPA09012", new Object[]
               { "IdMappingsParser" }, sax);
      }
      catch (ParserConfigurationException pce)
      {
         throw new WIException(CLASS_NAME+"parse",
               "WIPA09013", new Object[]
               { "SAX" }, pce);
      }
      catch(Throwable t) {
    	      System.out.println(t.getMessage());
      } 
   }

   /* (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   public String toString()
   {
      return null;
   }

   /**
    * @return String containing XML representation of object.
    */
   public String toXML()
   {
      StringBuffer buf = new StringBuffer();

      // This walk moves the shared cursor, so after toXML on a non-empty list a caller's next
      // getNext returns null.
      IdMapping id = getFirst();

      if (id != null)
      {
         buf.append(id.toXML());
         id = getNext();
         while (id != null)
         {
            buf.append(id.toXML());
            id = getNext();
         }
      }
      return buf.toString();
   }
}

/*
 * Keeps an ordered list of IdMapping objects, filled by add or by parsing XML whose
 * IdMappingsParser handler calls add once per closed IdMapping element. Reading is cursor based:
 * getFirst restarts a single shared Enumeration and getNext advances it, so two interleaved walks
 * over one instance disturb each other. toXML walks the list this way and joins each mapping's XML
 * with no enclosing element.
 */
package com.ibm.account;

import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Holder for all id maps. Enumeration-like behavior
 * 
 * 
 */
public class IdMappings {
	private static String CLASS_NAME = "IdMappings: ";
	
  private Vector _mappings;
  /**
   * Cursor shared by getFirst and getNext; it is null until getFirst runs on a non-empty list, so
   * getNext before that returns null.
   */
  private Enumeration enumtype;
	

  /**
   * Constructor
   */
  public IdMappings() {
    init();
  }

  /**
   * Constructor from XML
   */
  public IdMappings(String xml) throws WIException
  {
    init();
    // init must run first because the handler calls add during parsing.
    parse(xml);
  }

  /**
   * Add IdMapping (called by parser)
   */
  public void add( IdMapping obj )
  {
    _mappings.addElement( obj );
  }

  /**
   * Return number elements stored.
   */
  public int getCount() 
  {
  	return _mappings.size();
  }

  /**
   * Return first object
   */
  public IdMapping getFirst()
  {
    if( _mappings.size() == 0)
      return (null);
    enumtype = _mappings.elements();
    return( (IdMapping) enumtype.nextElement() );
  }

  /**
   * Return next object
   */
  public IdMapping getNext()
  {
    // Null marks the end, so a null added through add also ends a walk at that point.
    if( enumtype != null &&  enumtype.hasMoreElements() )
      return (IdMapping)enumtype.nextElement();
    return( null );
  }

  /**
   * Initialize Vector
   */
  private void init() {
    _mappings = new Vector();
  }
  

  private void parse(String xml) throws WIException {
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // external entities are not resolved
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser xmlParser = factory.newSAXParser();

      IdMappingsParser handler = new IdMappingsParser(this);
      xmlParser.parse(new InputSource(new StringReader(xml)), handler);
    }catch (IOException e) {
			// Each failure type maps to its own message id, with the handler name as parameter and
			// the cause attached.
			throw new WIException(new StringBuilder().append(CLASS_NAME).append("parse").toString(),
			                                                          "WIPA09011",
                                                                new Object[] { "IdMappingsParser" },
                                                                e);
    }catch( SAXException e) {
			throw new WIException(new StringBuilder().append(CLASS_NAME).append("parse").toString(),
			                                                                      "WIPA09012",
                                                                            new Object[] { "IdMappingsParser" },
                                                                            e);
    }catch( ParserConfigurationException pce ){
			throw new WIException(new StringBuilder().append(CLASS_NAME).append("parse").toString(),
                                                                              "WIPA09013",
                                                                              new Object[] { "SAX" },
                                                                              pce);
		}catch (Throwable e) {
   		// Any other error is only printed, and the constructor returns with the mappings added
   		// before it.
   		System.out.println(e.getMessage());
    }
  }
  
 
  /**
   * Converts to XML, nothing fancy...
   *
   * Currently, returns null -- we only want to XML I guess...
   * 
   */
  public String toString()
  {
		return null;
  }

	/**
	 * Return XML-tagged string
	 */
	public String toXML() {
		StringBuffer sb = new StringBuffer();
		// An empty list gives an empty string; for two mappings the result is their two IdMapping
		// blocks back to back.
		IdMapping x = getFirst();
		if (x != null ) {  
			sb.append(x.toXML());
			for (x = getNext(); x != null; x = getNext()) {
				sb.append(x.toXML());
			}
  	}
		return(sb.toString());
	}
}

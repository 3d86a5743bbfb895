/*
 * Loads a binding table by SAX-parsing an XML resource from the classpath with ObjectBinderParser,
 * which writes entries directly into a map owned here. Callers construct it with a resource name,
 * call populateObjectBinder, then read the table through getBindingMap.
 */
package com.ibm.account.idservices.soap.serializer;

import com.ibm.account.idservices.common.util.IDSEnvironment;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ObjectBinder {
    private static Logger logger = IDSEnvironment.getInstance().getLogger();    
    private String filename = null;
    private Map bindingMap = null;
    // Constructors
    
    public ObjectBinder(String filename)
    {
      if(logger == null)
        logger = IDSEnvironment.getInstance().getLogger();
        
      this.filename = filename;
      // A Hashtable rejects null keys and values; inside the parser that becomes a SAXException,
      // so one incomplete entry empties the whole table.
      bindingMap = new Hashtable();
    }

    public void populateObjectBinder()
    {
        try {

            // Obtain a new instance of a SAXParserFactory.
            SAXParserFactory factory = SAXParserFactory.newInstance();

            // Obtain a new instance of a SAXParser using the SAXParserFactory.
            SAXParser parser = factory.newSAXParser();

            // Create Handler witn an injected Map
            ObjectBinderParser binderParser = new ObjectBinderParser(bindingMap);
                                    
            logger.info("ObjectBinder: populateObjectBinder - starting");  

            // Parse the input.
            parser.parse(getInputSource(), binderParser);
            
        } catch (SAXException se) {
            logger.error(se.getMessage(), se);
            // Partial entries are discarded so the table is all or nothing; the error is logged,
            // not thrown, and callers see an empty map.
            bindingMap.clear();
        }
        catch(java.io.IOException ie) {        
            logger.error(ie.getMessage(), ie);
            bindingMap.clear();
        }                
        catch (ParserConfigurationException pce) {
            logger.error(pce.getMessage(), pce);
            bindingMap.clear();
        } 
        logger.info("ObjectBinder: populateObjectBinder - finish. # of items in bindingMap=" 
                                        + bindingMap.size());													
    }


    public Map getBindingMap()
    {
      // Returns the live map, so later changes through it show up here.
      return bindingMap;
    }

    private InputSource getInputSource()
    {
      // The leading slash makes the name resolve from the classpath root; a missing resource gives
      // a null stream inside the InputSource.
      InputStream is = ObjectBinder.class.
                          getResourceAsStream("/"+ filename);
      return new InputSource(is);
    }
}

package com.ibm.account.util.xml;

import com.ibm.account.config.Environment;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <p>
 * The ObjectBinder is used to map an java object with a xml fragment. It
 * will add entries to the bindingMap based on the binding found in the xml doc.
 * </p>
 */
public class ObjectBinder {

	/**
	 * Fetched once when the class loads. The constructor fetches it again if the environment had
	 * no logger at that point.
	 */
	private static Logger logger = Environment.getInstance().getLogger();
	private String filename;
	private Map bindingMap;

	/**
	 * Constructor
	 * 
	 * @param xmlFilename
	 *            xml filename to use. The filename should be in the class path.
	 */
	public ObjectBinder(String xmlFilename) {
		if (logger == null) {
			logger = Environment.getInstance().getLogger();
		}
		// The name is later resolved as an absolute classpath resource, so it must not start with
		// a slash.
		filename = xmlFilename;
		// A Hashtable rejects null keys and values, so each binding needs its name element before
		// its Marshaller or Unmarshaller element closes.
		bindingMap = new Hashtable();
	}

	/**
	 * <p>
	 * Used to populate the ObjectBinder. It takes the xml file that is
	 * associated with the object and will populate the contents. It can be
	 * called more than once.
	 * </p>
	 * <p>
	 * If there are errors when processing the xml doc, it is going to throw away
	 * everything that it learnt and a log message will be output.
	 * </p>
	 */
	public void populateObjectBinder() {
		try {
			SAXParser xmlParser = SAXParserFactory.newInstance()
					.newSAXParser();
			// The handler writes straight into bindingMap. Entries from earlier calls stay and
			// same-named ones are replaced. Any failure clears the whole map, including what
			// earlier calls added.
			ObjectBinderParser handler = new ObjectBinderParser(bindingMap);
			logger.info("ObjectBinder: populateObjectBinder - starting");
			xmlParser.parse(getInputSource(), handler);
		} catch (SAXException se) {
			logger.error(se.getMessage(), se);
			bindingMap.clear();
		} catch (IOException ioe) {
			logger.error(ioe.getMessage(), ioe);
			bindingMap.clear();
		} catch (ParserConfigurationException pce) {
			logger.error(pce.getMessage(), pce);
			bindingMap.clear();
		}
		logger
				.info("ObjectBinder: populateObjectBinder - finish. # of items in bindingMap="
						+ bindingMap.size());
	}

	public Map getBindingMap() {
		return bindingMap;
	}

	/**
	 * The leading slash makes the name absolute on the classpath rather than relative to this
	 * package.
	 */
	private InputSource getInputSource() {
		// use resource classloader to look in local classloader before
		// trying the system classloader
		InputStream xmlInfile = ObjectBinder.class
				.getResourceAsStream("/" + filename);
		return new InputSource(xmlInfile);
	}
}

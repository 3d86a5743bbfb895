package com.ibm.account.client.util;

import com.ibm.account.PickList;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;

/**
 * Base class for pick list plugins. process parses the XML with a SAX handler, checks the entry
 * count against the trailer, and passes the entries to processEntries in the subclass.
 */
public abstract class PickListPlugin {
	// Instance members
	protected Logger logger     = null;

	// Constants
	protected static final String ACTIVE_FLAG        = "Y";

	/**
	 * Contstructor
	 */
	protected PickListPlugin(){
	}

	/**
	 * Sub classes should override this method to return an instance of
	 * <code>PickListPluginHandler</code>.
	 * @return <code>PickListPluginHandler</code> parser event handler
	 */
	protected PickListPluginHandler getParserHandler() {
		// A new handler is made on each call, so entries never carry over from an earlier parse.
		return new PickListPluginHandler();
	}

	/**
	 * Parses the XML pick list file and invokes the processing logic for
	 * a specific pick list plugin.
	 * 
	 * @param xmlStream pick list input stream
	 * @param expectedCount record count read from trailer
	 * @param logger Logger instance
	 * 
	 * @return PickList produced by the plugin
	 * @throws PickListPluginException on parsing and plugin exceptions
	 */
	public final PickList process(InputStream xmlStream,
								  Logger      logger,
								  long        expectedCount)
		throws PickListPluginException {

		PickList pickList = null;

		// Kept in the field so processEntries can log through it.
		this.logger     = logger;

		try {
			this.logger.debug("PickListPlugin: parsing stream '" + xmlStream + "' with bytes '" + xmlStream.available() + "'");
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Keep external entities out of the parsed document
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser =
				factory.newSAXParser();

			PickListPluginHandler handler = getParserHandler();

			// Parse the file
			saxParser.parse(xmlStream, handler);
			int count = handler.getEntries().size();
			
			this.logger.debug("PickListPlugin: process : expecting '" + count + "' record(s)");
			
			// Example: a trailer count of 12 with 11 parsed entries throws here, and
			// processEntries is never called.
			if (expectedCount != count) {
				StringBuffer msg = new StringBuffer();
				msg.append("Number of entries read from XML (");
				msg.append(count);
				msg.append(") does not match trailer record count value (");
				msg.append(expectedCount);
				msg.append(").");

				throw new PickListPluginException(msg.toString());
			}
			

			pickList = processEntries(handler.getEntries());
		}
		catch (PickListPluginException plpe) {
			// Rethrown unchanged so the count message is not wrapped in the generic one below.
			throw plpe;
		}
		catch (Exception e) {
			throw new PickListPluginException("Exception processing pick list XML.", e);
		}

		return pickList;
	}

	/**
	 * Processes a list of pick list entries.
	 * @param entries List of XML list entries
	 * @return PickList instance
	 * @throws PickListPluginException on processing exceptions
	 */
	protected abstract PickList
	processEntries(List entries)
		throws PickListPluginException;
}

package com.ibm.account.idservices.common.address;

import com.ibm.account.idservices.address.AddressBookParser;
import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.validation.WIException;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * This class is used to instantiate AddressBooks from various sources.
 */
public class AddressBookClientFactory {
	
	private static final String CLASS_NAME = "AddressBookClientFactory: ";
	
	private static AddressBookClientFactory instance;	
	
	/**
	 * Constructor
	 */
	protected AddressBookClientFactory() {
		//do nothing
	}
	
	/**
	 * Obtain the singleton instance of the AddressBookClientFactory
	 * @return AddressBookClientFactory 
	 */
	public static AddressBookClientFactory getClientInstance() {
		if (instance == null) {
			instance = new AddressBookClientFactory();
		}
		return instance;
	}
	
	/**
	 * This method creates an address book from an
	 * XML string.
	 * @param addressBookXML String An xml string of an address book
	 * @return AddressBook The created address book
	 * @throws WIException If the create address book fails
	 */
	public AddressBook createAddressBookFromXML(String addressBookXML) throws WIException {
		// Null input yields null rather than an exception, so callers must check the result.
		if (addressBookXML == null) {
			return null;
		}

		SAXParserFactory factory = SAXParserFactory.newInstance();

		// validation modes 1 and 4 require schema validation
		if (IDSEnvironment.getInstance().getValidateProfile() == 1
				|| IDSEnvironment.getInstance().getValidateProfile() == 4) {
			//need to validate against the schema
			try {
				// Schema validation needs namespace-aware parsing. These features must be set
				// before newSAXParser below, because they apply only to parsers created
				// afterwards.
				factory.setFeature("http://xml.org/sax/features/namespaces", true);

				factory.setFeature("http://apache.org/xml/features/validation/schema", true);

				factory.setFeature("http://xml.org/sax/features/validation", true);

			} catch (SAXNotRecognizedException e) {
				throw new WIException(
						CLASS_NAME + "createAddressBookFromXML",
						"WIPA09001",
						new Object[] {"SAXNotRecognizedException"},
						e);
			} catch (SAXNotSupportedException e) {
				throw new WIException(
						CLASS_NAME + "createAddressBookFromXML",
						"WIPA09001",
						new Object[] {"SAXNotSupportedException "},
						e);
			} catch (ParserConfigurationException e) {
				throw new WIException(
						CLASS_NAME + "createAddressBookFromXML",
						"WIPA09014",
						new Object[] { "SAX" },
						e);
			}
		}

		// do not resolve external entities in the incoming XML
		try {
			// This applies in every validation mode. A parser that rejects either feature keeps
			// its default, and parsing still goes ahead.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXNotRecognizedException e) {
			// parser does not know the feature, keep its default
		} catch (SAXNotSupportedException e) {
			// parser does not support the feature, keep its default
		} catch (ParserConfigurationException e) {
			// parser cannot be configured this way, keep its default
		}

		// create the address book object
		AddressBook book = new AddressBook();
		try {
			// A new parser is created for each call, so no parser state is shared between calls.
			SAXParser parser = factory.newSAXParser();
			AddressBookParser handler = new AddressBookParser(book);
			// parse the address book XML
			parser.parse(new InputSource(new StringReader(addressBookXML)),	handler);
		} catch (IOException e) {
			throw new WIException(
					CLASS_NAME + "createAddressBookFromXML",
					"WIPA09003",
					null,
					e);
		} catch (SAXException e) {
			// Malformed XML and any SAX error raised by the handler both map to WIAB05002.
			throw new WIException(
					CLASS_NAME + "createAddressBookFromXML",
					"WIAB05002",
					null,
					e);
		} catch (ParserConfigurationException e) {
			throw new WIException(
					CLASS_NAME + "createAddressBookFromXML",
					"WIPA09013",
					new Object[] { "SAX" },
					e);
		}

		//reset the changed flags
		book.resetChangedFlags();

		// Flags set while the handler filled the book were cleared just above, so a freshly parsed
		// book reports no changes until it is edited.
		return book;
	}
}

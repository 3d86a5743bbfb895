package com.ibm.account.idservices.common.profile;

import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.profile.ProfileParseException;
import com.ibm.account.idservices.profile.ProfileParser;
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
 * This class is used to instantiate Profiles from various sources.
 */
public class ProfileClientFactory {
	
	private static final String CLASS_NAME = "ProfileClientFactory: ";
	
	private static ProfileClientFactory instance;	
	
	/**
	 * Constructor
	 */
	protected ProfileClientFactory() {
		//do nothing
	}
	
	/**
	 * Obtain the singleton instance of the ProfileClientFactory
	 * @return ProfileClientFactory 
	 */
	public static ProfileClientFactory getClientInstance() {
		if (instance == null) {
			instance = new ProfileClientFactory();
		}
		return instance;
	}
	
	/**
	 * This method creates a profile from an XML string.
	 * @param profileXML String An xml string of a profile
	 * @return Profile The created profile
	 * @throws WIException If the create profile fails
	 */
	public Profile createProfileFromXML(String profileXML) throws WIException {
		if (profileXML == null) {
			return null;
		}

		SAXParserFactory factory = SAXParserFactory.newInstance();

		// validation modes 1 and 4 require schema validation
		if (IDSEnvironment.getInstance().getValidateProfile() == 1
				|| IDSEnvironment.getInstance().getValidateProfile() == 4) {
			//need to validate against the schema
			try {
				factory.setFeature("http://xml.org/sax/features/namespaces", true);

				factory.setFeature("http://apache.org/xml/features/validation/schema", true);

				factory.setFeature("http://xml.org/sax/features/validation", true);

			} catch (SAXNotRecognizedException e) {
				throw new WIException(
						CLASS_NAME + "createProfileFromXML",
						"WIPA09001",
						new Object[] {"SAXNotRecognizedException"},
						e);
			} catch (SAXNotSupportedException e) {
				throw new WIException(
						CLASS_NAME + "createProfileFromXML",
						"WIPA09001",
						new Object[] {"SAXNotSupportedException "},
						e);
			} catch (ParserConfigurationException e) {
				throw new WIException(
						CLASS_NAME + "createProfileFromXML",
						"WIPA09014",
						new Object[] { "SAX" },
						e);
			}
		}

		// create the profile object
		Profile profile = new Profile();
		try {
			// do not resolve external entities in the incoming XML
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			ProfileParser handler = new ProfileParser(profile);
			// parse the profile XML
			parser.parse(new InputSource(new StringReader(profileXML)), handler);
		} catch (IOException e) {
			throw new WIException(
					CLASS_NAME + "createProfileFromXML",
					"WIPA09002",
					null,
					e);
		} catch (SAXException e) {
			// the parser reports a bad field as a ProfileParseException
			Exception cause = e.getException() instanceof ProfileParseException
					? e.getException() : e;
			throw new WIException(
					CLASS_NAME + "createProfileFromXML",
					"WIPR04003",
					new Object[] { cause.getMessage() },
					cause);
		} catch (ParserConfigurationException e) {
			throw new WIException(
					CLASS_NAME + "createProfileFromXML",
					"WIPA09013",
					new Object[] { "SAX" },
					e);
		}

		//reset the changed flags
		profile.resetChangedFlags();

		return profile;
	}
}

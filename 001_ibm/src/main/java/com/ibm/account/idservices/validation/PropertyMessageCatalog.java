package com.ibm.account.idservices.validation;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Loads the base file, any per-language files and the return-code file from the classpath at
 * construction, into the static maps of MessageCatalog. A later instance overwrites entries with
 * the same key.
 */
public class PropertyMessageCatalog extends MessageCatalog {

    public static final String MESSAGEBASELOCALEPROPERTY = "message.catalog.baselocale";

	/**
       * The main message catalog. If there are additional caltalogs, they are loaded into this.
	 */
	public static final String MESSAGEBASEPROPERTY = "message.catalog.basefilename";

	/**
	 * What languages should be loaded for this messaging catalog
	 */
	public static final String MESSAGELANGUAGES = "message.catalog.languages";

	/**
	 * The properties file holding the return codes
	 */
	public static final String MESSAGERCPROPERTY = "message.catalog.returncodefile";

    static Class propertyMessageCatalogClass;

	/**
	 * Creates a new PropertyMessageCatalog object.
	 *
	 * @param config
	 *            Expected keys are
	 *            <li /> message.catalog.basefilename (required), loaded from the classpath <br/>
	 *            <li /> message.catalog.returncodefile (required) <br/>
	 *            <li /> message.catalog.languages (optional)- vv_cc,vv_cc,vv_cc.
	 *            If nothing was set, then only the base is 'checked' <br/>
	 * @throws ConfigException
	 */
	public PropertyMessageCatalog(Map config) throws ConfigException {
		// A missing, or not five-character, message.catalog.baselocale leaves the default locale
		// null.
		super(config, MessageCatalog
				.getLocaleFromString((String) config.get(MESSAGEBASELOCALEPROPERTY)));
		// getProperties clears and refills this one object on every call, so each file's entries
		// must be copied out before the next load.
		Properties p = new Properties(); // used as a 'work' area
		String mfilename = (String) config.get(MESSAGEBASEPROPERTY);
		if (mfilename == null)
			throw new ConfigException("No message base file property - " + MESSAGEBASEPROPERTY);
		String rcName = (String) config.get(MESSAGERCPROPERTY);
		if (rcName == null) {
			throw new ConfigException("There is no RC configuration file specified!");
		}

		// Load the 'base' file
		addToCatalog(null, getProperties(mfilename + ".properties", p, true));

		String langs = (String) config.get(MESSAGELANGUAGES);
		if (langs != null) {
			String lang = null;
			StringTokenizer st = new StringTokenizer(langs, ",");
			StringBuffer filenameBuffer = new StringBuffer(mfilename).append('_');
			// Load each patch file in
			while (st.hasMoreTokens()) {
				lang = st.nextToken();
				// A token not exactly five characters long, such as " de_DE" after a comma and
				// space, gives a null locale. Its entries are then stored under bare ids and
				// replace the base text.
				Locale l = MessageCatalog.getLocaleFromString(lang);
				// Trims the buffer back to "base_" before each name, e.g. base "msgs" with
				// languages "fr_FR,de_DE" loads msgs_fr_FR.properties, then msgs_de_DE.properties.
				filenameBuffer.setLength(mfilename.length() + 1);
				filenameBuffer.append(lang).append(".properties");
				addToCatalog(l, getProperties(filenameBuffer.toString(), p, true));
			}
		}

		// Load return codes in
		returnCodes.putAll(getProperties(rcName, p, true));
	}

	protected void addToCatalog(Locale l, Properties p) {
		for (Iterator it = p.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			// An entry for the default locale is stored under its bare id, the same key the base
			// file uses.
			catalog.put(buildKey((String) e.getKey(), l), e.getValue());
		}
	}

	/**
	 * Read in a properties file and return it
	 */
	protected Properties getProperties(String name, Properties p, boolean exceptionIfBadFile)
			throws ConfigException {
		InputStream is = null;
		try {
			is = getInputSource(name);
			p.clear();
			p.load(is);
		} catch (FileNotFoundException y) {
			if (exceptionIfBadFile) {
				throw new ConfigException("File not found? - " + name);
			}
		} catch (IOException x) {
			if (exceptionIfBadFile) {
				throw new ConfigException(x);
			}
		} finally {
			if (is != null) {
				try {
					// A close failure is ignored, since the properties were already loaded.
					is.close();
				} catch (IOException x) {

				}
			}
		}
		return p;
	}

	public static InputStream getInputSource(String name) throws ConfigException {
        if (propertyMessageCatalogClass == null) {
      propertyMessageCatalogClass = resolveClass("com.ibm.account.idservices.validation.PropertyMessageCatalog");
        }
		InputStream ins = propertyMessageCatalogClass
						  .getResourceAsStream("/" + name);
		if (ins == null) {
			throw new ConfigException("Could not load file [check classpath] - " + name);
		}
		return ins;
	}

    static Class resolveClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}

}

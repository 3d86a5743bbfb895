/*
 * Builds a message catalog from two classpath properties files named in the environment map. The
 * constructor needs both the base name and the return-code file name, and throws ConfigException
 * if either is missing. Entries from base + ".properties" go into the inherited catalog, and
 * entries from the return-code file go into returnCodes. Both loads reuse one Properties object.
 */
package com.ibm.account;

import com.ibm.account.config.ConfigException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class PropertyMessageCatalog extends MessageCatalog {

	public static final String MESSAGEBASEPROPERTY = "message.catalog.basefilename";
	public static final String MESSAGERCPROPERTY = "message.catalog.returncodefile";
	public static final String MESSAGEBASELOCALEPROPERTY = "message.catalog.baselocale";
	public static final String MESSAGELANGUAGES = "message.catalog.languages";

	public PropertyMessageCatalog( Map env ) throws ConfigException {

		super( env );

		Properties
			props = new Properties();

		String
			base = (String)env.get( MESSAGEBASEPROPERTY );

		if( base == null ) {
			throw new ConfigException( "No message base file property - " + MESSAGEBASEPROPERTY );
		}
		
		String
			rcfile = (String)env.get( MESSAGERCPROPERTY );

		if( rcfile == null ) {
			throw new ConfigException( "There is no RC configuration file specified!" );
		}

		// Load the properties
		addToCatalog( getProperties( base + ".properties", props, true ) );
		// Runs second because getProperties clears the shared props, so the base entries must
		// already be copied into catalog by addToCatalog.
		returnCodes.putAll( getProperties( rcfile, props, true ) );
	}
	
	protected void addToCatalog( Properties theseProperties ) {
		
		Iterator
			iter = theseProperties.entrySet().iterator();
		
		while( iter.hasNext() ) {
			
			Map.Entry
				e = (Map.Entry)iter.next();
			
			// Each key passes through buildKey with null as its second argument, while the value
			// is stored unchanged.
			catalog.put( buildKey( (String)e.getKey(), null ), e.getValue() );
		}	// end while iter has object
		
	}

	/**
	 * Clears and refills the caller's props and returns that same object. When mustHave is false,
	 * a missing file or read error is swallowed and props comes back as it stands.
	 */
	protected Properties getProperties( String filename, Properties props, boolean mustHave ) throws ConfigException {

		InputStream
			in = null;

		try {

			in = getInputSource( filename );

			// the same Properties object is reused, so drop any earlier content
			props.clear();
			props.load( in );
		} catch( FileNotFoundException fne ) {
			if( mustHave ) {
				throw new ConfigException( "File not found? - " + filename );
			}
		} catch( IOException ioe ) {
			if( mustHave ) {
				throw new ConfigException( ioe );
			}
		} finally {
			// Close failures are ignored so that they cannot replace the load result or an
			// exception already thrown.
			if( in != null ) {
				try {
					in.close();
				} catch( IOException e ) {
				}
			}
		}

		return props;
	}

	/**
	 * The name is resolved from the classpath root, so "messages.properties" is looked up as
	 * "/messages.properties". A null stream becomes ConfigException, and the caller must close the
	 * stream it gets back.
	 */
	public static InputStream getInputSource(String filename) throws ConfigException
    {
        InputStream
        	in = PropertyMessageCatalog.class.getResourceAsStream( "/" + filename );

        if(in == null)
            throw new ConfigException("Could not load file [check classpath] - " + filename);
        else
            return in;
    }


}

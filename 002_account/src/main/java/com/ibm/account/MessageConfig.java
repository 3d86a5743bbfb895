package com.ibm.account;

import com.ibm.account.config.ConfigException;
import com.ibm.account.config.Environment;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Loads message settings from a classpath properties file, and builds the MessageCatalog subclass
 * the file names, if any.
 */
public abstract class MessageConfig {
    
    protected String messagePropertyFileName; // Name of configuration properties file
          
    protected Properties configProperties;    // Config properties extracted from files
    
    protected Object configLock = new Object(); //  - for synchronization on block
   
    public static final String PROPERTYFILENAME = "messageproperty.filename";
    
    public static final String PROPERTYFILEDEFAULT = "wimessage.properties";

    public static final String MESSAGECATALOGCLASS = "message.catalog.class";

    protected MessageCatalog messageCatalog;
    
    protected Logger mLogger;
    
  /**
   * Class Constructor
   */
  protected MessageConfig() throws ConfigException {
    mLogger = Environment.getInstance().getLogger();
    // The system property messageproperty.filename overrides the default file,
    // wimessage.properties.
    messagePropertyFileName = System.getProperty( PROPERTYFILENAME, PROPERTYFILEDEFAULT );
    // Runs during construction, so a missing file or a bad catalog class makes the constructor
    // throw ConfigException.
    reloadProperties();
  }
    
    /*
     * getClass
     * 
     * Retrieves the class defined by an individual property from the configProperties. This
     * is used as an accessor for classes stored as properties.
     * 
     * @param property
     */
    public Class getClass(String property) {
    	
    	// Returns null, with a warning, both when the property is absent and when its class cannot
    	// be loaded.
    	String propertyValue = this.getProperty(property);
    	if (propertyValue == null) {
			if (getConfigLogger() != null) {
				mLogger.warn(new StringBuilder().append("MessageConfig - Property (")
						.append(property).append(") has no value").toString());
			}
    		return null;
    	}
    	
    	try {
    		return Class.forName(propertyValue);
    	} catch (ClassNotFoundException cnfe) {
			if (getConfigLogger() != null) {
				mLogger.warn(new StringBuilder().append("MessageConfig - Property (")
						.append(property).append(") value (").append(propertyValue)
						.append(") class could not be found").toString());
			}
    		return null;
    	}
    }
    
  /**
   * Implement Logger from extending class
   */
  protected abstract Logger getConfigLogger();
    
  /**
   * Return InputStream
   */
  protected static InputStream getInputSource( String filename ) throws ConfigException {
    // The leading slash resolves the name from the classpath root rather than from this class's
    // package.
    InputStream in = MessageConfig.class.getResourceAsStream(new StringBuilder().append("/").append(filename).toString());
    if (in == null) {
      throw new ConfigException( new StringBuilder().append("Could not load file [check classpath] - ").append(filename).toString());
    }
    return in;
  }
  
  /**
   * Return reference to the message catalog
   */
  public MessageCatalog getMessageCatalog() {
  	// messageCatalog is null when the loaded properties name no catalog class.
  	if (messageCatalog == null)
  	  throw new UnsupportedOperationException("Message Catalog not loaded - ensure property is set :" 
                                                 + MESSAGECATALOGCLASS);
  	return( messageCatalog );
  }
    
  /**
   * Returns value of queried property (or null if unfound)
   */
  public String getProperty( String aProperty )
  {
    // Shares the lock with reloadProperties, so a read waits until a reload has finished.
    synchronized(configLock)
    {
      return( configProperties.getProperty(aProperty) );
    }
  }

  /**
   * Lists contents to a printwriter (no error checking is performed)
   */
  public void list( PrintWriter output )
  {
    configProperties.list( output );
  }

  /**
   * Forces re-reading of configuration properties files
   *
   *   - takes the propertyFileName property as default
   */
   public void reloadProperties() throws ConfigException
  {
    synchronized(configLock)
    {
      // creates a new copy and populates from files (with direct error checking)
    	configProperties = new Properties();
      // A new Properties object is filled on each reload, so keys removed from the file do not
      // linger.
      InputStream in = null;
      try {
        in = getInputSource(messagePropertyFileName);
        configProperties.load(new BufferedInputStream(in));
      } catch(IOException e) {
        // Unable to read config file
        throw new ConfigException(new StringBuilder().append("Failed to load property file (")
        		.append(messagePropertyFileName).append(") - ").append(e.getMessage()).toString());
      } catch(Exception e) {
        // Unable to read config file (invalid config)
        throw new ConfigException(new StringBuilder().append("Failed to load property file (")
        .append(messagePropertyFileName).append(") - ").append(e.getMessage()).toString());
      } finally {
        // A failure to close the file also ends the reload with ConfigException.
        if (in != null) {
          try {
            in.close();
          } catch (IOException ioe) {
            throw new ConfigException(new StringBuilder().append("Problem closing property file (")
            		.append(messagePropertyFileName).append(") - ").append(ioe.getMessage()).toString());
          }
        }
      }
    	// The catalog is built only after the properties are loaded, because its constructor
    	// receives them.
    	try {
    		// Load the Message Catalog Class named in the loaded properties, if any.
    		String catalogClassName = configProperties.getProperty( MESSAGECATALOGCLASS );
    		// When no class is named, messageCatalog keeps whatever a previous load set.
    		if (catalogClassName != null) {
	    		Class catalogClass = Class.forName(catalogClassName);

	    		Class[] signature = new Class[] { Map.class };
	    		Object[] params = new Object[] { configProperties };
	    		// The class must declare a constructor taking one Map. A class without one ends in
	    		// ConfigException through the last catch.
	    		Constructor construct = catalogClass.getDeclaredConstructor(signature);

	    		messageCatalog = (MessageCatalog)construct.newInstance( params );
    		}
    	} catch (InvocationTargetException ite) {
    		// The catalog constructor's own exception is unwrapped, so a ConfigException it throws
    		// reaches the caller unchanged; anything else is wrapped.
    		Throwable e = (ite.getTargetException()==null)?ite:ite.getTargetException();
    		if (e instanceof ConfigException)
    		  throw (ConfigException)e;
    		else
    			throw new ConfigException( e );
    	} catch (ExceptionInInitializerError eiie) {
    		// Same unwrapping for a failure in the catalog class's static initializer.
    		Throwable e = (eiie.getException() == null)?eiie:eiie.getException();
    		if (e instanceof ConfigException)
    		  throw (ConfigException)e;
    		else
    			throw new ConfigException( e );
    	} catch (Throwable e) {
  			throw new ConfigException( e );
  		} 
    }
  }

}

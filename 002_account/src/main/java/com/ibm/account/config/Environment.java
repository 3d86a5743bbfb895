package com.ibm.account.config;

import com.ibm.account.WIRuntimeException;
import com.ibm.ebiz.fwk.config.runtime.standard.PropertiesRuntimeConfigurator;
import com.ibm.ebiz.fwk.config.runtime.standard.SystemPropertiesRuntimeConfigurationProvider;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * This class represents how the environment is configured. It's used
 * in the class to hold the state of the configuration.
 *
 *
 */
public class Environment implements EnvironmentConstants {

    /** Properties files loaded from the class path. */
    protected static String[] PROPS_FILES = new String[] {
        "Environment.properties"
    };
    
    /** The instance of our Singleton. */
    private static Environment instance = null;

    /** Did initialization complete? */
    private boolean serverInitialized = false;

    /** Properties. */
    private Properties properties = new Properties();

    /** The logger object for the Environment class. */
    private Logger logger = null;
    private Logger profileLogger = null;

    /** These are the properties that can be added once the Env is initialized. */
    private Map customProperties = new HashMap();
    
    private boolean compareUpdateTimestamp = true;

    /**
     * Constructor - configure the system and load the defaults.
     */
    protected Environment() {
        // Initialize the Environment
        configure();
    }//constructor

    /**
     * Get an instance accessible to external sources.
     */
    public synchronized static Environment getInstance() {
    	// The method is synchronized, so only one instance is built. If configure throws, instance
    	// stays null and the next call tries again.
    	if (instance == null) {
    		instance = new Environment();
    	}
        return instance;
    }

    /**
     * This method is invoked when the Environment object gets instantiated.
     */
    protected void configure() {
        /*
         * Load the properties files
         */
        for (int i = 0; i < PROPS_FILES.length; i++) {
            String propsFile = PROPS_FILES[i];
            try {
                // When PROPS_FILES holds several files, a key in a later file overwrites the same
                // key from an earlier one.
                properties.load(Environment.class.getClassLoader().getResourceAsStream(propsFile));
            }
            catch (IOException ioe) {
                ioe.printStackTrace();
                throw new WIRuntimeException("Could not open properties file: " + propsFile);
            }
        }
        
        try {
            // substitute system properties into the loaded properties
            SystemPropertiesRuntimeConfigurationProvider sprcp = 
                new SystemPropertiesRuntimeConfigurationProvider();
            // Substitution runs only after all files are loaded. The whole Properties object is
            // replaced by the adapted result.
            properties = (Properties)new PropertiesRuntimeConfigurator().adaptConfiguration(properties, sprcp);
        }
        catch (Throwable t) {
            t.printStackTrace();
            throw new WIRuntimeException("Property substitution failed.");
        }
        
        // This runs after substitution, so the listing shows substituted values. It goes to
        // System.out because the loggers are not set up yet.
        if ("true".equals(getString(LOG_PROPERTIES_ON_INIT))) {
            listProperties(new PrintWriter(System.out, true));
        }
                    
        try {
            // first get the logger properties file and initialize our loggers
            String loggerName = properties.getProperty(LOGGER_NAME);
            String profileLoggerName = properties.getProperty(PROFILE_LOGGER_NAME);

            Properties log4jProperties = new Properties(); 
            log4jProperties.load(Environment.class.getClassLoader().getResourceAsStream(loggerName + ".properties"));
            PropertyConfigurator.configure(log4jProperties);
            
            // Instantiate a logger.
            logger = Logger.getLogger(loggerName);
            profileLogger = Logger.getLogger(profileLoggerName);
            
            // This exception is caught by the handler below and replaced with its generic message.
            if (logger == null | profileLogger == null) {
                throw new WIRuntimeException("Cannot initialize logger -- SYSTEM WILL FAIL");
            }
        }
        catch (Exception e) {
            // Any failure in this block ends here, including a missing loggerName key or log4j
            // file, and the original exception is not attached.
            throw new WIRuntimeException("Environment.properties incomplete or incorrect.");
        }
        
        // the system property, if set and not empty, overrides the default
        String compareValue = System.getProperty("compareUpdateTimestamp");
        // An unset, empty or blank value keeps the default of true.
        if (compareValue!=null && compareValue.trim().length()>0) {
            // Only "true", in any case, gives true. The value is not trimmed, so " true" and "yes"
            // both give false.
            compareUpdateTimestamp = new Boolean(compareValue).booleanValue();
            // The logger is set at this point, because the block above throws if it is not.
            logger.info("Environment: compareUpdateTimestamp=" + compareUpdateTimestamp);
        }

        // Mark environment initialization completed successfully.
        setServerInitialized(true);

    }//configure

    /**
     * Sets a System property if it is not already set by an external component.
     * 
     * @param key Property String key
     * @param defaultValue Property String default value
     */
    protected static final void checkSystemProperty(String key, String defaultValue) {
        // A value that is already present is kept, even an empty one.
        if (System.getProperty(key) == null) {
            System.setProperty(key, defaultValue);
        }//if
    }//checkSystemProperty
    
///////////////////////////////////////////////////////////////////////
// Query Methods
///////////////////////////////////////////////////////////////////////

    /**
     * Is the server initialized?  In other words, did startup work?
     * 
     * @return boolean.
     */
    public boolean isServerInitialized() {
        // This is true only after configure has finished. A configure that fails throws before
        // setting it.
        return serverInitialized;
    }

    /**
     * Set the server Initialized status.
     * 
     * @param aServerInitalized the serverInitialized to set
     */
    public void setServerInitialized(boolean aServerInitalized) {
        this.serverInitialized = aServerInitalized;
    }

    /**
     * Get the logger.
     * 
     * @return The Logger.
     */
    public Logger getLogger() {
        return logger;
    }

    /**
     * Get the profile logger.
     * 
     * @return The Logger.
     */
    public Logger getProfileLogger() {
        return profileLogger;
    }

    /**
     * Get the specified string property.  This method can also be used to get
     * integer property or any other kind of property that is represented in String format.
     * 
     * @param pProp The specified property.
     * @return The property Value.
     */
    public String getString(String pProp) {
        String retVal = (String) properties.getProperty(pProp);
        return retVal;
    }

    /**
     * Get the specified integer property.
     *
     * @param pProp The specified property.
     * @return The property Value.
     */
    public int getInt(String pProp) {
        // Callers must check for INT_PROPERTY_NOT_DEFINED (-1234), which is returned when the key
        // is absent.
        int retVal = INT_PROPERTY_NOT_DEFINED; //by default, returns error value
        String stringVal = getString(pProp);
        if (stringVal != null) {
            // A non-numeric value, including one with surrounding spaces such as "12 ", throws
            // NumberFormatException.
            retVal = (new Integer(stringVal)).intValue();
        }//if
        return retVal; //error value if not defined
    }//getInt

    /**
     * Get the specified boolean property.
     *
     * @param pProp The specified property.
     * @return The property Value.
     */
    public boolean getBoolean(String pProp) {
        boolean retVal = false; //by default, returns error value
        String stringVal = getString(pProp);
        if (stringVal != null) {
            // "TRUE" gives true. "yes", "1" and any other text give false, the same as a missing
            // key.
            retVal = (new Boolean(stringVal)).booleanValue();
        }//if
        return retVal; //false if not defined
    }//getBoolean
        
    /**
     * Use this function to set transient custom properties; this method will overwrite
     * existing keys.
     * 
     * @param propertyName
     * @param value
     */
    public void setCustomProperty(String propertyName, String value) {
        customProperties.put(propertyName, value);
    }//setCustomProperty
    
    /**
     * Retrieve a custom property as set in the <code>setCustomProperty</code> method of this class.
     * The returned value may be null if the value is not defined.
     * 
     * @param propertyName
     * @return The value or null if not found.
     */
    public String getCustomProperty(String propertyName) {
        String retVal = null;
        Object obj = customProperties.get(propertyName);
        if (obj!=null) {
            // The cast holds because setCustomProperty only stores Strings.
            retVal = (String)obj;
        }
        return retVal;
    }//getCustomProperty

    
    /**
     * Returns true if updateTimestamp needs to be compared.
     * This property can be set by system property compareUpdateTimestamp.
     * If not set, the DEFAULT is TRUE as defined above.
     * 
     * @return boolean
     */
    public boolean isUpdateTimestampCompareNeeded() {
        return compareUpdateTimestamp;
    }
    
    public void listProperties(PrintWriter pw) {
        pw.println("BEGIN PROPERTIES LISTING");
        properties.list(pw);
        pw.println("END PROPERTIES LISTING");
    }

    /**
     * Main.
     * 
     * @param args command line arguments.
     */
    public static void main(String[] args) {
        // Each call to getInstance triggers a full configure the first time, so this needs
        // Environment.properties and the log4j file on the class path.
        System.out.println("Environment.getInstance().getString(LOGGER_NAME) = " +
                getInstance().getString(LOGGER_NAME));
        System.out.println("Environment.getInstance().getInt(PICK_LIST_REFRESH_INTERVAL_IN_HOURS) = " +
                getInstance().getInt(PICK_LIST_REFRESH_INTERVAL_IN_HOURS));
        System.out.println("Environment.getInstance().getBoolean(LOAD_PICK_LISTS_ON_STARTUP) = " +
                getInstance().getBoolean(LOAD_PICK_LISTS_ON_STARTUP));
    }
}//Environment

package com.ibm.account;

import com.ibm.account.config.ConfigError;
import com.ibm.account.config.ConfigException;

import org.apache.log4j.Logger;

/**
 * Singleton holding the message configuration.
 * 
 *  
 */
public class WIMessageConfig extends MessageConfig {

	/** singleton instance */
	private static WIMessageConfig _instance = null;
	
	/** Configuration error during system load? */
	public static ConfigException initializationException = null;
	
	/**
	 * Constructor
	 */
	private WIMessageConfig() throws ConfigException
	{

	}
	
	/**
	 * Get the config logger.
	 * 
	 * @return The config logger.
	 */
	protected Logger getConfigLogger()
	{
		return mLogger;
	}
    
    /**
     * Any exception encountered during initialization.  Should be null if successful.
     * 
     * @return Get the ConfigException that occurred during initialization, null if none occurred.
     */
    public static ConfigException getInitializationException() {
    	return initializationException;
    }

	/**
	 * Get an instance of WIMessageConfig.
	 * 
	 * @return The instance.
	 */
	public static WIMessageConfig getInstance()
	{
		// Returns null after tearDown and until reIPL succeeds again, so callers must check the
		// result.
		return _instance;			
	}
	
    /**
     * Static initializer that creates the singleton instance.
     */
	static {
		// Runs once, when the class is loaded. A ConfigError thrown here is an Error, so it leaves
		// class initialization and the class cannot be used afterwards.
		reIPL();
	}
    
    /**
     * Reprocess in place...sort of.
     */
    public static void reIPL() {
        try {
            // Replaces the singleton, but callers that already hold the old instance keep using
            // it.
            _instance = new WIMessageConfig();
        }
        catch (ConfigException ce) {
            System.out.println("Configuration Error!  System will fail... - " + ce);
            if (ce.origException!=null) {
                System.out.println("Original Exception - " + ce.origException);
                ce.origException.printStackTrace();
            }
            // The instance is cleared and the cause recorded before throwing, so
            // getInitializationException can still report the failure.
            _instance = null;
            initializationException = ce;
            throw new ConfigError(ce);
        }
        catch (Throwable t) {
            System.out.println("Exception during configuration!  System will fail... - " + t);
            t.printStackTrace();
            _instance = null;
            // Failures other than ConfigException are wrapped, so getInitializationException
            // always returns a ConfigException.
            initializationException = new ConfigException(t);
            throw new ConfigError(t);
        }
    }//reIPL
    
    /**
     * Tear down the object... good for unit testing.
     */
    public void tearDown() {
        // This clears the shared static instance, not just this object, so every caller sees null
        // until reIPL runs.
        _instance = null;
    }

}

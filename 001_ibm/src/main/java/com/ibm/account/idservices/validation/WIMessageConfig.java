package com.ibm.account.idservices.validation;

import org.apache.log4j.Logger;

/**
 * Singleton built by the static initializer. reIPL rebuilds it, and tearDown clears it.
 */
public class WIMessageConfig extends MessageConfig
{
	private static WIMessageConfig _instance = null; //A static member to the Singleton

	public static 	ConfigException initializationException;

	static {
		// If reIPL throws here, class initialization fails, and later uses of this class fail too.
		reIPL();
	}
	
	/**
	 * Private to prevent more than one instance of this.
	 */
	private WIMessageConfig() throws ConfigException {}

	
	/**
	 * Subclasses should implement this to return an
	 * appropriate Logger Instance to use
	 *
	 * @return Logger
	 */
	protected Logger getConfigLogger()
	  {
	    return mLogger;
	  }
	
	
	public static ConfigException getInitializationException()
	{
		return initializationException;
	}
	
	  
	/* Return the instance of the class */
	  public static WIMessageConfig getInstance(){
	    // Null after tearDown or a failed reIPL. Status.getMessage and getReturnCode then throw
	    // NullPointerException.
	    return _instance;
	  }


	  /* Reinitialize the singleton class */
	  public static void reIPL(){
	    try{
	      _instance = new WIMessageConfig();
	      return;
	    }
	    catch (ConfigException e){
	      System.out.println("Configuration Error!  System will fail... - " + e);
	      if (e.origException != null) {
	        System.out.println("Original Exception - " + e.origException);
	        e.origException.printStackTrace();
	      }
        _instance = null;
		// Recorded before throwing, so callers can inspect it later. A later successful reIPL does
		// not clear it.
		initializationException = e;
	      throw new ConfigError(e);
	    }
	    catch (Throwable t) {
	      System.out.println("Exception during configuration!  System will fail... - " + t);
	      t.printStackTrace();
        _instance = null;
		initializationException = new ConfigException(t);
	      throw new ConfigError(t);  	
	    }
	  }

	/** Tear down the message configuration.
	  * Once this method returns, getInstance() returns null.
	  */
		public void tearDown()
		{
	    // An instance method that clears the shared static. Call reIPL to rebuild.
	    _instance = null;
	  }



}

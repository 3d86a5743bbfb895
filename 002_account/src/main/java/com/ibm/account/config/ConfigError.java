package com.ibm.account.config;

/**
 * 
 * <p>
 * <b>Name:</b> ConfigError
 * </p>
 * <p>
 * <b>Description:</b> This class represents an error in the configuration data
 * or in items such as Environment files.
 * </p>
 * 
 */
public class ConfigError extends Error {

	public Throwable origException = null;

	public ConfigError()
	{
		super();
	}

	public ConfigError(String pString)
	{
		super(pString);
	}

	public ConfigError(Throwable pOrig)
	{
		// No message is passed to super, so getMessage() is null and the cause is available only
		// through origException.
		origException = pOrig;
	}

}

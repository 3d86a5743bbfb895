package com.ibm.account.idservices.validation;

/**
 * Every constructor hands its arguments unchanged to WIException, so message key, substitution and
 * cause handling live there.
 */
public class ConfigException extends WIException
{
	/**
	 * Constructor for ConfigException.
	 */
	public ConfigException()
	{
		super();
	}

	/**
	 * Constructor for ConfigException.
	 * @param arg0
	 */
	public ConfigException( String arg0 )
	{
		super( arg0 );
	}

	/**
	 * Constructor for ConfigException.
	 * @param msg
	 * @param msgKey
	 * @param subs
	 */
	public ConfigException(
		String msg,
		String msgKey,
		Object[] subs)
	{
		super(msg, msgKey, subs);
	}

	/**
	 * Constructor for ConfigException.
	 * @param msg
	 * @param msgKey
	 * @param subs
	 * @param cause
	 */
	public ConfigException(
		String msg,
		String msgKey,
		Object[] subs,
		Throwable cause)
	{
		super(msg, msgKey, subs, cause);
	}

	/**
	 * Constructor for ConfigException.
	 * @param cause
	 */
	public ConfigException(Throwable cause)
	{
		super(cause);
	}

}

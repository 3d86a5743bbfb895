/*
 * An Error built from a message, or from a cause kept in origException.
 */
package com.ibm.account.idservices.validation;

public class ConfigError extends Error
{
	public Throwable origException = null;
	
	public ConfigError( )
	{
		super();
	}
	
	public ConfigError( String message )
	{
		super( message );
	}

	public ConfigError( Throwable e )
	{
		super();
		this.origException = e;
	}
}

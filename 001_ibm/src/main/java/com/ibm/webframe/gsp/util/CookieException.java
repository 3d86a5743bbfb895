package com.ibm.webframe.gsp.util;

/**
 * The CookieException class is thrown by the CookieHelper methods
 * if the argument passed to a CookieHelper method is not in the
 * correct format (eg., a bad cookie spec).
 *
 *
 * @see CookieHelper
 * @see java.lang.RuntimeException
 * @see java.lang.Throwable
 */

public class CookieException
	extends RuntimeException
{

	/**
	* Constructor.	
	*/
	public CookieException( )
	{
		// Unchecked, so callers of generateCookieFromSpec need not declare it; parse failures
		// there arrive wrapped with their message.
		super();
	}	
	
	/**
	* Constructor takes an error string.
	* @param	errorString	A <code>String</code> message that defines this throwable exception. 
	*/
	public CookieException( String errorString )
	{
		super( errorString );
	}	
}

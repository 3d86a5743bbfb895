package com.ibm.webframe.gsp.util;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * Helper for dealing with cookies in a servlet environment.
 *
 */

public class CookieHelper
{
	private static final String COOKIE_INDICATOR = "Set-Cookie: ";
	

	// cookie spec keys
    private static final String NAME_KEY = "name";
    private static final String VALUE_KEY = "value";
    private static final String EXPIRES_KEY = "expires";
    private static final String PATH_KEY = "path";
    private static final String DOMAIN_KEY = "domain";
    private static final String SECURE_INDICATOR = "secure";


    
    // Constants for formatting the expiration time
    private static final String GMT_TIMEZONE = "GMT";
    private static final String DATE_FORMAT = "EEE, d-MM-yyyy HH:mm:ss";

	
	/**
	 * Creates a cookie for use in HTTP protocol.
	 *		@param	cookieID	  : the cookie identifier (required)
	 *		@param	cookieData	  : the data to store in cookie (required)
	 *		@param	cookiePath	  : the relative path related to this cookie (if applicable)
	 *		@param	cookieDomain  : the domain
	 *		@param	cookieMaxAge  : the max age of cookie in seconds (if applicable)
	 *		@param	cookieFlags	  : additional cookie flags (if applicable)
	 *		@return the cookie object created using input parameters.
	 *		
	 */		
    public static synchronized Cookie createCookie(	String cookieID,
													String cookieData,
													String cookiePath,
													String cookieDomain,
													String cookieMaxAge,
													String cookieFlags )

	{

		// This encode uses the platform default charset, so decoding must run under the same
		// default.
		String encodedCookieData = URLEncoder.encode( cookieData );
		Cookie servletCookie = new Cookie( cookieID, encodedCookieData );
				
		//add optional values to cookie, if they are set
		if ( cookiePath.length() != 0 )
		{
			servletCookie.setPath( cookiePath );
		}
		if ( cookieDomain.length() != 0 )
		{
			servletCookie.setDomain( cookieDomain );
		}
		// Only the exact string "secure" sets the flag.
		if ( cookieFlags.equals( "secure" ) )
		{
			servletCookie.setSecure( true );
		}
		if ( cookieMaxAge.length() != 0 )
		{
			// Must be an int number of seconds; any other text throws NumberFormatException.
			servletCookie.setMaxAge( Integer.parseInt( cookieMaxAge ) );
		}

		return servletCookie;
	}



	/**
	 * Generates a servlet cookie given a string representation of a cookie
	 *		@param	cookieSpec	  : the string representation of the cookie 
	 *		@return the cookie object
	 *	@exception	throws	a CookieException 
	 */
	public static synchronized Cookie generateCookieFromSpec( String cookieSpec ) 
		throws CookieException
	{
		String name = "";
		String value = "";
		String path = "";
		String domain = "";
		String flags = "";
		String maxAge = "";
		
		StringTokenizer tokenizer = new StringTokenizer( cookieSpec, ";" );
		
		try  
		{	
			// Each key is found by its first occurrence and the +1 skips the '='. Every field must
			// end with ';', else indexOf gives -1, substring throws, and the catch rethrows it as
			// a CookieException.
			name = cookieSpec.substring( cookieSpec.indexOf( NAME_KEY ) + NAME_KEY.length() + 1, 
										 cookieSpec.indexOf(";", cookieSpec.indexOf( NAME_KEY )));
			value = cookieSpec.substring( cookieSpec.indexOf( VALUE_KEY ) + VALUE_KEY.length() + 1, 
										  cookieSpec.indexOf(";", cookieSpec.indexOf( VALUE_KEY )));
			path = cookieSpec.indexOf( PATH_KEY ) < 0 ? "" : cookieSpec.substring( cookieSpec.indexOf( PATH_KEY ) + PATH_KEY.length() + 1, 
										 cookieSpec.indexOf(";", cookieSpec.indexOf( PATH_KEY )));
			domain = cookieSpec.indexOf( DOMAIN_KEY ) < 0 ? "" : cookieSpec.substring( cookieSpec.indexOf( DOMAIN_KEY ) + DOMAIN_KEY.length() + 1, 
										   cookieSpec.indexOf(";", cookieSpec.indexOf( DOMAIN_KEY )));

			if ( cookieSpec.indexOf( SECURE_INDICATOR ) >= 0)
			{
				flags = SECURE_INDICATOR;
			}

			// if the expiration is not included in the string, set max age to "-1"
			if (cookieSpec.indexOf(EXPIRES_KEY) < 0 )
			{
				// A missing expires field maps to -1, a session cookie. This mirrors
				// generateSpecFromCookie, which omits expires for a negative max age.
				maxAge = "-1";
			}
			else
			{
				// build time object from expires field
				DateFormat gmtFormat = new SimpleDateFormat(DATE_FORMAT);
				gmtFormat.setTimeZone(TimeZone.getTimeZone(GMT_TIMEZONE));
				// Parses the text between "expires=" and the next ';'. DateFormat.parse may stop
				// before the end of the text, so the " GMT" suffix written by
				// generateSpecFromCookie is ignored.
				Date dateObject = gmtFormat.parse(
						cookieSpec.substring(
							(cookieSpec.indexOf(EXPIRES_KEY) + 
							 EXPIRES_KEY.length() + 1 ),
							cookieSpec.indexOf(";",cookieSpec.indexOf(EXPIRES_KEY))));
				// Seconds until expiry, floored at 0 so a past date yields an already expired
				// cookie; e.g. an expiry 90,500 ms ahead gives "90".
				maxAge = Long.toString( Math.max( 0L, ( dateObject.getTime() - System.currentTimeMillis() ) / 1000 ) );
			}
		}
		catch ( Exception exception  )
		{
            throw new CookieException( "Cookie parse error -> " + exception.getMessage() );
        }

        
		// The spec holds the decoded value and createCookie encodes it again, so a spec and its
		// cookie round-trip.
		return createCookie( name, value, path, domain, maxAge, flags );

	}

	

    /**
     * Generates a string representation of a cookie
     *      @param  cookie    : servlet cookie
     *      @return the string representation of a cookie
     */

	public	static synchronized String generateSpecFromCookie ( Cookie cookie )
	{
		String cookieName = "";
		String cookieValue = "";
		String cookiePath = "";
		String cookieDomain = "";
		String cookieSpec = "";
		boolean cookieSecure = false;
		int cookieMaxAge = 0;
		int maxAge = 0;
		Date dateObject = null;
        DateFormat df = new SimpleDateFormat(DATE_FORMAT);
        df.setTimeZone(TimeZone.getTimeZone(GMT_TIMEZONE));
        
		StringBuffer isBuff = new StringBuffer();

		if ( cookie == null ) 
		{
			// A null cookie yields an empty string, without even the Set-Cookie prefix.
			return isBuff.toString();
		}
        
		isBuff.append(COOKIE_INDICATOR);

		// build the name of the cookie
		if ( (cookieName = cookie.getName()) != null ) 
		{
			isBuff.append(NAME_KEY + "=" + cookieName + "; ");
		}

		// build the value of the cookie
		if ( (cookieValue = cookie.getValue() ) !=null ) 
		{
            try
            {
			    cookieValue = URLDecoder.decode( cookieValue );
            }
            catch (Exception exception)
            {
                // just print the stack trace
                exception.printStackTrace();
            }
            
			isBuff.append(VALUE_KEY + "=" + cookieValue + "; ");
		}

		// build the expiration of the cookie from its max age
		if ( ( cookieMaxAge = cookie.getMaxAge() ) >= 0 )
		{
			// The 1000L forces long arithmetic. As an int product, cookieMaxAge * 1000 overflows
			// beyond 2,147,483 seconds, about 24 days.
			dateObject = new Date( System.currentTimeMillis() + cookieMaxAge * 1000L );
			cookieSpec = df.format( dateObject );				
					
            // Every field but secure ends in "; " because generateCookieFromSpec expects a ';'
            // after each value.
            isBuff.append(EXPIRES_KEY + "=" + cookieSpec + " " + GMT_TIMEZONE + "; ");
		}

		// build the path
		if ( (cookiePath = cookie.getPath()) != null )
		{
			isBuff.append(PATH_KEY + "=" + cookiePath + "; ");
		}

		// build the domain of the cookie
		if ( (cookieDomain = cookie.getDomain()) != null )
		{
			isBuff.append(DOMAIN_KEY + "=" + cookieDomain + "; " );
		}

		// build the secure indicator of the cookie
		if ( cookieSecure = cookie.getSecure() )
		{
			// Written last with no ';' because the parser only tests whether "secure" appears
			// anywhere.
			isBuff.append(SECURE_INDICATOR);
		}
		
		return isBuff.toString();
	}



	/**
	 * Get cookie from request given name.
	 *		@param	httpRequest	: the request containing cookies for user
	 *		@param	cookieName  : the cookieName to match
	 *		@return the matching cookie.
	 */
	public	static synchronized Cookie getCookieFromReqByName ( HttpServletRequest httpRequest, 
														   String cookieName)
	{
		Cookie cookies[] = httpRequest.getCookies();
		if (cookies == null)
		{
			// getCookies returns null when the request carries no cookies.
			return null;
		}
		for (int i=0; i<cookies.length; i++)
		{
			// The first match wins when names repeat, and a null cookieName matches nothing.
			if (cookies[i].getName().equals(cookieName))
			{
				return cookies[i];
			}
		}
		return null;   
	}
	

	/**
	 * Get cookie spec from request given name.
	 *		@param	httpRequest	  : the request containing cookies for user
	 *		@param	cookieName    : the cookieName to match
	 *		@return the cookie string representation 
	 *	@exception	throws	an Exception 
	 */
	public	static synchronized String getCookieSpecFromReqByName ( HttpServletRequest httpRequest, 
														   String cookieName)
        							throws Exception
	{
		return generateSpecFromCookie(getCookieFromReqByName(httpRequest, cookieName));
	}


	/**
	 * Get a cookie value given name
	 *		@param	httpRequest	  : the request containing cookies for user
	 *		@param	cookieName  : the cookie name to match
	 *		@return string cookie value	
	 */
	public	static synchronized String getCookieValueFromReqByName ( HttpServletRequest httpRequest, 
														   String cookieName )
	{
		String cookieValue = "";
		Cookie cookie = getCookieFromReqByName(httpRequest, cookieName);
		if (cookie != null)
		{
            try
            {
			    cookieValue = URLDecoder.decode( cookie.getValue() );
            }
            catch (Exception exception)
            {
                // just print the stack trace
                exception.printStackTrace();
            }
		}
		// Empty when the cookie is absent or its value fails to decode.
		return cookieValue;   
	}


	/**
	 * Encodes a string to be a legal cookie value by calling 
     * <code>URLEncoder.encode (String)</code>.
	 *
	 *		@param	cookieValueIn  : the cookie value to encode
	 *		@return string cookie value	
	 *
     * @see CookieHelper#decodeCookieValue
     * @see URLEncoder
     * @see javax.servlet.http.Cookie
	 */
	public	static synchronized String encodeCookieValue (   String cookieValueIn )
	{
		String cookieValue = "";

		// Convert the value passed in to a blank string if it is null
		if (cookieValueIn != null)
		{
		    // A null input yields "" rather than an encoded value.
		    cookieValue = URLEncoder.encode (cookieValueIn);
		}

        return cookieValue;   
	}


	/**
	 * Decodes a string that was encoded by calling 
     * <code>CookieHelper#encodeCookieValue</code>.
	 * 
	 *		@param	cookieValueEncoded	  : the cookie value to decode
	 *		@return string cookie value	
	 *	@exception	throws	an Exception 
	 *
     * @see CookieHelper#encodeCookieValue
     * @see URLDecoder
     * @see javax.servlet.http.Cookie
	 */
	public	static synchronized String decodeCookieValue ( String cookieValueEncoded )
        throws Exception
	{
		String cookieValue = "";
        if (cookieValueEncoded != null)
        {
        	// A null input yields "".
        	cookieValue = URLDecoder.decode(cookieValueEncoded);
        }
        return cookieValue;   
	}





}

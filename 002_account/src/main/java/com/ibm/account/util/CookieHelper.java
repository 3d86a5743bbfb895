package com.ibm.account.util;

import com.ibm.account.WIException;
import com.ibm.account.WIMessageConfig;
import com.ibm.account.config.Environment;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.w3c.tools.crypt.Md5;

/**
 * Helpers for creating, parsing, reading and validating the session
 * and permanent cookies.
 *
 */
public class CookieHelper
{
	private static final String CLASS_NAME = "CookieHelper: ";
	
	public static final double CURRENT_COOKIE_VERSION = 1.1;
	
    public static final String DELIM = "-";

    private static final String COOKIE_INDICATOR = "Set-Cookie: ";
    private static final String NAME_KEY = "name";
    private static final String VALUE_KEY = "value";
    private static final String EXPIRES_KEY = "expires";
    private static final String PATH_KEY = "path";
    private static final String DOMAIN_KEY = "domain";
    private static final String COMMENT_KEY = "comment";
    private static final String SECURE_INDICATOR = "secure";

    /**
     * Name of the cookie used for the persistent cookie.
     */
    public static final String PERMANENT_COOKIE_NAME = "IBMISP";

    /**
     * Name of the cookie used for the session cookie.
     */
    public static final String SESSION_COOKIE_NAME = "IBMISS";
    
    public static final String DEFAULT_COOKIE_DOMAIN = ".portal.example"; 
    
    private static final int ONE_YEAR_MILLISECONDS = 60 * 60 * 24 * 365; 

    private static final String DATE_FORMAT = "EEE, d-MM-yyyy HH:mm:ss";
    private static final String GMT_TIMEZONE = "GMT";

    //  logger settings
    private static Logger logger = Environment.getInstance().getLogger();
    
    static
    {
        logger.debug( "CookieValidator : static logger initialized" );
    }

    /**
     * Prevent Instantiation
     */
    private CookieHelper()
    {
        super();
    }
    
    /**
     * Create a new cookie with a name and value from the supplied arguments.
     *
     * @return The new cookie
     */
    private static Cookie createNewCookie( String serialString, String profileid ) throws WIException
    {
        Cookie newCookie = null;
        StringBuffer cookieVal = new StringBuffer();
        cookieVal.append( profileid );
        cookieVal.append( DELIM );

        // Append an MD5 hash of the value
        try
        {
        	Md5 hashAlgorithm = new Md5( profileid );
        	hashAlgorithm.getDigest();
        	cookieVal.append( hashAlgorithm.getStringDigest() );
        }
        catch ( IOException e )
        {
            logger.warn( CLASS_NAME + "createNewCookie : cannot create Md5 hash." );
            throw new WIException( CLASS_NAME + "createNewCookie", "WISE03005", new Object[] {serialString, profileid}, e );
        }
        newCookie = new Cookie( serialString, cookieVal.toString() );
        return newCookie;
    }

    
    /**
     * Creates and return a PermanentCookie based on the 
     * profile id.
     * 
     * IBMISP cookie uses the default cookie domain and is persisted
     * for a year
     * 
     * @param profileId The profile id to be added in the cookie(not Encrypted)
     * @return the new cookie
     */
    public static Cookie createNewPermCookie( String profileId) throws WIException
    {
    	String cookieSN = profileId;
    	
    	StringBuffer cookieVal = new StringBuffer();
    	cookieVal.append( cookieSN )
    			 .append( DELIM )
    			 .append( profileId );
    	
        Cookie c = createNewCookie( PERMANENT_COOKIE_NAME, cookieVal.toString() );
        c.setDomain( DEFAULT_COOKIE_DOMAIN );
        c.setPath( "/" );
        c.setMaxAge( ONE_YEAR_MILLISECONDS );
        
        logger.info(getCookieString(c));
        
        return c;
    }

    
    /**
     * Creates and return a SessionCookie based on the profileID
     * and sessionID.  The domain and path are also set based on
     * the default values.
     * 
     * IBMISS cookie uses the default cookie domain 
     * 
     * @param profileID The profile id to be added in the cookie(not Encrypted)
     * @param sessionID The session id to be added in the cookie(not Encrypted)
     * @return The new cookie
     */
    public static Cookie createNewSessionCookie(double version, String profileId, String sessionId, Date sessionTimestamp ) throws WIException
    {
    	Cookie retVal = null;
    	try
    	{
	    	String cookieSN = profileId;
	
	    	StringBuffer cookieVal = new StringBuffer();
	    	cookieVal.append( cookieSN ).append( DELIM );
	    	cookieVal.append( profileId ).append( DELIM );
	    	cookieVal.append( sessionId );
	    	
	    	if (sessionTimestamp != null)
	    	{
                if (version == CURRENT_COOKIE_VERSION)
                {
                    cookieVal.append( DELIM );
                    cookieVal.append( String.valueOf( sessionTimestamp.getTime() ) );
                }
	    	}
	    	
            retVal = createNewCookie( SESSION_COOKIE_NAME, cookieVal.toString() );
            retVal.setMaxAge( -1 );  // Make sure it expires when the browser closes
            retVal.setDomain( DEFAULT_COOKIE_DOMAIN );
            retVal.setPath( "/" );
            retVal.setComment( String.valueOf(version) );
            
            logger.info( getCookieString(retVal) );
    	}
        catch( Throwable t )
        {
            String serializedData;
            
            serializedData = new StringBuilder()
                .append( "profileId = " ).append( profileId )
                .append( ", sessionId = " ).append( sessionId )
            .toString();
            throw new WIException( CLASS_NAME + "createNewSessionCookie", "WIGN00012", new Object[] { serializedData }, t );
        }

        return retVal;
    }

    
    /**
     * Creates and return a SessionCookie based on the profileID
     * and sessionID.  The domain and path are also set based on
     * the default values.
     * 
     * IBMISS cookie uses the default cookie domain 
     * 
     * @param profileID The profile id to be added in the cookie(not Encrypted)
     * @param sessionID The session id to be added in the cookie(not Encrypted)
     * @return The new cookie
     */
    public static Cookie createNewSessionCookie( String profileId, String sessionId ) throws WIException
    {
        return createNewSessionCookie( CookieHelper.CURRENT_COOKIE_VERSION, profileId, sessionId, new Date() );
    }
    
    /**
     * Decode a cookie value.
     * 
     * @param cookieValue the cookie value
     * @return decoded cookie's value
     * @throws Exception If the value cannot be decoded
     */
    public static synchronized String decodeCookieValue( String cookieValue ) throws Exception
    {
       String decodedCookieValue = "";
       if ( cookieValue != null )
       {
           // decode cookie value so its not percent encoded.
           // Decode it using UTF-8 regardless of the container's encoding.
           decodedCookieValue = URLDecoder.decode( cookieValue, "UTF-8" );
       }
       
       return decodedCookieValue;       
    }
    
    /**
     * Encode a cookie value.
     * 
     * @param cookieValue the cookie value
     * @return encoded cookie value
     */
    public static synchronized String encodeCookieValue( String cookieValue )
    {
       String encodedCookieValue = "";
       if ( cookieValue != null )
       {
           // encode cookie value so its URL Encoded.
           // Encode it using UTF-8 regardless of the container's encoding.
           try
           {
               encodedCookieValue = URLEncoder.encode( cookieValue, "UTF-8" );
           }
           catch ( UnsupportedEncodingException e )
           {
               // we know it won't happen
           }
       }
       
       return encodedCookieValue;       
    }

    
    /**
     * Creates and return a Cookie based on a provided cookie spec.  
     * Shortened version of generateCookieFromSpec(String cookieSpec, false)
     * 
     * @param cookieSpec
     * @return the cookie
     */    
    public static Cookie generateCookieFromSpec( String cookieSpec )
    {
    	return generateCookieFromSpec( cookieSpec, false );
    }

    
    /**
     * Creates the cookie based on a provided cookie spec and encodes the value if required.
     * 
     * @param cookieSpec
     * @param encodeValue
     * @return The new cookie
     */
    public static Cookie generateCookieFromSpec( String cookieSpec, boolean encodeValue )
    {

       String cookieValue  = null;
       String cookieName   = null;
       String path         = null;
       String domain       = null;
       String secure       = null;
       String comment      = null;
       long   expires      = -1;

       int expiresIndex    = -1;

       logger.debug( CLASS_NAME + "generateCookieFromSpec: Spec value=" + cookieSpec );
       try
       {
          cookieName = cookieSpec.substring( cookieSpec.indexOf( NAME_KEY ) + NAME_KEY.length() + 1, 
                cookieSpec.indexOf( ";", cookieSpec.indexOf( NAME_KEY ) ) );

          cookieValue = cookieSpec.substring( cookieSpec.indexOf( VALUE_KEY ) + VALUE_KEY.length() + 1, 
                cookieSpec.indexOf( ";", cookieSpec.indexOf( VALUE_KEY ) ) );

          try
          {
             cookieValue = (encodeValue) ? URLEncoder.encode( cookieValue, "UTF-8" ) : cookieValue;
          }
          catch( UnsupportedEncodingException e )
          {
             //Ignore and keep the value unencoded
          }

          if ( cookieSpec.indexOf( PATH_KEY ) >= 0 )
          {
             path = cookieSpec.substring( cookieSpec.indexOf( PATH_KEY ) + PATH_KEY.length() + 1, 
                   cookieSpec.indexOf( ";", cookieSpec.indexOf( PATH_KEY ) ) );
          }

          if ( cookieSpec.indexOf( DOMAIN_KEY ) >= 0 )
          {
             domain = cookieSpec.substring( cookieSpec.indexOf( DOMAIN_KEY ) + DOMAIN_KEY.length() + 1, 
                   cookieSpec.indexOf( ";", cookieSpec.indexOf( DOMAIN_KEY ) ) );
          }

          try
          {
             if ( cookieSpec.indexOf( COMMENT_KEY ) >= 0 )
             {
                comment = cookieSpec.substring( cookieSpec.indexOf( COMMENT_KEY ) + COMMENT_KEY.length() + 1, 
                      cookieSpec.indexOf( ";", cookieSpec.indexOf( COMMENT_KEY ) ) );
             }
          }
          catch(IndexOutOfBoundsException e)
          {
          	logger.error(e);
          	comment = null;
          }

          secure = (cookieSpec.indexOf( SECURE_INDICATOR ) >= 0) ? SECURE_INDICATOR : "";

          expiresIndex = cookieSpec.indexOf( EXPIRES_KEY );
          if ( expiresIndex >= 0 )
          {
             String expiryDate = cookieSpec.substring( expiresIndex + EXPIRES_KEY.length() + 1, 
                   cookieSpec.indexOf( ";", expiresIndex ) );

             SimpleDateFormat sdf = new SimpleDateFormat( DATE_FORMAT );
             sdf.setTimeZone( TimeZone.getTimeZone( GMT_TIMEZONE ) );
             Date d = sdf.parse( expiryDate );
             expires = new Long( d.getTime() ).longValue();
             expires = (expires - (new Date()).getTime()) / 1000;
          }
          else
          {
             expires = -1;
          }
       }
       catch ( StringIndexOutOfBoundsException e )
       {
          logger.warn( CLASS_NAME + "generateCookieFromSpec: CookieSpec='" + cookieSpec + "'" );
          logger.warn( e );
       }
       catch ( ArrayIndexOutOfBoundsException e )
       {
          logger.error( CLASS_NAME + "generateCookieFromSpec: Error parsing cookie string" );
          logger.error( e );
       }
       catch ( ParseException e )
       {
          logger.error( CLASS_NAME + "generateCookieFromSpec: Error parsing date String" );
          logger.error( e );
       }

       Cookie c = null;
       if ( (cookieName != null) && (cookieValue != null) )
       {
          c = new Cookie( cookieName, cookieValue );
          c.setPath( path );
          if ( domain != null )
          {
             c.setDomain( domain );
          }

          if ( SECURE_INDICATOR.equals( secure ) )
          {
             c.setSecure( true );
          }

          c.setMaxAge( new Long( expires ).intValue() );
          if ( comment != null )
          {
          	c.setComment( comment );
          }
          
          logger.info(getCookieString(c));

       }
       return c;
    }

    
    /**
     * Creates and return a Cookie Spec based on a provided cookie.  
     * 
     * @param cookie
     * @return String value of cookie
     */
    public static String generateSpecFromCookie( Cookie cookie )
    {
       String strVal       = "";
       int    intVal       = 0;
       SimpleDateFormat sdf    = new SimpleDateFormat( DATE_FORMAT );
       sdf.setTimeZone( TimeZone.getTimeZone( GMT_TIMEZONE ) );
       StringBuffer sb         = new StringBuffer();

       if ( cookie != null )
       {
          sb.append( COOKIE_INDICATOR );

          strVal = cookie.getName();
          if ( strVal != null )
          {
             sb.append( NAME_KEY ).append( "=" ).append( strVal ).append( "; " );
          }

          strVal = cookie.getValue();
          if ( strVal != null )
          {
             try
             {
                strVal = URLDecoder.decode( strVal, "UTF8" );
             }
             catch( UnsupportedEncodingException e )
             {
                logger.error( e );
             }
             sb.append( VALUE_KEY ).append( "=" ).append( strVal ).append( "; " );
          }

          intVal = cookie.getMaxAge();
          if ( intVal >= 0 )
          {
             Date now = new Date();
             long duration = new Long( intVal ).longValue() * 1000;
             long expiry = now.getTime() + duration;
             sb.append( EXPIRES_KEY ).append( "=" ).append( sdf.format( new Date( expiry ) ) ).append( " " ).append( GMT_TIMEZONE ).append( "; " );
          }

          strVal = cookie.getPath();
          if ( strVal != null )
          {
             sb.append( PATH_KEY ).append( "=" ).append( strVal ).append( "; " );
          }

          strVal = cookie.getDomain();
          if ( strVal != null )
          {
             sb.append( DOMAIN_KEY ).append( "=" ).append( strVal ).append( "; " );
          }

          strVal = cookie.getComment();
          if ( strVal != null )
          {
             sb.append( COMMENT_KEY ).append( "=" ).append( strVal ).append( "; " );
          }
       }
       logger.info( "CookieValidator - generateSpecFromCookie: Cookie Spec = " + sb );
       return sb.toString();
    }

    
    /**
     * Returns the cookie from the request based on the cookie name
     * 
     * @return The cookie specified by cookieName, or null if not found
     */
    public static synchronized Cookie getCookieFromReqByName( HttpServletRequest req, String name )
    {
        Cookie retVal = null;
        Cookie[] cookies = req.getCookies();
        // the request carries no cookies at all
        if (cookies == null)
        {
            return retVal;
        }
        for (int i = 0; i < cookies.length; i++) 
        {
            Cookie curCookie = cookies[i];
            if (curCookie.getName().equals( name )) {
                retVal = curCookie;
                break;
            }
        }

        return retVal;
    }

    
    /**
     * Returns the serial number identifier contained within the cookie
     * 
     * @param The cookie from which to retrieve the serial number
     * @return The serial number contained within the cookie
     * @exception IllegalArgumentException If the the cookie is null
     */
    public static String getCookieSN( Cookie c )
    {
        if ( c == null ) {
            throw new IllegalArgumentException();
        }

        return getPos( c.getValue(), 0 );
    }
    

    private static String getCookieString(Cookie c)
    {
        StringBuffer cookieString = new StringBuffer();
        cookieString.append( "[Cookie: Name=" );
        cookieString.append( c.getName() );
        cookieString.append( "; Value=" );
        cookieString.append( c.getValue() );
        cookieString.append( "; Max Age=" );
        cookieString.append( c.getMaxAge() );
        
        String version = c.getComment();
        if (version != null)
        {
            cookieString.append( "; Comment=" );
            cookieString.append( version );
        }
        cookieString.append( "]" );
    	return cookieString.toString();
    }
    
    /**
     * Returns the value from the cookie in the request based on the cookie name
     * 
     * @return The value of the cookie specified by cookieName
     */
    public static synchronized String getCookieValueFromReqByName( HttpServletRequest req, String name )
    {
        String cookieValue = "";
        Cookie cookie = getCookieFromReqByName( req, name );
        if ( cookie != null )
        {
           try
           {
              // decode the cookie value.
              // Decode it using UTF-8 regardless of the container's encoding.
              cookieValue = URLDecoder.decode( cookie.getValue(), "UTF-8" );
           }
           catch ( Exception e )
           {
              logger.debug( e );
           }
        }
        return cookieValue;
    }

    
    /**
     * Returns the hash value for either a temporary or persistence cookie
     * 
     * @param The cookie from which to retrieve the hash
     * @return The hash for the cookie
     * @exception IllegalArgumentException If the the cookie is null
     */
    private static String getHash( Cookie c )
    {
    	String retVal = null;
    	
        if ( c == null ) {
            throw new IllegalArgumentException();
        }

    	if (SESSION_COOKIE_NAME.equals( c.getName() ) )
    	{
        	retVal = getPos( c.getValue(), 4 );
    	}
    	else if (PERMANENT_COOKIE_NAME.equals( c.getName() ))
    	{
        	retVal = getPos( c.getValue(), 2 );
    	}

        return retVal;
    } 

    
    /**
     * Returns the token at the given position of a value split on DELIM
     * 
     * @return The token, or null if there are fewer tokens
     */
    private static String getPos( String value, int position )
    {
        String retVal = null;
        
        StringTokenizer tokenizer = new StringTokenizer( value, DELIM, false );
        int tokenCount = tokenizer.countTokens();
        for (int i = 0; i < tokenCount; i++) {
            String token = tokenizer.nextToken();
            if (i == position) {
                retVal = token;
                break;
            }
        }
        
        return retVal;
    }   
    

    /**
     * Returns the profile ID for either a temporary or persistence cookie
     * 
     * @param The cookie from which to retrieve the profile ID
     * @return The profile ID for the cookie
     * @exception IllegalArgumentException If the the cookie is null
     */
    public static String getProfileId( Cookie c )
    {
        if ( c == null ) {
            throw new IllegalArgumentException();
        }

        return getPos( c.getValue(), 1 );
    }    
    

    /**
     * Returns the timestamp for a session cookie
     * 
     * @param The cookie from which to retrieve the timestamp
     * @return The timestamp for the cookie or null if not a session cookie
     * @exception IllegalArgumentException If the the cookie is null
     */
    public static Date getTimestamp( Cookie c )
    {
        if ( c == null ) {
            throw new IllegalArgumentException();
        }

        Date retVal = null;
        
        // verify that this is a session cookie
        String timestamp = null;
        try
        {
	    	if (SESSION_COOKIE_NAME.equals( c.getName() ) )
	    	{
	    		// Generate the timestamp
	            timestamp = getPos( c.getValue(), 3 );
	    		retVal = new Date( new Long( timestamp ).longValue() );
	    	}
	    }
        catch( NumberFormatException nfe )
        {
        	logger.error( "CookieHelperOld.getTimestamp: timestamp value not valid (" + timestamp + ")" );
        	logger.error( nfe );
        }

        return retVal;
    } 
    
    
    /**
     * Returns the visitId for a session cookie
     * 
     * @param The cookie from which to retrieve the visitId
     * @return The visitId for the cookie or null if not a session cookie
     * @exception IllegalArgumentException If the the cookie is null
     */
    public static String getVisitId( Cookie c )
    {
    	String retVal = null;
    	
        if ( c == null ) {
            throw new IllegalArgumentException();
        }

    	if (SESSION_COOKIE_NAME.equals( c.getName() ) )
    	{
        	retVal = getPos( c.getValue(), 2 );
    	}

        return retVal;

    }    
    

    /**
     * This method will take a cookie as a parameter and throw an exception if
     * the cookie is deemed to be invalid
     * @param the cookie to be validated
     * @throws WIException if there is a problem with the validation of the
     *         incoming cookie
     */
    public static void validate( Cookie c ) throws WIException
    {
    	final int IDFIELD_LENGTH = 32;

    	if (c == null)
    	{
    		logger.warn( CLASS_NAME + "validate: Passed cookie is null" );
    	}
    	else
    	{
	        try
	        {
	            String serial = null;
	            String profileid = null;
	            String session = null;
	            Date timestamp = null;
	            String hash = null;
	            
	            // Extract the information from the cookie
	            serial = getCookieSN( c );
	            profileid = getProfileId( c );
	            session = getVisitId( c );
	            timestamp = getTimestamp( c );
	            hash = getHash( c );
	            
	            /*
	             * No session, timestamp or hash field: there is no hash to check
	             */
	            if (session == null && timestamp == null && hash == null)
	            {
	            	throw new WIException( CLASS_NAME + "validate", "WIGN00012", new Object[] {"hash == null"} );
	            }
	
	            /*
	             * Validate the serial number
	             */
	            if ( serial == null )
	            {
	            	throw new WIException( CLASS_NAME + "validate", "WIGN00012", new Object[] {"serial == null"} );
	            }
	            else if ( (!"0".equals( serial )) && (serial.length() != IDFIELD_LENGTH))
	            {
	            	throw new WIException( CLASS_NAME + "validate", "WIGN00012", new Object[] {"(!serial.equals(\" 0 \") && serial.length() != 32)"} );
	            }
	     
	            /*
	             * Validate the profile id
	             */
	            if ( profileid == null )
	            {
	            	throw new WIException( CLASS_NAME + "validate", "WIGN00012", new Object[] {"profileid == null"} );
	            }
	            else if ( ( !"0".equals( profileid )) && (profileid.length() != IDFIELD_LENGTH))
	            {
	            	throw new WIException( CLASS_NAME + "validate", "WIGN00012", new Object[] {"!profileid.equals(\" 0 \") && profileid.length() != 32"} );
	            }
	            
	            /*
	             * Validate the serialNumber and profileId digest
	             */
	            if (PERMANENT_COOKIE_NAME.equals( c.getName() ) )
	            {
	            	Md5 md5 = new Md5( serial + DELIM + profileid );
		        	md5.getDigest();
		        	if (!hash.equals( md5.getStringDigest() ))
	                {
		        		throw new WIException( CLASS_NAME + "validate", "WIGN00012", new Object[] {"!hash.equals(md5.getStringDigest())"} );
	                }
	            }
	        	else if (SESSION_COOKIE_NAME.equals( c.getName() ) )
	            {
	            	if (hash == null || timestamp == null)
	            	{
	            		throw new WIException( CLASS_NAME + "validate", "WIGN00012", new Object[] {"hash == null || timestamp == null"} );
	            	}
	            	Md5 md5 = new Md5( serial + DELIM + profileid + DELIM + session + DELIM + timestamp.getTime() );
		        	md5.getDigest();
		        	if (!hash.equals( md5.getStringDigest() ))
	                {
	            		throw new WIException( CLASS_NAME + "validate", "WIGN00012", new Object[] {"!hash.equals(md5.getStringDigest())"} );
	                }
	            }
	            else
	            {
	        		throw new WIException( CLASS_NAME + "validate", "WIGN00012", null );
	            }
	
	        }
	        catch ( IOException ioe )
	        {
	            logger.error( ioe );
	            throw new WIException( CLASS_NAME + "validate", "WISE03005", null );
	        }
	        catch ( WIException wie )
	        {
	            logger.error( WIMessageConfig.getInstance().getMessageCatalog().getMessage( wie.messageId, wie.messageParams ) );
	        	throw wie;
	        }
    	}
    }
    
}

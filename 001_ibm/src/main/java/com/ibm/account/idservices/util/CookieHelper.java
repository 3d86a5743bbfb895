/*
 * Builds, parses and checks two cookies that carry a profile identity: a permanent cookie kept for
 * a year and a cookie that lasts for the browser session. createNewCookie gives each a
 * dash-separated value whose last field is an MD5 digest of the fields before it. The getters
 * split a value back into fields by position through getPos, and validate rebuilds the digest
 * input from those fields and compares. generateCookieFromSpec and generateSpecFromCookie convert
 * between Cookie objects and "key=value; " text, and the writer ends every field with "; " so the
 * reader can find it. Apart from constants the class holds only the shared logger, and its private
 * constructor keeps it from being instantiated elsewhere.
 */
package com.ibm.account.idservices.util;

import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.validation.WIException;
import com.ibm.account.idservices.validation.WIMessageConfig;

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

public class CookieHelper
{

	private static final String CLASS_NAME = "CookieHelper: ";

	/**
	 * Prefix that generateSpecFromCookie puts before the first field; generateCookieFromSpec does
	 * not look for it, since it searches for each key by name.
	 */
	private static final String COOKIE_INDICATOR = "Set-Cookie: ";
	private static final String NAME_KEY = "name";
	private static final String VALUE_KEY = "value";
	private static final String EXPIRES_KEY = "expires";
	private static final String PATH_KEY = "path";
	private static final String DOMAIN_KEY = "domain";
	private static final String COMMENT_KEY = "comment";
	private static final String SECURE_INDICATOR = "secure";
	private static final String GMT_TIMEZONE = "GMT";
	/**
	 * Numeric day-month-year with no zone text; both spec methods set the formatter to GMT, so the
	 * clock time in a spec is read as GMT.
	 */
	private static final String DATE_FORMAT = "EEE, d-MM-yyyy HH:mm:ss";
	/**
	 * Passed to setMaxAge, which counts seconds: 60*60*24*365 = 31,536,000 seconds, or 365 days.
	 */
	private static final int ONE_YEAR_MILLISECONDS = 60 * 60 *24 * 365;

	/**
	 * Field separator inside cookie values; getPos splits on it, so a "-" inside an id moves every
	 * later field one position.
	 */
	public static final String DELIM = "-";

	public final static String PERMANENT_COOKIE_NAME = "IBMISP";
	public final static String SESSION_COOKIE_NAME = "IBMISS";
	public final static String DEFAULT_COOKIE_DOMAIN = ".ibm.com";
	/**
	 * Written into the session cookie's comment as "1.1"; createNewSessionCookie adds the
	 * timestamp field only for this version.
	 */
	public final static double CURRENT_COOKIE_VERSION = 1.1;

	private static Logger logger = IDSEnvironment.getInstance().getLogger();

	static {
		logger.debug("CookieValidator : static logger initialized");
	}

	private CookieHelper()
	{
	}

	/**
	 * Matches names exactly and returns the first match; returns null both when the request has no
	 * cookies and when none has this name.
	 */
	public static synchronized Cookie getCookieFromReqByName(
		HttpServletRequest req, String name)
	{
		Cookie[] cookies = req.getCookies();
		// the request carries no cookies at all
		if (cookies == null)
		{
			return null;
		}
		for (int i = 0; i < cookies.length; i++)
		{
			Cookie c = cookies[i];
			if (c.getName().equals(name))
			{
				return c;
			}
		}
		return null;
	}

	/**
	 * Returns "" when the cookie is absent. If decoding throws, the stack trace is printed and the
	 * raw, undecoded value is returned instead.
	 */
	public static synchronized String getCookieValueFromReqByName(
		HttpServletRequest req,
		String name)
	{
		String cookieString = "";
		Cookie cookie = getCookieFromReqByName(req, name);
		if (cookie != null)
		{
			try
			{
				cookieString = cookie.getValue();
				cookieString = URLDecoder.decode(cookieString);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return cookieString;
	}

	/**
	 * A null input gives "" rather than null, so callers can append the result directly.
	 */
	public static synchronized String encodeCookieValue(String stringToEncode)
	{
		String retval = "";
		if (stringToEncode != null)
		{
			retval = URLEncoder.encode(stringToEncode);
		}
		return retval;
	}

	/**
	 * Null gives "", as in encodeCookieValue.
	 */
	public static synchronized String decodeCookieValue(String stringToDecode)
		throws Exception
	{
		String retval = "";
		if (stringToDecode != null)
		{
			retval = URLDecoder.decode(stringToDecode);
		}
		return retval;
	}

	private static Cookie createNewCookie(String cookiename, String value)
		throws WIException
	{
		String hash = null;
		Cookie newCookie = null;
		StringBuffer sb = new StringBuffer();
		// The digest covers only the incoming value, not the delimiter; validate rebuilds exactly
		// this text from the parsed fields to check it.
		sb.append(value).append(DELIM);
		try
		{
			Md5 md5 = new Md5(value);
			// Computes the digest before its string form is read on the next line.
			md5.getDigest();
			hash = md5.getStringDigest();
			sb.append(hash);
		}
		catch (IOException e)
		{
			logger.warn("CookieValidator - createNewCookie : cannot create Md5 hash");
			throw new WIException(
				CLASS_NAME + "createNewCookie",
				"WISE03005",
				new Object[] { cookiename, value },
				e);
		}
		// Final value is "<value>-<digest>", so the digest is always the last field.
		newCookie = new Cookie(cookiename, sb.toString());
		return newCookie;

	}

	/**
	 * Create a new permanent cookie from the specified id.
	 *
	 * @param id base id
	 */
	public static Cookie createNewPermCookie(String id) throws WIException
	{
		String ccid = id;
		StringBuffer cookiestr = new StringBuffer();

		// ccid is the same id, so the value is "id-id"; for id "0" it becomes "0-0-<digest of
		// '0-0'>", which getPos reads as serial, profile id and hash at positions 0, 1 and 2.
		cookiestr.append(ccid + DELIM + id);
		Cookie cookie = createNewCookie(PERMANENT_COOKIE_NAME, cookiestr.toString());
		cookie.setDomain(DEFAULT_COOKIE_DOMAIN);
		cookie.setPath("/");
		cookie.setMaxAge(ONE_YEAR_MILLISECONDS);
		// log the value of the cookie to Info.
		logger.info(getCookieString(cookie));

		return cookie;
	}

	/**
	 * Text used only for the info log; it includes the full value and digest.
	 */
	private static String getCookieString(Cookie cookie){
		StringBuffer cookieBuffer = new StringBuffer();
		cookieBuffer.append("[Cookie: ");
		cookieBuffer.append("Name="+cookie.getName());
		cookieBuffer.append("; Value="+cookie.getValue());
		cookieBuffer.append("; Max Age="+cookie.getMaxAge());
		String comment = cookie.getComment();
		if(comment != null){
			cookieBuffer.append("; Comment="+comment);
		}
		cookieBuffer.append("]");
		return cookieBuffer.toString();

	}

	/**
	 * Create a new session cookie from the specified id.
	 *
	 * @param id base id
	 */
	public static Cookie createNewSessionCookie(
		String id,
		String sessionId)
		throws WIException
	{
		// Stamps the current time so the cookie carries the timestamp field that validate requires
		// for session cookies.
		return createNewSessionCookie(
			CURRENT_COOKIE_VERSION,
			id,
			sessionId,
			new Date());
	}

	/**
	 * Create a new session cookie from the specified id.
	 *
	 * @param id base id
	 */
	public static Cookie createNewSessionCookie(
		double version,
		String id,
		String sessionId, 
    Date initialTime)
		throws WIException
	{
		try
		{
			String ccid = id;
			StringBuffer cookiestr = new StringBuffer();
			// Fields are serial, profile id, session id, then, for version 1.1, the creation time
			// in milliseconds; createNewCookie appends the hash as field 4.
			String concatString =
				ccid + DELIM + id + DELIM + sessionId;
			// only version 1.1 cookies carry the creation time in milliseconds
			if ((initialTime != null) &&(version == 1.1))
				concatString = concatString.concat(DELIM).concat(String.valueOf(initialTime.getTime()));
			cookiestr.append(concatString);
			Cookie cookie = createNewCookie(SESSION_COOKIE_NAME, cookiestr.toString());
			// A negative max age keeps the cookie only for the browser session.
			cookie.setMaxAge(-1);
			cookie.setDomain(DEFAULT_COOKIE_DOMAIN);
			cookie.setPath("/");
			// The comment records the version, so "1.1" travels with the cookie and survives
			// generateSpecFromCookie.
			cookie.setComment(String.valueOf(version));

			// log the value of the cookie to Info.
			logger.info(getCookieString(cookie));

			return cookie;
		}
		catch (Throwable lThrowable)
		{
			// Throwable is caught, so a WIException from createNewCookie is also rewrapped under
			// this message id with the ids as context.
			throw new WIException(
				CLASS_NAME + "createNewSessionCookie",
				"WIGN00012",
				new Object[] { "profileId = "
					+ id
					+ ", sessionId = "
					+ sessionId },
				lThrowable);
		}
	}

	/**
	 * Generate an HTTP cookie from a set-cookie spec.
	 * <p>
	 * The specification is in the format:<br>
	 *   &nbsp;<code>name=value; [expires=date; path=path;] [domain=domain; secure]</code>
	 * @param cookieSpec the set-cookie string to be parsed into the resulting cookie.
	 * @return the generated cookie
	 */
	public static Cookie generateCookieFromSpec(String cookieSpec)
	{
		return generateCookieFromSpec(cookieSpec, false);
	}

	/**
	 * Generate an HTTP cookie from a set-cookie spec.
	 * <p>
	 * The specification is in the format:<br>
	 *   &nbsp;<code>name=value; [expires=date; path=path;] [domain=domain; secure]</code>
	 * @param cookieSpec The set-cookie string to be parsed into the resulting cookie.
	 * @param urlEncode true if the cookie value should be URLEncoded, false otherwise
	 * @return The generated cookie, or null if name and value could not be parsed.
	 * Parsing errors are logged, not thrown.
	 */
	public static Cookie generateCookieFromSpec(
		String cookieSpec,
		boolean urlEncode)
	{
		String name = null;
		String value = null;
		String path = null;
		String domain = null;
		String secure = null;
		String comment = null;
		// -1 stays in effect when no expiry is given or when parsing fails before the expiry is
		// read.
		long maxage = -1;
		Cookie cookie = null;

		logger.debug("CookieValidator - generateCookieFromSpec: Spec value="+cookieSpec);

		try
		{
			// Each field is read from just after "key=" to the first ";" after the key. For
			// "name=A; value=B; path=/;" name runs from index 5 to the ";" at 6 ("A"), value from
			// 14 to 15 ("B"), path from 22 to 23 ("/").
			name =
				cookieSpec.substring(
					cookieSpec.indexOf(NAME_KEY)
						+ (NAME_KEY.length() + 1),
					cookieSpec.indexOf(";", cookieSpec.indexOf(NAME_KEY)));

			// A missing key or missing ";" makes substring throw StringIndexOutOfBoundsException;
			// the outer handler logs it, and any field not yet read keeps its default. A null spec
			// is not caught.
			value =
				cookieSpec.substring(
					cookieSpec.indexOf(VALUE_KEY)
						+ (VALUE_KEY.length() + 1),
					cookieSpec.indexOf(";", cookieSpec.indexOf(VALUE_KEY)));

			// urlEncode iff specified
			if(urlEncode){
				// Encoding happens after parsing, so the ";" search is done on the raw text.
				value = URLEncoder.encode(value);
			}

			if (cookieSpec.indexOf(PATH_KEY) >= 0)
			{
				path =
					cookieSpec.substring(
						cookieSpec.indexOf(PATH_KEY)
							+ (PATH_KEY.length() + 1),
						cookieSpec.indexOf(";", cookieSpec.indexOf(PATH_KEY)));
			}

			if (cookieSpec.indexOf(DOMAIN_KEY) >= 0)
			{
				domain =
					cookieSpec.substring(
						cookieSpec.indexOf(DOMAIN_KEY)
							+ (DOMAIN_KEY.length() + 1),
						cookieSpec.indexOf(";", cookieSpec.indexOf(DOMAIN_KEY)));
			}

			// Comment errors are caught here, so a bad comment sets only comment to null and
			// parsing continues with secure and expires.
			try
			{
				if (cookieSpec.indexOf(COMMENT_KEY) >= 0)
				{
					comment =
						cookieSpec.substring(
							cookieSpec.indexOf(COMMENT_KEY)
								+ (COMMENT_KEY.length() + 1),
							cookieSpec.indexOf(";", cookieSpec.indexOf(COMMENT_KEY)));
				}
			}
			catch (IndexOutOfBoundsException iobe)
			{
				logger.error(iobe);
				comment = null;
			}

			// Any occurrence of "secure" anywhere in the spec marks the cookie secure.
			if ((cookieSpec.indexOf(SECURE_INDICATOR)) >= 0){
				secure = SECURE_INDICATOR;
			}
			else{
				secure = "";
			}

			int expStart = cookieSpec.indexOf(EXPIRES_KEY);
			if (expStart >= 0)
			{
				String expires =
					cookieSpec.substring(
						expStart + (EXPIRES_KEY.length() + 1),
						cookieSpec.indexOf(";", expStart));

				SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
				sdf.setTimeZone(TimeZone.getTimeZone(GMT_TIMEZONE));
				// DateFormat.parse stops after the pattern, so the trailing " GMT" that
				// generateSpecFromCookie writes after the date is ignored.
				Date ce = sdf.parse(expires);
				// cookie expiry in seconds
				maxage = new Long(ce.getTime()).longValue();
				maxage -= ((new Date()).getTime());
				maxage = maxage / 1000;
			}
			else
			{
				maxage = -1;
			}

		}
		catch (StringIndexOutOfBoundsException eio)
		{
			logger.warn("CookieValidator - generateCookieFromSpec: CookieSpec='"+ cookieSpec+ "'");
			logger.warn(eio);

		}
		catch (ArrayIndexOutOfBoundsException ea)
		{
			logger.error("CookieValidator - generateCookieFromSpec: Error parsing cookie string"); 

			logger.error(ea);

		}
		catch (ParseException pex)
		{
			logger.error("CookieValidator - generateCookieFromSpec: Error parsing date String");
			logger.error(pex);
		}

		// A cookie is built only if both name and value were parsed; if parsing failed after them,
		// it is still built with the defaults for the rest.
		if ((name != null) && (value != null))
		{
			cookie = new Cookie(name, value);
			cookie.setPath(path);
			if (domain != null)
				cookie.setDomain(domain);
			if (SECURE_INDICATOR.equals(secure))
			{
				cookie.setSecure(true);
			}

			// The long is narrowed to int for setMaxAge.
			cookie.setMaxAge(new Long(maxage).intValue());

			if (comment != null)
			{
				cookie.setComment(comment);
			}

			// log the value of the cookie to Info.
			logger.info(getCookieString(cookie));

		}

		return cookie;

	}

	/**
	 * Returns "" for a null cookie, otherwise "Set-Cookie: " followed by each non-null field as
	 * "key=value; ", the layout generateCookieFromSpec reads back.
	 */
	public static String generateSpecFromCookie(Cookie cookie)
	{
		String retSpec = "";
		int seconds = 0;

		SimpleDateFormat cookieDateFormat = new SimpleDateFormat(DATE_FORMAT);
		cookieDateFormat.setTimeZone(TimeZone.getTimeZone(GMT_TIMEZONE));
		StringBuffer lCookieSpecBuffer = new StringBuffer();
		if (cookie != null)
		{
			lCookieSpecBuffer.append(COOKIE_INDICATOR);

			String name = cookie.getName();
			if (name != null)
			{
				lCookieSpecBuffer.append(NAME_KEY+"="+name+";"+" ");
			}

			String value = cookie.getValue();
			if (value != null)
			{
				try{
					// The value is written decoded; generateCookieFromSpec(spec, true) encodes it
					// again on the way back in.
					value = URLDecoder.decode(value, "UTF8");
				}
				catch(UnsupportedEncodingException e){
					logger.error(e);
				}
				lCookieSpecBuffer.append(VALUE_KEY+"="+value+";"+" ");

			}

			seconds = cookie.getMaxAge();
			// A negative max age, as on session cookies, writes no expires field, so the spec read
			// back keeps -1.
			if (seconds >= 0)
			{
				Date today = new Date();
				// Multiplying in long avoids int overflow: a year of seconds times 1000 is about
				// 3.15e10, beyond the int range.
				long ms = new Long(seconds).longValue();
				ms *= 1000;
				ms += today.getTime();

				lCookieSpecBuffer.append(EXPIRES_KEY+"="+cookieDateFormat.format(new Date(ms))+
					" "+GMT_TIMEZONE+";"+" ");
			}

			String path = cookie.getPath();
			if (path != null)
			{
				lCookieSpecBuffer.append(PATH_KEY+"="+path+";"+" ");

			}

			String domain = cookie.getDomain();
			if (domain != null)
			{
				lCookieSpecBuffer.append(DOMAIN_KEY+"="+domain+";"+" ");

			}

			String comment = cookie.getComment();
			if (comment != null)
			{
				lCookieSpecBuffer.append(COMMENT_KEY+"="+comment+";"+" ");

			}

		} // if(cookie!=null)




		logger.info("CookieValidator - generateSpecFromCookie: Cookie Spec = "+ lCookieSpecBuffer);

		// Convert the String Buffer to String
		retSpec = lCookieSpecBuffer.toString();
		return retSpec;
	}

	public static String getCookieSN(Cookie cookie)
	{
		if (cookie == null)
		{
			throw new IllegalArgumentException();
		}

		// Position 0 of the dash-separated value; both cookie kinds start with the serial.
		return getPos(cookie.getValue(), 0);
	}

	/**
	 * Get profile id from cookie value.
	 */
	public static String getProfileId(Cookie cookie)
	{
		if (cookie == null)
		{
			throw new IllegalArgumentException();
		}

		// Position 1 in both cookie kinds.
		return getPos(cookie.getValue(), 1);
	}

	/**
	 * Get session id from session cookie value.
	 */
	public static String getVisitId(Cookie cookie)
	{
		if (cookie == null)
		{
			throw new IllegalArgumentException();
		}

		if (SESSION_COOKIE_NAME.equals(cookie.getName()))
		{
			// Only session cookies have a session id, at position 2; any other name gives null.
			return getPos(cookie.getValue(), 2);
		}
		return null;
	}

	/**
	 * Get creation time from session cookie value.
	 */
	public static Date getTimestamp(Cookie cookie)
	{
		if (cookie == null)
		{
			throw new IllegalArgumentException();
		}

		String timeStamp = null;
		try
		{
			if (SESSION_COOKIE_NAME.equals(cookie.getName()))
			{
				// If the field is absent, timeStamp is null and the Long constructor throws
				// NumberFormatException, which is caught below, so the method returns null.
				timeStamp = getPos(cookie.getValue(), 3);
				return new Date(new Long(timeStamp).longValue());
			}
		}
		catch (NumberFormatException e)
		{
			logger.error("CookieHelper.getTimestamp: timestamp value not valid (" + timeStamp +")");
			logger.error(e);
		}
		return null;
	}

	/**
	 * Get hash from session or permanent cookie value.
	 */
	private static String getHash(Cookie cookie)
	{
		if (cookie == null)
		{
			throw new IllegalArgumentException();
		}

		// The hash is the last field: position 4 in a session cookie (serial, profile, visit,
		// time, hash), position 2 in a permanent one.
		if (SESSION_COOKIE_NAME.equals(cookie.getName()))
		{
			return getPos(cookie.getValue(), 4);
		}
		else if (PERMANENT_COOKIE_NAME.equals(cookie.getName()))
		{
			return getPos(cookie.getValue(), 2);
		}
		return null;
	}

	private static String getPos(String in, int pos)
	{
		// With returnDelims false, runs of "-" count as one separator and empty fields are
		// skipped, so "a--b" gives tokens "a" and "b".
		StringTokenizer tokenizer = new StringTokenizer(in, DELIM, false);
		int numTokens = tokenizer.countTokens();
		for (int i = 0; i < numTokens; i++)
		{
			String tok = tokenizer.nextToken();
			if (i == pos)
			{
				return tok;
			}
		}
		// Reached when the value has pos or fewer tokens.
		return null;
	}

	/**
	 * Validate a permanent or session cookie.
	 */
	public static void validate(Cookie c) throws WIException
	{
		Md5 md5;

		if (c == null)
		{
			logger.warn("CookieValidator - validate: Passed cookie is null");
			// A null cookie is logged and accepted without an exception.
			return;
		}

		String serial, visitid, profileid, digest;
		Date creationTime;

		try
		{
			digest = null;
			serial = getCookieSN(c);
			profileid = getProfileId(c);
			visitid = getVisitId(c);
			creationTime = getTimestamp(c);
			digest = getHash(c);

			// if only two components, this is a null authentication: there is no hash to check
			if ((null == visitid) && (null == creationTime) && (null == digest))
			{
				// For a permanent cookie visitid and creationTime are always null, so this fires
				// whenever it has no hash field; any name other than the two known cookies also
				// lands here.
				throw new WIException(
					CLASS_NAME + "validate",
					"WIGN00012",
					new Object[] { "hash == null" });
			}
			if (serial == null)
			{
				throw new WIException(
					CLASS_NAME + "validate",
					"WIGN00012",
					new Object[] { "serial == null" });
			}
			else if (
				serial.equals("0") == false && serial.length() != 32)
				{
				// Serial must be "0" or exactly 32 characters.
				throw new WIException(
					CLASS_NAME + "validate",
					"WIGN00012",
					new Object[] {
						"(!serial.equals(\" 0 \") && serial.length() != 32)" });
			}
			else if (profileid == null)
			{
				throw new WIException(
					CLASS_NAME + "validate",
					"WIGN00012",
					new Object[] { "profileid == null" });
			}
			else if (profileid.equals("0") == false && profileid.length() != 32)
				{
				// Same length rule as for the serial.
				throw new WIException(
					CLASS_NAME + "validate",
					"WIGN00012",
					new Object[] {
						"!profileid.equals(\" 0 \") && profileid.length() != 32" });
			}
			else if (PERMANENT_COOKIE_NAME.equals(c.getName()))
			{
				// The digest here is non-null, since a null one with the other two fields null was
				// rejected above. The input matches the "id-id" text createNewPermCookie hashed.
				md5 = new Md5(serial + DELIM + profileid);
				md5.getDigest();
				if (digest.equals(md5.getStringDigest()) == false)
				{
					throw new WIException(
						CLASS_NAME + "validate",
						"WIGN00012",
						new Object[] { "!hash.equals(md5.getStringDigest())" });
				}
			}
			else if (SESSION_COOKIE_NAME.equals(c.getName()))
			{
				// A session cookie created with a version other than 1.1 has no time field; its
				// hash then sits at position 3, fails to parse as a time, and is rejected here.
				if ((creationTime == null) || (digest == null))
				{
					throw new WIException(
						CLASS_NAME + "validate",
						"WIGN00012",
						new Object[] { "creationTime == null || hash == null" });
				}
				// Rebuilds the pre-hash text of createNewSessionCookie; getTime returns the same
				// milliseconds that were written, so the digests match for an unaltered cookie.
				md5 =
					new Md5(
						serial
							+ DELIM
							+ profileid
							+ DELIM
							+ visitid
							+ DELIM
							+ creationTime.getTime());
				md5.getDigest();
				if (digest.equals(md5.getStringDigest()) == false)
				{
					throw new WIException(
						CLASS_NAME + "validate",
						"WIGN00012",
						new Object[] { "!hash.equals(md5.getStringDigest())" });
				}
			}
			else
			{
				// Reached for a cookie with another name whose value still yielded a serial, a
				// profile id and a hash.
				throw new WIException(CLASS_NAME + "validate", "WIGN00012", null);
			}

		}
		catch (IOException io)
		{
			logger.error(io);
			// IOException here comes from the Md5 calls and is reported with the same message id
			// createNewCookie uses.
			throw new WIException(CLASS_NAME + "validate", "WISE03005", null);
		}
		catch (WIException e)
		{
			// Every rejection is logged through the message catalog with its parameters and then
			// rethrown unchanged to the caller.
			logger.error(WIMessageConfig.getInstance().getMessageCatalog().getMessage
				(e.messageId, e.messageParams, null));
			throw e;
		}

	}

}

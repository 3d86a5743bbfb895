/*
 * Builds, parses and checks the permanent and session cookies, whose values are dash-joined
 * identifier fields followed by an Md5 digest of those fields. The static factories join the
 * identifiers, and createNewCookie appends DELIM plus the digest of that joined text before the
 * domain, path and lifetime are set. A validator built from a received cookie splits its value on
 * DELIM, picks a layout by token count, fills its fields, and recomputes the digest over the same
 * fields to detect altered values. Other static helpers find a cookie in a request, URL-encode or
 * decode values, and convert between Cookie objects and "Set-Cookie: name=...; value=...;" spec
 * strings.
 */
package com.ibm.account.idservices.soap.client;

import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.validation.WIException;
import com.ibm.account.idservices.validation.WIMessageConfig;
import com.ibm.account.idservices.validation.WIRuntimeException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.w3c.tools.crypt.Md5;

/**
 * WISED
 * <p><b>Creates and validates the permanent and session cookies.</b></p>
 * <p>
 */
public class CookieValidator {

  /**
   * Prefix placed before the method name in each WIException and WIRuntimeException built here.
   */
  private static final String CLASS_NAME = "DataSourceManager: ";
  /**
   * Written at the start of every spec from a non-null cookie by generateSpecFromCookie;
   * generateCookieFromSpec does not look for it.
   */
  private static final String COOKIE_INDICATOR =  "Set-Cookie: ";
  /**
   * Each key is located with indexOf, and its value is read from one character past the key
   * (skipping the '=') up to the next ';', so every valued entry in a spec must end with ';'.
   */
  private static final String NAME_KEY = "name";
  private static final String VALUE_KEY = "value";
  private static final String EXPIRES_KEY = "expires";
  private static final String PATH_KEY = "path";
  private static final String DOMAIN_KEY = "domain";
  private static final String COMMENT_KEY = "comment";
  /**
   * Carries no value: its presence anywhere in a spec turns on the secure flag, and
   * generateSpecFromCookie writes it last with no trailing ';'.
   */
  private static final String SECURE_INDICATOR = "secure";

  private static final String GMT_TIMEZONE = "GMT";
  /**
   * Pattern for the expires entry; generateSpecFromCookie appends " GMT" after it, and both
   * methods set the GMT zone on the format explicitly.
   */
  private static final String DATE_FORMAT = "EEE, d-MM-yyyy HH:mm:ss";

  /** delimiter used to separate items in cookie value */
  public static final String DELIM = "-";

  /** constant for permanent cookie */
  public static final String PERMANENT_COOKIE_NAME = "IBMISP";
  /** constant for session cookie */
  public static final String SESSION_COOKIE_NAME = "IBMISS";
  /** constant for Default Domain */
  public static final String DEFAULT_COOKIE_DOMAIN = ".company.example";

  /** Version of the Session Cookie - 1.1 includes profile timestamp*/
  public static final double CURRENT_COOKIE_VERSION = 1.1;


  /**
   * The identifier fields are filled by validate from the token layout or set through the setters;
   * _visitId stays null for 2- and 3-token cookies.
   */
  private String _cookieSN;
  private String _profileId;
  private String _visitId = null;
  /**
   * Zero means no timestamp: validate then leaves it out of the digested text and getTimestamp
   * returns null.
   */
  private long _timestamp = 0;
  private String _hash;

  /**
   * Shared by all instances and static methods; the cast reaches the debug method declared on
   * log4j's Category.
   */
  private static Logger logger = IDSEnvironment.getInstance().getLogger();
  static {
    ((Category)logger).debug("CookieValidator : static logger initialized");
  }

  /**
   * Constructors
   */
  public CookieValidator() {
  }

  /**
   * Parses and checks the cookie at construction; a null cookie leaves all fields unset without
   * throwing, while an unknown layout, a bad identifier length or a digest mismatch throws
   * WIException.
   */
  public CookieValidator(Cookie cookie) throws WIException {
    this.validate(cookie);
  }

  /**
   * Returns the first cookie whose name equals cookieName, or null when the request carries no
   * cookies or none match.
   */
  public static synchronized Cookie getCookieFromReqByName(HttpServletRequest req, String cookieName) {
    Cookie cookie=null;
    Cookie[] proxiedCookies = req.getCookies(); //this is the proxied cookies
    if (proxiedCookies == null) {
      return null;
    }
    int numCookies = proxiedCookies.length;

    for (int i=0; i < numCookies; i++) {
      cookie = proxiedCookies[i];
      if (cookie.getName().equals(cookieName)) {
        break;
      } else {
        // Cleared on each mismatch so that a loop ending without a match returns null rather than
        // the last cookie examined.
        cookie = null;
      }
    }
    return cookie;
  }

  /**
   * Yields "" both when the cookie is absent and when decoding fails, so callers cannot tell the
   * two apart from the result.
   */
  public static synchronized String getCookieValueFromReqByName(HttpServletRequest req, String cookieName) {
    String cookieValue = "";
    Cookie tmpCookie = getCookieFromReqByName(req, cookieName);
    if (tmpCookie != null)
    {
      try
      {
        //cookie value is already encoded to use JSP setCookie()
        cookieValue =URLDecoder.decode(tmpCookie.getValue());
      } catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return cookieValue;
  }

  /**
   * A null input gives ""; the single-argument URLEncoder.encode uses the platform default charset
   * and turns spaces into '+'.
   */
  public static synchronized String encodeCookieValue(String tmpValue)
  {
    //might encounter blank space or extraneous cookie characters
    //in the value so encode it here
    String encodedStr = "";
    if (tmpValue != null) {
      encodedStr= URLEncoder.encode(tmpValue);
    }
    return encodedStr;
  }

  /**
   * Reverses encodeCookieValue with the same default charset; null gives "".
   */
  public static synchronized String decodeCookieValue(String tmpValue)
    throws Exception
  {
    //cookie value should already been encoded.
    //Reverses the encoding applied in encodeCookieValue()
    String decodedStr = "";
    if (tmpValue != null) {
      decodedStr= URLDecoder.decode(tmpValue);
    }
    return decodedStr;
  }

  /**
   * Produces value + DELIM + digest of value, e.g. "S-S" becomes "S-S-" followed by the digest of
   * "S-S"; validate rebuilds exactly that joined text to check the digest. An IOException from Md5
   * becomes a WIRuntimeException with id WISE03005.
   */
  private static Cookie createNewCookie(String name, String value) throws WIRuntimeException
  {
    Cookie cookie = null;
    Md5 md5 = null;

    StringBuffer cBuff = new StringBuffer();
    cBuff.append(value);
    cBuff.append(DELIM);

    try
    {
      md5 = new Md5(value);
      md5.getDigest();
      cBuff.append(md5.getStringDigest());
    } catch (IOException ioe)
    {
      ((Category)logger).warn("CookieValidator - createNewCookie : cannot create Md5 hash");
      throw new WIRuntimeException(CLASS_NAME + "createNewCookie", "WISE03005", null);
    }

    cookie = new Cookie(name, cBuff.toString());
    return cookie;
  }

  //static methods for creating a new Permanent and Session Cookie
  public static Cookie createNewPermCookie(String spid) throws WIRuntimeException
  {
    // The profile id is the spid itself, so the value is "spid-spid" and, with the digest added,
    // forms the 3-token layout that validate reads in case 3.
    String profileId = spid;

    Cookie cookie = null;
    StringBuffer cBuff = new StringBuffer();
    String value = profileId + DELIM + spid;

    cBuff.append(value);

    cookie = CookieValidator.createNewCookie(CookieValidator.PERMANENT_COOKIE_NAME,
        cBuff.toString());

    cookie.setDomain(CookieValidator.DEFAULT_COOKIE_DOMAIN);
    cookie.setPath("/");
    // 60*60*24*365 = 31,536,000 seconds.
    cookie.setMaxAge(60*60*24*365); //1 year in seconds

    // Logs name, value and max age through getCookieString.
    logger.info(CookieValidator.getCookieString(cookie));
    return cookie;
  }

  /**
   * Formats a cookie for log lines only; the comment part is added when one is set.
   */
  private static String getCookieString(Cookie cookie)
  {
    StringBuffer cookieString = new StringBuffer();
    cookieString.append("[Cookie: Name=");
    cookieString.append(cookie.getName());
    cookieString.append("; Value=");
    cookieString.append(cookie.getValue());
    cookieString.append("; Max Age=");
    cookieString.append(cookie.getMaxAge());
    String cmmt = cookie.getComment();
    if (cmmt != null)
    {
      cookieString.append("; Comment=");
      cookieString.append(cmmt);
    }
    cookieString.append("]");
    return cookieString.toString();
  }

  /**
   * Uses CURRENT_COOKIE_VERSION and the present time, so the result always carries the 1.1
   * timestamp field.
   */
  public static Cookie createNewSessionCookie(String spid, String proId)
    throws WIException
  {
    return createNewSessionCookie(CURRENT_COOKIE_VERSION, spid, proId, new Date());
  }

  public static Cookie createNewSessionCookie(double versionNumber, String spid, String proId, Date timeStamp)
    throws WIException
  {
    String profileId = spid;

    Cookie cookie = null;
    StringBuffer cBuff = new StringBuffer();
    // Gives "spid-spid-proId"; with version 1.1 and a non-null timestamp the epoch milliseconds
    // are appended, giving the 5-token layout in validate, otherwise the digest makes four tokens,
    // read as version 1.0.
    String value = profileId + DELIM + spid + DELIM + proId;
    // Exact double comparison; the literal 1.1 equals CURRENT_COOKIE_VERSION, so the default
    // overload always takes this branch.
    if ((timeStamp != null) && (versionNumber == 1.1)) {
      value = value.concat(DELIM).concat(String.valueOf(timeStamp.getTime()));
    }
    cBuff.append(value);
    cookie = createNewCookie(CookieValidator.SESSION_COOKIE_NAME, cBuff.toString());

    // A negative max age makes the servlet container send the cookie without an expiry, so the
    // browser drops it when the session ends.
    cookie.setMaxAge(-1); //expires at end of session
    cookie.setDomain(CookieValidator.DEFAULT_COOKIE_DOMAIN);
    cookie.setPath("/");
    String vNumber = String.valueOf(versionNumber);
    // The version number is carried in the comment, e.g. "1.1".
    cookie.setComment(vNumber);

    logger.info(CookieValidator.getCookieString(cookie));
    return cookie;
  }

  /**
   * Keeps the parsed value as written, without URL-encoding it.
   */
  public static Cookie generateCookieFromSpec(String cookieSpec)
  {
    return generateCookieFromSpec(cookieSpec, false);
  }

  /**
   * Returns null unless both name and value could be read; any other field that fails keeps its
   * default.
   */
  public static Cookie generateCookieFromSpec(String cookieSpec, boolean encodeit)
  {
    String name = null;
    String value = null;

    String path = null;
    String domain = null;
    String comment = null;
    String secure = null;
    long maxAge = -1;

    int idx = -1;
    logger.debug("CookieValidator - generateCookieFromSpec: Spec value=" + cookieSpec);
    StringTokenizer cookieSpecParser = new StringTokenizer(cookieSpec, ";");

    try
    {
      // Example: in "Set-Cookie: name=IBMISS; value=abc;" the key "name" starts at 12, so idx is
      // 12+4+1 = 17, the first character of IBMISS, and the substring stops at the following ';'.
      idx = cookieSpec.indexOf(NAME_KEY) + NAME_KEY.length() + 1;
      name = cookieSpec.substring(idx, cookieSpec.indexOf(";", cookieSpec.indexOf(NAME_KEY)));

      idx = cookieSpec.indexOf(VALUE_KEY) + VALUE_KEY.length() + 1;
      value = cookieSpec.substring(idx, cookieSpec.indexOf(";", cookieSpec.indexOf(VALUE_KEY)));

      //Accept cookieValue that are encoded
      value = encodeit ? CookieValidator.encodeCookieValue(value) : value;

      if (cookieSpec.indexOf(PATH_KEY) >= 0)
      {
        idx = cookieSpec.indexOf(PATH_KEY) + PATH_KEY.length() + 1;
        path = cookieSpec.substring(idx, cookieSpec.indexOf(";", cookieSpec.indexOf(PATH_KEY)));
      }

      if (cookieSpec.indexOf(DOMAIN_KEY) >= 0)
      {
        idx = cookieSpec.indexOf(DOMAIN_KEY) + DOMAIN_KEY.length() + 1;
        domain = cookieSpec.substring(idx, cookieSpec.indexOf(";", cookieSpec.indexOf(DOMAIN_KEY)));
      }

      //add the handling of comment in the Cookie SPec
      try {
        if (cookieSpec.indexOf(COMMENT_KEY) >= 0)
        {
          idx = cookieSpec.indexOf(COMMENT_KEY) + COMMENT_KEY.length() + 1;
          comment = cookieSpec.substring(idx, cookieSpec.indexOf(";", cookieSpec.indexOf(COMMENT_KEY)));
        }
      }
      catch (IndexOutOfBoundsException ioe) {
        comment = null;
      }


      //check for the secure flag
      secure = (cookieSpec.indexOf(SECURE_INDICATOR) >= 0) ? SECURE_INDICATOR : "";

      //check for the expires key
      idx = cookieSpec.indexOf(EXPIRES_KEY);
      if (idx >= 0)
      {
        // "+ +1" is a unary plus, so this adds EXPIRES_KEY.length() + 1 to step past the '='.
        idx = idx + EXPIRES_KEY.length() + +1;
        String expiresDateString = cookieSpec.substring(idx, cookieSpec.indexOf(";", cookieSpec.indexOf(EXPIRES_KEY)));
        DateFormat gmtFormat = new SimpleDateFormat(DATE_FORMAT);
        gmtFormat.setTimeZone(TimeZone.getTimeZone(GMT_TIMEZONE));
        // parse reads the pattern from the start of the text, so the trailing " GMT" written by
        // generateSpecFromCookie is not consumed.
        Date cookieExpiresDate = gmtFormat.parse(expiresDateString);

        maxAge = new Long(cookieExpiresDate.getTime()).longValue();
        // Milliseconds remaining until expiry divided by 1000 give seconds; a date already past
        // yields a negative max age.
        maxAge = (maxAge - (new Date()).getTime()) / 1000;
      }
      else
      {
        maxAge = -1; //do not set expires at all in cookie spec
      }

    } catch (StringIndexOutOfBoundsException e5)
    {
      // After any caught failure the fields parsed so far are kept and maxAge stays -1 if the
      // expiry was not reached.
      logger.warn("CookieValidator - generateCookieFromSpec: CookieSpec='" + cookieSpec + "'");
      logger.warn(e5);

    } catch (ArrayIndexOutOfBoundsException e)
    {
      logger.error("CookieValidator - generateCookieFromSpec: Error parsing cookie string");
      logger.error(e);

    } catch (ParseException e2)
    {
      logger.error("CookieValidator - generateCookieFromSpec: Error parsing date String");
      logger.error(e2);
    }
    Cookie cookie = null;
    if ((name != null) && (value != null))
    {
      cookie = new Cookie(name, value);
      // Path may be null when the spec has no path entry.
      cookie.setPath(path);
      if (domain != null)
        cookie.setDomain(domain);
      if (SECURE_INDICATOR.equals(secure))
      {
        cookie.setSecure(true);
      }
      // The long seconds value is narrowed to the int that Cookie.setMaxAge takes.
      cookie.setMaxAge(new Long(maxAge).intValue());
      if (comment != null)
        cookie.setComment(comment);

      logger.info(CookieValidator.getCookieString(cookie));
    }
    return cookie;
  }

  /**
   * Builds the spec text that generateCookieFromSpec parses; a null cookie gives an empty string.
   */
  public static String generateSpecFromCookie(Cookie cookie) {

    String value = "";
    int idx = 0;
    int lastStartIdx = 0;
    Date rightNow = new Date();
    DateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
    sdf.setTimeZone(TimeZone.getTimeZone(GMT_TIMEZONE));

    StringBuffer cookieSpec = new StringBuffer();

    if (cookie != null)
    {


      cookieSpec.append(COOKIE_INDICATOR);
      String cookieName = null;

      if ((cookieName = cookie.getName()) != null) {
        cookieSpec.append(NAME_KEY).append("=").append(cookieName).append("; ");
      }

      String cookieValue = null;
      if ((cookieValue = cookie.getValue()) != null)
      {
        //Decode the cookieValue before building the spec
        try
        {
          // The spec carries the decoded value; if the "UTF8" charset were unsupported, the raw
          // value would be written instead.
          cookieValue =
            URLDecoder.decode(cookieValue, "UTF8");
        }
        catch(UnsupportedEncodingException e)
        {
        }
        cookieSpec.append(VALUE_KEY).append("=").append(cookieValue).append("; ");
      }

      long cookieMaxAge = -1;

      // A non-negative max age becomes an absolute time of now plus maxAge*1000 ms, e.g. 3600
      // gives one hour ahead; -1 session cookies get no expires entry.
      if ((cookieMaxAge = cookie.getMaxAge()) >= 0) {
        Date exDate = null;
        long longValue =
          rightNow.getTime() + (new Long(cookieMaxAge).longValue() * 1000);
        exDate = new Date(longValue);
        cookieSpec.append(EXPIRES_KEY).append("=").append(sdf.format(new Date(longValue))).append(" ").append(GMT_TIMEZONE).append("; ");
      }

      String cookiePath = null;
      if ((cookiePath = cookie.getPath()) != null) {
        cookieSpec.append(PATH_KEY).append("=").append(cookiePath).append("; ");
      }

      String cookieDomain = null;
      if ((cookieDomain = cookie.getDomain()) != null) {
        cookieSpec.append(DOMAIN_KEY).append("=").append(cookieDomain).append("; ");
      }

      // Add support for Comment in the cookie cookieSpec
      String cookieComment = null;
      if ((cookieComment = cookie.getComment()) != null)
      {
        cookieSpec.append(COMMENT_KEY).append("=").append(cookieComment).append("; ");
      }

      boolean cookieSecure = false;
      // Assignment inside the condition: the flag is stored and tested in one step.
      if (cookieSecure = cookie.getSecure())
      {
        cookieSpec.append(SECURE_INDICATOR);
      }
    }
    logger.info("CookieValidator - generateSpecFromCookie: Cookie Spec = " + cookieSpec.toString());

    return cookieSpec.toString();
  }

  /**
   * Gets the cookieSN.
   * @return Returns a String
   */
  public String getCookieSN() {
    return _cookieSN;
  }

  /**
   * Gets the profileId.
   * @return Returns a String
   */
  public String getProfileId() {
    return _profileId;
  }

  public String getVisitId() {
    return _visitId;
  }

  /**
   * Returns null when no timestamp was parsed or set, because zero marks absence.
   */
  public Date getTimestamp() {
    Date dt = null;
    if (_timestamp > 0) dt = new Date(_timestamp);
    return dt;
  }


  /**
   * Sets the cookieSN.
   * @param cookieSN The cookieSN to set
   */
  public void setCookieSN(String cookieSN) {
    this._cookieSN = cookieSN;
  }

  /**
   * Sets the profileId.
   * @param profileId The profileId to set
   */
  public void setProfileId(String profileId) {
    this._profileId = profileId;
  }

  public void setVisitId(String visitId) {
    this._visitId = visitId;
  }

  public void setTimestamp(Date timestamp) {
    // The date must be non-null; only its millisecond value is kept.
    this._timestamp = timestamp.getTime();
  }


  /**
   * Validate the Cookie contents
   * @param cookie cookie
   * @throws WIException If Invalid cookie Values are encountered
   */
  private void validate(Cookie cookie) throws WIException {
    // A null cookie is logged and accepted, leaving every field unset.
    if (cookie == null) {
      logger.warn("CookieValidator - validate: Passed cookie is null");
      return;
    }

    try {
      Md5 md5 = null;

      String cookieValue = cookie.getValue();
      logger.debug("CookieValidator - validate: Passed cookie value=" + cookieValue);

      // StringTokenizer treats consecutive dashes as one delimiter and skips empty tokens, which
      // changes the token count.
      StringTokenizer tokens = new StringTokenizer(cookieValue, DELIM, false);
      int tokenCount = tokens.countTokens();
      logger.debug("CookieValidator - validate: Cookie token count=" + tokenCount);

      switch (tokenCount)
      {
        // No hash token here, so _hash stays null and the digest comparison below fails, throwing
        // WIException.
        case 2:
              //older version, without a hash: refused below
              this._cookieSN = tokens.nextToken();
              this._profileId = tokens.nextToken();
              break;

        // Permanent cookie layout from createNewPermCookie: SN, profile id, digest.
        case 3:
              this._cookieSN = tokens.nextToken();
              this._profileId = tokens.nextToken();
              this._hash = tokens.nextToken();
              break;

        // Session cookie without timestamp: SN, profile id, visit id, digest.
        case 4:
              //version 1.0 cookie
              this._cookieSN = tokens.nextToken();
              this._profileId = tokens.nextToken();
              this._visitId = tokens.nextToken();
              this._hash = tokens.nextToken();
              break;

        case 5:
              //version 1.1 cookie
              this._cookieSN = tokens.nextToken();
              this._profileId = tokens.nextToken();
              this._visitId = tokens.nextToken();
              // A non-numeric token raises NumberFormatException, which neither catch below
              // handles, so it reaches the caller.
              this._timestamp = Long.parseLong(tokens.nextToken());
              this._hash = tokens.nextToken();
              break;

        default:
            logger.warn("CookieValidator - validate: unrecognized cookie format");
            throw new WIException(CLASS_NAME + "validate", "WIGN00012",
              new Object[]{"unrecognized cookie format"});
      }

      // Each of SN and profile id must be "0" or exactly 32 characters long.
      if ((this._cookieSN != null) && !this._cookieSN.equals("0") && (this._cookieSN.length() != 32))
      {
        throw new WIException(CLASS_NAME + "validate", "WIGN00012",
            new Object[]{"improper cookie value, cookie SN=" + this._cookieSN});
      }

      if ((this._profileId != null) && !this._profileId.equals("0") && (this._profileId.length() != 32))
      {
        throw new WIException(CLASS_NAME + "validate", "WIGN00012",
            new Object[]{"improper cookie value, cookie profileID=" + this._profileId});
      }

      // Rebuilds the text digested in createNewCookie, e.g. tokens A-B-C-D-H give "A-B-C-D", whose
      // digest must equal H.
      StringBuffer buff = new StringBuffer();
      if (_cookieSN != null) buff.append(this._cookieSN);
      if (_profileId != null) buff.append(DELIM).append(this._profileId);
      if (_visitId != null)  buff.append(DELIM).append(this._visitId);
      if (_timestamp > 0)  buff.append(DELIM).append(this._timestamp);

      md5 = new Md5(buff.toString());
      md5.getDigest();
      String hashValue = md5.getStringDigest();

      if (!hashValue.equals(this._hash)) {
        logger.warn("CookieValidator - validate: Cookie Hash value mismatch");
        logger.info("CookieValidator - validate: Hash value passed in: " + this._hash);
        logger.info("CookieValidator - validate: Hash value expected: " + hashValue);
        throw new WIException(CLASS_NAME + "validate", "WIGN00012",
          new Object[]{"Cookie values have been altered"});
      }

    } catch (IOException e)
    {
      // The IOException is logged and replaced by a WIException with id WISE03005.
      logger.error("CookieValidator - validate: Unable to create Md5 hash");
      logger.error(e);
      throw new WIException(CLASS_NAME + "validate", "WISE03005", null);

    } catch (WIException wie)
    {
      // Each WIException raised above is logged with its catalog message text and rethrown
      // unchanged.
      logger.error(WIMessageConfig.getInstance().getMessageCatalog().
                         getMessage(wie.messageId, wie.messageParams, null));
      throw wie;
    }
  }

}

package com.ibm.account.idservices.soap.client;

import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.soap.serializer.MarshallingFactory;
import com.ibm.account.idservices.util.CookieHelper;
import com.ibm.account.idservices.validation.WIException;
import com.ibm.account.idservices.validation.WIMessageConfig;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 *  Represents the result returned when Identity services are called, including whether the 
 *	method call was successful, and what data was returned.  Most of the static data is returned in
 * XML format via a getter called {@link #toXML()}.  Marshalled data, if provided, is retrieved 
 *	via a call to the getter {@link #getPayload()}.
 */
public class ServiceStatusReport implements Serializable
{
	/**
	 * Changing this value stops reports that were serialized under the current value from
	 * deserializing.
	 */
	private static final long serialVersionUID = -1167296610642237692L;
	private static final String CLASS_NAME = "ServiceStatusReport: ";
  
	/** 
   * The value indicating that the IdentityServices method returned normally.
   */
  public static final int E_SUCCESS = 0;
  /**
   * The value indicating that the IdentityServices method was not performed because the service needs to 
   * return one or more cookies to the caller.  The cookies will be set in the {@link #getCookies()} vector.
   */
  public static final int E_HANDLE_COOKIES = 801;
  /**
   * The value indicating that the IdentityServices method returned abnormally.
   */
  public static final int E_FATAL_ERROR = -1;
  /**
   * The value indicating that the session has expired.
   */
  public static final int E_SESSION_EXPIRED = 45;
  /**
   * The value indicating that the IdentityServices method unsuccessfully tried to find the specified user in the directory.
   */
  public static final int E_UNKNOWN_USER = 23;
  /**
   * The value indicating that the IdentityServices method encountered a problem with parameters passed in.
   */
  public static final int E_INVALID_PARAMETER = 11;
  /**
   * The value indicating that the IdentityServices method encountered a problem with the version passed in.
   */
  public static final int E_UNRECOGNIZED_VERSION = -7;
  /**
   * The value indicating that the IdentityServices method encountered a database problem.
   */
  public static final int E_DATABASE_ERROR = -48;
  /**
   * The value indicating that the IdentityServices method encountered a server configuration error.
   */
  public static final int E_SERVER_CONFIG_ERROR = -911;
  /**
   * The value indicating that the IdentityServices method encountered a SOAP error.
   */
  public static final int E_SOAP_ERROR = -2;
 /**
  * The value indicating that the IdentityServices method encountered a general warning.
  */
  public static final int E_GENERAL_WARNING = -14;
  /**
   * The value indicating that the IdentityServices method was not able to run the command.
   */
  public static final int E_COMMAND_NOT_RUN = -15;
  /**
   * The value indicating that the payload could not be marshalled.
   */
  public static final int E_PAYLOAD_NOT_MARSHALLED = -16;
  /**
   * The value indicating that the IdentityServices method encountered an error while validating fields.
   */
  public static final int E_FIELD_VALIDATION_ERROR = -9991;
  
  
  /**
   * These names are what toXML writes as err_code and what the parser maps back to codes. Renaming
   * one breaks reading reports written under the old name. E_FIELD_VALIDATION_ERROR has no name
   * here.
   */
  protected static final String E_SUCCESS_TEXT = "E_success";
  protected static final String E_FATAL_ERROR_TEXT = "E_fatalError";
  protected static final String E_GENERAL_WARNING_TEXT = "E_warning";
  protected static final String E_COMMAND_NOT_RUN_TEXT = "E_notRun";
  protected static final String E_DATABASE_ERROR_TEXT = "E_databaseError";
  protected static final String E_HANDLE_COOKIES_TEXT = "E_handleCookies";
  protected static final String E_INVALID_PARAMETER_TEXT = "E_invalidParameter";
  protected static final String E_PAYLOAD_NOT_MARSHALLED_TEXT = "E_payloadUnmarshalled";
  protected static final String E_SERVER_CONFIG_ERROR_TEXT = "E_serverConfigError";
  protected static final String E_SESSION_EXPIRED_TEXT = "E_sessionExpired";
  protected static final String E_SOAP_ERROR_TEXT = "E_soapError";
  protected static final String E_UNKNOWN_USER_TEXT = "E_unknownUser";
  protected static final String E_UNRECOGNIZED_VERSION_TEXT = "E_unrecognizedVersion";

  
  /**
   * The error code and status type are kept apart: the errno attribute carries the first, err_code
   * the second.
   */
  private int _errCode = 0;
  private int _statusType = E_SUCCESS;
  private String _statusMsg = "";
  private Vector _cookies = null;
  private Object _payload = null;
  private String _locLang = "en";
  private String _locCountry = "US";
  private boolean parseSuccess = false;
  
  /**
   * The logger is transient, so readObject has to restore it. Every logging call casts and
   * dereferences it.
   */
  private transient Logger logger = null;
  
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    in.defaultReadObject();
    logger = IDSEnvironment.getInstance().getLogger();
  }
  
  /**
   * Creates a new {@link ServiceStatusReport} object.
   */
  public ServiceStatusReport()
  {
    super();
    // init must run before parse. parse logs through the logger, and the handler adds cookies to
    // the vector created here.
    init();
  }
  
  /**
   * Creates a new {@link ServiceStatusReport} object from a {@link String} report.
   * @param report
   * @throws WIException
   */
  public ServiceStatusReport(String report) throws WIException
  {
    super();
    init();
    parse(report);
  }
  
  
  /**
   *   Adds a cookie to the cookie list.
   *   @param       cookie   The {@link Cookie} value to add to the cookie list.
   */
  public void addCookie(Cookie cookie)
  {
    // The vector is created by init or replaced by setCookies, so after either constructor it is
    // never null here.
    _cookies.addElement(cookie);
  }
  
  /**
   *   Retrieves a Vector of cookies from the session.
   *   @return      Vector object representing cookies in the session.
   */
  public Vector getCookies()
  {
    return _cookies;
  }
  
  /**
   *   Returns the error code set when an {@link IdentityServices} method is called.
   *   @return      int Error code.
   */
  public int getErrorCode()
  {
    return _errCode;
  }
  
  /**
   *   Gets the language used in the response.
   *   @return      String The language used in the response.
   */
  public String getLocaleLanguage()
  {
    return _locLang;
  }
  
  /**
   *   Gets a flag indicating success of response parsing.
   *   @return      boolean A flag indicating success of response parsing.
   */
  protected boolean getParseSuccess()
  {
    return parseSuccess;
  }
  
  /**
   * Gets the {@link Object} holding the marshalled object, if any, 
   * from the {@link IdentityServices} method call.
   * @return {@link Object}
   */
  public Object getPayload()
  {
    return _payload;
  }
  
  /**
   * Gets the simple {@link String} status message, if any, reported by the {@link IdentityServices}
   * method.
   * @return {@link String} The status message reported by the {@link IdentityServices} method.
   */
  public String getStatusMessage()
  {
    return _statusMsg;
  }
  
  /**
   * Gets the status type for the {@link IdentityServices} method call.
   * @return <code>int</code> 
   */
  public int getStatusType()
  {
    return _statusType;
  }
  
  private void init()
  {
		logger = IDSEnvironment.getInstance().getLogger();
		_statusType = E_SUCCESS;
    _statusMsg = "";
    _cookies = new Vector();
    _payload = null;
  }
  
  /**
   * Fills this report from XML in the form toXML writes. The payload section is cut out and kept
   * as raw text, and the rest goes through SAX. Any failure, including a null report, becomes a
   * WIException.
   */
  private void parse(String report) throws WIException
  {
    final String startPayload = "<payload>";
    final String endPayload ="</payload>";
    
    try
    {
      // remove the payload contents before handing the report to the SAX parser

      StringBuffer reportWithoutPayload = new StringBuffer();
      try
      {
        // With no <payload> tag, indexOf returns -1 and substring throws before anything is
        // appended. The buffer stays empty and the whole report is parsed below. The cut keeps the
        // handler from acting on cookie or message elements inside the payload.
        reportWithoutPayload.append(report.substring(0, report.indexOf(startPayload)));
        reportWithoutPayload.append(report.substring(report.indexOf(endPayload) + endPayload.length()));
      }
      catch (StringIndexOutOfBoundsException e)
      {
      	((Category) logger).debug("ServiceStatusReport - parse : StringIndexOutOfBoundsException");
        ((Category) logger).debug(e);
      }

      String xmlDocument = null;
      Object parsedDocument = null;

      if (reportWithoutPayload.length() > 0)
      {
        xmlDocument = reportWithoutPayload.toString();
      }
      else
      {
        xmlDocument = report;
      }
      
      SAXParserFactory spf = SAXParserFactory.newInstance();
      // do not resolve external entities from the incoming report
      spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser parser = spf.newSAXParser();
      ServiceStatusReportParser handler = new ServiceStatusReportParser(this);
      parser.parse(new InputSource(new StringReader(xmlDocument)), handler);
      // Only the closing service_statusreport tag sets this flag. A well-formed document with any
      // other root element is rejected here.
      if (!this.getParseSuccess())
      {
        throw new WIException(CLASS_NAME+"parse", "WIPA09005", null);
      }

      // extract the payload contents and store them as the payload
      int startIndex = report.indexOf(startPayload) + startPayload.length();
      int endIndex = report.indexOf(endPayload);

      // An empty <payload></payload>, which toXML writes for a null payload, gives endIndex ==
      // startIndex and leaves the payload null. Otherwise the text is kept verbatim, including the
      // line separator toXML puts after the opening tag. For example, a String payload "abc" comes
      // back as the separator followed by "abc".
      if (endIndex > startIndex && startIndex != -1 && endIndex != -1)
      {
        String payload = report.substring(startIndex, endIndex);
        if (payload != null && !payload.equals(""))
        {
          this.setPayload(payload);
        }
      }

    }
    catch(NullPointerException e)
    {

    	((Category) logger).warn("ServiceStatusReport - parse : NullPointerException");
      ((Category) logger).warn(e);
      // A null report ends up here through report.indexOf.
      throw new WIException(CLASS_NAME + "parse", "WIPA09005", null, e);
    }
    catch (IOException e)
    {

    	((Category) logger).warn("ServiceStatusReport - parse: Unexpected I/O error");
      ((Category) logger).warn(e);
      throw new WIException(CLASS_NAME + "parse", "WIPA09005", null, e);
    }
    catch (SAXException e)
    {
    	((Category) logger).warn("ServiceStatusReport - parse: Unexpected parsing error");
      ((Category) logger).warn(e);
      throw new WIException(CLASS_NAME + "parse", "WISS07001", null, e);
    }
    catch (ParserConfigurationException e)
    {
      ((Category) logger).warn("ServiceStatusReport - parse: Unexpected to create parser");
      ((Category) logger).warn(e);
      throw new WIException(CLASS_NAME + "parse", "WIPA09013", new Object[] {"SAX"}, e);
    }
  }
  
  /**
   * Set session cookies.
   * @param c
   */
  public void setCookies(Cookie[] c)
  {
    // Any call, even with null, switches the status to E_HANDLE_COOKIES and discards cookies added
    // earlier. Null entries are skipped.
    _statusType = ServiceStatusReport.E_HANDLE_COOKIES;
    _cookies = new Vector();
    if (c == null)
    {
      return;
    }
    
    for (int x = 0; x < c.length; x++)
    {
      Cookie cookie = (Cookie)c[x];
      if (cookie != null)
      {
        _cookies.addElement(cookie);
      }
    }
  }
  
  
  /**
   * Set the error code.
   * @param err
   */
  public void setErrorCode(int err)
  {
    _errCode = err;
  }
  
  
  /**
   * Set the error code from an incoming {@link String}.
   * @param s
   */
  public void setErrorCode(String s)
  {
    // convert string to integer
    try
    {
      // A null or non-numeric string is logged and recorded as E_FATAL_ERROR. For example, "12a"
      // becomes -1.
      _errCode = Integer.parseInt(s);
    }
    catch (Throwable e)
    {
      ((Category) logger).error(e);
      _errCode = ServiceStatusReport.E_FATAL_ERROR;
    }    
  }

  /**
   *   Gets the Java {@link Locale} object with the appropriate
   *   country and language set in the response.
   *   @return Java {@link Locale} object.
   */
    public Locale getLocale() {
        // The language is lower-cased and the country kept as stored. If either is null, this call
        // throws.
        return new Locale(this._locLang.toLowerCase(), this._locCountry);
    }

  /**
   *   Sets the country used in the response.
   *   @param country Country used in the response.
   */
  public void setLocaleCountry(String country)
  {
    _locCountry = country;
  }

  /**
   *   Gets the country used in the response.
   *   @return      String The country used in the response.
   */
  public String getLocaleCountry()
  {
    return _locCountry;
  }

  /**
   *   Sets the language used in the response.
   *   @param language      Language used in the response.
   */
  public void setLocaleLanguage(String language)
  {
    _locLang = language;
  }

  /**
   *   Sets a flag indicating success of response parsing.
   *   @param      parseSuccess   A flag indicating success of response parsing.
   */
  protected void setParseSuccess(boolean parseSuccess)
  {
    this.parseSuccess = parseSuccess;
  }
  
  /**
   * Sets method results.
   * @param o
   */
  public void setPayload(Object o)
  {
    _payload = o;
  }
  
  /**
   * Set the method message.
   * @param s
   */
  public void setStatusMessage(String s)
  {
    _statusMsg = s;
  }
  
  /**
   * Set the status type.
   * @param x
   */
  public void setStatusType(int x)
  {
    _statusType = x;
  }
  
  /**
   * Returns a String representation of the ServiceStatusReport.
   * @return String
   */
  public String toString()
  {
    return toXML();
  }
  
  
  /**
   * Returns the XML representation for a {@link ServiceStatusReport}.
   * @return
   */
  public String toXML()
  {
    StringBuffer buf = new StringBuffer();
    Object marshalledObject = null;
    String statusType = "";
    
    // Status types with no name, including E_FIELD_VALIDATION_ERROR, are written as E_fatalError.
    // After a round trip through parse, -9991 therefore comes back as -1.
    switch (_statusType)
    {
      case ServiceStatusReport.E_SUCCESS:
        statusType = ServiceStatusReport.E_SUCCESS_TEXT;
        break;
      case ServiceStatusReport.E_FATAL_ERROR:
        statusType = ServiceStatusReport.E_FATAL_ERROR_TEXT;
        break;
      case ServiceStatusReport.E_GENERAL_WARNING:
        statusType = ServiceStatusReport.E_GENERAL_WARNING_TEXT;
        break;
      case ServiceStatusReport.E_COMMAND_NOT_RUN:
        statusType = ServiceStatusReport.E_COMMAND_NOT_RUN_TEXT;
        break;
      case ServiceStatusReport.E_DATABASE_ERROR:
        statusType = ServiceStatusReport.E_DATABASE_ERROR_TEXT;
        break;
      case ServiceStatusReport.E_HANDLE_COOKIES:
        statusType = ServiceStatusReport.E_HANDLE_COOKIES_TEXT;
        break;
      case ServiceStatusReport.E_INVALID_PARAMETER:
        statusType = ServiceStatusReport.E_INVALID_PARAMETER_TEXT;
        break;
      case ServiceStatusReport.E_PAYLOAD_NOT_MARSHALLED:
        statusType = ServiceStatusReport.E_PAYLOAD_NOT_MARSHALLED_TEXT;
        break;
      case ServiceStatusReport.E_SERVER_CONFIG_ERROR:
        statusType = ServiceStatusReport.E_SERVER_CONFIG_ERROR_TEXT;
        break;
      case ServiceStatusReport.E_SESSION_EXPIRED:
        statusType = ServiceStatusReport.E_SESSION_EXPIRED_TEXT;
        break;
      case ServiceStatusReport.E_SOAP_ERROR:
        statusType = ServiceStatusReport.E_SOAP_ERROR_TEXT;
        break;
      case ServiceStatusReport.E_UNKNOWN_USER:
        statusType = ServiceStatusReport.E_UNKNOWN_USER_TEXT;
        break;
      case ServiceStatusReport.E_UNRECOGNIZED_VERSION:
        statusType = ServiceStatusReport.E_UNRECOGNIZED_VERSION_TEXT;
        break;
        default:
          statusType = ServiceStatusReport.E_FATAL_ERROR_TEXT;
          break;
    }
    
    String lineSept = System.getProperty("line.separator");
    
    buf.append("<service_statusreport version=\"1.0\" xmlns=\"urn:IdentityServices-api\">").append(lineSept);
    buf.append("<result errno=\"").append(_errCode).append("\">").append(lineSept);
    
    if (_statusMsg != null && _statusMsg != "")
    {
      buf.append("<err_info err_code=\"").append(statusType).append("\">").append(lineSept);
      // The locale attributes are always written as en/US, whatever the locale fields hold. A
      // parsed report takes its locale from these attributes.
      buf.append("<message locale_lang=\"en\" locale_country=\"US\">").append(_statusMsg).append("</message>").append(lineSept);
      buf.append("</err_info>").append(lineSept);
    }
    else
    {
      buf.append("<err_info err_code=\"").append(statusType).append("\"/>").append(lineSept);
    }
    
    // The handle_cookies element is written only when at least one cookie is held. Null entries
    // are left out.
    if(_cookies != null && _cookies.size() > 0)
    {
      buf.append("<handle_cookies>").append(lineSept);

      
      int rowCount = _cookies.size();
      for (int i = 0; i < rowCount; i++)
      {
        Cookie cookie = (Cookie)_cookies.get((int) i);
        if (cookie != null)
        {
          buf.append("<cookie>");
          buf.append(CookieHelper.generateSpecFromCookie(cookie));
          buf.append("</cookie>").append(lineSept);
        }
      }
      buf.append("</handle_cookies>").append(lineSept);
    }
    
    
    if (_payload != null)
    {
      buf.append("<payload>").append(lineSept);
      // Strings are written as they stand. parse cuts the payload out before SAX parsing, so this
      // text need not be well-formed XML.
      if (_payload.getClass().isPrimitive() || (_payload instanceof String))
      {
        buf.append(_payload);
        buf.append("</payload>").append(lineSept);
      }
      else
      {
        MarshallingFactory mf = MarshallingFactory.getInstance();
        // When the factory returns null, the fallback order is a public no-argument toXML, then
        // toString, then a catalog message in place of the payload.
        marshalledObject = mf.doMarshall(_payload);
        if (marshalledObject != null)
        {
          buf.append(marshalledObject);
        }
        else
        {
          Method methods[];
          Method toXMLMethod = null;
          Method toStringMethod = null;

          try
          {
            methods = _payload.getClass().getMethods();
            for (int i = 0; i < methods.length; i++)
            {
              if (methods[i].getName().equals("toXML"))
              {
                if (methods[i].getParameterTypes().length == 0)
                {
                  toXMLMethod = methods[i];
                }
              }
              else if (methods[i].getName().equals("toString"))
              {
                if (methods[i].getParameterTypes().length == 0)
                {
                  toStringMethod = methods[i];
                }
              }
            }
            if (toXMLMethod != null)
            {
              // toXML is invoked twice, once for the null test and once for the output.
              if (toXMLMethod.invoke(_payload, null) != null)
              {
                buf.append(toXMLMethod.invoke(_payload, null));
              }
            }
            else if (toStringMethod != null)
            {
              if (toStringMethod.invoke(_payload, null) != null)
              {
                buf.append((String)toStringMethod.invoke(_payload, null));
              }
            }
            else
            {
              buf.append(WIMessageConfig.getInstance().getMessageCatalog().getMessage("WICL16005", new Object[] {""}, 
                  null).message).append(lineSept);
            }
          }
          catch (IllegalAccessException e)
          {
            ((Category) logger).error(e);
            // Reflection failures are logged and replaced by a catalog message, so the payload
            // element is still closed below.
            buf.append(WIMessageConfig.getInstance().getMessageCatalog().getMessage("WICL16005", new Object[] 
                                                              {"(IllegalAccessException)"}, null).message).append(lineSept);
          }
          catch (InvocationTargetException e2)
          {
            ((Category) logger).error(e2);
            buf.append(WIMessageConfig.getInstance().getMessageCatalog().getMessage("WICL16005", new Object[] 
                                                              {"(InvocationTargetException)"}, null).message).append(lineSept);
          }
          catch (SecurityException e3)
          {
            ((Category) logger).error(e3);
            buf.append(WIMessageConfig.getInstance().getMessageCatalog().getMessage("WICL16005", new Object[] 
                                                              {"(SecurityException)"}, null).message).append(lineSept);
          }

        }
        
        buf.append("</payload>").append(lineSept);
      }
    }
    else
    {
      // An empty element is still written, so the layout stays the same. parse reads it back as no
      // payload.
      buf.append("<payload></payload>").append(lineSept);
    }
    buf.append("</result>").append(lineSept);
    buf.append("</service_statusreport>").append(lineSept);
    
    ((Category) logger).debug(CLASS_NAME + "XML representation ->");
    ((Category) logger).debug(buf);

    return buf.toString();    
  }
  
}

package com.ibm.account.ws.response;

import com.ibm.account.AttributeList;
import com.ibm.account.AttributeSet;
import com.ibm.account.IdMapping;
import com.ibm.account.PickList;
import com.ibm.account.SOAPSerializationConstants;
import com.ibm.account.WIException;
import com.ibm.account.WIMessageConfig;
import com.ibm.account.config.Environment;
import com.ibm.account.util.CookieHelper;
import com.ibm.account.util.xml.MarshallingFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.Text;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * An object-oriented representation of the XML that a service
 * can return. It contains the following tags that needs 
 * to be parsed when marshalling the object:
 * <ul>
 * <li>a payload section containing the results from the service invocation.</li>
 * <li>the errno : status code</li>
 * <li>the err_code : string representation of the status code</li>
 * <li>error message description to be presented to the user, and which message to
 * use as the default locale language and the locale country is also needed.</li>
 * <li>a cookie section to hold the set of cookies that maybe sent back to the user agent</li>
 * </ul>
 *
 */
public class ServiceStatusReport implements Serializable, SOAPSerializationConstants {
	/**
	 * Must stay unchanged for previously serialized reports to keep reading back.
	 */
	private static final long serialVersionUID = -1167296610642237692L;
	//
	// Constants...

	private static final String CLASS_NAME = "ServiceStatusReport: ";

	//
	// errno values....

	/**
	 * The return code indicating a successful service.
	 */
	public static final int E_SUCCESS = 0;

	/**
	 * An error code that will cause api servlets to relay to the user-agent
	 * that it needs to handle the return cookies itself.
	 */
	public static final int E_HANDLE_COOKIES = 801;

	/**
	 * The error code indicating some fatal error occured (no further
	 * information is available). This corresponds to the XML value
	 * E_FATAL_ERROR
	 */
	public static final int E_FATAL_ERROR = -1;

	/**
	 * Indicates that the session was not validated (the session has
	 * probably expired). It means that the user will need to authenticate
	 * again if they wish to perform an action that requires authentication.
	 * 
	 */
	public static final int E_SESSION_EXPIRED = 45;

	/**
	 * The error code indicating the process was unable to 
	 * recognize whether or not the active session corresponds
	 * to a known user. This can happen when a user-agent has
	 * an expired session for instance. This corresponds to the
	 * XML value of E_UNKNOWN_USER.
	 */
	public static final int E_UNKNOWN_USER = 23;

	/**
	 * The error code indicating that a service, servlet, java
	 * application received an invalid parameter. This corresponds
	 * to the XML value of E_INVALID_PARAMETER.
	 */
	public static final int E_INVALID_PARAMETER = 11;

	/**
	 * The return code indicating the service could not recognize
 	 * the version of the XML. This corresponds to the XML value
 	 * of E_UNRECOGNIZED_VERSION
	 */
	public static final int E_UNRECOGNIZED_VERSION = -7;

	/**
	 * The return code indicating the service failed to read or write
	 * to the database. This corresponds to the XML value of 
	 * E_DATABASE_ERROR 
	 */
	public static final int E_DATABASE_ERROR = -48;

        /**
         * The return code indicating the service failed to successfully 
         * read the config file
         * This corresponds to the XML value of 
         * E_SERVER_CONFIG_ERROR 
         */
        public static final int E_SERVER_CONFIG_ERROR = -911;


	/**
	 * The return code indicating that the SOAP payload was not 
	 * written to the user agent. This corresponds to the XML value
	 * of SOAP_ERROR.
	 */
	public static final int E_SOAP_ERROR = -2;

	/**
	 * The return code indicating that operation encountered an error that might
	 * not be fatal. The client must check the specific result to determine will
	 * operation failed and what corrective action is needed.
	 */
	public static final int E_GENERAL_WARNING = -14;

	/**
	 * The return code indicating the processing was halted before performing
	 * the operation. For example, the operation may executed another known
	 * action which failed, so processing was halted.
	 */
	public static final int E_COMMAND_NOT_RUN = -15;

	/**
	 * The return code indicating payload has not been marshalled.
	 */
	public static final int E_PAYLOAD_NOT_MARSHALLED = -16;

	/**
	 * The error code indicating some field validation occured. 
	 */
	public static final int E_FIELD_VALIDATION_ERROR = -9991;

	// String literals for the above integers...
	// These are returned in the XML in the err_info/err_code attribute.

	/**
	 * String literal representation of the error code indicating 
	 * no error occurred. This is a string representation of
	 * E_SUCCESS
	 */
	protected static final String E_SUCCESS_TEXT = "E_success";

	/**
	 * String literal representation of the error code indicating 
	 * some fatal error occured (no further information is available). 
	 * This is a string representation of E_FATAL_ERROR.
	 */
	protected static final String E_FATAL_ERROR_TEXT = "E_fatalError";

	/**
	 * String literal representation of the error code indicating operation encountered an error 
	 * that might not be fatal. This is a string representation of
	 * E_GENERAL_WARNING
	 */
	protected static final String E_GENERAL_WARNING_TEXT = "E_warning";

	/**
	 * String literal representation of the error code indicating operation halted due to 
	 * error in the same workflow. This is a string representation of
	 * E_COMMAND_NOT_RUN
	 */
	protected static final String E_COMMAND_NOT_RUN_TEXT = "E_notRun";

	/**
	 * String literal representation of the error code indicating the service failed to 
	 * read or write to the database. This is a string representation of
	 * E_DATABASE_ERROR
	 */
	protected static final String E_DATABASE_ERROR_TEXT = "E_databaseError";

	/**
	 * String literal representation of the error code indicating redirect cookie handling 
	 * error. This is a string representation of
	 * E_HANDLE_COOKIES
	 */
	protected static final String E_HANDLE_COOKIES_TEXT = "E_handleCookies";

	/**
	 * String literal representation of the error code indicating an invalid 
	 * parameter was passed to a service.
	 * This is the string representation of E_INVALID_PARAMETER
	 */
	protected static final String E_INVALID_PARAMETER_TEXT = "E_invalidParameter";

	/**
	 * String literal representation of the error code indicating payload 
	 * has not been marshalled.
	 * This is the string representation of E_PAYLOAD_NOT_MARSHALLED
	 */
	protected static final String E_PAYLOAD_NOT_MARSHALLED_TEXT = "E_payloadUnmarshalled";

	/**
	* String literal representation of the error code indicating server
        * config file is unavailable
	 * This is the string representation of E_SERVER_CONFIG_ERROR
	 */
	protected static final String E_SERVER_CONFIG_ERROR_TEXT = "E_serverConfigError";

	/**
	 * String literal representation of the error code indicating the
	 * session was not validated (the session has expired). It means
	 * that the user will need to authenticate again if they wish to
	 * perform an action that requires authentication.
	 * This is the string representation of E_SESSION_EXPIRED
	 */
	protected static final String E_SESSION_EXPIRED_TEXT = "E_sessionExpired";

	/**
	 * String literal representation of the error code indicating the
	 * SOAP payload was not written to the user agent.
	 * This is the string representation of E_SOAP_ERROR
	 */
	protected static final String E_SOAP_ERROR_TEXT = "E_soapError";

	/**
	 * String literal representation of the error code indicating
	 * that it was not possible to recognize the active session
	 * as corresponding to a known user.
	 * This is the string representation of E_UNKNOWN_USER
	 */
	protected static final String E_UNKNOWN_USER_TEXT = "E_unknownUser";

	/**
	 * String literal representation of the return code indicating the
	 * service could not recognize the version of the XML.
	 * This is the string representation of E_UNRECOGNIZED_VERSION
	 */
	protected static final String E_UNRECOGNIZED_VERSION_TEXT = "E_unrecognizedVersion";

        /**
         * _errCode is the numeric errno written on the result element. _statusType selects the
         * err_code text in toXML.
         */
        private int _errCode = E_SUCCESS;
	private int _statusType = E_SUCCESS;
	private String _statusMsg = "";
	private Vector _cookies = null;
	private Object _payload = null;
	/**
	 * The locale defaults to language "en" and country "US" until set.
	 */
	private String _locLang = Locale.ENGLISH.getLanguage();
	private String _locCountry = Locale.US.getCountry();

	private boolean parseSuccess = false;

	//
	// Miscellaneous support objects...

	private transient Logger logger = null;
	private transient Transformer transformer = null;

	/**
	 * Restores the logger after the report is read back in.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// transformer stays null after deserialization. toString builds its own Transformer, so it
		// does not need restoring here.
		in.defaultReadObject();
		logger = Environment.getInstance().getLogger();
	}

	/**
	 * Constructs a new service status report object.
	 */
	public ServiceStatusReport() {
		init();
	}
	
	/**
	 * The copy shares the payload object and the Cookie instances with ssr; only the cookie vector
	 * is new.
	 */
	public ServiceStatusReport(ServiceStatusReport ssr){
		init();
		
		setErrorCode(ssr.getErrorCode());
		setStatusType(ssr.getStatusType());
		setStatusMessage(ssr.getStatusMessage());
		setLocaleLanguage(ssr.getLocaleLanguage());
		setLocaleCountry(ssr.getLocaleCountry());
		setPayload(ssr.getPayload());
		// The parse flag is copied too, so a copy of a parsed report gives the same
		// getParseSuccess result.
		setParseSuccess(ssr.getParseSuccess());
		for (Iterator cookiesIt = ssr.getCookies().iterator(); cookiesIt.hasNext();) {
			Cookie cookie = (Cookie) cookiesIt.next();
			addCookie(cookie);
		}
	}
	

	/**
	 * Constructs a new service status report object from a string of XML.
	 */
	public ServiceStatusReport(String xml) throws WIException {
		init();
		parse(xml);
	}

	/**
	 * Construct the service status report from a SOAPElement
	 * 
	 * @param source
	 *            a SOAPElement from which to construct the
	 *            ServiceStatusReport object.
	 */
	public ServiceStatusReport(SOAPElement source) throws SOAPException {
		// this() runs init(), so anything absent from the element keeps its default: status
		// E_SUCCESS, empty message, no cookies, null payload, and en/US locale.
		this();

		for (Iterator childElementsIt = source.getChildElements(); childElementsIt.hasNext();) {
			SOAPElement childElement = (SOAPElement) childElementsIt.next();
			String childElementName = childElement.getElementName().getLocalName();

			if (childElementName.equals("errorCode")) {
				// Only the first child node of each element is read, and an empty element leaves
				// the current value. Non-numeric text makes new Integer throw
				// NumberFormatException, which is not caught.
				Iterator childrenIt = childElement.getChildElements();
				if (childrenIt.hasNext()) {
					Text text = (Text) childrenIt.next();
					String textValue = text.getValue();

					setErrorCode(new Integer(textValue).intValue());
				}
			} else if (childElementName.equals("statusType")) {
				Iterator childrenIt = childElement.getChildElements();
				if (childrenIt.hasNext()) {
					Text text = (Text) childrenIt.next();
					String textValue = text.getValue();

					setStatusType(new Integer(textValue));
				}
			} else if (childElementName.equals("statusMsg")) {
				Iterator childrenIt = childElement.getChildElements();
				if (childrenIt.hasNext()) {
					Text text = (Text) childrenIt.next();
					String textValue = text.getValue();

					setStatusMessage(textValue);
				}
			} else if (childElementName.equals("locLang")) {
				Iterator childrenIt = childElement.getChildElements();
				if (childrenIt.hasNext()) {
					Text text = (Text) childrenIt.next();
					String textValue = text.getValue();

					setLocaleLanguage(textValue);
				}
			} else if (childElementName.equals("locCountry")) {
				Iterator childrenIt = childElement.getChildElements();
				if (childrenIt.hasNext()) {
					Text text = (Text) childrenIt.next();
					String textValue = text.getValue();

					setLocaleCountry(textValue);
				}
			} else if (childElementName.equals("cookie")) {
				Cookie cookie = null;

				// Every cookie child except cookieName calls a setter on the cookie that
				// cookieName creates, so cookieName has to come first among a cookie's children.
				// toSOAPElement writes it first.
				for (Iterator cookieChildElementsIt = childElement.getChildElements(); cookieChildElementsIt.hasNext();) {
					SOAPElement cookieChildElement = (SOAPElement) cookieChildElementsIt.next();
					String cookieChildElementName = cookieChildElement.getElementName().getLocalName();

					if (cookieChildElementName.equals("cookieName")) {
						Iterator childrenIt = cookieChildElement.getChildElements();
						if (childrenIt.hasNext()) {
							Text text = (Text) childrenIt.next();
							String textValue = text.getValue();

							cookie = new Cookie(textValue, null);
						}
					} else if (cookieChildElementName.equals("cookieValue")) {
						Iterator childrenIt = cookieChildElement.getChildElements();
						if (childrenIt.hasNext()) {
							Text text = (Text) childrenIt.next();
							String textValue = text.getValue();

							cookie.setValue(textValue);
						}
					} else if (cookieChildElementName.equals("cookieComment")) {
						Iterator childrenIt = cookieChildElement.getChildElements();
						if (childrenIt.hasNext()) {
							Text text = (Text) childrenIt.next();
							String textValue = text.getValue();

							cookie.setComment(textValue);
						}
					} else if (cookieChildElementName.equals("cookieDomain")) {
						Iterator childrenIt = cookieChildElement.getChildElements();
						if (childrenIt.hasNext()) {
							Text text = (Text) childrenIt.next();
							String textValue = text.getValue();

							cookie.setDomain(textValue);
						}
					} else if (cookieChildElementName.equals("cookieMaxAge")) {
						Iterator childrenIt = cookieChildElement.getChildElements();
						if (childrenIt.hasNext()) {
							Text text = (Text) childrenIt.next();
							String textValue = text.getValue();

							// Max age and version text must be numeric. A NumberFormatException
							// from new Integer is not caught here.
							cookie.setMaxAge(new Integer(textValue));
						}
					} else if (cookieChildElementName.equals("cookiePath")) {
						Iterator childrenIt = cookieChildElement.getChildElements();
						if (childrenIt.hasNext()) {
							Text text = (Text) childrenIt.next();
							String textValue = text.getValue();

							cookie.setPath(textValue);
						}
					} else if (cookieChildElementName.equals("cookieIsSecure")) {
						Iterator childrenIt = cookieChildElement.getChildElements();
						if (childrenIt.hasNext()) {
							Text text = (Text) childrenIt.next();
							String textValue = text.getValue();

							// new Boolean gives true only for "true" in any letter case; any other
							// text gives false.
							cookie.setSecure(new Boolean(textValue));
						}
					} else if (cookieChildElementName.equals("cookieVersion")) {
						Iterator childrenIt = cookieChildElement.getChildElements();
						if (childrenIt.hasNext()) {
							Text text = (Text) childrenIt.next();
							String textValue = text.getValue();

							cookie.setVersion(new Integer(textValue));
						}
					}
				}

				// A cookie element with no cookieName child adds a null entry. toXML skips null
				// cookies.
				addCookie(cookie);
			} else if (childElementName.equals("payload")) {
				// Each recognised payload child replaces the previous one, so when there are
				// several children the last recognised one wins.
				for (Iterator payloadChildElementsIt = childElement.getChildElements(); payloadChildElementsIt.hasNext();) {
					SOAPElement payloadChildElement = (SOAPElement) payloadChildElementsIt.next();
					String payloadChildElementName = payloadChildElement.getElementName().getLocalName();

					if (payloadChildElementName.equals("idMapping")) {
					    IdMapping idMapping = new IdMapping(payloadChildElement);
					    setPayload(idMapping);
					}
					else if (payloadChildElementName.equals("attributeSet")) {
					    AttributeSet attrSet = new AttributeSet(payloadChildElement);
					    setPayload(attrSet);
					}
					else if (payloadChildElementName.equals("attributeList")) {
						AttributeList attrList = new AttributeList(payloadChildElement);
						setPayload(attrList);
					}
					else if (payloadChildElementName.equals("pickList")) {
					    PickList pickList = new PickList(payloadChildElement);
					    setPayload(pickList);
					}
					else if (payloadChildElementName.equals("integer")) {
						Iterator childrenIt = payloadChildElement.getChildElements();
						if (childrenIt.hasNext()) {
							Text text = (Text) childrenIt.next();
							Integer i = new Integer(text.getValue());
							setPayload(i);
						}
					} else if (payloadChildElementName.equals("string")) {
						Iterator childrenIt = payloadChildElement.getChildElements();
						if (childrenIt.hasNext()) {
							Text text = (Text) childrenIt.next();
							String s = text.getValue();
							setPayload(s);
						}
					} else {
						// An unrecognised payload element makes the report an E_SOAP_ERROR whose
						// errno comes from the WICL16005 catalog entry. This matches what
						// toSOAPElement writes for a payload type it cannot encode, so such a
						// report reads back with the same status.
						setStatusType(E_SOAP_ERROR);

						// The catalog return code is parsed with Integer.parseInt, so it must be
						// numeric text.
						int errorCode = Integer.parseInt(WIMessageConfig.getInstance().getMessageCatalog()
								.getReturnCode("WICL16005"));
						setErrorCode(errorCode);

						String statusMessage = WIMessageConfig.getInstance().getMessageCatalog()
								.getMessage("WICL16005", new Object[] { payloadChildElementName }).message;
						setStatusMessage(statusMessage);
					}
				}
			}
		}
	}

	/**
	 * Appends the specified cookie.
	 */
	public void addCookie(javax.servlet.http.Cookie newCookie) {
		_cookies.addElement(newCookie);
	}

	/**
	 * @return the Cookies associated with this status report object.
	 */
	public Vector getCookies() {
		// Returns the live vector, so changes made through it change this report.
		return _cookies;
	}

	/**
	 * @return Returns the _errCode.
	 */
	public int getErrorCode() {
		return _errCode;
	}

	/**
	 * @return Returns the _locLang.
	 */
	public String getLocaleLanguage() {
		return _locLang;
	}

	/**
	 * @return Indicates whether this object was successfully marshalled
	 */
	protected boolean getParseSuccess() {
		return parseSuccess;
	}

	/**
	 * @return the payload object formerly set by a call to 'setPayload()'.
	 */
	public Object getPayload() {
		return _payload;
	}

	/**
	 * @return the message that should be displayed to the user-agent
	 */
	public String getStatusMessage() {
		return _statusMsg;
	}

	/**
	 * @return the status as a numeric type
	 */
	public int getStatusType() {
		return _statusType;
	}

	/**
	 * Initialize all the internal objects.
	 */
	private void init() {
		// The error code, locale and parse flag are not reset here. They keep their field defaults
		// (E_SUCCESS, en, US, false) until a setter runs.
		_statusType = E_SUCCESS;
		_statusMsg = "";
		_cookies = new Vector();
		_payload = null;
		logger = Environment.getInstance().getLogger();

		try {
			transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", "4");
		} catch (TransformerConfigurationException tce) {
			// On failure transformer stays null. toString does not depend on it, since it creates
			// a new one.
			tce.printStackTrace();
		}

	}

	/**
	 * Parses the xml string and loads the values into this report class.
	 */
	private void parse(String xml) throws WIException {
		final String PAYLOAD_STARTTAG = "<payload>";
		final String PAYLOAD_ENDTAG = "</payload>";
		
		try {
			
			// Create a truncated version of the XML document which will strip out
			// the payload.  This allows parsing without failing the entire document.
			StringBuffer tinyXml = new StringBuffer();
			try {
				// Cuts out everything from the first "<payload>" through the first "</payload>",
				// so the SAX pass sees only the control elements. For example,
				// "<r><payload><x/></payload></r>" becomes "<r></r>". If there is no "<payload>",
				// indexOf gives -1, substring throws, and tinyXml stays empty.
				tinyXml.append(xml.substring(0, xml.indexOf(PAYLOAD_STARTTAG)));
				tinyXml.append(xml.substring(xml.indexOf(PAYLOAD_ENDTAG) + PAYLOAD_ENDTAG.length()));
			}
			catch (StringIndexOutOfBoundsException e) {
				// simply means the string doesn't contain a payload
				logger.debug("ServiceStatusReport - parse : StringIndexOutOfBoundsException");
				logger.debug(e);
			}
			
			String parseXml = null;
			// An empty tinyXml means nothing was stripped, or the strip left no text, so the full
			// document is parsed instead.
			if (tinyXml.length() > 0) {
				parseXml = tinyXml.toString();
			}
			else { 
				parseXml = xml;
			}
			//
			// Create and initialize the SAX parser with the stripped down xml
			//

			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			// Keep external entities out of the parsed document
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser xmlParser = parserFactory.newSAXParser();
			ServiceStatusReportParser handler = new ServiceStatusReportParser(this);
			xmlParser.parse(new InputSource(new StringReader(parseXml)), handler);

			// The handler reports its outcome through setParseSuccess. A well-formed document it
			// did not accept still fails here with WIPA09005.
			if (getParseSuccess() == false) {
				throw new WIException(CLASS_NAME + "parse", "WIPA09005", null);
			}

			//
			// Now that our simple control points are loaded, we need to extract the Payload
			//

			int startPayload = xml.indexOf("<payload>") + "<payload>".length();
			int endPayload = xml.indexOf("</payload>");

			if (endPayload > startPayload && startPayload != -1 && endPayload != -1) {
				String pload = xml.substring(startPayload, endPayload);
				// An empty "<payload></payload>" leaves the payload null.
				if (pload != null && !pload.equals("")) {
					setPayload(pload);
				}
			} // else there is no payload in the xml

		} catch (NullPointerException e) {
			// A null xml argument ends up here, because the inner catch only handles
			// StringIndexOutOfBoundsException.
			logger.warn("ServiceStatusReport - parse : NullPointerException");
			logger.warn(e);
			throw new WIException(CLASS_NAME + "parse", "WIPA09005", null, e);
		} catch (IOException e) {
			logger.warn("ServiceStatusReport - parse: Unexpected I/O error");
			logger.warn(e);
			throw new WIException(CLASS_NAME + "parse", "WIPA09005", null, e);
		} catch (SAXException e) {
			logger.warn("ServiceStatusReport - parse: Unexpected parsing error");
			logger.warn(e);
			throw new WIException(CLASS_NAME + "parse", "WISS07001", null, e);
		} catch (ParserConfigurationException pce) {
			logger.warn("ServiceStatusReport - parse: Unexpected to create parser");
			logger.warn(pce);
			throw new WIException(CLASS_NAME + "parse", "WIPA09013", new Object[] { "SAX" }, pce);
		}
	}

	/**
	 * Sets the cookies associated with this status report object.
	 */
	public void setCookies(javax.servlet.http.Cookie[] cookies) {
		// Replacing the cookies also sets the status to E_HANDLE_COOKIES, even when the array is
		// null or holds only nulls. Earlier cookies are dropped. addCookie does not change the
		// status.
		_statusType = E_HANDLE_COOKIES;

		_cookies = new Vector();
		if (cookies != null) {
			for (int i = 0; i < cookies.length; i++) {
				javax.servlet.http.Cookie c = (javax.servlet.http.Cookie) cookies[i];
				if (c != null) {
					_cookies.addElement(c);
				}
			}
		}
	}

	/**
	 * Sets the _errCode as specified.
	 * 
	 * @param code
	 *            The _errCode to set.
	 */
	public void setErrorCode(int code) {
		_errCode = code;
	}

	/**
	 * Sets the _errCode as specified. Catches 'Throwable' so that error conditions
	 * the normal 'Exception' would miss are handled as well.
	 * 
	 * @param code
	 *            The _errCode to set.
	 */
	public void setErrorCode(String code) {
		try {
			_errCode = Integer.parseInt(code);
		} catch (Throwable t) {
			// Null or non-numeric text, such as "abc", gives E_FATAL_ERROR (-1). The status type
			// is left as it was.
			logger.error(t);
			
			// Asume it's a fatal error - can't parse the errno
			_errCode = E_FATAL_ERROR;
		}
	}

	/**
	 * Returns the locale for this object.
	 * 
	 * @return java.util.Locale This locale object's Language and Country values.
	 */
	public Locale getLocale() {
		// The language is lowercased and the country is kept as given, so "EN" and "US" give
		// en_US.
		return new Locale(_locLang.toLowerCase(), _locCountry);
	}

	/**
	 * Sets the default Country for this status report object.
	 */
	public void setLocaleCountry(String country) {
		_locCountry = country;
	}

	/**
	 * Returns the country in use by this object.
	 * 
	 * @return String This locale object's Country value.
	 */
	public String getLocaleCountry() {
		return _locCountry;
	}

	/**
	 * Sets the default Language for this status report object.
	 */
	public void setLocaleLanguage(String language) {
		_locLang = language;
	}

	/**
	 * Sets the flag to indicate this object successfully parsed the provided XML.
	 */
	protected void setParseSuccess(boolean flag) {
		parseSuccess = flag;
	}

	/**
	 * Sets the payload object which can be any contained object.
	 */
	public void setPayload(Object obj) {
		_payload = obj;
	}

	/**
	 * Sets the message to be displayed to the user-agent. This will be reflected
	 * in the XML document as the contents of the &lt;message&gt; element.
	 * 
	 * @param mesg
	 *            String the string that should be reflected back to user
	 */
	public void setStatusMessage(String mesg) {
		_statusMsg = mesg;
	}

	/**
	 * Sets the status of this object (E_SUCCESS, E_HANDLE_COOKIES, E_FATAL_ERROR).
	 * This should be one of the constant integers defined as public to this class.
	 */
	public void setStatusType(int status) {
		_statusType = status;
	}

	/**
	 * Construct the XML document to send back over the wire.
	 * 
	 * Note that the document is constructed from scratch.
	 */
	public String toXML() {
		StringBuffer sb = new StringBuffer();
		String statusType = null;

		// Convert the status type to a literal (for XML)
		// value and make sure we always have one...
		switch (_statusType) {
		case E_SUCCESS:
			statusType = E_SUCCESS_TEXT;
			break;
		case E_HANDLE_COOKIES:
			statusType = E_HANDLE_COOKIES_TEXT;
			break;
		case E_FATAL_ERROR:
			statusType = E_FATAL_ERROR_TEXT;
			break;
		case E_UNKNOWN_USER:
			statusType = E_UNKNOWN_USER_TEXT;
			break;
		case E_DATABASE_ERROR:
			statusType = E_DATABASE_ERROR_TEXT;
			break;
		case E_SERVER_CONFIG_ERROR:
			statusType = E_SERVER_CONFIG_ERROR_TEXT;
			break;
		case E_SESSION_EXPIRED:
			statusType = E_SESSION_EXPIRED_TEXT;
			break;
		case E_UNRECOGNIZED_VERSION:
			statusType = E_UNRECOGNIZED_VERSION_TEXT;
			break;
		case E_SOAP_ERROR:
			statusType = E_SOAP_ERROR_TEXT;
			break;
		case E_GENERAL_WARNING:
			statusType = E_GENERAL_WARNING_TEXT;
			break;
		case E_COMMAND_NOT_RUN:
			statusType = E_COMMAND_NOT_RUN_TEXT;
			break;
		case E_PAYLOAD_NOT_MARSHALLED:
			statusType = E_PAYLOAD_NOT_MARSHALLED_TEXT;
			break;
		case E_INVALID_PARAMETER:
			statusType = E_INVALID_PARAMETER_TEXT;
			break;
		default:
			statusType = E_FATAL_ERROR_TEXT;
			break;
		}

		String eol = System.getProperty("line.separator");

		sb.append("<service_statusreport version=\"1.0\" xmlns=\"urn:IdentityServices-api\">").append(eol);
		sb.append("<result errno=\"");
		// errno carries _errCode, while err_code carries the text for _statusType. The two values
		// are set independently.
		sb.append(_errCode);
		sb.append("\">").append(eol);
		// A null or empty message produces a self-closing err_info with no message element.
		if (_statusMsg == null || _statusMsg.length() == 0) {
			sb.append("<err_info err_code=\"");
			sb.append(statusType);
			sb.append("\"/>").append(eol);
		} else {
			sb.append("<err_info err_code=\"");
			sb.append(statusType);
			sb.append("\">").append(eol);
			sb.append("<message locale_lang=\"en\" locale_country=\"US\">");
			sb.append(_statusMsg);
			sb.append("</message>").append(eol);
			sb.append("</err_info>").append(eol);
		}

		if (_cookies != null && _cookies.size() > 0) {
			sb.append("<handle_cookies>").append(eol);

			for (int i = 0, cookieSize = _cookies.size(); i < cookieSize; i++) {
				Cookie c = (Cookie) _cookies.get(i);
				// Null entries in the cookie vector are skipped.
				if (c != null) {
					sb.append("<cookie>");
					sb.append(CookieHelper.generateSpecFromCookie(c));
					sb.append("</cookie>").append(eol);
				}
			}

			sb.append("</handle_cookies>").append(eol);
		}

		if (_payload != null) {
			sb.append("<payload>").append(eol);

			if (_payload.getClass().isPrimitive() || (_payload instanceof String)) {
				// Our own payload objects will not be primitive instances
				sb.append(_payload);
				sb.append("</payload>").append(eol);

			} else {

				// Try to determine the type
				String objXML = MarshallingFactory.getInstance().doMarshall(_payload);	
				
				if(objXML != null) {
					sb.append(objXML);
				}
				else {
					// The payload could not be marshalled, so check the payload
					// for a public 'toXML' or 'toString' method we can append
					// as the payload instead
					
					try {
						// getMethods lists public methods only, including those inherited from
						// Object.
						Method[] publicMethods = _payload.getClass().getMethods();
						Method toXMLMethod = null;
						Method toStringMethod = null;
						
						for (int i = 0; i < publicMethods.length; i++) {
							if (publicMethods[i].getName().equals("toXML") && publicMethods[i].getParameterTypes().length == 0) {
								toXMLMethod = publicMethods[i];
								continue;
							} 
	
							if (publicMethods[i].getName().equals("toString") && publicMethods[i].getParameterTypes().length == 0) {
								toStringMethod = publicMethods[i];
								continue;
							}
						}
	
						// Payload order is: 1) to XML method 2) toString method 3) default error
	
						if (toXMLMethod != null) {
							if (toXMLMethod.invoke(_payload, null) != null) {
								sb.append(toXMLMethod.invoke(_payload, null));
							}
						} else if (toStringMethod != null) {
							if (toStringMethod.invoke(_payload, null) != null) {
								sb.append((String) toStringMethod.invoke(_payload, null));
							}
						} else {
							sb.append(WIMessageConfig.getInstance().getMessageCatalog().getMessage("WICL16005", new Object[] { "" }).message).append(eol);
						}
					} catch (IllegalAccessException iae) {
						logger.error(iae);

						sb.append(WIMessageConfig.getInstance().getMessageCatalog().getMessage("WICL16005", new Object[] { "(IllegalAccessException)" }).message).append(eol);
					} catch (InvocationTargetException ite) {
						logger.error(ite);
						
						sb.append(WIMessageConfig.getInstance().getMessageCatalog().getMessage("WICL16005", new Object[] { "(InvocationTargetException)" }).message).append(eol);
					} catch (SecurityException se) {
						logger.error(se);
						
						sb.append(WIMessageConfig.getInstance().getMessageCatalog().getMessage("WICL16005", new Object[] { "(SecurityException)" }).message).append(eol);
					}
				}
					
				sb.append("</payload>").append(eol);
			}
		} else {
			// The payload element is always written, even when there is no payload, so readers can
			// rely on it being present.
			sb.append("<payload></payload>").append(eol);
		}

		sb.append("</result>").append(eol);
		sb.append("</service_statusreport>").append(eol);

		logger.debug(CLASS_NAME + "XML representation ->");
		logger.debug(sb);

		return sb.toString();
	}

	/**
	 * Construct a SOAPElement from a ServiceStatusReport.
	 * 
	 * @return A SOAPElement object representing a ServiceStatusReport
	 *         object.
	 */
	public SOAPElement toSOAPElement() throws SOAPException {
		// Elements are created without a namespace, and the reading constructor matches on local
		// names only.
		SOAPFactory soapFactory = SOAPFactory.newInstance();

		SOAPElement ssrElement = soapFactory.createElement("serviceStatusReport");

		SOAPElement errorCodeElement = soapFactory.createElement("errorCode");
		errorCodeElement.addTextNode(new Integer(getErrorCode()).toString());
		ssrElement.addChildElement(errorCodeElement);

		SOAPElement statusTypeElement = soapFactory.createElement("statusType");
		statusTypeElement.addTextNode(new Integer(getStatusType()).toString());
		ssrElement.addChildElement(statusTypeElement);

		SOAPElement statusMsgElement = soapFactory.createElement("statusMsg");
		statusMsgElement.addTextNode(getStatusMessage());
		ssrElement.addChildElement(statusMsgElement);

		SOAPElement locLangElement = soapFactory.createElement("locLang");
		locLangElement.addTextNode(getLocaleLanguage());
		ssrElement.addChildElement(locLangElement);
		locLangElement = null;

		SOAPElement locCountryElement = soapFactory.createElement("locCountry");
		locCountryElement.addTextNode(getLocaleCountry());
		ssrElement.addChildElement(locCountryElement);
		locCountryElement = null;

		// Every cookie is written with all eight child elements, cookieName first, which the
		// reading constructor relies on.
		for (Iterator cookiesIt = getCookies().iterator(); cookiesIt.hasNext();) {
			Cookie cookie = (Cookie) cookiesIt.next();
			SOAPElement cookieElement = soapFactory.createElement("cookie");

			SOAPElement cookieNameElement = soapFactory.createElement("cookieName");
			cookieNameElement.addTextNode(cookie.getName());
			cookieElement.addChildElement(cookieNameElement);
			cookieNameElement = null;

			SOAPElement cookieCommentElement = soapFactory.createElement("cookieComment");
			cookieCommentElement.addTextNode(cookie.getComment());
			cookieElement.addChildElement(cookieCommentElement);
			cookieCommentElement = null;

			SOAPElement cookieDomainElement = soapFactory.createElement("cookieDomain");
			cookieDomainElement.addTextNode(cookie.getDomain());
			cookieElement.addChildElement(cookieDomainElement);
			cookieDomainElement = null;

			SOAPElement cookieMaxAgeElement = soapFactory.createElement("cookieMaxAge");
			cookieMaxAgeElement.addTextNode(new Integer(cookie.getMaxAge()).toString());
			cookieElement.addChildElement(cookieMaxAgeElement);
			cookieMaxAgeElement = null;

			SOAPElement cookiePathElement = soapFactory.createElement("cookiePath");
			cookiePathElement.addTextNode(cookie.getPath());
			cookieElement.addChildElement(cookiePathElement);
			cookiePathElement = null;

			SOAPElement cookieIsSecureElement = soapFactory.createElement("cookieIsSecure");
			cookieIsSecureElement.addTextNode(new Boolean(cookie.getSecure()).toString());
			cookieElement.addChildElement(cookieIsSecureElement);
			cookieIsSecureElement = null;

			SOAPElement cookieValueElement = soapFactory.createElement("cookieValue");
			cookieValueElement.addTextNode(cookie.getValue());
			cookieElement.addChildElement(cookieValueElement);
			cookieValueElement = null;

			SOAPElement cookieVersionElement = soapFactory.createElement("cookieVersion");
			cookieVersionElement.addTextNode(new Integer(cookie.getVersion()).toString());
			cookieElement.addChildElement(cookieVersionElement);
			cookieVersionElement = null;

			ssrElement.addChildElement(cookieElement);
		}

		// A null payload produces an empty payload element.
		SOAPElement payloadElement = soapFactory.createElement("payload");

		Object payload = getPayload();
		// The element names used here must match the ones the SOAPElement constructor looks for;
		// otherwise the payload is lost when the element is read back.
		if (payload instanceof IdMapping) {
			IdMapping idMapping = (IdMapping) payload;
			SOAPElement idMappingElement = idMapping.toSOAPElement("idMapping");
			payloadElement.addChildElement(idMappingElement);
		} else if (payload instanceof AttributeSet) {
			AttributeSet attrSet = (AttributeSet) payload;
			SOAPElement attrSetElement = attrSet.toSOAPElement("attributeSet");
			payloadElement.addChildElement(attrSetElement);
			attrSetElement = null;
		} else if (payload instanceof AttributeList) {
			AttributeList attrList = (AttributeList) payload;
			SOAPElement attrListElement = attrList.toSOAPElement("attributeList");
			payloadElement.addChildElement(attrListElement);
		} else if (payload instanceof PickList) {
			PickList pickList = (PickList) payload;
			SOAPElement pickListElement = pickList.toSOAPElement();
			payloadElement.addChildElement(pickListElement);
		} else if (payload instanceof Integer) {
			Integer i = (Integer) payload;
			SOAPElement integerElement = soapFactory.createElement("integer");
			integerElement.addTextNode(i.toString());
			payloadElement.addChildElement(integerElement);
		} else if (payload instanceof String) {
			String s = (String) payload;
			SOAPElement stringElement = soapFactory.createElement("string");
			stringElement.addTextNode(s);
			payloadElement.addChildElement(stringElement);
		} else if (payload != null) {
			// This represents a generic payload.

			// remove any existing nodes
			for (Iterator childrenIt = statusTypeElement.getChildElements(); childrenIt.hasNext();) {
				javax.xml.soap.Node child = (javax.xml.soap.Node) childrenIt.next();
				child.detachNode();
			}

			// update the status type code in the SOAP message
			statusTypeElement.addTextNode(new Integer(E_SOAP_ERROR).toString());

			// remove any existing nodes in error code section
			for (Iterator childrenIt = errorCodeElement.getChildElements(); childrenIt.hasNext();) {
				javax.xml.soap.Node child = (javax.xml.soap.Node) childrenIt.next();
				child.detachNode();
			}

			// update the error code in the SOAP message
			int errorCode = Integer.parseInt(WIMessageConfig.getInstance().getMessageCatalog()
					.getReturnCode("WICL16005"));
			errorCodeElement.addTextNode(new Integer(errorCode).toString());

			// remove any existing nodes in status message section
			for (Iterator childrenIt = statusMsgElement.getChildElements(); childrenIt.hasNext();) {
				javax.xml.soap.Node child = (javax.xml.soap.Node) childrenIt.next();
				child.detachNode();
			}

			// update the error message in the SOAP message			
			String statusMessage = WIMessageConfig.getInstance().getMessageCatalog().getMessage("WICL16005", new Object[] { payload.getClass().getName() }).message;
			statusMsgElement.addTextNode(statusMessage);
		}

		ssrElement.addChildElement(payloadElement);

		return ssrElement;
	}

	@Override
	public String toString() {
		// Returns null if building the element or the transform fails; the exception is only
		// printed.
		String retVal = null;

		try {
			String xml = toSOAPElement().toString();

			StringReader sr = new StringReader(xml);

			StringWriter sw = new StringWriter();

			StreamSource streamSource = new StreamSource(sr);

			StreamResult streamResult = new StreamResult(sw);

			// A new Transformer is built on every call instead of using the field set in init, so
			// toString also works after deserialization or a failed init.
			transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", "4");
			transformer.transform(streamSource, streamResult);
			retVal = sw.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retVal;
	}
}

package com.ibm.account.idservices.soap.client;

import com.ibm.account.idservices.validation.WIException;

import java.io.StringReader;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * The GSPResponse class encompasses the data elements from an raw GSP response.
 * 
 */
class GSPResponse {
	/**
	 * Prefix for the source tag of every WIException raised from parse.
	 */
	private static String CLASS_NAME = "GSPResponse: ";
	
	/**
	 * "1.0.0" stays only when no GspResponse element is read; otherwise the parser overwrites it
	 * with the version attribute, which may be null.
	 */
	private String 	_version 			= "1.0.0";
	private String	_statusType			= null;
	private int		_returnCode			= 0;
	private String	_message			= null;
    private String _cookieSpec = null; 		
    private Vector _cookies	= null;	// The current cookies

    /**
     * Constructor for GSPResponse.
     */
    public GSPResponse() {
        super();
    }
    
    /**
     * Constructor for GSPResponse.
     */
    public GSPResponse(String xml) throws WIException {
        super();
        // Fields are filled by the SAX handler callbacks during this call, so the object is
        // complete when the constructor returns; any parse failure arrives as WIException.
        parse(xml);
    }

	/**
	 * The list is created on the first add, so getCookies returns null, not an empty Vector, when
	 * the response named no cookies.
	 */
	public void addCookie(Cookie cookie) {
		if (_cookies == null) {
			_cookies = new Vector();
		}
		_cookies.addElement(cookie);
	}
	
	public Vector getCookies() {
		return _cookies;
	}
	
	public String getMessage() {
		return _message;
	}

	public int getReturnCode() {
		return _returnCode;
	}

	/**
	 * Returns the statusType.
	 * @return String
	 */
	public String getStatusType() {
		return _statusType;
	}

	/**
	 * Returns the version.
	 * @return String
	 */
	public String getVersion() {
		return _version;
	}
	
	private void parse(String xml) throws WIException {
		try {
			// Create the parser, with external entities disabled
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// With both external entity features off, entity references in the response cannot
			// make the parser fetch outside resources.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			GSPResponseParser responseParser = new GSPResponseParser(this);
			InputSource responseXML = new InputSource(new StringReader(xml));
			// The handler writes straight into this object as elements are read, so fields set
			// before a failure stay set.
			parser.parse(responseXML, responseParser);
		} catch (ParserConfigurationException pce) {
			throw new WIException(CLASS_NAME + "parse", "WIPA09013", new Object[]{"SAX"}, pce);
		} catch(Throwable t) {
			throw new WIException(CLASS_NAME + "parse", "WIPA09012", new Object[]{"GSPResponse"}, t);
		}
		
	}
	
	public void setMessage(String s) {
		_message = s;
	}
	
	public void setReturnCode(int i) {
		_returnCode = i;
	}

	/**
	 * Sets the statusType.
	 * @param statusType The statusType to set
	 */
	public void setStatusType(String statusType) {
		_statusType = statusType;
	}

	/**
	 * Sets the version.
	 * @param version The version to set
	 */
	public void setVersion(String version) {
		_version = version;
	}

}

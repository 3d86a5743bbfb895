/*
 * Fills a ServiceStatusReport from the SAX events of a report document. startElement records the
 * element name and clears the collected text, characters appends text to it, and endElement passes
 * that text to the report for cookie and message elements. The attributes of result, err_info and
 * message set the error code, status type and locale. Closing the root service_statusreport
 * element marks the parse as successful, which ServiceStatusReport.parse checks once parsing ends.
 */
package com.ibm.account.idservices.soap.client;

import javax.servlet.http.Cookie;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class ServiceStatusReportParser extends DefaultHandler
{
  /**
   * Report that receives every parsed value; it is set by the one-argument constructor.
   */
  private ServiceStatusReport sr = null;
  /**
   * Text gathered since the latest start tag; startElement clears it.
   */
  private String cdata = null;
  private String currentElement = null;
	
  public ServiceStatusReportParser()
  {
    super();
  }

  public ServiceStatusReportParser(ServiceStatusReport sr)
  {
    super();
    this.sr = sr;
  }

  
  /**
   * The parser may deliver one element's text in several calls, so each call appends to cdata
   * instead of replacing it. Newline characters are dropped, so "a\nb" becomes "ab".
   */
  public void characters(char ch[], int start, int length) throws SAXException
  {
    StringBuffer sb = new StringBuffer(length);

    for (int i = 0; i < length; i++)
    {
      if (ch[start + i] != '\n')
      {
        sb.append(ch[start + i]);
      }
    }
    cdata = (cdata == null ? "" : cdata) + sb.toString();
  }

  public void endElement(String namespaceURI, String localName, String qName) throws SAXException
  {
    if (qName.equals("cookie"))
    {
      // cdata holds only this cookie element's text, because startElement cleared it at the
      // cookie's start tag.
      Cookie cookie = CookieValidator.generateCookieFromSpec(cdata);
      sr.addCookie(cookie);
    }

    if (qName.equals("message"))
    {
      sr.setStatusMessage(cdata);
    }

    if (qName.equals("service_statusreport"))
    {
      // This runs only when the root end tag is reached, so a document that fails earlier leaves
      // parse success false.
      sr.setParseSuccess(true);
    }
  }

  public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
  {
		currentElement = qName;
		cdata = "";
		
    if (qName.equals("result"))
    {
      sr.setErrorCode((new Integer(atts.getValue("errno"))).intValue());
    }

    if (qName.equals("err_info"))
    {
      String errCodeText = atts.getValue("err_code");

      // A numeric err_code such as "801" is used directly. Otherwise the text name, such as
      // "E_handleCookies", is matched below, and a name that matches nothing leaves the status
      // type unchanged.
      try
      {
        sr.setStatusType(Integer.parseInt(errCodeText));
      }
      catch (NumberFormatException nfe)
      {
        if (errCodeText.equals(ServiceStatusReport.E_SUCCESS_TEXT))
        {
          sr.setStatusType(ServiceStatusReport.E_SUCCESS);
        }
        else if (errCodeText.equals(ServiceStatusReport.E_FATAL_ERROR_TEXT))
        {
          sr.setStatusType(ServiceStatusReport.E_FATAL_ERROR);
        }
        else if (errCodeText.equals(ServiceStatusReport.E_GENERAL_WARNING_TEXT))
        {
          sr.setStatusType(ServiceStatusReport.E_GENERAL_WARNING);
        }
        else if (errCodeText.equals(ServiceStatusReport.E_COMMAND_NOT_RUN_TEXT))
        {
          sr.setStatusType(ServiceStatusReport.E_COMMAND_NOT_RUN);
        }
        else if (errCodeText.equals(ServiceStatusReport.E_DATABASE_ERROR_TEXT))
        {
          sr.setStatusType(ServiceStatusReport.E_DATABASE_ERROR);
        }
        else if (errCodeText.equals(ServiceStatusReport.E_HANDLE_COOKIES_TEXT))
        {
          sr.setStatusType(ServiceStatusReport.E_HANDLE_COOKIES);
        }
        else if (errCodeText.equals(ServiceStatusReport.E_INVALID_PARAMETER_TEXT))
        {
          sr.setStatusType(ServiceStatusReport.E_INVALID_PARAMETER);
        }
        else if (errCodeText.equals(ServiceStatusReport.E_PAYLOAD_NOT_MARSHALLED_TEXT))
        {
          sr.setStatusType(ServiceStatusReport.E_PAYLOAD_NOT_MARSHALLED);
        }
        else if (errCodeText.equals(ServiceStatusReport.E_SERVER_CONFIG_ERROR_TEXT))
        {
          sr.setStatusType(ServiceStatusReport.E_SERVER_CONFIG_ERROR);
        }
        else if (errCodeText.equals(ServiceStatusReport.E_SESSION_EXPIRED_TEXT))
        {
          sr.setStatusType(ServiceStatusReport.E_SESSION_EXPIRED);
        }
        else if (errCodeText.equals(ServiceStatusReport.E_SOAP_ERROR_TEXT))
        {
          sr.setStatusType(ServiceStatusReport.E_SOAP_ERROR);
        }
        else if (errCodeText.equals(ServiceStatusReport.E_UNKNOWN_USER_TEXT))
        {
          sr.setStatusType(ServiceStatusReport.E_UNKNOWN_USER);
        }
        else if (errCodeText.equals(ServiceStatusReport.E_UNRECOGNIZED_VERSION_TEXT))
        {
          sr.setStatusType(ServiceStatusReport.E_UNRECOGNIZED_VERSION);
        }
      }
    }

    // currentElement was just set to qName, so this test is the same as testing qName.
    if (currentElement.equals("message"))
    {
      sr.setLocaleLanguage(atts.getValue("locale_lang"));
      sr.setLocaleCountry(atts.getValue("locale_country"));
    }
  }

}

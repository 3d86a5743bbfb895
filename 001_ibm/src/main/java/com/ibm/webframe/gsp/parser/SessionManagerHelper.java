/*
 * Parses a session manager XML reply once, in the constructor, and answers questions about it: the
 * names, values and statuses of its SessionObject and NVPair elements, its Status type, return
 * code and message, and the cookies built from its CookieSpec element. Each query re-scans the
 * parsed document through the inherited getNodeList and getNodeAttributeValue helpers. Most
 * lookups by name return an empty string when nothing matches, while the status and cookie
 * accessors throw IllegalSessionDataParserException when their element is absent.
 * handleSessionManagerStatus combines these accessors to prepare a servlet response.
 */
package com.ibm.webframe.gsp.parser;

import com.ibm.webframe.gsp.util.CookieException;
import com.ibm.webframe.gsp.util.CookieHelper;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

import org.apache.soap.util.xml.DOMUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SessionManagerHelper extends SessionManagerParser
{
  /**
   * Set only in the constructor; every query method reads from it.
   */
  private Document doc;

  public SessionManagerHelper(String documentString)
  {
    doc = getDocument("Helper", new StringReader(documentString));
  }

  
  /**
   * Object names come first, then NVPair names, each in document order. Duplicate names are kept,
   * because a Vector does not remove them.
   */
  public Vector getAllNames()
  {
    Vector names = new Vector();
    
    NodeList sessionObjectNodes = getNodeList(doc, OBJECT_TAG);
    for (int i = 0; i < sessionObjectNodes.getLength(); i++)
    {
      Node sessionObjectNode = sessionObjectNodes.item(i);
      names.addElement(getNodeAttributeValue(sessionObjectNode, NAME_ATTRIBUTE));
    }
    
    NodeList nVPairNodes = getNodeList(doc, NVPAIR_TAG);
    for (int i = 0; i < nVPairNodes.getLength(); i++)
    {
      Node nVPairNode = nVPairNodes.item(i);
      names.addElement(getNodeAttributeValue(nVPairNode, NAME_ATTRIBUTE));
    }
    
    return names;
    
  }
  // This one throws an exception if expected elements not found
  
  private Cookie getCookie(String cookieType)
    throws IllegalSessionDataParserException
  {
    String cookieSpec = "";
    Cookie cookie;
    
    NodeList cookieSpecNodeList = getNodeList(doc, COOKIESPEC_TAG);
    // Only the first CookieSpec element is read. On an empty NodeList, item(0) returns null, which
    // leads to the exception below.
    Node cookieSpecNode = cookieSpecNodeList.item(0);
    if (cookieSpecNode != null)
    {
      cookieSpec = getNodeAttributeValue(cookieSpecNode, cookieType);
      try 
      {
        // An empty spec gives a null cookie rather than an exception, so callers must check for
        // null, as handleSessionManagerStatus does.
        cookie = (cookieSpec.length()>0 ? CookieHelper.generateCookieFromSpec(cookieSpec) : null);
      } 
      catch (CookieException ce)
      {
        // Only the CookieException message is kept; the exception itself is not attached as a
        // cause.
        throw new IllegalSessionDataParserException(ce.getMessage());
      }
    }
    else
    {
      throw new IllegalSessionDataParserException("Cookie specification element does not exist in document");
    }
    return cookie;
    
  }
  
  public Cookie getLtpaCookie() throws IllegalSessionDataParserException
  {
    return getCookie(AUTHTOKEN_ATTRIBUTE);  
  }
  
  public String getNamedValue(String targetName)
  {
    // Stays empty when no pair matches. Because of the break, the first matching pair wins over
    // any later pair with the same name.
    String nvalue = "";
    
    NodeList nVPairNodes = getNodeList(doc, NVPAIR_TAG);
    for (int i = 0; i < nVPairNodes.getLength(); i++)
    {
      Node nVPairNode = nVPairNodes.item(i);
      String name = getNodeAttributeValue(nVPairNode, NAME_ATTRIBUTE);
      // targetName must not be null here, or equals throws NullPointerException.
      if (targetName.equals(name))
      {
        nvalue = getNodeAttributeValue(nVPairNode, VALUE_ATTRIBUTE);
        break;
      }
    }
    
    return nvalue;
    
  }

  public Vector getNVPairNames()
  {
    Vector names = new Vector();
    
    NodeList nVPairNodes = getNodeList(doc, NVPAIR_TAG);
    for (int i = 0; i < nVPairNodes.getLength(); i++)
    {
      Node nVPairNode = nVPairNodes.item(i);
      names.addElement(getNodeAttributeValue(nVPairNode, NAME_ATTRIBUTE));
    }
    
    return names;
    
  }
 
  public String getObjectField(String objectName, String field)
  {
    String fieldValue = "";
    
    NodeList sessionObjectNodes = getNodeList(doc, OBJECT_TAG);
    for (int i = 0; i < sessionObjectNodes.getLength(); i++)
    {
      Node sessionObjectNode = sessionObjectNodes.item(i);
      String name = getNodeAttributeValue(sessionObjectNode, NAME_ATTRIBUTE);
      if (name.equals(objectName))
      {
        // getChildNodes returns every direct child, text nodes included, and each one is passed to
        // getNodeAttributeValue.
        NodeList sessionObjectFieldNodes = sessionObjectNode.getChildNodes();
        for (int j = 0; j < sessionObjectFieldNodes.getLength(); j++)
        {
          Node sessionObjectFieldNode = sessionObjectFieldNodes.item(j);
          name = getNodeAttributeValue(sessionObjectFieldNode, NAME_ATTRIBUTE);
          if (field.equals(name))
          {
            fieldValue = getNodeAttributeValue(sessionObjectFieldNode, VALUE_ATTRIBUTE);  
            break;  
          }
        }  
        // The search stops at the first object with a matching name, even if that object lacks the
        // field. A later object with the same name is never examined.
        break;  
      }
    }
    
    return fieldValue;
    
  }
  
  public Hashtable getObjectFields(String objectName)
  {
    // Unlike the other lookups, this returns null rather than an empty value when no object has
    // the name.
    Hashtable xmlWriteContents = null;
    
    NodeList sessionObjectNodes = getNodeList(doc, OBJECT_TAG);
    for (int i = 0; i < sessionObjectNodes.getLength(); i++)
    {
      Node sessionObjectNode = sessionObjectNodes.item(i);
      String name = getNodeAttributeValue(sessionObjectNode, NAME_ATTRIBUTE);
      if (name.equals(objectName))
      {
        xmlWriteContents = convertXmlWrite(sessionObjectNode);
        break;
      }
    }
    
    return xmlWriteContents;
    
  }
  
  public Vector getObjectNames()
  {
    Vector names = new Vector();
    
    NodeList sessionObjectNodes = getNodeList(doc, OBJECT_TAG);
    for (int i = 0; i < sessionObjectNodes.getLength(); i++)
    {
      Node sessionObjectNode = sessionObjectNodes.item(i);
      names.addElement(getNodeAttributeValue(sessionObjectNode, NAME_ATTRIBUTE));  
    }
    
    return names;
    
  }

  /**
   * Returns the status attribute of the first object with a matching name, or an empty string if
   * no object matches.
   */
  public String getObjectStatus(String targetObjectName)
  {
    String status = "";
    
    NodeList sessionObjectNodes = getNodeList(doc, OBJECT_TAG);
    for (int i = 0; i < sessionObjectNodes.getLength(); i++)
    {
      Node sessionObjectNode = sessionObjectNodes.item(i);
      String name = getNodeAttributeValue(sessionObjectNode, NAME_ATTRIBUTE);
      if (targetObjectName.equals(name))
      {
        status = getNodeAttributeValue(sessionObjectNode, STATUS_ATTRIBUTE);
        break;
      }
    }
    
    return status;
    
  }

  // This one throws an exception if expected elements not found
  public Cookie getSessionCookie() throws IllegalSessionDataParserException
  {
    return getCookie(SESSIONID_ATTRIBUTE);
  }

  // This one throws an exception if expected elements not found
  public String getStatusMessage() throws IllegalSessionDataParserException
  {
    String message = "";
    
    // Returns the trimmed text of the first Message element only.
    Element statusMessageElement = (Element)getNodeList(doc, MESSAGE_TAG).item(0);
    if (statusMessageElement != null)
    {
      message = DOMUtils.getChildCharacterData(statusMessageElement).trim();  
    }
    else
    {
      throw new IllegalSessionDataParserException("Status message element not found in document");
    }

    return message;
    
  }

  // This one throws an exception if expected elements not found
  public String getStatusReturnCode() throws IllegalSessionDataParserException
  {
    String rc = "";
    
    // Returns the trimmed text of the first ReturnCode element only.
    Element statusRetunCodeElement = (Element)getNodeList(doc, RETURNCODE_TAG).item(0);
    if (statusRetunCodeElement != null)
    {
      rc = DOMUtils.getChildCharacterData(statusRetunCodeElement).trim();  
    }
    else
    {
      throw new IllegalSessionDataParserException("Status element not found in document");
    }

    return rc;
    
  }


  // This one throws an exception if expected elements not found
  public String getStatusType() throws IllegalSessionDataParserException
  {
    String type = "";
    
    // The Type attribute is trimmed but compared case-sensitively by callers.
    Node statusNode = getNodeList(doc, STATUS_TAG).item(0);
    if (statusNode != null)
    {
      type = getNodeAttributeValue(statusNode, TYPE_ATTRIBUTE).trim();  
    }
    else
    {
      throw new IllegalSessionDataParserException("Status element does not exist in document");
    }

    return type;
    
  }

  /**
  * This method allows post-processing for Session Manager cookies
  * and status messages.
  *
  * If the status type is set up for handling the cookies, cookies are
  * added to the specified servlet response.
  *
  * The status rc value is used to determine success or failure
  */
  public int handleSessionManagerStatus(HttpServletResponse resp) throws IllegalSessionDataParserException
  {
    Cookie sessionCookie;
    Cookie authCookie;

    // Order matters. getStatusType runs first, so a missing Status element throws before any
    // cookie is touched. If the auth cookie spec fails to parse, the session cookie has already
    // been added to resp.
    int returnCode = 0;

    // Determine if user needs to handle the cookies
    if (getStatusType().equals(STATUS_TYPE_HANDLE_COOKIES))
    {
      sessionCookie = getSessionCookie();
      if (sessionCookie != null)
      {
        resp.addCookie(sessionCookie);
      }

      authCookie = getLtpaCookie();
      if (authCookie != null)
      {
        resp.addCookie(authCookie);
      }
    }

    // Determine the return code
    String rc = getStatusReturnCode();
    try
    {
      // rc is already trimmed. "0" yields 0 and "-3" yields -3, but "abc" or an empty string
      // throws NumberFormatException, which is turned into the exception below.
      returnCode = (new Integer(rc.trim())).intValue();
    }
    catch (NumberFormatException nfe)
    {
      returnCode = 1;
      throw new IllegalSessionDataParserException("Return Code value could not be determined");
    }

    return returnCode;
  }

  public boolean isAuthenticated()
  {
    boolean authenticated = false;
    
    // Any Authenticated element, whatever its content, makes the answer true; NotAuthenticated
    // elements are not consulted.
    Node statusNode = getNodeList(doc, AUTHENTICATED_TAG).item(0);
    if (statusNode != null)
    {
      authenticated = true;  
    }

    return authenticated;
    
  }


  public boolean sessionExists()
  {
    boolean exists = false;
    
    // Any SessionExists element makes the answer true; SessionInvalid elements are not consulted.
    Node statusNode = getNodeList(doc, SESSION_EXISTS_TAG).item(0);
    if (statusNode != null)
    {
      exists = true;  
    }

    return exists;
    
  }

  
  /**
   * Works the same way as getNamedValue but reads the status attribute, so the first matching pair
   * wins and an empty string is returned when none match.
   */
  public String getNamedStatus(String targetName)
  {
    String status = "";
    
    NodeList nVPairNodes = getNodeList(doc, NVPAIR_TAG);
    for (int i = 0; i < nVPairNodes.getLength(); i++)
    {
      Node nVPairNode = nVPairNodes.item(i);
      String name = getNodeAttributeValue(nVPairNode, NAME_ATTRIBUTE);
      if (targetName.equals(name))
      {
        status = getNodeAttributeValue(nVPairNode, STATUS_ATTRIBUTE);
        break;
      }
    }
    
    return status;
    
  }

}

package com.ibm.webframe.gsp.parser;

import java.io.Reader;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * DOM helpers for reading the responses of the GSP session manager
 * (GspResponse documents with Status, SessionObject and NVPair elements).
 */
public class SessionManagerParser implements IGspConstants
{
  private static final String FIELD_TAG = "Field";

  /**
   * Parses a session manager document.
   *   @param callerName : the name of the caller, used in the error message
   *   @param reader     : the document
   *   @return the parsed document
   *   @throws IllegalArgumentException if the document can't be parsed
   */
  protected Document getDocument(String callerName, Reader reader)
  {
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // do not resolve external entities in the incoming XML
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder builder = factory.newDocumentBuilder();
      return builder.parse(new InputSource(reader));
    }
    catch (Exception e)
    {
      throw new IllegalArgumentException(callerName + ": session manager document could not be parsed: "
                                         + e.getMessage());
    }
  }

  /**
   * @return all elements with the given tag name in the document.
   */
  protected NodeList getNodeList(Document doc, String tagName)
  {
    return doc.getElementsByTagName(tagName);
  }

  /**
   * @return the value of the attribute of the node, or "" when the node is
   *         no element or has no such attribute.
   */
  protected String getNodeAttributeValue(Node node, String attributeName)
  {
    String value = "";

    if (node != null && node.getNodeType() == Node.ELEMENT_NODE)
    {
      value = ((Element)node).getAttribute(attributeName);
    }

    return value;
  }

  /**
   * Collects the Field elements of a session object.
   *   @param sessionObject : a SessionObject element
   *   @return a table of field name to field value
   */
  protected Hashtable convertXmlWrite(Node sessionObject)
  {
    Hashtable fields = new Hashtable();

    NodeList fieldNodes = sessionObject.getChildNodes();
    for (int i = 0; i < fieldNodes.getLength(); i++)
    {
      Node fieldNode = fieldNodes.item(i);
      if (FIELD_TAG.equals(fieldNode.getNodeName()))
      {
        fields.put(getNodeAttributeValue(fieldNode, NAME_ATTRIBUTE),
                   getNodeAttributeValue(fieldNode, VALUE_ATTRIBUTE));
      }
    }

    return fields;
  }
}

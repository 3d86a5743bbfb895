package com.ibm.account.idservices.common.soap;

import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.common.util.StringUtils;
import com.ibm.account.idservices.soap.serializer.MarshallingFactory;
import com.ibm.account.idservices.validation.WIException;

import java.io.StringReader;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.apache.soap.util.xml.DOMUtils;
import org.apache.soap.util.xml.DOMWriter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A SOAP 1.1 envelope carrying an IDS message over MQ.
 * 
 * <p>The header holds <code>is:</code> entries (e.g. which parts of a profile
 * changed), the body holds the message type and its parameters, each one
 * marshalled through the <code>MarshallingFactory</code>:</p>
 * <pre>
 * &lt;SOAP-ENV:Envelope xmlns:SOAP-ENV="..." xmlns:is="urn:IdentityServices-api"&gt;
 * &lt;SOAP-ENV:Header&gt;&lt;is:baseprofile_changed&gt;true&lt;/is:baseprofile_changed&gt;...&lt;/SOAP-ENV:Header&gt;
 * &lt;SOAP-ENV:Body&gt;&lt;is:message type="1"&gt;&lt;profile ...&gt;...&lt;/profile&gt;&lt;/is:message&gt;&lt;/SOAP-ENV:Body&gt;
 * &lt;/SOAP-ENV:Envelope&gt;
 * </pre>
 */
public class SOAPMessage
{
	// Class name for logging
	private static final String CLASS_NAME = "SOAPMessage: ";

	// SOAP 1.1 envelope namespace
	private static final String SOAP_ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	// Namespace of the is: header entries and message element
	private static final String IS_NS = "urn:IdentityServices-api";

	// Logger
	private static Logger logger = IDSEnvironment.getInstance().getLogger();

	// Message type
	private int type = 0;

	// Header entries, qualified name to value, in the order added
	private Map headers = new LinkedHashMap();

	// Parameters of the message body
	private Vector parameters = new Vector();

	/**
	 * Constructor for an empty message
	 */
	public SOAPMessage()
	{
		super();
	}

	/**
	 * Constructor, parses a message written by <code>toXML()</code>
	 * 
	 * @param xml the SOAP envelope
	 * @throws WIException the envelope can't be parsed or a parameter can't be unmarshalled
	 */
	public SOAPMessage(String xml) throws WIException
	{
		super();
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			// do not resolve external entities in the incoming XML
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));

			// header entries
			NodeList list = doc.getElementsByTagNameNS(SOAP_ENV_NS, "Header");
			if (list.getLength() > 0)
			{
				for (Node n = list.item(0).getFirstChild(); n != null; n = n.getNextSibling())
				{
					if (n.getNodeType() == Node.ELEMENT_NODE)
					{
						headers.put(n.getNodeName(), DOMUtils.getChildCharacterData((Element) n));
					}
				}
			}

			// message type and parameters
			list = doc.getElementsByTagNameNS(IS_NS, "message");
			if (list.getLength() == 0)
			{
				throw new IllegalArgumentException("no is:message element in the SOAP body");
			}
			Element message = (Element) list.item(0);
			type = Integer.parseInt(message.getAttribute("type"));
			MarshallingFactory marshaller = MarshallingFactory.getInstance();
			for (Node n = message.getFirstChild(); n != null; n = n.getNextSibling())
			{
				if (n.getNodeType() == Node.ELEMENT_NODE)
				{
					Object param = marshaller.doUnmarshall(DOMWriter.nodeToString(n));
					if (param == null)
					{
						throw new IllegalArgumentException("unable to unmarshall parameter " + n.getNodeName());
					}
					parameters.addElement(param);
				}
			}
		}
		catch (Exception e)
		{
			logger.error(CLASS_NAME + "unable to parse SOAP message: " + e);
			throw new WIException(CLASS_NAME + "SOAPMessage", "WIMQ13021", null, e);
		}
	}

	/**
	 * Sets the message type
	 * 
	 * @param aType the message type
	 */
	public void setType(int aType)
	{
		type = aType;
	}

	/**
	 * Adds a header entry
	 * 
	 * @param qname the qualified name of the entry, e.g. is:baseprofile_changed
	 * @param value the value of the entry
	 */
	public void addHeader(String qname, String value)
	{
		headers.put(qname, value);
	}

	/**
	 * Returns the value of a header entry
	 * 
	 * @param qname the qualified name of the entry
	 * @return the value, or null if the message has no such entry
	 */
	public String getHeader(String qname)
	{
		return (String) headers.get(qname);
	}

	/**
	 * Adds a parameter to the message body
	 * 
	 * @param param an object the MarshallingFactory can marshall
	 */
	public void addParameter(Object param)
	{
		parameters.addElement(param);
	}

	/**
	 * Returns the parameters of the message body
	 * 
	 * @return the parameters, in the order added
	 */
	public Object[] getParameters()
	{
		return parameters.toArray();
	}

	/**
	 * Writes the message as a SOAP envelope
	 * 
	 * @return the SOAP envelope
	 * @throws WIException a parameter can't be marshalled
	 */
	public String toXML() throws WIException
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"").append(SOAP_ENV_NS)
			.append("\" xmlns:is=\"").append(IS_NS).append("\">\n");

		sb.append("<SOAP-ENV:Header>\n");
		for (Iterator it = headers.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry header = (Map.Entry) it.next();
			sb.append("<").append(header.getKey()).append(">")
				.append(StringUtils.escapeString((String) header.getValue()))
				.append("</").append(header.getKey()).append(">\n");
		}
		sb.append("</SOAP-ENV:Header>\n");

		sb.append("<SOAP-ENV:Body>\n");
		sb.append("<is:message type=\"").append(type).append("\">\n");
		MarshallingFactory marshaller = MarshallingFactory.getInstance();
		for (int i = 0; i < parameters.size(); i++)
		{
			String xml = marshaller.doMarshall(parameters.elementAt(i));
			if (xml == null)
			{
				throw new WIException(CLASS_NAME + "toXML", "WISP19003",
					new Object[] { parameters.elementAt(i).getClass().getName() });
			}
			sb.append(xml).append("\n");
		}
		sb.append("</is:message>\n");
		sb.append("</SOAP-ENV:Body>\n");
		sb.append("</SOAP-ENV:Envelope>");
		return sb.toString();
	}
}

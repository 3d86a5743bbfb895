package com.ibm.account;

import com.ibm.account.config.Environment;
import com.ibm.account.util.StringUtils;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Timestamp;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Builds <code>PickList</code> objects from picklist XML documents (regular picklist documents and Eurika taxonomy documents).
 */
public class PickListClientFactory {
	/**
	 * Constant for this class name, to be used in exceptions
	 */
	private static final String CLASS_NAME = "PickListClientFactory: ";

	/**
	 * Shared by all instances and set only by the first constructor call, so every factory logs
	 * through the same logger.
	 */
	protected static Logger logger = null;
	protected String dbType = null;
	protected String language = null;
	protected String plName = null;
	/**
	 * Holds the last successfully parsed document; it is cleared at the start of each parse and
	 * set only after traversal succeeds.
	 */
	protected Document plDocument = null;
	/**
	 * The traversal state lives in fields rather than locals, so one instance must not parse two
	 * documents at the same time. Values also carry over from entry to entry and from one parse to
	 * the next.
	 */
	protected String theName = null;
	protected String theParentName = null;
	protected String theLanguage = null;
	protected String theType = null;
	protected boolean textFlag = false;
	protected static final String ENTRY_ACTIVE = "Y";
	protected static final String ENTRY_INACTIVE = "N";

	/**
	 * Rejects a null or empty db type. The label doubles the space after the class prefix; for
	 * example, "DB2" gives "PickListClientFactory:  (DB2)".
	 */
	public PickListClientFactory(String newDbType) {
		if (StringUtils.isEmpty(newDbType))
			throw new WIIllegalArgumentException(CLASS_NAME + "PickListClientFactory", "WIGN00001", new Object[] { "newDbType" });
		this.dbType = newDbType;
		this.plName = new StringBuilder(CLASS_NAME).append(" (").append(dbType).append(")").toString();
		if (logger == null) logger = Environment.getInstance().getLogger();
	}

	/**
	 * A null string returns null instead of throwing, and so does a null source in the overload.
	 */
	public PickList createPickListFromXML(String plAsXML) throws WIException {
		if (plAsXML == null)
			return null;
		InputSource xmlSource = new InputSource(new StringReader(plAsXML));
		return createPickListFromXML(xmlSource);
	}

	/**
	 * Parses the XML and picks the taxonomy or the regular conversion from the root tag. Any parse
	 * failure is wrapped in a WIException with its own code per cause.
	 */
	public PickList createPickListFromXML(InputSource xmlSource) throws WIException {
		plDocument = null;
		PickList newcpl = null;
		Document document = null;
		if (xmlSource == null)
			return null;
		try {
			// A new parser factory is built on every call, with external entities and external DTD
			// loading turned off before the builder is created.
			DocumentBuilderFactory parserFactory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or external DTDs
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder xmlParser = parserFactory.newDocumentBuilder();
			logger.debug(CLASS_NAME + "Parsing XML");
			document = xmlParser.parse(xmlSource);
		} catch (SAXException e) {
			String sPickList = "";
			throw new WIException(CLASS_NAME + "createPickListFromXML", "WIPL06001", new Object[] { sPickList }, e);
		} catch (IOException f) {
			throw new WIException(CLASS_NAME + "createPickListFromXML", "WIPA09004", null, f);
		} catch (ParserConfigurationException pce) {
			throw new WIException(CLASS_NAME + "createPickListFromXML", "WIPA09013", new Object[] { "DOM" }, pce);
		}
		// Traverse the document and convert it to a PickList object
		if (document != null) {
			newcpl = new PickList("K");

			Element root = document.getDocumentElement();
			// Taxonomy documents skip the record count check, and their type and timestamp are set
			// here rather than read from the XML.
			if (root.getTagName().equals("taxonomy")) { // Eurika Document
				logger.debug(CLASS_NAME + "Traversing Eurika document");
				traverseEureka(root, newcpl);
				newcpl.setTimestamp(new Timestamp(System.currentTimeMillis()));
				newcpl.setType("CCP_CONTACT_INTERESTS");
			} else { // Something else (hopefully correct, but we will see when it fails)
				// Regular documents must carry a trailer count equal to the number of top-level
				// entry elements, or nothing is traversed.
				if (!recordCountCorrect(root)) {
					throw new WIException(CLASS_NAME + "createPickListFromXML", "WIPL06009", null);
				} else {
					logger.debug(CLASS_NAME + "Traversing document");
					traverse(document, newcpl);
					// Set PickList type
					newcpl.setType(theType);
				}
			}
			plDocument = document;
		} else {
			throw new WIException(CLASS_NAME + "createPickListFromXML", "WIPL06006", null);
		}
		return newcpl;
	}

	/**
	 * @param root Element
	 * @param thecpl
	 * @return void
	 * @description This method is used to handle Eurika Picklist document
	 * 
	 */
	private void traverseEureka(Element root, PickList thecpl) throws WIException {
		String currentTag = null;
		// Used when the root has no ISO_LANGUAGE attribute.
		String theLang = "en-US";

		NodeList children = root.getChildNodes();
		NodeList hChildren = null;

		Node hChild = null;
		Node childNode = null;

		// Get ISO Language Code in XML file
		NamedNodeMap attrs = root.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Node attr = attrs.item(i);
			if (attr.getNodeName().equals("ISO_LANGUAGE")) theLang = attr.getNodeValue();
		}
		logger.debug(CLASS_NAME + "ISO Language Code in the XML file is: " + theLang);
		// Traverse the Document
		for (int i = 0; i < children.getLength(); i++) {
			childNode = children.item(i);

			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				// grab the child node's name
				currentTag = ((Element)childNode).getTagName();

				if (currentTag.equals("hierarchy")) {
					hChildren = childNode.getChildNodes();
					for (int j = 0; j < hChildren.getLength(); j++) {
						hChild = hChildren.item(j);
						if (hChild.getNodeType() == Node.ELEMENT_NODE) {
							// Process attributes for hierarchy
							attrs = hChild.getAttributes();
							// CAT_ID becomes the entry name and IBM_TITLE the description; either
							// one stays null when its attribute is absent.
							String sName = null;
							String sDesc = null;
							for (int k = 0; k < attrs.getLength(); k++) {
								Node attr = attrs.item(k);
								if (attr.getNodeName().equals("CAT_ID")) {
									sName = attr.getNodeValue();
								} else if (attr.getNodeName().equals("IBM_TITLE")) {
									sDesc = attr.getNodeValue();
								}
							}

							PickListEntry newple = new PickListEntry(sName, theLang, sDesc, ENTRY_ACTIVE, null);
							// The language value must be at least two characters long, or
							// substring throws. Only the prefix picks the locale, so "en-GB" is
							// stored as "en-US" and "pt-PT" as "pt-BR".
							String lang = theLang.substring(0, 2);
							if (lang.equalsIgnoreCase("en")) {
								newple.setLanguage("en-US");
							} else if (lang.equalsIgnoreCase("de")) {
								newple.setLanguage("de-DE");
							} else if (lang.equalsIgnoreCase("es")) {
								newple.setLanguage("es-ES");
							} else if (lang.equalsIgnoreCase("fr")) {
								newple.setLanguage("fr-FR");
							} else if (lang.equalsIgnoreCase("it")) {
								newple.setLanguage("it-IT");
							} else if (lang.equalsIgnoreCase("ja")) {
								newple.setLanguage("ja-JP");
							} else if (lang.equalsIgnoreCase("ko")) {
								newple.setLanguage("ko-KR");
							} else if (lang.equalsIgnoreCase("pt")) {
								newple.setLanguage("pt-BR");
							} else if (lang.equalsIgnoreCase("zh")) {
								// we are currently supporting zh-CN and zh-TW
								if (theLang.equalsIgnoreCase("zh-CN") || theLang.equalsIgnoreCase("zh_CN")) {
									newple.setLanguage("zh-CN");
								} else if (theLang.equalsIgnoreCase("zh-TW") || theLang.equalsIgnoreCase("zh_TW")) {
									newple.setLanguage("zh-TW");
								} else {
									newple.setLanguage("zh");

								}
							} else {
								// we don't currently support the language passed in
								logger.error("ReasonCode=OTR: PickListClientFactory: invalid language code passed in");
							}
							// An entry with an unsupported language is still added, and it keeps
							// the raw language string from the document.
							thecpl.add(newple);
							logger.debug(newple);
						}
					}
				}

			}
		} // looping through child nodes
	}

	/**
	 * @param root Element
	 * @return boolean true if the value for the 'recordcount' equals to the number of entries
	 * @description This method is used to compare the value for the 'recordcount' to the number of entries
	 * 
	 */
	private boolean recordCountCorrect(Element root) {
		String currentTag = null;
		String rc = null;
		NodeList children = root.getChildNodes();
		NodeList tchildren = null;

		Node child = null;
		Node tchild = null;

		int entrycount = 0;

		for (int i = 0; i < children.getLength(); i++) {
			child = children.item(i);

			if (child.getNodeType() == Node.ELEMENT_NODE) {
				// grab the child node's name
				currentTag = ((Element)child).getTagName();

				if (currentTag.equals("entry")) {
					entrycount++;
				} else if (currentTag.equals("trailer")) {
					// the trailer's element children hold the record count as text
					tchildren = child.getChildNodes();
					for (int j = 0; j < tchildren.getLength(); j++) {
						tchild = tchildren.item(j);
						if (tchild.getNodeType() == Node.ELEMENT_NODE) {
							NodeList nl = tchild.getChildNodes();
							// Each element in the trailer must have a child node, or reading its
							// value throws.
							Node cnl = nl.item(0);
							rc = cnl.getNodeValue();
						}
					}
				}
			}
		}
		logger.debug(CLASS_NAME + "There are " + entrycount + " entries and the \"recordcount\" in the XML file is " + rc);
		// The comparison is on text, not numbers: with 3 entries, " 3 " passes but "03" does not.
		// A document without a trailer always fails.
		if (rc != null && rc.trim().equals(String.valueOf(entrycount)))
			return true;
		return false;
	}

	/*
	 * traverse(Node node) FUNCTION: This is a basic DOM traversal routine used to convert the XML parsed Document object into a PickList object. If DOM Document DTDs are ever
	 * inserted then this code may need to be changed as it takes a few assumptions when it comes to handling of Node objects.
	 */

	private void traverse(Node node, PickList thecpl) throws WIException {
		int type;

		if (node == null) return;

		type = node.getNodeType();
		switch (type) {

			case Node.ELEMENT_NODE:
				// Element nodes contain interesting attribute data
				// Cycling through the attributes till we find the one we're
				// looking for.
				NamedNodeMap attrs = node.getAttributes();
				// an entry without a parent attribute has no parent
				if (node.getNodeName().equals("entry")) theParentName = null;
				for (int i = 0; i < attrs.getLength(); i++) {
					Node attr = attrs.item(i);
					if (node.getNodeName().equals("entry")) {
						if (attr.getNodeName().equals("name"))
							theName = attr.getNodeValue();
						else if (attr.getNodeName().equals("parent"))
							theParentName = attr.getNodeValue();
					} else if (node.getNodeName().equals("description")) {
						// The description's language is whatever value its last attribute has,
						// whatever that attribute is called. A description with no attributes
						// never sets the flag, so it yields no entry.
						textFlag = true;
						theLanguage = attr.getNodeValue();
					} else if (node.getNodeName().equals("picklist")) {
						if (attr.getNodeName().equals("type")) {
							theType = attr.getNodeValue();
							if (theType.equals("ADDRESS_USE") || theType.equals("BUS_PARTNER_LVL") || theType.equals("BUS_PARTNER_REL")
									|| theType.equals("IBM_CONTACT_INTEREST_AUTH") || theType.equals("CCP_CONTACT_INTERESTS") || theType.equals("IBM_MESSAGE_TYPE")
									|| theType.equals("COUNTRY") || theType.equals("CURCY_CD") || theType.equals("MAIL_FORMATS") || theType.equals("IBM_INDUSTRY_CLS")
									|| theType.equals("IBM_INDUSTRY") || theType.equals("INTERESTS_AREAS") || theType.equals("IBM_JOB_FUNCTION") || theType.equals("CCP_LOCALE")
									|| theType.equals("CCP_COMPANY_SIZE") || theType.equals("ORG_REL") || theType.equals("PERSON_REL") || theType.equals("SALUTATION")
									|| theType.equals("SITE_ROLE") || theType.equals("STATE_ABBREV")) {
								logger.info(CLASS_NAME + "Picklist type = " + theType);
							} else {
								// An unrecognized type is only logged; it is still used as the
								// picklist type.
								logger.error("ReasonCode=OTR " + CLASS_NAME + "Type " + theType + " is not a recognized picklist type");
							}
						}
					}

				}
				NodeList children = node.getChildNodes();

				if (children != null) {
					int len = children.getLength();
					for (int i = 0; i < len; i++)
						traverse(children.item(i), thecpl);
				}
				break;

			case Node.TEXT_NODE:
			case Node.CDATA_SECTION_NODE:
				// Only the first text node after a description element is used, and the flag is
				// then cleared. If the description is empty, the next text node in document order,
				// even whitespace, becomes its text.
				if (textFlag) {
					// The text following a description element is the entry description
					PickListEntry newple = new PickListEntry(theName, theLanguage, node.getNodeValue(), ENTRY_ACTIVE, theParentName);
					thecpl.add(newple);
					logger.debug(newple);
					textFlag = false;
				}
				break;

			// Entity references that the parser left unexpanded are walked through to reach their
			// text.
			case Node.ENTITY_REFERENCE_NODE:
				children = node.getChildNodes();
				if (children != null) {
					int len = children.getLength();
					for (int i = 0; i < len; i++)
						traverse(children.item(i), thecpl);
				}
				break;

			case Node.DOCUMENT_NODE:
				traverse(((Document)node).getDocumentElement(), thecpl);
				break;

			// Comments, processing instructions and other node kinds are skipped.
			default:
				logger.debug(CLASS_NAME + "Invalid type found in traverse()");
				break;
		} // switch
	} // traverse(Node):void
}

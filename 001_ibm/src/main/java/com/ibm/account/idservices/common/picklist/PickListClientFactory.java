package com.ibm.account.idservices.common.picklist;

import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.common.util.StringUtils;
import com.ibm.account.idservices.validation.WIException;
import com.ibm.account.idservices.validation.WIIllegalArgumentException;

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
 *
 * <p>Java class encapsulates the PickListClientFactory.</p>
 *
 *
 */

public class PickListClientFactory
{

	/**
	 * CLASS_NAME
	 */
	private static final String CLASS_NAME = "PickListClientFactory: ";
	protected static final String ENTRY_ACTIVE = "Y";
	protected static final String ENTRY_INACTIVE = "N";

	//The Logger
	public static Logger logger = null;
	public String dbType = null;
	protected String language = null;
	public String plName = null;
	protected Document plDocument = null;

	/**
	 * This parse state is shared between recursive traverse calls and kept across parses. An
	 * instance must not parse two documents at once, and theType or theName can carry over from an
	 * earlier document.
	 */
	protected String theName = null;
	protected String theParentName = null;
	protected String theLanguage = null;
	protected String theType = null;
	protected boolean textFlag = false;

	/**
	 * <p>Alternate constructor.</p>
	 *
	 * @param newDbType String
	 */
	public PickListClientFactory ( String newDbType )
	{
		if ( StringUtils.isEmpty(newDbType) )
		{
			throw new WIIllegalArgumentException (CLASS_NAME + "PickListClientFactory",
					"WIGN00001",
					new Object[] {"newDbType"});
		}

		// Set db type
		dbType = newDbType;

		// Set the Pick List Entry Name.
		// <Class Name> (<db Type>)
		plName = new StringBuffer().append(CLASS_NAME)
		.append(" (").append(dbType).append(")").toString();

		// Get the logger from the IDSEnvironment class.
		logger = IDSEnvironment.getInstance().getLogger();
	}

	/*
	 * Create the PickList from the XML contained in the specified String
	 * 
	 * @param xml the XML
	 * @return the PickList
	 * @throws WIException if XML parsing fails
	 */
	public PickList createPickListFromXML(final String xml)
	throws WIException
	{

		if (xml == null)
		{
			// A null string gives null, not an exception.
			return null;
		}

		return createPickListFromXML(new InputSource(new StringReader(xml)));

	} // createPickListFromXML

	/*
	 * Create the PickList from the XML contained in the specified InputSource
	 * 
	 * @param is the InputSource holding the XML
	 * @return the PickList
	 * @throws WIException if XML parsing fails
	 */
	public PickList createPickListFromXML(final InputSource is)
	throws WIException
	{
		// Cleared first so a failed parse leaves plDocument null; it is set only after a complete
		// traversal.
		plDocument = null;
		DocumentBuilderFactory 	factory = null;
		DocumentBuilder 		docBuilder = null;
		Document 				document = null;
		Element 				root = null;
		PickList				plDoc = null;

		if (is == null)
		{
			return null;
		}

		try
		{
			factory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or load external DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// With the lines around it, this stops the parser from loading external entities or
			// DTDs. A parser lacking a feature throws ParserConfigurationException, reported as
			// WIPA09013.
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			docBuilder = factory.newDocumentBuilder();

			// logger is static and assigned by every constructor, so all instances share the last
			// one assigned.
			logger.debug(CLASS_NAME + "Parsing XML");

			document = docBuilder.parse(is);
		}
		catch (SAXException saxExcp)
		{
			throw new WIException (CLASS_NAME + "createPickListFromXML",
					"WIPL06001",
					new Object[] {""}, saxExcp);
		}
		catch (IOException e)
		{
			throw new WIException (CLASS_NAME + "createPickListFromXML",
					"WIPA09004",
					null,e);
		}
		catch (ParserConfigurationException pce)
		{
			throw new WIException (CLASS_NAME + "createPickListFromXML",
					"WIPA09013",
					new Object[] {"DOM"}, pce);
		}

		// Check the parse response.

		if (document == null)
		{

			throw new WIException (CLASS_NAME + "createPickListFromXML",
					"WIPL06006",
					null);
		}
		else
		{
			// If the document is not null, then create a PickList object

			plDoc = new PickList ("K");


			root = document.getDocumentElement();

			// Check the header of the XML document

			if (root.getTagName().equals("taxonomy"))
			{
				// it"s a valid Eureka document

				logger.debug(CLASS_NAME +
				"Traversing Eurika document");

				traverseEureka (root, plDoc);

				// Only the taxonomy path gets a timestamp and the fixed contact-interests type.
				// The picklist path takes its type from the document.
				plDoc.setTimestamp(new Timestamp (System.currentTimeMillis()));

				plDoc.setType(PickList.CONTACT_INTERESTS_LISTTYPE);

			}
			else
			{
				// Check the number of all entries with the number in the "recordcount" tag

				if (!recordCountCorrect(root))
				{
					// Checked before traversal, so a count mismatch adds no entries and leaves
					// plDocument null.
					throw new WIException (CLASS_NAME + "createPickListFromXML",
							"WIPL06009",
							null);
				}


				logger.debug(CLASS_NAME +
				"Traversing document");

				// Traverse through the tree
				traverse (document, plDoc);

				// theType comes from the root type attribute. If that is absent, it keeps the
				// previous parse's value, or null on the first parse.
				plDoc.setType(theType);
			}
			// Update the global variable only when absolutely certain that the doc was parsed w/o errors.
			plDocument = document;
		}

		return plDoc;

	} // createPickListFromXML

	/**
	 * <p>This method adds the entries of a Eureka taxonomy document
	 * to the Pick List.</p>
	 *
	 * @param root Element
	 */
	private void traverseEureka (Element root, PickList plDoc)
	throws WIException
	{
		PickListEntry plEntry = null;

		// Initialize the ISO Language Code String variable
		String isoLanguage = PickList.EN_US;

		// Get all the children of the root node
		NodeList list = root.getChildNodes();

		String catId = null;
		String ibmTitle = null;

		NamedNodeMap attrs = root.getAttributes();

		Node a1 = null;
		Node nn = null;

		// Get the ISO_LANGUAGE value
		for (int i = 0; i < attrs.getLength(); i++)
		{
			a1 = attrs.item(i);

			// en-US stays in effect when the root has no ISO_LANGUAGE attribute.
			if (a1.getNodeName().equals("ISO_LANGUAGE"))
			{
				isoLanguage = a1.getNodeValue();
			}
		}

		logger.debug(CLASS_NAME + 
				"ISO Language Code in the XML file is: "+ isoLanguage);

		for (int i = 0; i < list.getLength(); i++)
		{
			nn = list.item(i);

			// Check each entry, if it's an element node 

			if (nn.getNodeType() == Node.ELEMENT_NODE)
			{
				// If "hierarchy" child found, traverse all its children

				if (((Element) nn).getTagName().equals("hierarchy"))
				{
					NodeList nl = nn.getChildNodes();

					for (int j = 0; j < nl.getLength(); j++)
					{
						Node n = nl.item(j);

						// Only direct element children of hierarchy become entries; deeper nesting
						// is not read. A missing CAT_ID or IBM_TITLE leaves that value null.
						if (n.getNodeType() == Node.ELEMENT_NODE)
						{
							NamedNodeMap map = n.getAttributes();
							catId = null;
							ibmTitle = null;

							for (int i1 = 0;
							i1 < map.getLength();
							i1++)
							{
								Node a = map.item(i1);

								if (a.getNodeName().equals ("CAT_ID"))
								catId = a.getNodeValue();
								else if (a.getNodeName().equals (
										"IBM_TITLE"))
								{
									ibmTitle = a.getNodeValue();
								}
							}

							//Contact Interests are mapped to Active initially
							plEntry = new PickListEntry (catId,
									isoLanguage, ibmTitle,
									ENTRY_ACTIVE, null);

							// Throws StringIndexOutOfBoundsException when ISO_LANGUAGE is shorter
							// than two characters.
							String theTwoChar = isoLanguage.substring(0,2);
							// Matching is by two-letter prefix and ignores case, so fr_CA maps to
							// fr-FR and any pt code to pt-BR. Unlisted prefixes only log an error
							// and keep the raw ISO_LANGUAGE value.
							if (theTwoChar.equalsIgnoreCase("en"))
								plEntry.setLanguage(PickList.EN_US);
							else if (theTwoChar.equalsIgnoreCase("de"))
								plEntry.setLanguage(PickList.DE_DE);
							else if (theTwoChar.equalsIgnoreCase("es"))
								plEntry.setLanguage(PickList.ES_ES);
							else if (theTwoChar.equalsIgnoreCase("fr"))
								plEntry.setLanguage(PickList.FR_FR);
							else if (theTwoChar.equalsIgnoreCase("it"))
								plEntry.setLanguage(PickList.IT_IT);
							else if (theTwoChar.equalsIgnoreCase("ja"))
								plEntry.setLanguage(PickList.JA_JP);
							else if (theTwoChar.equalsIgnoreCase("ko"))
								plEntry.setLanguage(PickList.KO_KR);
							else if (theTwoChar.equalsIgnoreCase("pt"))
								plEntry.setLanguage(PickList.PT_BR);
							else if (theTwoChar.equalsIgnoreCase("zh"))
							{
								// zh accepts both - and _ as separator; any other zh variant is
								// stored as plain zh.
								if ((isoLanguage.equalsIgnoreCase("zh-CN")) ||
										(isoLanguage.equalsIgnoreCase("zh_CN")))
									plEntry.setLanguage(PickList.ZH_CN);
								else if ((isoLanguage.equalsIgnoreCase("zh-TW")) ||
										(isoLanguage.equalsIgnoreCase("zh_TW")))
									plEntry.setLanguage(PickList.ZH_TW);
								else
									plEntry.setLanguage("zh");
							}
							else logger.error("ReasonCode=OTR: PickListClientFactory: "
									+ "invalid language code passed in");

							plDoc.add(plEntry);

							logger.debug(plEntry);
						}
					}
				}
			}
		}
	} // traverseEureka

	/**
	 * <p>This method checks that the number of entries matches the
	 * "recordcount" in the trailer.</p>
	 *
	 * @param root Element
	 */
	private boolean recordCountCorrect (Element root)
	{
		String tagName = null;
		int entriesTotal = 0;
		String recordCount = null;
		NodeList list = root.getChildNodes();

		Node nn = null;

		for (int i = 0; i < list.getLength(); i++)
		{

			nn = list.item(i);
			// Check each entry, if it's an element node 

			if (nn.getNodeType() == Node.ELEMENT_NODE)
			{
				tagName = ((Element) nn).getTagName();

				// Only entry elements directly under the root are counted.
				if (tagName.equals("entry"))
				{
					entriesTotal++;
				}
				else if (tagName.equals("trailer"))
				{
					NodeList nl = nn.getChildNodes();

					for (int j = 0; j < nl.getLength(); j++)
					{
						Node n = nl.item(j);

						if (n.getNodeType() == Node.ELEMENT_NODE)
						{
							// Each element child of trailer overwrites recordCount, so the last
							// one wins. Its first child node must hold the number.
							recordCount = n.getChildNodes().item(0).getNodeValue();
						}
					}
				}
			}
		}

		logger.debug(CLASS_NAME + 
				"There are " + entriesTotal + " entries and the "
				+ "\"recordcount\" in the XML file is "
				+ recordCount);

		// A missing trailer fails the check. Surrounding whitespace is trimmed, so " 3 " matches
		// three entries.
		if (recordCount == null || !recordCount.trim().equals(String.valueOf(entriesTotal)))
			return false;

		return true;
	} // recordCountCorrect

	/**
	 * <p>This method walks the node tree and adds the described
	 * entries to the Pick List.</p>
	 *
	 * @param node Node
	 */
	private void traverse (Node node, PickList plDoc)
	throws WIException
	{
		int type = 0;
		String val = null;

		// Return if the node is null

		if (node == null)
		{
			return;
		}

		PickListEntry plEntry = null;

		// Get the node value and type

		val = node.getNodeValue();
		type = node.getNodeType();

		// Switch through the node types and perform the necessary
		// action

		switch (type)
		{
		case Node.DOCUMENT_NODE:
			traverse ( ((Document) node).getDocumentElement ()
					, plDoc);
			break;

		case Node.ELEMENT_NODE:
			NamedNodeMap attrs = node.getAttributes();
			Node a1 = null;

			// an entry without a parent attribute has no parent
			if (node.getNodeName().equals("entry"))
			{
				// parentName is reset for each entry so a parent is not inherited from the
				// previous one. theName is not reset and keeps its old value when the name
				// attribute is missing.
				theParentName = null;
			}

			// Get all the attributes of the node

			for (int i = 0; i < attrs.getLength(); i++)
			{
				a1 = attrs.item(i);

				if (node.getNodeName().equals("entry"))
				{
					if (a1.getNodeName().equals("name"))
					{
						theName  = a1.getNodeValue();
					}
					else if (a1.getNodeName().equals("parent"))
					{
						theParentName  = a1.getNodeValue();
					}
				}
				else if (node.getNodeName().equals("description"))
				{
					// Any attribute of description sets the language, and the last one wins. A
					// description with no attributes creates no entry.
					textFlag = true;
					theLanguage  = a1.getNodeValue();

				}
				else if (node.getNodeName().equals("picklist"))
				{
					if (a1.getNodeName().equals("type"))
					{
						theType  = a1.getNodeValue();
						// An unknown type is only logged; parsing continues and the type is still
						// applied.
						if (theType.equals(PickList.AUDIENCE_TYPE_LISTTYPE) ||
								theType.equals(PickList.BUYING_AUTHORITY_LISTTYPE) ||
								theType.equals(PickList.COMPANY_SIZE_LISTTYPE) ||
								theType.equals(PickList.CONTENT_PREFERENCE_LISTTYPE) ||
								theType.equals(PickList.COUNTRY_LISTTYPE) ||
								theType.equals(PickList.CURRENCY_LISTTYPE) ||
								theType.equals(PickList.JOBFUNCTION_LISTTYPE) ||
								theType.equals(PickList.LANGUAGE_LISTTYPE) ||
								theType.equals(PickList.LOCALE_LISTTYPE) ||
								theType.equals(PickList.STATE_LISTTYPE) ||
								theType.equals(PickList.CONTACT_INTERESTS_LISTTYPE) ||
								theType.equals(PickList.INDUSTRY_CLASS_LISTTYPE) ||
								theType.equals(PickList.COMPANY_INDUSTRY_LISTTYPE) ||
								theType.equals(PickList.INDUSTRY_SECTOR_LISTTYPE) ||
								theType.equals(PickList.INDUSTRY_LISTTYPE) ||
								theType.equals(PickList.WEB_SEGMENT_LISTTYPE))
								logger.info("PickListClientFactory: "
												+ "Picklist type = "
												+ theType);
								else logger.error("ReasonCode=OTR " +
										"PickListClientFactory: Type " +
										theType + " is not a recognized picklist type");


					}
				}
			}


			// Traverse through all the child nodes

			NodeList children = node.getChildNodes ();

			if (children != null)
			{
				int len = children.getLength ();

				for (int i = 0; i < len; i++)
				{
					traverse (children.item(i), plDoc);
				}
			}

			break;

		case Node.TEXT_NODE:
		case Node.CDATA_SECTION_NODE:
			//If we mapped to the description parent
			if (textFlag)
			{
				plEntry = new PickListEntry (theName ,
						theLanguage ,
						val,
						ENTRY_ACTIVE,
						theParentName);
				plDoc.add(plEntry);
				logger.debug(plEntry);
				textFlag = false;
			}
			break;

		case Node.ENTITY_REFERENCE_NODE:

			// Traverse through all the child nodes

			NodeList children1 = node.getChildNodes ();

			// Children of an entity reference are walked so their text reaches the text case
			// above.
			if (children1 != null)
			{
				int len = children1.getLength ();

				for (int i = 0; i < len; i++)
				{
					traverse (children1.item(i), plDoc);
				}
			}

			break;

		default:
			// Log the fact that an invalid type was found in the XML

			logger.debug(CLASS_NAME + 
			"Invalid type found in traverse()");
			break;
		}
	} // traverse



}

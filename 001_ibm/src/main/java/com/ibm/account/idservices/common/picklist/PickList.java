package com.ibm.account.idservices.common.picklist;

import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.common.util.StringUtils;
import com.ibm.account.idservices.validation.WIIllegalArgumentException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 *
 * <p>Java class encapsulates a Pick List.</p>
 *
 *
 */

public class PickList implements Serializable
{

	/**
	 * CLASS_NAME
	 */
	private static final String CLASS_NAME = "PickList: ";

	/**
	 * theEntries
	 */
	private Vector theEntries = null;

	//Map of theEntries(key = language|name)for optimal performance
	//to get a certain PickListEntry
	private Map theEntriesMap = null;

	/**
	 * plType
	 */
	private String plType = null;

	/**
	 * Set only through setTimestamp. PickListClientFactory stamps it for taxonomy documents only,
	 * so otherwise it stays null unless a caller sets it.
	 */
	private Timestamp plTimestamp = null;

	/**
	 * Sized for the 16 types added in getTypes. With the default load factor of 0.75, the set
	 * still resizes after its twelfth element.
	 */
	private static final int HASH_SET_SIZE = 16;

	/** AUDIENCE_TYPE_LISTTYPE = "CCP_AUDIENCE_TYPE" */
	public static final String AUDIENCE_TYPE_LISTTYPE = "CCP_AUDIENCE_TYPE";

	/** COMPANY_SIZE_LISTTYPE = "CCP_COMPANY_SIZE" */
	public static final String COMPANY_SIZE_LISTTYPE = "CCP_COMPANY_SIZE";

	/** CONTACT_INTERESTS_LISTTYPE = "CCP_CONTACT_INTERESTS" */
	public static final String CONTACT_INTERESTS_LISTTYPE = "CCP_CONTACT_INTERESTS";

	/** LOCALE_LISTTYPE = "CCP_LOCALE" */
	public static final String LOCALE_LISTTYPE = "CCP_LOCALE";

	/** WEB_SEGMENT_LISTTYPE = "CCP_WEB_SEG_CLASS" */
	public static final String WEB_SEGMENT_LISTTYPE = "CCP_WEB_SEG_CLASS";

	/** COUNTRY_LISTTYPE = "COUNTRY" */
	public static final String COUNTRY_LISTTYPE = "COUNTRY";

	/** CURRENCY_LISTTYPE = "CURCY_CD" */
	public static final String CURRENCY_LISTTYPE = "CURCY_CD";

	/** BUYING_AUTHORITY_LISTTYPE = "IBM_CONTACT_INTEREST_AUTH" */
	public static final String BUYING_AUTHORITY_LISTTYPE = "IBM_CONTACT_INTEREST_AUTH";

	/** INDUSTRY_LISTTYPE = "IBM_INDUSTRY" */
	public static final String INDUSTRY_LISTTYPE = "IBM_INDUSTRY";

	/** INDUSTRY_CLASS_LISTTYPE = "IBM_INDUSTRY_CLS" */
	public static final String INDUSTRY_CLASS_LISTTYPE = "IBM_INDUSTRY_CLS";

	/** COMPANY_INDUSTRY_LISTTYPE = "IBM_ISIC_CD" */
	public static final String COMPANY_INDUSTRY_LISTTYPE = "IBM_ISIC_CD";

	/** JOBFUNCTION_LISTTYPE = "IBM_JOB_FUNCTION" */
	public static final String JOBFUNCTION_LISTTYPE = "IBM_JOB_FUNCTION";

	/** CONTENT_PREFERENCE_LISTTYPE = "IBM_MESSAGE_TYPE" */
	public static final String CONTENT_PREFERENCE_LISTTYPE = "IBM_MESSAGE_TYPE";

	/** INDUSTRY_SECTOR_LISTTYPE = "IBM_SECTOR" */
	public static final String INDUSTRY_SECTOR_LISTTYPE = "IBM_SECTOR";

	/** LANGUAGE_LISTTYPE = "LANG_CD" */
	public static final String LANGUAGE_LISTTYPE = "LANG_CD";

	/** STATE_LISTTYPE = "STATE_ABBREV" */
	public static final String STATE_LISTTYPE = "STATE_ABBREV";


	/** EN_US = "en-US" */
	public static final String EN_US = "en-US";

	/** DE_DE = "de-DE" */
	public static final String DE_DE = "de-DE";

	/** ES_ES = "es-ES" */
	public static final String ES_ES = "es-ES";

	/** FR_FR = "fr-FR" */
	public static final String FR_FR = "fr-FR";

	/** IT_IT = "it-IT" */
	public static final String IT_IT = "it-IT";

	/** PT_BR = "pt-BR" */
	public static final String PT_BR = "pt-BR";

	/** JA_JP = "ja-JP" */
	public static final String JA_JP = "ja-JP";

	/** KO_KR = "ko-KR" */
	public static final String KO_KR = "ko-KR";

	/** ZH_CN = "zh-CN" */
	public static final String ZH_CN = "zh-CN";

	/** ZH_TW = "zh-TW" */
	public static final String ZH_TW = "zh-TW";


	/** CS_CZ = "cs-CZ" */
	public static final String CS_CZ = "cs-CZ";

	/** DA_DK = "da-DK" */
	public static final String DA_DK = "da-DK";

	/** FI_FI = "fi-FI" */
	public static final String FI_FI = "fi-FI";

	/** NL_NL = "nl-NL" */
	public static final String NL_NL = "nl-NL";

	/** NO_NO = "no-NO" */
	public static final String NO_NO = "no-NO";

	/** PT_PT = "pt-PT" */
	public static final String PT_PT = "pt-PT";

	/** SV_SE = "sv-SE" */
	public static final String SV_SE = "sv-SE";


	/**
	 * Changing this value makes previously serialized PickLists fail to deserialize with
	 * InvalidClassException.
	 */
	static final long serialVersionUID = 8980303566452459584L;


	/*
	 * Returns Values for the Set of Picklist Types
	 */
	public static  Set getTypes(){
	
		// A new set is built on every call, so a caller may change it without affecting other
		// callers.
		Set plTypesSet = Collections.synchronizedSet(new HashSet(HASH_SET_SIZE));
	
		plTypesSet.add(AUDIENCE_TYPE_LISTTYPE);
		plTypesSet.add(COMPANY_SIZE_LISTTYPE);
		plTypesSet.add(CONTACT_INTERESTS_LISTTYPE);
		plTypesSet.add(LOCALE_LISTTYPE);
		plTypesSet.add(WEB_SEGMENT_LISTTYPE);
		plTypesSet.add(COUNTRY_LISTTYPE);
		plTypesSet.add(CURRENCY_LISTTYPE);
		plTypesSet.add(BUYING_AUTHORITY_LISTTYPE);
		plTypesSet.add(INDUSTRY_LISTTYPE);
		plTypesSet.add(INDUSTRY_CLASS_LISTTYPE);
		plTypesSet.add(COMPANY_INDUSTRY_LISTTYPE);
		plTypesSet.add(JOBFUNCTION_LISTTYPE);
		plTypesSet.add(CONTENT_PREFERENCE_LISTTYPE);
		plTypesSet.add(INDUSTRY_SECTOR_LISTTYPE);
		plTypesSet.add(LANGUAGE_LISTTYPE);
		plTypesSet.add(STATE_LISTTYPE);
	
		return plTypesSet;
	}

	/**
	 * <p>Public constructor.</p>
	 *
	 * @param newPlType	Pick List type.
	 * @throws WIIllegalArgumentException if the newPlType is empty
	 */
	public PickList ( String newPlType )
	{
		if ( StringUtils.isEmpty(newPlType) )
		{
			throw new WIIllegalArgumentException (CLASS_NAME + "PickList",
					"WIGN00001",
					new Object[] {"newPlType"});
		}


		// Instantiate the instance variables
		theEntries = new Vector();
		theEntriesMap = new HashMap();
		plType = newPlType;
	}

	/**
	 * <p>Alternate constructor.</p>
	 *
	 * @param newPlType	Pick List type.
	 * @param pvFilteredEntries The entries of this Pick List.
	 * @throws WIIllegalArgumentException if the newPlType is empty or pvFilteredEntries null
	 */
	public PickList ( String newPlType,
			Vector  pvFilteredEntries )
	{
		if ( StringUtils.isEmpty(newPlType) )
		{
			throw new WIIllegalArgumentException (CLASS_NAME + "PickList",
					"WIGN00001",
					new Object[] {"newPlType"});
		}

		if (pvFilteredEntries == null)
		{
			throw new WIIllegalArgumentException (CLASS_NAME + "PickList",
					"WIGN00001",
					new Object[] {"pvFilteredEntries"});
		}

		// The caller's Vector is kept, not copied. Entries added to it later through the caller's
		// reference show up in iterator() and size(), but not in exists(), which reads
		// theEntriesMap.
		theEntries = pvFilteredEntries;

		int 				i = 0;
		PickListEntry 		thePickListEntry = null;
		String				key = null;

		if(theEntriesMap == null)
		{
			theEntriesMap = new HashMap();
		}
		for (i=0; i<pvFilteredEntries.size(); i++)
		{
			// Every element must be a non-null PickListEntry, or construction fails with a
			// ClassCastException or NullPointerException.
			thePickListEntry = (PickListEntry) pvFilteredEntries.elementAt(i);
			// The key is language|name, e.g. en-US|X. Two entries with the same language and name
			// both stay in theEntries, but the map keeps only the later one.
			key  = new StringBuffer().append(thePickListEntry.getLanguage())
			.append("|").append(thePickListEntry.getName()).toString();
			theEntriesMap.put(key, thePickListEntry);
		}
		plType = newPlType;
	}
	
	/**
	 * <p>This method restores the state of this object from the stream.</p>
	 *
	 * @param ois ObjectInputStream to read from.
	 * @throws IOException for I/O errors.
	 * @throws ClassNotFoundException for invalid classes.
	 */
	private synchronized void readObject(ObjectInputStream ois) throws IOException,
	ClassNotFoundException
	{
		// Read the data from the stream
		ois.defaultReadObject();

		// Make sure we at least have a Vector of entries
		if ( theEntries == null )
		{
			// A stream without the entries vector is refused; the exception propagates out of
			// ObjectInputStream.readObject to the caller.
			throw new IllegalStateException("theEntries were null after attempt " +
					"to de-serialize PickList");
		}

		// Make sure the Pick List type is valid
		if ( StringUtils.isEmpty(plType) )
		{
			// Only theEntries and plType are checked. theEntriesMap comes from the stream as
			// serialized and is not rebuilt from theEntries.
			throw new IllegalStateException("PickList Type was empty after attempt " +
					"to de-serialize PickList");
		}
	}

	/**
	 * <p>Add the specified PickListEntry to the list for this
	 * Pick List.</p>
	 *
	 * @param pvPickListEntry
	 */
	public void add ( PickListEntry pvPickListEntry
	)
	{
		// A null entry is ignored without error.
		if (pvPickListEntry != null)
		{

			// Fields are null here only if the stream held them so; readObject does not check the
			// map.
			if (theEntries == null)
			{
				theEntries = new Vector();
			}
			// Add the entry to the Vector
			theEntries.addElement(pvPickListEntry);

			String				key = null;

			if(theEntriesMap == null)
			{
				theEntriesMap = new HashMap();
			}

			// Uses the same language|name key as the constructor. A duplicate replaces the earlier
			// map value while the Vector keeps both.
			key  = new StringBuffer().append(pvPickListEntry.getLanguage())
			.append("|").append(pvPickListEntry.getName()).toString();
			theEntriesMap.put(key, pvPickListEntry);


		}
	}

	public boolean exists(String name)
	{

		// Lookups without a language check en-US only.
		return exists(name, EN_US);

	}

	/*
	 * Test to see if the name and language exist on this PickList.
	 * 
	 * @param name the name
	 * @param language the language
	 * @return true if the name/language exist on this PickList
	 */
	public boolean exists(String name, String language)
	{

		if ((name == null) || (language == null))
		{
			return false;
		}

		if(theEntriesMap != null)
		{
			// Both parts match exactly and case-sensitively, so en-us does not find an entry
			// stored as en-US.
			String	key  = new StringBuffer().append(language)
			.append("|").append(name).toString();
			if (theEntriesMap.containsKey(key))
			{
				return true;
			}
		}
		return false;

	} // exists

	/**
	 * <p>Filter this Pick List down based on the specified
	 * languages.</p>
	 *
	 * @param pvLanguages List of language codes to filter on.
	 *
	 * @return A Vector containing the Pick List
	 * entries filtered down to the
	 * specified languages.
	 */
	public Vector filterByLocales(Map pvLanguages)
	{
		Vector 				theFilteredEntries = new Vector();
		PickListEntry 		thePickListEntry = null;
		int 				i = 0;
		int 				j = 0;
		boolean 			languageFound = false;
		boolean 			matching = true;
		Enumeration 		theLanguageEnum = null;
		String 				theLanguage = null;

		// Get the list of languages to filter on
		Map languages = pvLanguages;

		if (theEntries != null)
		{
			// Only the keys of pvLanguages are read, and their iteration order sets the order of
			// the result. A null map, or an entry with a null language, throws
			// NullPointerException unless theEntries is null.
			theLanguageEnum = Collections.enumeration(languages.keySet());

			while (theLanguageEnum.hasMoreElements())
			{
				// Get the language from the list to filter on
				theLanguage = (String) theLanguageEnum.nextElement();
				i=0;
				languageFound = false;

				// Find the first entry that matches this language
				while ((i<theEntries.size()) && (languageFound == false))
				{
					thePickListEntry = (PickListEntry) theEntries.elementAt(i);
					if (thePickListEntry.getLanguage().equals(theLanguage))
					{
						languageFound = true;
					}
					else
					{
						i++;
					}
				}

				if (languageFound)
				{
					matching = true;
					// Collects only the run of entries that follows the first exact match,
					// comparing without case, and stops at the first entry of another language.
					// Entries must therefore be grouped by language. For en-US a, en-US b, de-DE
					// c, en-US d, filtering on en-US returns a and b only.
					while ((i<theEntries.size()) && (matching == true))
					{
						thePickListEntry = (PickListEntry) theEntries.elementAt(i);
						if (thePickListEntry.getLanguage().equalsIgnoreCase(theLanguage))
						{
							theFilteredEntries.add(thePickListEntry);
							i++;
						}
						else
						{
							matching = false;
						}
					}
				}
			}
		}
		return theFilteredEntries;
	}

	/**
	 * <p>Retrieve the plType value.</p>
	 *
	 * @return The list type associated with this Pick List.
	 */
	public String getType()
	{
		return plType;
	}

	/**
	 * <p>Return an <code>Iterator</code> over the entries in this
	 * Pick List.</p>
	 *
	 * @return An <code>Iterator</code> over the entries in this
	 * Pick List.  Returns null if, for some reason, there
	 * are no entries in this Pick List.
	 */
	public Iterator iterator()
	{
		// Callers must handle null, though every constructor and readObject leave theEntries
		// non-null.
		return (theEntries == null ? null : theEntries.iterator());
	}

	/**
	 * <p>Change the pick list type for this Picklist</p>
	 * @param newPlType The new pick list type to assign to this pick list.
	 */
	public void setType(String newPlType)
	{
		// Unlike the constructors, this does not check the type, so it can leave plType null or
		// empty.
		plType = newPlType;
	}

	/**
	 * <p>Return the number of entries in this Pick List.</p>
	 *
	 * @return The number of entries in this PickList
	 */
	public int size()
	{
		return (theEntries == null ? 0 : theEntries.size());
	}

	/**
	 * <p>Return a popup menu list of all entries for the specified
	 * language, while marking the specified name as selected.</p>
	 *
	 * @param pvPopupName	The name of the popup list (used for the HTML name
	 * tag).
	 * @param pvLanguage	Return only values for this language.
	 * @param pvSelected	An entry in the list to mark as selected, by default.
	 *
	 * @return A a formatted HTML list of all the entries for the specified
	 * language.
	 *
	 * @throws WIIllegalArgumentException if any of the arguments are empty
	 * @see toPopupMenu ( StringBuffer pvSb, String pvPopupName, String pvLanguage, String pvSelected )
	 */
	public String toPopupMenu ( String pvPopupName,
			String pvLanguage,
			String pvSelected )
	{
		// Uses a fresh buffer, so the returned string holds only this select element.
		return toPopupMenu(new StringBuffer(), pvPopupName, pvLanguage, pvSelected);
	}

	/**
	 * <p>Return a popup menu list of all entries for the specified
	 * language, while marking the specified name as selected.</p>
	 *
	 * @param pvPopupName	The name of the popup list (used for the HTML name
	 * tag).
	 * @param pvLanguage	Return only values for this language.
	 * @param pvSelected	An entry in the list to mark as selected, by default.
	 * @param pvJavascript  The java script to be added to the pop up menu.
	 *
	 * @return A a formatted HTML list of all the entries for the specified
	 * language.
	 *
	 * @throws WIIllegalArgumentException if any of the arguments are empty
	 * @see toPopupMenu ( StringBuffer pvSb, String pvPopupName, String pvLanguage, String pvSelected, String pvJavascript )
	 */
	public String toPopupMenu ( String pvPopupName,
			String pvLanguage,
			String pvSelected,
			String pvJavascript)
	{
		return toPopupMenu(new StringBuffer(), pvPopupName, pvLanguage, pvSelected, pvJavascript);
	}

	/**
	 * <p>Return a popup menu list of all entries for the specified
	 * language, while marking the specified name as selected.</p>
	 *
	 * @param pvSb The StringBuffer to put the popup list HTML into.
	 * @param pvPopupName	The name of the popup list (used for the HTML name
	 * tag).
	 * @param pvLanguage	Return only values for this language.
	 * @param pvSelected	An entry in the list to mark as selected, by default.
	 *
	 * @return A a formatted HTML list of all the entries for the specified
	 * language.
	 *
	 * @throws WIIllegalArgumentException if any of the arguments are empty
	 */
	public String toPopupMenu ( StringBuffer pvSb,
			String pvPopupName,
			String pvLanguage,
			String pvSelected )
	{
		if ( (pvSb == null) ||
				StringUtils.isEmpty(pvPopupName ) ||
				StringUtils.isEmpty(pvLanguage))
		{
			// Only a null argument is named; an empty pvPopupName or pvLanguage gives an empty
			// label. pvSelected may be null or empty here, unlike the five-argument form.
			throw new WIIllegalArgumentException (CLASS_NAME + "toPopupMenu",
					"WIGN00001",
					new Object[] {((pvSb == null) ? "sb " :
									(pvPopupName == null) ? "columnName " :
										(pvLanguage == null) ? "language " :
											"")});
		}

		// Add the "select" statement to the StringBuffer
		pvSb.append("<select name=\"");
		// pvPopupName is written unchanged into both the name and id attributes, so it must not
		// contain a double quote.
		pvSb.append(pvPopupName);
		pvSb.append("\" id=\"");
		pvSb.append(pvPopupName);
		pvSb.append("\">\n");


		// Loop through the entries, generating the HTML "option" statement
		// Use the entry's toPopupMenu() method.
		Iterator theEntryIterator = iterator();
		// The blank-option check after this loop searches the whole buffer, including anything the
		// caller put in pvSb beforehand. A " selected>" left there from earlier markup makes the
		// blank option unselected. The check also relies on entry markup marking its choice with
		// exactly " selected>".
		PickListEntry nextEntry = null;
		// Every constructor and readObject leave theEntries non-null, so iterator() returns a
		// value here.
		while ( theEntryIterator.hasNext() )
		{
			nextEntry = (PickListEntry) theEntryIterator.next();
			pvSb.append(nextEntry.toPopupMenu(pvLanguage, pvSelected));
		}

		// Find the " selected>" non-blank entry. In case this select list does not
		// contain any non-blank values and is required field. If we will not do this then browsers
		// will default to the first value shown in the options which create a potential error.

		if( !(pvSb.toString().indexOf(" selected>") == -1) )
		{
			// Found it!  Add in a blank, unselected "option"
			pvSb.append("<option></option>\n");
		}
		else
		{
			// Didn't find it.  Add in a blank "option" at the end
			pvSb.append("<option selected></option>\n");
		}

		// Add the closing "select" statement
		pvSb.append("</select>\n");


		// Return the HTML String
		return pvSb.toString();
	}

	/**
	 * <p>Return a popup menu list of all entries for the specified
	 * language, while marking the specified name as selected.</p>
	 *
	 * @param pvSb The StringBuffer to put the popup list HTML into.
	 * @param pvPopupName	The name of the popup list (used for the HTML name
	 * tag).
	 * @param pvLanguage	Return only values for this language.
	 * @param pvSelected	An entry in the list to mark as selected, by default.
	 * @param pvJavascript  The java script to be added to the pop up menu.
	 *
	 * @return A a formatted HTML list of all the entries for the specified
	 * language.
	 *
	 * @throws WIIllegalArgumentException if any of the arguments are empty
	 */
	public String toPopupMenu ( StringBuffer pvSb,
			String pvPopupName,
			String pvLanguage,
			String pvSelected,
			String pvJavascript)
	{
		if ( (pvSb == null) ||
				StringUtils.isEmpty(pvPopupName ) ||
				StringUtils.isEmpty(pvLanguage) ||
				StringUtils.isEmpty(pvSelected) ||
				StringUtils.isEmpty(pvJavascript))
		{
			// pvSelected and pvJavascript must be non-empty here. The label names the first null
			// argument only.
			throw new WIIllegalArgumentException (CLASS_NAME + "toPopupMenu",
					"WIGN00001",
					new Object[] {((pvSb == null) ? "sb " :
									(pvPopupName == null) ? "columnName " :
										(pvLanguage == null) ? "language " :
											pvSelected == null ? "defaultValue " :
												pvJavascript == null ? "javascript " :
										"")});
		}

		// Add the "select" statement to the StringBuffer
		pvSb.append("<select name=\"");
		pvSb.append(pvPopupName);
		pvSb.append("\" id=\"");
		pvSb.append(pvPopupName);
		pvSb.append("\" ");
		// pvJavascript is placed inside the select tag as is, after a space, so it must be
		// complete attribute text such as an onchange handler.
		pvSb.append(pvJavascript);
		pvSb.append(">\n");

		// Loop through the entries, generating the HTML "option" statement
		// Use the entry's toPopupMenu() method.
		Iterator theEntryIterator = iterator();
		// The same whole-buffer search for " selected>" follows this loop, so earlier content in
		// pvSb affects which blank option is emitted.
		PickListEntry nextEntry = null;
		while ( theEntryIterator.hasNext() )
		{
			nextEntry = (PickListEntry) theEntryIterator.next();
			pvSb.append(nextEntry.toPopupMenu(pvLanguage, pvSelected));
		}

		// Find the " selected>" non-blank entry. In case this select list does not
		// contain any non-blank values and is required field. If we will not do this then browsers
		// will default to the first value shown in the options which create a potential error.

		if( !(pvSb.toString().indexOf(" selected>") == -1) )
		{
			// Found it!  Add in a blank, unselected "option"
			pvSb.append("<option></option>\n");
		}
		else
		{
			// Didn't find it.  Add in a blank "option" at the end
			pvSb.append("<option selected></option>\n");
		}

		// Add the closing "select" statement
		pvSb.append("</select>\n");


		// Return the HTML String
		return pvSb.toString();
	}

	/**
	 * <p>Return an XML (String) representation of this
	 * Pick List.  This will include the Pick List itself and
	 * all of the entries associated with this Pick List.</p>
	 *
	 * @return An XML representation of this Pick List.
	 *
	 * @see toXML( StringBuffer pvSb )
	 */
	public String toXML()
	{
		// Instantiate the StringBuffer
		StringBuffer sb = new StringBuffer();

		// Append this object's XML to the StringBuffer
		toXML ( sb );

		// Return the String
		return sb.toString();
	}

	/**
	 * <p>Return an XML representation of this
	 * Pick List.  This will include the Pick List itself and
	 * all of the entries associated with this Pick List.</p>
	 *
	 * @param pvSb The StringBuffer to put the XML in.
	 *
	 * @see toXML ()
	 */
	public void toXML ( StringBuffer pvSb )
	{
		// Make sure the StringBuffer is valid
		if (pvSb == null)
		{
			throw new WIIllegalArgumentException (CLASS_NAME + "toXML",
					"WIGN00001",
					new Object[] {(pvSb == null) ? "sb " : ""});
		}

		// Get the Iterator over this Pick List's entries
		Iterator theEntryIterator = iterator();
		PickListEntry nextEntry = null;
		String time;

		// Get the date in the correct format.
		synchronized (DATE_FORMATTER) { time = DATE_FORMATTER.format(new Date()); }

		// Add the headers to the XML doc
		Object[] args = new Object[] { IDSEnvironment.getInstance().getPicklistSchemaLocation(), getType(), time };
		// The arguments fill {0} schema location, {1} type and {2} date, in that order. The type
		// is inserted without XML escaping.
		String header = PICKLIST_HEADER.format(args);

		pvSb.append(header);


		// Loop through the entries, generating the XML for each
		while ( theEntryIterator.hasNext() )
		{
			nextEntry = (PickListEntry) theEntryIterator.next();
			nextEntry.toXML(pvSb);
		}

		// Add the trailer to the XML doc
		pvSb.append("<trailer>\n<recordcount>");
		// size() counts every entry in theEntries. PickListClientFactory rejects a document unless
		// this number equals the count of entry elements directly under the root.
		pvSb.append(size());
		pvSb.append("</recordcount>\n</trailer>\n</picklist>\n");

	} // toXML

	public Timestamp getTimestamp() {
		return plTimestamp;
	}

	public void setTimestamp(Timestamp plTimestamp) {
		this.plTimestamp = plTimestamp;
	}

	/** Format of the XML header: schema location, type and date. */
	private static final MessageFormat PICKLIST_HEADER = new MessageFormat(
		  "<picklist xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
		  "xsi:noNamespaceSchemaLocation=\"{0}\" type=\"{1}\">\n" +
		  "<header>\n" +
		  "<date>{2}</date>\n" +
		  "</header>\n" );


	/** Format to use when writing the date. */
	private static final SimpleDateFormat DATE_FORMATTER =
			new SimpleDateFormat( "yyyyMMddHHmmss" );


}

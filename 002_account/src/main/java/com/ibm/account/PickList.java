package com.ibm.account;

import com.ibm.account.util.StringUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.soap.SOAPException;

/**
 * A class that represents the results of a pick list request.
 */
public class PickList implements Serializable, SOAPSerializationConstants {

  /**
   * Keep this fixed so that streams written earlier still deserialize. The transient map is not
   * part of the stream.
   */
  private static final long   serialVersionUID       = 5600854042673779331L;

  private static final String CLASS_NAME = "PickList: ";

  /**
   * Header format.
   **/
  private static final String PICKLIST_HEADER_FMT = "<picklist xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "+
                                                    "xsi:noNamespaceSchemaLocation=\"{0}\" "+
                                                    "type=\"{1}\">\n"+
                                                    "<header>\n" +
                                                    "<date>{2}</date>\n"+
                                                    "</header>\n";

  private final String DATE_FORMAT = "yyyyMMddHHmmss";

  private final static int HASH_SET_SIZE     = 20;
  /**
   * Address use list type.
   **/
  public final static String ADDRESS_USE_LISTTYPE = "ADDRESS_USE";

  /**
   * Business partner level list type.
   **/
  public final static String BUSINESS_PARTNER_LEVEL_LISTTYPE = "BUS_PARTNER_LVL";

  /**
   * Business partner relationship list type.
   **/
  public final static String BUSINESS_PARTNER_RELATIONSHIP_LISTTYPE = "BUS_PARTNER_REL";

  /**
   * Buying authority list type.
   **/
  public final static String BUYING_AUTHORITY_LISTTYPE = "IBM_CONTACT_INTEREST_AUTH";

  /**
   * Industry list type.
   **/
  public final static String INDUSTRY_LISTTYPE = "IBM_INDUSTRY";

  /**
   * Industry class list type.
   **/
  public final static String INDUSTRY_CLASS_LISTTYPE = "IBM_INDUSTRY_CLS";

  /**
   * Interest areas list type.
   **/
  public final static String INTEREST_AREAS_LISTTYPE = "INTERESTS_AREAS";

  /**
   * Content preference list type.
   **/
  public final static String CONTENT_PREFERENCE_LISTTYPE = "IBM_MESSAGE_TYPE";
  
  /**
   * Contact interests list type.
   **/
  public final static String CONTACT_INTERESTS_LISTTYPE = "CCP_CONTACT_INTERESTS";  

  /**
   * Country list type.
   **/
  public final static String COUNTRY_LISTTYPE = "COUNTRY";

  /**
   * Currency list type.
   **/
  public final static String CURRENCY_LISTTYPE = "CURCY_CD";

  /**
   * Email format list type.
   **/
  public final static String EMAIL_FORMAT_LISTTYPE = "MAIL_FORMATS";

  /**
   * Job function list type.
   **/
  public final static String JOBFUNCTION_LISTTYPE = "IBM_JOB_FUNCTION";

  /**
   * Locale list type.
   **/
  public final static String LOCALE_LISTTYPE = "CCP_LOCALE";

  /**
   * Organization relationship list type.
   **/
  public final static String ORG_RELATIONSHIP_LISTTYPE = "ORG_REL";

  /**
   * CCP_COMPANY_SIZE list type.
   **/
  public final static String ORGANIZATION_STAFF_QTY_LISTTYPE = "CCP_COMPANY_SIZE";

  /**
   * Personal relationship list type.
   **/
  public final static String PERSONAL_RELATIONSHIP_LISTTYPE = "PERSON_REL";

  /**
   * Salutation list type.
   **/
  public final static String SALUTATION_LISTTYPE = "SALUTATION";

  /**
   * Site role list type.
   **/
  public final static String SITE_ROLE_LISTTYPE = "SITE_ROLE";

  /**
   * State list type.
   **/
  public final static String STATE_LISTTYPE = "STATE_ABBREV";

  /**
   * Supported locales list type.
   **/
  public final static String SUPPORTED_LOCALES_LISTTYPE = "SUPP_LOCALES_DYN";

  /**
   * English, US locale.
   */
  public static final String EN_US = "en-US";

  /**
   * German, Germany locale.
   */
  public static final String DE_DE = "de-DE";

  /**
   * Spanish, Spain locale.
   */
  public static final String ES_ES = "es-ES";

  /**
   * French, France locale.
   */
  public static final String FR_FR = "fr-FR";

  /**
   * Italian, Italy locale.
   */
  public static final String IT_IT = "it-IT";

  /**
   * Portuguese, Brazil locale.
   */
  public static final String PT_BR = "pt-BR";

  /**
   * Japanese, Japan locale.
   */
  public static final String JA_JP = "ja-JP";

  /**
   * Korean, Korea locale.
   */
  public static final String KO_KR = "ko-KR";

  /**
   * Chinese, China locale.
   */
  public static final String ZH_CN = "zh-CN";

  /**
   * Chinese, Taiwan locale.
   */
  public static final String ZH_TW = "zh-TW";

  /**
   * Czech, Czech Republic locale.
   */
  public static final String CS_CZ = "cs-CZ";

  /**
   * Danish, Denmark locale.
   */
  public static final String DA_DK = "da-DK";

  /**
   * Finnish, Finland locale.
   */
  public static final String FI_FI = "fi-FI";

  /**
   * Dutch, The Netherlands locale.
   */
  public static final String NL_NL = "nl-NL";

  /**
   * Norwegian, Norway locale.
   */
  public static final String NO_NO = "no-NO";

  /**
   * Portuguese, Portugal locale.
   */
  public static final String PT_PT = "pt-PT";

  /**
   * Swedish, Sweden locale.
   */
  public static final String SV_SE = "sv-SE";

  /**
   * French, Canada locale.
   */
  public static final String FR_CA = "fr-CA";

  /**
   * Russian, Russian Federation locale.
   */
  public static final String RU_RU = "ru-RU";


  public static final String DEFAULT_LOCALE = EN_US;

  public static Set getTypes() {
    // A new set is built on each call, so callers may change it freely. It holds 21 types. With
    // the standard HashMap rounding, a capacity of 20 becomes 32 buckets with a resize threshold
    // of 24, so no rehash happens.
    Set s = Collections.synchronizedSet(new HashSet(HASH_SET_SIZE));

    s.add(ADDRESS_USE_LISTTYPE);
    s.add(BUSINESS_PARTNER_LEVEL_LISTTYPE);
    s.add(BUSINESS_PARTNER_RELATIONSHIP_LISTTYPE);
    s.add(BUYING_AUTHORITY_LISTTYPE);
    s.add(INDUSTRY_LISTTYPE);
    s.add(INDUSTRY_CLASS_LISTTYPE);
    s.add(INTEREST_AREAS_LISTTYPE);
    s.add(CONTENT_PREFERENCE_LISTTYPE);
    s.add(CONTACT_INTERESTS_LISTTYPE);
    s.add(COUNTRY_LISTTYPE);
    s.add(CURRENCY_LISTTYPE);
    s.add(EMAIL_FORMAT_LISTTYPE);
    s.add(JOBFUNCTION_LISTTYPE);
    s.add(LOCALE_LISTTYPE);
    s.add(ORG_RELATIONSHIP_LISTTYPE);
    s.add(ORGANIZATION_STAFF_QTY_LISTTYPE);
    s.add(PERSONAL_RELATIONSHIP_LISTTYPE);
    s.add(SALUTATION_LISTTYPE);
    s.add(SITE_ROLE_LISTTYPE);
    s.add(STATE_LISTTYPE);
    s.add(SUPPORTED_LOCALES_LISTTYPE);

    return s;
  }

  private List pickListEntries = null;
  /**
   * Transient, so it is never written to a stream. It maps a language to the PickListInfo holding
   * that language's entries. The constructors and readObject rebuild it from pickListEntries, and
   * add keeps the two in step.
   */
  private transient Map  pickListEntriesMap = null;

  /**
   * A name to identify the list
   */
  private String type = null;

  /**
   * A date that determines when the pick list was updated
   */
  private java.util.Date timestamp = null;



  /**
   * Instantiates a new pick list.
   *
   * @param pickListType the pick list type.
   */
  public PickList(String pickListType) {
    // The type is required. Unlike setType, the constructors reject any value for which
    // StringUtils.isEmpty holds.
    if (StringUtils.isEmpty(pickListType)) {
      // please enter a value in the {0} field
      throw new WIIllegalArgumentException(CLASS_NAME + "PickList", "WIGN00001", new Object[] {"pickListType" });
    }
    type = pickListType;
    pickListEntries = new LinkedList();

    pickListEntriesMap = new HashMap();
  }

  /**
   * Instantiates a new pick list.
   *
   * @param pickListType the pick list type.
   * @param entryList a list of {@link com.ibm.account.PickListEntry PickListEntries}.
   */
  public PickList(String pickListType, List entryList) {
    if (StringUtils.isEmpty(pickListType)) {
      // please enter a value in the {0} field
      throw new WIIllegalArgumentException(CLASS_NAME + "PickList", "WIGN00001", new Object[] {"pickListType" });
    }
    type = pickListType;
    if (entryList == null) {
      // please enter a value in the {0} field
      throw new WIIllegalArgumentException(CLASS_NAME + "PickList", "WIGN00001", new Object[] {"entryList" });
    }
    // The caller's list is kept, not copied. Later calls to add and the in-place sorts done by
    // iterator() change that same list.
    pickListEntries = entryList;
    buildEntryMap();
 	}



  /**
   * Instantiates a new pick list.
   *
   * @param soapElement The SOAPElement with the structure of a PickList to rebuild
   */
  public PickList(javax.xml.soap.SOAPElement soapElement) throws javax.xml.soap.SOAPException {

    // Create the SOAP Factory
    javax.xml.soap.SOAPFactory soapFactory = javax.xml.soap.SOAPFactory.newInstance();

    // Get children nodes
    Iterator childrenIt = soapElement.getChildElements();

    // Build PickListType
    javax.xml.soap.SOAPElement pickListTypeElement = (javax.xml.soap.SOAPElement) childrenIt.next();
    // The children are read by position: type first, then date, then one element per entry, the
    // same order toSOAPElement writes. Iterator.next() throws NoSuchElementException when a child
    // or its text node is missing, so an empty pickListType element fails here, before the isEmpty
    // check.
    Iterator tempIt = pickListTypeElement.getChildElements();
    javax.xml.soap.Text text = (javax.xml.soap.Text) tempIt.next();
    String pickListType = text.getValue();

    if (StringUtils.isEmpty(pickListType)) {
        // please enter a value in the {0} field
        throw new WIIllegalArgumentException(CLASS_NAME + "PickList", "WIGN00001", new Object[] {"pickListType" });
      }
      type = pickListType;
      pickListEntries = new LinkedList();
      pickListEntriesMap = new HashMap();

    // Build PickListDate
	 	javax.xml.soap.SOAPElement pickListDateElement = (javax.xml.soap.SOAPElement) childrenIt.next();
	 	tempIt = pickListDateElement.getChildElements();
    // An empty pickListDate element, which toSOAPElement writes when there is no timestamp, leaves
    // timestamp null.
    if (tempIt.hasNext()) {
  	 	text = (javax.xml.soap.Text) tempIt.next();
  	 	// The text is milliseconds since the epoch, as written from Date.getTime(). Non-numeric
  	 	// text throws NumberFormatException.
  	 	Long dateLong = new Long(text.getValue());
  	 	java.util.Date date = new java.util.Date(dateLong.longValue());
  	 	setTimestamp(date);
  	}

    // Get PickListEntry children and add them to the list
    while (childrenIt.hasNext()) {
      // Every remaining child is taken as an entry whose five children must come in the order
      // name, language, description, active flag, parent name.
      javax.xml.soap.SOAPElement pickListEntryElement = (javax.xml.soap.SOAPElement) childrenIt.next();
      Iterator childIt = pickListEntryElement.getChildElements();

      // Build Name
      javax.xml.soap.SOAPElement entryNameElement = (javax.xml.soap.SOAPElement) childIt.next();
      tempIt = entryNameElement.getChildElements();
      text = (javax.xml.soap.Text) tempIt.next();
      String name = text.getValue();

      // Build Language
      javax.xml.soap.SOAPElement entryLanguageElement = (javax.xml.soap.SOAPElement) childIt.next();
      tempIt = entryLanguageElement.getChildElements();
      text = (javax.xml.soap.Text) tempIt.next();
      String language = text.getValue();

      // Build Description
      javax.xml.soap.SOAPElement entryDescriptionElement = (javax.xml.soap.SOAPElement) childIt.next();
      tempIt = entryDescriptionElement.getChildElements();
      text = (javax.xml.soap.Text) tempIt.next();
      String description = text.getValue();

      // Build ActiveFlag
      javax.xml.soap.SOAPElement entryActiveFlagElement = (javax.xml.soap.SOAPElement) childIt.next();
      tempIt = entryActiveFlagElement.getChildElements();
      text = (javax.xml.soap.Text) tempIt.next();
      String activeFlag = text.getValue();

      // Build ParentName
      javax.xml.soap.SOAPElement entryParentNameElement = (javax.xml.soap.SOAPElement) childIt.next();
      tempIt = entryParentNameElement.getChildElements();
      String parentName = null;
      // An empty parent element, written when the parent name is null, reads back as null, so the
      // value survives the round trip.
      if (tempIt.hasNext()) {
        text = (javax.xml.soap.Text) tempIt.next();
        parentName = text.getValue();
      }

      // Create new PickListEntry and add it to the list
      PickListEntry pickListEntry = new PickListEntry(name, language,  description, activeFlag, parentName);
      // Going through add fills both the list and the language map.
      add(pickListEntry);
    }
  }




  //---------------------------------------------------------------------------

  /**
   * Builds the entry map.
   */
  private void buildEntryMap() {
    // Called from the constructor and from readObject. The map is null after deserialization, and
    // clearing it otherwise prevents stale entries from surviving a rebuild.
    if (pickListEntriesMap == null) {
      pickListEntriesMap = new HashMap();
    }
    else {
      pickListEntriesMap.clear();
    }

    Iterator entryListIt = pickListEntries.iterator();
    while (entryListIt.hasNext()) {
      PickListEntry ple = (PickListEntry) entryListIt.next();

      addEntryToEntryMap(ple);
    }
  }

  //---------------------------------------------------------------------------

  /**
   * Adds the entry to entry map.
   *
   * @param ple a pick list entry to add
   */
  private void addEntryToEntryMap(PickListEntry ple) {
    // Keys are stored exactly as the entry returns them, while exists and filterByLocales trim
    // their lookup strings. A language or name stored with surrounding spaces is therefore never
    // found.
    String languageKey = ple.getLanguage();
    String nameKey = ple.getName();

    PickListInfo langInfo = (PickListInfo) pickListEntriesMap.get(languageKey);
    if (langInfo == null) {
      langInfo = new PickListInfo();
      pickListEntriesMap.put(languageKey, langInfo);
    }

    langInfo.values.add(ple);
    // If a name appears twice in one language, values keeps both entries but keys keeps only the
    // last one. size() and the output builders still count and emit both.
    langInfo.keys.put(nameKey, ple);
  }

  //---------------------------------------------------------------------------

  /**
   * Reads the pick list from a stream.
   * This implementation uses the default deserialization behavior
   * and then rebuilds the entry map.
   *
   * @param ois the {@link ObjectInputStream}
   * @throws IOException signals that an I/O exception has occurred.
   * @throws ClassNotFoundException the class not found exception
   */
  private synchronized void readObject(ObjectInputStream ois)
                    throws IOException, ClassNotFoundException {
    ois.defaultReadObject();

    //check integrity...
    if (pickListEntries == null) {
      throw new IllegalStateException("pickListEntries were null after attempt to de-serialize PickList");
    }
    if (StringUtils.isEmpty(type)) {
      throw new IllegalStateException("PickList Type was empty after attempt to de-serialize PickList");
    }

    // The map is transient and is null after defaultReadObject, so lookups such as exists and
    // filterByLocales need it rebuilt here. The checks above reject a stream lacking entries or a
    // type before that happens.
    buildEntryMap();
  }

  //---------------------------------------------------------------------------

  /**
   * Adds an entry to the PickList.
   *
   * @param newEntry a pick list entry to add.
   */
  public void add(PickListEntry newEntry) {
    if (newEntry != null) {
      // The list is created on demand, so add also works when no list is present yet.
      if (pickListEntries == null) {
        pickListEntries = new LinkedList();
      }
      pickListEntries.add(newEntry);

      addEntryToEntryMap(newEntry);
    }
  }

  //---------------------------------------------------------------------------


  /**
   * Adds all the entries in a pick list to the existing pick list. This simply iterates through each
   * entry of the given pick list and adds it to the current pick list.
   */
  public void addAll(PickList pickList) {
    // Reading the other list through iterator() sorts it in place. Its entries are shared, not
    // copied.
    Iterator pickListEntryIterator = pickList.iterator();
    while (pickListEntryIterator.hasNext()) {
      add((PickListEntry) pickListEntryIterator.next());
    }
  }

  //---------------------------------------------------------------------------

  /**
   * Checks to see if the name exists in list using "en-US" locale.
   *
   * @param name the value to look up.
   * @return whether the name exists in the list.
   */
  public boolean exists(String name) {
    // Looks up with DEFAULT_LOCALE's value, en-US.
    return exists(name, EN_US);
  }

  //---------------------------------------------------------------------------

  /**
   * Checks to see if a value exists in the list with the specified locale key.
   *
   * @param name the value to look up.
   * @param language locale key; if <code>null</code>, the result is
   *          <code>false</code>.
   * @return whether the value exists in the list.
   */
  public boolean exists(String name, String language) {
    boolean retVal = false;

    // A null name or language gives false without a lookup. Both are trimmed before matching.
    if (name != null && language != null) {
      if (pickListEntriesMap != null) {
        PickListInfo langInfo = (PickListInfo) pickListEntriesMap.get(language.trim());
        if (langInfo != null) {
          retVal = langInfo.keys.containsKey(name.trim());
        }
      }
    }

    return retVal;
  }

  //---------------------------------------------------------------------------

  /**
   * Filters by locales.
   *
   * @param pmapLocales the locales map.
   * @return a filtered list of {@link PickListEntry PickListEntries}.
   */
  public List filterByLocales(Map pmapLocales){
    List retVal = new LinkedList();

    if (pickListEntries != null) {
      Iterator keyIt = pmapLocales.keySet().iterator();
      while (keyIt.hasNext()) {
        String locale = (String) keyIt.next();

        // Only the keys of pmapLocales are used, and its values are ignored. The result follows
        // the key order of that map, with each language's entries in insertion order. A null map
        // throws NullPointerException.
        PickListInfo langInfo = (PickListInfo) pickListEntriesMap.get(locale.trim());
        if (langInfo == null) {
          continue;
        }

        // The returned list is new, but the entries in it are the same objects held by this pick
        // list.
        retVal.addAll(langInfo.values);
      }
    }

    return retVal;
  }

  //---------------------------------------------------------------------------

  /**
   * Gets the pick list type.
   *
   * @return the type of pick list
   */
  public String getType() {
    return type;
  }

  //---------------------------------------------------------------------------

  /**
   * Sorts the entries and gets an iterator to walk through them.
   *
   * @return an iterator over the sorted entries, or <code>null</code> if
   *         there is no entry list
   */
  public Iterator iterator() {
    Iterator retVal = null;
    if (pickListEntries != null) {
      // This sorts the backing list in place with PickListEntryComparator on every call, so the
      // stored order changes too. Callers, including toXML, toSOAPElement and both toPopupMenu
      // builders, always walk the entries in sorted order.
      Collections.sort(pickListEntries, new PickListEntryComparator());
      retVal = pickListEntries.iterator();
    }
    return retVal;
  }

  //---------------------------------------------------------------------------

  /**
   * A name to identify the list.
   * 
   * @param type pick list type.
   */
  public void setType(String type) {
    this.type = type;
  }

  //---------------------------------------------------------------------------

  /**
   * Gets the pick list size.
   * 
   * @return the pick list size.
   */
  public int size() {
    // Counts all entries in every language, and returns 0 when there is no list.
    return (pickListEntries == null ? 0 : pickListEntries.size());
  }

  //---------------------------------------------------------------------------

  /**
   * Builds an HTML Pop-up menu based on the values in the pick list.
   *
   * @param columnName  Column name
   * @param language  Language to display description in
   * @param defaultValue If not null be default selected value
   * @return  String representing an HTML Pop-up menu
   */
  public String toPopupMenu(String columnName, String language, String defaultValue) {
    StringBuffer sb = new StringBuffer();
    String result = toPopupMenu(sb, columnName, language, defaultValue );
    return result;
  }

  //---------------------------------------------------------------------------

  /**
   * Builds an HTML Pop-up menu based on the values in the picklist
   *
   * @param columnName  Column name
   * @param language  Language to display description in
   * @param defaultValue If not null be default selected value
   * @param javascript Javascript to insert into menu construct.
   * @return  String representing an HTML Pop-up menu
   */
  public String toPopupMenu(String columnName, String language, String defaultValue,String javascript) {
    StringBuffer sb = new StringBuffer();
    String result = toPopupMenu(sb, columnName, language,defaultValue, javascript );
    return result;
   }
  //---------------------------------------------------------------------------

  /**
   * Builds an HTML Pop-up menu based on the values in the pick list.
   *
   * @param sb  StringBuffer carrying XML
   * @param columnName  Column name
   * @param language  Language to display description in
   * @param defaultValue If not null be default selected value
   * @return  String representing an HTML Pop-up menu
   */
  public String toPopupMenu(StringBuffer sb, String columnName, String language, String defaultValue) {
    // Unlike the five-argument form, defaultValue may be null here.
    if (sb == null || StringUtils.isEmpty(columnName) || StringUtils.isEmpty(language)) {
      throw new WIIllegalArgumentException("PickList: toPopupMenu", "WIGN00001", new Object[] {
          (sb == null ? "sb " : (columnName == null ? "columnName " : (language == null ? "language " : ""))), });
    }

    sb.append("<select name=\"");
    sb.append(columnName);
    sb.append("\" id=\"");
    sb.append(columnName);
    sb.append("\">\n");
    // iterator() sorts the entries first, so options appear in comparator order, followed by the
    // blank option.
    Iterator plWalker = iterator();
    while (plWalker.hasNext()) {
      PickListEntry aPickListEntry = (PickListEntry) plWalker.next();
      sb.append(aPickListEntry.toPopupMenu(language,defaultValue));
    }

    // This relies on an entry marking its chosen option with " selected>". The search covers the
    // whole buffer, including anything the caller had already appended to sb. When no option is
    // chosen, the trailing blank option becomes the selected one.
    if(sb.toString().indexOf(" selected>") == -1){
      sb.append("<option selected></option>\n");
    } else {
      sb.append("<option></option>\n");
    }

    sb.append("</select>\n");

    return sb.toString();
  }

  //---------------------------------------------------------------------------
  /**
   * Builds an HTML Pop-up menu based on the values in the pick list.
   *
   * @param sb  StringBuffer carrying XML
   * @param columnName  Column name
   * @param language  Language to display description in
   * @param defaultValue If not null be default selected value
   * @param javascript Javascript to insert into menu construct.
   * @return  String representing an HTML Pop-up menu
   */
  public String toPopupMenu(StringBuffer sb, String columnName, String language, String defaultValue,
		  String javascript) {
    // Unlike the four-argument form, this one also requires defaultValue and javascript to be
    // non-empty.
    if (sb == null || StringUtils.isEmpty(columnName) || StringUtils.isEmpty(language) || StringUtils.isEmpty(defaultValue) ||StringUtils.isEmpty(javascript)) {
      throw new WIIllegalArgumentException("PickList: toPopupMenu", "WIGN00001", new Object[] {
          (sb == null ? "sb " : (columnName == null ? "columnName " : (language == null ? "language " : (defaultValue == null ? "defaultValue " : (javascript == null ? "javascript " : ""))))), });
    }
    sb.append("<select name=\"");
    sb.append(columnName);
    sb.append("\" id=\"");
    sb.append(columnName);
    sb.append("\" ");
    // The javascript text is inserted as given inside the select tag, between the id attribute and
    // the closing bracket.
    sb.append(javascript);
    sb.append(">\n");

    Iterator plWalker = iterator();
    while (plWalker.hasNext()) {
      PickListEntry aPickListEntry = (PickListEntry) plWalker.next();
      sb.append(aPickListEntry.toPopupMenu(language,defaultValue));
    }
    if(sb.toString().indexOf(" selected>") == -1){
    	sb.append("<option selected></option>\n");
    } else {
    	sb.append("<option></option>\n");
    }

    sb.append("</select>\n");

    return sb.toString();
  }

  //---------------------------------------------------------------------------

  /**
   * Returns an XML document based on the values in the pick list.
   *
   * @return  String containing an XML document representing the pick list.
   */
  public String toXML() {
    StringBuffer sb = new StringBuffer();
    toXML(sb);
    return sb.toString();
  }

  //---------------------------------------------------------------------------

  /**
   * Puts an XML document based on the values in the pick list in the passed
   * in StringBuffer.
   *
   * @param sb  StringBuffer carrying XML
   */
  public void toXML(StringBuffer sb) {
    if (sb == null) {
      throw new WIIllegalArgumentException("PickList: toXML", "WIGN00001", new Object[] {
          sb == null ? "sb " : "" });
    }

    String formattedDate = null;
    // The header date is the moment of output, not the timestamp field. It has 14 digits, year
    // first down to seconds, in the default time zone. A new SimpleDateFormat is built on each
    // call.
    formattedDate = new java.text.SimpleDateFormat(DATE_FORMAT).format(new Date());

    // Argument order matches the placeholders {0} schema location, {1} type, {2} date in
    // PICKLIST_HEADER_FMT.
    Object[] args = { "", getType(), formattedDate};
    sb.append(new MessageFormat(PICKLIST_HEADER_FMT).format(args));

    Iterator plWalker = iterator();
    while (plWalker.hasNext()) {
      PickListEntry aPickListEntry = (PickListEntry) plWalker.next();
      aPickListEntry.toXML(sb);
    }

    // trailer
    sb.append("<trailer>\n");
    sb.append("<recordcount>");
    // Counts entries across all languages, matching the number of entry records written above.
    sb.append(size());
    sb.append("</recordcount>\n");
    sb.append("</trailer>\n");
    sb.append("</picklist>\n");
  }

  //---------------------------------------------------------------------------

  /**
   * Holds the PickListEntries that belong to a given locale, as a list and
   * as a map keyed by entry name.
   */
  private final class PickListInfo {

    public List values = new LinkedList();
    public Map  keys = new HashMap();
  }

  /**
   * @return Returns the timestamp for this pickList.
   */
  public java.util.Date getTimestamp() {
    return timestamp;
  }

  /**
   * @param timestamp The timestamp to set.
   */
  public void setTimestamp(java.util.Date timestamp) {
    this.timestamp = timestamp;
  }


  //---------------------------------------------------------------------------

  /**
   * Returns an SOAP Element based on the values in the pick list.
   *
   * @return  SOAPElement with the structure of a PickList
   */
  public javax.xml.soap.SOAPElement toSOAPElement() throws javax.xml.soap.SOAPException {

    javax.xml.soap.SOAPFactory soapFactory = javax.xml.soap.SOAPFactory.newInstance();
    javax.xml.soap.SOAPElement pickListElement = null;
    try {

    // <pickList>
    pickListElement = soapFactory.createElement("pickList");

    // <pickListType>
    javax.xml.soap.SOAPElement pickListTypeElement = soapFactory.createElement("pickListType");
    pickListTypeElement.addTextNode(getType());
    pickListElement.addChildElement(pickListTypeElement);
    pickListTypeElement = null;

    // <pickListDate>
    javax.xml.soap.SOAPElement pickListDateElement = soapFactory.createElement("pickListDate");
    Date pickListDate = getTimestamp();
    if (pickListDate != null) {
      // Written as epoch milliseconds so the SOAPElement constructor can parse it back with Long.
      // A null timestamp leaves the element empty.
      pickListDateElement.addTextNode(String.valueOf(pickListDate.getTime()));
    }
    pickListElement.addChildElement(pickListDateElement);
    pickListDateElement = null;

    // <pickListEntry...>
    javax.xml.soap.SOAPElement pickListEntryElement = null;
    javax.xml.soap.SOAPElement pickListEntryNameElement = null;
    javax.xml.soap.SOAPElement pickListEntryLanguageElement = null;
    javax.xml.soap.SOAPElement pickListEntryDescriptionElement = null;
    javax.xml.soap.SOAPElement pickListEntryActiveFlagElement = null;
    javax.xml.soap.SOAPElement pickListEntryParentNameElement = null;
    Iterator pickListIt = iterator();
    while (pickListIt.hasNext()) {
      PickListEntry pickListEntry = (PickListEntry) pickListIt.next();

      // <pickListEntry>
      pickListEntryElement = soapFactory.createElement("pickListEntry");
      // Children are added to the element returned by addChildElement, which is the one actually
      // attached to the tree.
      pickListEntryElement = pickListElement.addChildElement(pickListEntryElement);


      // <pickListEntryName>
      pickListEntryNameElement = soapFactory.createElement("pickListEntryName");
      pickListEntryNameElement.addTextNode(pickListEntry.getName());
      pickListEntryElement.addChildElement(pickListEntryNameElement);
      pickListEntryNameElement = null;

      // <pickListEntryLanguage>
      pickListEntryLanguageElement = soapFactory.createElement("pickListEntryLanguage");
      pickListEntryLanguageElement.addTextNode(pickListEntry.getLanguage());
      pickListEntryElement.addChildElement(pickListEntryLanguageElement);
      pickListEntryLanguageElement = null;

      // <pickListEntryDescription>
      pickListEntryDescriptionElement = soapFactory.createElement("pickListEntryDescription");
      pickListEntryDescriptionElement.addTextNode(pickListEntry.getDescription());
      pickListEntryElement.addChildElement(pickListEntryDescriptionElement);
      pickListEntryDescriptionElement = null;

      // <pickListEntryActiveFlag>
      pickListEntryActiveFlagElement = soapFactory.createElement("pickListEntryActiveFlag");
      pickListEntryActiveFlagElement.addTextNode(pickListEntry.getActiveFlag());
      pickListEntryElement.addChildElement(pickListEntryActiveFlagElement);
      pickListEntryActiveFlagElement = null;

      // <pickListEntryParentName>
      pickListEntryParentNameElement = soapFactory.createElement("pickListEntryParentName");
      String pickListParentName = pickListEntry.getParentName();
      // A null parent name leaves the element empty but still present, so the reader finds five
      // children per entry.
      if (pickListParentName != null) pickListEntryParentNameElement.addTextNode(pickListParentName);
      pickListEntryElement.addChildElement(pickListEntryParentNameElement);
      pickListEntryParentNameElement = null;

      pickListEntryElement = null;
    }
  }
  catch (Exception e) {
    // Any failure while building, including runtime exceptions, reaches the caller as a
    // SOAPException.
    throw new SOAPException(e);
  }

  return pickListElement;
  }
}

package com.ibm.account.client.util;

import com.ibm.account.PickList;
import com.ibm.account.PickListEntry;
import com.ibm.account.WIException;
import com.ibm.account.client.WebIdentityClient;
import com.ibm.account.ws.response.ReadPickListResponse;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <code>PickListManager</code> provides client access to short, rarely changing pick lists.
 * <p>
 * The {@link #getInstance()} method should be called to initialize and access a singleton instance of this class.
 * <br>
 * The various getXXXList methods then return a {@link PickList} of the appropriate type, with the requested
 * locale locales. These methods are virtually identical in functionality to the 
 * {@link com.ibm.account.client.WebIdentityClient#readPickList(String, Map, Set) readPickList} method, but 
 * provide better performance by avoiding going over the network to the underlying WebIdentity server by keeping
 * a local cache of the returned values, caching in memory for the duration of the PickListManager instance's life. 
 * </p>
 * <p>
 * Note: Prior to calling any getXXXList methods, the {@link #setClient(WebIdentityClient)} method must be called to associate
 * this <code>PickListManager</code> with the {@link com.ibm.account.client.WebIdentityClient} that should be used
 * to retrieve the pick lists.
 * </p>
 * <p>
 * Note: An instance of this PickListManager can be expired at a given time by calling the {@link #expirePickLists()} method,
 * followed by {@link #setClient(WebIdentityClient)}.
 * </p>
 * @see com.ibm.account.client.WebIdentityClient#readPickList
 * 
 **/
public class PickListManager {
	// constants
	private static final String  	CLASS_NAME = "PickListManager: ";

	/**
	 * Returns only the <code>PickListEntry</code> objects that have names which map to the locale
	 * parameter.
	 * 
	 * @param pickList	the pick list to be filtered
	 * @param localeList the <code>Set</code> of <String> locales's to use as the filter
	 * @return a PickList instance containing only the entries whose
	 * <code>name</code> attributes map to the locale.
	 */
	private static PickList filterPickList(PickList pickList, Set localeList)
	{
		// With no locales, the cached list itself is returned rather than a copy, so changes to it
		// change the cache. Otherwise a new list of the same type holds the matching entries.
		PickList retVal = pickList;
		
		if (localeList != null && localeList.size() > 0)
		{
			Map localeMap = new HashMap();
			Iterator localeIt = localeList.iterator();
			while (localeIt.hasNext())
			{
				String locale = (String)(localeIt.next());
				// Each locale is stored as both key and value.
				localeMap.put(locale, locale);
			}			
			List values = pickList.filterByLocales(localeMap);
			retVal = new PickList(pickList.getType(), values);
		}
		
		return retVal;
	}

	/**
	 * Returns an instance of PickListManager
	 * @return a single instance of PickListManager
	 */
	public static synchronized PickListManager getInstance() {
		// Created lazily and only once. The static synchronized method stops two threads from
		// creating separate instances.
		if (instance == null) {
			instance = new PickListManager();
		}
		return instance;
	}
	
	// This is how we hold our local pick list values.  The key is
	// the pick list type, and the Object is the cached PickList.
	private WebIdentityClient client		      = null;
	private static PickListManager instance = null;
	/**
	 * Both maps are keyed by pick list type. pickListLocales records which locales have already
	 * been merged into the cached list for that type.
	 */
	private Map pickLists					= new HashMap();
	private Map pickListLocales				= new HashMap();
	private Set supportedLocales = null;
	
	/* Pick list type names--don't change these */
	/**Address-Use List pick list type value. */
	private static final String ADDRESS_USE = "ADDRESS_USE";
	/**Business Partner Level List pick list type value. */
	private static final String BUS_PARTNER_LVL = "BUS_PARTNER_LVL";
	/**Business Partner Relationship List pick list type value. */
	private static final String BUS_PARTNER_REL = "BUS_PARTNER_REL";
	/**Buying Authority List pick list type value. */
	private static final String  IBM_CONTACT_INTEREST_AUTH = "IBM_CONTACT_INTEREST_AUTH";
	/**Company Size List pick list type value. */
	private static final String CCP_COMPANY_SIZE = "CCP_COMPANY_SIZE";
	/**Contact Interests List pick list type value. */
	private static final String CCP_CONTACT_INTERESTS = "CCP_CONTACT_INTERESTS";
	/**Content Preferences List pick list type value. */
	private static final String IBM_MESSAGE_TYPE = "IBM_MESSAGE_TYPE";
	/**ISO Country Abbreviations List  pick list type value. */
	private static final String COUNTRY = "COUNTRY";
	/**Currency Code List pick list type value. */
	private static final String CURCY_CD = "CURCY_CD";
	/**E-mail Format List pick list type value. */
	private static final String MAIL_FORMATS = "MAIL_FORMATS";
	/**Industry Class List pick list type value. */
	private static final String IBM_INDUSTRY_CLS = "IBM_INDUSTRY_CLS";
	/**Industry List pick list type value. */
	private static final String IBM_INDUSTRY = "IBM_INDUSTRY";
	/**Interest Areas List pick list type value. */
	private static final String INTERESTS_AREAS = "INTERESTS_AREAS";
	/**Job Function List pick list type value. */
	private static final String IBM_JOB_FUNCTION = "IBM_JOB_FUNCTION";
	/**Locale List pick list type value. */
	private static final String CCP_LOCALE = "CCP_LOCALE";
	/**Organization Relationship List pick list type value. */
	private static final String ORG_REL = "ORG_REL";
	/**Personal Relationship List pick list type value. */
	private static final String PERSON_REL = "PERSON_REL";
	/**Salutation List pick list type value. */
	private static final String SALUTATION = "SALUTATION";
	/**Site Role List pick list type value. */
	private static final String SITE_ROLE = "SITE_ROLE";
	/**State/Province Abbreviation List pick list type value. */
	private static final String  STATE_ABBREV = "STATE_ABBREV";
	/**Supported Locales List pick list type value. */
	private static final String  SUPP_LOCALES_DYN = "SUPP_LOCALES_DYN";

	/**
	 *Construct and initialize a <code>PickListManager</code>.
	 */ 
	private PickListManager() {
		init();
	}
    
    /**
     * Ensures that a WebIdentityClient has been set prior to requesting a pick list.
     * @throws WIException If the client is null
     */
    private void checkClient(String callingType)
    throws WIException
    {
        if (client == null)
        {
            throw new WIException("PickListManager: getPickList("+callingType+")", "WICL16002", null);
        }
    }
	/**
	 * Expire all the pick lists in the <code>PickListManager</code>.
	 */
	public synchronized void expirePickLists() {
		// Clears the cached lists and their locale sets, but keeps the client and the cached
		// supportedLocales set.
		init();
	}	

	/**
	 * Retrieves the address use pick list in US English locale.
	 *  @throws WIException 
	 */
	public synchronized PickList getAddressUsageList()
	throws WIException
	{
		// The no-argument getters ask for en-US only.
		Set locales = new HashSet();
		locales.add("en-US");
		return getAddressUsageList(locales);
	}
	
	/**
	 * Retrieves the address use pick list.
	 *  @param List locale list to retrieve in 
	 *  @throws WIException 
	 */
	public synchronized PickList getAddressUsageList(Set locales)
	throws WIException
	{
		return getPickList(ADDRESS_USE, locales);
	}
	
	/**
	 * Retrieves business partner level list in US English locale.
	 *
	 * @return business partner level
	 * @throws WIException  */
	public synchronized PickList getBusinessPartnerLevelList()
	throws WIException
	{
		Set locales = new HashSet();
		locales.add("en-US");
		return getBusinessPartnerLevelList(locales);
	}
	
	/**
	 * Retrieves business partner level list.
	 *
	 * @param List locale list to retrieve in 
	 * @return business partner level
	 * @throws WIException  */
	public synchronized PickList getBusinessPartnerLevelList(Set locales)
	throws WIException
	{
		return getPickList(BUS_PARTNER_LVL, locales);
	}
	/**
	 * Retrieves business partner relationship list in US English locale.
	 *
	 * @return business partner relationship list
	 * @throws WIException  */
	public synchronized PickList getBusinessPartnerRelationshipList()
	throws WIException
	{
		Set locales = new HashSet();
		locales.add("en-US");
		return getBusinessPartnerRelationshipList(locales);
	}
	
	/**
	 * Retrieves business partner relationship list.
	 *
	 * @param List locale list to retrieve in 
	 * @return business partner relationship list
	 * @throws WIException  */
	public synchronized PickList getBusinessPartnerRelationshipList(Set locales)
	throws WIException
	{
		return getPickList(BUS_PARTNER_REL, locales);
	}
	/**
	 * Retrieves the buying authority list in US English locale.
	 *  @return buying authority list
	 *  @throws WIException  */
	public synchronized PickList getBuyingAuthorityList()
	throws WIException
	{
		Set locales = new HashSet();
		locales.add("en-US");
		return getBuyingAuthorityList(locales);
	}
	/**
	 * Retrieves the buying authority list.
	 *  @param List the locale list to retrieve in
	 * @return buying authority list
	 * @throws WIException  */
	public synchronized PickList getBuyingAuthorityList(Set locales)
	throws WIException
	{
		return getPickList(IBM_CONTACT_INTEREST_AUTH, locales);
	}

	/**
	 * Returns the client associated with this <code>PickListManager</code>.
	 * @return the client associated with this <code>PickListManager</code>.
	 */
	public synchronized WebIdentityClient getClient() {
	    return client;
	}
	/**
	 * Retrieves the company size list in US English locale.
	 *  @return company size list
	 *  @throws WIException  */
	public synchronized PickList getCompanySizeList()
	throws WIException
	{
		Set locales = new HashSet();
		locales.add("en-US");
		return getCompanySizeList(locales);
	}
	/**
	 * Retrieves the company size list.
	 * @param List locale list to retrieve in 
	 *  @return company size list
	 *  @throws WIException */
	public synchronized PickList getCompanySizeList(Set locales)
	throws WIException
	{
		return getPickList(CCP_COMPANY_SIZE, locales);
	}
	/**
	 * Retrieves the contact interests list in US English locale.
	 *
	 * @return contect interests list
	 * @throws WIException  */
	public synchronized PickList getContactInterestsList()
	throws WIException
	{
		Set locales = new HashSet();
		locales.add("en-US");
		return getContactInterestsList(locales);
	}
	/**
	 * Retrieves the contact interests list.
	 * @param List locale list to retrieve in
	 * @return contact interests list
	 * @throws WIException  */
	public synchronized PickList getContactInterestsList(Set locales)
	throws WIException
	{
		return getPickList(CCP_CONTACT_INTERESTS, locales);
	}
	/**
	 * Retrieves the content preferences list in US English locale.
	 *  @return content preferences list
	 *  @throws WIException  */
	public synchronized PickList getContentPreferencesList()
	throws WIException
	{
		Set locales = new HashSet();
		locales.add("en-US");
		return getContentPreferencesList(locales);
	}
	/**
	 * Retrieves the content preferences list.
	 *  @param List locale list to retrieve in
	 * @return content preferences list
	 *  @throws WIException  */
	public synchronized PickList getContentPreferencesList(Set locales)
	throws WIException
	{
		return getPickList(IBM_MESSAGE_TYPE, locales);
	}	
	/**
	 * Retrieves the ISO country abbreviation list in all supported locales.
	 *  @return ISO country list
	 *  @throws WIException 
	 */
	public synchronized PickList getCountryList()
	throws WIException
	{
		// Unlike the other no-argument getters, this asks for every supported locale rather than
		// en-US only. It may first load the supported locales list.
		return getPickList(COUNTRY, getSupportedLocales());
	}

	/**
	 * Retrieves the ISO country abbreviation list in passed locales
	 * @param List locale list to retrieve in 
	 *  @return ISO country list
	 *  @throws WIExeption
	 */
	public synchronized PickList getCountryList(Set locales)
	throws WIException
	{
		return getPickList(COUNTRY, locales);
	}
	/**
	 * Retrieves the currency code list in US English locale.
	 *
	 * @return currency code list
	 * @throws WIException  */
	public synchronized PickList getCurrencyList()
	throws WIException
	{
		Set locales = new HashSet();
		locales.add("en-US");
		return getCurrencyList(locales);
	}
	/**
	 * Retrieves the currency code list.
	 * @param List locale list to retrieve in
	 * @return currency code list
	 * @throws WIException  */
	public synchronized PickList getCurrencyList(Set locales)
	throws WIException
	{
		return getPickList(CURCY_CD, locales);
	}
	/**
	 * Retrieves the e-mail format list in US English locale.
	 *
	 * @return e-mail format list
	 * @throws WIException  */
	public synchronized PickList getEmailFormatList()
	throws WIException
	{
		Set locales = new HashSet();
		locales.add("en-US");
		return getEmailFormatList(locales);
	}
	/**
	 * Retrieves the e-mail format list.
	 * @param List locale list to retrieve in
	 * @return e-mail format list
	 * @throws WIException  */
	public synchronized PickList getEmailFormatList(Set locales)
	throws WIException
	{
		return getPickList(MAIL_FORMATS, locales);
	}
	/**
	 * Retrieves the industry class list in US English locale.
	 *
	 * @return industry class list
	 * @throws WIException  */
	public synchronized PickList getIndustryClassList()
	throws WIException
	{
		Set locales = new HashSet();
		locales.add("en-US");
		return getIndustryClassList(locales);
	}
	/**
	 * Retrieves the industry class list.
	 * @param List the locale list to retrieve in
	 * @return industry class list
	 * @throws WIException  */
	public synchronized PickList getIndustryClassList(Set locales)
	throws WIException
	{
		return getPickList(IBM_INDUSTRY_CLS, locales);
	}
	/**
	 * Retrieves the industry list in US English locale.
	 *
	 * @return industry list
	 * @throws WIException  */
	public synchronized PickList getIndustryList()
	throws WIException
	{
		Set locales = new HashSet();
		locales.add("en-US");
		return getIndustryList(locales);
	}
	/**
	 * Retrieves the industry list.
	 * @param List the locale list to retrieve in
	 * @return industry list
	 * @throws WIException  */
	public synchronized PickList getIndustryList(Set locales)
	throws WIException
	{
		return getPickList(IBM_INDUSTRY, locales);
	}
	/**
	 * Retrieves the interest areas list in US English locale.
	 *
	 * @return interest areas list
	 * @throws WIException  */
	public synchronized PickList getInterestAreasList()
	throws WIException
	{
		Set locales = new HashSet();
		locales.add("en-US");
		return getInterestAreasList(locales);
	}
	/**
	 * Retrieves the interest areas list.
	 * @param List the locale list to retrieve in
	 * @return interest areas list
	 * @throws WIException */
	public synchronized PickList getInterestAreasList(Set locales)
	throws WIException
	{
		return getPickList(INTERESTS_AREAS, locales);
	}
	/**
	 * Retrieves the job function list in US English locale.
	 * @return job function list
	 *  @throws WIException  */
	public synchronized PickList getJobFunctionList()
	throws WIException
	{
		Set locales = new HashSet();
		locales.add("en-US");
		return getJobFunctionList(locales);
	}
	/**
	 * Retrieves the job function list.
	 * @param List the locale list to retrieve in
	 * @return job function list
	 * @throws WIException */
	public synchronized PickList getJobFunctionList(Set locales)
	throws WIException
	{
		return getPickList(IBM_JOB_FUNCTION, locales);
	}
	/**
	 * Retrieves the locale list in US English locale.
	 *
	 * @return locale list
	 * @throws WIException  */
	public synchronized PickList getLocaleList()
	throws WIException
	{
		Set locales = new HashSet();
		locales.add("en-US");
		return getLocaleList(locales);
	}	
	/**
	 * Retrieves the locale list.
	 * @param List the locale list to retrieve in
	 * @return locale list
	 * @throws WIException */
	public synchronized PickList getLocaleList(Set locales)
	throws WIException
	{
		return getPickList(CCP_LOCALE, locales);
	}	

	/**
	 * Retrieves the organization relationship list in US English locale
	 *  @return organization relationship list
	 *  @throws WIException  */
	public synchronized PickList getOrganizationRelationshipList()
	throws WIException
	{
		Set locales = new HashSet();
		locales.add("en-US");
		return getOrganizationRelationshipList(locales);
	}
	/**
	 * Retrieves the organization relationship list.
	 * @param List the locale list to retrieve in
	 *  @return organization relationship list
	 *  @throws WIException */
	public synchronized PickList getOrganizationRelationshipList(Set locales)
	throws WIException
	{
		return getPickList(ORG_REL, locales);
	}

	/**
	 * Retrieves the personal relationship list in US English locale
	 *  @return personal relationship list
	 *  @throws WIException  */
	public synchronized PickList getPersonalRelationshipList()
	throws WIException
	{
		Set locales = new HashSet();
		locales.add("en-US");
		return getPersonalRelationshipList(locales);
	}
	
	/**
	 * Retrieves the personal relationship list.
	 * @param List the locale list to retrieve in
	 *  @return personal relationship list
	 *  @throws WIException  */
	public synchronized PickList getPersonalRelationshipList(Set locales)
	throws WIException
	{
		return getPickList(PERSON_REL, locales);
	}
	
	/**
	 * Retrieves a specified pick list from the cache, reading locales not yet
	 * cached through the client.
	 *
	 * @param listType the type of pick list that will be returned
	 * @param localeList a set containing the locales that should be used
	 * for the pick list keys
	 *
	 * @return A <code>PickList</code> containing the 'listType' values from the specified locale
	 * 
	 *  @throws WIException */
	private PickList getPickList(String listType, Set localeList)
	throws WIException
	{
        // Only called from synchronized public methods, which guard both plain HashMaps. The
        // client is checked before any cache lookup, so a request fails without a client even when
        // the list is already cached.
        this.checkClient(listType);
		PickList retVal = null;
		// A null or empty set means all supported locales. SUPP_LOCALES_DYN is excluded because
		// getSupportedLocales is itself built from that list. For that type an empty set passes
		// through, and filterPickList then returns the whole cached list.
		if ((localeList == null || localeList.size() == 0) &&
		    !listType.equals(SUPP_LOCALES_DYN))
		{
			localeList = this.getSupportedLocales();
		}
		boolean readFromClient = false;
		Object obj = pickLists.get(listType);
		PickList cachedList = null;
		Set retrievedLocales = (Set)(this.pickListLocales.get(listType));
		readFromClient = (obj == null);
		if (readFromClient)
		{
			cachedList = new PickList(listType);
		}
		else
		{
			cachedList = (PickList)(obj);
			// A cached list is reused only if every requested locale has been read before.
			readFromClient = !retrievedLocales.containsAll(localeList);
		}

		if (readFromClient)
		{
			// Only the missing locales are fetched. Example: cached {en-US}, requested {en-US,
			// fr-FR}. The client is asked for {fr-FR}, its entries are appended to the cached
			// list, and the locale set becomes {en-US, fr-FR}.
			Set readLocales = new HashSet(localeList);
			readLocales.removeAll(retrievedLocales);
			// If the client call throws, neither map has changed yet, so the next request asks for
			// the same locales again.
			PickList readPickList = this.getPickListViaClient(listType, readLocales);
			cachedList.addAll(readPickList);
			pickLists.put(listType, cachedList);
			// retrievedLocales is the set stored in the map, so it is updated in place.
			retrievedLocales.addAll(localeList);
			pickListLocales.put(listType, retrievedLocales);
		}
		
		// The cache may hold more locales than were requested, so the result is filtered down to
		// the requested ones.
		retVal = filterPickList(cachedList, localeList);
		return retVal;
	}
	
	/**
	 * Gets a specific pick list directly using the <code>WebIdentityClient</code>.
	 * @param type
	 * @param localeList
	 * @return
	 * @throws WIException
	 */
	private PickList getPickListViaClient(String type, Set localeList)
	throws WIException
	{
	    // Ensure that this manager has a client defined.
        this.checkClient(type);

        // Prepare a hash map for the locales.
		HashMap locMap      = new HashMap();
		// A null set becomes an empty map. Each locale is stored as both key and value.
		if (localeList != null)
		{
			Iterator locIt = localeList.iterator();
			while (locIt.hasNext())
			{
				String locale = (String)(locIt.next());
				locMap.put(locale, locale);
			}
		}
		
		// A null type skips the client call and returns null.
		PickList retVal =  null;
		// And make the client call.
		if (type != null)
		{
			ReadPickListResponse serviceResult = client.readPickList(type, locMap, null);
			retVal = serviceResult.getPickList();
		}

		return retVal;
	}
	
	/**
	 * Retrieves the salutation list in US English locale.
	 *
	 * @return salutation list
	 * @throws WIException  */
	public synchronized PickList getSalutationList()
	throws WIException
	{
		Set locales = new HashSet();
		locales.add("en-US");
		return getSalutationList(locales);
	}
	/**
	 * Retrieves the salutation list.
	 * @param List the locale list to retrieve in
	 * @return salutation list
	 * @throws WIException */
	public synchronized PickList getSalutationList(Set locales)
	throws WIException
	{
		return getPickList(SALUTATION, locales);
	}
	/**
	 * Retrieves the site role list in US English locale.
	 *
	 * @return site role list
	 * @throws WIException  */
	public synchronized PickList getSiteRoleList()
	throws WIException
	{
		Set locales = new HashSet();
		locales.add("en-US");
		return getSiteRoleList(locales);
	}
	/**
	 * Retrieves the site role list.
	 * @param List the locale list to retrieve in
	 * @return site role list
	 * @throws WIException */
	public synchronized PickList getSiteRoleList(Set locales)
	throws WIException
	{
		return getPickList(SITE_ROLE, locales);
	}
	/**
	 * Retrieves state/province abbreviation list in US English locale.
	 *
	 * @return state/province abbreviation list
	 * @throws WIException  */
	public synchronized PickList getStateProvinceList()
	throws WIException
	{
		Set locales = new HashSet();
		locales.add("en-US");
		return getStateProvinceList(locales);
	}
	/**
	 * Retrieves state/province abbreviation list.
	 * @param List the locale list to retrieve in
	 * @return state/province abbreviation list
	 * @throws WIException */
	public synchronized PickList getStateProvinceList(Set locales)
	throws WIException
	{
		return getPickList(STATE_ABBREV, locales);
	}
	/**
	 * Retrieves supported locales list in US English locale.
	 * @return supported locales list
	 * @throws WIException  
	 */
	public synchronized PickList getSupportedLocalesList()
	throws WIException
	{
		Set locales = new HashSet();
		locales.add("en-US");
		return getSupportedLocalesList(locales);
	}
	
	/**
	 * Retrieves supported locales list
	 * @param List the locale list to retrieve in
	 *  @return supported locales list
	 *  @throws WIException */
	public synchronized PickList getSupportedLocalesList(Set locales)
	throws WIException
	{
		return getPickList(SUPP_LOCALES_DYN, locales);
	}
	
	/**
	 * Clears the cache and initialize pick-list keys in the map.
	 */
	private void init() {
		// Every type must be listed in both maps. The null value makes the first request for a
		// type read from the client. getPickList uses the type's locale set without a null check,
		// so it must exist. A new type constant must also be added here.
		pickLists.clear();
		pickLists.put(ADDRESS_USE, null);
		pickLists.put(BUS_PARTNER_LVL, null);
		pickLists.put(BUS_PARTNER_REL, null);
		pickLists.put(IBM_CONTACT_INTEREST_AUTH, null);
		pickLists.put(CCP_CONTACT_INTERESTS, null);
		pickLists.put(IBM_MESSAGE_TYPE, null);
		pickLists.put(COUNTRY, null);
		pickLists.put(CURCY_CD, null);
		pickLists.put(MAIL_FORMATS, null);
		pickLists.put(IBM_INDUSTRY_CLS, null);
		pickLists.put(IBM_INDUSTRY, null);
		pickLists.put(INTERESTS_AREAS, null);
		pickLists.put(IBM_JOB_FUNCTION, null);
		pickLists.put(CCP_LOCALE, null);
		pickLists.put(CCP_COMPANY_SIZE, null);
		pickLists.put(ORG_REL, null);
		pickLists.put(PERSON_REL, null);
		pickLists.put(SALUTATION, null);
		pickLists.put(SITE_ROLE, null);
		pickLists.put(STATE_ABBREV, null);
		pickLists.put(SUPP_LOCALES_DYN, null);
		
		pickListLocales.clear();
		pickListLocales.put(ADDRESS_USE, new HashSet());
		pickListLocales.put(BUS_PARTNER_LVL, new HashSet());
		pickListLocales.put(BUS_PARTNER_REL, new HashSet());
		pickListLocales.put(IBM_CONTACT_INTEREST_AUTH, new HashSet());
		pickListLocales.put(CCP_CONTACT_INTERESTS, new HashSet());
		pickListLocales.put(IBM_MESSAGE_TYPE, new HashSet());
		pickListLocales.put(COUNTRY, new HashSet());
		pickListLocales.put(CURCY_CD, new HashSet());
		pickListLocales.put(MAIL_FORMATS, new HashSet());
		pickListLocales.put(IBM_INDUSTRY_CLS, new HashSet());
		pickListLocales.put(IBM_INDUSTRY, new HashSet());
		pickListLocales.put(INTERESTS_AREAS, new HashSet());
		pickListLocales.put(IBM_JOB_FUNCTION, new HashSet());
		pickListLocales.put(CCP_LOCALE, new HashSet());
		pickListLocales.put(CCP_COMPANY_SIZE, new HashSet());
		pickListLocales.put(ORG_REL, new HashSet());
		pickListLocales.put(PERSON_REL, new HashSet());
		pickListLocales.put(SALUTATION, new HashSet());
		pickListLocales.put(SITE_ROLE, new HashSet());
		pickListLocales.put(STATE_ABBREV, new HashSet());
		pickListLocales.put(SUPP_LOCALES_DYN, new HashSet());
	}	
	/**
	 * Sets the client used for retrieving pick lists from WebIdentity.
	 * @param client
	 */
	public synchronized void setClient(WebIdentityClient client) {
	    // Replacing the client does not clear the cache, so lists read through the previous client
	    // are still returned.
	    this.client = client;
	}
	
	/**
	 * Returns the currently supportedlocales retrieved from WebIdentity.
	 * @return
	 * @throws WIException
	 */
	public synchronized Set getSupportedLocales()
	throws WIException 
	{
		// Loaded once, on the first call, from the supported locales list in en-US, keeping each
		// entry's name. Neither expirePickLists nor setClient resets it. The first call needs a
		// client.
		if (this.supportedLocales == null)
		{
			// This nested synchronized call re-enters the monitor this thread already holds.
			PickList pl = getSupportedLocalesList();
			Iterator plIt = pl.iterator();
			this.supportedLocales = new HashSet();
			while (plIt.hasNext())
			{
				PickListEntry  ple = (PickListEntry)(plIt.next());
				this.supportedLocales.add(ple.getName());
			}
		}
		
		return supportedLocales;
	}
	
}

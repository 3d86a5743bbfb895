package com.ibm.account.client.util;

import com.ibm.account.PickList;
import com.ibm.account.WIException;
import com.ibm.account.client.WebIdentityClient;
import com.ibm.account.ws.response.ReadPickListResponse;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * A convenience class that manages the accessing of local picklist data. This
 * class should be used to retrieve all local picklist information to ensure
 * that picklist caching is taken into account.
 */
public class LocalPickListManager {

	private static final String CLASS_NAME = "LocalPickListManager: ";

	/**
	 * Copies the locales into a map with each locale as both key and value, the form
	 * filterByLocales takes. Null or empty locales return the same instance, unfiltered.
	 */
	private static PickList filterPickList(PickList pickList, Set locales) {
		PickList retVal = pickList;
		if (locales != null && locales.size() > 0) {
			Map localeMap = new HashMap();
			Iterator localeIt = locales.iterator();
			while (localeIt.hasNext()) {
				String locale = (String) localeIt.next();
				localeMap.put(locale, locale);
			}
			List values = pickList.filterByLocales(localeMap);
			retVal = new PickList(pickList.getType(), values);
			return retVal;
		}
		return retVal;
	}

	/**
	 * Retrieves the singleton instance of this class.
	 * 
	 * @return the singleton instance of this class.
	 */
	public synchronized static LocalPickListManager getInstance() {
		// Synchronized, so concurrent first calls still create just one instance.
		if (instance == null) {
			instance = new LocalPickListManager();
		}
		return instance;
	}

	private WebIdentityClient client = null;

	private static LocalPickListManager instance = null;

	/**
	 * Type to full, unfiltered PickList for all locales; a null value means not loaded. Guarded by
	 * this instance's lock, since every public method is synchronized and getPickList is reached
	 * only through them.
	 */
	private Map pickLists = new HashMap();

	/**
	 * Static, but assigned only in setClient; stays null until then.
	 */
	private static Logger logger;

	/**
	 * Default constructor.
	 */
	private LocalPickListManager() {
		// Fills the cache with placeholder keys only; nothing is logged here because logger may
		// still be null.
		init();
	}

	/**
	 * Every getter fails with WICL16002 until setClient has supplied a client; the message names
	 * getPickList whichever public getter was called.
	 */
	private void checkClient(String type) throws WIException {
		if (this.client == null) {
			throw new WIException(CLASS_NAME + "getPickList(" + type + ")",
					"WICL16002", null);
		}
	}

	/**
	 * Expires all picklists in the picklist cache. Subsequent requests for
	 * picklists will result in the picklists being re-retrieved via the client.
	 */
	public synchronized void expirePickLists() {
		// logger is only assigned in setClient, so calling this before any setClient throws
		// NullPointerException here.
		logger.debug(CLASS_NAME + "expirePickLists called");
		init();
	}

	/**
	 * Retrieves the address usage list.
	 * 
	 * @return the address usage list
	 * @throws WIException
	 */
	public synchronized PickList getAddressUsageList() throws WIException {
		// The no-argument getters default to en-US translations only; getCountryList is the
		// exception.
		Set locales = new HashSet();
		locales.add("en-US");
		return getAddressUsageList(locales);
	}

	/**
	 * Retrieves the address usage list for the specified locales.
	 * 
	 * @param locales -
	 *            a set of Strings representing the locales used to obtain
	 *            translations or null if all translations are to be returned
	 * @return the address usage list
	 * @throws WIException
	 */
	public synchronized PickList getAddressUsageList(Set locales)
			throws WIException {
		return getPickList("ADDRESS_USE", locales);
	}

	/**
	 * Retrieves the business partner level list.
	 * 
	 * @return the business partner level list
	 * @throws WIException
	 */
	public synchronized PickList getBusinessPartnerLevelList()
			throws WIException {
		Set locales = new HashSet();
		locales.add("en-US");
		return getBusinessPartnerLevelList(locales);
	}

	/**
	 * Retrieves the business partner level list for the specified locales.
	 * 
	 * @param locales -
	 *            a set of Strings representing the locales used to obtain
	 *            translations or null if all translations are to be returned
	 * @return the business partner level list
	 * @throws WIException
	 */
	public synchronized PickList getBusinessPartnerLevelList(Set locales)
			throws WIException {
		return getPickList("BUS_PARTNER_LVL", locales);
	}

	/**
	 * Retrieves the business partner relationship list.
	 * 
	 * @return the business partner relationship list
	 * @throws WIException
	 */
	public synchronized PickList getBusinessPartnerRelationshipList()
			throws WIException {
		Set locales = new HashSet();
		locales.add("en-US");
		return getBusinessPartnerRelationshipList(locales);
	}

	/**
	 * Retrieves the business partner relationship list for the specified
	 * locales.
	 * 
	 * @param locales -
	 *            a set of Strings representing the locales used to obtain
	 *            translations or null if all translations are to be returned
	 * @return the business partner relationship list
	 * @throws WIException
	 */
	public synchronized PickList getBusinessPartnerRelationshipList(Set locales)
			throws WIException {
		return getPickList("BUS_PARTNER_REL", locales);
	}

	/**
	 * Retrieves the buying authority list.
	 * 
	 * @return the buying authority list
	 * @throws WIException
	 */
	public synchronized PickList getBuyingAuthorityList() throws WIException {
		Set locales = new HashSet();
		locales.add("en-US");
		return getBuyingAuthorityList(locales);
	}

	/**
	 * Retrieves the buying authority list for the specified locales.
	 * 
	 * @param locales -
	 *            a set of Strings representing the locales used to obtain
	 *            translations or null if all translations are to be returned
	 * @return the buying authority list
	 * @throws WIException
	 */
	public synchronized PickList getBuyingAuthorityList(Set locales)
			throws WIException {
		return getPickList("IBM_CONTACT_INTEREST_AUTH", locales);
	}

	/**
	 * Returns the client that this manager is using to obtain local picklist
	 * data.
	 * 
	 * @return a WebIdentityClient object
	 */
	public synchronized WebIdentityClient getClient() {
		return this.client;
	}

	/**
	 * Retrieves the company size list.
	 * 
	 * @return the company size list
	 * @throws WIException
	 */
	public synchronized PickList getCompanySizeList() throws WIException {
		Set locales = new HashSet();
		locales.add("en-US");
		return getCompanySizeList(locales);
	}

	/**
	 * Retrieves the company size list for the specified locales.
	 * 
	 * @param locales -
	 *            a set of Strings representing the locales used to obtain
	 *            translations or null if all translations are to be returned
	 * @return the company size list
	 * @throws WIException
	 */
	public synchronized PickList getCompanySizeList(Set locales)
			throws WIException {
		return getPickList("CCP_COMPANY_SIZE", locales);
	}

	/**
	 * Retrieves the contact interests list.
	 * 
	 * @return the contact interests list
	 * @throws WIException
	 */
	public synchronized PickList getContactInterestsList() throws WIException {
		Set locales = new HashSet();
		locales.add("en-US");
		return getContactInterestsList(locales);
	}

	/**
	 * Retrieves the contact interests list for the specified locales.
	 * 
	 * @param locales -
	 *            a set of Strings representing the locales used to obtain
	 *            translations or null if all translations are to be returned
	 * @return the contact interests list
	 * @throws WIException
	 */
	public synchronized PickList getContactInterestsList(Set locales)
			throws WIException {
		return getPickList("CCP_CONTACT_INTERESTS", locales);
	}

	/**
	 * Retrieves the content preferences list.
	 * 
	 * @return the content preferences list
	 * @throws WIException
	 */
	public synchronized PickList getContentPreferencesList() throws WIException {
		Set locales = new HashSet();
		locales.add("en-US");
		return getContentPreferencesList(locales);
	}

	/**
	 * Retrieves the content preferences list for the specified locales.
	 * 
	 * @param locales -
	 *            a set of Strings representing the locales used to obtain
	 *            translations or null if all translations are to be returned
	 * @return the content preferences list
	 * @throws WIException
	 */
	public synchronized PickList getContentPreferencesList(Set locales)
			throws WIException {
		return getPickList("IBM_MESSAGE_TYPE", locales);
	}

	/**
	 * Retrieves the country list for all locales.
	 * 
	 * @return the country list
	 * @throws WIException
	 */
	public synchronized PickList getCountryList() throws WIException {
		// Passes null locales, unlike the other no-argument getters, so all translations are
		// returned.
		return getPickList("COUNTRY", null);
	}

	/**
	 * Retrieves the country list for the specified locales.
	 * 
	 * @param locales -
	 *            a set of Strings representing the locales used to obtain
	 *            translations or null if all translations are to be returned
	 * @return the country list
	 * @throws WIException
	 */
	public synchronized PickList getCountryList(Set locales)
			throws WIException {
		return getPickList("COUNTRY", locales);
	}

	/**
	 * Retrieves the currency list.
	 * 
	 * @return the currency list
	 * @throws WIException
	 */
	public synchronized PickList getCurrencyList() throws WIException {
		Set locales = new HashSet();
		locales.add("en-US");
		return getCurrencyList(locales);
	}

	/**
	 * Retrieves the currency list for the specified locales.
	 * 
	 * @param locales -
	 *            a set of Strings representing the locales used to obtain
	 *            translations or null if all translations are to be returned
	 * @return the currency list
	 * @throws WIException
	 */
	public synchronized PickList getCurrencyList(Set locales)
			throws WIException {
		return getPickList("CURCY_CD", locales);
	}

	/**
	 * Retrieves the e-mail format list.
	 * 
	 * @return the e-mail format list
	 * @throws WIException
	 */
	public synchronized PickList getEmailFormatList() throws WIException {
		Set locales = new HashSet();
		locales.add("en-US");
		return getEmailFormatList(locales);
	}

	/**
	 * Retrieves the e-mail format list for the specified locales.
	 * 
	 * @param locales -
	 *            a set of Strings representing the locales used to obtain
	 *            translations or null if all translations are to be returned
	 * @return the e-mail format list
	 * @throws WIException
	 */
	public synchronized PickList getEmailFormatList(Set locales)
			throws WIException {
		return getPickList("MAIL_FORMATS", locales);
	}

	/**
	 * Retrieves the industry class list.
	 * 
	 * @return the industry class list
	 * @throws WIException
	 */
	public synchronized PickList getIndustryClassList() throws WIException {
		Set locales = new HashSet();
		locales.add("en-US");
		return getIndustryClassList(locales);
	}

	/**
	 * Retrieves the industry class list for the specified locales.
	 * 
	 * @param locales -
	 *            a set of Strings representing the locales used to obtain
	 *            translations or null if all translations are to be returned
	 * @return the industry class list
	 * @throws WIException
	 */
	public synchronized PickList getIndustryClassList(Set locales)
			throws WIException {
		return getPickList("IBM_INDUSTRY_CLS", locales);
	}

	/**
	 * Retrieves the industry list.
	 * 
	 * @return the industry list
	 * @throws WIException
	 */
	public synchronized PickList getIndustryList() throws WIException {
		Set locales = new HashSet();
		locales.add("en-US");
		return getIndustryList(locales);
	}

	/**
	 * Retrieves the industry list for the specified locales.
	 * 
	 * @param locales -
	 *            a set of Strings representing the locales used to obtain
	 *            translations or null if all translations are to be returned
	 * @return the industry list
	 * @throws WIException
	 */
	public synchronized PickList getIndustryList(Set locales)
			throws WIException {
		return getPickList("IBM_INDUSTRY", locales);
	}

	/**
	 * Retrieves the interest areas list.
	 * 
	 * @return the interest areas list
	 * @throws WIException
	 */
	public synchronized PickList getInterestAreasList() throws WIException {
		Set locales = new HashSet();
		locales.add("en-US");
		return getInterestAreasList(locales);
	}

	/**
	 * Retrieves the interest areas list for the specified locales.
	 * 
	 * @param locales -
	 *            a set of Strings representing the locales used to obtain
	 *            translations or null if all translations are to be returned
	 * @return the interest areas list
	 * @throws WIException
	 */
	public synchronized PickList getInterestAreasList(Set locales)
			throws WIException {
		return getPickList("INTERESTS_AREAS", locales);
	}

	/**
	 * Retrieves the job function list.
	 * 
	 * @return the job function list
	 * @throws WIException
	 */
	public synchronized PickList getJobFunctionList() throws WIException {
		Set locales = new HashSet();
		locales.add("en-US");
		return getJobFunctionList(locales);
	}

	/**
	 * Retrieves the job function list for the specified locales.
	 * 
	 * @param locales -
	 *            a set of Strings representing the locales used to obtain
	 *            translations or null if all translations are to be returned
	 * @return the job function list
	 * @throws WIException
	 */
	public synchronized PickList getJobFunctionList(Set locales)
			throws WIException {
		return getPickList("IBM_JOB_FUNCTION", locales);
	}

	/**
	 * Retrieves the locale list.
	 * 
	 * @return the locale list
	 * @throws WIException
	 */
	public synchronized PickList getLocaleList() throws WIException {
		Set locales = new HashSet();
		locales.add("en-US");
		return getLocaleList(locales);
	}

	/**
	 * Retrieves the locale list for the specified locales.
	 * 
	 * @param locales -
	 *            a set of Strings representing the locales used to obtain
	 *            translations or null if all translations are to be returned
	 * @return the locale list
	 * @throws WIException
	 */
	public synchronized PickList getLocaleList(Set locales) throws WIException {
		return getPickList("CCP_LOCALE", locales);
	}

	/**
	 * Retrieves the organization relationship list.
	 * 
	 * @return the organization relationship list
	 * @throws WIException
	 */
	public synchronized PickList getOrganizationRelationshipList()
			throws WIException {
		Set locales = new HashSet();
		locales.add("en-US");
		return getOrganizationRelationshipList(locales);
	}

	/**
	 * Retrieves the organization relationship list for the specified locales.
	 * 
	 * @param locales -
	 *            a set of Strings representing the locales used to obtain
	 *            translations or null if all translations are to be returned
	 * @return the organization relationship list
	 * @throws WIException
	 */
	public synchronized PickList getOrganizationRelationshipList(Set locales)
			throws WIException {
		return getPickList("ORG_REL", locales);
	}

	/**
	 * Retrieves the person-to-person relationship list.
	 * 
	 * @return the person-to-person relationship list
	 * @throws WIException
	 */
	public synchronized PickList getPersonalRelationshipList()
			throws WIException {
		Set locales = new HashSet();
		locales.add("en-US");
		return getPersonalRelationshipList(locales);
	}

	/**
	 * Retrieves the person-to-person relationship list for the specified
	 * locales.
	 * 
	 * @param locales -
	 *            a set of Strings representing the locales used to obtain
	 *            translations or null if all translations are to be returned
	 * @return the person-to-person relationship list
	 * @throws WIException
	 */
	public synchronized PickList getPersonalRelationshipList(Set locales)
			throws WIException {
		return getPickList("PERSON_REL", locales);
	}

	private PickList getPickList(String type, Set locales) throws WIException {
		checkClient(type);
		PickList retVal = null;
		boolean readFromClient = false;
		Object obj = this.pickLists.get(type);
		// A null map value, whether an init placeholder or an absent key, means not yet loaded, so
		// the list is read via the client and stored. Any type string works, not only those listed
		// in init. If the client call throws, nothing is stored and the next call tries again; a
		// null read result is stored as null and is re-read next time too.
		PickList cachedList = null;
		readFromClient = (obj == null);
		if (readFromClient) {
			cachedList = new PickList(type);
			logger
					.debug(CLASS_NAME
							+ "getPickList: reading picklist from client");
			// The remote read happens while holding this instance's lock, so other callers wait
			// until it finishes.
			cachedList = getPickListViaClient(type);
			logger.debug(CLASS_NAME + "getPickList: storing picklist in cache");
			this.pickLists.put(type, cachedList);
		} else {
			cachedList = (PickList) obj;
			logger.debug(CLASS_NAME
					+ "getPickList: picklist gotten from cache");
		}
		// Filtering always starts from the cached full list and returns a new PickList, so one
		// fetch serves every locale set. Null or empty locales return the cached instance itself.
		if (cachedList != null && locales != null && locales.size() > 0) {
			retVal = filterPickList(cachedList, locales);
		} else {
			retVal = cachedList;
		}
		return retVal;
	}

	/**
	 * Status type 0 is the only success; any other status throws WIException with the service's
	 * message and leaves the cache untouched. A null type returns null without calling the client.
	 */
	private PickList getPickListViaClient(String type) throws WIException {
		checkClient(type);
		PickList retVal = null;
		if (type != null) {
			logger.debug(CLASS_NAME
					+ "getPickListViaClient: reading local picklist via client");
			ReadPickListResponse serviceResult = this.client
					.readEntireLocalPickList(type);
			if (serviceResult.getStatusType() == 0) {
				retVal = serviceResult.getPickList();
			} else {
				throw new WIException(serviceResult.getStatusMessage());
			}
		}
		return retVal;
	}

	/**
	 * Retrieves the salutation list.
	 * 
	 * @return the salutation list
	 * @throws WIException
	 */
	public synchronized PickList getSalutationList() throws WIException {
		Set locales = new HashSet();
		locales.add("en-US");
		return getSalutationList(locales);
	}

	/**
	 * Retrieves the salutation list for the specified locales.
	 * 
	 * @param locales -
	 *            a set of Strings representing the locales used to obtain
	 *            translations or null if all translations are to be returned
	 * @return the salutation list
	 * @throws WIException
	 */
	public synchronized PickList getSalutationList(Set locales)
			throws WIException {
		return getPickList("SALUTATION", locales);
	}

	/**
	 * Retrieves the site role list.
	 * 
	 * @return the site role list
	 * @throws WIException
	 */
	public synchronized PickList getSiteRoleList() throws WIException {
		Set locales = new HashSet();
		locales.add("en-US");
		return getSiteRoleList(locales);
	}

	/**
	 * Retrieves the site role list for the specified locales.
	 * 
	 * @param locales -
	 *            a set of Strings representing the locales used to obtain
	 *            translations or null if all translations are to be returned
	 * @return the site role list
	 * @throws WIException
	 */
	public synchronized PickList getSiteRoleList(Set locales)
			throws WIException {
		return getPickList("SITE_ROLE", locales);
	}

	/**
	 * Retrieves the state province list.
	 * 
	 * @return the state province list
	 * @throws WIException
	 */
	public synchronized PickList getStateProvinceList() throws WIException {
		Set locales = new HashSet();
		locales.add("en-US");
		return getStateProvinceList(locales);
	}

	/**
	 * Retrieves the state province list for the specified locales.
	 * 
	 * @param locales -
	 *            a set of Strings representing the locales used to obtain
	 *            translations or null if all translations are to be returned
	 * @return the state province list
	 * @throws WIException
	 */
	public synchronized PickList getStateProvinceList(Set locales)
			throws WIException {
		return getPickList("STATE_ABBREV", locales);
	}

	/**
	 * Clears every cached list, then adds a null placeholder for each known type; getPickList
	 * treats these exactly like missing keys.
	 */
	private void init() {
		this.pickLists.clear();
		this.pickLists.put("ADDRESS_USE", null);
		this.pickLists.put("BUS_PARTNER_LVL", null);
		this.pickLists.put("BUS_PARTNER_REL", null);
		this.pickLists.put("IBM_CONTACT_INTEREST_AUTH", null);
		this.pickLists.put("CCP_CONTACT_INTERESTS", null);
		this.pickLists.put("IBM_MESSAGE_TYPE", null);
		this.pickLists.put("COUNTRY", null);
		this.pickLists.put("CURCY_CD", null);
		this.pickLists.put("MAIL_FORMATS", null);
		this.pickLists.put("IBM_INDUSTRY_CLS", null);
		this.pickLists.put("IBM_INDUSTRY", null);
		this.pickLists.put("INTERESTS_AREAS", null);
		this.pickLists.put("IBM_JOB_FUNCTION", null);
		this.pickLists.put("CCP_LOCALE", null);
		this.pickLists.put("CCP_COMPANY_SIZE", null);
		this.pickLists.put("ORG_REL", null);
		this.pickLists.put("PERSON_REL", null);
		this.pickLists.put("SALUTATION", null);
		this.pickLists.put("SITE_ROLE", null);
		this.pickLists.put("STATE_ABBREV", null);
	}

	/**
	 * Assigns the client to be used to obtain local picklist data.
	 * 
	 * @param client -
	 *            a WebIdentityClient object
	 */
	public synchronized void setClient(WebIdentityClient client) {
		// Setting a client does not expire the cache; lists read through an earlier client stay
		// until expirePickLists. A null client is stored and then client.getLogger() throws
		// NullPointerException.
		this.client = client;
		logger = client.getLogger();

	}
}

package com.ibm.account.idservices.soap.client;

import com.ibm.account.idservices.common.picklist.PickList;
import com.ibm.account.idservices.common.picklist.PickListEntry;
import com.ibm.account.idservices.validation.WIException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Process-wide cache of pick lists fetched through the proxy. Each list is kept next to the
 * locales already fetched for it, so that a later request only goes to the service for locales not
 * yet seen. Every method that reads or changes this state is synchronized on the single instance.
 */
public class PickListManager {

	 private static final String CLASS_NAME="PickListManager: "; 
	
	/**
	 * Created lazily by getInstance. The constructor is private, so this is the only instance.
	 */
	private static PickListManager instance = null;
	private ProfileManagerServiceProxy proxy = null;

	//  The following variables are used to cache the pick list with the locales retrieved for each of the pick lists.
	private PickList audienceList = null;
	private ArrayList marlAudienceListLocales = null;

	private PickList buyingAuthorityList = null;
	private ArrayList marlBuyingAuthorityListLocales = null;

	private PickList companyIndustryList = null;
	private ArrayList marlCompanyIndustryListLocales = null;

	private PickList industryList = null;
	private ArrayList marlIndustryListLocales = null;

	private PickList industrySectorList = null;
	private ArrayList marlIndustrySectorListLocales = null;

	private PickList industryClassList = null;
	private ArrayList marlIndustryClassListLocales = null;

	private PickList companySizeList = null;
	private ArrayList marlCompanySizeListLocales = null;

	private PickList contentPreferenceList = null;
	private ArrayList marlContentPreferenceListLocales = null;
	
	private PickList countryList = null;
	private ArrayList marlCountryListLocales = null;
	/**
	 * Filled only by getCountryList() with no arguments, which fetches without a locale set. It
	 * has no locale list of its own and is separate from countryList.
	 */
	private PickList allCountryList = null;

	private PickList currencyList = null;
	private ArrayList marlCurrencyListLocales = null;

	private PickList jobFunctionList = null;
	private ArrayList marlJobFunctionListLocales = null;
	
	private PickList languageList = null;
	private ArrayList marlLanguageListLocales = null;

	private PickList localeList = null;
	private ArrayList marlLocaleListLocales = null;

	private PickList stateProvinceList = null;
	private ArrayList marlStateProvinceListLocales = null;

	private PickList webSegmentList = null;
	private ArrayList marlWebSegmentListLocales = null;

	/**
	 * The locale lists are created once here and later only cleared or appended to, never
	 * replaced. The getters can therefore use them without null checks.
	 */
	private PickListManager() {
		//  Initialize the lists that are used to keep track of the locales for a pick list.
		marlAudienceListLocales = new ArrayList();
		marlBuyingAuthorityListLocales = new ArrayList();
		marlCompanyIndustryListLocales = new ArrayList();
		marlIndustryListLocales = new ArrayList();
		marlIndustrySectorListLocales = new ArrayList();
		marlIndustryClassListLocales = new ArrayList();
		marlCompanySizeListLocales = new ArrayList();
		marlContentPreferenceListLocales = new ArrayList();
		marlCountryListLocales = new ArrayList();
		marlCurrencyListLocales = new ArrayList();
		marlJobFunctionListLocales = new ArrayList();
		marlLanguageListLocales = new ArrayList();
		marlLocaleListLocales = new ArrayList();
		marlStateProvinceListLocales = new ArrayList();
		marlWebSegmentListLocales = new ArrayList();
	}

	/**
	 * Synchronized so that concurrent first calls cannot build two instances.
	 */
	public static synchronized PickListManager getInstance() {
		if (instance == null) {
			instance = new PickListManager();
		}

		return instance;
	}
	
	/**
	 * Call to indicate that all the pick list
	 * data is expired and needs to be reloaded.
	 */
	public synchronized void expirePickLists() {
		// The locale lists and the cached lists must be reset together. If a list were kept while
		// its locales were cleared, the next request would fetch those locales again and append
		// duplicate entries to it.
		marlAudienceListLocales.clear();
		marlBuyingAuthorityListLocales.clear();
		marlCompanyIndustryListLocales.clear();
		marlIndustryListLocales.clear();
		marlIndustrySectorListLocales.clear();
		marlIndustryClassListLocales.clear();
		marlCompanySizeListLocales.clear();
		marlContentPreferenceListLocales.clear();
		marlCountryListLocales.clear();
		marlCurrencyListLocales.clear();
		marlJobFunctionListLocales.clear();
		marlLanguageListLocales.clear();
		marlLocaleListLocales.clear();
		marlStateProvinceListLocales.clear();
		marlWebSegmentListLocales.clear();
		
		// A null list sends the next getter down its first-fetch branch, which loads every
		// requested locale again.
		audienceList = null;
		buyingAuthorityList = null;
		companyIndustryList = null;
		industryList = null;
		industrySectorList = null;
		industryClassList = null;
		companySizeList = null;
		contentPreferenceList = null;
		countryList = null;
		allCountryList = null;
		currencyList = null;
		jobFunctionList = null;
		languageList = null;
		localeList = null;
		stateProvinceList = null;
		webSegmentList = null;
	}

	/**
	 * Fetches the whole list with no locale filter. A null name returns null without calling the
	 * service. A missing proxy throws before the name is checked.
	 */
	private PickList getPickList(String listName) throws WIException {

		if (proxy == null) {
			throw new WIException("PickListManager: getPickList", "WICL16002", null);

		} else if (listName == null) {
			return null;
		}
		
		Set requestedLocales = null;
		return (PickList) proxy.getPicklist(listName).getPayload();
	}

	/**
	 * Shared fetch for the locale-aware getters. An empty locale set returns an empty list named
	 * listName and makes no service call. A null set throws a NullPointerException at the size
	 * check.
	 */
	private PickList getPickList(String listName, Set requestedLocales)	throws WIException
	{
		if (proxy == null) {
			throw new WIException("PickListManager: getPickList", "WICL16002", null);

		} else if (listName == null) {
			return null;
		}
		
		PickList list = null;
		// This is what makes a repeat request cheap. When every requested locale is already
		// cached, getNewLocales yields an empty set and no remote call is made.
		if ((requestedLocales).size() == 0) {
			list = new PickList(listName);
		} else {
			list = (PickList) proxy.getPicklist(listName, requestedLocales).getPayload();
		}

		return list;
	}

	public synchronized ProfileManagerServiceProxy getProxy() {
		return proxy;
	}
	
	/**
	 * Replacing the proxy does not drop lists already cached. They stay until expirePickLists is
	 * called.
	 */
	public synchronized void setProxy(ProfileManagerServiceProxy proxy) {
		this.proxy = proxy;
	}

	/**
	 * The overloads without arguments all request only "en-US". For most lists that locale is then
	 * cached as fetched.
	 */
	public synchronized PickList getAudienceList() throws WIException {
		Set requestedLocales = new HashSet();
		requestedLocales.add("en-US");
		return getAudienceList(requestedLocales);
	}

	/**
	 * Every locale-aware getter below follows this pattern. The first call stores the fetched list
	 * and records the requested locales. Later calls fetch only the missing locales and append
	 * their entries to the same list object.
	 */
	public synchronized PickList getAudienceList(Set requestedLocales) throws WIException
	{
		// Checked here as well as in getPickList so that the exception names the public method the
		// caller used.
		if (proxy == null) {
			throw new WIException("PickListManager: getAudienceList", "WICL16002", null);
			
		} else {
			if (audienceList == null) {
				// The list is stored before the locales are recorded. If the fetch throws, the
				// field stays null and no locale is marked as fetched, so the next call tries the
				// whole request again. An empty first request stores an empty, non-null list with
				// no locales. A later call then takes the append branch and fills it.
				audienceList = getPickList("CCP_AUDIENCE_TYPE",requestedLocales);
				updateListOfRetrievedLocales(requestedLocales, marlAudienceListLocales);
			} else {
				//  If the audience list has already been retrieved, only retrieve and add to the audience list entries for the 
				//  new locales.  Then update audience list of retrieved locales.  
				Set newLocales = getNewLocales(requestedLocales, marlAudienceListLocales);
				// The returned object is the cached list itself, changed in place. Callers that
				// kept an earlier reference also see the appended entries.
				audienceList = addNewLocaleEntriesToRetrievedLocaleEntries(audienceList, "CCP_AUDIENCE_TYPE", newLocales);
				// Only the newly fetched locales are recorded. The retrieved-locale list therefore
				// never holds the same locale twice.
				updateListOfRetrievedLocales(newLocales, marlAudienceListLocales);
			}
		}
		return audienceList;
	}

	public synchronized PickList getBuyingAuthorityList() throws WIException {
		Set requestedLocales = new HashSet();
		requestedLocales.add("en-US");
		return getBuyingAuthorityList(requestedLocales);
	}

	public synchronized PickList getBuyingAuthorityList(Set requestedLocales) throws WIException {
		if (proxy == null) {
			throw new WIException("PickListManager: getBuyingAuthorityList", "WICL16002", null);
			
		} else {
			if (buyingAuthorityList == null) {
				buyingAuthorityList = getPickList("IBM_CONTACT_INTEREST_AUTH", requestedLocales);
				updateListOfRetrievedLocales(requestedLocales, marlBuyingAuthorityListLocales);
			} else {
				//  If the buying authority list has already been retrieved, only retrieve and add to the buying authority list entries for the 
				//  new locales.  Then update buying authority list of retrieved locales. 
				Set newLocales = getNewLocales(requestedLocales, marlBuyingAuthorityListLocales);
				buyingAuthorityList = addNewLocaleEntriesToRetrievedLocaleEntries(buyingAuthorityList, "IBM_CONTACT_INTEREST_AUTH", newLocales);
				updateListOfRetrievedLocales(newLocales, marlBuyingAuthorityListLocales);
			}
		}
		return buyingAuthorityList;
	}

	public synchronized PickList getCompanyIndustryList()  throws WIException
	{
		Set requestedLocales = new HashSet();
		requestedLocales.add("en-US");
		return getCompanyIndustryList(requestedLocales);
	}

	public synchronized PickList getCompanyIndustryList(Set requestedLocales) throws WIException {
		if (proxy == null) {
			throw new WIException("PickListManager: getCompanyIndustryList", "WICL16002", null);
			
		} else {
			if (companyIndustryList == null) {
				companyIndustryList = getPickList("IBM_ISIC_CD", requestedLocales);
				updateListOfRetrievedLocales(requestedLocales, marlCompanyIndustryListLocales);
			} else {
				//  If the company industry list has already been retrieved, only retrieve and add to the company industry list entries for the 
				//  new locales.  Then update company industry list of retrieved locales. 
				Set newLocales = getNewLocales(requestedLocales, marlCompanyIndustryListLocales);
				companyIndustryList = addNewLocaleEntriesToRetrievedLocaleEntries(companyIndustryList, "IBM_ISIC_CD", newLocales);
				updateListOfRetrievedLocales(newLocales, marlCompanyIndustryListLocales);
			}
		}
		return companyIndustryList;
	}

	public synchronized PickList getIndustryList() throws WIException {
		Set requestedLocales = new HashSet();
		requestedLocales.add("en-US");
		return getIndustryList(requestedLocales);
	}

	public synchronized PickList getIndustryList(Set requestedLocales) throws WIException {
		if (proxy == null) {
			throw new WIException("PickListManager: getIndustryList", "WICL16002", null);
			
		} else {
			if (industryList == null) {
				industryList = getPickList("IBM_INDUSTRY", requestedLocales);
				updateListOfRetrievedLocales(requestedLocales, marlIndustryListLocales);
			} else {
				//  If the industry list has already been retrieved, only retrieve and add to the industry list entries for the 
				//  new locales.  Then update industry list of retrieved locales.
				Set newLocales = getNewLocales(requestedLocales, marlIndustryListLocales);
				industryList = addNewLocaleEntriesToRetrievedLocaleEntries(industryList, "IBM_INDUSTRY", newLocales);
				updateListOfRetrievedLocales(newLocales, marlIndustryListLocales);
			}
		}
		return industryList;
	}

	public synchronized PickList getIndustrySectorList() throws WIException {
		Set requestedLocales = new HashSet();
		requestedLocales.add("en-US");
		return getIndustrySectorList(requestedLocales);
	}

	public synchronized PickList getIndustrySectorList(Set requestedLocales) throws WIException {

		if (proxy == null) {
			throw new WIException("PickListManager: getIndustrySectorList", "WICL16002", null);
			
		} else {
			if (industrySectorList == null) {
				industrySectorList = getPickList("IBM_SECTOR", requestedLocales);
				updateListOfRetrievedLocales(requestedLocales, marlIndustrySectorListLocales);
			} else {
				//  If the industry sector list has already been retrieved, only retrieve and add to the industry sector list entries for the 
				//  new locales.  Then update industry sector list of retrieved locales.
				Set newLocales = getNewLocales(requestedLocales, marlIndustrySectorListLocales);
				industrySectorList = addNewLocaleEntriesToRetrievedLocaleEntries(industrySectorList, "IBM_SECTOR", newLocales);
				updateListOfRetrievedLocales(newLocales, marlIndustrySectorListLocales);
			}
		}
		return industrySectorList;
	}

	public synchronized PickList getIndustryClassList() throws WIException {
		Set requestedLocales = new HashSet();
		requestedLocales.add("en-US");
		return getIndustryClassList(requestedLocales);
	}

	public synchronized PickList getIndustryClassList(Set requestedLocales) throws WIException {
		if (proxy == null) {
			throw new WIException("PickListManager: getIndustryClassList", "WICL16002", null);
			
		} else {
			if (industryClassList == null) {
				industryClassList = getPickList("IBM_INDUSTRY_CLS", requestedLocales);
				updateListOfRetrievedLocales(requestedLocales, marlIndustryClassListLocales);
			} else {
				//  If the industry class list has already been retrieved, only retrieve and add to the industry class list entries for the 
				//  new locales.  Then update industry class list of retrieved locales.
				Set newLocales = getNewLocales(requestedLocales, marlIndustryClassListLocales);
				industryClassList = addNewLocaleEntriesToRetrievedLocaleEntries(industryClassList, "IBM_INDUSTRY_CLS", newLocales);
				updateListOfRetrievedLocales(newLocales, marlIndustryClassListLocales);
			}
		}
		return industryClassList;
	}

	public synchronized PickList getCompanySizeList() throws WIException {
		Set requestedLocales = new HashSet();
		requestedLocales.add("en-US");
		return getCompanySizeList(requestedLocales);
	}

	public synchronized PickList getCompanySizeList(Set requestedLocales) throws WIException {
		if (proxy == null) {
			throw new WIException("PickListManager: getCompanySizeList", "WICL16002", null);
			
		} else {
			if (companySizeList == null) {
				companySizeList = getPickList("CCP_COMPANY_SIZE", requestedLocales);
				updateListOfRetrievedLocales(requestedLocales, marlCompanySizeListLocales);
			} else {
				//  If the company size list has already been retrieved, only retrieve and add to the company size list entries for the 
				//  new locales.  Then update company size list of retrieved locales.
				Set newLocales = getNewLocales(requestedLocales, marlCompanySizeListLocales);
				companySizeList = addNewLocaleEntriesToRetrievedLocaleEntries(companySizeList, "CCP_COMPANY_SIZE", newLocales);
				updateListOfRetrievedLocales(newLocales, marlCompanySizeListLocales);
			}
		}
		return companySizeList;
	}

	public synchronized PickList getContentPreferencesList() throws WIException {
		Set requestedLocales = new HashSet();
		requestedLocales.add("en-US");
		return getContentPreferencesList(requestedLocales);
	}

	public synchronized PickList getContentPreferencesList(Set requestedLocales)throws WIException {
		if (proxy == null) {
			throw new WIException("PickListManager: getContentPreferencesList", "WICL16002", null);
			
		} else {
			if (contentPreferenceList == null) {
				contentPreferenceList = getPickList("IBM_MESSAGE_TYPE", requestedLocales);
				updateListOfRetrievedLocales(requestedLocales, marlContentPreferenceListLocales);
			} else {
				//  If the content preference list has already been retrieved, only retrieve and add to the content preference list entries for the 
				//  new locales.  Then update content preference list of retrieved locales.
				Set newLocales = getNewLocales(requestedLocales, marlContentPreferenceListLocales);
				contentPreferenceList = addNewLocaleEntriesToRetrievedLocaleEntries(contentPreferenceList, "IBM_MESSAGE_TYPE", newLocales);
				updateListOfRetrievedLocales(newLocales, marlContentPreferenceListLocales);
			}
		}
		return contentPreferenceList;
	}


	/**
	 * Unlike the other getters without arguments, this one does not default to "en-US". It caches
	 * the unfiltered list in allCountryList, and the locale-aware overload never reads or fills
	 * that list.
	 */
	public synchronized PickList getCountryList() throws WIException {
		if (proxy == null) {
			throw new WIException("PickListManager: getCountryList", "WICL16002", null);

		} else {
			if (allCountryList == null) {
				allCountryList = getPickList("COUNTRY");
			}

			return allCountryList;
		}
	}

	/**
	 * Keeps its own cache in countryList and marlCountryListLocales, independent of
	 * allCountryList.
	 */
	public synchronized PickList getCountryList(Set requestedLocales) throws WIException {
		if (proxy == null) {
			throw new WIException("PickListManager: getCountryList", "WICL16002", null);
			
		} else {
			if (countryList == null) {
				countryList = getPickList("COUNTRY", requestedLocales);
				updateListOfRetrievedLocales(requestedLocales, marlCountryListLocales);
			} else {
				//  If the country list has already been retrieved, only retrieve and add to the country list entries for the 
				//  new locales.  Then update country list of retrieved locales.
				Set newLocales = getNewLocales(requestedLocales, marlCountryListLocales);
				countryList = addNewLocaleEntriesToRetrievedLocaleEntries(countryList, "COUNTRY", newLocales);
				updateListOfRetrievedLocales(newLocales, marlCountryListLocales);
			}
		}

		return countryList;
	}

	public synchronized PickList getCurrencyList() throws WIException {
		Set requestedLocales = new HashSet();
		requestedLocales.add("en-US");
		return getCurrencyList(requestedLocales);
	}

	public synchronized PickList getCurrencyList(Set requestedLocales) throws WIException {
		if (proxy == null) {
			throw new WIException("PickListManager: getCurrencyList", "WICL16002", null);
			
		} else {
			if (currencyList == null) {
				currencyList = getPickList("CURCY_CD", requestedLocales);
				updateListOfRetrievedLocales(requestedLocales, marlCurrencyListLocales);
			} else {
				//  If the currency list has already been retrieved, only retrieve and add to the currency list entries for the 
				//  new locales.  Then update currency list of retrieved locales.
				Set newLocales = getNewLocales(requestedLocales, marlCurrencyListLocales);
				currencyList = addNewLocaleEntriesToRetrievedLocaleEntries(currencyList, "CURCY_CD", newLocales);
				updateListOfRetrievedLocales(newLocales, marlCurrencyListLocales);
			}
		}
		return currencyList;
	}

	public synchronized PickList getJobFunctionList() throws WIException
	{
		Set requestedLocales = new HashSet();
		requestedLocales.add("en-US");
		return getJobFunctionList(requestedLocales);
	}

	public synchronized PickList getJobFunctionList(Set requestedLocales) throws WIException {
		if (proxy == null) {
			throw new WIException("PickListManager: getJobFunctionList", "WICL16002", null);
			
		} else {
			if (jobFunctionList == null) {
				jobFunctionList = getPickList("IBM_JOB_FUNCTION", requestedLocales);
				updateListOfRetrievedLocales(requestedLocales, marlJobFunctionListLocales);
			} else {
				//  If the job function list has already been retrieved, only retrieve and add to the job function list entries for the 
				//  new locales.  Then update job function list of retrieved locales.
				Set newLocales = getNewLocales(requestedLocales, marlJobFunctionListLocales);
				jobFunctionList = addNewLocaleEntriesToRetrievedLocaleEntries(jobFunctionList, "IBM_JOB_FUNCTION", newLocales);
				updateListOfRetrievedLocales(newLocales, marlJobFunctionListLocales);
			}
		}
		return jobFunctionList;
	}

	public synchronized PickList getLanguageList() throws WIException {
		Set requestedLocales = new HashSet();
		requestedLocales.add("en-US");
		return getLanguageList(requestedLocales);
	}

	public synchronized PickList getLanguageList(Set requestedLocales) throws WIException {
		if (proxy == null) {
			throw new WIException("PickListManager: getLanguageList", "WICL16002", null);
			
		} else {
			if (languageList == null) {
				languageList = getPickList("LANG_CD", requestedLocales);
				updateListOfRetrievedLocales(requestedLocales, marlLanguageListLocales);
			} else {
				//  If the language list has already been retrieved, only retrieve and add to the language list entries for the 
				//  new locales.  Then update language list of retrieved locales.
				Set newLocales = getNewLocales(requestedLocales, marlLanguageListLocales);
				languageList = addNewLocaleEntriesToRetrievedLocaleEntries(languageList, "LANG_CD", newLocales);
				updateListOfRetrievedLocales(newLocales, marlLanguageListLocales);
			}
		}
		return languageList;
	}

	public synchronized PickList getLocaleList() throws WIException {
		Set requestedLocales = new HashSet();
		requestedLocales.add("en-US");
		return getLocaleList(requestedLocales);
	}

	public synchronized PickList getLocaleList(Set requestedLocales) throws WIException {
		if (proxy == null) {
			throw new WIException("PickListManager: getLocaleList", "WICL16002", null);
			
		} else {
			if (localeList == null) {
				localeList = getPickList("CCP_LOCALE", requestedLocales);
				updateListOfRetrievedLocales(requestedLocales, marlLocaleListLocales);
			} else {
				//  If the locale list has already been retrieved, only retrieve and add to the locale list entries for the 
				//  new locales.  Then update locale list of retrieved locales.
				Set newLocales = getNewLocales(requestedLocales, marlLocaleListLocales);
				localeList = addNewLocaleEntriesToRetrievedLocaleEntries(localeList, "CCP_LOCALE", newLocales);
				updateListOfRetrievedLocales(newLocales, marlLocaleListLocales);
			}
		}
		return localeList;
	}

	public synchronized PickList getStateProvinceList() throws WIException {
		Set requestedLocales = new HashSet();
		requestedLocales.add("en-US");
		return getStateProvinceList(requestedLocales);
	}

	public synchronized PickList getStateProvinceList(Set requestedLocales) throws WIException {
		if (proxy == null) {
			throw new WIException("PickListManager: getStateProvinceList", "WICL16002", null);
			
		} else {
			if (stateProvinceList == null) {
				stateProvinceList = getPickList("STATE_ABBREV", requestedLocales);
				updateListOfRetrievedLocales(requestedLocales, marlStateProvinceListLocales);
			} else {
				//  If the state/province list has already been retrieved, only retrieve and add to the state/province list entries for the 
				//  new locales.  Then update state/province list of retrieved locales.
				Set newLocales = getNewLocales(requestedLocales, marlStateProvinceListLocales);
				stateProvinceList = addNewLocaleEntriesToRetrievedLocaleEntries(stateProvinceList, "STATE_ABBREV", newLocales);
				updateListOfRetrievedLocales(newLocales, marlStateProvinceListLocales);
			}
		}
		return stateProvinceList;
	}


	public synchronized PickList getWebSegmentList() throws WIException {
		Set requestedLocales = new HashSet();
		requestedLocales.add("en-US");
		return getWebSegmentList(requestedLocales);
	}

	public synchronized PickList getWebSegmentList(Set requestedLocales) throws WIException {
		if (proxy == null) {
			throw new WIException("PickListManager: getWebSegmentList", "WICL16002", null);
			
		} else {
			if (webSegmentList == null) {
				webSegmentList = getPickList("CCP_WEB_SEG_CLASS", requestedLocales);
				updateListOfRetrievedLocales(requestedLocales, marlWebSegmentListLocales);
			} else {
				//  If the web segment list has already been retrieved, only retrieve and add to the web segment list entries for the 
				//  new locales.  Then update web segment list of retrieved locales.
				Set newLocales = getNewLocales(requestedLocales, marlWebSegmentListLocales);
				webSegmentList = addNewLocaleEntriesToRetrievedLocaleEntries(webSegmentList, "CCP_WEB_SEG_CLASS", newLocales);
				updateListOfRetrievedLocales(newLocales, marlWebSegmentListLocales);
			}
		}
		return webSegmentList;
	}
	
	/**
	 * Returns the requested locales that are not yet in retrievedLocalesList. For example, a
	 * request for {en-US, fr-FR} with [en-US] already retrieved returns {fr-FR}. An empty result
	 * means nothing needs fetching. Each element is cast to String, so a set holding anything else
	 * throws a ClassCastException.
	 */
	protected Set getNewLocales(Set requestedLocales, ArrayList retrievedLocalesList ) {
		
		String localeToUpdate = null;
		Set newLocales = new HashSet();
		
		Iterator iter = requestedLocales.iterator();
		while (iter.hasNext()) {
	        localeToUpdate = (String)iter.next();
	        //  If locale has not been previously retrieved, add locale entry to new locales list
			if (!retrievedLocalesList.contains(localeToUpdate)) {
				// Membership is tested with ArrayList.contains, which is a linear scan. Matching
				// is by exact string, so "en-US" and "en-us" count as different locales.
				newLocales.add(localeToUpdate);
			} 
		}
		
		return newLocales;
	}
	
	/**
	 * Fetches the entries for the given locales and appends them to newList. With an empty locale
	 * set nothing is fetched and newList comes back unchanged. If the fetch throws, newList is
	 * left untouched.
	 */
	protected PickList addNewLocaleEntriesToRetrievedLocaleEntries(PickList newList, String pickListName, Set requestedLocales) throws WIException {
		
		//  Get the new locale entries for the pick list
		PickList localePickListEntries = getPickList(pickListName, requestedLocales);
		
		//  Retrieve entries from the pick list and add to the new list entries
        for (Iterator i = localePickListEntries.iterator(); i.hasNext(); ) {
            PickListEntry logicalEntry = (PickListEntry) i.next();
            // Entries are added in the order the fetched list iterates them, after the entries
            // already present. No check for duplicate entries is made here. Only the locale
            // filtering in getNewLocales prevents them.
            newList.add(logicalEntry);
        }
        
        return newList;
	}

	/**
	 * Appends every locale in the set to the list without checking for duplicates. Callers keep
	 * the list duplicate-free by passing either the first request or the output of getNewLocales.
	 */
	protected void updateListOfRetrievedLocales(Set locales, ArrayList list )
	{
		String locale = null;
		//  Add the requested locales to the list of retrieved locales
		Iterator iter = locales.iterator();
		while (iter.hasNext()) {
	        locale = (String)iter.next();
	        list.add(locale);
		}
		
		return;
	}

}

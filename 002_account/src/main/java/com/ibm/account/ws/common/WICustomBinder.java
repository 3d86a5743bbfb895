/*
 * Declares the binder type for this package by extending the runtime's CustomBinder interface
 * without adding methods. It also holds the XML local names that the binders use on both the
 * writing and the reading side, so both sides agree on tag names. Elements are created and matched
 * by local name only, with no namespace.
 */
package com.ibm.account.ws.common;

import com.ibm.wsspi.webservices.binding.CustomBinder;

public interface WICustomBinder extends CustomBinder {

	// strings for the names of xml tags, used in constructing the SOAPMessage
	public static final String ELEMENT_ATTRIBUTE_SET = "attributeSet";
	/**
	 * The payload child names for attribute sets and attribute lists; the payload decoder hands
	 * these elements to their own binders.
	 */
	public static final String ELEMENT_ATTRIBUTE_LIST = "attributeList";
	public static final String ELEMENT_SIMPLE_ATTRIBUTE = "simpleAttribute";
	public static final String ELEMENT_COMPOUND_ATTRIBUTE = "compoundAttribute";
	public static final String ELEMENT_COMPOUND_LIST_ATTRIBUTE = "compoundListAttribute";

	/**
	 * Payload child names for Integer and String payloads. An empty string element decodes as "",
	 * but an empty integer element does not decode.
	 */
	public static final String ELEMENT_INTEGER = "integer";
	public static final String ELEMENT_STRING = "string";

	/**
	 * The payload child name for pick lists; the payload decoder hands these elements to the pick
	 * list binder.
	 */
	public static final String ELEMENT_PICK_LIST = "pickList";
	public static final String ELEMENT_PICK_LIST_TYPE = "pickListType";
	public static final String ELEMENT_PICK_LIST_DATE = "pickListDate";
	
	public static final String ELEMENT_PICK_LIST_ENTRY = "pickListEntry";
	public static final String ELEMENT_PICK_LIST_ENTRY_NAME = "pickListEntryName";
	public static final String ELEMENT_PICK_LIST_ENTRY_LANGUAGE = "pickListEntryLanguage";
	public static final String ELEMENT_PICK_LIST_ENTRY_DESCRIPTION = "pickListEntryDescription";
	public static final String ELEMENT_PICK_LIST_ENTRY_ACTIVE_FLAG= "pickListEntryActiveFlag";
	public static final String ELEMENT_PICK_LIST_ENTRY_PARENT_NAME = "pickListEntryParentName";

	public static final String ATTR_ATTRIBUTE_NAME = "name";

	/**
	 * Local name of both the report's root element and the base binder's QName.
	 */
	public static final String ELEMENT_SERVICE_STATUS_REPORT = "serviceStatusReport";
	
	/**
	 * Header children, written in this order before any cookies and the payload.
	 */
	public static final String ELEMENT_ERROR_CODE = "errorCode";
	public static final String ELEMENT_STATUS_TYPE = "statusType";
	public static final String ELEMENT_STATUS_MSG = "statusMsg";
	public static final String ELEMENT_LOC_LANG = "locLang";
	public static final String ELEMENT_LOC_COUNTRY = "locCountry";
	public static final String ELEMENT_COOKIE = "cookie";
		/**
		 * Children of each cookie element. When reading, the name must come before the others
		 * because it creates the Cookie.
		 */
		public static final String ELEMENT_COOKIE_COMMENT = "cookieComment";
		public static final String ELEMENT_COOKIE_DOMAIN = "cookieDomain";
		public static final String ELEMENT_COOKIE_MAX_AGE = "cookieMaxAge";
		public static final String ELEMENT_COOKIE_NAME = "cookieName";
		public static final String ELEMENT_COOKIE_PATH = "cookiePath";
		public static final String ELEMENT_COOKIE_IS_SECURE = "cookieIsSecure";
		public static final String ELEMENT_COOKIE_VALUE = "cookieValue";
		public static final String ELEMENT_COOKIE_VERSION = "cookieVersion";
		// Could be an IdMapping, AttributeSet, AttributeList, PickList, Integer, or String 
	public static final String ELEMENT_PAYLOAD = "payload";
	/**
	 * Payload child for an IdMapping, holding the mapped id and mapped password as separate text
	 * elements.
	 */
	public static final String ELEMENT_ID_MAPPING = "idMapping";
		public static final String ELEMENT_MAPPED_ID = "mappedId";
		public static final String ELEMENT_MAPPED_PASSWORD = "mappedPassword";
	public static final String ELEMENT_ORG_SEARCH_CRITERIA = "orgSearchCriteria";

	public static final String ELEMENT_TRANSACTION_STAT_REPORTER = "transactionStatReporter";
	public static final String ELEMENT_TIMESLICE_START = "timesliceStart";
	public static final String ELEMENT_TIMESLICE_FINISH = "timesliceFinish";
	public static final String ELEMENT_TRANSACTION_STATS = "transactionStats";
	public static final String ELEMENT_TRANSACTION_ID = "transactionId";
	public static final String ELEMENT_TRANSACTION_SDC_CODE = "transactionSDCCode";
	public static final String ELEMENT_TRANSACTION_COUNT = "transactionCount";
	public static final String ELEMENT_TRANSACTION_TOTAL_TIME = "transactionTotalTime";
	public static final String ELEMENT_TRANSACTION_MAX_TIME = "transactionMaxTime";

}

package com.ibm.account;

/**
 * Constants used for the SOAP protocol, so that element and attribute
 * names are not hardcoded in the code.
 */
public interface SOAPSerializationConstants {
    //
    // SOAP request attribute and nsprefix constants
    //
    public static final String
    
	HEADER_APPLICATION_ID = "applicationId",
	HEADER_APPLICATION_PW = "applicationPw",
	
	REQUEST_ADD_TO_GROUP = "addToGroup",
	REQUEST_ADD_TO_ROLE = "addToRole",
	REQUEST_AUTHENTICATE_USER = "authenticateUser",
	REQUEST_CREATE_ID_MAPPING = "createIdMapping",
	REQUEST_EXPIRE_SESSION = "expireSession",
	REQUEST_FIND_FORGOTTEN_USER_ID = "findForgottenUserId",
	REQUEST_FIND_ORGANIZATION = "findOrganization",
	REQUEST_FIND_ORGANIZATION_ASSOCIATION = "findOrganizationAssociation",
	REQUEST_FIND_PERSON_ASSOCIATION = "findPersonAssociation",
	REQUEST_IS_GROUP_MEMBER = "isGroupMember",
	REQUEST_IS_ROLE_MEMBER = "isRoleMember",
	REQUEST_KEEP_ALIVE_SESSION = "keepAliveSession",
	REQUEST_QUERY_SESSION_INVENTORY = "querySessionInventory",
	REQUEST_QUERY_SESSION_REGISTRY = "querySessionRegistry",
	REQUEST_READ_ID_MAPPING = "readIdMapping",
	REQUEST_READ_PICKLIST = "readPickList",
	REQUEST_READ_PROFILE = "readProfile",
	REQUEST_READ_SESSION_DATA = "readSessionData",
	REQUEST_REMOVE_FROM_GROUP = "removeFromGroup",
	REQUEST_REMOVE_FROM_ROLE = "removeFromRole",
	REQUEST_REMOVE_ID_MAPPING = "removeIdMapping",
	REQUEST_RESET_PASSWORD = "resetPassword",
	REQUEST_REVOKE_USER = "revokeUser",
	REQUEST_WRITE_PROFILE = "writeProfile",
	REQUEST_WRITE_SESSION_DATA = "writeSessionData",
	
	ELEMENT_PRINCIPAL = "principal",
	ELEMENT_SESSION_ID = "sessionId",
	ELEMENT_PROFILE_ID = "profileId",
	ELEMENT_IR_USER_ID = "IRUserId",
	ELEMENT_IBM_UNIQUE_ID = "IBMUniqueId",
	ELEMENT_ALIAS_ID = "aliasId",
	
	ELEMENT_ATTRIBUTE_SET = "attributeSet",
	ELEMENT_ATTRIBUTE_LIST = "attributeList",
	ELEMENT_SIMPLE_ATTRIBUTE = "simpleAttribute",
	ELEMENT_COMPOUND_ATTRIBUTE = "compoundAttribute",
	ELEMENT_COMPOUND_LIST_ATTRIBUTE = "compoundListAttribute",
	ELEMENT_LIST_TYPE = "listType",
	ELEMENT_LOCALE_MAP = "localeMap",
	ELEMENT_COUNTRY_MAP = "countryMap",
	ELEMENT_ITEM = "item",
	ELEMENT_KEY = "key",
	ELEMENT_VALUE = "value",
	
	ELEMENT_CHALLENGE_ANSWER = "challengeAnswer",
	ELEMENT_OLD_PASSWORD = "oldPassword",
	ELEMENT_NEW_PASSWORD = "newPassword",
	ELEMENT_DAYS_UNTIL_DELETE = "daysUntilDelete",
	
	ELEMENT_EMAIL_ADDRESS = "emailAddress",
	ELEMENT_ORG_SEARCH_CRITERIA = "orgSearchCriteria",
	ELEMENT_ORG_COUNTRY_CODE = "orgCountryCode",
	ELEMENT_ORG_NAME = "orgName",
	ELEMENT_ORG_STATE_PROVINCE_CODE = "orgStateProvinceCode",
	ELEMENT_ORG_CITY = "orgCity",
	ELEMENT_ORG_POSTAL_CODE = "orgPostalCode",
	
	ELEMENT_ATTR_SET = "attrSet",
	ELEMENT_MAX_RESULTS = "maxResults",
	ELEMENT_ORG_ID = "orgId",
	ELEMENT_CORRELATION_ID = "correlationId",
	ELEMENT_START_INDEX = "startIndex",
	ELEMENT_PAGE_LENGTH = "pageLength",
	ELEMENT_ROLE_NAME = "roleName",
	ELEMENT_COUNTRY_CODE = "countryCode",
	
	ELEMENT_USER_ID = "userId",
	ELEMENT_PASSWORD = "password",
	ELEMENT_MAPPING = "mapping",
	ELEMENT_MAPPED_ID = "mappedId",
	ELEMENT_MAPPED_PASSWORD = "mappedPassword",
	ELEMENT_SESSION_DATA = "sessionData",
	ELEMENT_EXPIRATION_INTERVAL = "expirationInterval",
	
	ELEMENT_SERVICE_STATUS_REPORT = "serviceStatusReport",
	ELEMENT_ERROR_CODE = "errorCode",
	ELEMENT_STATUS_TYPE = "statusType",
	ELEMENT_STATUS_MSG = "statusMsg",
	ELEMENT_LOC_LANG = "locLang",
	ELEMENT_LOC_COUNTRY = "locCountry",
	
	ELEMENT_COOKIE = "cookie",
	ELEMENT_COOKIE_COMMENT = "cookieComment",
	ELEMENT_COOKIE_DOMAIN = "cookieDomain",
	ELEMENT_COOKIE_MAX_AGE = "cookieMaxAge",
	ELEMENT_COOKIE_NAME = "cookieName",
	ELEMENT_COOKIE_PATH = "cookiePath",
	ELEMENT_COOKIE_IS_SECURE = "cookieIsSecure",
	ELEMENT_COOKIE_VALUE = "cookieValue",
	ELEMENT_COOKIE_VERSION = "cookieVersion",
	
	ELEMENT_PAYLOAD = "payload",
	ELEMENT_PICK_LIST = "pickList",
	ELEMENT_PICK_LIST_TYPE = "pickListType",
	ELEMENT_PICK_LIST_DATE = "pickListDate",
	
	ELEMENT_PICK_LIST_ENTRY = "pickListEntry",
	ELEMENT_PICK_LIST_ENTRY_NAME = "pickListEntryName",
	ELEMENT_PICK_LIST_ENTRY_LANGUAGE = "pickListEntryLanguage",
	ELEMENT_PICK_LIST_ENTRY_DESCRIPTION = "pickListEntryDescription",
	ELEMENT_PICK_LIST_ENTRY_ACTIVE_FLAG = "pickListEntryActiveFlag",
	ELEMENT_PICK_LIST_ENTRY_PARENT_NAME = "pickListEntryParentName",
	
	ELEMENT_ID_MAPPING = "idMapping",
	
	ELEMENT_INTEGER = "integer",
	ELEMENT_STRING = "string",
	
	// 
	// SOAP response attributes
	//
   
	ATTR_ATTRIBUTE_NAME = "name",
	ATTR_NAME_TYPE = "type",
	ATTR_NIL_NAME = "nil",
	ATTR_STRING_TYPE_VALUE = "xsd:string",
	ATTR_NIL_VALUE = "true",
	ATTR_PREFIX_XSI = "xsi",
	ATTR_URI_XMLSCHEMA_INSTANCE = "http://www.w3.org/2001/XMLSchema-instance";

    
    
   
    
    
}

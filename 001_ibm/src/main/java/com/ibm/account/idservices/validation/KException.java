/*
 * Holds the string keys that pick an error's message text out of a message property file and name
 * the point of failure, plus a few numeric and label constants. Each key joins a prefix of WI and
 * two service letters to five digits: the first two digits give the service group and the last
 * three number the error within it. The class cannot be instantiated, and every member is a static
 * constant read directly by callers. Because each is a compile-time constant, the Java compiler
 * copies its value into every class that reads it, so changing a value requires recompiling those
 * classes as well.
 */
package com.ibm.account.idservices.validation;

/**
 * This class declares (static final Strings) the keys used to look up error message text in
 * the appropriate message property file. The key also identifies the point of failure.
 * <p>
 * All access to the members is <b>static</b>.
 * <p>
 * The general pattern of these ids is <tt>WI</tt>[<i>Service 2 letter key</i>]<i>XXXXX</i>,
 * where the first two digits of <i>XXXXX</i> identify the service group and the remaining
 * digits number the error within that group.
 * <p>
 * <tt>WIGN</tt> - General
 * <p>
 * <tt>WITT</tt> - Internal Tools
 * <p>
 * <tt>WICF</tt> - Common Framework
 * <p>
 * <tt>WICM</tt> - Profile Persistence Services
 * <p>
 * <tt>WISE</tt> - Security Services
 * <p>
 * <tt>WIPR</tt> - Common Profile Manipulation Services
 * <p>
 * <tt>WIAB</tt> - Common UserAddressBook Manipulation Services
 * <p>
 * <tt>WIPL</tt> - Common Picklist Manipulation Services
 * <p>
 * <tt>WISS</tt> - SOAP Service Services
 * <p>
 * <tt>WIML</tt> - Main Services
 * <p>
 * <tt>WIPA</tt> - Parser/Writer Factory Services
 * <p>
 * <tt>WIPC</tt> - Profile Manipulation Services
 * <p>
 * <tt>WISM</tt> - Session Manager
 * <p>
 * <tt>WIDB</tt> - Database Services
 * <p>
 * <tt>WIMQ</tt> - JMS Services
 * <p>
 * <tt>WISC</tt> - Server Controller Service
 * <p>
 * <tt>WIGE</tt> - General Errors
 * <p>
 * <tt>WICL</tt> - Client APIs
 * <p>
 * <tt>WIDM</tt> - Profile Database Migration and Reports
 * <p>
 * <tt>WISP</tt> - Soap Service Proxy Components
 * <p>
 * <tt>WIFV</tt> - Field Validation Services
 */
public class KException {
	
	/**
	 * Holds the four-letter word as text, not a null reference. Comparing with equals against this
	 * constant matches only a string that spells the word, while a real null reference must be
	 * tested with ==. For example, NULL.equals("null") is true but NULL.equals(null) is false.
	 */
	public final static String NULL = "null";

	/**
	 * A numeric code kept as an int, unlike the string message keys, so it cannot be passed where
	 * a key string is expected without conversion. Being a compile-time constant, its value is
	 * fixed in each class that reads it at compile time.
	 */
	public static final int FATAL_ERROR_CODE = 999999;
	
	/**
	 * A category label rather than a message key: it has neither the WI prefix nor the five
	 * digits, so it does not follow the key pattern used in the rest of the class.
	 */
	public static final String ERROR_TYPE_PROFILE_PARSE = "ProfileParse";
	
	/**
	 * The private constructor keeps any other class from creating an instance. Because every
	 * subclass constructor must call an accessible superclass constructor, it also keeps other
	 * top-level classes from extending this one.
	 */
	private KException() {}
	
	/**
	 * General keys use group digits 00. For example, WIGN00007 splits into prefix WIGN, group 00
	 * and error 007. A new key needs a value not already used, since a lookup by key would
	 * otherwise return the same text for two different failures.
	 */
	public static final String NULL_PARAMETER_NOT_ALLOWED = "WIGN00001";
	public static final String INVALID_PARAMETER_VALUE_PASSED = "WIGN00002";
	public static final String UNABLE_TO_GET_LOGGER = "WIGN00004";
	public static final String UNABLE_TO_GET_INSTANCE = "WIGN00005";
	public static final String UNABLE_TO_GET_INSTANCE2 = "WIGN00006";
	public static final String MISSING_REQUIRED_FIELD = "WIGN00007";
	public static final String UNKNOWN_ERROR =  "WIGN00008";
	public static final String ERROR_ACCESSING_RESOURCE_BUNDLE = "WIGN00009";
	public static final String INVALID_PARAMETER_PASSED = "WIGN00010";
	public static final String THROWING_SIMULATED_FAILURE = "WIGN00011";
	public static final String UNABLE_TO_CREATE_COOKIE = "WIGN00012";
	public static final String IO_ERROR = "WIGN00013";
	public static final String INVALID_RETURN_TYPE = "WIGN00014";
	
	/**
	 * The internal tools keys also use group digits 00, so the prefix is what tells them apart
	 * from the general keys: WITT00001 and WIGN00001 are different keys with the same digits.
	 */
	public static final String UNABLE_TO_RETRIEVE_ADDRESS_BOOK = "WITT00001";
	public static final String UNABLE_TO_SAVE_ADDRESS_BOOK = "WITT00002";
	
	/**
	 * Common framework keys carry group 01. For example, WICF01004 splits into prefix WICF, group
	 * 01 and error 004.
	 */
	public static final String COMMAND_NOT_FOUND = "WICF01001";
	public static final String COMMAND_FAILED_DUE_TO_SEVERE_ERROR = "WICF01002";
	public static final String UNKNOWN_ERROR_OCCURRED_IN_SERVICE = "WICF01003";
	public static final String INVALID_APPLICATION_ID_OR_PSWD = "WICF01004";

	// *** Profile Persistence Services (02) ***
	public static final String ERROR_WRITING_PROFILE_DATA_TO_IR_CONTEXT = "WICM02001";
	/**
	 * Profile persistence keys use group 02, matching the number in the section heading. Errors
	 * are numbered upward from 001 within the group.
	 */
	public static final String INVALID_IR_ACTION_PASSED = "WICM02002";
	public static final String CONNECTION_EXCEPTION_DURING_UPDATE_PERSON = "WICM02003";
	public static final String ERROR_GETTING_ADDRESS_FIELDS_DURING_WRITE_PROFILE = "WICM02004";					//- An error occurred while reading state from profile during write profile.
	public static final String ERROR_GETTING_PHONE_NUMBER_DURING_WRITE_PROFILE = "WICM02005";					//- An error occurred while reading phone from profile during write profile.
	public static final String PROFILE_PERSIST_ROLLBACK_ERROR = "WICM02006"; 											//- An error occurred during rollback while persisting profile to IR
	public static final String PROFILE_PERSIST_ERROR = "WICM02007";
	public static final String IR_ID_MUST_BE_PASSED = "WICM02008";
	/**
	 * The 32-character bound appears only in this constant's name. The constant holds the message
	 * key, not the limit, so any code that checks an id's length must keep the number itself.
	 */
	public static final String IR_ID_MUST_BE_LESS_THAN_32_CHARS = "WICM02009";
	public static final String ERROR_PROCESSING_IBM_REGISTRATION_COMMAND = "WICM02010";									//- An error occurred while processing command ibmRegistration in ePersonalization. 
	public static final String EMPTY_RESPONSE_RECEIVED_FROM_IR = "WICM02011";
	public static final String WRITE_PII_REQUIRES_REGISTRATION = "WICM02012";
	public static final String UNSUCCESSFUL_REGISTRATION_REQUEST = "WICM02013";
	public static final String UNABLE_TO_RETRIEVE_PICKLIST_TYPE_PARAMETER = "WICM02014";
	public static final String ERROR_PROCESSING_IR_EXECUTE_SERVICE_REQUEST = "WICM02015";
	public static final String EMAIL_PERMISSION_INVALID = "WICM02016";									
	public static final String WRITE_ALIAS_REQUIRES_REGISTRATION = "WICM02017";	
	
	//*** Security Services (03) ***
	public static final String UNABLE_TO_EXECUTE = "WISE03001";
	/**
	 * The trailing comments in this group describe each condition. The text users actually see
	 * comes from the property file entry under the key, so editing these comments changes no
	 * message.
	 */
	public static final String UNABLE_TO_TRANFORM_TEXT = "WISE03002";
	public static final String UNABLE_TO_INSTANTIATE_SECURITY_MANAGER = "WISE03003";						//- Unable to find a security manager.
	public static final String UNABLE_TO_ENCRYPT_PASSWORD = "WISE03004";
	public static final String COOKIE_MD5_HASH_FAILED = "WISE03005";									//- An error occurred in EnhancedCookies class while trying to create Cookie with a MD5 hash for verification.
	public static final String PROVIDER_IS_NOT_A_SECURITY_PROVIDER = "WISE03006";						//- Object being set as provider for an EnhancedCookie is not of type java.security.Provider.
	public static final String SECURITY_PROVIDER_HAS_NO_GET_INSTANCE_METHOD = "WISE03007";				//- Security Provider does not contain a getInstance(String algorithm) method.
	public static final String SECURITY_EXCEPTION_ACCESSING_GET_INSTANCE_METHOD = "WISE03008";			//- An SecurityException occurred while attempting to retrieve and invoke the getInstance(String algorithm) method of the Security Provider.
	public static final String UNABLE_TO_ADD_SECURITY_PROVIDER = "WISE03009";								//- Unable to add Security Provider.
	
	//*** Common Profile Manipulation Services (04) ***
	public static final String UNABLE_TO_DESERIALZE_PROFILE_SSR = "WIPR04001";
	/**
	 * Common profile manipulation keys carry group 04, for example WIPR04003 for the parse
	 * failure.
	 */
	public static final String ID_HAS_NO_PROFILE = "WIPR04002";
	public static final String UNABLE_TO_PARSE_PROFILE = "WIPR04003";
	public static final String UNABLE_TO_GET_PRINCIPAL = "WIPR04004";
	
	//*** Common UserAddressBook Manipulation Services (05) ***
	public static final String UNABLE_TO_GET_ADDRESS_BOOK = "WIAB05001";
	/**
	 * Address book manipulation keys carry group 05 after the WIAB prefix.
	 */
	public static final String UNABLE_TO_PARSE_ADDRESS_BOOK = "WIAB05002";
	public static final String UNABLE_TO_CREATE_ADDRESS_BOOK_FROM_SSR_PAYLOAD = "WIAB05003";
	
	//*** Common Picklist Manipulation Services (06) ***
	public static final String UNABLE_TO_PARSE_PICKLIST = "WIPL06001";
	/**
	 * Picklist manipulation keys carry group 06 and are numbered upward from 001.
	 */
	public static final String PL_FACTORY_UNABLE_TO_CREATE_PICKLIST = "WIPL06002";
	public static final String PICKLIST_NOT_LOADED = "WIPL06003";
	public static final String UNKNOWN_PICKLIST_TYPE = "WIPL06004";
	public static final String INVALID_TYPE_FOUND_IN_TRAVERSE = "WIPL06005";
	public static final String UNABLE_TO_TRAVERSE_DOCUMENT = "WIPL06006";
	public static final String FILE_SEQUENCE_TIMESTAMP_OK_BUT_WRONG_FORMAT = "WIPL06007";
	public static final String UNABLE_TO_READ_PICKLIST_TIMESTAMP = "WIPL06008";
	public static final String INCORRECT_RECORD_COUNT = "WIPL06009";
	
	//*** SOAP Service Services (07) ***
	public static final String UNABLE_TO_PARSE_SSR = "WISS07001";
	
	//*** Main Services (08) ***
	public static final String MISSING_PARAMETERS = "WIML08001";															//- Missing parameters.
	/**
	 * Main service keys carry group 08. A name here can sit close to one in another group:
	 * MISSING_PARAMETERS is WIML08001, while MISSING_PARAMETER below is WICL16006. Choosing by
	 * name alone can therefore bring up the other group's message.
	 */
	public static final String NULL_PROFILE_ID_RECEIVED = "WIML08002";														//- Null Profile ID received.
	public static final String SOAP_SERVICE_REQUESTED_NOT_FOUND = "WIML08003";												//- The requested SOAP service request was not found.
	public static final String UNABLE_TO_INITIALIZE_SERVER = "WIML08004";													//- Unable to initialize the SOAP Service Servlet.
	public static final String UNKNOWN_USER = "WIML08005";
	public static final String UNABLE_TO_CREATE_SSR_FOR_PROFILE = "WIML08006";
	public static final String PRINCIPAL_NOT_IN_PROFILE = "WIML08007";
	public static final String UNABLE_TO_FIND_PROFILE_ID_FOR_PRINCIPAL = "WIML08008";
	
	//*** Parser/Writer Factory Services (09) ***
	public static final String NAMESPACE_FEATURE_NOT_RECOGNIZED = "WIPA09001";
	/**
	 * Parser and writer factory keys carry group 09. Some keys name a specific parser, while
	 * others, such as UNABLE_TO_CREATE_READER_FOR and UNABLE_TO_PARSE, name none.
	 */
	public static final String UNABLE_TO_CREATE_READER_FOR_PROFILE_PARSER = "WIPA09002";
	public static final String UNABLE_TO_CREATE_READER_FOR_ADDRESS_BOOK_PARSER = "WIPA09003";
	public static final String UNABLE_TO_CREATE_READER_FOR_PICK_LIST_PARSER = "WIPA09004";
	public static final String UNABLE_TO_CREATE_READER_FOR_SSR_PARSER = "WIPA09005";
	public static final String UNABLE_TO_CREATE_READER_FOR_AUTH_PERSON_PARSER = "WIPA09006";
	public static final String UNABLE_TO_PARSE_AUTH_PERSON = "WIPA09007";
	public static final String UNABLE_TO_PARSE_TRANSACTION_STAT_REPORTER = "WIPA09008";
	public static final String UNABLE_TO_CREATE_READER_FOR_ID_MAPPING_PARSER = "WIPA09009";
	public static final String UNABLE_TO_PARSE_ID_MAPPING = "WIPA09010";
	public static final String UNABLE_TO_CREATE_READER_FOR = "WIPA09011";
	public static final String UNABLE_TO_PARSE = "WIPA09012";
	public static final String UNABLE_TO_CREATE_NEW_PARSER = "WIPA09013";
	public static final String UNABLE_TO_SET_PARSER_FEATURE = "WIPA09014";

	//*** Profile Manipulation Services (0A) ***
	public static final String UNABLE_TO_DECODE_SESSION_ID = "WIPC10001";
	/**
	 * From this section through General Errors, the headings give the group number in hexadecimal
	 * (0A is 10), while the keys carry it in decimal, as WIPC10002 shows. A new key in these
	 * groups follows the decimal digits used in the keys.
	 */
	public static final String ERROR_DURING_WRITE_PROFILE = "WIPC10002";
	public static final String ERROR_CREATING_COOKIE = "WIPC10003";
	public static final String ERROR_BUILDING_MESSAGE = "WIPC10004";
	public static final String ERROR_GETTING_ACTIVE_SESSION_ID = "WIPC10005";
	public static final String ERROR_CREATING_COOKIE_FOR_SESSION_ID = "WIPC10006";
	public static final String ERROR_PUBLISHING_SESSION_KEY = "WIPC10007";
	public static final String ERROR_PUTTING_ADDRESS_BOOK_IN_CACHE = "WIPC10008";
	public static final String ERROR_PUTTING_SESSION_COOIKE_IN_SSR = "WIPC10009";
	public static final String ERROR_READING_ADDRESS_BOOK = "WIPC10010";
	public static final String ERROR_PROCESSING_PROFILE = "WIPC10011";
	public static final String ENCODING_ERROR_WHILE_READING_PROFILE = "WIPC10012";
	public static final String ERROR_WHILE_WRITING_ADDRESS_BOOOK = "WIPC10013";	
	public static final String ERROR_READING_PROFILE_FROM_CACHE = "WIPC10014";
	public static final String ERROR_PROCESSING_PICKLIST = "WIPC10015";
	
	//*** Session Manager (0B) ***
	public static final String SESSION_MANAGER_READ_ERROR = "WISM11001";
	/**
	 * Session manager keys carry group 11, written 0B in the heading. The values here skip from
	 * WISM11002 to WISM11004, so error numbers within a group are not always consecutive.
	 */
	public static final String SESSION_MANAGER_WRITE_ERROR = "WISM11002";
	public static final String GSP_FAILURE = "WISM11004";
	public static final String GSP_COMMUNICATION_ERROR = "WISM11005";
	public static final String DECODE_GSP_MESSAGE_ERROR = "WISM11006";
	public static final String GSP_PARSER_ERROR = "WISM11007";
	
	//*** Database Services (0C) ***
	public static final String DB_ERROR_CREATING_CONNECTION = "WIDB12001";
	/**
	 * Database keys carry group 12, written 0C in the heading. The group holds more keys than any
	 * other, and its entries are distinguished only by the trailing three-digit error number after
	 * WIDB12.
	 */
	public static final String DB_ERROR_RETRIEVING_DATASOURCE_CONFIG = "WIDB12002";
	public static final String DB_ERROR_LOOKING_UP_JNDI_DATASOURCE = "WIDB12003";
	public static final String DB_ERROR_PERSISTING_ADDRESS_BOOK = "WIDB12004";
	public static final String DB_ERROR_PERSISTING_ADDRESS_BOOK_FOR_NULL_PROFILE_ID = "WIDB12005";
	public static final String DB_ERROR_FINDING_ADDRESS_BOOK_PROFILE_ID = "WIDB12006";
	public static final String DB_ERROR_FINDING_PROFILE_FOR_IR_USER_ID = "WIDB12007";
	public static final String DB_ERROR_FINDING_PROFILE_FOR_UNIQUE_ID = "WIDB12008";
	public static final String DB_ERROR_BUILDING_PICK_LIST = "WIDB12009";
	public static final String DB_ERROR_PICK_LIST_REASON_CODE_DCF= "WIDB0010";
	public static final String DB_ERROR_RETRIEVING_PICK_LIST_TIMESTAMP = "WIDB12011";
	public static final String DB_ERROR_PICK_LIST_REASON_CODE_OTR = "WIDB12012";
	public static final String DB_ERROR_PICK_LIST_SETTING_AUTOCOMMIT_OFF = "WIDB12013";
	public static final String DB_ERROR_PICK_LIST_PERSIST_ERROR = "WIDB12014";
	public static final String DB_ERROR_PERSISTING_PROFILE_PERMISSION = "WIDB12015";
	public static final String DB_ERROR_PERSISTING_PROFILE = "WIDB12016";
	public static final String DB_ERROR_PERSISTING_MARKETING_PROFILE = "WIDB12017";
	public static final String DB_ERROR_ADDING_APPLICATION = "WIDB12018";
	public static final String DB_ERROR_RETRIEVING_APPLICATIONS = "WIDB12019";
	public static final String DB_ERROR_DELETING_APPLICATION = "WIDB12020";
	public static final String DB_ERROR_SESSION_FINDER = "WIDB12021";
	public static final String DB_ERROR_SESSION_FINDER_LIKELY_PROFILE_ID_NOT_FOUND = "WIDB12022";
	public static final String DB_ERROR_RETRIEVING_PROFILE_USING_EMAIL = "WIDB12023";
	public static final String DB_ERROR_UNABLE_TO_POPULATE_PROFILE = "WIDB12024";
	public static final String DB_ERROR_POPULATING_PROFILE_FIELD = "WIDB12025";
	public static final String DB_ERROR_CHECKING_FOR_EXISTENCE_OF_PROFILE = "WIDB12026";
	public static final String DB_ERROR_PERSISTING_TRANSACTION_STAT_REPORTER = "WIDB12027";
	public static final String DB_ERROR = "WIDB12028";
	public static final String DB_ERROR_SESSION_FINDER_PPS = "WIDB12029";	
	public static final String DB_ERROR_CLEARING_SESSION_MAPPING_RECORDS_FAILED = "WIDB12030";
	public static final String DB_ERROR_UNABLE_TO_CONNECT = "WIDB12031";
	public static final String DB_ERROR_UNABLE_TO_CLOSE_RESOURCE = "WIDB12032";
	
	//*** JMS Services (0D) ***
	public static final String MQ_ADDRESS_BOOK_PROPERITIES_NOT_INITIALIZED = "WIMQ13001";

/**
 * JMS keys carry group 13, written 0D in the heading, under the WIMQ prefix, although their
 * constant names begin with MQ.
 */
public static final String MQ_UNABLE_TO_CREATE_TOPIC_FACTORY_FOR_ADDRESS_BOOK = "WIMQ13002";
public static final String MQ_ERROR_BUILDING_SOAP_MESSAGE_FOR_PROFILE = "WIMQ13003";
public static final String MQ_ERROR_COMMITTING_CHANGES_FOR_PROFILE = "WIMQ13004";
public static final String MQ_ERROR_ACCESSING_RESOURCE_BUNDLE = "WIMQ13005";
public static final String MQ_ERROR_UNABLE_TO_GET_MESSAGE_PRODUCER = "WIMQ13006";
public static final String MQ_ERROR_UNABLE_TO_POST_MESSAGE_TO_FAILURE_QUEUE = "WIMQ13007";
public static final String MQ_ERROR_ADDING_CONNECTION_EXCEPTION_LISTENER_TO_QCONNECTION = "WIMQ13008";
public static final String MQ_ERROR_ADDING_MESSAGE_SELECTOR = "WIMQ13009";
public static final String MQ_ERROR_PARSING_SOAP_MESSAGE = "WIMQ13010";
public static final String MQ_ERROR_REMOVING_MESSAGE_FROM_QUEUE = "WIMQ13011";
public static final String MQ_ERROR_JMS_EXCEPTION = "WIMQ13012";
public static final String MQ_ERROR_SUBLINKED_JMS_EXCEPTION = "WIMQ13013";
public static final String MQ_ERROR_UNABLE_TO_CREATE_TOPIC_SUBSCRIBER_OR_QUEUE = "WIMQ13014";
public static final String MQ_ERROR_WITH_UPDATE_PROCESSOR = "WIMQ13015";
public static final String MQ_ERROR_UNABLE_TO_CLOSE_PROFILE_SUBSCRIPTION = "WIMQ13016";
public static final String MQ_ERROR_UNABLE_TO_CLOSE_ADDRESS_BOOK_SUBSCRIPTION = "WIMQ13017";
public static final String MQ_ERROR_UNABLE_TO_CLOSE_SESSION_SUBSCRIPTION = "WIMQ13018";
public static final String MQ_ERROR_UPATE_PROCESSOR_FAILED_TO_INITIALIZE = "WIMQ13019";
public static final String MQ_ERROR_UNABLE_TO_RETRIEVE_TEXT_FROM_MESSAGE = "WIMQ13020";
public static final String MQ_ERROR_UNABLE_TO_PARSE_SOAP_MESSAGE = "WIMQ13021";
public static final String MQ_ERROR_NULL_PARAMETERS_RETRIEVED_FROM_SOAP_MESSAGE = "WIMQ13022";
public static final String MQ_ERROR_PROFILE_OBJECT_IN_SOAP_MESSAGE_IS_NULL = "WIMQ13023";
public static final String MQ_ERROR_SIMULATED_FAILURE = "WIMQ13024";
public static final String MQ_ERROR_UNABLE_TO_PERSIST_PROFILE_TO_DATABASE = "WIMQ13025";
public static final String MQ_ERROR_MESSAGE_OF_WRONG_TYPE = "WIMQ13026";
public static final String MQ_ERROR_UNKNOWN_ERROR_WHILE_HANDLING_MESSAGE = "WIMQ13027";
public static final String MQ_ERROR_NULL_CONNECTION = "WIMQ13028";
public static final String MQ_ERROR_RECEIVED_NULL_MESSAGE = "WIMQ13029";
	
	//*** Server Controller Service (0E) ***
	public static final String SERVERCONTROLLER_UNABLE_TO_INITIALIZE = "WISC14001";
	/**
	 * Server controller keys carry group 14, written 0E in the heading.
	 */
	public static final String SERVERCONTROLLER_UNABLE_TO_GRACEFULLY_SHUTDOWN_TOPIC_QUEUES_AND_LISTENERS = "WISC14002";
	public static final String SERVERCONTROLLER_UNABLE_TO_EXPIRE_PICKLISTS = "WISC14003";

	//*** General Errors (0F) ***
	public static final String UNABLE_TO_OPEN_FILE = "WIGE15001";
	/**
	 * General error keys carry group 15, written 0F in the heading. Their WIGE prefix keeps them
	 * apart from the WIGN general keys with group 00, so the two general families have separate
	 * numbering.
	 */
	public static final String ERROR_PROCESSING_ENTRIES = "WIGE15002";
	public static final String INPUT_ERROR_UNABLE_TO_TOKENIZE_LINE = "WIGE15003";
	/**
	 * A DB_ERROR name does not mean a WIDB key: this constant and the next carry the WIGE prefix
	 * and group 15, so callers get the general error text, not a database group message.
	 */
	public static final String DB_ERROR_PREPARING_STATEMENTS = "WIGE15004";
	public static final String DB_ERROR_GETTING_LAST_EXCHANGE_DATE = "WIGE15005";
	public static final String NULL_FEED_NAME = "WIGE15006";
	
	//*** Client APIs (16) ***
	public static final String NULL_SOAP_RPC_RESPONSE = "WICL16001";
	/**
	 * From the client API section on, the heading number and the key digits agree in decimal, for
	 * example 16 in both the heading and WICL16002.
	 */
	public static final String NO_PROFILE_SERVICE_PROXY_SET = "WICL16002";
	public static final String INVALID_PASSED_PARAMETER = "WICL16003";
	public static final String UNRECOGNIZED_SOAP_RESPONSE = "WICL16004";
	public static final String MARSHALL_PAYLOAD_ERROR = "WICL16005";
	public static final String MISSING_PARAMETER = "WICL16006";
	public static final String MISSING_SESSIONID_PARAMETER = "WICL16007";
	public static final String IMPROPER_PARAMETER_VALUE = "WICL16008";
	public static final String UNEXPECTED_PROCESSING_ERROR = "WICL16009";
	public static final String PROXY_NOT_INITIALIZED_ERROR = "WICL16010";
	public static final String UNEXPECTED_SOAP_RPC_RESPONSE_RECEIVED = "WICL16011";
	public static final String UNABLE_TO_INVOKE_RPC_SERVICE = "WICL16012";
	public static final String NO_SIGNATURE_MATCH_FOR_SOAP_RPC_CALL = "WICL16013";
	public static final String ERROR_ENCOUNTERED_WHILE_REGISTERING_USER = "WICL16014";
	public static final String EXCEPTION_CAUGHT_IN_PROXY_DURING_REQUEST = "WICL16015";
	public static final String PARSE_ERROR = "WICL16016";
	/**
	 * Although named like IMPROPER_PARAMETER_VALUE above, this is a separate key, WICL16017
	 * against WICL16008. Each selects its own message.
	 */
	public static final String IMPROPER_PARAMETER_VALUE_CODE = "WICL16017";
	public static final String UNEXPECTED_SOAP_ERROR_CODE = "WICL16018";
	public static final String ERROR_CALLING_GSP_SERVICE = "WICL16019";
	public static final String UNABLE_TO_CONVERT_GSP_RESPOSNE_TO_SSR = "WICL16020";

	
	/**
	 * Migration and report keys share the WIDM prefix, so only the group digits separate them: 17
	 * for migration here and 18 for the reports below. For example, WIDM17003 and WIDM18003 are
	 * different conditions.
	 */
	public static final String UNABLE_TO_CREATE_PROFILE_READER             ="WIDM17001";
	public static final String UNABLE_TO_CREATE_DATABASE_PROFILE_PERSISTER ="WIDM17002";
	public static final String EMPTY_PROFILE_INPUT_FILE                    ="WIDM17003";
	public static final String UNABLE_TO_PERSIST_PROFILIE_FOR_IR_USER      ="WIDM17004";	
	
	//*** Profile Database Reports (18) ***
	public static final String ERROR_CREATING_EMAIL_HISTORY_REPORT                = "WIDM18001";
	/**
	 * Report keys carry group 18, matching the section heading, and are numbered from 001 after
	 * the shared WIDM prefix.
	 */
	public static final String ERROR_CREATING_ALL_SDC_REPORT                          = "WIDM18002";
	public static final String ERROR_CREATING_SPECIFIC_SDC_REPORT                     = "WIDM18003";
	public static final String ERROR_CREATING_SPECIFIED_DATE_RANGE_REPORT         = "WIDM18004";
	public static final String ERROR_CREATING_SPECIFIC_SDC_REPORT_FOR_DATE_RANGE = "WIDM18005";
	public static final String ERROR_CREATING_REPORT_PROFILE_TOTALS                 = "WIDM18006";

	
	
	//*** Soap Service Proxy Components (19) ***
	public static final String INVALID_SOAP_TYPE = "WISP19001";
	/**
	 * Soap service proxy keys carry group 19 under the WISP prefix.
	 */
	public static final String NULL_SOAP_PARAMETERS = "WISP19002";
	public static final String UNABLE_TO_SERIALIZE = "WISP19003";

	//*** Field Validation Services (21) ***
	public static final String YES_NO_VIOLATION = "WIFV21001";
	/**
	 * Field validation keys carry group 21 under the WIFV prefix. Most of them are numbered upward
	 * from WIFV21001.
	 */
	public static final String NULL_VALUE_FOUND_WITH_MIN_LENGTH_REQ = "WIFV21002";
	public static final String EXPECTED_A_STRING = "WIFV21003";
	public static final String MIN_LENGTH_VIOLATION = "WIFV21004";
	public static final String MAX_LENGTH_VIOLATION = "WIFV21005";
	public static final String NULL_OR_MAX_LENGTH_VIOLATION = "WIFV21006";
	public static final String INVALID_DATA_TYPE_RECEIVED = "WIFV21007";
	public static final String SBCS_VIOLATION = "WIFV21008";
	public static final String EXCEPTION_OCCURRED_WHILE_CALLING_PICKLIST_CHECKER = "WIFV21009";
	public static final String ENTRY_NOT_FOUND_IN_PICKLIST = "WIFV21010";
	public static final String FIELD_VALIDATION_ERRORS_OCCURRED = "WIFV21011";
	public static final String EMAIL_COUNTRY_EMBARGOED = "WIFV21012";
	public static final String EMAIL_VALIDATION_ERROR_INVALID_CHARACTER = "WIFV21013";
	public static final String ABSTRACT_USERID_VALIDATION_INVALID_CHARACTER = "WIFV01141";
	public static final String VALIDATOR_NOT_DEFINED = "WIFV21014";
	public static final String UNABLE_TO_CREATE_REGEX = "WIFV21015";
	public static final String VALIDATION_INVALID_CHARACTER = "WIFV21016";

	
}

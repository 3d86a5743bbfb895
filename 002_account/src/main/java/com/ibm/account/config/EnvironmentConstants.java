package com.ibm.account.config;

/**
 * This is a class of constants that corresponds to Environment properties.
 *
 *
 */
public interface EnvironmentConstants {

    /** BBD Role = Id Manager. */
    public static final String SERVER_ROLE_IDMANAGER = "IDMANAGER";
    /** BBD Role = Profile Server Proxy. */
    public static final String SERVER_ROLE_PROFILESERVER = "PROFILESERVER";
    
    /** Value to return when an integer is expected, but not defined. */
    public static final int INT_PROPERTY_NOT_DEFINED = -1234;
    
    /** Name of the logger. */
    public static final String LOGGER_NAME = "loggerName";

    /** Name of the profile logger. */
    public static final String PROFILE_LOGGER_NAME = "profileLoggerName";

    /** Path of the optional configuration file */
    public static final String CONFIG_PATH = "configPath";
    
    /** Is this instance server mode or proxy mode? */
    public static final String SERVER_ROLE = "serverRole";

    /** Report refresh rate in minutes */
    public static final String REPORT_REFRESH_RATE_IN_MINUTES = "reportRefreshRateInMinutes";

    /** Indicates whether the transaction stat manager should be active */
    public static final String TRANSACTION_STAT_MANAGER_ENABLED = "transactionStatManagerEnabled";

    /** Indicates whether the pick list refresher should be active. */
    public static final String PICK_LIST_REFRESHER_ENABLED = "pickListRefresherEnabled";

    /** Interval at which the pick lists should be refreshed. */
    public static final String PICK_LIST_REFRESH_INTERVAL_IN_HOURS = "pickListRefreshIntervalInHours";
    
    /** The key for encrypting and decrypting user passwords. */
    public static final String ENCRYPTION_KEY = "encryptionKey";
    
    /** Indicates whether the pick lists should be loaded on startup. */
    public static final String LOAD_PICK_LISTS_ON_STARTUP = "loadPickListsOnStartup";
    
    /** Indicates whether the properties contained in this object should be
     * logged when it is first instantiated. */
    public static final String LOG_PROPERTIES_ON_INIT = "logPropertiesOnInit";
    
    /**
     * Indicates the maximum number of characters to log at the finer/debug level when calling toString on the SOAPEnvelope
     */
    public static final String LOG_SOAP_ENVELOPE_MAX_CHARS = "logSOAPEnvelopeMaxChars";

    /** The max number of organizations and orgs to return in a find organization association service request. */
    public static final String MAX_FIND_ORGANIZATION_ASSOCIATION_PAGE_SIZE = "maxFindOrganizationAssociationPageSize";

    /** The database user id of the schema connected to.  This is usually the same
     * as that of the database connection used by OrganizationServicesServlet, unless
     * two different RDB2's are used--one for indexable master and one for normal.
     */
    public static final String ORG_DB_SCHEMA = "orgDbUser";

    /** Whether the NSE city index services should be again enabled. */
    public static final String NSE_CITY_INDEX = "nseCityIndex";
    /** Whether the NSE organization name services should be again enabled. */
    public static final String NSE_ORG_NAME_INDEX = "nseOrgNameIndex";

    /** The name of the file that contains a list of clients NOT to use MQ Print Messages. **/
    public static final String AVOID_LIST = "avoidList";
    
    /** Whether to restrict max returned records for findOrganization operation. */
    public static final String FIND_ORG_SEARCH_RESULTS_LIMIT = "findOrganizationSearchResultsLimit";

    /** 
     * Set the max number of records returned for findOrganization operation, a value must be set for
     * FIND_ORG_SEARCH_RESULTS_LIMIT if this limit is to be applied.
     */ 
    public static final String FIND_ORG_SEARCH_RESULTS_LIMIT_DEFAULT = "findOrganizationSearchResultsLimitDefault";

    // -------------------------------- WI 2.5 GSP Attributes Start ------------------------------------ //
    /** WI2.5 GSP Read Session Servlet URL */ 
    public static final String WI25_GSP_READ_SESS_SERVLET_URL = "wi25GSPReadSessionServletURL"; 
    /** WI2.5 GSP Write Session Servlet URL */
    public static final String WI25_GSP_WRITE_SESS_SERVLET_URL = "wi25GSPWriteSessionServletURL";
    /** WI2.5 GSP Session Connection timeout value in seconds */
    public static final String SESSION_CONNECTION_TIMEOUT = "gspConnectTimeoutSeconds";
    /** WI2.5 GSP Read Session timeout value in seconds */
    public static final String SESSION_READ_TIMEOUT = "gspReadTimeoutSeconds";
    /** WI2.5 GSP Write Session timeout value in seconds */
    public static final String SESSION_WRITE_TIMEOUT = "gspWriteTimeoutSeconds";
    /** WI2.5 GSP/WS Session URI from value */
    public static final String SESSION_URI_FROM = "sessionURIFrom";
    /** WI2.5 GSP/WS Session URI to value */
    public static final String SESSION_URI_TO = "sessionURITo";
    // -------------------------------- WI 2.5 GSP Attributes End ------------------------------------ //
    
    /** Indicates whether an attempt should be made to use state codes even if GECS id's are passed in */
    public static final String BKWD_COMPAT_USE_STATE_CODE = "backwardCompatUseStateCode";
    
    // -------------------------------- Naming Services Attributes Start ------------------------------------ //
    /** The JNDI Context Factory */
    public static final String CONTEXT_FACTORY = "contextFactory";
    
    /** The JNDI Name Server */
    public static final String NAME_SERVER = "nameServer";
    
    /** The JNDI Result Set Name */
    public static final String DB_SOURCE = "dbSource";
    
    /**
     * These are keys into Environment.properties, not the data source names themselves. They are
     * read through Environment.getString, which returns null when a key is absent.
     */
    public static final String PERS_DB_SOURCE = "personDatabaseSource";
    public static final String ORG_DB_SOURCE = "organizationDatabaseSource";
    public static final String SESS_DB_SOURCE = "sessionDatabaseSource";
    public static final String JOB_DB_SOURCE = "jobDatabaseSource";
    
    /** The DB User ID (should probably be a schema somehow specified in properties but not required since connection is found) */
    public static final String DB_USER = "dbUser";
    
    /** The DB Password */
    public static final String DB_PASSWORD = "dbPassword";
    
    /** The DB schema (may be applicable if physical connection is not a DataSource or URL)  Only applicable for SQL connections.*/
    public static final String DB_SCHEMA = "dbSchema";
    
    /** How many retries are attempted for retrieving a stale conn from DS, 0=attempt is just once but no retry, 1=1 retry, etc. */
    public static final String STALE_CONNECTION_RETRY_ATTEMPTS = "staleConnectionRetryAttempts";
    // -------------------------------- Naming Services Attributes End ------------------------------------ //

    // -------------------------------- JMS Attributes Start ------------------------------------ //
    /** The JMS Initial Context Factory */
    public static final String INITIAL_CONTEXT_FACTORY = "initialContextFactory";
    
    /** The JMS Provider URL */
    public static final String PROVIDER_URL = "providerURL";
    
    /** The JMS Queue Manager properties */
    public static final String QUEUE_MANAGER_HOST_NAME = "queueManagerHostName";
    /**
     * Property keys are case-sensitive, so "Channel" must appear with exactly this capitalization
     * in the properties file, unlike most other keys.
     */
    public static final String CHANNEL = "Channel";
    /**
     * "Port" is also case-sensitive. If it is read through Environment.getInt, a missing key
     * returns -1234 and non-numeric text throws NumberFormatException.
     */
    public static final String PORT = "Port";
    
    /** The JMS Context */
    public static final String JMS_CONTEXT = "jmsContext";
    
    /** The JMS queue connection factory */
    public static final String QUEUE_CONNECTION_FACTORY = "queueConnectionFactory";
    
    /** The JMS topic connection factory */
    public static final String TOPIC_CONNECTION_FACTORY = "topicConnectionFactory";
    
    /** The JMS Identity Services Topic Connection Factory */
    public static final String IDENTITY_SERVICES_TCF1 = "identityServicesTCF1";
    
    /** The JMS Profile Server Service Topic Connection Factory */
    public static final String PROFILE_SERVER_TCF1 = "profileServerTCF1";
    
    /** The JMS Address Book Service Topic Connection Factory */
    public static final String ADDRESS_BOOK_TCF1 = "addressBookTCF1";
    
    /** The JMS Profile Topic */
    public static final String PROFILE_TOPIC = "profileTopic";
    
    /** The JMS Address Book Topic */
    public static final String ADDRESS_BOOK_TOPIC = "addressBookTopic";
    
    /** The JMS Session Sync Topic */
    public static final String SESSION_SYNC_TOPIC = "sessionSynchronizationTopic";
    
    /** The JMS Admin Topic */
    public static final String ADMIN_TOPIC = "adminTopic";
    
    /** The JMS Failure Queue */
    public static final String FAILURE_QUEUE = "failureQueue";
    
    /** The JMS Transaction Stats Queue */
    public static final String TRANSACTION_STATS = "transactionStats";
    
    /** The Address Book JMS Client ID */
    public static final String ADDRESS_BOOK_CLIENT_ID = "addressBookClientId";
    
    /** The Profile Server JMS Client ID */
    public static final String PROFILE_SERVER_CLIENT_ID = "profileServerClientId";
    // -------------------------------- JMS Attributes End -------------------------------------- //

    // -----------------------Log Manager Attributes Start ------------------------------------- //
    /** LDAP Log Rotate Job */
    public static final String WI_LOG = "WI_LOG";
    
    /** The LDAP Audit Log Rotate Job Retention Interval */
    public static final String LDAP_AUDIT_LOG_RETENTION_INTERVAL = "ldapAuditLogRetentionInterval";

    /** The Log Manager Job Inactivity Interval */
    public static final String INACTIVITY_INTERVAL = "inactivityInterval";
    
    /** The Log Manager Job Inactivity Interval (anonymous only) */
    public static final String INACTIVITY_INTERVAL_ANONYMOUS = "inactivityIntervalAnonymous";
    
    /** The Log Manager Job Login Interval */
    public static final String REVOCATION_INTERVAL = "revocationInterval";

    /** Profile Revocation Job Maximum Processing Hours */
    public static final String PROFILE_REVOCATION_MAX_PROCESSING_HOURS = "profileRevocationMaxProcessingHours";

    /** Log Manager XLR8 Job Notification Retention Interval */
    public static final String NOTIFICATION_RETENTION_INTERVAL = "notificationRetentionInterval";

    /** The Log Manager Job Deletion Interval */
    public static final String DELETION_LIMIT = "deletionLimit";
    
    // -----------------------Log Manager Attributes End --------------------------------------- //

    
    // -------------------------------- Servlet Attributes Start ------------------------------------ //
    /** Servlet Protocol */
    public static final String SERVLET_PROTOCOL = "servletProtocol";
    
    /** Servlet Host */
    public static final String SERVLET_HOSTNAME = "servletHostname";
    
    /** Servlet Port */
    public static final String SERVLET_PORT = "servletPort";
    
    /** Servlet URI */
    public static final String SERVLET_URI = "servletURI";
    // -------------------------------- Servlet Attributes End -------------------------------------- //
    
    
    // -------------------------------- LDAP Attributes Start ------------------------------------ //
	/** LDAP property */
    public static final String LDAP_INITIAL_CONTEXT_FACTORY_KEY = "LDAPInitialContextFactory";
    
	/** LDAP property */
	public static final String LDAP_URL_KEY = "LDAPURL";
    
	/** LDAP property */
	public static final String LDAP_REPLICA_URL_KEY = "LDAPREPLICAURL";
    
	/** LDAP property */
	public static final String LDAP_AUTH_TYPE_KEY = "LDAPAuthType";
    // -------------------------------- LDAP Attributes End -------------------------------------- //
	
	
    // -------------------------------- Profile Server Attributes Start ------------------------ //
	/** PSUpdate Destination */
	public static final String PSUPDATE_ENDPOINT_KEY = "PSUpdateEndpoint";
	
	/** PSMetrics Destination */
	public static final String PSMETRICS_ENDPOINT_KEY = "PSMetricsEndpoint";
    // -------------------------------- Profile Server Attributes End ----------------------------- //

	/** Compare the update timestamp during update? */
	public static final String COMPARE_UPDATE_TIMESTAMP = "compareUpdateTimestamp";
	
}//EnvironmentConstants

package com.ibm.account.idservices.common.util;

import com.ibm.account.idservices.validation.WIRuntimeException;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Class to manage environment properties specified in the IDSEnvironment.properties file.
 */
public class IDSEnvironment {

	// property names
	private static final String LOGGER_NAME = "loggerName";
	private static final String PROFILE_LOGGER_NAME = "profileLoggerName";
	private static final String CONFIG_PATH = "configPath";
	private static final String SERVER_ROLE = "serverRole";
	private static final String REPORT_REFRESH_RATE = "reportRefreshRateInMinutes";
	private static final String VALIDATE_PROFILE = "validateProfile";
	private static final String PICKLIST_REFRESH = "picklistRefresher";
	private static final String IR_ADAPTER = "irAdapter";
	private static final String PICKLIST_REFRESH_INTERVAL = "picklistRefreshIntervalInHours";
	private static final String LOAD_PICKLISTS_ON_STARTUP = "loadPickListsOnStartup";
	private static final String SDC_CODE_LIST = "SDCCodeList";
	private static final String EMBARGOED_COUNTRY_LIST = "embargoedCountryList";
	private static final String TRANSACTION_STAT_MANAGER = "transactionStatManager";
	private static final String PROFILE_SCHEMA_LCATION = "profileSchemaLocation";
	private static final String TRANSACTION_SCHEMA_LCATION = "transactionSchemaLocation";
	private static final String PICKLIST_SCHEMA_LCATION = "picklistSchemaLocation";
	private static final String ADDRESSBOOK_SCHEMA_LCATION = "addressBookSchemaLocation";
	private static final String SERVICE_CONNECTION_LINK = "serviceConnectionLink";

	public final static int SERVICE_LINK_DIRECT = 0;
	public final static int SERVICE_LINK_REMOTE = 1;

	/**
	 * Environment property flag to indicate the location of the GSP Servlet for
	 * reading profile data from the server.
	 */
	public final static String GSP_READ_SERVLET_URL = "GSPReadSessionDataServletURL";
	public final static String GSP_READ_SERVLET_URL_DEFAULT = "http://ids-server.example/account/idservices/support/electronic/itsgsp/servlet/ReadSessionData.wss";
	/**
	 * Environment property flag to indicate the location of the GSP Servlet for
	 * writing profile data from the server.
	 */
	public final static String GSP_WRITE_SERVLET_URL = "GSPWriteSessionDataServletURL";
	public final static String GSP_WRITE_SERVLET_URL_DEFAULT = "http://ids-server.example/account/idservices/support/electronic/itsgsp/servlet/WriteSessionData.wss";

	private String gspReadServletURL = GSP_READ_SERVLET_URL_DEFAULT;
	private String gspWriteServletURL = GSP_WRITE_SERVLET_URL_DEFAULT;

	/**
	 * Serverrole definition for the IDManager role.
	 */

	public final static String IDMANAGER = "IDMANAGER";

	/**
	 * Serverrole definition for the ProfileServer role.
	 */
	public final static String PROFILESERVER = "PROFILESERVER";
	
	/**
	 * Serverrole definition for the GECS role.
	 */
	public final static String GECS = "GECS";
	
	/**
	 * Serverrole definition for the ProxyServer role. <b>For future use</b>
	 */
	public final static String PROXY = "PROXY";	// Future use

	/**
	 * Form validation type constants
	 */

	/**
	 * Form property for indicating that no validation should be performed on a profile prior to saving.
	 */
	public final static int VALIDATE_NONE = 0;

	/**
	 * Form property for indicating that form validation should be performed on a profile prior to saving.
	 */
	public final static int VALIDATE_FORM = 1;

	/**
	 * Form property for indicating that picklist validation should be performed on a profile prior to saving.
	 */
	public final static int VALIDATE_PICKLIST = 2;
	
	/**
	 * Form property for indicating that picklist and form validation should be performed on a profile prior to saving.
	 */
	public final static int VALIDATE_ALL = 4;

	private static IDSEnvironment instance = null;

	private static final String CLASS_NAME = "IDSEnvironment: ";

	/**
	 * A resource bundle object (read from the IDSEnvironment.properties file).
	 */
	private ResourceBundle envProperties = null;

	/**
	 * The Logger used for all non-profile request log messages.
	 */
	private Logger logger = null;
	
	/**
	 * The Logger used for all profile request log messages.
	 */
	private Logger profileLogger = null;

	/**
	 * The name of the Logger used by all IDS components.
	 */
	private String loggerName = "idslogger";
	private String profileLoggerName = "idsprofilelogger";

	/**
	 * The path to the running instance's configuration files.
	 */
	private String configPath =  "/ids/data/conf";

	/**
	 * The Server Role of the running instance (per IDSEnvironment.properties file).
	 */
	private String serverRole = PROFILESERVER;

	/**
	 * The interval, in minutes, at which the identity store reports will be refreshed.
	 */
	private int reportRefreshRate = 60;

	/**
	 * Indicates the form validation that should be performed on a profile before
	 * it is saved to the store.  By default, it is set to <b>none</b>.
	 */
	private int validateProfile = VALIDATE_NONE;

	/**
	 * Indicates whether the Transaction Statistics reporter should be activated at startup.
	 */
	private boolean transStatManEnabled = false;

	/**
	 * Location of the schema document used for writing the profile to the store.
	 */
	private String profileSchemaLocation = "http://ids-server.example/account/idservices/api/schema/ccp_picklist_1_0.xsd";
	private String transactionSchemaLocation = "http://ids-server.example/account/idservices/api/schema/ccp_transaction_1_0.xsd";
	private String picklistSchemaLocation = "http://ids-server.example/account/idservices/api/schema/ccp_picklist_1_0.xsd";
	private String addressBookSchemaLocation = "http://ids-server.example/account/idservices/api/schema/ccp_addressbook_1_0.xsd";


	/**
	 * Flag to indicate whether picklists should be refreshed at run-time if the picklists
	 * were modified in another server. Value is loaded at server startup only.
	 */
	private boolean picklistRefreshEnabled = false;

	/**
	 * The interval, in hours, at which picklists for IDS will be refreshed
	 */
	private int picklistRefreshRate = 1;

	/**
	 * The IR Adapter startup status flag.
	 */
	private boolean irAdapterEnabled = false;

	/**
	 * The base URL for invoking the IDManagerService API operations
	 * when running in a GUI tools container.
	 * @deprecated no longer used
	 */
	private String baseToolsURL  = null;	// deprecated

	/**
	 * Flag to indicate whether picklists should be loaded on server startup. Either true or false.
	 */
	private boolean loadPickListsOnStartup = false;

	/**
	 * The service delay to use when connecting to another service. Same units at Socket Timeout.
	 */
	private int serviceTimeoutDelay = 10;

	/**
	 * The service connection link type to use when connecting to another service.
	 */
	private int serviceConnectLink = SERVICE_LINK_DIRECT;

	/**
	 * Indicates whether the server initialized successfully.
	 */
	private boolean serverInitialized = true;

	/**
	 * The SDCCode setting - retrieved from a System Property.
	 */
	private String SDCCode;

	/**
	 * The SDCCodeList setting - retrieved from IDSEnvironment.properties file.
	 */
	private String SDCCodeList;

	/**
	 * The list of embargoed countries
	 */
	private String embargoedCountryList;

	/**
	 * Reads IDSEnvironment.properties once per instance. Which keys are required depends on the
	 * role: every role needs configPath, loggerName, serverRole and the four schema locations. A
	 * missing required key does not throw out of here. It skips the remaining reads, leaves those
	 * fields at their defaults and clears serverInitialized, so callers must check
	 * isServerInitialized().
	 */
	private IDSEnvironment()  {

		try {

			// getBundle throws MissingResourceException when the bundle itself is absent, which
			// lands in the outer catch with envProperties still null.
			envProperties = ResourceBundle.getBundle("IDSEnvironment");

			// configPath and loggerName must be set before getLogger() runs, because it builds the
			// log4j file path from them, e.g. "/ids/data/conf" + "/" + "idslogger" +
			// ".properties".
			configPath = envProperties.getString(CONFIG_PATH);
			System.out.println(CLASS_NAME + "ConfigPath= " + configPath);

			loggerName = envProperties.getString(LOGGER_NAME);
			// A log4j configuration failure comes out as WIRuntimeException. The outer catch does
			// not handle it, so it propagates out of getInstance().
			logger = getLogger();

			if (logger == null) {
				throw new IllegalStateException("Cannot initialise idslogger - SYSTEM WILL FAIL");
			}

			serverRole = envProperties.getString(SERVER_ROLE);
			logger.info(CLASS_NAME + "Server role= " + serverRole);

			logger.info(CLASS_NAME + "Logger name = " + loggerName);
 
			// Only a PROFILESERVER reads the profile logger name. Its SDC code is always the fixed
			// "SDC", never the system property.
			if (serverRole.equals(PROFILESERVER)) {
				profileLoggerName = envProperties.getString(PROFILE_LOGGER_NAME);
				logger.info(CLASS_NAME + "Profile Logger name = " + profileLoggerName);
				
				SDCCode = "SDC";
				logger.info(CLASS_NAME + "SDC Code assigned ProfileServer default: " + SDCCode);
			}

			// GECS and PROXY roles skip this block and the IDMANAGER block, so their validation,
			// rates, flags and lists keep the field defaults, and their SDC values stay null.
			if (serverRole.equals(PROFILESERVER) || serverRole.equals(IDMANAGER)) {
				String validateValue = envProperties.getString(VALIDATE_PROFILE);

				// Matching is exact and case-sensitive. An unrecognised value such as "All" leaves
				// validateProfile at VALIDATE_NONE.
				if (validateValue.equals("all")) {
					validateProfile = VALIDATE_ALL;
				}
				if (validateValue.equals("form")) {
					validateProfile = VALIDATE_FORM;
				}
				if (validateValue.equals("picklist")) {
					validateProfile = VALIDATE_PICKLIST;
				}
				if (validateValue.equals("none")) {
					validateProfile = VALIDATE_NONE;
				}
				logger.info(CLASS_NAME + "validateProfile= " + validateProfile);

				// A missing key aborts initialization through the outer catch. Any value other
				// than exactly "enabled" gives false.
				if (envProperties.getString(TRANSACTION_STAT_MANAGER).equals("enabled")) {
					transStatManEnabled = true;
				}
				else {
					transStatManEnabled = false;
				}
				logger.info(CLASS_NAME + "Transaction Statistics Manager enabled = " + transStatManEnabled);

				try {
					// Only non-numeric text falls back to 60. Zero or negative numbers are
					// accepted as read.
					reportRefreshRate  = new Integer(envProperties.getString(REPORT_REFRESH_RATE)).intValue();
				}
				catch (NumberFormatException ex) {
					logger.debug(CLASS_NAME + "Illegal value for reportRefreshRate. Using default of 60 minutes");
					logger.debug(ex);
					reportRefreshRate = 60;
				}
				logger.info(CLASS_NAME + "Report refresh rate (in minutes) " + reportRefreshRate);

				if (envProperties.getString(PICKLIST_REFRESH).equals("enabled")) {
					picklistRefreshEnabled = true;
				}
				else {
					picklistRefreshEnabled = false;
				}
				logger.info(CLASS_NAME + "Picklist refresh enabled = " + picklistRefreshEnabled);

				try {
					// Only non-numeric text falls back to 1 hour. Zero or negative numbers are
					// accepted as read.
					picklistRefreshRate  = new Integer(envProperties.getString(PICKLIST_REFRESH_INTERVAL)).intValue();
				}
				catch (NumberFormatException ex) {
					logger.debug(CLASS_NAME + "Illegal value for picklist refresh rate. Using default of 1 hour");
					logger.debug(CLASS_NAME + ex);
					picklistRefreshRate = 1;
				}
				logger.info(CLASS_NAME + "Picklist refresh rate (in hours) = " + picklistRefreshRate);

				// getProperty returns null instead of throwing, so a missing list never aborts
				// initialization and falls back to "BDR,West".
				SDCCodeList = getProperty(SDC_CODE_LIST);
				if (SDCCodeList == null) {
					SDCCodeList = "BDR,West";
					logger.info(CLASS_NAME + "SDC Code List not found, using default: " + SDCCodeList);
				} else {
					logger.info(CLASS_NAME + "SDC Code List: " + SDCCodeList);
				}

				// No default applies here: a missing key leaves the list null, and
				// getEmbargoedCountryList() then returns null.
				embargoedCountryList = getProperty(EMBARGOED_COUNTRY_LIST);
				if (embargoedCountryList == null) { 
					logger.info(CLASS_NAME + "Embargoed Country List not found or empty.");
				} else {
					logger.info(CLASS_NAME + "Embargoed Country List: " + embargoedCountryList);
				}
			}


			if (serverRole.equals(IDMANAGER)) {

				// Both keys share one try. If irAdapter is missing, the link lookup is skipped
				// too. The link becomes remote only for the exact value "remote" and otherwise
				// stays SERVICE_LINK_DIRECT.
				try {
					if (envProperties.getString(IR_ADAPTER).equals("enabled")) {
						irAdapterEnabled = true;
					}
					else {
						irAdapterEnabled = false;
					}
					logger.info(CLASS_NAME + "IR Adapter enabled = " + irAdapterEnabled);

					// determine how service connections will be done
					if (envProperties.getString(SERVICE_CONNECTION_LINK).equals("remote")) {
						serviceConnectLink = SERVICE_LINK_REMOTE;
					}
				} catch (MissingResourceException e) {
					logger.info(CLASS_NAME + "Property value for, " + SERVICE_CONNECTION_LINK + ", is missing.  Using a default of \"direct\"");
				}

				// A missing servlet URL keeps the *_DEFAULT value assigned at field
				// initialization.
				try {
					gspReadServletURL  = envProperties.getString(GSP_READ_SERVLET_URL);
				} catch (MissingResourceException e) {
					logger.info(CLASS_NAME + "Property value for, " + GSP_READ_SERVLET_URL + ", is missing. Using a default of " + gspReadServletURL + ".");
				}

				try {
					gspWriteServletURL  = envProperties.getString(GSP_WRITE_SERVLET_URL);
				} catch (MissingResourceException e) {
					logger.info(CLASS_NAME + "Property value for, " + GSP_WRITE_SERVLET_URL + ", is missing. Using a default of " + gspWriteServletURL + ".");
				}

				// Unlike the keys above, a missing loadPickListsOnStartup key aborts
				// initialization through the outer catch.
				if (envProperties.getString(LOAD_PICKLISTS_ON_STARTUP).equals("true")) {
					loadPickListsOnStartup = true;
				}
				else {
					loadPickListsOnStartup = false;
				}
				logger.info(CLASS_NAME + "Load picklists on server startup is " + loadPickListsOnStartup);

				// The code comes from a JVM system property, not from the bundle. It stays null
				// when the property is unset.
				SDCCode = System.getProperty("com.ibm.account.idservices.identitymgr.sdccode");
				if (SDCCode == null) {
					logger.info(CLASS_NAME + "SDC Code not found, using default: " + SDCCode);
				} else {
					logger.info(CLASS_NAME + "SDC Code: " + SDCCode);
				}

			}

			// Every role reads these four keys. Any one of them missing clears serverInitialized.
			profileSchemaLocation = envProperties.getString(PROFILE_SCHEMA_LCATION);
			logger.info(CLASS_NAME + "Profile schema location = " + profileSchemaLocation);

			transactionSchemaLocation = envProperties.getString(TRANSACTION_SCHEMA_LCATION);
			logger.info(CLASS_NAME + "Transaction schema location = " + transactionSchemaLocation);

			picklistSchemaLocation = envProperties.getString(PICKLIST_SCHEMA_LCATION);
			logger.info(CLASS_NAME + "Picklist schema location = " + picklistSchemaLocation);

			addressBookSchemaLocation = envProperties.getString(ADDRESSBOOK_SCHEMA_LCATION);
			logger.info(CLASS_NAME + "AddressBook schema location = " + addressBookSchemaLocation);
		}
		catch (MissingResourceException ex) {
			// Reports on stdout because the logger may not have been created yet at this point.
			System.out.println(CLASS_NAME + "IDSEnvironment.properties incomplete or incorrect");
			serverInitialized = false;
			System.out.println(CLASS_NAME + ex);
		}
	}

	/**
	 * Retrieves a named property specified in the IDSEnvironment.properties file. This method
	 * only handles String values.
	 * @param propertyName the name of the property to be retrieved.
	 * @return the property value; will return <b>null</b> if no property of the specified
	 * name found.
	 */
	public String getProperty(String propertyName) {

		// Returns null for a missing key instead of throwing MissingResourceException, so callers
		// can supply their own default.
		String prop = null;

		try {
			prop = envProperties.getString(propertyName);
		}
		catch (MissingResourceException ex) {
			return null;
		}
		return prop;
	}

	/**
	 * Determines whether the transaction statistic reporter should be activated at startup.
	 * @return <b>true</b> if the transaction statistic reporter is enabled, <b>false</b> if not.
	 */
	public boolean activateTransStatManOnStartup() {
		return transStatManEnabled;
	}

	/**
	 * Schema document location for writing profile data to an AddressBook.
	 * @return a String indicating the location for the AddressBook schema document.
	 */
	public String getAddressBookSchemaLocation() {
		return addressBookSchemaLocation;
	}

	/**
	 * The operating system path to the configuration files.
	 * @return a String representing the configuration file path.
	 */
	public String getConfigPath() {
		return configPath;
	}

	/**
	 * Sets up the singleton instance of the IDSEnvironment class.
	 * @return an instance of an IDSEnvironment object.
	 */
	public static IDSEnvironment getInstance() {

		// The instance is built lazily on first call and reused until refresh() clears it.
		if (instance == null) {
			instance = new IDSEnvironment();
		}
		return instance;
	}

	/**
	 * Retrieves the Logger object that is used by all IDS components.
	 * @return a Logger object.
	 */
	public Logger getLogger() throws WIRuntimeException {
		// log4j is configured only when the logger is still null. Any Throwable is wrapped in
		// WIRuntimeException carrying the properties file path, or "BAD_PATH" if the path itself
		// cannot be built.
		try {
			if (logger == null) {
				PropertyConfigurator.configure(getConfigPath() + "/" + loggerName + ".properties");
				logger = Logger.getLogger(loggerName);
			}
		} catch (Throwable t) {
			String logPath = "";
			try {
				logPath = getConfigPath() + "/" + loggerName + ".properties";
			} catch (Throwable te) {
				logPath = "BAD_PATH";
			}
		    throw new WIRuntimeException("IDSEnvironment: getLogger",
		    		                     "WIGN00004",
		    		                     new Object[] { logPath },
		    		                     t);
		}
		return logger;
	}
	
	/**
	 * Retrieves the Profile Logger object that is used for all profile request IDS components.
	 * @return a Logger object.
	 */
	public Logger getProfileLogger() {

		if (profileLogger== null) {
			PropertyConfigurator.configure(getConfigPath() + "/" + loggerName + ".properties");
			profileLogger = Logger.getLogger(profileLoggerName);
		}
		return profileLogger;
	}

	/**
	 * What is the current log level?
	 * @return a Level object representing the current log level, or <b>null</b> if the log has been shutdown.
	 */
	public Level getLogLevel() {

		if (logger == null) {	// logger has been shutdown
			return null;
		}
		else if (logger.getLevel() == null) {	// level not set at this instance
			return Logger.getRootLogger().getLevel();	// get root logger level instead
		}
		return logger.getLevel();
	}

	/**
	 * The interval at which picklist data will be refreshed for the running instance. Note that the
	 * picklist refresh functionality must be active for the refresh interval to be meaningful.
	 * @return an int representing the refresh interval for picklists.
	 */
	public int getPicklistRefreshRate() {
		return picklistRefreshRate;
	}

	/**
	 * Get the schema document location for a pickist.
	 * @return a String representing the schema document location for a picklist.
	 */
	public String getPicklistSchemaLocation() {
		return picklistSchemaLocation;
	}

	/**
	 * The location of the profile schema document.
	 * @return a String representing the location of the profile schema document.
	 */
	public String getProfileSchemaLocation() {
		return profileSchemaLocation;
	}

	/**
	 * Retrieves the refresh rate (in minutes) for identity store reports.
	 * @return an int representing the refresh rate (in minutes) for identity store reports.
	 */
	public int getReportRefreshRate() {
		return reportRefreshRate;
	}

	/**
	 * The Identity Service server role defined for the running instance.
	 * @return a String representing the role of the server.
	 */
	public String getServerRole() {
		return serverRole;
	}

	/**
	 * Returns the System Defined Code
	 * @return the SDC code assigned to this machine
	 */
	public String getSDCCode() {
		return this.SDCCode;
	}

	/**
	 * Returns the List of all possible System Defined Codes
	 * @return the List of all possible System Defined Codes
	 */
	public String getSDCCodeList() {
		return this.SDCCodeList;
	}

	/**
	 * Returns the List of embargoed countries
	 * @return the List of embargoed countries
	 */
	public String getEmbargoedCountryList(){
		return this.embargoedCountryList;
	}

	/**
	 * Location of the transaction schema document against which logged messages would be validated.
	 * @return a String representing the location of the transaction schema document.
	 */
	public String getTransactionSchemaLocation() {
		return transactionSchemaLocation;
	}

	/**
	 * Indicates the service connection link method that should be used by the server when connecting to another service.
	 * @return an int indicating the service connection link method.
	 * @see #SERVICE_LINK_DIRECT
	 * @see #SERVICE_LINK_REMOTE
	 */
	public int getServiceConnectionLink() {
		return serviceConnectLink;
	}

	/**
	 * The type of profile validation that should be performed prior to saving a profile to a store.
	 * @return an int representing the validation type.
	 * @see #VALIDATE_ALL
	 * @see #VALIDATE_FORM
	 * @see #VALIDATE_PICKLIST
	 * @see #VALIDATE_NONE
	 */
	public int getValidateProfile() {
		return validateProfile;
	}

	/**
	 * Indicates whether the IR adapter is enabled.
	 * @return <b>true</b> if the adapter is enabled, <b>false</b> if not.
	 */
	public boolean isIrAdapterEnabled() {
		return irAdapterEnabled;
	}

	/**
	 * Indicates whether picklists should be loaded from the store at server startup.
	 * @return <b>true</b> if picklists should be loaded, <b>false</b> if not.
	 */
	public boolean isLoadPickListsOnStartup() {
		return loadPickListsOnStartup;
	}

	/**
	 * Indicates whether the picklist refresher is enabled.
	 * @return <b>true</b> if the picklist refresher is enabled, <b>false</b> if not.
	 */
	public boolean isPicklistRefreshEnabled() {
		return picklistRefreshEnabled;
	}

	/**
	 * Checks to see whether the server initialized successfully.
	 * @return <b>true</b> if it did, <b>false</b> if not.
	 */
	public boolean isServerInitialized() {
		return serverInitialized;
	}

	/**
	 * Force a refresh of all properties defined in the IDSEnvironment.properties file.
	 */
	public static void refresh() {
		// Resets log4j and drops the singleton. The next getInstance() re-reads the bundle and
		// reconfigures logging, while references already held by callers keep their old values.
		LogManager.resetConfiguration();
		IDSEnvironment.instance = null;
	}

	/**
	 * Set the flag to indicate whether the IR adapter is enabled.
	 */
	public void setIrAdapterEnabled(boolean enableFlag){
		irAdapterEnabled = enableFlag;
	}

	/**
	 * Set the log level.
	 * @param logLevel the log level to set. Must be one of <b>DEBUG, INFO, WARN, ERROR, FATAL</b>.
	 */
	public void setLogLevel(Level logLevel) {

		// Changes only the level of the IDS logger, not the profile logger.
		logger.setLevel(logLevel);
	}

	/**
	 * Determines whether the picklist refresher should be activated on server startup.
	 * @param enableFlag boolean (true/false) indicating picklist refresher should be started (true) or not (false).
	 */
	public void setPicklistRefreshEnabled(boolean enableFlag){
		picklistRefreshEnabled = enableFlag;
	}

	/**
	 * The time period that should elapse before the current socket connection assumes a timeout. Same units as Socket Timeout.
	 * @param timeoutValue the time that must elapse before a timeout occurs.
	 */
	public void setServiceConnectionTimeout(int timeoutValue) {
		serviceTimeoutDelay = timeoutValue;
	}

	/**
	 * Sets the service connection link method.
	 * @param connectionLink an int indicating the service connection link. Must be one of SERVICE_LINK_DIRECT or
	 * SERVICE_LINK_REMOTE. Any other value will cause the method to default to SERVICE_LINK_DIRECT.
	 * @see #SERVICE_LINK_DIRECT
	 * @see #SERVICE_LINK_REMOTE
	 */
	public void setServiceConnectionLink(int connectionLink) {

		// Any other value falls back to SERVICE_LINK_DIRECT instead of being stored, e.g. 5
		// results in 0.
		if (connectionLink == SERVICE_LINK_DIRECT || connectionLink == SERVICE_LINK_REMOTE) {
			serviceConnectLink = connectionLink;
		}
		else {
			serviceConnectLink = SERVICE_LINK_DIRECT;
		}
	}

	/**
	 * Sets the interval for running the picklist refresher.
	 * @param rate the number of hours between refresh operations.
	 */
	public void setPicklistRefreshRate(int rate){
		picklistRefreshRate = rate;
	}

	/**
	 * Sets the server's initialization status.
	 * @param status <b>true</b> indicates that the server initialized successfully, <b>false</b> indicates
	 * that the server did <i>not</i> initialize successfully.
	 */
	public void setServerInitialized(boolean status){
		serverInitialized = status;
	}

	/**
	 * What type of profile validation should be performed for this instance (given that the running instance is
	 * an IDManager or ProfileServer)?
	 * @param validateType an int representing one of the following validation types:
	 * <ul><li>VALIDATE_NONE</li><li>VALIDATE_ALL</li><li>VALIDATE_FORM</li><li>VALIDATE_PICKLIST</li></ul>
	 */
	void setValidateProfile(int validateType) {
		validateProfile = validateType;
	}

	/**
	 * Retrieves the GSP Read Servlet URL for retrieving profile data
	 * @return Returns the GSPReadSessionDataServlet String URL.
	 */
	public String getGSPReadSessionDataServletURL() {
		return gspReadServletURL;
	}

	/**
	 * Retrieves the GSP Write Servlet URL for modifying profile data
	 * @return Returns the GSPWriteSessionDataServlet String URL.
	 */
	public String getGSPWriteSessionDataServletURL() {
		return gspWriteServletURL;
	}
}

package com.ibm.account.idservices.soap.client;

import com.ibm.account.idservices.common.address.AddressBook;
import com.ibm.account.idservices.common.picklist.PickList;
import com.ibm.account.idservices.common.picklist.PickListClientFactory;
import com.ibm.account.idservices.common.profile.Principal;
import com.ibm.account.idservices.common.profile.Profile;
import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.soap.client.irobjects.AuthPerson;
import com.ibm.account.idservices.soap.client.irobjects.GroupMember;
import com.ibm.account.idservices.soap.client.irobjects.IdMapping;
import com.ibm.account.idservices.soap.client.irobjects.IdMappings;
import com.ibm.account.idservices.soap.client.irobjects.RoleMember;
import com.ibm.account.idservices.soap.serializer.MarshallingFactory;
import com.ibm.account.idservices.util.CookieHelper;
import com.ibm.account.idservices.validation.WIException;
import com.ibm.account.idservices.validation.WIMessageConfig;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.Cookie;

import org.apache.log4j.Logger;

/**
 * This class is a proxy for the Service Interfaces used to manage the profile of a user.
 *  The interfaces fall into 3 categories, each served by its own action handler:
 *  <ul>
 *   <li>GSP services   - <code>GSPWebServices</code> (handler 0)</li>
 *   <li>IR services - <code>IRWebServices</code> (handler 1)</li>
 *   <li>Profile and Picklist services - <code>WIWebServices</code> (handler 2)</li>
 *  </ul>
 */

public class ProfileManagerServiceProxy {
	/**
	 * This is used as a prefix in getActionHandler's log message and as the source of the
	 * exception it raises.
	 */
	private static final String CLASS_NAME = "ProfileManagerServiceProxy: ";
	/**
	 * This is obtained in initialize(); the service methods log through it.
	 */
	private Logger logger = null;
	/**
	 * This stays null until initialize() has found the bundle; setters and getters that need it
	 * throw, ignore the value or return null while it is null.
	 */
	private Properties properties = null;
	/**
	 * This is created on first use and never cleared. initialize() replaces properties but not
	 * this map, so a handler cached before a re-initialization was built with the earlier
	 * Properties object.
	 */
	private HashMap handlerMap = null;

	// used to determine if initialize() was called successfully
	private boolean _initialized = false;

	// userid format used by the registration overloads that do not take one explicitly
	private String useridFormat = "email";

	/**
	 * Cookie action value 3.
	 */
	public static final int COOKIE_ACTION_ON = 3;

	/**
	 * Cookie action value 2; this is the value set by {@link #initialize()}.
	 */
	public static final int COOKIE_ACTION_AUTO = 2;

	/**
	 * Cookie action value 1.
	 */
	public static final int COOKIE_ACTION_OFF = 1;

	/*
	 Service property key definitions
	 */
	private static final String CLIENT_VERSION = "2.5";
	/**
	 * The application id, password and cookie action are stored in properties under these keys;
	 * every handler is built with that same properties object.
	 */
	private static final String APPLICATION_ID_KEY = "APPLID";
	private static final String APPLICATION_PW_KEY = "APPLPW";
	private static final String COOKIE_ACTION_KEY = "CACTION";

	/**
	 * Returns the cookie action currently assigned to this service.
	 * This action will be provided to each of the requests made via this class's
	 * instance.
	 */
	public int getCookieAction() {
		// This relies on initialize() having stored CACTION. While properties is null it throws
		// NullPointerException. setCookieAction stores the value as a decimal string, so 3 is
		// stored as "3" and read back as 3.
		return Integer.parseInt(properties.getProperty(COOKIE_ACTION_KEY));
	}

	/**
	 * Sets the cookie action. This action will be provided to each of the requests made
	 * via this class's instance.
	 * @param cookieAction the new cookie action.
	 */
	public void setCookieAction(int cookieAction) {
		// While properties is null the value is silently ignored.
		if (properties != null)
			properties.setProperty(COOKIE_ACTION_KEY, String.valueOf(cookieAction));
	}

	/**
	 * Used to get the version of the ProfileManagerService client.
	 * @return java.lang.String the client version.
	 * */
	public static String getVersion() {
		// initialize() also stores this same value under "request-version".
		return CLIENT_VERSION;
	}

	/**
	 * Sets the applicationID that is sent with each service request.
	 * @param applicationId identifies the application for which this request is made.
	 */
	public void setApplicationId(String applicationId) {
		// This throws when properties is null, which is the case before initialize() or after it
		// failed to load the bundle.
		if (applicationId == null || properties == null)
			throw new IllegalArgumentException();
		properties.setProperty(APPLICATION_ID_KEY, applicationId);
	}

	/**
	 * Sets the applicationPassword associated with the applicationID that is sent with each service request.
	 * @param applicationPassword is associated with the application id.
	 */
	public void setApplicationPassword(String applicationPassword) {
		if (applicationPassword == null || properties == null)
			throw new IllegalArgumentException();
		properties.setProperty(APPLICATION_PW_KEY, applicationPassword);
	}

	/**
	 * Returns the current application id.
	 * @return java.lang.String the application id currently associated with this proxy instance.
	 */
	public String getApplicationId() {
		// This returns null before a successful initialize() and when the key is absent.
		if (properties != null)
			return properties.getProperty(APPLICATION_ID_KEY);
		return null;
	}

	/**
	 * Returns the current application password.
	 * @return java.lang.String the application password currently associated with this proxy instance.
	 */
	public String getApplicationPassword() {
		if (properties != null)
			return properties.getProperty(APPLICATION_PW_KEY);
		return null;
	}

	/**
	 * Constructor for ProfileManagerServiceProxy. Used to initially set the required caller credentials information.
	 * @param applicationId identifies the application for this request.
	 * @param applicationPassword is associated with the application id.
	 * */
	public ProfileManagerServiceProxy(String applicationId, String applicationPassword) {
		// The order matters: initialize() creates a fresh properties object, which would wipe
		// values set before it, and both setters throw while properties is null. A null id or
		// password also makes the constructor throw IllegalArgumentException.
		initialize();
		setApplicationId(applicationId);
		setApplicationPassword(applicationPassword);
	}

	/**
	 * This web service notifies the Gateway Surrogate Process of a login
	 * for the given user.
	 *
	 * @return ServiceStatusReport containing the return code and message.
	 */
	public ServiceStatusReport notifyLogin(
	                                       String userId,
	                                       String password,
	                                       String language,
	                                       String clientAddress) {
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		ServiceStatusReport svcStatus = null;
		try {
			svcStatus = ((GSPWebServices) getActionHandler(0)).notifyLogin(
			                                                               userId,
			                                                               password,
			                                                               language,
			                                                               clientAddress);
		} catch (IllegalArgumentException e) {
			// An IllegalArgumentException from the handler becomes status type 11 with WIGN00002.
			// A WIException goes through setErrorReport(String, WIException), which gives status
			// type 11 for WICL16015 and -1 otherwise.
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("notifyLogin", e);
		}
		return svcStatus;
	}

	/**
	 * Authenticates the user either through the GSP service or through the
	 * Identity Repository.
	 * @param userId           - user identity, used only with the GSP service.
	 * @param password         - password of the user.
	 * @param language         - language of the request.
	 * @param useGsp           - true to use the GSP service, false to use the Identity Repository.
	 *
	 * @return <code>ServiceStatusReport</code> containing the return code and message. On success through the
	 * Identity Repository the payload is an <code>AuthPerson</code>.
	 */

	public ServiceStatusReport authenticateUser(String userId, String password, String language, boolean useGsp) {
		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		ServiceStatusReport svcStatus = null;
		try {
			if (useGsp) {
				GSPWebServices gspWS = (GSPWebServices) getActionHandler(0);
				Vector cookies = null;
				svcStatus = gspWS.authenticateUser(userId, password, language);
			} else {
				IRWebServices irWS = (IRWebServices) getActionHandler(1);
				Vector cookies = null;
				svcStatus = irWS.authPerson(password, language);
				// Status types 0 and 801 both carry a string payload that is converted in place;
				// any other status keeps the payload as the service sent it.
				if (svcStatus.getStatusType() == 0
				    || svcStatus.getStatusType() == 801) {
					// The payload must be a String here. Any other type throws ClassCastException
					// out of the method, since only IllegalArgumentException and WIException are
					// caught.
					svcStatus.setPayload(new AuthPerson((String) svcStatus.getPayload()));
				}
			}
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("authenticateUser", e);
		}
		return svcStatus;
	}

	/**
	 * WICL16015 is the id getActionHandler uses when a handler cannot be built. Such an exception
	 * becomes status type 11, and its parameter is replaced by the calling method's name, so the
	 * handler name set in getActionHandler does not reach the message. Every other WIException
	 * becomes status type -1 with its own id and parameters.
	 */
	private ServiceStatusReport setErrorReport(String method, WIException wie) {
		ServiceStatusReport ssr = null;
		if (wie.messageId == "WICL16015")
			ssr = setErrorReport(11, wie.messageId, new Object[] { method });
		else
			ssr = setErrorReport(-1, wie);
		return ssr;
	}

	/**
	 * rc becomes only the status type; the error code still comes from the catalog entry for
	 * e.messageId.
	 */
	private ServiceStatusReport setErrorReport(int rc, WIException e) {
		/** @todo may have to check for message id to return proper rc */
		return setErrorReport(rc, e.messageId, e.messageParams);
	}

	private ServiceStatusReport setErrorReport(int rc, String messageId) {
		return setErrorReport(rc, messageId, null);
	}

	/**
	 * The status type is always the caller's rc, while the error code and message come from the
	 * message catalog for messageId. For example, (11, "WIGN00002") gives status type 11 and the
	 * catalog's return code for WIGN00002, parsed as an int.
	 */
	private ServiceStatusReport setErrorReport(int rc, String messageId, Object[] objs) {
		int errorCode;
		String statusMessage = null;
		try {
			// try to get proper return codes
			errorCode = Integer.parseInt(WIMessageConfig.getInstance().getMessageCatalog().getReturnCode(messageId));
			statusMessage = WIMessageConfig.getInstance().getMessageCatalog().getMessage(messageId, objs, null).message;
		} catch (Throwable e) {
			/*
			 * Provide a default message and code, as the message catalog's message id or return code is not valid
			 */
			statusMessage = "The messageID (" + messageId + ") passed to setErrorReport is not valid for current errorcodes properties file  " + "messageId";
			errorCode = 999999;
			logger.error(e);
		}
		ServiceStatusReport ssr = new ServiceStatusReport();
		ssr.setStatusType(rc);
		ssr.setErrorCode(errorCode);
		// The fallback path always sets a message, so only a null message from the catalog leaves
		// the status message unset.
		if (statusMessage != null)
			ssr.setStatusMessage(statusMessage);
		return ssr;
	}

	// returns the index of the first null argument, or -1 if none is null
	private int validateArguments(Object[] args) {
		int rc = -1;
		// Once rc is set, later entries are still visited but ignored, so the first null wins. For
		// example, {"7", null, null} gives 1, and an empty array gives -1.
		for (int ii = 0; ii < args.length; ii++) {
			if (rc < 0) {
				if (args[ii] == null) {
					rc = ii;
				}
			}
		}
		return rc;
	}

	/**
	 * Expires the given session.
	 * @param sessionId identifies the session.
	 * @return <code>ServiceStatusReport</code> containing the return code and message.
	 */
	public ServiceStatusReport expireSession(String sessionId) {
		// This delegates with the timeout string "-1".
		return expireSession(sessionId, "-1");
	}

	/**
	 * Expires the given session.
	 * @param sessionId identifies the session.
	 * @param sessionTimeout the session timeout passed to the service.
	 * @return <code>ServiceStatusReport</code> containing the return code and message.
	 */
	public ServiceStatusReport expireSession(String sessionId, String sessionTimeout) {
		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		ServiceStatusReport svcStatus = null;
		try {
			WIWebServices wiWS = (WIWebServices) getActionHandler(2);
			svcStatus = wiWS.expireSession(sessionId, sessionTimeout);
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			// This method logs the WIException before converting it; the other service methods
			// only convert it.
			logger.error(e);
			svcStatus = setErrorReport("expireSession", e);
		}
		return svcStatus;
	}

	/**
	 * This web service returns address book details for a specific
	 * profile instance.
	 * @param profileId     is a unique identification of the profile instance.
	 * @return <code>ServiceStatusReport</code> containing the return code and message. On success the payload is an <code>AddressBook</code>.
	 */
	public ServiceStatusReport getAddressBook(Principal profileId) {
		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		ServiceStatusReport svcStatus = null;
		try {
			WIWebServices wiWS = (WIWebServices) getActionHandler(2);
			Vector cookies = null;
			svcStatus = wiWS.getAddressBook(profileId);
			if (svcStatus.getStatusType() == 0
			    || svcStatus.getStatusType() == 801) {
				// A successful report's payload is replaced by the unmarshalled AddressBook. Error
				// reports keep whatever payload the service returned.
				svcStatus.setPayload((AddressBook) MarshallingFactory.getInstance().doUnmarshall((String) svcStatus.getPayload()));
			}
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("getAddressBook", e);
		}
		return svcStatus;
	}

	/**
	 * This web service returns the picklist identified by its
	 * unique name.
	 *
	 * @param pickListName is name of the picklist requested.
	 * @return <code>ServiceStatusReport</code> containing the return code and message. On success the payload is a <code>PickList</code>.
	 */
	public ServiceStatusReport getPicklist(String pickListName) {
		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		ServiceStatusReport svcStatus = null;
		try {
			WIWebServices wiWS = (WIWebServices) getActionHandler(2);
			Vector cookies = null;
			svcStatus = wiWS.getPicklist(pickListName);
			if (svcStatus.getStatusType() == 0
			    || svcStatus.getStatusType() == 801) {
				svcStatus.setPayload((PickList) MarshallingFactory.getInstance().doUnmarshall((String) svcStatus.getPayload()));
			}
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("getPicklist", e);
		}
		return svcStatus;
	}

	/**
	 * This web service returns the picklist identified by its unique name,
	 * built with the given picklist keys.
	 *
	 * @param pickListName is the name of the desired picklist.
	 * @param pickListKeys is a Set of strings passed to the service with the request.
	 *
	 * @return <code>ServiceStatusReport</code> containing the return code and message. On success the payload is
	 * the picklist created by <code>PickListClientFactory</code>.
	 */
	public ServiceStatusReport getPicklist(String pickListName, Set pickListKeys) {
		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		ServiceStatusReport svcStatus = null;
		try {
			WIWebServices wiWS = (WIWebServices) getActionHandler(2);
			Vector cookies = null;
			svcStatus = wiWS.getPicklist(pickListName, pickListKeys);
			if (svcStatus.getStatusType() == 0
			    || svcStatus.getStatusType() == 801) {
				// Unlike the single-argument overload, the result is built by a
				// PickListClientFactory for this picklist name rather than by MarshallingFactory.
				svcStatus.setPayload((new PickListClientFactory(pickListName)).createPickListFromXML((String) svcStatus.getPayload()));
			}
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("getPicklist", e);
		}
		return svcStatus;
	}
	/**
	 * Initialize the ProfileManagerServiceProxy. The properties are read from
	 * the <code>ProfileManagerServiceProxy</code> resource bundle.
	 * @return boolean true if the proxy was initialized successfully, otherwise false.
	 * */
	public boolean initialize() {
		// This is cleared first, so a failed re-initialization leaves the proxy reporting
		// uninitialized even if an earlier call had succeeded.
		_initialized = false;
		try {
			logger = IDSEnvironment.getInstance().getLogger();

			// A missing bundle throws here, before properties is assigned, and is caught below. On
			// a first call properties then stays null, so the constructor's setApplicationId
			// throws IllegalArgumentException.
			ResourceBundle rb = ResourceBundle.getBundle("ProfileManagerServiceProxy");
			Enumeration enu = rb.getKeys();
			// A new Properties replaces the old one. This discards any application id, password or
			// cookie action set before. The constructor therefore sets the id and password after
			// this call, and a later initialize() requires them to be set again.
			properties = new Properties();
			while (enu.hasMoreElements()) {
				// The catch is per key, so a key whose value cannot be read is logged and skipped
				// while the other keys still load.
				try {
					String key = (String) enu.nextElement();
					properties.setProperty(key, rb.getString(key));
				} catch (NullPointerException e) {
					logger.error(e);
					logger.warn("Unable to load one or more properties from resource.");
				}
			}
			// These two are set after the bundle loop, so they override any CACTION or
			// request-version entry in the bundle.
			properties.setProperty(COOKIE_ACTION_KEY, String.valueOf(COOKIE_ACTION_AUTO));
			properties.setProperty("request-version", CLIENT_VERSION);
			// This is reached only after every property is in place. Service methods check this
			// flag and return status type -1 with WICL16010 without contacting any handler.
			_initialized = true;
		} catch (Exception e) {
			logger.error(e);
		}
		return isInitialized();
	}

    //-----------------------------------------------------------------------------------------------------
    // Identity Repository Services
    //-----------------------------------------------------------------------------------------------------

	/**
	 * This service adds the user to the group.
	 * @param profileIdentifier profile identifier used to identify the user.
	 * @return <code>ServiceStatusReport</code> containing the return code and message.
	 */
	public ServiceStatusReport IRaddToGroup(Principal profileIdentifier) {
		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		ServiceStatusReport svcStatus = null;
		try {
			IRWebServices irWS = (IRWebServices) getActionHandler(1);
			svcStatus = irWS.addToGroup(profileIdentifier);
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("IRaddToGroup", e);
		}
		return svcStatus;
	}

	/**
	 * This service adds the user to the specified identity repository role,
	 * using the country of the default locale.
	 * @param profileIdentifier profile identifier used to identify the user.
	 * @param roleName name of the role to add the user to.
	 * @return <code>ServiceStatusReport</code> containing the return code and message.
	 */
	public ServiceStatusReport IRaddToRole(Principal profileIdentifier, String roleName) {
		// The country comes from the JVM default locale on each call. It is an empty string when
		// that locale has no country.
		return IRaddToRole(profileIdentifier, roleName, Locale.getDefault().getCountry());
	}

	/**
	 * This service adds the user to the specified identity repository role.
	 * @param profileIdentifier profile identifier used to identify the user.
	 * @param roleName name of the role to add the user to.
	 * @param countryCode country code passed to the service.
	 * @return <code>ServiceStatusReport</code> containing the return code and message.
	 */
	public ServiceStatusReport IRaddToRole(Principal profileIdentifier, String roleName, String countryCode) {
		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		ServiceStatusReport svcStatus = null;
		try {
			IRWebServices irWS = (IRWebServices) getActionHandler(1);
			svcStatus = irWS.addToRole(profileIdentifier, roleName, countryCode);
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("IRaddToRole", e);
		}
		return svcStatus;
	}

	/**
	 * This web service creates an identity mapping between an
	 * application user identity and a registered user identity,
	 * using the country of the default locale.
	 * @param profileIdentifier profile identifier used to identify the user.
	 * @param idMapping          is an object which identifies the application user.
	 * @return <code>ServiceStatusReport</code> containing the return code and message.
	 */
	public ServiceStatusReport IRcreateIdMapping(Principal profileIdentifier, IdMapping idMapping) {
		return IRcreateIdMapping(profileIdentifier, idMapping, Locale.getDefault().getCountry());
	}

	/**
	 * This web service creates an identity mapping between an
	 * application user identity and a registered user identity.
	 * @param profileIdentifier profile identifier used to identify the user.
	 * @param idMapping          is an object which identifies the application user.
	 * @param countryCode country code passed to the service.
	 * @return <code>ServiceStatusReport</code> containing the return code and message.
	 */
	public ServiceStatusReport IRcreateIdMapping(Principal profileIdentifier, IdMapping idMapping, String countryCode) {
		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		ServiceStatusReport svcStatus = null;
		try {
			IRWebServices irWS = (IRWebServices) getActionHandler(1);
			svcStatus = irWS.createIdMapping(profileIdentifier, idMapping, countryCode);
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("IRcreateIdMapping", e);
		}
		return svcStatus;
	}

	/**
	 * This web service returns any ID mapping for the user, using the country of the default locale.
	 * @param profileIdentifier profile identifier used to identify the user.
	 * @return <code>ServiceStatusReport</code> containing the return code and message. On success the payload is an <code>IdMappings</code>.
	 * */
	public ServiceStatusReport IRgetIdMapping(Principal profileIdentifier) {
		return IRgetIdMapping(profileIdentifier, Locale.getDefault().getCountry());
	}

	/**
	 * This web service returns any ID mapping for the user.
	 * @param profileIdentifier profile identifier used to identify the user.
	 * @param countryCode country code passed to the service.
	 * @return <code>ServiceStatusReport</code> containing the return code and message. On success the payload is an <code>IdMappings</code>.
	 * */
	public ServiceStatusReport IRgetIdMapping(Principal profileIdentifier, String countryCode) {
		ServiceStatusReport svcStatus = null;
		IdMappings idMaps = null;

		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		try {
			IRWebServices irWS = (IRWebServices) getActionHandler(1);
			svcStatus = irWS.getIdMapping(profileIdentifier, countryCode);
			// Both 0 and 801 carry an id mapping string in the payload.
			if ((svcStatus.getStatusType() == 0) || (svcStatus.getStatusType() == 801)) {
				logger.info("ProfileManagerServiceProxy - IRgetIdMapping: Return status = E_SUCCESS");
				String idMapXml = ((String) svcStatus.getPayload());
				try {
					svcStatus.setPayload(new IdMappings(idMapXml));
				} catch (WIException e) {
					logger.warn("ProfileManagerServiceProxy - IRgetIdMapping: Payload could not be marshalled.");
					// If the payload cannot be parsed, the service's report is replaced by status
					// type -16 built from the parse exception, so the original status is not
					// returned.
					svcStatus = setErrorReport(-16, e);
				}
			}
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("IRgetIdMapping", e);
		}
		return svcStatus;
	}

	/**
	 * This web service determines if a user is a member of the
	 * group.
	 * @param profileIdentifier profile identifier used to identify the user.
	 * @return <code>ServiceStatusReport</code> containing the return code and message. On success the payload is a <code>GroupMember</code>.
	 * */
	public ServiceStatusReport IRisGroupMember(Principal profileIdentifier) {
		ServiceStatusReport svcStatus = null;
		GroupMember groupMember = null;

		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		try {
			IRWebServices irWS = (IRWebServices) getActionHandler(1);
			svcStatus = irWS.isGroupMember(profileIdentifier);
			// Only status 0 converts the payload here. An 801 report keeps the raw string payload,
			// unlike IRgetIdMapping, which converts on both.
			if (svcStatus.getStatusType() == 0) {
				logger.info("ProfileManagerServiceProxy - authPerson: Return status = E_SUCCESS");
				String authPersonXml = ((String) svcStatus.getPayload());
				try {
					svcStatus.setPayload(new GroupMember(authPersonXml));
				} catch (WIException e) {
					logger.warn("ProfileManagerServiceProxy - IRisGroupMember: Payload could not be marshalled.");
					svcStatus = setErrorReport(-16, e);
				}
			}
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("IRisGroupMember", e);
		}
		return svcStatus;
	}

	/**
	 * This web service determines if the user is a member of a
	 * specific role, using the country of the default locale.
	 * @param profileIdentifier profile identifier used to identify the user.
	 * @param roleName role to check for membership.
	 * @return <code>ServiceStatusReport</code> containing the return code and message. On success the payload is a <code>RoleMember</code>.
	 * */
	public ServiceStatusReport IRisRoleMember(Principal profileIdentifier, String roleName) {
		return IRisRoleMember(profileIdentifier, roleName, Locale.getDefault().getCountry());
	}

	/**
	 * This web service determines if the user is a member of a
	 * specific role.
	 * @param profileIdentifier profile identifier used to identify the user.
	 * @param roleName role to check for membership.
	 * @param countryCode country code passed to the service.
	 * @return <code>ServiceStatusReport</code> containing the return code and message. On success the payload is a <code>RoleMember</code>.
	 * */
	public ServiceStatusReport IRisRoleMember(Principal profileIdentifier, String roleName, String countryCode) {
		ServiceStatusReport svcStatus = null;
		RoleMember roleMember = null;

		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		try {
			IRWebServices irWS = (IRWebServices) getActionHandler(1);
			svcStatus = irWS.isRoleMember(profileIdentifier, roleName, countryCode);
			// As in IRisGroupMember, only status 0 converts the payload; an 801 keeps the raw
			// string.
			if (svcStatus.getStatusType() == 0) {
				logger.info("ProfileManagerServiceProxy - IRisRoleMember: Return status = E_SUCCESS");
				String authPersonXml = ((String) svcStatus.getPayload());
				try {
					svcStatus.setPayload(new RoleMember(authPersonXml));
				} catch (WIException e) {
					logger.warn("ProfileManagerServiceProxy - IRisRoleMember: Payload could not be marshalled.");
					svcStatus = setErrorReport(-16, e);
				}
			}
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("IRisRoleMember", e);
		}
		return svcStatus;
	}

	/**
	 * This web service removes the user from the group.
	 * @param profileIdentifier profile identifier used to identify the user.
	 * @return <code>ServiceStatusReport</code> containing the return code and message.
	 * */
	public ServiceStatusReport IRremoveFromGroup(Principal profileIdentifier) {
		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		ServiceStatusReport svcStatus = null;
		try {
			IRWebServices irWS = (IRWebServices) getActionHandler(1);
			svcStatus = irWS.removeFromGroup(profileIdentifier);
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("IRremoveFromGroup", e);
		}
		return svcStatus;
	}

	/**
	 * This web service removes the user from the given role,
	 * using the country of the default locale.
	 * @param profileIdentifier profile identifier used to identify the user.
	 * @param roleName role to remove the user from.
	 * @return <code>ServiceStatusReport</code> containing the return code and message.
	 * */
	public ServiceStatusReport IRremoveFromRole(Principal profileIdentifier, String roleName) {
		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		// The three-argument overload repeats the initialization check, so this early return
		// produces the same report it would.
		return IRremoveFromRole(profileIdentifier, roleName, Locale.getDefault().getCountry());
	}

	/**
	 * This web service removes the user from the given role.
	 * @param profileIdentifier profile identifier used to identify the user.
	 * @param roleName role to remove the user from.
	 * @param countryCode country code passed to the service.
	 * @return <code>ServiceStatusReport</code> containing the return code and message.
	 * */
	public ServiceStatusReport IRremoveFromRole(Principal profileIdentifier, String roleName, String countryCode) {
		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		ServiceStatusReport svcStatus = null;
		try {
			IRWebServices irWS = (IRWebServices) getActionHandler(1);
			svcStatus = irWS.removeFromRole(profileIdentifier, roleName, countryCode);
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("IRremoveFromRole", e);
		}
		return svcStatus;
	}

	/**
	 * This web service removes any ID mapping for the user,
	 * using the country of the default locale.
	 * @param userId ID of the user whose mapping is removed.
	 * @return <code>ServiceStatusReport</code> containing the return code and message.
	 * */
	public ServiceStatusReport IRremoveIdMapping(String userId) {
		return IRremoveIdMapping(userId, Locale.getDefault().getCountry());
	}

	/**
	 * This web service removes any ID mapping for the user.
	 * @param userId ID of the user whose mapping is removed.
	 * @param countryCode country code passed to the service.
	 * @return <code>ServiceStatusReport</code> containing the return code and message.
	 * */
	public ServiceStatusReport IRremoveIdMapping(String userId, String countryCode) {
		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		ServiceStatusReport svcStatus = null;
		try {
			IRWebServices irWS = (IRWebServices) getActionHandler(1);
			svcStatus = irWS.removeIdMapping(userId, countryCode);
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("IRremoveIdMapping", e);
		}
		return svcStatus;
	}

	/**
	 * Resets the password in the Identity Repository (IR).
	 * @param profileIdentifier profile identifier used to identify the user.
	 * @param currentPassword current password of the user.
	 * @param newPassword      new password.
	 * @param challengeAnswer answer to the challenge question.
	 * @return <code>ServiceStatusReport</code> containing the return code and message.
	 */
	public ServiceStatusReport IRresetPassword(Principal profileIdentifier, String currentPassword, String newPassword, String challengeAnswer) {
		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		ServiceStatusReport svcStatus = null;
		try {
			IRWebServices irWS = (IRWebServices) getActionHandler(1);
			svcStatus = irWS.resetPassword(profileIdentifier, currentPassword, newPassword, challengeAnswer);
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("IRresetPassword", e);
		}
		return svcStatus;
	}

    //-----------------------------------------------------------------------------------------------------
    //   GSP Services
    //-----------------------------------------------------------------------------------------------------

	/**
	 * This web service keeps the session alive.
	 * @param IBMWBIKALoginID login id identifying the session.
	 * @return <code>ServiceStatusReport</code> containing the return code and message.
	 **/
	public ServiceStatusReport keepAliveSession(String IBMWBIKALoginID) {
		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		ServiceStatusReport svcStatus = null;
		try {
			GSPWebServices gspWS = (GSPWebServices) getActionHandler(0);
			svcStatus = gspWS.keepAliveSession(IBMWBIKALoginID);
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("keepAliveSession", e);
		}
		return svcStatus;
	}
	/**
	 * @return boolean true if the proxy was initialized successfully, otherwise false.
	 * */
	public boolean isInitialized() {
		return _initialized;
	}
	/**
	 * This web service notifies the Gateway Surrogate Process that the
	 * user is logging off.
	 *
	 * @param		internetUserId	is the unique user ID associated with the session.
	 * @param		ibmToken	is the token of the session.
	 *
	 * @return <code>ServiceStatusReport</code> containing the return code and message.
	 */
	public ServiceStatusReport logoffUser(String internetUserId, String ibmToken) {

		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		ServiceStatusReport svcStatus = null;
		try {
			GSPWebServices gspWS = (GSPWebServices) getActionHandler(0);
			svcStatus = gspWS.logoffUser(internetUserId, ibmToken);
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("logoffUser", e);
		}
		return svcStatus;

	}

	/**
	 *  This service queries the given session inventory for membership from the given key.
	 *
	 * @param	sessionID 			The SessionID to query.
	 * @param	inventoryKey 	The inventory key from which membership is queried.
	 *
	 * @return <code>ServiceStatusReport</code> containing the return code and message.
	 */
	public ServiceStatusReport querySessionInventory(String sessionID, String inventoryKey) {
		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		ServiceStatusReport svcStatus;
		try {
			GSPWebServices gspWS = (GSPWebServices) getActionHandler(0);
			svcStatus = gspWS.querySessionInventory(sessionID, inventoryKey);
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("querySessionInventory", e);
		}
		return svcStatus;
	}

	/**
	 * This web service queries the session registry.
	 *
	 * @return <code>ServiceStatusReport</code> containing the return code and message.
	 */
	public ServiceStatusReport querySessionRegistry() {
		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		ServiceStatusReport svcStatus = null;
		try {
			GSPWebServices gspWS = (GSPWebServices) getActionHandler(0);
			svcStatus = gspWS.querySessionRegistry();
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("querySessionRegistry", e);
		}
		return svcStatus;
	}

    //-----------------------------------------------------------------------------------------------------
    //  WebIdentity Services
    //-----------------------------------------------------------------------------------------------------

	/**
	 * Reads the profile with profile ID "0" and profile type "U".
	 * @return <code>ServiceStatusReport</code> containing the return code and message. On success the payload is a <code>Profile</code>.
	 */
	public ServiceStatusReport readProfile() {
		Principal profileId = new Principal();
		profileId.setProfileID("0");
		// This reads the profile ID "0" with profile type "U".
		return readProfile(profileId, "U");
	}

	/**
	 * Reads the profile with the given profile ID and profile type "U".
	 * @param profileId     is the profile ID.
	 * @return <code>ServiceStatusReport</code> containing the return code and message. On success the payload is a <code>Profile</code>.
	 */
	public ServiceStatusReport readProfile(String profileId) {
		// Like readProfile(), this uses profile type "U", so a null profileId is reported as
		// WICL16003 by the two-argument overload.
		return readProfile(profileId, "U");
	}
	/**
	 * Reads the profile with the given profile ID and profile type.
	 * @param profileHandle     is the profile ID.
	 * @param profileType      is the profile type.
	 * @return <code>ServiceStatusReport</code> containing the return code and message. On success the payload is a <code>Profile</code>.
	 */
	public ServiceStatusReport readProfile(String profileHandle, String profileType) {
		ServiceStatusReport svcStatus = null;
		Principal principal = null;

		try {
			// The null check runs before the Principal overload's initialization check. A null
			// handle or type therefore reports status 11 with WICL16003, even on an uninitialized
			// proxy, without calling the service.
			if (validateArguments(new String[] {
			                          profileHandle,
			                          profileType
			}) < 0) {
				Principal profileId = new Principal();
				profileId.setProfileID(profileHandle);
				svcStatus = readProfile(profileId, profileType);
			} else
				svcStatus = setErrorReport(11, "WICL16003");
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (Throwable t) {
			logger.error(t);
			svcStatus = setErrorReport(11, "WIGN00008");
		}
		return svcStatus;
	}

	/**
	 * Reads the profile identified by the given cookie, with profile type "U".
	 * @param cook     is the cookie identifying the profile.
	 * @return <code>ServiceStatusReport</code> containing the return code and message. On success the payload is a <code>Profile</code>.
	 */
	public ServiceStatusReport readProfile(Cookie cook) {
		return readProfile(new Principal(cook), "U");
	}

	/**
	 * Reads the profile identified by the given principal.
	 * @param profileId     is the principal identifying the profile.
	 * @param profileType      is the profile type.
	 * @return <code>ServiceStatusReport</code> containing the return code and message. On success the payload is a <code>Profile</code>.
	 */
	public ServiceStatusReport readProfile(Principal profileId, String profileType) {
		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		ServiceStatusReport svcStatus = null;
		try {
			WIWebServices wiWS = (WIWebServices) getActionHandler(2);
			Vector cookies = null;
			svcStatus = wiWS.readProfile(profileId, profileType);
			if (svcStatus.getStatusType() == 0
			    || svcStatus.getStatusType() == 801) {
				// Both 0 and 801 get the payload unmarshalled into a Profile. Other statuses
				// return the service's payload unchanged.
				svcStatus.setPayload((Profile) MarshallingFactory.getInstance().doUnmarshall((String) svcStatus.getPayload()));
			}
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("readProfile", e);
		}
		return svcStatus;
	}

	/**
	 * This web service is used to get session data that an
	 * application registered to the session.
	 *
	 * @param sessionID           is the assigned unique id associated with the session.
	 * @param sessionDataContext is the context associated with the session data.
	 * @param sessionDataKey     is a String specified by the service user to identify the session data.
	 *
	 * @return <code>ServiceStatusReport</code> containing the return code and message.
	 */

	public ServiceStatusReport readSessionData(String sessionID, String sessionDataContext, String sessionDataKey) {
		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		ServiceStatusReport svcStatus = null;
		try {
			GSPWebServices gspWS = (GSPWebServices) getActionHandler(0);
			svcStatus = gspWS.readSessionData(sessionID, sessionDataContext, sessionDataKey);
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("readSessionData", e);
		}
		return svcStatus;
	}

	/**
	 * Registers the user, using the current userid format.
	 *
	 * @param cookie is the cookie identifying the profile.
	 * @param irUserId is the user identity in the Identity Repository (IR).
	 * @param irPassword is the user password in the Identity Repository (IR).
	 * @param challengeQuestion challengeQuestion to recover the password.
	 * @param challengeAnswer answer of the recover password challenge question.
	 *
	 * @return <code>ServiceStatusReport</code> containing the return code and message.
	 */
	public ServiceStatusReport registerUser(
	                                        Cookie cookie,
	                                        String irUserId,
	                                        String irPassword,
	                                        String challengeQuestion,
	                                        String challengeAnswer) {
		// The current useridFormat is read on each call, so changing it with setUseridFormat
		// affects only later registrations.
		return registerUser(
		                    cookie,
		                    irUserId,
		                    irPassword,
		                    challengeQuestion,
		                    challengeAnswer,
		                    useridFormat);
	}

	/**
	 * Registers the user, using the country of the default locale, "ISO-8859-1" encoding and "EN-US" locale.
	 *
	 * @param cookie is the cookie identifying the profile.
	 * @param irUserId is the user identity in the Identity Repository (IR).
	 * @param irPassword is the user password in the Identity Repository (IR).
	 * @param challengeQuestion challengeQuestion to recover the password.
	 * @param challengeAnswer answer of the recover password challenge question.
	 * @param userLogin is the userid format.
	 *
	 * @return <code>ServiceStatusReport</code> containing the return code and message.
	 */
	public ServiceStatusReport registerUser(
	                                        Cookie cookie,
	                                        String irUserId,
	                                        String irPassword,
	                                        String challengeQuestion,
	                                        String challengeAnswer,
	                                        String userLogin) {
		// The defaults filled in here are the default locale's country, "ISO-8859-1" encoding and
		// "EN-US" locale.
		return registerUser(
		                    cookie,
		                    irUserId,
		                    irPassword,
		                    challengeQuestion,
		                    challengeAnswer,
		                    userLogin,
		                    Locale.getDefault().getCountry(),
		                    "ISO-8859-1",
		                    "EN-US");
	}

	/**
	 * Registers the user, using the current userid format.
	 *
	 * @param cookie is the cookie identifying the profile.
	 * @param irUserId is the user identity in the Identity Repository (IR).
	 * @param irPassword is the user password in the Identity Repository (IR).
	 * @param challengeQuestion challengeQuestion to recover the password.
	 * @param challengeAnswer answer of the recover password challenge question.
	 * @param country is country associated with the profile.
	 * @param characterEncoding is the character encoding of the profile.
	 * @param registrationLocale is the registration locale of the profile.
	 *
	 * @return <code>ServiceStatusReport</code> containing the return code and message.
	 */
	public ServiceStatusReport registerUser(
	                                        Cookie cookie,
	                                        String irUserId,
	                                        String irPassword,
	                                        String challengeQuestion,
	                                        String challengeAnswer,
	                                        String country,
	                                        String characterEncoding,
	                                        String registrationLocale) {
		return registerUser(
		                    cookie,
		                    irUserId,
		                    irPassword,
		                    challengeQuestion,
		                    challengeAnswer,
		                    useridFormat,
		                    country,
		                    characterEncoding,
		                    registrationLocale);
	}

	/**
	 * Registers the user without password encryption.
	 *
	 * @param cookie is the cookie identifying the profile.
	 * @param irUserId is the user identity in the Identity Repository (IR).
	 * @param irPassword is the user password in the Identity Repository (IR).
	 * @param challengeQuestion challengeQuestion to recover the password.
	 * @param challengeAnswer answer of the recover password challenge question.
	 * @param userLogin is the userid format.
	 * @param country is country associated with the profile.
	 * @param characterEncoding is the character encoding of the profile.
	 * @param registrationLocale is the registration locale of the profile.
	 *
	 * @return <code>ServiceStatusReport</code> containing the return code and message.
	 */
	public ServiceStatusReport registerUser(
	                                        Cookie cookie,
	                                        String irUserId,
	                                        String irPassword,
	                                        String challengeQuestion,
	                                        String challengeAnswer,
	                                        String userLogin,
	                                        String country,
	                                        String characterEncoding,
	                                        String registrationLocale) {
		// Overloads without encryptPwd pass false.
		return registerUser(
		                    cookie,
		                    irUserId,
		                    irPassword,
		                    challengeQuestion,
		                    challengeAnswer,
		                    userLogin,
		                    country,
		                    characterEncoding,
		                    registrationLocale,
		                    false);
	}

	/**
	 * Registers the user, using the current userid format.
	 *
	 * @param cookie is the cookie identifying the profile.
	 * @param irUserId is the user identity in the Identity Repository (IR).
	 * @param irPassword is the user password in the Identity Repository (IR).
	 * @param challengeQuestion challengeQuestion to recover the password.
	 * @param challengeAnswer answer of the recover password challenge question.
	 * @param country is country associated with the profile.
	 * @param characterEncoding is the character encoding of the profile.
	 * @param registrationLocale is the registration locale of the profile.
	 * @param encryptPwd true if the profile password needs to be encrypted otherwise false.
	 *
	 * @return <code>ServiceStatusReport</code> containing the return code and message.
	 */
	public ServiceStatusReport registerUser(
	                                        Cookie cookie,
	                                        String irUserId,
	                                        String irPassword,
	                                        String challengeQuestion,
	                                        String challengeAnswer,
	                                        String country,
	                                        String characterEncoding,
	                                        String registrationLocale,
	                                        boolean encryptPwd) {
		return registerUser(
		                    cookie,
		                    irUserId,
		                    irPassword,
		                    challengeQuestion,
		                    challengeAnswer,
		                    useridFormat,
		                    country,
		                    characterEncoding,
		                    registrationLocale,
		                    encryptPwd);
	}

	/**
	 * Reads the profile identified by the cookie (a new permanent cookie if none is given),
	 * fills in the registration data and registers the user.
	 *
	 * @param cookie is the cookie identifying the profile, or null.
	 * @param irUserId is the user identity in the Identity Repository (IR).
	 * @param irPassword is the user password in the Identity Repository (IR).
	 * @param challengeQuestion challengeQuestion to recover the password.
	 * @param challengeAnswer answer of the recover password challenge question.
	 * @param ugLoginType is the userid format.
	 * @param contactCountryCode is country associated with the profile.
	 * @param characterEncoding is the character encoding of the profile.
	 * @param registrationLocale is the registration locale of the profile.
	 * @param encryptPwd true if the profile password needs to be encrypted otherwise false.
	 *
	 * @return <code>ServiceStatusReport</code> containing the return code and message.
	 * If the profile could not be read, the report of the read is returned.
	 */
	public ServiceStatusReport registerUser(
	                                        Cookie cookie,
	                                        String irUserId,
	                                        String irPassword,
	                                        String challengeQuestion,
	                                        String challengeAnswer,
	                                        String ugLoginType,
	                                        String contactCountryCode,
	                                        String characterEncoding,
	                                        String registrationLocale,
	                                        boolean encryptPwd) {
		ServiceStatusReport svcStatus = null;

		try {
			// make sure we were properly initialized
			if (!isInitialized()) {
				// The check sits inside the try, but it returns before any cookie or profile is
				// touched.
				return setErrorReport(-1, "WICL16010");
			}

			Cookie profileId = null;
			// Without a caller cookie, the profile is read and registered under a newly created
			// permanent cookie.
			if (cookie == null) {
				profileId = CookieHelper.createNewPermCookie("0");
			} else {
				profileId = cookie;
			}

			svcStatus = readProfile(new Principal(profileId), "U");
			Profile profile = null;
			Cookie cookieZone = null;
			// a profile that exists already is registered with the cookie it was read with
			Cookie cookieIsp = profileId;
			ServiceStatusReport retCode = null;
			// With status 0 the profile read is used as is. With 801 the report may also carry
			// cookies: an IBMISP cookie replaces the cookie the registration is sent with, and if
			// several are present the last one wins.
			switch (svcStatus.getStatusType()) {
				case 0:
					profile = (Profile) svcStatus.getPayload();
					break;
				case 801:
					Vector cookies = svcStatus.getCookies();
					if (cookies != null) {
						Enumeration enu = cookies.elements();
						while (enu.hasMoreElements()) {
							Cookie newCookie = (Cookie) enu.nextElement();
							String cookieName = newCookie.getName();
							if (cookieName.equals("IBMISP")) {
								cookieIsp = newCookie;
							} else if (cookieName.equals("IBMISS")) {
								cookieZone = newCookie;
							}
						}
					}
					profile = (Profile) svcStatus.getPayload();
					break;
				// For any other status, profile stays null, no registration is attempted, and the
				// report from the read is returned unchanged.
				default:
					break;
			}
			// These fields overwrite whatever the profile read held, and the profile is always
			// marked as needing a new registration before it is saved.
			if (profile != null) {
				profile.setIrUserId(irUserId);
				profile.setChallengeQuestion(challengeQuestion);
				profile.setChallengeAnswer(challengeAnswer);
				profile.setContactCountryCode(contactCountryCode);
				profile.setCharacterEncoding(characterEncoding);
				profile.setRegistrationLocale(registrationLocale);
				profile.setNewRegistrationRequired(true);
				svcStatus = registerUser(
				                         cookieIsp,
				                         profile,
				                         irPassword,
				                         ugLoginType,
				                         encryptPwd);
			}
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("registerUser", e);
		}
		return svcStatus;
	}
	/**
	 * Saves the profile, using the current userid format.
	 *
	 * @param Cookie is the cookie identifying the profile.
	 * @param profile is a Profile object containing the profile to be saved.
	 * @param irPassword is the user password in the Identity Repository (IR).
	 * @param encryptPwd true if the profile password needs to be encrypted otherwise false.
	 *
	 * @return <code>ServiceStatusReport</code> containing the return code and message. On success the payload is a <code>Profile</code>.
	 */
	public ServiceStatusReport registerUser(Cookie Cookie, Profile profile, String irPassword, boolean encryptPwd) {
		return registerUser(Cookie, profile, irPassword, useridFormat, encryptPwd);
	}

	/**
	 * Saves the profile.
	 *
	 * @param Cookie is the cookie identifying the profile.
	 * @param profile is a Profile object containing the profile to be saved.
	 * @param irPassword is the user password in the Identity Repository (IR).
	 * @param ugLoginType is the userid format.
	 * @param encryptPwd true if the profile password needs to be encrypted otherwise false.
	 *
	 * @return <code>ServiceStatusReport</code> containing the return code and message. On success the payload is a <code>Profile</code>.
	 */
	public ServiceStatusReport registerUser(
	                                        Cookie Cookie,
	                                        Profile profile,
	                                        String irPassword,
	                                        String ugLoginType,
	                                        boolean encryptPwd) {
		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		// invoke the saveProfile service to write the profile to the registry
		ServiceStatusReport svcStatus = saveProfile(
		                                            Cookie,
		                                            profile,
		                                            irPassword,
		                                            ugLoginType,
		                                            encryptPwd);

		// Status types 0 and 801 fall through into the empty default, so both get the payload
		// unmarshalled and every other status is returned as is. Reports built by setErrorReport
		// in this class carry status type -1, 11 or -16, so they never reach the unmarshalling.
		switch (svcStatus.getStatusType()) {
			case 801:
			case 0:
				svcStatus.setPayload((Profile) MarshallingFactory.getInstance().doUnmarshall((String) svcStatus.getPayload()));
			default:
		}
		return svcStatus;
	}

	public ServiceStatusReport registerUser(Cookie Cookie, Profile profile, String irPassword) {
		// The chain is three arguments, then four with useridFormat, then five with encryptPwd
		// false.
		return registerUser(Cookie, profile, irPassword, useridFormat);
	}

	public ServiceStatusReport registerUser(Cookie Cookie, Profile profile, String irPassword, String ugLoginType) {
		return registerUser(Cookie, profile, irPassword, ugLoginType, false);
	}

	/**
	 * This web service saves the address book of a profile.
	 *
	 * @param profileId     identifies the profile; if null, the profile identifier of the address book is used.
	 * @param personData is the address book to be saved.
	 *
	 * @return <code>ServiceStatusReport</code> containing the return code and message.
	 */

	public ServiceStatusReport saveAddressBook(Principal profileId, AddressBook personData) {
		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		// When profileId is null, personData must be non-null. This runs before the try, so an
		// exception here escapes the method.
		Principal principal = profileId;
		if (principal == null) {
			principal = new Principal();
			principal.setProfileID(personData.getProfileIdentifier());
		}

		ServiceStatusReport svcStatus = null;
		try {
			WIWebServices wiWS = (WIWebServices) getActionHandler(2);
			svcStatus = wiWS.saveAddressBook(principal, personData);
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("saveAddressBook", e);
		}
		return svcStatus;
	}

	/**
	 * Saves the profile identified by the given cookie.
	 */
	public ServiceStatusReport saveProfile(Cookie cook, Profile profile, String irPassword, String ugLoginType, boolean encryptPwd) {
		// This wraps the cookie in a Principal and uses the five-argument overload, which leaves
		// the payload as the service sent it.
		return saveProfile(new Principal(cook), profile, irPassword, ugLoginType, encryptPwd);
	}

	/**
	 * This web service creates or updates the profile data, without password encryption.
	 *
	 * @param profileId is a unique identification of the profile instance.
	 * @param profileData is the profile to be saved.
	 *
	 * @return <code>ServiceStatusReport</code> containing the return code and message. On success the payload is a <code>Profile</code>.
	 **/

	public ServiceStatusReport saveProfile(Principal profileId, Profile profileData) {
		// Passing false means the profile's password is saved without encryption.
		return saveProfile(profileId, profileData, false);
	}

	/**
	 * This web service creates or updates the profile data.
	 *
	 * @param profileId is a unique identification of the profile instance.
	 * @param profileData is the profile to be saved.
	 * @param isEncryptPassword is a flag whether to encrypt password or not.
	 *
	 * @return <code>ServiceStatusReport</code> containing the return code and message. On success the payload is a <code>Profile</code>.
	 **/

	public ServiceStatusReport saveProfile(Principal profileId, Profile profileData, boolean isEncryptPassword) {
		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		ServiceStatusReport svcStatus = null;
		try {
			WIWebServices wiWS = (WIWebServices) getActionHandler(2);
			svcStatus = wiWS.saveProfile(profileId, profileData, isEncryptPassword);

			switch (svcStatus.getStatusType()) {
				case 801:
				case 0:
					// The fall-through from 0 and 801 into the empty default unmarshalls the
					// payload for both statuses only.
					svcStatus.setPayload((Profile) MarshallingFactory.getInstance().doUnmarshall((String) svcStatus.getPayload()));
				default:
			}
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("saveProfile", e);
		}
		return svcStatus;
	}

	/**
	 * This service creates or updates the profile data together with the
	 * Identity Repository password. The payload is returned as sent by the service.
	 *
	 * @param profileId is a unique identification of the profile instance.
	 * @param profileData is the profile to be saved.
	 * @param irPassword is the user password in the Identity Repository (IR).
	 * @param ugLoginType is the userid format.
	 * @param encryptPwd true if the profile password needs to be encrypted otherwise false.
	 *
	 * @return <code>ServiceStatusReport</code> containing the return code and message.
	 */

	public ServiceStatusReport saveProfile(
	                                       Principal profileId,
	                                       Profile profileData,
	                                       String irPassword,
	                                       String ugLoginType,
	                                       boolean encryptPwd) {
		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		ServiceStatusReport svcStatus = null;
		try {
			WIWebServices wiWS = (WIWebServices) getActionHandler(2);
			// The payload is left as the service returned it; the registerUser overloads that call
			// this do the unmarshalling.
			svcStatus = wiWS.saveProfile(profileId, profileData, irPassword, ugLoginType, encryptPwd);
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("saveProfile", e);
		}
		return svcStatus;
	}

	/**
	 * Verifies that the userID and password are authenticated.
	 * @param userId identifies the user to be verified.
	 * @param password associated with the userID.
	 *
	 * @return <code>ServiceStatusReport</code> containing the return code and message.
	 **/

	public ServiceStatusReport verifyAuthentication(String userId, String password) {

		ServiceStatusReport svcStatus = null;
		try {
			GSPWebServices gspWS = (GSPWebServices) getActionHandler(0);
			svcStatus = gspWS.verifyAuthentication(userId, password);
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("verifyAuthentication", e);
		}
		return svcStatus;

	}

	/**
	 * This web service saves session data for an application.
	 * @param cookie the session associated with the user.
	 * @param sessionDataContext           is a String specified by the service user to identify the context in which the data is to be saved.
	 * @param sessionDataKey           is a String specified by the service user to identify the data.
	 *
	 * @return <code>ServiceStatusReport</code> containing the return code and message.
	 */

	public ServiceStatusReport writeSessionData(String cookie, String sessionDataContext, String sessionDataKey) {
		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		ServiceStatusReport svcStatus = null;
		try {
			GSPWebServices gspWS = (GSPWebServices) getActionHandler(0);
			svcStatus = gspWS.writeSessionData(cookie, sessionDataContext, sessionDataKey);
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("writeSessionData", e);
		}
		return svcStatus;

	}

	/**
	 * Returns the principal of the profile with the given profile handle.
	 *
	 * @param		ugProfileHandle	The profile handle of the profile to be retrieved
	 * @return <code>ServiceStatusReport</code> containing the return code and message. On success the payload is the unmarshalled principal.
	 */
	public ServiceStatusReport getProfilePrincipal(String ugProfileHandle) {
		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		ServiceStatusReport svcStatus = null;
		String svcPayload;
		try {
			WIWebServices wiWS = (WIWebServices) getActionHandler(2);
			svcStatus = wiWS.getProfilePrincipal(ugProfileHandle);
			switch (svcStatus.getStatusType()) {
				case 0:
				case 801:
					svcPayload = (String) svcStatus.getPayload();
					// The unmarshalled object is stored without a cast, so its type is whatever
					// MarshallingFactory produces for the string.
					svcStatus.setPayload(MarshallingFactory.getInstance().doUnmarshall(svcPayload));
				default: // errors are returned unchanged
			}
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("getProfilePrincipal", e);
		}

		return svcStatus;
	}

	/**
	 * Returns the locale information of the profile.
	 * @param principal is a current principal for the user's profile.
	 * @return <code>ServiceStatusReport</code> containing the return code and message. On success the payload is the unmarshalled profile locale.
	 * */
	public ServiceStatusReport getProfileLocale(Principal principal) {
		// make sure we were properly initialized
		if (!isInitialized()) {
			return setErrorReport(-1, "WICL16010");
		}

		ServiceStatusReport svcStatus = null;
		String svcPayload;
		try {
			WIWebServices wiWS = (WIWebServices) getActionHandler(2);
			svcStatus = wiWS.getProfileLocale(principal);
			switch (svcStatus.getStatusType()) {
				case 0:
				case 801:
					svcPayload = (String) svcStatus.getPayload();
					// As in getProfilePrincipal, the unmarshalled object is stored without a cast.
					svcStatus.setPayload(MarshallingFactory.getInstance().doUnmarshall(svcPayload));
				default: // errors are returned unchanged
			}
		} catch (IllegalArgumentException e) {
			logger.error(e);
			svcStatus = setErrorReport(11, "WIGN00002");
		} catch (WIException e) {
			svcStatus = setErrorReport("getProfileLocale", e);
		}

		return svcStatus;
	}

	/* ------------------------------------------------------------------------
	// Create the appropriate service handler objects if they are not already created
	// (0 = GSP, 1 = IR, 2 = WI); handlerMap caches the instances for the lifetime
	// of the service object
	------------------------------------------------------------------------ */
	private ActionHandler getActionHandler(int service) throws WIException {
		// Handlers are created lazily and cached per service index: 0 builds a GSPWebServices, 1
		// an IRWebServices and 2 a WIWebServices. The casts in the public methods rely on this
		// mapping, so the two must be changed together.
		ActionHandler handler = null;
		try {
			// Integer keys compare by value, so a later call with the same index finds the cached
			// handler even though a new Integer object is built each time.
			Integer serviceKey = new Integer(service);
			if (handlerMap == null)
				handlerMap = new HashMap(3);
			if (handlerMap.containsKey(serviceKey)) {
				handler = ((ActionHandler) handlerMap.get(serviceKey));
			} else {
				switch (service) {
					case 0:
						handler = new GSPWebServices(properties);
						break;
					case 1:
						handler = new IRWebServices(properties);
						break;
					case 2:
						handler = new WIWebServices(properties);
						break;
					// Any index other than 0, 1 or 2 leaves handler null. That null is still
					// stored, so later calls with the same index also get null, now from the
					// cache.
					default:
						logger.error(CLASS_NAME + "getActionHandler - Invalid handler");
				}
				// Only a handler whose construction returns normally reaches this put. A
				// constructor that throws leaves no entry, so the next call tries to build it
				// again.
				handlerMap.put(serviceKey, handler);
			}
		} catch (Throwable t) {
			// A WIException from a handler constructor is rethrown unchanged. Anything else,
			// including runtime errors, is wrapped as WICL16015 with a handler name such as
			// "IR_HANDLER" as its parameter.
			if (t instanceof WIException) {
				throw (WIException) t;
			} else {
				throw new WIException(
				                      CLASS_NAME + "getActionHandler",
				                      "WICL16015",
				                      new Object[] { (service == 0 ? "GSP_HANDLER" :
				                                      (service == 1 ? "IR_HANDLER" :
				                                       (service == 2 ? "WI_HANDLER" :
				                                        "UNKNOWN_HANDLER")))},
				                      t);
			}
		}
		return handler;
	}

	/**
	 * @return the userid format used when none is given explicitly.
	 */
	public String getUseridFormat() {
		// The registration overloads that take no userid format read this value at call time.
		return useridFormat;
	}

	/**
	 * @param userIdFormat the userid format used when none is given explicitly; it is not validated.
	 */
	public void setUseridFormat(String userIdFormat) {
		// The value is stored as given, and null is accepted.
		this.useridFormat = userIdFormat;
	}

	//-----------------------------------------------------------------------------------------------------

}

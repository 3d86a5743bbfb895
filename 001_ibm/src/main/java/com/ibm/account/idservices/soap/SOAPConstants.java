package com.ibm.account.idservices.soap;

/**
 * WISE Services (wised)
 *
 * <p><b>Constants used for SOAP paramaterization</b></p>
 *
 *<p>
 */
public class SOAPConstants {

	/* Constant key for retriving userID format from setup. */
	public static final String USERID_FORMAT = "useridFormat";

	public static final String BASE_PROFILE_CHANGED = "baseprofilechanged";
	public static final String IR_DATA_MODIFIED = "irdatamodified";
	public static final String PERMISSION_CHANGED = "permissionchanged";
	public static final String PERSONALIZATION_CHANGED = "personalizationchanged";
	public static final String CONTAINS_PERSONAL = "containspersonal";
	public static final String CUSTOM_CHANGED = "customchanged";
	public static final String MARKETING_SCOPE = "marketingscope";
	public static final String COOKIE_ACTION = "cookieaction";
	public static final String NEW_REGISTRATION = "newreg";
	/**
	 * Read from the handler properties as the client version and also sent as the SOAP header name
	 * that carries it, so renaming it changes both the configuration key and the header.
	 */
	public static final String CLIENT_VERSION_KEY = "request-version";
	public static final String USERID_FORMAT_VALUE_EMAIL = "email";
	public static final String USERID_FORMAT_VALUE_ABSTRACT = "abstract";

	/* constants not to be instantiated */
	private SOAPConstants() { }
}

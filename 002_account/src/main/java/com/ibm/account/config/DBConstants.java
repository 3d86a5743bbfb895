package com.ibm.account.config;

/**
 * This is a class of constants that represent database constants that
 * are defined to the IDM database.
 *
 */
public class DBConstants {

    /** The IDM interest source */
    public static final String INTEREST_SOURCE = "C";
    
    /** IDM CCP Interest Type */
    public static final String INTEREST_TYPE = "CCP_CONTACT_INTEREST_AREA";
    
    /** IDM Negative Interest */
    public static final String NEGATIVE_INTEREST = "N";
    
    /** IDM Message Type */
    public static final String CONTENT_TYPE = "IBM_MESSAGE_TYPE";
    
    /** IDM Job Function */
    public static final String JOB_FUNCTION = "IBM_JOB_FUNCTION";
    
    /** IDM Buying Authority */
    public static final String BUYING_AUTHORITY = "IBM_CONTACT_INTEREST_AUTH";
    
    /** Suppression permission type */
    public static final String SUPPRESS_TYPE = "SUPPRESSION_PERMISSION";
    
    /** Customer requested suppression */
    public static final String SUPPRESS_REASON = "CR";
    
    /** Customer requested suppression */
    public static final String SUPPRESS_SOURCE = "C";
    
    /** Email medium */
    public static final String SUPPRESS_MEDIUM = "E";
    
    /** Residential address type */
    public static final String HOME_ADDR_TYPE = "RES";
    
    /** Work address type */
    public static final String WORK_ADDR_TYPE = "CMA";
    
    /** Application id for a GECS user */
    public static final String APP_ID_GECS = "GECS";

	/**
	 * Prevent instantiation.
	 */
	private DBConstants() {
	}

}

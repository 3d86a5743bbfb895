package com.ibm.account.idservices.profile;

/**
 * A class containing several DB text static constants
 * 
 *
 */
public class DBConstants {
	
	/**
	 * INTEREST_SOURCE and SUPPRESS_SOURCE hold the same text but are separate constants. Changing
	 * one does not change the other.
	 */
	public static final String INTEREST_SOURCE = "C";
	public static final String INTEREST_TYPE = "CCP_CONTACT_INTEREST_AREA";
	public static final String NEGATIVE_INTEREST = "N";
	
	public static final String CONTENT_TYPE = "IBM_MESSAGE_TYPE";
	public static final String JOB_FUNCTION = "IBM_JOB_FUNCTION";
	
	public static final String BUYING_AUTHORITY = "IBM_CONTACT_INTEREST_AUTH";
	
	/**
	 * The four suppression constants are defined as a set. Keep them consistent when any one of
	 * them changes.
	 */
	public static final String SUPPRESS_TYPE = "SUPPRESSION_PERMISSION";
	public static final String SUPPRESS_REASON = "CR";
	public static final String SUPPRESS_SOURCE = "C";
	public static final String SUPPRESS_MEDIUM = "E";
	
	public static final String HOME_ADDR_TYPE = "RES";
	public static final String WORK_ADDR_TYPE = "CMA";
	
	public static final String APP_ID_GECS = "GECS";
	
	/**
	 * Private constructor ensures no instantiation
	 * Make the constructor inaccessible to other objects
	 */	
	private DBConstants() {	}	
}

package com.ibm.account.idservices.common.profile;

import java.io.Serializable;

/**
 * The ApplicationGroup class is used to uniquely identify groups of applications.
 * Application groups are collections of associated applications.
 * To add to the set of Application Groups, do the following: 
 * Define the new group with a public static final identifier in this class
 * Add the new group to GROUP_NAMES and to supportedGroups
 * increment GROUP_COUNT.
 */
public final class ApplicationGroup implements Serializable {
	
	/** Application group for general web applications */
	public static final ApplicationGroup WEB = new ApplicationGroup(0);
	/** Application group for eSupport */
	public static final ApplicationGroup ESUPPORT = new ApplicationGroup(1);
	/** Application group for eSupport subscriptions */
	public static final ApplicationGroup ESUBSCRIPTIONS = new ApplicationGroup(2);
    /** Application group for eCampaign */
    public static final ApplicationGroup ECAMPAIGN = new ApplicationGroup(3);
    
	/** The number of supported application groups. If a new group is added
	    increment this value to ensure all methods of this class still work properly */
	public static final int GROUP_COUNT = 4;
	
    /** Text names for each of the groups */
	private static final String[] GROUP_NAMES = 
               new String[] { "WEB", "ESUPPORT", "ESUBSCRIPTIONS" , "ECAMPAIGN"}; 
    
    /** Array used to convert from an int value to an ApplicationGroup object */
	private static final ApplicationGroup[] supportedGroups = 
               new ApplicationGroup[] { 
                       WEB, 
                       ESUPPORT,
                       ESUBSCRIPTIONS , 
                       ECAMPAIGN};
	/** the numeric identifier for this application group */
	private int name;
	
	static final long serialVersionUID = 8662257336480614894L;

	/** 
	 * Creates an application group object. With a name of the integer.  The
	 * constructor is private to ensure objects may only be created from defined
	 * application groups.
	 * @param name Numeric name of this group
	 */
	private ApplicationGroup( int name ) {
		// name doubles as the index into GROUP_NAMES and supportedGroups. The constants' values
		// must therefore run from 0 to GROUP_COUNT-1, in the same order as both arrays.
		this.name = name;
	}
    
    /**
     * Returns the string name of the application group.
     * 
     * @param code an ApplicationGroup object
     * @return String value representing the application group object.
     *         If null is passed in null is returned.
     */
    public static String asText( ApplicationGroup code ) {
    	if ( code == null ) return null;
        
		// This relies on intValue being a valid index; the constants above use 0 to 3.
		return GROUP_NAMES[ code.intValue() ];
    }
	
	/**
	 * Returns the integer value of the application name
	 */
	public int intValue() {
		return name;
	}
    
	/**
	 * Convert an integer value into an ApplicationGroup object.
	 * @param value the integer value to convert into an ApplicationGroup.
	 * @return An ApplicationGroup object for the integer value passed in
	 *         or null if a group does not exist for the integer specified.
	 */
	public static ApplicationGroup toApplicationGroup(int value) {	
		// The bounds check turns out-of-range input such as 4 or -1 into null instead of an
		// ArrayIndexOutOfBoundsException.
		if (value < 0 || value >= GROUP_COUNT) {
            return null;
		}
        // supportedGroups holds the constants only because it is declared after them. Static
        // fields initialize in textual order, so moving it above them would leave nulls here.
        return supportedGroups[value];
	}
    
	/**
	 * Convert an application group name (as defined by GROUP_NAMES) into an 
     * ApplicationGroup object.
     * @param value the string representation of the ApplicationGroup to retrieve.
     * @return An ApplicationGroup object having the name passed in or null if 
     *         one doesn't exist.
	 */
	public static ApplicationGroup toApplicationGroup(String value) {
    	if ( value == null ) return null;
        
		for (int i=0; i < GROUP_COUNT; i++) {
			// This is an exact, case-sensitive match, so "web" returns null.
			if ( GROUP_NAMES[i].equals(value) ) {
				return supportedGroups[i];
			}
		}
    		
		return null;
	}
}

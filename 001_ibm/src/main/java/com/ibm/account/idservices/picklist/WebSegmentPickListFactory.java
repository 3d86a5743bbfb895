package com.ibm.account.idservices.picklist;

/**
 * Factory to create the Web Segment pick list.  Every request
 * for the pick list will return the same instance
 *
 */

public class WebSegmentPickListFactory extends PickListFactory {
	/**
	 * The instance of the own class
	 */
	private final static WebSegmentPickListFactory instance = 
		new WebSegmentPickListFactory();
				 
	
	/**
	 * The constructor 
	 */
	private WebSegmentPickListFactory() {
		// The constructor is private, so getInstance is the only way to obtain this factory.
		// StatePickListFactory, unlike this one, allows subclasses.
		super("CCP_WEB_SEG_CLASS");
	}

	
	/**
	 * Return the factory for this pick list
	 * 
	 * @return the factory instance
	 */
	public static final WebSegmentPickListFactory getInstance() {
		return instance;
	}
}

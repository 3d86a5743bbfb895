package com.ibm.account.idservices.picklist;

public class InterestsPickListFactory extends PickListFactory {
	// Singleton instance of this class.
	private static final InterestsPickListFactory _instance = new InterestsPickListFactory();
	
/**
 * InterestsPickListFactory() - Create a new instance of this class. Constructor is private since this class is a 
 * a singleton.
 */
	private InterestsPickListFactory() {
		// Eager singleton. CCP_CONTACT_INTERESTS has no parent type in ParentPickListPersister.
		super("CCP_CONTACT_INTERESTS");
	}
	
/**
 * getInstance() - Returns the current instance of this class.
 * 
 */  
	public static final InterestsPickListFactory getInstance()
	{
		return _instance;
	}
}

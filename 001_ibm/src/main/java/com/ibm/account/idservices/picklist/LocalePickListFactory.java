package com.ibm.account.idservices.picklist;

public class LocalePickListFactory extends PickListFactory {
	// Singleton instance of this class.
	private static final LocalePickListFactory _instance = new LocalePickListFactory();
	
/**
 * LocalePickListFactory() - Create a new instance of this class. Constructor is private since this class is a 
 * a singleton.
 */
	private LocalePickListFactory() {
		// Eager singleton. CCP_LOCALE has no parent type in ParentPickListPersister.
		super("CCP_LOCALE");
	}
	
/**
 * getInstance() - Returns the current instance of this class.
 * 
 */  
	public static final LocalePickListFactory getInstance()
	{
		return _instance;
	}
}

package com.ibm.account.idservices.picklist;

/**
 * Class definition for Content Preferences Pick List.
 */
public class ContentPreferencesPickListFactory extends PickListFactory
{
    // Singleton instance of this class.
    private static final ContentPreferencesPickListFactory _instance = new ContentPreferencesPickListFactory();
	
/**
 * ContentPreferencesPickListFactory() - class constructor
 * 
 */
	
	private ContentPreferencesPickListFactory()
	{
		// Eager singleton built at class load. IBM_MESSAGE_TYPE has no parent type in
		// ParentPickListPersister.
		super("IBM_MESSAGE_TYPE");
	}
	
/**
 * getInstance() - Returns the current instance of this class.
 * 
 */
    public static final ContentPreferencesPickListFactory getInstance()
    {
        return _instance;
    }
}

package com.ibm.account.idservices.picklist;

public class LanguagePickListFactory extends PickListFactory
{
    // Singleton instance of this class.
    private static final LanguagePickListFactory _instance = new LanguagePickListFactory();
	
/**
 * LanguagePickListFactory() - Create a new instance.
 * 
 */
	
	private LanguagePickListFactory()
	{
		// LANG_CD names the picklist; it has no parent type in ParentPickListPersister.
		super("LANG_CD");
	}
	
/**
 * getInstance() - Returns the current instance of this class.
 * 
 */
    public static final LanguagePickListFactory getInstance()
    {
        return _instance;
    }
    
}

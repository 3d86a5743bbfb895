package com.ibm.account.idservices.picklist;

/**  A factory for generating Country PickLists.
 *
 */
public class CountryPickListFactory extends PickListFactory
{
    // Singleton instance of this class.
    private static final CountryPickListFactory _instance = new CountryPickListFactory();
	
/**
 * CountryPickListFactory() - Create a new instance.
 * 
 */
	
	private CountryPickListFactory()
	{
		// COUNTRY is the parent type of STATE_ABBREV in ParentPickListPersister.
		super("COUNTRY");
	}
	
/**
 * getInstance() - Returns the current instance of this class.
 * 
 */
    public static final CountryPickListFactory getInstance()
    {
        return _instance;
    }
    
}

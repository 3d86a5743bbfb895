package com.ibm.account.idservices.picklist;

public class CurrencyPickListFactory extends PickListFactory
{
	  // Singleton instance of this class.
    private static final CurrencyPickListFactory _instance = new CurrencyPickListFactory();
	
/**
 * CurrencyPickListFactory() - Create a new instance.
 * 
 */
	private CurrencyPickListFactory()
	{
		// CURCY_CD names the picklist; it has no parent type in ParentPickListPersister.
		super("CURCY_CD");
	}
	
/**
 * getInstance() - Returns the current instance of this class.
 * 
 */
    public static final CurrencyPickListFactory getInstance()
    {
        return _instance;
    }
}

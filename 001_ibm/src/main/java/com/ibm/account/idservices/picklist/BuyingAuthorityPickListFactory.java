package com.ibm.account.idservices.picklist;

/**
 * Factory for generating values for Buying Authority pick list.
 */
public class BuyingAuthorityPickListFactory extends PickListFactory
{
    // Singleton instance of this class.
    private static final BuyingAuthorityPickListFactory _instance = new BuyingAuthorityPickListFactory();
    
	/**
	 * BuyingAuthorityPickListFactory - Create a new buying authority pick list factory. Constructor is private since
     * this class is a singleton. 
	 */
    private BuyingAuthorityPickListFactory()
    {
        // Eager singleton built at class load. IBM_CONTACT_INTEREST_AUTH names the picklist and
        // has no parent type in ParentPickListPersister.
        super("IBM_CONTACT_INTEREST_AUTH");
    }

	/**
	 * getInstance() - Returns the current instance of this class.
	 */    
    public static final BuyingAuthorityPickListFactory getInstance()
    {
        return _instance;
    }
}

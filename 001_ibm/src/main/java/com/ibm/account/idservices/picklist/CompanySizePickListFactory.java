package com.ibm.account.idservices.picklist;

public class CompanySizePickListFactory extends PickListFactory
{
    // Singleton instance of this class.
    private static final CompanySizePickListFactory _instance = new CompanySizePickListFactory();
    
/**
 * CompanySizePickListFactory() - Create a new instance of a company size picklist factory. Constructor is private
 * since this class is a singleton.
 */
    private CompanySizePickListFactory()
    {
        // Eager singleton built at class load. CCP_COMPANY_SIZE names the picklist and has no
        // parent type in ParentPickListPersister.
        super("CCP_COMPANY_SIZE");
    }
    
/**
 * getInstance() - Returns the current instance of this class.
 * 
 */
    public static final CompanySizePickListFactory getInstance()
    {
        return _instance;
    }
    
}

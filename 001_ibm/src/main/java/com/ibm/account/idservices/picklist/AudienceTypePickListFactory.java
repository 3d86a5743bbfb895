package com.ibm.account.idservices.picklist;

/**
 * Factory for creating audence type picklists. 
 */
public class AudienceTypePickListFactory extends PickListFactory
{
    // Singleton instance of this class.
    private static final AudienceTypePickListFactory _instance = new AudienceTypePickListFactory();
    
/**
 * AudienceTypePickListFactory - Create a new instance of this class. Constructor is private since this class is a 
 * a singleton.
 */
    private AudienceTypePickListFactory()
    {
        // Eager singleton built at class load. CCP_AUDIENCE_TYPE names the picklist and has no
        // parent type in ParentPickListPersister.
        super("CCP_AUDIENCE_TYPE");
    }

/**
 * getInstance() - Returns the current instance of this class.
 * 
 */    
    public static final AudienceTypePickListFactory getInstance()
    {
        return _instance;
    }
    
}

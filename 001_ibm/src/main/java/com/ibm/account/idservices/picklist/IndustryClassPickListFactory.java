package com.ibm.account.idservices.picklist;

/**
 * Class to return a picklist for industry class.
 */

public class IndustryClassPickListFactory extends PickListFactory {
	
    private static final IndustryClassPickListFactory _instance = new IndustryClassPickListFactory();
        
/**
 * IndustryClassPickListFactory() - Create a new instance of this class. Constructor is private since this class is a 
 * a singleton.
 */
    private IndustryClassPickListFactory() 
    {
        // IBM_INDUSTRY_CLS sits between IBM_INDUSTRY, its parent, and IBM_ISIC_CD, its child, in
        // ParentPickListPersister.
        super("IBM_INDUSTRY_CLS");
    }

/**
 * getInstance() - Returns the current instance of this class.
 * 
 */  
    public static final IndustryClassPickListFactory getInstance()
    {
        return _instance;
    }
}

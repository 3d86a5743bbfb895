package com.ibm.account.idservices.picklist;

/**
 * Class to return a picklist for industry.
 */

public class IndustryPickListFactory extends PickListFactory {
	
    private static final IndustryPickListFactory _instance = new IndustryPickListFactory();
        
/**
 * IndustryPickListFactory() - Create a new instance of this class. Constructor is private since this class is a 
 * a singleton.
 */
    private IndustryPickListFactory()
    {
        // IBM_INDUSTRY is a child of IBM_SECTOR and the parent of IBM_INDUSTRY_CLS in
        // ParentPickListPersister.
        super("IBM_INDUSTRY");
    }

/**
 * getInstance() - Returns the current instance of this class.
 * 
 */  
    public static final IndustryPickListFactory getInstance()
    {
        return _instance;
    }
}

package com.ibm.account.idservices.picklist;

public class CompanyIndustryPickListFactory extends PickListFactory
{
    // Singleton instance of this class.
	 private static final CompanyIndustryPickListFactory _instance = new CompanyIndustryPickListFactory();
    
/**
 * CompanyIndustryPickListFactory() - Create a new instance of a company industry picklist factory. Constructor is
 * private since this class is a singleton.
 */
	 private CompanyIndustryPickListFactory()
    {
        // IBM_ISIC_CD is persisted as a child of IBM_INDUSTRY_CLS, so its entries carry a parent
        // name.
        super("IBM_ISIC_CD");
    }
	 
/**
 * getInstance() - Returns the current instance of this class.
 * 
 */
    public static final CompanyIndustryPickListFactory getInstance()
    {
    	return _instance;
    }
}

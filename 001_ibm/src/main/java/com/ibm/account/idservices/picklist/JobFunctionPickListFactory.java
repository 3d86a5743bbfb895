package com.ibm.account.idservices.picklist;

/**
 * Class to return a picklist for Job Functions.
 */

public class JobFunctionPickListFactory extends PickListFactory {
	
    private static final JobFunctionPickListFactory _instance = new JobFunctionPickListFactory();
        
/**
 * JobFunctionPickListFactory() - Create a new instance of this class. Constructor is private since this class is a 
 * a singleton.
 */
    private JobFunctionPickListFactory()
    {
        // Eager singleton built at class load. IBM_JOB_FUNCTION has no parent type in
        // ParentPickListPersister.
        super("IBM_JOB_FUNCTION");
    }

/**
 * getInstance() - Returns the current instance of this class.
 * 
 */  
    public static final JobFunctionPickListFactory getInstance()
    {
        return _instance;
    }
}

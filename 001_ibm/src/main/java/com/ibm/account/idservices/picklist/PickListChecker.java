/*
 * A singleton that checks whether a value belongs to one of several pick lists, each chosen by an
 * int code. entryExists turns the code into the matching factory's list and asks it whether the
 * value exists, but only when the profile validation level is 2 or more. initialize fetches every
 * factory's list once, under a lock, so the lists are loaded before lookups begin.
 */
package com.ibm.account.idservices.picklist;

import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.validation.WIException;

import org.apache.log4j.Logger;

public class PickListChecker  {

	/**
	 * Codes passed as pickListType; each handled code maps to one factory in entryExists, and any
	 * unhandled code gives false at validation level 2 or above.
	 */
	public static final int AUDIENCE_TYPE = 0;
	public static final int BUYING_AUTHORITY = 1;
	public static final int COMPANY_INDUSTRY = 2;
	public static final int COMPANY_SIZE = 3;
	public static final int CONTENT_PREFERENCES = 4;
	public static final int COUNTRY = 5;
	public static final int CURRENCY = 6;
	public static final int INTEREST_AREAS = 7;
	public static final int JOB_FUNCTION = 8;
	public static final int LANGUAGE = 9;
	public static final int LOCALE = 10;
	public static final int STATE_PROVINCE = 12;
	public static final int WEB_SEGMENT_CLASSIFICATION = 13;
	public static final int INDUSTRY_CLASS = 14;
	public static final int INDUSTRY = 15;
	public static final int INDUSTRY_SECTOR = 16;

	private Logger logger;
	/**
	 * Guards the preload so it runs only once; it is read and written only inside the synchronized
	 * initialize.
	 */
	private boolean initialized = false;
	
	/**
	 * Created eagerly when the class loads, and the constructor asks IDSEnvironment for its
	 * logger, so the environment must be usable at that point.
	 */
	private static final PickListChecker INSTANCE = new PickListChecker();

	private PickListChecker()
	{
		this.logger = IDSEnvironment.getInstance().getLogger();
	}
	
	/**
	 * 
	 * @param pickListType - type of pick list 
	 * @param value - attribute's value to check for existence in pick list 
	 * @return true if entry exists, false otherwise
	 */
    public boolean entryExists(int pickListType, String value) throws WIException 
    {
		// This check comes before the level test, so a null or empty value is false at every
		// level: "" at level 0 gives false, while "X" at level 0 gives true.
		if (value == null || value.length() == 0)
		{
			return false;
		}
		
		// below validation level 2 every value is accepted
		if ( IDSEnvironment.getInstance().getValidateProfile() < 2 ) 
		{
			return true;
		}
		else
		{
			// Each case gets the factory's list and delegates to its exists method; whatever
			// getPickList throws reaches the caller as declared.
			switch(pickListType){
			  	case (AUDIENCE_TYPE): 
			  		return AudienceTypePickListFactory.getInstance().getPickList().exists(value); 
			  		
			  	case (BUYING_AUTHORITY):
			  		return BuyingAuthorityPickListFactory.getInstance().getPickList().exists(value);
			  		
			  	case (COMPANY_INDUSTRY):
			  		return CompanyIndustryPickListFactory.getInstance().getPickList().exists(value);
			  		
			  	case (COMPANY_SIZE):
			  		return CompanySizePickListFactory.getInstance().getPickList().exists(value);
			  		
		 	  	case (CONTENT_PREFERENCES): 
			  		return ContentPreferencesPickListFactory.getInstance().getPickList().exists(value);
			  		
			    case (COUNTRY):
			    	return CountryPickListFactory.getInstance().getPickList().exists(value);
			    	
			  	case (CURRENCY): 
			  		return CurrencyPickListFactory.getInstance().getPickList().exists(value);
			  		
		 	  	case (INTEREST_AREAS): 
			  		// Any non-empty value passes for this code, with no list consulted.
			  		return true;
			  		
		 	  	case (JOB_FUNCTION): 
			  		return JobFunctionPickListFactory.getInstance().getPickList().exists(value);
			  		
		 	  	case (LANGUAGE): 
			  		return LanguagePickListFactory.getInstance().getPickList().exists(value);
			  		
		 	  	case (LOCALE): 
			  		return LocalePickListFactory.getInstance().getPickList().exists(value);
			  		
		 	  	case (STATE_PROVINCE): 
		 	  		return StatePickListFactory.getInstance().getPickList().exists(value);
		 	  		
		 	  	case (WEB_SEGMENT_CLASSIFICATION): 
			  		return WebSegmentPickListFactory.getInstance().getPickList().exists(value);
			  		
		 	  	case (INDUSTRY_CLASS):
		 	  		return IndustryClassPickListFactory.getInstance().getPickList().exists(value);
		 	  	
		 	  	case (INDUSTRY):
		 	  		return IndustryPickListFactory.getInstance().getPickList().exists(value);
		 	  	
		 	  	case (INDUSTRY_SECTOR):
		 	  		return IndustrySectorPickListFactory.getInstance().getPickList().exists(value);
		 	  		
		 	  	// Codes with no case, such as 11 or 17, are rejected.
		 	  	default:
		 	  		return false;
				}
		 	  }
		   }
	 
	/**
	 * getInstance
	 * 
	 * Delivers a singleton instance of a PickListChecker.  Never return null.
	 * 
	 * @return PickListChecker
	 */
    public static PickListChecker getInstance()
    {
    	return INSTANCE;
    }
    
    /**
     * Synchronized so concurrent callers cannot both run the preload; if one getPickList throws,
     * the flag stays false and a later call retries every load from the start.
     */
    public synchronized void initialize() throws WIException{
	    if(!initialized){
    		// preload every pick list once
			LocalePickListFactory.getInstance().getPickList();
		    AudienceTypePickListFactory.getInstance().getPickList();
		    BuyingAuthorityPickListFactory.getInstance().getPickList();
		    CompanyIndustryPickListFactory.getInstance().getPickList();
		    CompanySizePickListFactory.getInstance().getPickList();
	    	IndustryPickListFactory.getInstance().getPickList();
	    	IndustryClassPickListFactory.getInstance().getPickList();
	    	IndustrySectorPickListFactory.getInstance().getPickList();
		    InterestsPickListFactory.getInstance().getPickList();
		    ContentPreferencesPickListFactory.getInstance().getPickList();
		    CountryPickListFactory.getInstance().getPickList();
		    CurrencyPickListFactory.getInstance().getPickList();
		    JobFunctionPickListFactory.getInstance().getPickList();
		    LanguagePickListFactory.getInstance().getPickList();
		    StatePickListFactory.getInstance().getPickList();
		    WebSegmentPickListFactory.getInstance().getPickList();
	    }
	    // Reached only when every load returned, so only a fully successful first call marks the
	    // checker as initialized.
	    initialized = true;
	    
    }
    
}

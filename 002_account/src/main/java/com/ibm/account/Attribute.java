package com.ibm.account;

import java.io.Serializable;

/**
 * Attribute is a super class for all data types populated in an account.
 * An attribute has a name. All attributes are derived from this class,
 * each of which has a value of their own. <BR>
 *
 */
public abstract class Attribute implements Serializable
{
	/**
	 * Serialized forms of every subclass carry this value; changing it makes instances written
	 * earlier fail to deserialize with an InvalidClassException.
	 */
	static final long serialVersionUID = -3972570293756259021L;
    /**
     * This constant String indicates an attribute identifier for a profile's Id.
     */
    public static final String PROFILE_ID                    = "PROFILEID";
    /**
     * This constant String indicates an attribute identifier for a profile's 
     * password.
     */
    public static final String PASSWORD                      = "PASSWORD";
    /**
     * This constant String indicates an attribute identifier for a profile's 
     * greeting name.
     */
    public static final String GREETING_NAME                 = "GREETINGNAME";
    /**
     * This constant String indicates an attribute identifier for a profile's 
     * alias Id.
     */
    public static final String ALIAS_ID                      = "ALIASID";
    /**
     * This constant String indicates an attribute identifier for a profile's 
     * email format.
     */
    public static final String EMAIL_FMT_CD                  = "EMAILFORMAT";
    /**
     * This constant String indicates an attribute identifier for a profile's 
     * country of residence.
     */
    public static final String COUNTRY_OF_RESDNC_CD          = "COUNTRYOFRESIDENCE";
    /**
     * This constant String indicates an attribute identifier for a profile's 
     * country of origin.
     */
    public static final String COUNTRY_OF_ORIGIN_CD          = "COUNTRYOFORIGIN";
    /**
     * This constant String indicates an attribute identifier for a profile's 
     * home page country-language.
     */
    public static final String HOME_PAGE_CNTRY_LANG_CD       = "HOMEPAGECOUNTRYLANG";
    /**
     * This constant String indicates an attribute identifier for a profile's 
     * challenge question.
     */
    public static final String CHALLENGE_QUEST               = "CHALLENGEQUESTION";
    /**
     * This constant String indicates an attribute identifier for a profile's 
     * challence answer.
     */
    public static final String CHALLENGE_ANSWER              = "CHALLENGEANSWER";
    /**
     * This constant String indicates an attribute identifier for a profile's 
     * preferred currency code.
     */
    public static final String PREF_CURCY_CD                 = "PREFERREDCURRENCY";
    /**
     * This constant String indicates an attribute identifier for a profile's 
     * IBM registration flag.
     */
    public static final String IBM_REGSTRN_FLG               = "IBMREGISTRATIONFLAG";
    /**
     * This constant String indicates an attribute identifier for a profile's 
     * IBM registration timestamp.
     */
    public static final String IBM_REGSTRN_TS                = "IBMREGISTRATIONTIMESTAMP";
    /**
     * This constant String indicates an attribute identifier for a profile's 
     * IBM registration Id.
     */
    public static final String IBM_REGSTRN_ID                = "IBMREGISTRATIONID";
    /**
     * This constant String indicates an attribute identifier for a profile's 
     * implicit personalization flag.
     */
    public static final String IMPLICIT_PERSONALIZATION      = "IMPLICITPERSONALIZATION";
    /**
     * This constant String indicates an attribute identifier for a profile's 
     * permission personalization flag.
     */
    public static final String PERM_PERSONLIZE_FLAG          = "USERPERSONALIZATIONFLAG";
    /**
     * This constant String indicates an attribute identifier for a profile's 
     * user Id format.
     */
    public static final String USER_ID_FMT                   = "USERIDFORMAT";
    /**
     * This constant String indicates an attribute identifier for a profile's 
     * IBM permission registration Id.
     */
    public static final String IBM_PERM_REGSTRN_ID           = "IBMPERMREGISTRATIONID";
    /**
     * This constant String indicates an attribute identifier for a profile's 
     * primary site role.
     */
    public static final String PRI_SITE_ROLE_CD              = "PRIMARYSITEROLE";
    /**
     * This constant String indicates an attribute identifier for a profile's 
     * secondary site role.
     */
    public static final String SEC_SITE_ROLE_CD              = "SECONDARYSITEROLE";
    /**
     * This constant String indicates an attribute identifier for a profile's 
     * personal relationship.
     */
    public static final String PERSONAL_REL_CD               = "PERSONALRELATIONSHIP";
    /**
     * This constant String indicates an attribute identifier for a profile's 
     * buying authority.
     */
    public static final String BUYING_AUTH_CD                = "BUYINGAUTHORITY";        
    /**
     * This constant String indicates an attribute identifier for a profile's 
     * primary job function code.
     */
    public static final String PRI_JOB_FUNCTION_CD           = "PRIMARYJOBFUNCTION";
    /**
     * This constant String indicates an attribute identifier for a profile's 
     * organization Id.
     */
    public static final String PERSON_ORG_ID                 = "ORGANIZATIONID";
    /**
     * This constant String indicates an attribute identifier for a profile's 
     * primary industry code.
     */
    public static final String PRI_INDUST_CD                 = "PRIMARYINDUSTRY";
    /**
     * This constant String indicates an attribute identifier for a profile's 
     * primary industry class.
     */
    public static final String PRI_INDUST_CLS_CD             = "PRIMARYINDUSTRYCLASS";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's first name.
     */
    public static final String FIRST_NAME                    = "FIRSTNAME";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's middle name.
     */
    public static final String MIDDLE_NAME                   = "MIDDLENAME";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's last name.
     */
    public static final String LAST_NAME                     = "LASTNAME";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's salutation code.
     */
    public static final String SALUTATION_CD                 = "SALUTATION";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's name suffix.
     */
    public static final String NAME_SUFFIX                   = "NAMESUFFIX";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's job title.
     */
    public static final String JOB_TITLE                     = "JOBTITLE";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's email.
     */
    public static final String EMAIL_ADDR                    = "EMAILADDRESS";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's email validity flag.
     */
    public static final String EMAIL_VALID_FLG               = "EMAILADDRESSVALID";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's department name.
     */
    public static final String DEPT_NAME                     = "DEPARTMENTNAME";
    /**
     * This constant String indicates an attribute identifier for an 
     * address book.
     */
    public static final String ADDRESS_BOOK                  = "ADDRESSBOOK";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry in address book.
     */
    public static final String ADDRESS_BOOK_ENTRY            = "ADDRESSBOOKENTRY";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's label in address book.
     */
    public static final String ADDR_LABEL                    = "ADDRESSLABEL";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's salutation in address book.
     */
    public static final String ADDR_SALUTATION               = "ADDRESSSALUTATION";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's first name in address book.
     */
    public static final String ADDR_FIRST_NAME               = "ADDRESSFIRSTNAME";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's middle name in address book.
     */
    public static final String ADDR_MIDDLE_NAME              = "ADDRESSMIDDLENAME";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's last name in address book.
     */
    public static final String ADDR_LAST_NAME                = "ADDRESSLASTNAME";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's name suffix in address book.
     */
    public static final String ADDR_NAME_SUFFIX              = "ADDRESSNAMESUFFIX";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's job title in address book.
     */
    public static final String ADDR_JOB_TITLE                = "ADDRESSJOBTITLE";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's organization name in address book.
     */
    public static final String ADDR_ORG_NAME                 = "ADDRESSORGANIZATIONNAME";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's mail stop code in address book.
     */
    public static final String MAIL_STOP                     = "MAILSTOP";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's address line 1 in address book.
     */
    public static final String ADDR_LINE_1                   = "ADDRESSLINE1";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's address line 2 in address book.
     */
    public static final String ADDR_LINE_2                   = "ADDRESSLINE2";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's address line 3 in address book.
     */
    public static final String ADDR_LINE_3                   = "ADDRESSLINE3";
    /**
     * This constant String indicates an attribute identifier for an
     * entry's city in address book.
     */
    public static final String CITY                          = "CITY";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's county in address book.
     */
    public static final String COUNTY                        = "COUNTY";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's state_province cd in address book.
     */
    public static final String STATE_PROVINCE_ID             = "STATEPROVINCE";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's state_province name in address book.
     */
    public static final String STATE_PROVINCE_NAME           = "STATEPROVINCENAME";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's country cd in address book.
     */
    public static final String COUNTRY_CD                    = "COUNTRY";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's postal code in address book.
     */
    public static final String POSTAL_CODE                   = "POSTALCODE";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's email address in address book.
     */
    public static final String ADDR_EMAIL_ADDR               = "ADDRESSEMAILADDRESS";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's email address validity in address book.
     */
    public static final String ADDR_EMAIL_ADDR_VALID         = "ADDRESSEMAILADDRESSVALID";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's daytime phone no in address book.
     */
    public static final String DAYTIME_PHN_NO                = "DAYTIMEPHONE";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's daytime phone no extension in address book.
     */
    public static final String DAYTIME_PHN_NO_EXT            = "DAYTIMEPHONEEXT";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's evening phone no in address book.
     */
    public static final String EVENING_PHN_NO                = "EVENINGPHONE";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's daytime fax in address book.
     */
    public static final String DAYTIME_FAX_NO                = "DAYTIMEFAX";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's cell phone no in address book.
     */
    public static final String CELL_PHN_NO                   = "CELLULARPHONE";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's pager phone no in address book.
     */
    public static final String PAGER_PHN_NO                  = "PAGERPHONE";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's pager PIN in address book.
     */
    public static final String PAGER_PIN                     = "PAGERPIN";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's department name in address book.
     */
    public static final String ADDR_DEPT_NAME                = "ADDRESSDEPARTMENTNAME";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's primary address flag in address book.
     */
    public static final String PRI_ADDR_FLAG                 = "PRIMARYADDRESSFLAG";
    /**
     * This constant String indicates an attribute identifier for a 
     * list of address usage code in address book.
     */
    public static final String ADDR_USAGE_LIST               = "ADDRESSUSAGELIST";
    /**
     * This constant String indicates an attribute identifier for an 
     * entry's address usage code in address book.
     */
    public static final String ADDR_USAGE_CD                 = "ADDRESSUSAGE";
    /**
     * This constant String indicates an attribute identifier for a 
     * list of interests for a person.
     */
    public static final String INTERESTS                     = "INTERESTLIST";
    /**
     * This constant String indicates an attribute identifier for a 
     * single interest entry of a person.
     */
    public static final String INTEREST                      = "INTEREST";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's interest code.
     */
    public static final String INTEREST_CD                   = "INTERESTCODE";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's interest source code.
     */
    public static final String INTEREST_SRC_CD               = "INTERESTSOURCE";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's interest value code.
     */
    public static final String INTEREST_VAL_CD               = "INTERESTVALUE";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's content delivery list.
     */
    public static final String CONTENT_DELIV_LIST            = "CONTENTDELIVERYLIST";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's content type list.
     */
    public static final String CONTENT_TYPE_LIST             = "CONTENTTYPELIST";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's interest industry list (industries for which the interest is needed)
     */
    public static final String INTEREST_INDUSTRY_LIST        = "INTERESTINDUSTRYLIST";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's interest create timestamp.
     */
    public static final String INTEREST_CREATE_TS            = "INTERESTCREATETIMESTAMP";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's interest update timestamp.
     */
    public static final String INTEREST_UPDATE_TS            = "INTERESTUPDATETIMESTAMP";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's content delivery code.
     */
    public static final String CONTENT_DELIV_CD              = "CONTENTDELIVERY";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's content type code.
     */
    public static final String CONTENT_TYPE_CD               = "CONTENTTYPE";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's interest industry.
     */
    public static final String INTEREST_INDUSTRY             = "INTERESTINDUSTRY";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's interest industry code.
     */
    public static final String INTEREST_INDUSTRY_CD          = "INTERESTINDUSTRYCODE";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's interest industry class code.
     */
    public static final String INTEREST_INDUSTRY_CL          = "INTERESTINDUSTRYCLASS";
    /**
     * This constant String indicates an attribute identifier for a 
     * list of language-locale preferences for a person.
     */
    public static final String LANG_LOCALE_PREF_LIST         = "LANGUAGELOCALEPREFERENCELIST";
    /**
     * This constant String indicates an attribute identifier for a 
     * single language-locale preference for a person.
     */
    public static final String LANG_LOCALE_PREF              = "LANGUAGELOCALEPREFERENCE";
    /**
     * This constant String indicates an attribute identifier for a 
     * single language-locale code for a person.
     */
    public static final String LANG_LOCALE_CD                = "LOCALE";
    /**
     * This constant String indicates an attribute identifier for the 
     * order of preference of a language-locale for a person.
     */
    public static final String LOC_ORD_OF_PREF               = "LOCALEPREFERENCEORDER";
    /**
     * This constant String indicates an attribute identifier for a 
     * list of suppression preferences for a person.
     */
    public static final String SUPPRESSION_LIST              = "SUPPRESSIONLIST";
    /**
     * This constant String indicates an attribute identifier for a 
     * single entry of a list of suppression preferences for a person.
     */
    public static final String SUPPRESSION                   = "SUPPRESSION";
    /**
     * This constant String indicates an attribute identifier for a 
     * suppression entry's medium code.
     */
    public static final String SUPPRESS_MEDIUM_CD            = "SUPPRESSIONMEDIUM";
    /**
     * This constant String indicates an attribute identifier for a 
     * suppression entry's type code.
     */
    public static final String SUPPRESS_TYPE_CD              = "SUPPRESSIONTYPE";
    /**
     * This constant String indicates an attribute identifier for a 
     * suppression entry's source code.
     */
    public static final String SUPPRESS_SOURCE_CD            = "SUPPRESSIONSOURCE";
    /**
     * This constant String indicates an attribute identifier for a 
     * suppression entry's reason code.
     */
    public static final String SUPPRESS_REASON_CD            = "SUPPRESSIONREASON";
    /**
     * This constant String indicates an attribute identifier for a 
     * suppression entry's create timestamp.
     */
    public static final String SUPPRESS_CREATE_TS            = "SUPPRESSIONCREATETIMESTAMP";
    /**
     * This constant String indicates an attribute identifier for a 
     * suppression entry's update timestamp.
     */
    public static final String SUPPRESS_UPDATE_TS            = "SUPPRESSIONUPDATETIMESTAMP";
    /**
     * This constant String indicates an attribute identifier for a 
     * suppression entry's update application.
     */
    public static final String SUPPRESS_UPDATE_APP           = "SUPPRESSIONUPDATEAPPLICATION";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's organization size.
     */
    public static final String PERSON_ORG_SIZE               = "ORGANIZATIONSIZE";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's organization relationship.
     */
    public static final String PERSON_ORG_REL_CD             = "ORGANIZATIONRELATIONSHIP";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's organization name.
     */
    public static final String PERSON_ORG_NAME               = "ORGANIZATIONNAME";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's organization validity flag.
     */
    public static final String PERSON_ORG_ASSOC_VALID_FLG    = "ORGANIZATIONASSOCVALIDFLAG";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's organization association timestamp.
     */
    public static final String PERSON_ORG_ASSOC_TS           = "ORGANIZATIONASSOCTIMESTAMP";
    /**
     * This constant String indicates an attribute identifier for metrics data
     * of a person's profile.
     */
    public static final String METRICS                = "METRICS";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's profiling metric's status code.
     */
    public static final String STATUS_CD              = "STATUS";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's profiling metric's visit count.
     */
    public static final String VISIT_CNT              = "VISITCOUNT";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's profile's create timestamp.
     */
    public static final String CRTE_TS                = "CREATETIMESTAMP";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's profile's last update timestamp.
     */
    public static final String LAST_UPD_TS            = "LASTUPDATETIMESTAMP";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's profile's last update application name.
     */
    public static final String LAST_UPD_APPL_NAME     = "LASTUPDATEAPPLICATION";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's profile's last explicit update timestamp.
     */
    public static final String LAST_EXPLICT_UPD_TS    = "LASTEXPLICITUPDATETIMESTAMP";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's profile's last login timestamp.
     */
    public static final String LAST_LOGIN_TS          = "LASTLOGINTIMESTAMP";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's profile's last retrieval timestamp.
     */
    public static final String LAST_RETVAL_TS         = "LASTRETRIEVALTIMESTAMP";
    /**
     * This constant String indicates an attribute identifier for a 
     * person's profile's last profile update timestamp.
     */
    public static final String LAST_PROF_UPD_TS       = "LASTPROFILEUPDATETIMESTAMP";
    /**
     * This constant String indicates an attribute identifier for a custom
     * fields for a person's profile.
     */
    public static final String CUSTOM_FIELD_LIST    = "CUSTOMFIELDLIST";
    /**
     * This constant String indicates an attribute identifier for a single
     * custom field (entry) for a person's profile.
     */
    public static final String CUSTOM_FIELD         = "CUSTOMFIELD";
    /**
     * This constant String indicates an attribute identifier for a person's
     * custom field application name.  Application name is a parameter for
     * a custom field.
     */
    public static final String CUSTOM_FIELD_APPL_NAME             = "APPLICATION";
    /**
     * This constant String indicates an attribute identifier for a person's
     * custom field attribute name.  Attribute name is a parameter for
     * a custom field.
     */
    public static final String CUSTOM_FIELD_APPL_ATTR_NAME        = "KEY";
    /**
     * This constant String indicates an attribute identifier for a person's
     * custom field attribute value.  Attribute value is a parameter for
     * a custom field.
     */
    public static final String CUSTOM_FIELD_APPL_ATTR_VALUE       = "VALUE";
	
    /**
     * This constant String indicates an attribute identifier for an organization.
     */
    public static final String ORGANIZATION          = "ORGANIZATION";
    
	/**
	 * This constant String indicates an attribute identifier for a Organization's
	 * Organizational Id.
	 */
	public static final String ORG_ID = "ORG_ID" ;
	
	/**
	 * This constant String indicates an attribute identifer for an organization's
	 * name.
	 */
	public static final String ORG_NAME = "ORG_NAME" ;
	
	/**
	 * This constant String indicates an attribute identifer for a collection of 
	 * web resources on an organization.
	 */
	public static final String ORG_WEB_RESOURCE_LIST = "ORG_WEB_RESOURCE_LIST" ;
	
	/**
	 * This constant String indicates an attribute identifier for a web resource
	 * associated with an organization.
	 */
	public static final String ORG_WEB_RESOURCE = "ORG_WEB_RESOURCE" ;
	/**
	 * Field keys for one ORG_WEB_RESOURCE entry. Unlike the other organization keys, these string
	 * values carry no ORG_ prefix. Code that compares names must use the string value, not the
	 * constant name.
	 */
	public static final String ORG_RESRC_TYPE_CD = "RESRC_TYPE_CD" ;
	public static final String ORG_RESRC_XREF_NO = "RESRC_XREF_NO" ;
	public static final String ORG_RESRC_URL = "RESRC_URL" ;
	public static final String ORG_RESRC_EFFECTIVE_DT = "RESRC_EFFECTIVE_DT" ;
	public static final String ORG_RESRC_EXPIRE_DT = "RESRC_EXPIRE_DT" ;
	public static final String ORG_RESRC_LAST_UPD_TS = "RESRC_LAST_UPD_TS" ;
	
	/**
	 * This constant String indicates an attribute identifier for a collection of 
	 * organization ids related to an organization.
	 */
	public static final String ORG_REL_LIST = "ORG_REL_LIST" ;
	/**
	 * Key for an entry in ORG_REL_LIST. Since equals and hashCode look only at the name, every new
	 * key must differ from all other values in this class. A repeated value would make unrelated
	 * attributes equal.
	 */
	public static final String ORG_REL_CD = "ORG_REL_CD" ;
	
	/**
	 * Organization name keys. The value for ORG_LGL_ORG_NAME drops the ORG_ prefix that the two
	 * keys below keep.
	 */
	public static final String ORG_LGL_ORG_NAME = "LGL_ORG_NAME" ;
	public static final String ORG_BUSINESS_NAME = "ORG_BUSINESS_NAME" ;
	public static final String ORG_TRD_STYLE_ORG_NAME = "ORG_TRD_STYLE_ORG_NAME" ;
	
	/**
	 * Keys used for organization name searches. The state/province value is abbreviated to
	 * STATE_PROV and so does not match its constant name.
	 */
	public static final String ORG_NAME_SEARCH_CITY = "ORG_NAME_SEARCH_CITY" ;
	public static final String ORG_NAME_SEARCH_STATE_PROVINCE_CD = "ORG_NAME_SEARCH_STATE_PROV_CD" ;
	public static final String ORG_NAME_SEARCH_COUNTRY_CD = "ORG_NAME_SEARCH_COUNTRY_CD" ;
	public static final String ORG_NAME_SEARCH_POSTAL_CD = "ORG_NAME_SEARCH_POSTAL_CD" ;

	/**
	 * Follows the list, entry, field layout used for the person keys: ORG_INDUSTRY_LIST holds
	 * ORG_INDUSTRY entries, which carry the code and class keys below.
	 */
	public static final String ORG_INDUSTRY_LIST = "ORG_INDUSTRY_LIST" ;
	public static final String ORG_INDUSTRY = "ORG_INDUSTRY" ;
	public static final String ORG_INDUST_CD = "ORG_INDUST_CD" ;
	public static final String ORG_INDUST_CLS_CD = "ORG_INDUST_CLS_CD" ;

	/**
	 * Organization counterparts of LANG_LOCALE_PREF_LIST, LANG_LOCALE_PREF, LANG_LOCALE_CD and
	 * LOC_ORD_OF_PREF. The ORG_ prefix keeps these names distinct from the person ones.
	 */
	public static final String ORG_LANG_LOCALE_PREF_LIST = "ORG_LANG_LOCALE_PREF_LIST" ;
	public static final String ORG_LANG_LOCALE_PREF = "ORG_LANG_LOCALE_PREF" ;
	public static final String ORG_LOCALE = "ORG_LOCALE" ;
	public static final String ORG_LANG_ORD_OF_PREF = "ORG_LANG_ORD_OF_PREF" ;
	
	/**
	 * ORG_REVENUE_LIST holds revenue entries whose name is "ORG_REVENUE", which differs from the
	 * constant name ORG_REVENUE_ENTRY. The four keys that follow are the fields of one such entry.
	 */
	public static final String ORG_REVENUE_LIST = "ORG_REVENUE_LIST" ;
	public static final String ORG_REVENUE_ENTRY = "ORG_REVENUE" ;
	public static final String ORG_REV_CURCY_CD = "ORG_REV_CURCY_CD" ;
	public static final String ORG_REV_YR = "ORG_REV_YR" ;
	public static final String ORG_ANNUAL_REV_AMT = "ORG_ANNUAL_REV_AMT" ;
	public static final String ORG_REV_LOCAL_CURCY_FLG = "ORG_REV_LOCAL_CURCY_FLG" ;
	
	/**
	 * Organization address book keys, laid out like ADDRESS_BOOK and ADDRESS_BOOK_ENTRY for a
	 * person. Each value has an ORG_ prefix so it never equals the matching person key, for
	 * example ORG_CITY versus CITY.
	 */
	public static final String ORG_ADDR_BOOK = "ORG_ADDR_BOOK" ;
	public static final String ORG_ADDR_ENTRY = "ORG_ADDR_ENTRY" ;
	public static final String ORG_ADDR_LINE_1 = "ORG_ADDR_LINE_1" ;
	public static final String ORG_ADDR_LINE_2 = "ORG_ADDR_LINE_2" ;
	public static final String ORG_ADDR_LINE_3 = "ORG_ADDR_LINE_3" ;
	public static final String ORG_CITY = "ORG_CITY" ;
	public static final String ORG_STATE_PROVINCE_CD = "ORG_STATE_PROVINCE_CD" ;
	public static final String ORG_STATE_PROVINCE_NAME = "ORG_STATE_PROVINCE_NAME" ;
	public static final String ORG_COUNTY = "ORG_COUNTY" ;
	public static final String ORG_COUNTRY_CD = "ORG_COUNTRY_CD" ;
	public static final String ORG_POSTAL_CODE = "ORG_POSTAL_CODE" ;
	public static final String ORG_EMAIL_ADDR = "ORG_EMAIL_ADDR" ;
	public static final String ORG_PRI_ADDR_FLAG = "ORG_PRI_ADDR_FLAG" ;
	/**
	 * List of usage codes for an organization address. Each element is named by ORG_ADDR_USE_CD,
	 * just as ADDR_USAGE_LIST pairs with ADDR_USAGE_CD.
	 */
	public static final String ORG_ADDR_USAGE_LIST = "ORG_ADDR_USAGE_LIST" ;	
	public static final String ORG_ADDR_USE_CD = "ORG_ADDR_USE_CD" ;
	
	/**
	 * Single-valued organization identifiers, type codes and flags. Each value matches its
	 * constant name.
	 */
	public static final String ORG_PARENT_ORG_ID = "ORG_PARENT_ORG_ID" ;
	public static final String ORG_CCMS_ORG_ID = "ORG_CCMS_ORG_ID" ;
	public static final String ORG_CCMS_PARENT_ORG_ID = "ORG_CCMS_PARENT_ORG_ID" ;
	public static final String ORG_DUNS_NO = "ORG_DUNS_NO" ;
	public static final String ORG_LGL_TYPE_CD = "ORG_LGL_TYPE_CD" ;
	public static final String ORG_TYPE_CD = "ORG_TYPE_CD" ;
	public static final String ORG_HIGH_GROWTH_INDC_FLG = "ORG_HIGH_GROWTH_INDC_FLG" ;
	public static final String ORG_PROSPECT_FLG = "ORG_PROSPECT_FLG" ;

	/**
	 * Organization size and currency keys. Each value matches its constant name.
	 */
	public static final String ORG_STAFF_QTY_CD = "ORG_STAFF_QTY_CD" ;
	public static final String ORG_NO_OF_EMPL = "ORG_NO_OF_EMPL" ;
	public static final String ORG_NO_OF_EMPL_RELBLTY_CD = "ORG_NO_OF_EMPL_RELBLTY_CD" ;
	public static final String ORG_CURCY_CD = "ORG_CURCY_CD" ;
	public static final String ORG_REVN_RANGE_CD = "ORG_REVN_RANGE_CD" ;
	public static final String ORG_SIZE_CD = "ORG_SIZE_CD" ;
	public static final String ORG_HQ_SITE_URN = "ORG_HQ_SITE_URN" ;
	
	/**
	 * Used both as the starting value and as the multiplier in hashCode. Changing it changes every
	 * hash value but not which attributes are equal.
	 */
	private static final int HASH_SEED = 13;
	
    /**
     * The protected constructor leaves this non-null rather than null. It becomes null only if
     * setName is passed null, and equals and hashCode both handle that case.
     */
    private String name = new String();
    
    /**
     * Default Constructor
     */
    protected Attribute()
    {
    }

    /**
     * The Constructor, with parameter
     */
    public Attribute(String name)
    {
    	// setName is final, so no subclass override can run here against a partly built object. If
    	// setName ever stops being final, this call would become an overridable call from a
    	// constructor.
    	setName(name);
    }

    /**
     * Final because equals and hashCode depend on this value. A subclass override could make two
     * attributes equal while their hash codes differ.
     */
    public final String getName()
    {
    	return this.name;
    }

    /**
     * Accepts null. Renaming an attribute that is already a key in a HashMap or an element of a
     * HashSet changes its hash code, and the collection can then no longer find it.
     */
    protected final void setName(String aName)
    {
        this.name = aName;
    }
    
    /**
     * The base class has no value of its own, so this returns null. Subclasses that hold a value
     * override it. The value takes no part in equals or hashCode.
     */
    public Object getValue()
    {
    		return null;
    }
    
    /**
     *  Determines if two attributes are "equal", meaning their names match
     * 
     * @param right The object to check for equality
     * 
     */
    public boolean equals(Object right)
    {
    	// The identity check makes x.equals(x) true without looking at the name, even when the
    	// name is null.
    	boolean retVal = this == right;
    	
    	// instanceof is false for null, so equals(null) returns false. Any two Attribute objects
    	// with the same name are equal, even if they are different subclasses or hold different
    	// values.
    	if (retVal == false && right instanceof Attribute) {
    		Attribute rightAttr = (Attribute) right;
    		// This comparison is null-safe, so two attributes whose names are both null are equal.
    		// With names "CITY" and "CITY" the result is true. With "CITY" and "ORG_CITY" it is
    		// false.
    		retVal = (
    			this.getName() == null ? 
    					rightAttr.getName() == null :
    						this.getName().equals(rightAttr.getName())
    			);
    	}
    	
    	return retVal;    	
    }
    

    /**
     * Override Object's hashCode to be 'semantically consistent' with equals().
     * 
     * @see Object#hashCode
     */
    public int hashCode()
    {
    	// Only the name feeds the hash, which keeps it consistent with equals. Attributes with
    	// equal names, including two null names, always get equal hash codes.
    	int retVal = HASH_SEED;
    	// With a null name the result is 13 * 13 + 0 = 169. Otherwise it is 169 + name.hashCode().
    	// An int overflow wraps silently, which is harmless for a hash code.
    	retVal = HASH_SEED * retVal + (this.getName() == null ? 0 : this.getName().hashCode());
    	
    	return retVal;
    }
    
    
}

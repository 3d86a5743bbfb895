/*
 * Gathers constants shared by the validation classes: integer ids that choose a field validator,
 * the -1 marker for a length bound that is not set, character range bounds, Y/N flag strings and
 * camel-case profile field names. The private constructor stops instances from being made, so
 * every member is read statically. RulesValidator passes NOT_SPECIFIED as its default length
 * bounds, and ListPickListFieldValidator reads that marker and the SBCS bounds during its checks.
 */
package com.ibm.account.idservices.validation;

/**
 * Class to hold the validation constants that are used throughout the validation class structure
 */
public class KValidate {

    /**
     * CTOR
     */
    private KValidate() {

    }

    /**
	 * Validation Identification Constants
	 */
	public static final int  STRING_SBCS_FIELD_VALIDATOR   = 1;
	public static final int  STRING_MBCS_FIELD_VALIDATOR   = 2;
	public static final int  STRING_YESNO_FIELD_VALIDATOR  = 3;
    /**
     * Ids start at 1. RulesValidator rejects a field type below 0 or above the size of Context's
     * validator map, so any new id must stay within that count.
     */
    public static final int  PICKLIST_FIELD_VALIDATOR      = 4;

	/**
	 * RulesValidator's shorter validate overloads pass this for any bound the caller leaves out,
	 * and ListPickListFieldValidator skips a min or max length check whose bound equals -1. A null
	 * value returns early only when the minimum is 0. With -1 it passes the first two checks and
	 * fails the String type check with WIFV21007.
	 */
	public static final int NOT_SPECIFIED = -1;
	public static final String STD_ERR_MSG = "Field validation error occurred.";
    /**
     * These are inclusive bounds for single-byte characters. ListPickListFieldValidator throws
     * WIFV21008 for the first char below 0x20 or above 0x7F, so a tab (0x09) fails while 0x7F
     * itself passes.
     */
    public static final int SBCS_START   = 0x20;
    public static final int SBCS_END     = 0x7F;
    /**
     * 0x30 to 0x39 are the ASCII digits '0' through '9', both ends included.
     */
    public static final int START_NUM    = 0x30;
    public static final int END_NUM      = 0x39;
    public static final int START_CHAR_UPPER  = 0x30;
    public static final int END_CHAR_UPPER    = 0x5A;
    /**
     * 0x61 to 0x7A are the ASCII lowercase letters 'a' through 'z'.
     */
    public static final int START_CHAR_LOWER   = 0x61;
    public static final int END_CHAR_LOWER     = 0x7A;

	/**
	 * These are held as one-character Strings, so they are compared with equals against a String
	 * value rather than as chars.
	 */
	public static final String YES_CHAR = "Y";
	public static final String NO_CHAR = "N";

    public static final boolean BOOLEAN_TRUE = true;
    public static final boolean BOOLEAN_FALSE = false;

    /**
     * Field names are written in camel case. Two constants can share one value, so a lookup by
     * value cannot tell which constant was used.
     */
    public static final String ADDRESS_LINE1 = "addressLine1";
    public static final String ADDRESS_LINE2 = "addressLine2";
    public static final String ADDRESS_LINE3 = "addressLine3";
    public static final String CITY = "city";
    public static final String COUNTRY = "country";
    public static final String STATE_CODE = "stateCode";
    public static final String STATE = "state";
    public static final String COUNTY = "county";
    public static final String POSTAL_CODE = "postalCode";
    public static final String CELLULAR_PHONE_NUMBER = "cellularPhoneNumber";
    /**
     * This holds the same string as DAYTIME_FAX_PHONE_NUMBER, so both names refer to one field.
     */
    public static final String DAYTIME_FAX_NUMBER = "daytimeFaxPhoneNumber";
    public static final String DAYTIME_PHONE_EXTENSION_NUMBER = "daytimePhoneExtensionNumber";
    public static final String DAYTIME_PHONE_NUMBER = "daytimePhoneNumber";
    public static final String EMAIL_ADDRESS = "emailAddress";
    public static final String EVENING_PHONE_NUMBER = "eveningPhoneNumber";
    public static final String FIRST_NAME = "firstName";
    public static final String JOB_TITLE = "jobTitle";
    public static final String LAST_NAME = "lastName";
    public static final String MIDDLE_NAME = "middleName";
    public static final String PAGER_PIN_CODE = "pagerPINCode";
    public static final String PAGER_PHONE_NUMBER = "pagerPhoneNumber";
    public static final String SALUTATION = "salutation";
    public static final String SUFFIX = "suffix";
    public static final String ORGANIZATION_NAME = "organizationName";
    /**
     * This holds the same string as ORGANIZATION_NAME.
     */
    public static final String ORGAINIZATION_NAME = "organizationName";
    public static final String COMPANY_SIZE = "companySize";
    public static final String PRIMARY_INDUSTRY = "primaryIndustry";
    public static final String PRIMARY_INDUSTRY_CLASS = "primaryIndustryClass";
    public static final String PRIMARY_INDUSTRY_SECTOR = "primaryIndustrySector";
    public static final String LAST_PERMISSION_UPDATE_APPLICATION = "lastPermissionUpdateApplication";
    public static final String SUPPRESSION_REASON = "suppressionReason";
    public static final String EMAIL_PERMISSION = "emailPermission";
    public static final String PROFILE_IDENTIFIER = "profileIdentifier";
    public static final String PROFILE_TYPE = "profileType";
    public static final String AUDIENCE_TYPE = "audienceType";
    public static final String BUYING_AUTHORITY = "buyingAuthority";
    public static final String CHALLENGE_ANSWER = "challengeAnswer";
    public static final String CHALLENGE_QUESTION = "challengeQuestion";
    public static final String CHARACTER_ENCODING = "characterEncoding";
    public static final String CONTACT_COUNTRY_CODE = "contactCountryCode";
    public static final String DAYTIME_FAX_PHONE_NUMBER = "daytimeFaxPhoneNumber";
    public static final String DEPARTMENT_NAME = "departmentName";
    public static final String IBM_PERM_REGISTRATION_ID = "ibmPermRegistrationId";
    public static final String IMPLICIT_PERMISSION = "implicitPermission";
    public static final String IR_USER_ID = "irUserId";
    public static final String JOB_FUNCTION = "jobFunction";
    public static final String JOB_LEVEL = "jobLevel";
    public static final String MAIL_STOP = "mailStop";
    public static final String MKTG_REP_NAME = "marketingRepresentativeName";
    public static final String MKTG_REP_SERIAL_NO = "marketingRepresentativeSerialNumber";
    public static final String PREFERRED_CURRENCY_CODE = "preferredCurrencyCode";
    public static final String PREFERRED_LANGUAGE = "preferredLanguage";
    public static final String PREFERRED_LANGUAGE_LOCALE = "preferredLanguageLocale";
    public static final String PRIVACY_POLICY_VERSION = "privacyPolicyVersion";
    public static final String REGISTRATION_LOCALE = "registrationLocale";
    public static final String USER_PERSONALIZATION_FLAG = "userPersonalizationFlag";
    public static final String WEB_SEGMENT_CLASSIFICATION = "webSegmentClassification";

}

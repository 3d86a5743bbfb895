package com.ibm.account.idservices.common.profile;

import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.common.util.StringUtils;
import com.ibm.account.idservices.validation.RulesValidator;
import com.ibm.account.idservices.validation.ValidationException;
import com.ibm.account.idservices.validation.WIException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>
 * Holds the identity, personalization, email permission and metric data of an end user profile.
 * </p>
 */
public class Profile
    implements Serializable
{
   /** Default locale for IBM.com support */
   public static final String DEFAULT_LOCALE = "en-US";

   /**
    * <p>
    * Member <code>principal</code> is used to hold information about the Principal that owns this profile.
    * </p>
    */
   private Principal principal = null;
   /**
    * <p>
    * Member <code>audienceType</code> is used to categorize the audience for a profile.
    * </p>
    * <p>
    * Max Length: 30.
    * </p>
    */
   private String audienceType = null;
   /**
    * <p>
    * Member <code>buyingAuthority</code> specifies the buying authority of an end user at their place of
    * employment.
    * </p>
    * <p>
    * Max Length: 30.
    * </p>
    */
   private String buyingAuthority = null;
   /**
    * <p>
    * Member <code>cellularPhoneNumber</code> specifies the cellular phone number of an end user.
    * </p>
    * <p>
    * Max Length: 22.
    * </p>
    */
   private String cellularPhoneNumber = null;
   /**
    * <p>
    * Member <code>challengeAnswer</code> specifies the password challenge answer provided by the end user.
    * </p>
    * <p>
    * Max Length: 42.
    * </p>
    */
   private String challengeAnswer = null;
   /**
    * <p>
    * Member <code>challengeQuestion</code> specifies the password challenge question of an end user.
    * </p>
    * <p>
    * Max Length: 42.
    * </p>
    */
   private String challengeQuestion = null;
   /**
    * <p>
    * Member <code>characterEncoding</code> specifies the character encoding of the end user.
    * </p>
    * <p>
    * Max Length: 30.
    * </p>
    */
   private String characterEncoding = null;
   /**
    * <p>
    * Member <code>contactCountryCode</code> specifies the country code of an end user's contact address.
    * </p>
    * <p>
    * Max Length: 30.
    * </p>
    */
   private String contactCountryCode = null;
   /**
    * <p>
    * Member <code>daytimeFaxPhoneNumber</code> specifies the daytime fax number of an end user.
    * </p>
    * <p>
    * Max Length: 22.
    * </p>
    */
   private String daytimeFaxPhoneNumber = null;
   /**
    * <p>
    * Member <code>daytimePhoneExtensionNumber</code> specifies the daytime phone extension number of an end
    * user
    * </p>
    * <p>
    * Max Length: 5.
    * </p>
    */
   private String daytimePhoneExtensionNumber = null;
   /**
    * <p>
    * Member <code>daytimePhoneNumber</code> specifies the daytime phone number of an end user.
    * </p>
    * <p>
    * Max Length: 22.
    * </p>
    */
   private String daytimePhoneNumber = null;
   /**
    * <p>
    * Member <code>departmentName</code> specifies the department name of an end user at their place of
    * employment.
    * </p>
    * <p>
    * Max Length: 124.
    * </p>
    */
   private String departmentName = null;
   /**
    * <p>
    * Member <code>emailAddress</code> specifies the end user's email address.
    * </p>
    * <p>
    * Max Length: 80.
    * </p>
    */
   private String emailAddress = null;
   /**
    * <p>
    * Member <code>eveningPhoneNumber</code> specifies evening phone number of an end user.
    * </p>
    * <p>
    * Max Length: 22.
    * </p>
    */
   private String eveningPhoneNumber = null;
   /**
    * <p>
    * Member <code>firstName</code> specifies the first name of an end user.
    * </p>
    * <p>
    * Max Length: 35.
    * </p>
    */
   private String firstName = null;
   /**
    * <p>
    * Member <code>ibmPermRegistrationId</code> specifies the end user's IBM.com permanent registration
    * identifier.
    * </p>
    * <p>
    * Max Length: 10.
    * </p>
    */
   private String ibmPermRegistrationId = null;
   /**
    * <p>
    * Member <code>ibmUser</code> specifies that this end user has an IBM e-mail address.
    * </p>
    */
   private boolean ibmUser = false;
   /**
    * <p>
    * Member <code>implicitPermission</code> specifies implicit permission interpreted from information
    * provided by the end user.
    * </p>
    */
   private String implicitPermission = null;
   /**
    * <p>
    * Member <code>irUserId</code> specifies the IR user identifier.
    * </p>
    * <p>
    * Max Length: 256.
    * </p>
    */
   private String irUserId = null;

   /**
    * <p>
    * Member used to hold the format of the User ID.
    * </p>
    */
   private String useridFormat = null;
   /**
    * <p>
    * Member <code>jobFunction</code> specifies the job function of the end user at their place of
    * employment.
    * </p>
    * <p>
    * Max Length: 30.
    * </p>
    */
   private String jobFunction = null;
   /**
    * <p>
    * Member <code>jobLevel</code> specifies the job level of the end user at their place of employment.
    * </p>
    * <p>
    * Max Length: 30.
    * </p>
    */
   private String jobLevel = null;
   /**
    * <p>
    * Member <code>jobTitle</code> specifies the job title of the end user at their place of employment.
    * </p>
    * <p>
    * Max Length: 35.
    * </p>
    */
   private String jobTitle = null;
   /**
    * <p>
    * Member <code>lastName</code> specifies the last name of the end user.
    * </p>
    * <p>
    * Max Length: 35.
    * </p>
    */
   private String lastName = null;
   /**
    * <p>
    * Member <code>mailStop</code> specifies the mail stop location at the place of employment of the end
    * user.
    * </p>
    * <p>
    * Max Length: 30.
    * </p>
    */
   private String mailStop = null;
   /**
    * <p>
    * Member <code>marketingRepresentativeName</code> specifies the marketing representative of the end user
    * at their place of employment.
    * </p>
    * <p>
    * Max Length: 50.
    * </p>
    */
   private String marketingRepresentativeName = null;
   /**
    * <p>
    * Member <code>marketingRepresentativeSerialNumber</code> specifies the marketing representative's serial
    * number of the end user at their place of employment.
    * </p>
    * <p>
    * Max Length: 30.
    * </p>
    */
   private String marketingRepresentativeSerialNumber = null;
   /**
    * <p>
    * Member <code>middleName</code> specifies the middle name of the end user.
    * </p>
    * <p>
    * Max Length: 16.
    * </p>
    */
   private String middleName = null;
   /**
    * <p>
    * Member <code>pagerPINCode</code> specifies the pager PIN code for the end user.
    * </p>
    * <p>
    * Max Length: 10.
    * </p>
    */
   private String pagerPINCode = null;
   /**
    * <p>
    * Member <code>pagerPhoneNumber</code> specifies a pager phone number for the end user.
    * </p>
    * <p>
    * Max Length: 22.
    * </p>
    */
   private String pagerPhoneNumber = null;
   /**
    * <p>
    * Member <code>preferredCurrencyCode</code> specifies the preferred currency code to use when presenting
    * data to the end user.
    * </p>
    * <p>
    * Max Length: 30.
    * </p>
    */
   private String preferredCurrencyCode = null;
   /**
    * <p>
    * Member <code>preferredLanguage</code> specifies the preferred language to use when presenting data to
    * the end user.
    * </p>
    * <p>
    * Max Length: 30.
    * </p>
    */
   private String preferredLanguage = null;
   /**
    * <p>
    * Member <code>locale</code> specifies the profile locale to use for translation
    * </p>
    */
   private ProfileLocale locale = null;
   /**
    * <p>
    * Member <code>privacyPolicyVersion</code> specifies the privacy policy version that the end user has
    * agreed to.
    * </p>
    * <p>
    * Max Length: 30.
    * </p>
    */
   private String privacyPolicyVersion = "1.0";
   /**
    * <p>
    * Member <code>registered</code> indicates that this profile represents a registered end user.
    * </p>
    */
   private boolean registered = false;
   /**
    * <p>
    * Member <code>salutation</code> specifies the salutation to use when adressing the end user.
    * </p>
    * <p>
    * Max Length: 16.
    * </p>
    */
   private String salutation = null;
   /**
    * <p>
    * Member <code>suffix</code> specifies the suffix to be appended to the end user's name.
    * </p>
    * <p>
    * Max Length: 6.
    * </p>
    */
   private String suffix = null;
   /**
    * <p>
    * Member <code>userPersonalizationFlag</code> holds the user personalization flag.
    * </p>
    */
   private String userPersonalizationFlag = null;
   /**
    * <p>
    * Member <code>webSegmentClassification</code> specifies the web segment classification for the end user.
    * </p>
    * <p>
    * Max Length: 30.
    * </p>
    */
   private String webSegmentClassification = null;
   /**
    * <p>
    * Member <code>homeAddress</code> holds the physical home address information for the end user.
    * </p>
    */
   private Address homeAddress = new Address();
   /**
    * <p>
    * Member <code>contentPreferences</code> holds the content preferences for the end user.
    * </p>
    */
   private ContactContentPreferences contentPreferences = new ContactContentPreferences();
   /**
    * <p>
    * Member <code>contactInterests</code> holds the contact interests for the end user.
    * </p>
    */
   private ContactInterestAreas contactInterests = new ContactInterestAreas();
   /**
    * <p>
    * Member <code>emailPermission</code> holds the email permission settings for the end user.
    * </p>
    */
   private EmailPermission emailPermission = new EmailPermission();
   /***
    * <p>
    * Member <code>organization</code> holds the organization settings for the end user.
    * </p>
    */
   private Organization organization = new Organization();
   /**
    * <p>
    * Member <code>profileMetrics</code> holds the {@link ProfileMetrics} settings for the end user profile.
    * </p>
    */
   private ProfileMetrics profileMetrics = new ProfileMetrics();
   /**
    * <p>
    * Member <code>customFields</code> holds the custom field settings for the end user profile.
    * </p>
    */
   private CustomFields customFields = new CustomFields();
   /**
    * <p>
    * Member <code>profileIdentifier</code> holds the profile identifier.
    * </p>
    */
   private String profileIdentifier = null;
   /**
    * <p>
    * Member <code>profileType</code> holds the profile type identifier.
    * </p>
    */
   private String profileType = null;
   /**
    * <p>
    * Member <code>baseProfileModified</code> indicates that the base profile has been modified by a call to
    * one of the mutator methods.
    * </p>
    */
   private boolean baseProfileModified = false;
   /**
    * <p>
    * Member <code>irDataModified</code> indicates that user data managed by IR has been changed. This flag
    * will only be an indicator of a change in one or more of those fields - it will <strong>not</strong>
    * indicate which field has been modified.
    * </p>
    */
   private boolean irDataModified = false;
   /**
    * <p>
    * Member <code>hasPII</code> is a crude indicator that indicates that the profile has been modified and
    * is considered to contain Personally Identifiable Information (PII).
    * </p>
    */
   private boolean hasPII = false;
   /**
    * <p>
    * Member <code>newProfile</code> is a special flag that indicates that this profile represents a new
    * profile and is not in yet managed by the system.
    * </p>
    */
   private boolean newProfile = false;
   /**
    * <p>
    * Member <code>newRegistration</code> is a special flag that indicates that this profile represents a new
    * registration and is not yet in the system.
    * </p>
    */
   private boolean newRegistration = false;
   /**
    * <p>
    * Member <code>personalizationProfileModified</code> indicates that the personalization profile has been
    * modified.
    * </p>
    **/
   private boolean personalizationProfileModified = false;
   /**
    * <p>
    * Member <code>rowId</code> holds the profile row identifer.
    * </p>
    */
   private int rowId = 0;

   /**
    * <p>
    * Member <code>aliasId</code> holds the alias identifier of the profile.
    * </p>
    */
   private String aliasId = null;

   /**
    * Changing this value makes streams written with the old value fail with InvalidClassException
    * when read back.
    */
   static final long serialVersionUID = 2309439782667323070L;
   /**
    * Pattern used to identify e-mail domain is from IBM.
    */
   private static final String IBM_DOMAIN = ".ibm.com";

   /**
    * Pattern used to identify e-mail domain is from IBM length.
    */
   private static final int IBM_DOMAIN_LENGTH = IBM_DOMAIN.length();

   /**
    * This must close the element that the header pattern opens.
    */
   private static final String PROFILE_XML_FOOTER = "</profile>";
   private static final MessageFormat PROFILE_HEADER_FORMATTER;

   private static final SimpleDateFormat DATE_TIME_FORMATTER;

   static {
      // MessageFormat is not thread-safe, so toXML formats under a lock on this shared instance.
      // Single quotes have a special meaning in MessageFormat patterns; this pattern uses only
      // double quotes. A null argument is rendered as the text null, so a profile without a type
      // gives type="null".
      PROFILE_HEADER_FORMATTER = new MessageFormat(
                  "<profile xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"{0}\" id=\"{1}\" type=\"{2}\" timestamp=\"{3}\">");
   }

   static {
      // SimpleDateFormat is not thread-safe, so toXML formats under a lock on this shared
      // instance. No time zone is set, so the JVM default zone applies and the output carries no
      // offset.
      DATE_TIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
   }

   /**
    * <p>
    * <code>readObject</code> method.
    * </p>
    *
    * @param aIn a {@link java.io.ObjectInputStream} object.
    * @throws java.io.IOException if any.
    * @throws ClassNotFoundException if any.
    */
   private synchronized void readObject(ObjectInputStream aIn) throws IOException, ClassNotFoundException
   {
      // This must come first, because the identifier check below reads the field that this call
      // restores.
      aIn.defaultReadObject();
      // a deserialized profile must always carry its identifier
      if (StringUtils.isEmpty(this.profileIdentifier))
      {
         // This is not an IOException. A caller of ObjectInputStream.readObject that catches only
         // IOException and ClassNotFoundException will not catch it.
         throw new IllegalStateException("profileIdentifier was empty after attempt to deserialize Profile");
      }
   }

   /**
    * <p>
    * <code>checkForNull</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    * @return a {@link java.lang.String} object.
    */
   public String checkForNull(String aVal)
   {
      // check for null and return a blank if the value is null
      if (aVal == null)
      {
         // Only null becomes the empty string. An empty or whitespace-only value comes back
         // unchanged, and the profile is neither read nor changed.
         return "";
      }

      return aVal;
   }

   /**
    * <p>
    * <code>getPrincipal</code> method.
    * </p>
    *
    * @return a {@link com.ibm.account.idservices.common.profile.Principal} object.
    * @throws com.ibm.account.idservices.validation.WIException if any.
    */
   public Principal getPrincipal() throws WIException
   {
      // The body only returns the field, which is null until setPrincipal is called. Callers must
      // still handle the declared WIException.
      return principal;
   }

   /**
    * <p>
    * <code>getAudienceType</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getAudienceType()
   {
      return this.audienceType;
   }

   /**
    * <p>
    * <code>getBuyingAuthority</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getBuyingAuthority()
   {
      return this.buyingAuthority;
   }

   /**
    * <p>
    * <code>getCellularPhoneNumber</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getCellularPhoneNumber()
   {
      return this.cellularPhoneNumber;
   }

   /**
    * <p>
    * <code>getChallengeAnswer</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getChallengeAnswer()
   {
      return this.challengeAnswer;
   }

   /**
    * <p>
    * <code>getChallengeQuestion</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getChallengeQuestion()
   {
      return this.challengeQuestion;
   }

   /**
    * <p>
    * <code>getCharacterEncoding</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getCharacterEncoding()
   {
      return this.characterEncoding;
   }

   /**
    * <p>
    * <code>getContactCountryCode</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getContactCountryCode()
   {
      return this.contactCountryCode;
   }

   /**
    * <p>
    * <code>getContactInterests</code> method.
    * </p>
    *
    * @return a {@link com.ibm.account.idservices.common.profile.ContactInterestAreas} object.
    */
   public ContactInterestAreas getContactInterests()
   {
      return this.contactInterests;
   }

   /**
    * <p>
    * <code>getContentPreferences</code> method.
    * </p>
    *
    * @return a {@link com.ibm.account.idservices.common.profile.ContactContentPreferences} object.
    */
   public ContactContentPreferences getContentPreferences()
   {
      return this.contentPreferences;
   }

   /**
    * <p>
    * <code>getCustomFields</code> method.
    * </p>
    *
    * @return a {@link com.ibm.account.idservices.common.profile.CustomFields} object.
    */
   public CustomFields getCustomFields()
   {
      return this.customFields;
   }

   /**
    * <p>
    * <code>getDaytimeFaxPhoneNumber</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getDaytimeFaxPhoneNumber()
   {
      return this.daytimeFaxPhoneNumber;
   }

   /**
    * <p>
    * <code>getDaytimePhoneExtensionNumber</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getDaytimePhoneExtensionNumber()
   {
      return this.daytimePhoneExtensionNumber;
   }

   /**
    * <p>
    * <code>getDaytimePhoneNumber</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getDaytimePhoneNumber()
   {
      return this.daytimePhoneNumber;
   }

   /**
    * <p>
    * <code>getDepartmentName</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getDepartmentName()
   {
      return this.departmentName;
   }

   /**
    * <p>
    * <code>getEmailAddress</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getEmailAddress()
   {
      return this.emailAddress;
   }

   /**
    * <p>
    * <code>getEmailPermission</code> method.
    * </p>
    *
    * @return a {@link com.ibm.account.idservices.common.profile.EmailPermission} object.
    */
   public EmailPermission getEmailPermission()
   {
      return this.emailPermission;
   }

   /**
    * <p>
    * <code>getEveningPhoneNumber</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getEveningPhoneNumber()
   {
      return this.eveningPhoneNumber;
   }

   /**
    * <p>
    * <code>getFirstName</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getFirstName()
   {
      return this.firstName;
   }

   /**
    * <p>
    * <code>getHomeAddress</code> method.
    * </p>
    *
    * @return a {@link com.ibm.account.idservices.common.profile.Address} object.
    */
   public Address getHomeAddress()
   {
      return this.homeAddress;
   }

   /**
    * <p>
    * <code>getIbmPermRegistrationId</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getIbmPermRegistrationId()
   {
      return this.ibmPermRegistrationId;
   }

   /**
    * <p>
    * <code>getImplicitPermission</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getImplicitPermission()
   {
      return this.implicitPermission;
   }

   /**
    * <p>
    * <code>getIrUserId</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getIrUserId()
   {
      return this.irUserId;
   }

   /**
    * <p>
    * <code>getJobFunction</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getJobFunction()
   {
      return this.jobFunction;
   }

   /**
    * <p>
    * <code>getJobLevel</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getJobLevel()
   {
      return this.jobLevel;
   }

   /**
    * <p>
    * <code>getJobTitle</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getJobTitle()
   {
      return this.jobTitle;
   }

   /**
    * <p>
    * <code>getLastName</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getLastName()
   {
      return this.lastName;
   }

   /**
    * <p>
    * <code>getMailStop</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getMailStop()
   {
      return this.mailStop;
   }

   /**
    * <p>
    * <code>getMarketingRepresentativeName</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getMarketingRepresentativeName()
   {
      return this.marketingRepresentativeName;
   }

   /**
    * <p>
    * <code>getMarketingRepresentativeSerialNumber</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getMarketingRepresentativeSerialNumber()
   {
      return this.marketingRepresentativeSerialNumber;
   }

   /**
    * <p>
    * <code>getMiddleName</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getMiddleName()
   {
      return this.middleName;
   }

   /**
    * <p>
    * <code>getOrganization</code> method.
    * </p>
    *
    * @return a {@link com.ibm.account.idservices.common.profile.Organization} object.
    */
   public Organization getOrganization()
   {
      return this.organization;
   }

   /**
    * <p>
    * <code>getPagerPhoneNumber</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getPagerPhoneNumber()
   {
      return this.pagerPhoneNumber;
   }

   /**
    * <p>
    * <code>getPagerPINCode</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getPagerPINCode()
   {
      return this.pagerPINCode;
   }

   /**
    * <p>
    * <code>getPreferredCurrencyCode</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getPreferredCurrencyCode()
   {
      return this.preferredCurrencyCode;
   }

   /**
    * <p>
    * <code>getPreferredLanguage</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getPreferredLanguage()
   {
      return this.preferredLanguage;
   }

   /**
    * <p>
    * <code>getPreferredLanguageLocale</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getPreferredLanguageLocale()
   {
      String preferredLocale = null;
      if (locale != null)
      {
         // This is null when no ProfileLocale has been set or created.
         preferredLocale = locale.getPreferredLanguageLocale();
      }
      return preferredLocale;
   }

   /**
    * <p>
    * <code>getPrivacyPolicyVersion</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getPrivacyPolicyVersion()
   {
      return this.privacyPolicyVersion;
   }

   /**
    * <p>
    * <code>getProfileIdentifier</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getProfileIdentifier()
   {
      return this.profileIdentifier;
   }

   /**
    * <p>
    * <code>getProfileMetrics</code> method.
    * </p>
    *
    * @return a {@link com.ibm.account.idservices.common.profile.ProfileMetrics} object.
    */
   public ProfileMetrics getProfileMetrics()
   {
      return this.profileMetrics;
   }

   /**
    * <p>
    * <code>getProfileType</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getProfileType()
   {
      return this.profileType;
   }

   /**
    * <p>
    * <code>getRegistrationLocale</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getRegistrationLocale()
   {
      String registrationLocale = null;
      if (locale != null)
      {
         // This is null when no ProfileLocale has been set or created.
         registrationLocale = locale.getRegistrationLocale();
      }
      return registrationLocale;
   }

   /**
    * <p>
    * <code>getRowId</code> method.
    * </p>
    *
    * @return a int.
    */
   public int getRowId()
   {
      return this.rowId;
   }

   /**
    * <p>
    * <code>getSalutation</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getSalutation()
   {
      return this.salutation;
   }

   /**
    * <p>
    * <code>getSuffix</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getSuffix()
   {
      return this.suffix;
   }

   /**
    * <p>
    * <code>getUserPersonalizationFlag</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getUserPersonalizationFlag()
   {
      return this.userPersonalizationFlag;
   }

   /**
    * <p>
    * <code>getWebSegmentClassification</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getWebSegmentClassification()
   {
      return this.webSegmentClassification;
   }

   /**
    * <p>
    * <code>hasPII</code> method.
    * </p>
    *
    * @return a boolean.
    */
   public boolean hasPII()
   {
      // The profile counts as holding PII if its own flag, the home address flag or the
      // organization flag is set. Email permission, preferences, interests and custom fields are
      // not consulted.
      return this.hasPII || this.getHomeAddress().hasPII() || this.getOrganization().hasPII();
   }

   /**
    * <p>
    * <code>isBaseProfileModified</code> method.
    * </p>
    *
    * @return a boolean.
    */
   public boolean isBaseProfileModified()
   {
      // Only the profile's own flag, the organization and the home address feed this result. Email
      // permission, preferences, interests and custom fields do not.
      return this.baseProfileModified || this.organization.isBaseProfileModified()
                  || this.homeAddress.isBaseProfileModified();
   }

   /**
    * <p>
    * <code>isIbmUser</code> method.
    * </p>
    *
    * @return a boolean.
    */
   public boolean isIbmUser()
   {
      return this.ibmUser;
   }

   /**
    * <p>
    * <code>isIrDataModified</code> method.
    * </p>
    *
    * @return a boolean.
    */
   public boolean isIrDataModified()
   {
      // IR changes are collected from the profile, the home address, the organization and the
      // email permission. A changed email address raises the profile's own flag here.
      return this.irDataModified || this.getHomeAddress().isIrDataModified()
                  || this.getOrganization().isIrDataModified() || this.getEmailPermission().isIrDataModified();
   }

   /**
    * <p>
    * <code>isNewProfile</code> method.
    * </p>
    *
    * @return a boolean.
    */
   public boolean isNewProfile()
   {
      return this.newProfile;
   }

   /**
    * <p>
    * <code>isNewRegistrationRequired</code> method.
    * </p>
    *
    * @return a boolean.
    */
   public boolean isNewRegistrationRequired()
   {
      return this.newRegistration;
   }

   /**
    * <p>
    * <code>isPersonalizationProfileModified</code> method.
    * </p>
    *
    * @return a boolean.
    */
   public boolean isPersonalizationProfileModified()
   {
      // Custom fields are not part of this result, although resetChangedFlags clears their flag as
      // well.
      return this.getContentPreferences().isContentPreferencesModified()
                  || this.getContactInterests().isInterestAreasModified() || this.personalizationProfileModified;
   }

   /**
    * <p>
    * <code>isRegistered</code> method.
    * </p>
    *
    * @return a boolean.
    */
   public boolean isRegistered()
   {
      return this.registered;
   }

   /**
    * <p>
    * <code>resetChangedFlags</code> should be used to cleanup the modification flags in the profile. Flags
    * reset: baseProfileModified, irDataModified, personalizationProfileModified.
    * </p>
    * <p>
    * Email Permissions: permissionProfileModified, irDataModified.
    * </p>
    * <p>
    * Home Address: baseProfileModified, irDataModified.
    * </p>
    * <p>
    * Organization: baseProfileModified, irDataModified.
    * </p>
    * <p>
    * Personalization Profile: personalizationProfileModified, content preferences modified flag, contact
    * interests modified flag, custom fields modified flag.
    * </p>
    *
    * @see Profile#isBaseProfileModified()
    * @see Profile#isIrDataModified()
    * @see Profile#setPersonalizationProfileModified(boolean)
    * @see Address#isBaseProfileModified()
    * @see Organization#isBaseProfileModified()
    * @see EmailPermission#isIrDataModified()
    * @see Organization#isIrDataModified()
    * @see Address#isIrDataModified()
    */
   public void resetChangedFlags()
   {
      // clean out all the flags that could have possible changes to this
      // object.
      // Base modified flags
      this.setBaseProfileModified(false);
      // Only modification flags are cleared. hasPII, registered, newProfile and newRegistration
      // keep their values, so hasPII() and isNewRegistrationRequired() can still be true after a
      // reset.
      this.setIrDataModified(false);

      // email permission changes
      this.getEmailPermission().setPermissionProfileModified(false);
      this.getEmailPermission().setIrDataModified(false);

      // contact home address modified flags
      this.getHomeAddress().setBaseProfileModified(false);
      this.getHomeAddress().setIrDataModified(false);

      // organization address modified flags
      this.getOrganization().setBaseProfileModified(false);
      this.getOrganization().setIrDataModified(false);
      this.setPersonalizationProfileModified(false);

      // statuses for content preferences
      this.getContentPreferences().setContentPreferencesModified(false);

      // status indicator for contact interests
      this.getContactInterests().setInterestAreasModified(false);

      // status indicator for custom fields
      this.getCustomFields().setCustomFieldsModified(false);
   }

   /**
    * <p>
    * <code>setAudienceType</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setAudienceType(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.audienceType
                  || null != aVal && !aVal.equals(this.audienceType))
      {
         // Because "" is stored as null, switching between "" and null counts as no change and
         // raises no flag. Setting the current value again also leaves all flags untouched. The
         // other String setters below follow the same pattern.
         this.audienceType = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);
      }
   }

   /**
    * <p>
    * <code>setBaseProfileModified</code> method.
    * </p>
    *
    * @param modifiedFlag a boolean.
    */
   public void setBaseProfileModified(boolean modifiedFlag)
   {
      this.baseProfileModified = modifiedFlag;
   }

   /**
    * <p>
    * <code>setBuyingAuthority</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setBuyingAuthority(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.buyingAuthority
                  || null != aVal && !aVal.equals(this.buyingAuthority))
      {
         this.buyingAuthority = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);
      }
   }

   /**
    * <p>
    * <code>setCellularPhoneNumber</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setCellularPhoneNumber(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.cellularPhoneNumber
                  || null != aVal && !aVal.equals(this.cellularPhoneNumber))
      {
         this.cellularPhoneNumber = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);

         if (null != this.cellularPhoneNumber)
         {
            // A cellular number counts as PII but not as IR data, unlike the daytime and evening
            // numbers, so irDataModified stays as it was. Clearing the number does not lower
            // hasPII.
            this.setHasPII(true);
         }
      }
   }

   /**
    * <p>
    * <code>setChallengeAnswer</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setChallengeAnswer(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.challengeAnswer
                  || null != aVal && !aVal.equals(this.challengeAnswer))
      {
         // The challenge answer counts as IR data but does not mark the profile as holding PII.
         this.challengeAnswer = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);

         // this is managed by IR
         this.setIrDataModified(true);
      }
   }

   /**
    * <p>
    * <code>setChallengeQuestion</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setChallengeQuestion(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.challengeQuestion
                  || null != aVal && !aVal.equals(this.challengeQuestion))
      {
         this.challengeQuestion = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);

         // this is managed by IR
         this.setIrDataModified(true);
      }
   }

   /**
    * <p>
    * <code>setCharacterEncoding</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setCharacterEncoding(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.characterEncoding
                  || null != aVal && !aVal.equals(this.characterEncoding))
      {
         this.characterEncoding = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);
      }
   }

   /**
    * <p>
    * <code>setContactCountryCode</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setContactCountryCode(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.contactCountryCode
                  || null != aVal && !aVal.equals(this.contactCountryCode))
      {
         // The country code counts both as IR data and as PII.
         this.contactCountryCode = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);

         // this is managed by IR
         this.setIrDataModified(true);

         if (null != this.contactCountryCode)
         {
            this.setHasPII(true);
         }
      }
   }

   /**
    * <p>
    * <code>setDaytimeFaxPhoneNumber</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setDaytimeFaxPhoneNumber(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.daytimeFaxPhoneNumber
                  || null != aVal && !aVal.equals(this.daytimeFaxPhoneNumber))
      {
         this.daytimeFaxPhoneNumber = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);

         // this is managed by IR
         this.setIrDataModified(true);

         if (null != this.daytimeFaxPhoneNumber)
         {
            this.setHasPII(true);
         }
      }
   }

   /**
    * <p>
    * <code>setDaytimePhoneExtensionNumber</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setDaytimePhoneExtensionNumber(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.daytimePhoneExtensionNumber
                  || null != aVal && !aVal.equals(this.daytimePhoneExtensionNumber))
      {
         this.daytimePhoneExtensionNumber = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);

         // this is managed by IR
         this.setIrDataModified(true);

         if (null != this.daytimePhoneExtensionNumber)
         {
            this.setHasPII(true);
         }
      }
   }

   /**
    * <p>
    * <code>setDaytimePhoneNumber</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setDaytimePhoneNumber(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.daytimePhoneNumber
                  || null != aVal && !aVal.equals(this.daytimePhoneNumber))
      {
         this.daytimePhoneNumber = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);

         // this is managed by IR
         this.setIrDataModified(true);

         if (null != this.daytimePhoneNumber)
         {
            this.setHasPII(true);
         }
      }
   }

   /**
    * <p>
    * <code>setDepartmentName</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setDepartmentName(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.departmentName
                  || null != aVal && !aVal.equals(this.departmentName))
      {
         // The department name counts as PII but not as IR data. The mail stop below is treated
         // the same way.
         this.departmentName = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);

         if (null != this.departmentName)
         {
            this.setHasPII(true);
         }
      }
   }

   /**
    * <p>
    * <code>setEmailAddress</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setEmailAddress(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.emailAddress
                  || null != aVal && !aVal.equals(this.emailAddress))
      {
         this.emailAddress = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);

         // this is managed by IR
         this.setIrDataModified(true);

         if (null == this.emailAddress)
         {
            // Clearing the address only drops the IBM flag. hasPII keeps its value, because no
            // setter in this class ever lowers it. setIbmUser raises baseProfileModified only when
            // the flag actually flips.
            this.setIbmUser(false);
         }
         else
         {
            // When the profile is not yet registered, this also marks a new registration as
            // required; see setHasPII.
            this.setHasPII(true);

            // if the email is being changed for the profile, then we reset the email permission to undefined.
            EmailPermission ep = this.getEmailPermission();

            // Any new non-null address resets the permission in full. The application becomes
            // "Undefined", the permission becomes "U", the change date becomes now, and the
            // permission-modified flag is raised. This happens whether or not the address is an
            // IBM one. Clearing the address leaves the permission object as it was.
            ep.setLastPermissionUpdateApplication("Undefined");

            ep.setEmailPermission("U");
            ep.setPermissionChangeDate(new Date());
            ep.setPermissionProfileModified(true);

            // set the IBM user flag if this is an IBM e-mail
            if (aVal.length() >= Profile.IBM_DOMAIN_LENGTH
                        && aVal.lastIndexOf(Profile.IBM_DOMAIN) == (aVal.length() - Profile.IBM_DOMAIN_LENGTH))
            {
               this.setIbmUser(true);
            }
            else
            {
               this.setIbmUser(false);
            }
         }
      }
   }

   /**
    * <p>
    * <code>setEveningPhoneNumber</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setEveningPhoneNumber(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.eveningPhoneNumber
                  || null != aVal && !aVal.equals(this.eveningPhoneNumber))
      {
         this.eveningPhoneNumber = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);

         // this is managed by IR
         this.setIrDataModified(true);

         if (null != this.eveningPhoneNumber)
         {
            this.setHasPII(true);
         }
      }
   }

   /**
    * <p>
    * <code>setFirstName</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setFirstName(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.firstName
                  || null != aVal && !aVal.equals(this.firstName))
      {
         // The first name counts both as IR data and as PII. The same holds for middle name, last
         // name, salutation and suffix.
         this.firstName = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);

         // this is managed by IR
         this.setIrDataModified(true);

         if (null != this.firstName)
         {
            this.setHasPII(true);
         }
      }
   }

   /**
    * <p>
    * <code>setHasPII</code> sets the PII flag for this profile. The PII flag is a way to determine quickly
    * if the data in the profile is considered to be PII. If this flag is set and the profile is not yet
    * registered, a new registration is marked as required.
    * </p>
    *
    * @param piiFlag a boolean.
    */
   public void setHasPII(boolean piiFlag)
   {
      // set the flag
      this.hasPII = piiFlag;

      // if we have PII in the profile, then we have to mark the profile as a
      // new registration because us having any PII makes us a registered user
      // in the system.
      if (this.hasPII && !isRegistered())
      {
         // This only ever raises newRegistration. A later setHasPII(false) leaves it set, and so
         // does a later setRegistered(true). The order of calls therefore matters. A profile that
         // is marked registered (through setIbmPermRegistrationId or setIrUserId) before its first
         // PII setter never gets the flag. One that receives PII first keeps it.
         this.setNewRegistrationRequired(true);
      }
   }

   /**
    * <p>
    * <code>setIbmPermRegistrationId</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setIbmPermRegistrationId(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.ibmPermRegistrationId
                  || null != aVal && !aVal.equals(this.ibmPermRegistrationId))
      {
         // A non-null id marks the profile registered. Clearing the id to null leaves registered
         // unchanged, and irDataModified is not raised.
         this.ibmPermRegistrationId = aVal;

         // set the flag
         this.setBaseProfileModified(true);

         // if we captured a permreg, then this is a registered user
         if (null != this.ibmPermRegistrationId)
         {
            this.setRegistered(true);
         }
      }
   }

   /**
    * <p>
    * <code>setIbmUser</code> method.
    * </p>
    *
    * @param aVal a boolean.
    */
   public void setIbmUser(boolean aVal)
   {
      // only set if the new value is different from the old.
      if (aVal != this.ibmUser)
      {
         // set the value
         this.ibmUser = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);
      }
   }

   /**
    * <p>
    * <code>setImplicitPermission</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setImplicitPermission(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.implicitPermission
                  || null != aVal && !aVal.equals(this.implicitPermission))
      {
         this.implicitPermission = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);
      }
   }

   /**
    * <p>
    * <code>setIrDataModified</code> method.
    * </p>
    *
    * @param modifiedFlag a boolean.
    */
   public void setIrDataModified(boolean modifiedFlag)
   {
      this.irDataModified = modifiedFlag;
   }

   /**
    * <p>
    * <code>setIrUserId</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setIrUserId(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.irUserId
                  || null != aVal && !aVal.equals(this.irUserId))
      {
         // As with the permanent registration id, a non-null value marks the profile registered,
         // and clearing it leaves registered unchanged. irDataModified is not raised.
         this.irUserId = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);

         // if this is not null, then we have a registered user
         if (null != this.irUserId)
         {
            this.setRegistered(true);
         }
      }
   }

   /**
    * <p>
    * <code>setJobFunction</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setJobFunction(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.jobFunction
                  || null != aVal && !aVal.equals(this.jobFunction))
      {
         this.jobFunction = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);
      }
   }

   /**
    * <p>
    * <code>setJobLevel</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setJobLevel(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.jobLevel
                  || null != aVal && !aVal.equals(this.jobLevel))
      {
         this.jobLevel = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);
      }
   }

   /**
    * <p>
    * <code>setJobTitle</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setJobTitle(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.jobTitle
                  || null != aVal && !aVal.equals(this.jobTitle))
      {
         // The job title counts as IR data but does not mark the profile as holding PII.
         this.jobTitle = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);

         // this is managed by IR
         this.setIrDataModified(true);
      }
   }

   /**
    * <p>
    * <code>setLastName</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setLastName(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.lastName
                  || null != aVal && !aVal.equals(this.lastName))
      {
         this.lastName = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);

         // this is managed by IR
         this.setIrDataModified(true);

         if (null != this.lastName)
         {
            this.setHasPII(true);
         }
      }
   }

   /**
    * <p>
    * <code>setMailStop</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setMailStop(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.mailStop
                  || null != aVal && !aVal.equals(this.mailStop))
      {
         this.mailStop = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);

         if (null != this.mailStop)
         {
            this.setHasPII(true);
         }
      }
   }

   /**
    * <p>
    * <code>setMarketingRepresentativeName</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setMarketingRepresentativeName(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.marketingRepresentativeName
                  || null != aVal && !aVal.equals(this.marketingRepresentativeName))
      {
         this.marketingRepresentativeName = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);
      }
   }

   /**
    * <p>
    * <code>setMarketingRepresentativeSerialNumber</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setMarketingRepresentativeSerialNumber(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.marketingRepresentativeSerialNumber
                  || null != aVal && !aVal.equals(this.marketingRepresentativeSerialNumber))
      {
         this.marketingRepresentativeSerialNumber = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);
      }
   }

   /**
    * <p>
    * <code>setMiddleName</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setMiddleName(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.middleName
                  || null != aVal && !aVal.equals(this.middleName))
      {
         this.middleName = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);

         // this is managed by IR
         this.setIrDataModified(true);

         if (null != this.middleName)
         {
            this.setHasPII(true);
         }
      }
   }

   /**
    * <p>
    * <code>setNewProfile</code> method.
    * </p>
    *
    * @param newFlag a boolean.
    */
   public void setNewProfile(boolean newFlag)
   {
      this.newProfile = newFlag;
   }

   /**
    * <p>
    * <code>setNewRegistrationRequired</code> method.
    * </p>
    *
    * @param newFlag a boolean.
    */
   public void setNewRegistrationRequired(boolean newFlag)
   {
      // setHasPII(true) calls this on an unregistered profile. Nothing in this class sets the flag
      // back to false.
      this.newRegistration = newFlag;
   }

   /**
    * <p>
    * <code>setPagerPhoneNumber</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setPagerPhoneNumber(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.pagerPhoneNumber
                  || null != aVal && !aVal.equals(this.pagerPhoneNumber))
      {
         this.pagerPhoneNumber = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);

         // this is managed by IR
         this.setIrDataModified(true);

         if (null != this.pagerPhoneNumber)
         {
            this.setHasPII(true);
         }
      }
   }

   /**
    * <p>
    * <code>setPagerPINCode</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setPagerPINCode(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.pagerPINCode
                  || null != aVal && !aVal.equals(this.pagerPINCode))
      {
         this.pagerPINCode = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);

         // this is managed by IR
         this.setIrDataModified(true);

         if (null != this.pagerPINCode)
         {
            this.setHasPII(true);
         }
      }
   }

   /**
    * <p>
    * <code>setPersonalizationProfileModified</code> method.
    * </p>
    *
    * @param modifiedFlag a boolean.
    */
   public void setPersonalizationProfileModified(boolean modifiedFlag)
   {
      this.personalizationProfileModified = modifiedFlag;
   }

   /**
    * <p>
    * <code>setPreferredCurrencyCode</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setPreferredCurrencyCode(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.preferredCurrencyCode
                  || null != aVal && !aVal.equals(this.preferredCurrencyCode))
      {
         this.preferredCurrencyCode = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);
      }
   }

   /**
    * <p>
    * <code>setPreferredLanguage</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setPreferredLanguage(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.preferredLanguage
                  || null != aVal && !aVal.equals(this.preferredLanguage))
      {
         this.preferredLanguage = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);
      }
   }

   /**
    * <p>
    * <code>setPreferredLanguageLocale</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setPreferredLanguageLocale(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we don't have the locale setup, make sure that it exists
      if (null == this.locale)
      {
         // This must run before the write below, which dereferences this.locale. It runs even when
         // the value turns out to be unchanged. So a call with null or "" on a profile without a
         // locale still leaves a new ProfileLocale behind, yet raises no flag.
         this.initLocale();
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.getPreferredLanguageLocale()
                  || null != aVal && !aVal.equals(this.getPreferredLanguageLocale()))
      {
         // Unlike the registration locale, this value also counts as IR data.
         this.locale.setPreferredLanguageLocale(aVal);

         // set the modify flag
         this.setBaseProfileModified(true);

         // this is managed by IR
         this.setIrDataModified(true);
      }
   }

   /**
    * <p>
    * <code>setPrivacyPolicyVersion</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setPrivacyPolicyVersion(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.privacyPolicyVersion
                  || null != aVal && !aVal.equals(this.privacyPolicyVersion))
      {
         // The field starts as "1.0", so passing "1.0" raises no flag. Passing null or "" clears
         // it and raises baseProfileModified.
         this.privacyPolicyVersion = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);
      }
   }

   /**
    * <p>
    * <code>setProfileIdentifier</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setProfileIdentifier(String aVal)
   {
      // The value is stored as given, with no empty-to-null step and no flag. A profile serialized
      // with a null or empty identifier cannot be read back, because readObject throws.
      this.profileIdentifier = aVal;
   }

   /**
    * <p>
    * <code>setProfileType</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setProfileType(String aVal)
   {
      // The value is stored as given, with no empty-to-null step and no flag. An unset type shows
      // up as type="null" in the XML header.
      this.profileType = aVal;
   }

   /**
    * <p>
    * <code>setRegistered</code> method.
    * </p>
    *
    * @param aVal a boolean.
    */
   public void setRegistered(boolean aVal)
   {
      // This raises no modification flag and does not clear newRegistration.
      this.registered = aVal;
   }

   /**
    * <p>
    * <code>setRegistrationLocale</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setRegistrationLocale(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we don't have a locale, let's set one
      if (null == this.locale)
      {
         this.initLocale();
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.getRegistrationLocale()
                  || null != aVal && !aVal.equals(this.getRegistrationLocale()))
      {
         // Only baseProfileModified is raised; the registration locale is not treated as IR data.
         this.locale.setRegistrationLocale(aVal);

         // set the modify flag
         this.setBaseProfileModified(true);
      }
   }

   /**
    * <p>
    * <code>setRowId</code> method.
    * </p>
    *
    * @param aVal a int.
    */
   public void setRowId(int aVal)
   {
      // This raises no modification flag. The row id stays 0 until set.
      this.rowId = aVal;
   }

   /**
    * <p>
    * <code>setSalutation</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setSalutation(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.salutation
                  || null != aVal && !aVal.equals(this.salutation))
      {
         this.salutation = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);

         // this is managed by IR
         this.setIrDataModified(true);

         if (null != this.salutation)
         {
            this.setHasPII(true);
         }
      }
   }

   /**
    * <p>
    * <code>setSuffix</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setSuffix(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.suffix
                  || null != aVal && !aVal.equals(this.suffix))
      {
         this.suffix = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);

         // this is managed by IR
         this.setIrDataModified(true);

         if (null != this.suffix)
         {
            this.setHasPII(true);
         }
      }
   }

   /**
    * <p>
    * <code>setUserPersonalizationFlag</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setUserPersonalizationFlag(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.userPersonalizationFlag
                  || null != aVal && !aVal.equals(this.userPersonalizationFlag))
      {
         this.userPersonalizationFlag = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);
      }
   }

   /**
    * <p>
    * <code>setWebSegmentClassification</code> method.
    * </p>
    *
    * @param aVal a {@link java.lang.String} object.
    */
   public void setWebSegmentClassification(String aVal)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aVal && 0 == aVal.length())
      {
         aVal = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if (null == aVal && null != this.webSegmentClassification
                  || null != aVal && !aVal.equals(this.webSegmentClassification))
      {
         this.webSegmentClassification = aVal;

         // set the modify flag
         this.setBaseProfileModified(true);
      }
   }

   /**
    * <p>
    * <code>setPrincipal</code> method.
    * </p>
    *
    * @param value a {@link com.ibm.account.idservices.common.profile.Principal} object.
    */
   public void setPrincipal(Principal value)
   {
      // This raises no modification flag.
      this.principal = value;
   }

   /**
    * <p>
    * <code>toXML</code> method.
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String toXML()
   {
      // the header timestamp is the last profile update, or now if there was none
      Date lastProfileUpdateDate = this.getProfileMetrics().getLastProfileUpdateDate();
      if (lastProfileUpdateDate == null)
      {
         // A profile with no recorded update is stamped with the current time, so two calls on the
         // same profile can give different timestamps.
         lastProfileUpdateDate = new Date();
      }

      String timestamp;
      // Concurrent format calls on one shared SimpleDateFormat can corrupt the result, so every
      // use is locked.
      synchronized (Profile.DATE_TIME_FORMATTER)
      {
         timestamp = Profile.DATE_TIME_FORMATTER.format(lastProfileUpdateDate);
      }

      // The array order must match the placeholders in the header pattern: {0} schema location,
      // {1} profileIdentifier, {2} profileType, {3} timestamp.
      Object[] params = { IDSEnvironment.getInstance().getProfileSchemaLocation(), this.profileIdentifier, this.profileType,
                  timestamp };

      StringBuffer sb = new StringBuffer();
      // format the header portion of the XML
      synchronized (Profile.PROFILE_HEADER_FORMATTER)
      {
         // This is locked for the same reason as the date formatter above.
         sb.append(Profile.PROFILE_HEADER_FORMATTER.format(params));
      }

      sb.append("\n");

      // default identity information
      sb.append("<identity>\n");

      // serialization of string fields
      sb.append("<audienceType>").append(StringUtils.escapeString(this.audienceType))
                  .append("</audienceType>\n");
      sb.append("<buyingAuthority>").append(StringUtils.escapeString(this.buyingAuthority))
                  .append("</buyingAuthority>\n");
      sb.append("<cellularPhoneNumber>").append(StringUtils.escapeString(this.cellularPhoneNumber))
                  .append("</cellularPhoneNumber>\n");
      sb.append("<challengeAnswer>").append(StringUtils.escapeString(this.challengeAnswer))
                  .append("</challengeAnswer>\n");
      sb.append("<challengeQuestion>").append(StringUtils.escapeString(this.challengeQuestion))
                  .append("</challengeQuestion>\n");
      sb.append("<characterEncoding>").append(StringUtils.escapeString(this.characterEncoding))
                  .append("</characterEncoding>\n");
      sb.append("<contactCountryCode>").append(StringUtils.escapeString(this.contactCountryCode))
                  .append("</contactCountryCode>\n");
      sb.append("<daytimeFaxPhoneNumber>").append(StringUtils.escapeString(this.daytimeFaxPhoneNumber))
                  .append("</daytimeFaxPhoneNumber>\n");
      sb.append("<daytimePhoneExtensionNumber>")
                  .append(StringUtils.escapeString(this.daytimePhoneExtensionNumber))
                  .append("</daytimePhoneExtensionNumber>\n");
      sb.append("<daytimePhoneNumber>").append(StringUtils.escapeString(this.daytimePhoneNumber))
                  .append("</daytimePhoneNumber>\n");
      sb.append("<departmentName>").append(StringUtils.escapeString(this.departmentName))
                  .append("</departmentName>\n");
      sb.append("<emailAddress>").append(StringUtils.escapeString(this.emailAddress))
                  .append("</emailAddress>\n");
      sb.append("<eveningPhoneNumber>").append(StringUtils.escapeString(this.eveningPhoneNumber))
                  .append("</eveningPhoneNumber>\n");
      sb.append("<firstName>").append(StringUtils.escapeString(this.firstName)).append("</firstName>\n");
      // aliasId and useridFormat are written to the XML, although validate() checks neither of
      // them.
      sb.append("<aliasId>").append(StringUtils.escapeString(this.aliasId)).append("</aliasId>\n");
      sb.append("<ibmPermRegistrationId>").append(StringUtils.escapeString(this.ibmPermRegistrationId))
                  .append("</ibmPermRegistrationId>\n");
      // Booleans are appended as true or false and are not passed through escapeString.
      sb.append("<ibmUser>").append(this.ibmUser).append("</ibmUser>\n");
      sb.append("<implicitPermission>").append(StringUtils.escapeString(this.implicitPermission))
                  .append("</implicitPermission>\n");
      sb.append("<irUserId>").append(StringUtils.escapeString(this.irUserId)).append("</irUserId>\n");
      sb.append("<useridFormat>").append(StringUtils.escapeString(this.useridFormat)).append("</useridFormat>\n");
      sb.append("<jobFunction>").append(StringUtils.escapeString(this.jobFunction)).append("</jobFunction>\n");
      sb.append("<jobLevel>").append(StringUtils.escapeString(this.jobLevel)).append("</jobLevel>\n");
      sb.append("<jobTitle>").append(StringUtils.escapeString(this.jobTitle)).append("</jobTitle>\n");
      sb.append("<lastName>").append(StringUtils.escapeString(this.lastName)).append("</lastName>\n");
      sb.append("<mailStop>").append(StringUtils.escapeString(this.mailStop)).append("</mailStop>\n");
      sb.append("<marketingRepresentativeName>")
                  .append(StringUtils.escapeString(this.marketingRepresentativeName))
                  .append("</marketingRepresentativeName>\n");
      sb.append("<marketingRepresentativeSerialNumber>")
                  .append(StringUtils.escapeString(this.marketingRepresentativeSerialNumber))
                  .append("</marketingRepresentativeSerialNumber>\n");
      sb.append("<middleName>").append(StringUtils.escapeString(this.middleName)).append("</middleName>\n");
      sb.append("<pagerPINCode>").append(StringUtils.escapeString(this.pagerPINCode))
                  .append("</pagerPINCode>\n");
      sb.append("<pagerPhoneNumber>").append(StringUtils.escapeString(this.pagerPhoneNumber))
                  .append("</pagerPhoneNumber>\n");
      sb.append("<preferredCurrencyCode>").append(StringUtils.escapeString(this.preferredCurrencyCode))
                  .append("</preferredCurrencyCode>\n");
      sb.append("<preferredLanguage>").append(StringUtils.escapeString(this.preferredLanguage))
                  .append("</preferredLanguage>\n");
      // Reading through the getter lets a profile without a ProfileLocale write null here instead
      // of failing. The same holds for the registration locale below.
      sb.append("<preferredLanguageLocale>")
                  .append(StringUtils.escapeString(this.getPreferredLanguageLocale()))
                  .append("</preferredLanguageLocale>\n");
      sb.append("<privacyPolicyVersion>").append(StringUtils.escapeString(this.privacyPolicyVersion))
                  .append("</privacyPolicyVersion>\n");
      sb.append("<registrationLocale>").append(StringUtils.escapeString(this.getRegistrationLocale()))
                  .append("</registrationLocale>\n");
      sb.append("<registered>").append(this.registered).append("</registered>\n");
      sb.append("<salutation>").append(StringUtils.escapeString(this.salutation)).append("</salutation>\n");
      sb.append("<suffix>").append(StringUtils.escapeString(this.suffix)).append("</suffix>\n");
      sb.append("<userPersonalizationFlag>")
                  .append(StringUtils.escapeString(this.userPersonalizationFlag))
                  .append("</userPersonalizationFlag>\n");
      sb.append("<webSegmentClassification>")
                  .append(StringUtils.escapeString(this.webSegmentClassification))
                  .append("</webSegmentClassification>\n");

      // serialize the home address
      sb.append("<homeAddress>\n");
      Address homeAddress = this.getHomeAddress();
      homeAddress.toXML(sb);
      sb.append("</homeAddress>\n");

      // serialize the business address
      Organization organization = this.getOrganization();
      // Unlike homeAddress, no wrapper element is appended here around the organization.
      organization.toXML(sb);

      // close the identity tag
      sb.append("</identity>\n");

      // personalization information
      boolean forwriteContactInterests = (this.getContactInterests().size() > 0);
      boolean forwriteContentPreferences = (this.getContentPreferences().size() > 0);

      // if we have either content preferences, and/or contact interests, serialize those
      if (forwriteContactInterests || forwriteContentPreferences)
      {
         // The personalization element is written only when at least one of the two collections
         // has entries, so an empty personalization element never appears.
         sb.append("<personalization>\n");

         // does it need to be written?
         if (forwriteContactInterests)
         {
            // not null and have entries
            this.getContactInterests().toXML(sb);
         }

         // does it need to be written?
         if (forwriteContentPreferences)
         {
            // not null and have entries
            this.getContentPreferences().toXML(sb);
         }

         // close the personalization tag
         sb.append("</personalization>\n");
      }

      // email permissions are only written when there is an e-mail address
      String emailAddress = this.getEmailAddress();

      // if not null write the permission
      if (null != emailAddress)
      {
         // The permission is written only when there is an address. A profile whose address was
         // cleared keeps its permission object but leaves it out of the XML.
         EmailPermission permission = this.getEmailPermission();
         permission.toXML(sb);
      }

      // Profile metric update information
      ProfileMetrics metrics = this.getProfileMetrics();
      // Metrics are always written. Unlike the other parts, metrics.toXML() returns a string
      // rather than appending to sb.
      sb.append(metrics.toXML());

      if (this.getCustomFields().size() > 0)
      {
         // custom fields
         CustomFields customFields = this.getCustomFields();
         // Custom fields are written only when there is at least one entry.
         customFields.toXML(sb);
      }

      if (this.principal == null)
      {
         // A missing principal still yields an empty element, so the element is always present. No
         // newline follows it, unlike in the non-null branch.
         sb.append("<principal/>");
      }
      else
      {
         sb.append(this.principal.toXML()).append("\n");
      }

      // close the profile tag
      sb.append(Profile.PROFILE_XML_FOOTER);
      sb.append("\n");

      // return final string buffer
      return sb.toString();
   }

   /**
    * <p>
    * <code>getLocale</code> method.
    * </p>
    *
    * @return a {@link com.ibm.account.idservices.common.profile.ProfileLocale} object.
    */
   public ProfileLocale getLocale()
   {
      return this.locale;
   }

   /**
    * <p>
    * <code>setLocale</code> method.
    * </p>
    *
    * @param locale a {@link com.ibm.account.idservices.common.profile.ProfileLocale} object.
    */
   public void setLocale(ProfileLocale locale)
   {
      // This replaces the locale object directly and raises no flag. Null is accepted, after which
      // both locale getters return null.
      this.locale = locale;
   }

   /**
    * <p>
    * <code>initLocale</code> method.
    * </p>
    */
   private void initLocale()
   {
      // The two locale setters call this before they write through this.locale.
      this.locale = new ProfileLocale();
   }

   /**
    * <p>
    * <code>validate</code> checks the profile fields and all of its parts, collecting every error found.
    * </p>
    *
    * @throws ValidationException if any field of the profile or of its parts is invalid.
    */
   public void validate()
      throws ValidationException
   {
      // A new validator is created on each call, so errors never carry over between calls. All
      // profile fields are checked first, then each part.
      RulesValidator validator = new RulesValidator();

      // Where a field's doc gives a Max Length, the same number appears among that field's
      // arguments here, for example 22 for the phone numbers and 42 for the challenge fields.
      // Change both together.
      validator.validate("profileIdentifier", profileIdentifier, 1, 32, 32);
      validator.validate("profileType", profileType, 1, 1, 1);
      validator.validate("audienceType", audienceType, 4, 0, 30, 0);
      validator.validate("buyingAuthority", buyingAuthority, 4, 1, 30, 0);
      validator.validate("cellularPhoneNumber", cellularPhoneNumber, 1, 22);
      validator.validate("challengeAnswer", challengeAnswer, 2, 42);
      validator.validate("challengeQuestion", challengeQuestion, 2, 42);
      validator.validate("characterEncoding", characterEncoding, 1, 30);
      validator.validate("contactCountryCode", contactCountryCode, 4, 5, 30, 0);
      validator.validate("daytimeFaxPhoneNumber", daytimeFaxPhoneNumber, 1, 22);
      validator.validate("daytimePhoneExtensionNumber", daytimePhoneExtensionNumber, 1, 5);
      validator.validate("daytimePhoneNumber", daytimePhoneNumber, 1, 22);
      validator.validate("departmentName", departmentName, 2, 124);
      validator.validate("emailAddress", emailAddress, 1, 80);
      validator.validate("eveningPhoneNumber", eveningPhoneNumber, 1, 22);
      validator.validate("firstName", firstName, 2, 35);
      validator.validate("ibmPermRegistrationId", ibmPermRegistrationId, 1, 10, 0, true);
      validator.validate("implicitPermission", implicitPermission, 3);
      validator.validate("irUserId", irUserId, 1, 256);
      validator.validate("jobFunction", jobFunction, 4, 8, 30, 0);
      validator.validate("jobLevel", jobLevel, 1, 30);
      validator.validate("jobTitle", jobTitle, 2, 35);
      validator.validate("lastName", lastName, 2, 35);
      validator.validate("mailStop", mailStop, 2, 30);
      validator.validate("marketingRepresentativeName", marketingRepresentativeName, 2, 50);
      validator.validate("marketingRepresentativeSerialNumber", marketingRepresentativeSerialNumber, 1, 30);
      validator.validate("middleName", middleName, 2, 16);
      validator.validate("pagerPINCode", pagerPINCode, 1, 10);
      validator.validate("pagerPhoneNumber", pagerPhoneNumber, 1, 22);
      validator.validate("preferredCurrencyCode", preferredCurrencyCode, 4, 6, 30, 0);
      validator.validate("preferredLanguage", preferredLanguage, 4, 9, 30, 0);
      validator.validate("privacyPolicyVersion", privacyPolicyVersion, 1, 30);
      validator.validate("salutation", salutation, 2, 16);
      validator.validate("suffix", suffix, 2, 6);
      validator.validate("userPersonalizationFlag", userPersonalizationFlag, 3);
      validator.validate("webSegmentClassification", webSegmentClassification, 4, 13, 30, 0);

      // check the address for validation
      try
      {
         this.homeAddress.validate();
      }
      catch (ValidationException e)
      {
         // Each part is validated in its own try block, so one failing part does not stop the
         // checks on the others. Its errors are merged into this list, and all errors are thrown
         // together at the end as one ValidationException.
         validator.getErrorList().appendErrors(e.getErrorList());
      }
      // check the organization for validation
      try
      {
         this.organization.validate();
      }
      catch (ValidationException e)
      {
         validator.getErrorList().appendErrors(e.getErrorList());
      }

      // check the content preferences for validation
      try
      {
         this.contentPreferences.validate();
      }
      catch (ValidationException e)
      {
         validator.getErrorList().appendErrors(e.getErrorList());
      }

      // check the interest areas for validation
      try
      {
         this.contactInterests.validate();
      }
      catch (ValidationException e)
      {
         validator.getErrorList().appendErrors(e.getErrorList());
      }

      // check the email permissions for validation
      try
      {
         this.emailPermission.validate();
      }
      catch (ValidationException e)
      {
         validator.getErrorList().appendErrors(e.getErrorList());
      }

      // check the custom fields for validation.
      try
      {
         this.customFields.validate();
      }
      catch (ValidationException e)
      {
         validator.getErrorList().appendErrors(e.getErrorList());
      }

      // see if we have any issues validation profile fields
      if (validator.getErrorList().size() > 0)
      {
         // we have validation issues. Create a new profile validation
         // exception and throw it
         ValidationException profileException = new ValidationException();

         // add the list of errors to the exception
         profileException.getErrorList().appendErrors(validator.getErrorList());

         // raise the exceptions
         throw profileException;
      }
   }

   /**
    * Gets the useridFormat.
    *
    * @return Returns a String
    */
   public String getUseridFormat()
   {
      return this.useridFormat;
   }

   /**
    * Sets the useridFormat. Used to set the format of the user id string.
    *
    * @param useridFormat The useridFormat to set
    */
   public void setUseridFormat(String useridFormat)
   {
      // The value is stored as given. Unlike the other String setters, there is no empty-to-null
      // step and no modification flag.
      this.useridFormat = useridFormat;
   }

   /**
    * <p>
    * <code>getAliasId</code>  ID aka Aliases
    * </p>
    *
    * @return a {@link java.lang.String} object.
    */
   public String getAliasId()
   {
      return this.aliasId;
   }

   /**
    * <p>
    * <code>setAliasId</code> method.
    * </p>
    *
    * @param aliasId  a {@link java.lang.String} object.
    */
   public void setAliasId(String aliasId)
   {
      // if the new incoming value is empty, then set it to null
      if (null != aliasId && 0 == aliasId.length())
      {
         aliasId = null;
      }

      // if we are setting to null and the old value was not null
      // or
      // if the new value is not the same as the old value, then
      // can now set the property
      if ((null == aliasId && null != this.aliasId)
                  || (null != aliasId && !aliasId.equals(this.aliasId)))
      {
         // Only baseProfileModified is raised, not irDataModified.
         this.aliasId = aliasId;

         // set the flag
         this.setBaseProfileModified(true);

      }
   }


}

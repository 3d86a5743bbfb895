package com.ibm.account.idservices.soap.client;

import com.ibm.account.idservices.common.address.AddressBook;
import com.ibm.account.idservices.common.picklist.PickList;
import com.ibm.account.idservices.common.profile.Principal;
import com.ibm.account.idservices.common.profile.Profile;
import com.ibm.account.idservices.validation.WIException;
import com.ibm.account.idservices.validation.WIIllegalArgumentException;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

/**
 * Client for the Identity Manager SOAP service. Each public call builds an ordered Vector of named
 * parameters that ends with "metadata" (mBag) and sends it to IDENTITYMGR_TARGET_URN through
 * invokeService.
 */
public class WIWebServices extends AbstractActionHandler
{
   private static final String CLASS_NAME = "AbstractActionHandler: ";
   private static final String IDENTITYMGR_TARGET_URN = "urn:IdentityServices-api";
   
   private static final String USER_IBMISS_VERSION = "ckver";
   private static final String CREATE_PERSON_PASSWORD_HEADER = "cppw";
   
   /**
    * Metadata map shared by every call on this instance. It starts with applid and applpw. Keys
    * added by one call stay in the map for later calls, except cppw, which saveProfile removes.
    * Because it is a Hashtable, a put with a null value throws NullPointerException, so a null
    * cookie action, password or userid format fails before any request is sent.
    */
   private Map mBag = null;

   // constructor
   protected WIWebServices(Properties appProps) 
   {
      super(appProps);
      // Filled after super(appProps) so that the application id and password are read from the
      // configured superclass.
      mBag = new Hashtable();
      mBag.put("applid", this.getApplicationId());
      mBag.put("applpw", this.getApplicationPassword());
   }
   
  
   /**
    * Routes the generic service hook to the WI invocation, passing the method name, namespace and
    * arguments through unchanged.
    */
   protected ServiceStatusReport doInvokeService(String methodNameIn, String targetNidNamespace, Vector argumentsIn) throws WIException
   {
      return doInvokeWIService(methodNameIn, targetNidNamespace, argumentsIn);
   }
               
   /**
    * Calls the expireSession method of the Identity Manager SOAP Service.
    * 
    * @param sessionId               the session id to be expired.  
    * @param timeoutMinutes          a string representing an integer value of the number 
    *                                of minutes in which to expire the session.
    * @return ServiceStatus
    * @throws WIException
    *
    */
    public ServiceStatusReport expireSession(String sessionId, String timeoutMinutes) throws WIException
   {
       // Nulls are rejected with a plain IllegalArgumentException, not a WIException, so callers
       // catching only WIException will not see it.
       if(( sessionId == null ) || ( timeoutMinutes == null ))
       {
           logger.error("WIWebServices - expireSession: Either sessionId or timeOutMinutes was null.");
           throw new java.lang.IllegalArgumentException();
       }
       
       // -1 is the fallback. A value that is not a plain integer is logged and does not abort the
       // call. For example, "abc", " 30" or "99999999999" all send "-1".
       int timeout = -1;
       String timeoutString = timeoutMinutes;
       try
       {
           timeout = Integer.parseInt(timeoutMinutes);
       }
       catch (NumberFormatException nfe)
       {
          logger.debug("WIWebServices - expireSession: timeout value passed is not a valid integer.");
          logger.error(nfe);
       }
       finally
       {
          // Need to ensure the timeout value is suitable for immediate timeout.
          if ( timeout < -1 ) { timeout = -1; }        
          // Runs whether or not parsing succeeded. Values below -1 are raised to -1: "-5" becomes
          // "-1", while "30" stays "30".
          timeoutString = Integer.toString(timeout);
       }
       String methodName = "expireSession";  
       Vector methodArguments = new Vector();
       methodArguments.addElement(createParameter("sessionId", sessionId));
       methodArguments.addElement(createParameter("timeOut", timeoutString));
       methodArguments.addElement( createParameter("metadata", mBag) );
      
      return invokeService(methodName, IDENTITYMGR_TARGET_URN, methodArguments);
   }
   
   
   
   /**
    * Calls the getPicklist method of the Identity Manager SOAP Service defaulting to get picklists based
    * on the server locales loaded for the site.
    * 
    * @param pickListType            the pick list type 
    * @return ServiceStatus
    * @throws WIException
    *
    */
   public ServiceStatusReport getPicklist(String pickListType) throws WIException
   {
      // sanity check ... throw an exception if the requested service
      // cannot be processed
      String methodName = "getPicklist";

      if(( pickListType == null ))
      {
          logger.error("WIWebServices - getPicklist: Picklist type parameter was null.");
          throw new java.lang.IllegalArgumentException();
      }

      // The type must be non-empty and listed in PickList.getTypes(), and the match is exact.
      // Anything else is logged as a warning and rejected with IllegalArgumentException.
      if(( pickListType.length() > 0 ) && PickList.getTypes().contains(pickListType) )
      {
          Vector methodArguments = new Vector();
          methodArguments.addElement(createParameter("listType", pickListType));
          methodArguments.addElement( createParameter("metadata", mBag) );

          return invokeService(methodName, IDENTITYMGR_TARGET_URN, methodArguments);
      }
      else
      {
          String msgDetail = "WIWebServices - getPicklist: Pick list type did not contain an acceptable value";
              
          logger.warn(msgDetail);
          
          throw new java.lang.IllegalArgumentException();
      }
   }

   /**
    * Calls the getPicklist method of the Identity Manager SOAP Service for the given locales.
    * 
    * @param pickListType            the pick list type 
    * @param pickListLocales         the set of locale strings for which pick lists are to be returned.
    * @return ServiceStatus
    * @throws WIException
    *
    */
   public ServiceStatusReport getPicklist(String pickListType, Set pickListLocales) throws WIException
   {
      // sanity check ... throw an exception if the requested service
      // cannot be processed
      String methodName = "getPicklist";

      if(( pickListType == null ))
      {
          logger.error("WIWebServices - getPicklist: Picklist type parameter was null.");
          throw new java.lang.IllegalArgumentException();
      }

      // Same type rule as the single-argument overload. The locale set is only checked once the
      // type passes.
      if(( pickListType.length() > 0 ) && PickList.getTypes().contains(pickListType) )
      {
          Vector methodArguments = new Vector();
          methodArguments.addElement(createParameter("listType", pickListType));

          Map localeMap = new Hashtable();
          // pickListLocales must not be null and must hold only non-null Strings; otherwise this
          // loop throws. Each locale maps to itself, so an empty set sends an empty map.
          Iterator localeList = pickListLocales.iterator();
          while ( localeList.hasNext() )
          {
             String locale = (String)localeList.next();
             localeMap.put(locale, locale);
          }
          methodArguments.addElement(createParameter("locales", localeMap));
          methodArguments.addElement( createParameter("metadata", mBag) );

          return invokeService(methodName, IDENTITYMGR_TARGET_URN, methodArguments);
      }
      else
      {
          String msgDetail = "WIWebServices - getPicklist: Pick list type did not contain an acceptable value";
              
          logger.warn(msgDetail);
            
          throw new java.lang.IllegalArgumentException();
      }
   }
   
   
   
   
   
   /**
    * Calls the getAddressbook method of the Identity Manager SOAP Service.
    * 
    * @param principal the Principal associated with the user
    * @return ServiceStatus
    * @throws WIException
    *
    */
   public ServiceStatusReport getAddressBook(Principal principal) throws WIException
   {
      String methodName = "getAddressbook";

      // sanity check ... throw an exception if the requested service
      // cannot be processed
      if(principal == null)
      {
         // Unlike the other methods, this one throws the checked WIIllegalArgumentException,
         // carrying message key WIGN00001 and the parameter name.
         throw new WIIllegalArgumentException("AbstractActionHandler: getAddressBook", "WIGN00001", 
                  new Object[]{"principal"});
      }

      Vector methodArguments = new Vector();
      // The ckver entry written below is "1.1", because String.valueOf(1.1) yields "1.1". It
      // remains in mBag for later calls.
      methodArguments.addElement(createParameter("principal", principal));
      
      // add IBMISS headers to the metadata
      mBag.put(USER_IBMISS_VERSION, String.valueOf(1.1));
      String cookieAction = this.getCookieAction();
      mBag.put("cookieaction", cookieAction);
      methodArguments.addElement( createParameter("metadata", mBag) );
                  
      return  invokeService(methodName, IDENTITYMGR_TARGET_URN, methodArguments);
   }
   
   /**
    * Calls the getProfile method of the Identity Manager SOAP Service.
    * 
    * @param principal
    * @param profileType ("U" for User, and "M" for Manager)
    * @return ServiceStatus
    * @throws WIException
    *
    */
   public ServiceStatusReport readProfile(Principal principal, String profileType) throws WIException
   {
      String methodName = "getProfile";

      if(( principal == null) || (profileType == null ))
      {
          logger.error("WIWebServices - readProfile: Either Principal or profileType parameter was null.");
          throw new java.lang.IllegalArgumentException();
      }
      
      Vector methodArguments = new Vector();  
      methodArguments.addElement(createParameter("principal", principal));
      
      // Only "U" or "M" is accepted, and the comparison is case-sensitive, so "u" is rejected.
      if (isValidProfileType(profileType)) 
      {
          methodArguments.addElement(createParameter("profileType", profileType));
      }
      else
      {
          logger.error("WIWebServices - readProfile: Passed profileType value is not supported.");
          throw new java.lang.IllegalArgumentException();
      }

      // add ibmiss headers to the request
      String cookieAction = this.getCookieAction();
      // Here cookieaction and ckver go as separate parameters instead of mBag entries. mBag still
      // carries any keys that earlier calls left in it.
      methodArguments.addElement(createParameter("cookieaction", cookieAction));
      methodArguments.addElement(createParameter("ckver", String.valueOf(1.1)));
      methodArguments.addElement( createParameter("metadata", mBag ) );
                      
      return invokeService(methodName, IDENTITYMGR_TARGET_URN , methodArguments);

   }
   
   /**
    * Calls the setAddressbook method of the Identity Manager SOAP Service.
    * 
    * @param principal
    * @param addressBook
    * @return ServiceStatus
    * @throws WIException
    *
    */
   public ServiceStatusReport saveAddressBook(Principal principal, AddressBook addressBook) throws WIException
   {
      String methodName = "setAddressbook";

      // Both arguments are required. Nulls are rejected before any metadata is changed.
      if(( principal == null) || (addressBook == null ) )
      {
          logger.error("WIWebServices - saveAddressBook: Either Principal or AddressBook value was null.");
          throw new java.lang.IllegalArgumentException();
      }



      Vector methodArguments = new Vector();
      
      methodArguments.addElement(createParameter("principal", principal));
      methodArguments.addElement(createParameter("addressbook", addressBook));

      // add IBMISS headers to the metadata
      mBag.put(USER_IBMISS_VERSION, String.valueOf(1.1));
      methodArguments.addElement( createParameter("metadata", mBag ) );
      
      return invokeService(methodName, IDENTITYMGR_TARGET_URN , methodArguments);
   }
 
   
   /**
    * Same metadata as the three-argument saveProfile, plus the creation password (cppw) and
    * useridFormat. profile is required, and its getEmailPermission() and getCustomFields() must
    * return non-null objects.
    */
   public ServiceStatusReport saveProfile(Principal principal, Profile profile, String profilePassword, String useridFormat,
                            boolean applyMarketingOptions) throws WIException
   {
      String methodName = "saveProfile";

      if (profile == null)
      {
          logger.error("WIWebServices - saveProfile: Passed Profile was null.");
          throw new java.lang.IllegalArgumentException();
      }

      if (principal == null)
      {
          principal = new Principal();
          principal.setProfileID(profile.getProfileIdentifier());
      }

      // Now build the metadata request.
      
      mBag.put("baseprofilechanged",String.valueOf(profile.isBaseProfileModified()));
      // Flags are sent as the strings "true" or "false".
      mBag.put("irdatamodified",String.valueOf(profile.isIrDataModified()));
      mBag.put("permissionchanged",
          String.valueOf(profile.getEmailPermission().isPermissionProfileModified()));
      mBag.put("personalizationchanged",String.valueOf(profile.isPersonalizationProfileModified()));
      mBag.put("containspersonal",String.valueOf(profile.hasPII()));
      mBag.put("customchanged",String.valueOf(profile.getCustomFields().isCustomFieldsModified()));
      mBag.put("marketingscope",String.valueOf(applyMarketingOptions));
      mBag.put("cookieaction",getCookieAction());
      mBag.put("newreg",String.valueOf(profile.isNewRegistrationRequired()));
      mBag.put("ckver",String.valueOf(1.1));

      // The password is placed in the shared map only for this request.
      mBag.put(CREATE_PERSON_PASSWORD_HEADER,profilePassword);
      mBag.put("useridFormat",useridFormat);

      Vector methodArguments = new Vector();  
      methodArguments.addElement(createParameter("profile", profile));

      // add IBMISS headers to the metadata
      methodArguments.addElement( createParameter("metadata", mBag ) );
      
      // The finally block removes the password even when invokeService throws, so later calls on
      // this instance never send it.
      try
      {
         return invokeService(methodName, IDENTITYMGR_TARGET_URN , methodArguments);
      }
      finally
      {
         mBag.remove(CREATE_PERSON_PASSWORD_HEADER);
      }
   }

   /**
    * Calls the saveProfile method of the Identity Manager SOAP Service.
    * 
    * @param principal
    * @param profile
    * @param applyMarketingOptions
    * @return ServiceStatus
    * @throws WIException
    *
    */
   public ServiceStatusReport saveProfile(Principal principal, Profile profile, boolean applyMarketingOptions) throws WIException
   {
      // Sends only the profile and the metadata. The change flags tell the service which parts of
      // the profile were modified.
      String methodName = "saveProfile";

      if (profile == null)
      {
          logger.error("WIWebServices - saveProfile: Passed Profile was null.");
          throw new java.lang.IllegalArgumentException();
      }
      
      if (principal == null)
      {
          principal = new Principal();
          principal.setProfileID(profile.getProfileIdentifier());
      }
      
      // Now build the metadata request.

      mBag.put("baseprofilechanged",String.valueOf(profile.isBaseProfileModified()));
      mBag.put("irdatamodified",String.valueOf(profile.isIrDataModified()));
      mBag.put("permissionchanged",
          String.valueOf(profile.getEmailPermission().isPermissionProfileModified()));
      mBag.put("personalizationchanged",String.valueOf(profile.isPersonalizationProfileModified()));
      mBag.put("containspersonal",String.valueOf(profile.hasPII()));
      mBag.put("customchanged",String.valueOf(profile.getCustomFields().isCustomFieldsModified()));
      mBag.put("marketingscope",String.valueOf(applyMarketingOptions));
      mBag.put("cookieaction",getCookieAction());
      mBag.put("newreg",String.valueOf(profile.isNewRegistrationRequired()));
      mBag.put("ckver",String.valueOf(1.1));
      
      Vector methodArguments = new Vector();  
      methodArguments.addElement(createParameter("profile", profile));
            
      // add IBMISS headers to the metadata
      methodArguments.addElement( createParameter("metadata", mBag ) );
      
      return invokeService(methodName, IDENTITYMGR_TARGET_URN , methodArguments);
   }
   

   
   // //////////////////////////////////////////////////////////////////////
   //
   // Start of lookup API definition
   //
   // //////////////////////////////////////////////////////////////////////
   
   
   
   /**
    * Calls the getProfilePrincipal method of the Identity Manager SOAP Service.
    * 
    * @param irUserId                 The user's irUserId
    * @return ServiceStatus
    * @exception WIException
    *
    */
   public ServiceStatusReport getProfilePrincipal(String irUserId) 
                              throws WIException
   {
      String methodName = "getProfilePrincipal";
      
      // The message is passed into the exception, so callers see the same text that was logged.
      if ( irUserId == null )
      {
          String ermsg = "WIWebServices - getProfilePrincipal: irUserId is null.";
          logger.error(ermsg);
          throw new java.lang.IllegalArgumentException(ermsg);
      }

      Vector methodArguments = new Vector();
      methodArguments.addElement(createParameter("userId",irUserId));

      String cookieAction = this.getCookieAction();
      mBag.put("cookieaction",cookieAction);
      methodArguments.addElement( createParameter("metadata", mBag ) );
      
      return invokeService(methodName, IDENTITYMGR_TARGET_URN , methodArguments);
   }

   
   /**
    * Returns the Profile locale associated with the user.
    * 
    * @param principal                 The user's principal
    * @return ServiceStatus
    * @exception WIException
    *
    */
   public ServiceStatusReport getProfileLocale(Principal principal) 
                              throws WIException
   {
      String methodName = "getProfileLocale";
    
      // The message is passed into the exception as well as logged.
      if ( principal == null )
      {
          String ermsg = "WIWebServices - getProfileLocale: Principal is null.";
          logger.error(ermsg);
          throw new java.lang.IllegalArgumentException(ermsg);
      }

      Vector methodArguments = new Vector();
      methodArguments.addElement(createParameter("principal",principal));
      
      String cookieAction = this.getCookieAction();
      mBag.put("cookieaction",cookieAction);
      methodArguments.addElement( createParameter("metadata", mBag ) );
      
      return invokeService(methodName, IDENTITYMGR_TARGET_URN , methodArguments);
   }
   
   
   
   
   // //////////////////////////////////////////////////////////////////////
   //
   // Housekeeping methods
   //
   // //////////////////////////////////////////////////////////////////////
   
   private boolean isValidProfileType(String profileType) {
      // "U" for User, and "M" for Manager
      if ((profileType.equals("U")) || (profileType.equals("M"))) {
         return true;
      } else {
         return false;
      }
   }
   
}

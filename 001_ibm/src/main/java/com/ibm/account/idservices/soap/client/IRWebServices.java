package com.ibm.account.idservices.soap.client;

import com.ibm.account.idservices.common.profile.Principal;
import com.ibm.account.idservices.soap.client.irobjects.IdMapping;
import com.ibm.account.idservices.validation.WIException;

import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * The IRWebServices is a client proxy between the
 * WebIdentity IR Web services invocation. 
 * IRWebServices supports the SOAP protocol and
 * uses the Apache SOAP toolkit.
 * This class builds on AbstractActionHandler.
 * 
 * @see AbstractActionHandler
 *
 */

public class IRWebServices extends AbstractActionHandler {
	
	// IR web service target URN
	private static final String IDENTITYMGR_TARGET_URN 				= "urn:IdentityServices-api";
	
	/**
	 * This constructor passes the properties object to the parent class.
	 *
	 */
	protected IRWebServices(Properties p) {
		super(p);
	}

	/**
	 * This method delegates the invocation to doInvokeWIService of the
	 * parent class.
	 */
	protected ServiceStatusReport doInvokeService(String methodName, 
														String targeturi, 
														Vector parms) throws WIException {
		// No GSP XML parsing happens here. The whole call is delegated to the parent's
		// doInvokeWIService.
		return doInvokeWIService(methodName, targeturi, parms);
		
	}

	//==================================================================================
	//Authentication methods
	//==================================================================================

	/**
	 * Have IR authenticate a user through PR.
	 * 
	 * @param userId String 
	 * @param password String 
	 *
	 */
	public ServiceStatusReport authPerson(String userId, String password)
														throws WIException {
		String methodName = "authPerson";
		Vector paramsv    = new Vector();

		// Set up the parameter vector for the call
		paramsv.addElement(createParameter("userId",userId));
		paramsv.addElement(createParameter("password",password));
		
		// Every IR call ends with a "metadata" Map carrying applid and applpw from getApplIdandPW.
		paramsv.addElement(createParameter("metadata",getApplIdandPW()));

		// Do the IR Web Service invocation
		ServiceStatusReport report = invokeService(methodName, IDENTITYMGR_TARGET_URN, paramsv);		

		return report;
	}

	//------------------------------------------------------------------------------
	//Group methods
	//------------------------------------------------------------------------------

	/**
	 * IR will use PR web services to add a principal to a group 
	 * 
	 * @param principal is a Principal field from the IR struts JSP bean
	 *
	 * @return ServiceStatusReport
	 */
	public ServiceStatusReport addToGroup(Principal principal) throws WIException {
		String methodName = "addToGroup";

		// Set up the parameter vector for the call
		Vector paramsv = new Vector();
		// The principal object is passed as the parameter value as it is. Its serialization is
		// left to the SOAP call.
		paramsv.addElement(createParameter("prinicpal",principal));

		paramsv.addElement(createParameter("metadata",getApplIdandPW()));

		// Do the IR Web Service invocation
		ServiceStatusReport report = invokeService(methodName ,IDENTITYMGR_TARGET_URN ,paramsv);	

		return report;
	}
	

	/**
	 * IR will use PR web services to remove a principal from a group 
	 * 
	 * @param principal is a Principal field from the IR struts JSP bean
	 *
	 * @return ServiceStatusReport
	 */
	public ServiceStatusReport removeFromGroup(Principal principal) throws WIException {
		String methodName = "removeFromGroup";

		// Set up the parameter vector for the call
		Vector paramsv = new Vector();
		paramsv.addElement(createParameter("principal",principal));

		paramsv.addElement(createParameter("metadata",getApplIdandPW()));

		// Do the IR Web Service invocation
		ServiceStatusReport report=invokeService(methodName, IDENTITYMGR_TARGET_URN, paramsv);	

		return report;
	}


	/**
	 * IR will use PR web services to verify that a principal is in a group 
	 * 
	 * @param principal is a Principal field from the IR struts JSP bean
	 *
	 * @return ServiceStatusReport
	 */
	public ServiceStatusReport isGroupMember(Principal principal) throws WIException {
		String methodName = "isGroupMember";

		// Set up the parameter vector for the call
		Vector paramsv = new Vector();
		paramsv.addElement(createParameter("principal",principal));

		paramsv.addElement(createParameter("metadata",getApplIdandPW()));

		// Do the IR Web Service invocation
		ServiceStatusReport report = invokeService(methodName, IDENTITYMGR_TARGET_URN, paramsv);		

		return report;
	}

	//------------------------------------------------------------------------------
	//Role methods
	//------------------------------------------------------------------------------
	/**
	 * IR will use PR web services to add a single principal to the supplied role, scoped
	 * by countryCode. 
	 * 
	 * @param principal is a Principal field from the IR struts JSP bean
	 * @param role to which the principal are to be added
	 * @param country code (qualifier)
	 *
	 * @return ServiceStatusReport
	 */
	public ServiceStatusReport addToRole(Principal principal, String role, String countryCode) 
														throws WIException {
		String methodName = "addToRole";

		// Set up the parameter vector for the call
		Vector paramsv = new Vector();
		paramsv.addElement(createParameter("principal",principal));
		paramsv.addElement(createParameter("role",role));
		// countryCode is sent even when null; nothing in this method checks it.
		paramsv.addElement(createParameter("countryCode",countryCode));

		paramsv.addElement(createParameter("metadata",getApplIdandPW()));

		// Do the IR Web Service invocation
		ServiceStatusReport report = invokeService(methodName, IDENTITYMGR_TARGET_URN, paramsv);	

		return report;
	}
	

	/**
	 * IR will use PR web services to remove a single principal from the role, scoped
	 * by countryCode. 
	 * 
	 * @param principal is a Principal field from the IR struts JSP bean
	 * @param role in which the principal is
	 * @param country code (qualifier)
	 *
	 * @return ServiceStatusReport
	 */
	public ServiceStatusReport removeFromRole(Principal principal, String role, String countryCode) 
														throws WIException {
		String methodName = "removeFromRole";

		// Set up the parameter vector for the call
		Vector paramsv = new Vector();
		paramsv.addElement(createParameter("principal",principal));
		paramsv.addElement(createParameter("role",role));
		paramsv.addElement(createParameter("countryCode",countryCode));

		paramsv.addElement(createParameter("metadata",getApplIdandPW()));

		// Do the IR Web Service invocation
		ServiceStatusReport report = invokeService(methodName, IDENTITYMGR_TARGET_URN, paramsv);	

		return report;
	}
	

	/**
	 * IR will use PR web services to to verify that a single principal is a member of the role. 
	 * 
	 * @param principal is a Principal field from the IR struts JSP bean
	 * @param role in which the principal is
	 * @param country code (qualifier)
	 *
	 * @return ServiceStatusReport
	 */
	public ServiceStatusReport isRoleMember(Principal principal, String role, String countryCode) 
														throws WIException {
		String methodName = "isRoleMember";

		// Set up the parameter vector for the call
		Vector paramsv = new Vector();
		paramsv.addElement(createParameter("principal",principal));
		paramsv.addElement(createParameter("role",role));
		paramsv.addElement(createParameter("countryCode",countryCode));

		paramsv.addElement(createParameter("metadata",getApplIdandPW()));

		// Do the IR Web Service invocation
		ServiceStatusReport report = invokeService(methodName, IDENTITYMGR_TARGET_URN, paramsv);		

		return report;
	}

	//==================================================================================
	//ID Mapping methods
	//==================================================================================

	/**
	 * IR will use PR web services to get an ID Mapping. 
	 * 
	 * @param principal is a Principal field from the IR struts JSP bean
	 * @param country code (qualifier)
	 *
	 * @return ServiceStatusReport
	 */
	public ServiceStatusReport getIdMapping(Principal principal, String countryCode) 
														throws WIException {
		String methodName = "getIdMapping";

		// Set up the parameter vector for the call
		Vector paramsv = new Vector();
		paramsv.addElement(createParameter("principal",principal));
		paramsv.addElement(createParameter("countryCode",countryCode));

		paramsv.addElement(createParameter("metadata",getApplIdandPW()));

		// Do the IR Web Service invocation
		ServiceStatusReport report = invokeService(methodName, IDENTITYMGR_TARGET_URN, paramsv);	

		return report;
	}

	/**
	 * IR will use PR web services to create an ID Mapping. 
	 * 
	 * @param principal is a Principal field from the IR struts JSP bean
	 * @param mapping is the IdMapping field from the IR struts JSP bean with
	 * a null value for the mappedId.
	 * @param country code (qualifier)
	 *
	 * @return ServiceStatusReport
	 */
	public ServiceStatusReport createIdMapping(Principal principal, IdMapping mapping, String countryCode) 
														throws WIException {
		String methodName = "createIdMapping";

		// Set up the parameter vector for the call
		Vector paramsv = new Vector();
		paramsv.addElement(createParameter("principal",principal));
		// The documented contract is a mapping whose mappedId is still null; the service is
		// expected to assign it.
		paramsv.addElement(createParameter("mapping",mapping));
		paramsv.addElement(createParameter("countryCode",countryCode));

		paramsv.addElement(createParameter("metadata",getApplIdandPW()));

		// Do the IR Web Service invocation
		ServiceStatusReport report = invokeService(methodName, IDENTITYMGR_TARGET_URN, paramsv);		

		return report;
	}
	
	/**
	 * IR will use PR web services to remove an ID Mapping. 
	 * 
	 * @param mappedId is a String field from the IR struts JSP bean
	 * @param country code (qualifier)
	 *
	 * @return ServiceStatusReport
	 */
	public ServiceStatusReport removeIdMapping(String mappedId, String countryCode) 
														throws WIException {
		String methodName = "removeIdMapping";

		// Set up the parameter vector for the call
		Vector paramsv = new Vector();
		// Removal is keyed by the mapped id and country code alone, without a principal.
		paramsv.addElement(createParameter("mappedId",mappedId));
		paramsv.addElement(createParameter("countryCode",countryCode));

		paramsv.addElement(createParameter("metadata",getApplIdandPW()));

		// Do the IR Web Service invocation
		ServiceStatusReport report = invokeService(methodName, IDENTITYMGR_TARGET_URN, paramsv);		

		return report;
	}
	

	//==================================================================================
	//Password manager methods
	//==================================================================================

	/**
	 * Have PR change a password.  The oldPassword may be null   
	 * 
	 * @param principal Principal
	 * @param challengeAnswer String can be null
	 * @param oldPassword String can be null
	 * @param newPassword String
	 *
	 * @return ServiceStatusReport
	 */
	public ServiceStatusReport resetPassword(Principal principal, 
											 String challengeAnswer, 
											 String oldPassword, 
											 String newPassword)
														throws WIException {
		String methodName = "resetPassword";
		// Set up the parameter vector for the call
		Vector paramsv = new Vector();
		paramsv.addElement(createParameter("principal",principal));
		
		// A null challenge answer or old password is sent as an empty string. newPassword is sent
		// as given, even if null.
		if (challengeAnswer==null)
		   challengeAnswer="";
		paramsv.addElement(createParameter("challengeAnswer",challengeAnswer));
		if (oldPassword == null)
		   oldPassword=""; 
		paramsv.addElement(createParameter("oldPassword",oldPassword));

		paramsv.addElement(createParameter("newPassword",newPassword));
		paramsv.addElement(createParameter("metadata",getApplIdandPW()));

		// Do the IR Web Service invocation
		ServiceStatusReport report = invokeService(methodName, IDENTITYMGR_TARGET_URN, paramsv);	

		return report;
	}

	/**
	 * Retrieve the application ID and password the Hashtable.
	 * 
	 * @return Map containing the application ID and password 
	 *         for the "metadata" argument of the PR methods. 
	 */
	public Map getApplIdandPW() throws WIException {
		
		// Hashtable rejects null values, so a null application id or password throws
		// NullPointerException here, before any call is made.
		Map map=new Hashtable(); 					
	 	
		map.put("applid", getApplicationId() );
		map.put("applpw", getApplicationPassword() );
		
		return map;
							   
	}
	

}

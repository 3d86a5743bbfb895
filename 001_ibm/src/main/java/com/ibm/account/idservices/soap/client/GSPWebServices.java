package com.ibm.account.idservices.soap.client;

import com.ibm.account.idservices.validation.WIException;
import com.ibm.account.idservices.validation.WIMessageConfig;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.Cookie;

import org.apache.soap.Fault;
import org.apache.soap.SOAPException;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.Response;

/**
 * The GSPWebServices is a client proxy between the
 * WebIdentity GSP Web services invocation. 
 * GSPWebServices supports the SOAP protocol and
 * uses the Apache SOAP toolkit.
 * This class builds on AbstractActionHandler.
 * 
 * @see AbstractActionHandler
 *
 */

public class GSPWebServices extends AbstractActionHandler {
	/**
	 * Prefix for the source tag of WIExceptions thrown by this class.
	 */
	private	
	static String CLASS_NAME="GSPWebServices: ";
	
	// GSP web service target URNs
	private static final String TPA_TARGET_URN 					= "urn:ThirdPartyAuthenticationService";
	private static final String CSM_TARGET_URN 					= "urn:CommonSessionManagerService";	
	// Property key of the GSP router URL
	private final static String GSP_URL = "service.gsp.url";
	
	/**
	 * Values matched against the Type attribute of the response's Status element.
	 */
	protected final static String HANDLE_COOKIES = "HANDLE_COOKIES";
	protected final static String SUCCESS = "SUCCESS";
	
	/**
	 * This constructor creates a GSP proxy and establishes
	 * the routerURL from the given properties.
	 *
	 */
	protected GSPWebServices(Properties p) {
		// The router URL is read from service.gsp.url once, when the object is built.
		super(p);
		
		// set the GSP router URL
		setRouterURL(p.getProperty(GSP_URL));		
	}

	/**
	 * This method is called by invokeService of its
	 * parent class for sending the RPC invocation and interpreting
	 * the SOAP response.
	 * The SOAP method name, call target URI, and paramater vector
	 * are inputs.
	 * @return ServiceStatusReport has the web service response
	 * @throws WIException if unsuccessful
	 */
	protected ServiceStatusReport doInvokeService(String methodName, 
														String targeturi, 
														Vector parms) throws WIException {
		// Status types produced here: -2 for a SOAP fault, -1 for a local failure, and 801, 0 or
		// -1 from adjustServiceStatusReport. Every failure is turned into a report and none is
		// thrown.
		ServiceStatusReport serviceStatus=new ServiceStatusReport();
		
		// Build the SOAP call:
		Call call = new Call();
		call.setMethodName(methodName);
		call.setParams(parms);
		call.setTargetObjectURI(targeturi);
		
		// Invoke the SOAP call and check the return value:
		try {
			// An empty SOAPAction string is sent with every call.
			Response resp = call.invoke(new URL(getRouterURL()), "");
			// If it's a fault response then:
			if (resp.generatedFault()) {
		       	Fault fault = resp.getFault();
		       	// create a SOAPFault object and send back an error ServiceStatusReport    	
		      	SOAPFault wsfault = new SOAPFault();
		        wsfault.setFaultCode(fault.getFaultCode());
		        wsfault.setFaultMessage(fault.getFaultString());
		        // -2 sets a SOAP fault apart from the -1 of local failures. The payload holds the
		        // fault code and fault string.
		        serviceStatus.setStatusType(-2);
		        serviceStatus.setPayload((Object) wsfault);
			} else {	
				// Otherwise, we got a success..
				// And here we see we get a Parameter value back and 
				// the value is cast into the generic Object type so 
				// any underlying type may be in the payload
				Parameter returnValue = resp.getReturnValue();
				// The return value must be the response XML as a String. A different type fails
				// the cast and ends in the Throwable branch with WICL16018.
				GSPResponse responseXML = new GSPResponse((String)returnValue.getValue());
				if (responseXML != null) {
					this.adjustServiceStatusReport(responseXML, serviceStatus);					
				}				
				// The payload is the raw XML string, not the parsed GSPResponse.
				serviceStatus.setPayload(returnValue.getValue());
			}
		} catch (MalformedURLException e) {
			String msg="RPC URL is Malformed.  Please confirm settings in properties file.";
			logger.warn("ProfileManagerServiceProxy: "+msg);
			// Each error branch replaces the whole report, so fields already copied from a parsed
			// response are discarded.
			serviceStatus=setErrorReport(-1,
				WIMessageConfig.getInstance().getMessageCatalog().getReturnCode("WICL16017"), msg);
		} catch(SOAPException e) {
			logger.warn(e);;
			serviceStatus=setErrorReport(-1,
				WIMessageConfig.getInstance().getMessageCatalog().getReturnCode("WICL16018"), e.getMessage());
		} catch(WIException e) {
			logger.warn(e);
			serviceStatus=setErrorReport(-1,
				WIMessageConfig.getInstance().getMessageCatalog().getReturnCode(e.messageId), e.getMessage());
		} catch (Throwable t) {
			logger.warn(t);
			serviceStatus=setErrorReport(-1,
				WIMessageConfig.getInstance().getMessageCatalog().getReturnCode("WICL16018"),  t.getMessage());
		}
		return serviceStatus;
	}

	/**
	 * adjustServiceStatusReport moves the important information into the
	 * serviceStatusReport before it is returned to the service caller.
	 * 
	 * @param	response is the information returned from the GSP.
	 * @param	report is the device that the GSP response
	 * is move into.
	 * @throws WIException if it cannot adjust the serviceStatusReport
	 */
	protected void adjustServiceStatusReport(GSPResponse response,ServiceStatusReport report) throws WIException {
		try {
			if (response != null) {
				report.setErrorCode(response.getReturnCode());
				report.setStatusMessage(response.getMessage());
				String statusType = response.getStatusType();
				// HANDLE_COOKIES maps to 801, SUCCESS to 0, and any other type to -1.
				if (statusType.equals(HANDLE_COOKIES)) {
					report.setStatusType(801);
				} else if (statusType.equals(SUCCESS)) {
					report.setStatusType(0);
				} else {
					report.setStatusType(-1);	
				}
				// Cookies are copied in the order the parser added them.
				Vector cookies = response.getCookies();
				if (cookies != null) {
					Enumeration en = cookies.elements();
					while (en.hasMoreElements()) {
						Cookie cookie = (Cookie)en.nextElement();
						report.addCookie(cookie);
					}
				}
			}
		} catch(Throwable t) {
			// Any failure while copying is rethrown as WICL16020 with no arguments.
			// doInvokeService turns it into a -1 report with that code.
			throw new WIException(CLASS_NAME+"adjustServiceStatusReport","WICL16020",null,t);
		}
	}

	/*
	 * Sets the given return code and status message into a ServiceStatusReport. Creates a new
	 * ServiceStatusReport for the purpose of returning in case of error.
	 */
	private ServiceStatusReport setErrorReport(int type, String errorCode, String errorMessage) {
		// The catalog return code must be a decimal string. parseInt throws otherwise, and because
		// that happens inside a catch block the exception leaves doInvokeService.
		int errCode = Integer.parseInt(errorCode);
		ServiceStatusReport report = new ServiceStatusReport();
        return setErrorReport(report, type, errCode, errorMessage);
	}

	private ServiceStatusReport setErrorReport(ServiceStatusReport report, int type, int errCode, String errorMessage) {
		// Update the return code and status message in the given ServiceStatusReport
		report.setStatusType(type);
		report.setErrorCode(errCode);
		// A null message leaves the report's message as it was.
		if (errorMessage != null){
		   report.setStatusMessage(errorMessage);
		}
		return report;
	}

	/*
	 * Escapes the XML special characters of a value placed into the session data template.
	 */
	private static String escapeXml(String value) {
		// Null passes through. MessageFormat then writes it into the template as the text "null".
		if (value == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Each character is replaced at most once, so the order of the cases does not matter;
			// "a<b&c" becomes "a&lt;b&amp;c".
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * This method notifies the GSP that a session has been created and passes
	 * in a token for later authentication and session validation.
	 *
	 * @param sessionId the session id
	 * @param userid the user id
	 * @param password the password
	 * @param token the token, also used as the authentication token
	 */
	public ServiceStatusReport notifyLogin(String sessionId, String userid, String password, String token) throws WIException {
        ServiceStatusReport report = null;
        String dataSpec = null;
        // MessageFormat reads single quotes and braces in the pattern as syntax. The template must
        // stay free of literal ' { } or they will vanish or break the format. Escaped values are
        // arguments, so their &apos; is written as it is.
        String template = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                          "<GspRequest version=\"1_0_0\">\n" +
                          "<WriteSessionData>\n" +
                          "   <GspSessionData>\n" +
                          "     <Collection name=\"{0}\" type=\"ARRAY\" operation=\"CREATE\" size=\"1\">" +          
                          "     \t<SessionObject name=\"TpaTrustedData\" status=\"COMPLETE\">\n" +
                          "             <Field value=\"\" name=\"Key\"/>" +
                          "             <Field value=\"{1}\" name=\"Userid\"/>" +
                          "             <Field value=\"{2}\" name=\"Password\"/>" +
                          "             <Field value=\"{3}\" name=\"Token\"/>" +
                          "\t\t    </SessionObject>\n" +                          
                          "\t\t</Collection>\n" +
                          "\t  </GspSessionData>\n" +
                          " </WriteSessionData>\n" +
                          "</GspRequest>";
                          
        MessageFormat mf = new MessageFormat(template);
        // The token fills both the collection name {0} and the Token field {3}.
        dataSpec = mf.format(new Object[]{escapeXml(token), escapeXml(userid), escapeXml(password), escapeXml(token)});
        // The token is also passed as the auth token. A null sessionId raises
        // IllegalArgumentException in writeSessionData.
        report = this.writeSessionData(sessionId, token, dataSpec);
        return report;
    }

	/**
	 * TPA Web Service method for user authentication.
	 * 
	 * @param userId the userid. Can be null for the case of CWID login
	 * @param pwd the password. Can be null for the case of CWID login
	 * @param sessId the pre-existing session id. Can be null for a out-of-the-session
	 * authentication request.
	 *
	 * @throws WIException with WI return code and arguments.  If GSP fails, the 
	 * return code may also be accessed via ServiceStatusReport.getErrorCode()
	 *
	 * @return ServiceStatusReport
	 *
     * @see AbstractActionHandler#invokeService(String, String, Vector)
	 **/
	public ServiceStatusReport authenticateUser(String sessId, String userId, String pwd) throws WIException {
		String methodName = "authenticateUser";
		String applId 	  = this.getApplicationId();
		ServiceStatusReport serviceStatus=null;
		Vector paramsv    = new Vector();

		// Set up the parameter vector for the call
		paramsv.addElement(createParameter("appId",applId));
		paramsv.addElement(createParameter("userId",userId));
		paramsv.addElement(createParameter("password",pwd));
		// A null session id is sent as an empty string, so the sessionid parameter is always
		// present. A null userId or pwd is passed through unchanged.
		if (sessId != null) {
			paramsv.addElement(createParameter("sessionid",sessId));
		} else {
			paramsv.addElement(createParameter("sessionid",""));
		}

		// Do the GSP Web Service invocation
		serviceStatus=invokeService(methodName,TPA_TARGET_URN,paramsv);

		return serviceStatus;

	}

	/**
	 * CSM Web Service method for session keep-alive.
	 * 
	 * @param sessId the active sessionid
	 *
	 * @throws WIException with WI return code and arguments.  If GSP fails, the 
	 * return code may also be accessed via ServiceStatusReport.getErrorCode()
	 *
	 * @return ServiceStatusReport
     * @see AbstractActionHandler#invokeService(String, String, Vector)
	 **/
	public ServiceStatusReport keepAliveSession(String sessId) throws WIException {
		String methodName = "keepAliveSession";
		String applId 	  = getApplicationId();
		ServiceStatusReport serviceStatus=null;		
		Vector paramsv    = new Vector();

		// Set up the parameter vector for the call
		paramsv.addElement(createParameter("appId",applId));
		// A missing session id is rejected with an unchecked IllegalArgumentException, not a
		// WIException, before any call is made.
		if (sessId != null) {
			paramsv.addElement(createParameter("sessionid",sessId));
		} else {
			logger.error("GSPWebServices - keepAliveSession: sessionId is null.");
			throw new IllegalArgumentException();
		}
		
		// Do the GSP Web Service invocation
		serviceStatus=invokeService(methodName,CSM_TARGET_URN,paramsv);

		return serviceStatus;

	}

	/**
	 * TPA Web Service method for user logoff.
	 * 
	 * @param sessId the session id
	 * @param authToken the authentication token
	 *
	 * @throws WIException with WI return code and arguments.  If GSP fails, the 
	 * return code may also be accessed via ServiceStatusReport.getErrorCode()
	 *
	 * @return ServiceStatusReport
     * @see AbstractActionHandler#invokeService(String, String, Vector)
	 **/
	public ServiceStatusReport logoffUser(String sessId, String authToken) throws WIException {
		String methodName = "logoffUser";
		String applId 	  = getApplicationId();
		ServiceStatusReport serviceStatus=null;		
		Vector paramsv    = new Vector();

		// Set up the parameter vector for the call
		paramsv.addElement(createParameter("appId",applId));
		// Both values are required. Parameter order is appId, sessionid, authtoken.
		if (sessId != null && authToken != null) {
			paramsv.addElement(createParameter("sessionid",sessId));
			paramsv.addElement(createParameter("authtoken",authToken));
		} else {
			logger.error("GSPWebServices - logoffUser: either sessionId or authToken is null.");
			throw new IllegalArgumentException();
		}
		
		// Do the GSP Web Service invocation
		serviceStatus=invokeService(methodName,TPA_TARGET_URN,paramsv);

		return serviceStatus;

	}

	/**
	 * CSM Service method to query a session inventory.
	 * 
	 * @param  sessId the session id; if null an empty string is sent
	 * 
	 * @param authToken the authentication token; must not be null
	 *
	 * @throws WIException with WI return code and arguments.  If GSP fails, the 
	 * return code may also be accessed via ServiceStatusReport.getErrorCode()
	 *
	 * @return ServiceStatusReport contains returnCode and message
     * @see AbstractActionHandler#invokeService(String, String, Vector)
	 **/
	public ServiceStatusReport querySessionInventory(String sessId, String authToken)
																	throws WIException {
		String methodName  				= "querySessionInventory";
		Vector paramsv    				= new Vector();

		// Set up the parameter vector for the call
		paramsv.addElement(createParameter("appId",getApplicationId()));
		if (sessId != null ) {
			// CSM calls name this parameter "session", while TPA calls use "sessionid".
			paramsv.addElement(createParameter("session",sessId));
		} else {
			paramsv.addElement(createParameter("session",""));
		}
		if (authToken != null ) {
			paramsv.addElement(createParameter("authtoken",authToken));
		} else {
			logger.error("GSPWebServices - querySessionInventory: authToken is null.");
			throw new IllegalArgumentException();
		}

		// Do the GSP Web Service invocation
		ServiceStatusReport report = invokeService(methodName, CSM_TARGET_URN, paramsv);		

		return report;
	}
	
	

	/**
	 * CSM Service method to query a session registry.
	 *
	 * @throws WIException with WI return code and arguments.  If GSP fails, the 
	 * return code may also be accessed via ServiceStatusReport.getErrorCode()
	 *
	 * @return ServiceStatusReport contains the data specification
     * @see AbstractActionHandler#invokeService(String, String, Vector)
	 **/
	public ServiceStatusReport querySessionRegistry()
																		throws WIException {
		String methodName  				= "querySessionRegistry";
		String applId 		  			= this.getApplicationId();
		// The registry, read and write calls also send the application password as appPw.
		String pw 		  				= this.getApplicationPassword();
		Vector paramsv    				= new Vector();

		// Set up the parameter vector for the call
		paramsv.addElement(createParameter("appId",applId));
		paramsv.addElement(createParameter("appPw",pw));

		// Do the GSP Web Service invocation
		ServiceStatusReport report = invokeService(methodName, CSM_TARGET_URN, paramsv);		

		return report;
	}
	
	
	/**
	 * CSM Service method to reads session data from a session registry.
	 * 
	 * @param sessionId create a session specification based on an opened
	 * session.
	 *
	 * @param authToken If tied to the session, authenticated, or null
	 *
	 * @param dataSpec specifies the session data in XML
	 *
	 * @throws WIException with WI return code and arguments.  If GSP fails, the 
	 * return code may also be accessed via ServiceStatusReport.getErrorCode()
	 *
	 * @return ServiceStatusReport contains the data specification
     * @see AbstractActionHandler#invokeService(String, String, Vector)
	 **/
	public ServiceStatusReport readSessionData(String sessionId, String authToken,
																   String dataSpec)
																	throws WIException {
		String methodName  				= "readSessionData";
		String applId 		  			= this.getApplicationId();
		String pw 		  				= this.getApplicationPassword();
		Vector paramsv    				= new Vector();

		// Set up the parameter vector for the call
		paramsv.addElement(createParameter("appId",applId));
		paramsv.addElement(createParameter("appPw",pw));
		
		// sessionId and dataSpec are required. A null authToken is sent as an empty string.
		if (sessionId != null && dataSpec != null) {
			if (authToken == null) {
				authToken = "";
			}
			paramsv.addElement(createParameter("session",sessionId));
			paramsv.addElement(createParameter("authtoken",authToken));
			paramsv.addElement(createParameter("dataSpec",dataSpec));
		} else {
			logger.error("GSPWebServices - readSessionData: either sessionId or dataSpec is null.");
			throw new IllegalArgumentException();
		}

		// Do the GSP Web Service invocation
		ServiceStatusReport report = invokeService(methodName, CSM_TARGET_URN, paramsv);		

		return report;
	}
	
	/**
	 * CSM Service method to write session data.
	 * 
	 * @param sessionId create a session specification based on an opened session
	 * 
	 * @param authToken If an active, authenticated session, or null
	 *
	 * @param dataSpec specifies the session data in XML
	 *
	 * @throws WIException with WI return code and arguments.  If GSP fails, the 
	 * return code may also be accessed via ServiceStatusReport.getErrorCode()
	 *
	 * @return ServiceStatusReport contains the data specification
     * @see AbstractActionHandler#invokeService(String, String, Vector)
	 **/
	public ServiceStatusReport writeSessionData(String sessionId, String authToken, String dataSpec) 
																		throws WIException {
		String methodName  				= "writeSessionData";
		String applId 		  			= this.getApplicationId();
		String pw 		  				= this.getApplicationPassword();
		Vector paramsv    				= new Vector();

		// Set up the parameter vector for the call
		paramsv.addElement(createParameter("appId",applId));
		paramsv.addElement(createParameter("appPw",pw));

		// Same rules as readSessionData: sessionId and dataSpec are required, and a null authToken
		// becomes "".
		if (sessionId != null && dataSpec != null) {
			if (authToken == null) {
				authToken = "";
			}
			paramsv.addElement(createParameter("session",sessionId));
			paramsv.addElement(createParameter("authtoken",authToken));
			paramsv.addElement(createParameter("dataSpec",dataSpec));
		} else {
			logger.error("GSPWebServices - writeSessionData: either sessionId or dataSpec is null.");
			throw new IllegalArgumentException();
		}		

		// Do the GSP Web Service invocation
		ServiceStatusReport report = invokeService(methodName, CSM_TARGET_URN, paramsv);		

		return report;

	}
	
	/**
     * TPA Web Service method for verifying an authentication.
     * 
     * @param sessId the session id. 
     * @param auth the authentication token. 
     *
     * @throws WIException with WI return code and arguments.  If GSP fails, the 
     * return code may also be accessed via ServiceStatusReport.getErrorCode()
     *
     * @return ServiceStatusReport
     *
     * @see AbstractActionHandler#invokeService(String, String, Vector)
     **/
    public ServiceStatusReport verifyAuthentication(String sessId, String auth) throws WIException {
        String methodName = "verifyAuthentication";
        String applId     = this.getApplicationId();
        ServiceStatusReport serviceStatus=null;     
        Vector paramsv    = new Vector();

        // Set up the parameter vector for the call
        paramsv.addElement(createParameter("appId",applId));
        // The session id is required. A null auth token is sent as an empty string.
        if (sessId != null) {
            paramsv.addElement(createParameter("sessionid",sessId));
        } else {
            logger.error("GSPWebServices - verifyAuthentication: sessionId is null.");
            throw new IllegalArgumentException();
        }
        if (auth == null) {
            auth = "";
        }
        paramsv.addElement(createParameter("authtoken",auth));
        
        // Do the GSP Web Service invocation
        serviceStatus=invokeService(methodName,TPA_TARGET_URN,paramsv);

        return serviceStatus;

    }
}

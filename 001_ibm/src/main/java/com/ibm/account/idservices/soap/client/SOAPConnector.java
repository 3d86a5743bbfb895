package com.ibm.account.idservices.soap.client;

import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.soap.serializer.WISerializer;
import com.ibm.account.idservices.validation.WIException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.apache.soap.Constants;
import org.apache.soap.Fault;
import org.apache.soap.Header;
import org.apache.soap.SOAPException;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.encoding.soapenc.HashtableSerializer;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.RPCMessage;
import org.apache.soap.rpc.Response;
import org.apache.soap.transport.http.SOAPHTTPConnection;
import org.apache.soap.util.xml.QName;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * SOAPConnector - instance based object that invokes the the passed in
 * method and encodes any parameters and connects to the remote 
 * endpoint passed in on the invoke method.  The returned object
 * is a ServiceStatusReport holding either the SOAP fault or the return
 * value.
 * <p>
 */
public class SOAPConnector implements Cloneable {

    private static String CLASS_NAME = "SOAPConnector: ";
    /**
     * Shared prototype that newInstance clones. It keeps its default null fields unless a caller
     * sets something on it directly.
     */
    private static SOAPConnector instance = null;

    private String urn = null;
    private String method = null;
    private Vector parameters = null;
    private List headers = null;
    private String _applicationid = null;
    private String _applicationpassword = null;
    private Logger logger = IDSEnvironment.getInstance().getLogger();

    /*
     * Private constructor to guarantee singleton behavior.
     */
    private SOAPConnector() {
    }

    /**
     * Returns an instance
     * @see com.ibm.account.idservices.soap.client.SOAPConnector
     */
    public static SOAPConnector getInstance() {
        if (instance ==  null) {
            instance = new SOAPConnector();
        }
        return instance;
    }

    /**
     * Returns a URN specific instance on which the actual invocation
     * is perform.
     * @see com.ibm.account.idservices.soap.client.SOAPConnector
     */
    public static SOAPConnector newInstance(String newURN) {
        // Object.clone copies field by field, so each clone gets a copy of the prototype's
        // references. Any parameters or headers list set on the shared instance would be shared
        // with every clone.
        SOAPConnector connector = (SOAPConnector) SOAPConnector.getInstance().clone();
        // clone returns null only if CloneNotSupportedException is caught. In that case the URN is
        // not set and null is returned to the caller.
        if (connector != null) {
           connector.setURN(newURN);
        }
        return connector;
    }

    /**
     * Sets the URN - name space for the Web method caller
     * @param newURN - the name space for the Web service method
     * @see com.ibm.account.idservices.soap.client.SOAPConnector
     */
    public void setURN(String newURN) {
        this.urn = newURN;
    }
    
    /**
     * Returns the URN - name space for the Web method caller
     * @see com.ibm.account.idservices.soap.client.SOAPConnector
     */
    public String getURN() {
    	return urn;
    }

    /**
     * Sets the method name
     * @param methodName - the method this will be invoked
     * @see com.ibm.account.idservices.soap.client.SOAPConnector
     */
    public void setMethodName(String methodName) {
        this.method = methodName;
    }

    /**
     * Returns the method name to be invoked
     * @see com.ibm.account.idservices.soap.client.SOAPConnector
     */
    public String getMethodName() {
        return this.method;
    }

    /**
     * Sets the parameters passed to the method identified
     * by <code>setMethodName</code>
     * @param parms - the parameters to pass to webService
     * @see com.ibm.account.idservices.soap.client.SOAPConnector
     */
    public void setParameters(Vector parms) {
        this.parameters = parms;
    }

    /**
     * Returns the the parameters to be passed to the webService
     * @see com.ibm.account.idservices.soap.client.SOAPConnector
     */
    public Vector getParameters() {
        return this.parameters;
    }

    /**
     * Sets the applicationid - a unique id and tag used on the
     * web method call header
     * @param applicationid
     */
    public void setApplicationId(String applicationid) {
	this._applicationid = applicationid;
    }
    
    /**
     * Returns the applicationid 
     * @return - String.  The applicationid
     */
    public String getApplicationId() {
    	return this._applicationid;
    }	
    
    /**
     * Sets the application password.
     * @param password - a valid application password
     */
    public void setApplicationPassword(String password) {
    	this._applicationpassword = password;  	
    }
    
    /**
     * Returnes the application password 
     * 
     */
    public String getApplicationPassword() {
    	return this._applicationpassword;
    }
    
    /**
     * This method actually contains the invocation code for
     * calling a web service either on the local or remote
     * endpoint.
     * @param endpoint - the web service endpoint to call
     * @throws WIException
     * @see com.ibm.account.idservices.soap.client.SOAPConnector
     */
    public ServiceStatusReport invoke(String endpoint) throws WIException {

        Call call = new Call();
        ((RPCMessage)call).setEncodingStyleURI (Constants.NS_URI_SOAP_ENC);
        // The registry builds its QNames from the current urn, so setURN must run before invoke.
        // Otherwise the types are mapped under a null namespace.
        call = setMappingRegistry(call);
        SOAPHTTPConnection st = new SOAPHTTPConnection();
        // Asks the HTTP transport to keep session state across calls made through this transport.
        st.setMaintainSession(true);
        call.setSOAPTransport(st);
        
        //add any custom headers passed in 
        List headerlist = getHeaders();
		// A Header element is attached only when at least one entry was added. A null or empty
		// list sends the envelope with no Header.
		if (headerlist != null && headerlist.size() > 0) {
	        // Header.setHeaderEntries takes a Vector, so the List is copied into one.
	        Vector hList = new Vector();
			hList.addAll(headerlist);
	        Header header = new Header();
	        header.setHeaderEntries(hList);
			((RPCMessage)call).setHeader(header);
		}
        
        ((RPCMessage)call).setMethodName (this.getMethodName());
        ((RPCMessage)call).setParams (this.getParameters());
        ((RPCMessage)call).setTargetObjectURI (this.getURN());

        // Stays null when the URL is malformed or a ClassCastException occurs. Callers must handle
        // a null report.
        ServiceStatusReport response = null;
        try {
           // The empty string is passed as the SOAPAction value.
           Response resp = call.invoke (new URL(endpoint), "");
           logger.info("back to SOAPConnector for method call " + this.getMethodName());
           logger.info(((RPCMessage)resp).getFullTargetObjectURI());
           response = new ServiceStatusReport();
           if (resp.generatedFault()) {
              Fault fault = resp.getFault();
              SOAPFault sfault = new SOAPFault();
              sfault.setFaultCode(fault.getFaultCode());
              sfault.setFaultMessage(fault.getFaultString());
              // A SOAP fault is reported as status -2 with the SOAPFault as payload. A connection
              // failure also uses -2.
              response.setStatusType(-2);
              response.setPayload(sfault);
           }
           else {
              Parameter ret = resp.getReturnValue();
              Object value = ret.getValue();
              // A ServiceStatusReport returned by the service replaces the freshly created report
              // entirely.
              if (value instanceof ServiceStatusReport) {
                response=(ServiceStatusReport)value;
              }
              else if (value instanceof String) {
                // A plain String result is wrapped as status 0 with the string as payload.
                response.setStatusType(0);
                response.setPayload(value);
              }
              else {
                // This WIException is not caught by the handlers below, so it propagates out of
                // invoke.
                throw new WIException(CLASS_NAME + "invoke",  
                                      "WICL16011",
                                      new Object[] { value.getClass().getName() });
              }
            }
        }
		catch(MalformedURLException e) {
            logger.error(e);
        }
        catch(SOAPException e) {
			
			//set failover status due to connection error
            logger.error(CLASS_NAME + "invoke - setting status for failover due to connection error:\n" + e);
            // Transport-level failures become a status -2 report with the exception message,
            // rather than an exception, so callers can fail over.
            response = new ServiceStatusReport();
            response.setStatusType(-2);
            response.setStatusMessage("SOAP exception encountered: " + e.getMessage());
        }
        catch (ClassCastException sfe) {
            logger.error(sfe);
        }
        return response;
    }

    /**
     * Overide the clone method defined in Object class to
     * return an instace of this class.
     * @return Object.  The cloned object invoked on.
     */
    public Object clone() {
        try {
            // Shallow copy: the URN, method, parameters, headers and credentials are copied as
            // references.
            return super.clone();
        } catch (CloneNotSupportedException ce) {
          return null;
        }
    }

   /*
    * Set the mapping registry used by this object.
    */
    private Call setMappingRegistry(Call call) {
      // A new registry is built on every invoke, because the QNames depend on this instance's urn.
      SOAPMappingRegistry smr = new SOAPMappingRegistry();
      WISerializer wi_ser = new WISerializer();
      // Map types used to return an entire profile.
      smr.mapTypes(Constants.NS_URI_SOAP_ENC,
                   new QName(urn, "principal"),
                   principalClass ==
                   null ? (principalClass =
                           loadClass("com.ibm.account.idservices.common.profile.Principal")) :
                           principalClass,
                   wi_ser, wi_ser);
      smr.mapTypes(Constants.NS_URI_SOAP_ENC,
                   new QName(urn, "profileLocale"), profileLocaleClass ==
                   null ? (profileLocaleClass =
                           loadClass("com.ibm.account.idservices.common.profile.ProfileLocale")) :
                           profileLocaleClass,
                   wi_ser, wi_ser);
      smr.mapTypes(Constants.NS_URI_SOAP_ENC,
                   new QName(urn, "service_statusreport"), serviceStatusReportClass ==
                   null ? (serviceStatusReportClass =
                           loadClass("com.ibm.account.idservices.soap.client.ServiceStatusReport")) :
                           serviceStatusReportClass,
                   wi_ser, wi_ser);
      smr.mapTypes(Constants.NS_URI_SOAP_ENC, new QName(urn, "profile"),
                   profileClass ==
                   null ? (profileClass =
                           loadClass("com.ibm.account.idservices.common.profile.Profile")) :
                           profileClass,
                   wi_ser, wi_ser);
      smr.mapTypes(Constants.NS_URI_SOAP_ENC, new QName(urn, "IdMapping"),
                   idMappingClass ==
                   null ? (idMappingClass =
                           loadClass("com.ibm.account.idservices.soap.client.irobjects.IdMapping")) :
                           idMappingClass,
                   wi_ser, wi_ser);
      // Map types used to set the address book.
      smr.mapTypes(Constants.NS_URI_SOAP_ENC, new QName(urn, "addressBook"),
                   addressBookClass ==
                   null ? (addressBookClass =
                           loadClass("com.ibm.account.idservices.common.address.AddressBook")) :
                           addressBookClass,
                   wi_ser, wi_ser);
      // Hashtables use the library HashtableSerializer, not WISerializer.
      HashtableSerializer me = new HashtableSerializer();
      smr.mapTypes(Constants.NS_URI_SOAP_ENC, new QName(urn, "map"),
                   hashtableClass ==
                   null ? (hashtableClass =
                           loadClass("java.util.Hashtable")) :
                           hashtableClass,
                   me, me);
      call.setSOAPMappingRegistry(smr);
      return call;
    }

    /**
     * Returns null until addHeader has been called at least once.
     */
    private List getHeaders()
    {
		return this.headers;    	
    }	
    
    /**
     * Add a header entry to the Header element of the Envelope.
     * @param elementName  - the name of the XML element
     * @param ns 	- the namespace of the XML element
     * @param value - the value of the element
     */
    protected void addHeader(String ns, String elementName, String value)
    {
       // The list is created lazily on the first header, so getHeaders can return null.
       if (this.headers == null)
       {
	    	headers = new ArrayList();
       }
       try {		
          // Each header entry gets its own new Document to own the node.
          Document hdocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument(); 
          Node hnode = hdocument.createElement(elementName);
          // The element name is only the initial text. It is replaced by value on the next line.
          Node tempNode = hdocument.createTextNode(elementName);
          tempNode.setNodeValue(value);
          hnode.appendChild(tempNode);
    	  headers.add(hnode);
       }
       catch(ParserConfigurationException e) {
      	  logger.error("SOAPConnector.addHeader: " + e);
      	  logger.error("SOAPConnector.addHeader: unable to add header entry");    	  
       }
    }

   // Loads a class by name, caching is done by the callers.
   static Class loadClass(final String name) {
      try {
         // Callers cache the result in the static Class fields below.
         return Class.forName(name);
      }
      catch (ClassNotFoundException e) {
         // Rethrown as an unchecked error, so a missing mapped class stops setMappingRegistry and
         // thus invoke.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Filled lazily by setMappingRegistry and shared by all instances.
    */
   static Class principalClass;
   static Class profileLocaleClass;
   static Class serviceStatusReportClass;
   static Class profileClass;
   static Class idMappingClass;
   static Class addressBookClass;
   static Class hashtableClass;
}

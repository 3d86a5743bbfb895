package com.ibm.account.client;

import com.ibm.account.WIException;
import com.ibm.account.client.util.LocalPickListReader;
import com.ibm.account.config.Environment;
import com.ibm.account.ws.response.ReadPickListResponse;
import com.ibm.account.ws.response.ServiceStatusReport;
import com.ibm.ws.webservices.engine.MessageContext;
import com.ibm.ws.webservices.engine.NoEndPointException;
import com.ibm.ws.webservices.engine.WebServicesFault;
import com.ibm.ws.webservices.engine.client.Stub;
import com.ibm.ws.webservices.engine.description.FaultDesc;
import com.ibm.ws.webservices.engine.description.OperationDesc;
import com.ibm.ws.webservices.engine.description.ParameterDesc;
import com.ibm.ws.webservices.engine.encoding.DeserializerFactory;
import com.ibm.ws.webservices.engine.encoding.SerializerFactory;
import com.ibm.ws.webservices.engine.encoding.TypeMapping;
import com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory;
import com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory;
import com.ibm.ws.webservices.engine.encoding.ser.CustomDeserializerFactory;
import com.ibm.ws.webservices.engine.encoding.ser.CustomSerializerFactory;
import com.ibm.ws.webservices.engine.enumtype.Style;
import com.ibm.ws.webservices.engine.enumtype.Use;
import com.ibm.ws.webservices.engine.utils.QNameTable;
import com.ibm.ws.webservices.engine.xmlsoap.ext.ParamValue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Client for the WebIdentity service: reads pick lists from the remote service
 * (with failover from the primary to the secondary URL) or from the local
 * pick-list files.
 * <p>
 * When a call to the URL in use fails, it is retried on the other URL; a
 * registered {@link FailoverEventMonitorIfc} then receives a {@link FailoverEvent}.
 * If the retry works, the client keeps using that URL.
 * </p>
 */
@SuppressWarnings("unchecked")
public class WebIdentityClient extends Stub {

  private static final String CLASS_NAME = "WebIdentityClient: ";

  private String primaryUrl = null;
  private String secondaryUrl = null;
  private String nextUrl = null;
  private FailoverEventMonitorIfc failoverEventMonitor = null;
  private Logger logger = null;

  /**
   * Creates a client for the WebIdentity service.
   * @param primaryUrl the service URL used first (may be null for local pick lists only)
   * @param secondaryUrl the service URL tried when a call fails, or null for no failover
   * @param applicationId the application id sent with every call
   * @param applicationPw the application password sent with every call
   */
  public WebIdentityClient(String primaryUrl, String secondaryUrl, String applicationId, String applicationPw) throws WebServicesFault {
    super.service = new com.ibm.ws.webservices.engine.client.Service();
    super.engine = ((com.ibm.ws.webservices.engine.client.Service)super.service).getEngine();
    initTypeMapping();
    super.messageContexts = new MessageContext [1];
    if (applicationId != null) {
      _setProperty(javax.xml.rpc.Stub.USERNAME_PROPERTY, applicationId);
    }
    if (applicationPw != null) {
      _setProperty(javax.xml.rpc.Stub.PASSWORD_PROPERTY, applicationPw);
    }
    this.primaryUrl = primaryUrl;
    this.secondaryUrl = secondaryUrl;
    this.nextUrl = primaryUrl;
    this.logger = Environment.getInstance().getLogger();
  }

  private void initTypeMapping() {
    TypeMapping tm = super.getTypeMapping("");
    java.lang.Class javaType = null;
    javax.xml.namespace.QName xmlType = null;
    SerializerFactory sf = null;
    DeserializerFactory df = null;
    javaType = com.ibm.account.ws.response.ReadPickListResponse.class;
    xmlType = QNameTable.createQName("http://response.ws.account.ibm.com", "ReadPickListResponse");
    sf = BaseSerializerFactory.createFactory(CustomSerializerFactory.class, javaType, xmlType, "com.ibm.account.ws.common.ReadPickListResponseBinder");
    df = BaseDeserializerFactory.createFactory(CustomDeserializerFactory.class, javaType, xmlType, "com.ibm.account.ws.common.ReadPickListResponseBinder");
    if (sf != null || df != null) {
      ((javax.xml.rpc.encoding.TypeMapping) tm).register(javaType, xmlType, sf, df);
    }
  }

  /**
   * Returns the logger of the environment.
   */
  public Logger getLogger() {
    return this.logger;
  }

  /**
   * Registers the monitor told about failovers.
   */
  public void setFailoverEventMonitor(FailoverEventMonitorIfc failoverEventMonitor) {
    this.failoverEventMonitor = failoverEventMonitor;
  }

  /**
   * Reads a pick list from the WebIdentity service.
   * @param listType the pick list type
   * @param locales the locales (as keys) to read the entries in
   * @param countries the countries whose entries are read, or null for all
   * @return the service's answer, holding the pick list as payload
   * @throws WIException when neither URL can be called
   */
  public ReadPickListResponse readPickList(String listType, Map locales, Set countries) throws WIException {
    HashMap localeMap = (locales == null) ? new HashMap() : new HashMap(locales);
    HashMap countryMap = null;
    if (countries != null) {
      countryMap = new HashMap();
      Iterator countryIt = countries.iterator();
      while (countryIt.hasNext()) {
        Object country = countryIt.next();
        countryMap.put(country, country);
      }
    }
    Object[] _parameters = new Object[]{listType, localeMap, countryMap, _getProperty("javax.xml.rpc.security.auth.username"), _getProperty("javax.xml.rpc.security.auth.password")};

    String url = this.nextUrl;
    try {
      return readPickList(url, _parameters);
    } catch (java.rmi.RemoteException initialFault) {
      String otherUrl = (url != null && url.equals(this.primaryUrl)) ? this.secondaryUrl : this.primaryUrl;
      if (otherUrl == null || otherUrl.equals(url)) {
        throw new WIException(CLASS_NAME + "readPickList", "WICL16012", new Object[]{"readPickList", url}, initialFault);
      }
      logger.info(CLASS_NAME + "readPickList - call to " + url + " failed, retrying with " + otherUrl);
      FailoverEvent evt = new FailoverEvent();
      evt.setPrimaryUrl(url);
      evt.setSecondaryUrl(otherUrl);
      evt.setInitialFault(initialFault);
      try {
        ReadPickListResponse retVal = readPickList(otherUrl, _parameters);
        evt.setSecondaryAccessSuccessful(true);
        this.nextUrl = otherUrl;
        return retVal;
      } catch (java.rmi.RemoteException secondFault) {
        throw new WIException(CLASS_NAME + "readPickList", "WICL16012", new Object[]{"readPickList", otherUrl}, secondFault);
      } finally {
        evt.setNextUrl(this.nextUrl);
        if (failoverEventMonitor != null) {
          failoverEventMonitor.failoverEvent(evt);
        }
      }
    }
  }

  /**
   * Reads an entire pick list from the local pick-list files
   * (directory <code>webidentity.picklist.dir</code>).
   * @param type the pick list type
   * @return status 0 with the pick list as payload, or an error status with the message
   */
  public ReadPickListResponse readEntireLocalPickList(String type) {
    ReadPickListResponse retVal = new ReadPickListResponse();
    try {
      retVal.setPayload(new LocalPickListReader(type).loadPickList());
      retVal.setStatusType(ServiceStatusReport.E_SUCCESS);
    } catch (Exception e) {
      logger.error(CLASS_NAME + "readEntireLocalPickList: cannot read pick list " + type + ", " + e.getMessage());
      retVal.setStatusType(ServiceStatusReport.E_FATAL_ERROR);
      retVal.setStatusMessage(e.getMessage());
    }
    return retVal;
  }

  private static final OperationDesc _readPickListOperation0;
  private int _readPickListIndex0 = 0;

  static {
    ParameterDesc[] _params;
    ParameterDesc _param;
    FaultDesc[] _faults;

    // Set up method descriptor for _readPickListOperation0
    _params = new ParameterDesc[] {
      new ParameterDesc(QNameTable.createQName("", "listType"), (byte) 1, QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, false, false, false, true, false),
      new ParameterDesc(QNameTable.createQName("", "localeMap"), (byte) 1, QNameTable.createQName("http://xml.apache.org/xml-soap", "Map"), java.util.HashMap.class, false, false, false, false, true, false),
      new ParameterDesc(QNameTable.createQName("", "countryMap"), (byte) 1, QNameTable.createQName("http://xml.apache.org/xml-soap", "Map"), java.util.HashMap.class, false, false, false, false, true, false),
      new ParameterDesc(QNameTable.createQName("http://account.ibm.com", "applicationId"), (byte) 1, QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, true, false, false, true, false),
      new ParameterDesc(QNameTable.createQName("http://account.ibm.com", "applicationPw"), (byte) 1, QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, true, false, false, true, false),
    };
    _params[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
    _params[0].setOption("partName", "string");
    _params[1].setOption("partQNameString", "{http://xml.apache.org/xml-soap}Map");
    _params[1].setOption("partName", "Map");
    _params[2].setOption("partQNameString", "{http://xml.apache.org/xml-soap}Map");
    _params[2].setOption("partName", "Map");
    _param = new ParameterDesc(QNameTable.createQName("", "readPickListReturn"), (byte) 2, QNameTable.createQName("http://response.ws.account.ibm.com", "ReadPickListResponse"), com.ibm.account.ws.response.ReadPickListResponse.class, true, false, false, false, true, false);
    _param.setOption("partQNameString", "{http://response.ws.account.ibm.com}ReadPickListResponse");
    _param.setOption("partName", "ReadPickListResponse");
    _faults = new FaultDesc[] {
    };
    _readPickListOperation0 = new OperationDesc("readPickList", QNameTable.createQName("http://ws.account.ibm.com", "readPickList"), _params, _param, _faults, "");
    _readPickListOperation0.setOption("targetNamespace", "http://ws.account.ibm.com");
    _readPickListOperation0.setOption("portTypeQName", QNameTable.createQName("http://ws.account.ibm.com", "WebIdentity"));
    _readPickListOperation0.setOption("outputMessageQName", QNameTable.createQName("http://ws.account.ibm.com", "readPickListResponse"));
    _readPickListOperation0.setOption("inputMessageQName", QNameTable.createQName("http://ws.account.ibm.com", "readPickListRequest"));
    _readPickListOperation0.setOption("outputName", "readPickListResponse");
    _readPickListOperation0.setOption("inputName", "readPickListRequest");
    _readPickListOperation0.setUse(Use.LITERAL);
    _readPickListOperation0.setStyle(Style.RPC);
  }

  private synchronized Stub.Invoke _getreadPickListInvoke0(Object[] _parameters) throws WebServicesFault {
    MessageContext _mc = super.messageContexts[_readPickListIndex0];
    if (_mc == null) {
      _mc = new MessageContext(super.engine);
      _mc.setOperation(_readPickListOperation0);
      _mc.setUseSOAPAction(true);
      _mc.setSOAPActionURI("");
      _mc.setEncodingStyle("");
      _mc.setProperty("send_type_attr", java.lang.Boolean.FALSE);
      _mc.setProperty("sendMultiRefs", java.lang.Boolean.FALSE);
      super.primeMessageContext(_mc);
      super.messageContexts[_readPickListIndex0] = _mc;
    }
    try {
      _mc = (MessageContext)_mc.clone();
    } catch (java.lang.CloneNotSupportedException _cnse) {
      throw WebServicesFault.makeFault(_cnse);
    }
    return new Stub.Invoke(this, connection, _mc, _parameters);
  }

  /**
   * Calls readPickList on one URL.
   */
  private synchronized ReadPickListResponse readPickList(String url, Object[] _parameters) throws java.rmi.RemoteException {
    if (url == null) {
      throw new NoEndPointException();
    }
    try {
      super.cachedEndpoint = new java.net.URL(url);
    } catch (java.net.MalformedURLException _mue) {
      throw WebServicesFault.makeFault(_mue);
    }
    super.connection = ((com.ibm.ws.webservices.engine.client.Service) super.service).getConnection(super.cachedEndpoint);
    java.util.Vector _resp = null;
    try {
  	_resp = _getreadPickListInvoke0(_parameters).invoke();
    } catch (WebServicesFault _wsf) {
      _wsf.getUserException();
      throw _wsf;
    }
  	try {
  	  return (com.ibm.account.ws.response.ReadPickListResponse) ((ParamValue)_resp.get(0)).getValue();
  	} catch (java.lang.Exception _exception) {
  	  return (com.ibm.account.ws.response.ReadPickListResponse) convert(((ParamValue)_resp.get(0)).getValue(), com.ibm.account.ws.response.ReadPickListResponse.class);
  	}
  }
}

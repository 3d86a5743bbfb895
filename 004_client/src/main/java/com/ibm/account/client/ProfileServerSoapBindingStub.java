/*
 * Client proxy that turns calls on the ProfileServer port type into RPC-literal SOAP requests
 * through the web services engine. The constructor binds a service, engine and connection to one
 * endpoint and registers serializers for the five XML types the operations exchange. A static
 * block builds one operation descriptor per remote method. Each public method asks a synchronized
 * helper for an invocation; the helper builds and caches a primed MessageContext in its own slot
 * of messageContexts on first use and hands out a clone. The public method appends the username
 * and password stub properties as the applicationId and applicationPw arguments, then casts or
 * converts the first returned value to the declared response type.
 */
package com.ibm.account.client;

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
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory;
import com.ibm.ws.webservices.engine.encoding.ser.CustomDeserializerFactory;
import com.ibm.ws.webservices.engine.encoding.ser.CustomSerializerFactory;
import com.ibm.ws.webservices.engine.enumtype.Style;
import com.ibm.ws.webservices.engine.enumtype.Use;
import com.ibm.ws.webservices.engine.utils.QNameTable;
import com.ibm.ws.webservices.engine.xmlsoap.ext.ParamValue;

/**
 * Proxy stub for ProfileServer.
 */
@SuppressWarnings("unchecked")
public class ProfileServerSoapBindingStub extends Stub implements com.ibm.account.ws.common.ProfileServer_PortType {

  /**
   * A null service is replaced by a fresh engine Service, so callers may pass only the URL. Any
   * non-null service must be the engine's own Service class, because the casts below would
   * otherwise throw ClassCastException.
   */
  public ProfileServerSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws com.ibm.ws.webservices.engine.WebServicesFault {
    if (service == null) {
      super.service = new com.ibm.ws.webservices.engine.client.Service();
    } else {
      super.service = service;
    }
    // The engine comes from whichever service was chosen above, and every new MessageContext built
    // by the helpers is created on it.
    super.engine = ((com.ibm.ws.webservices.engine.client.Service)super.service).getEngine();
    initTypeMapping();
    // Each public method checks cachedEndpoint first, so a null URL here makes every remote call
    // throw NoEndPointException.
    super.cachedEndpoint = endpointURL;
    super.connection = ((com.ibm.ws.webservices.engine.client.Service) super.service).getConnection(endpointURL);
    // Slots are indexed by the per-operation index fields, 4 and 6 in this class, and hold one
    // template context per operation. They start null and are filled on first use.
    super.messageContexts = new MessageContext [25];
  }

  /**
   * Registers a Java-to-XML binding for each complex type used as a parameter or result in the
   * stub's type mapping, so values of these classes can be written and read.
   */
  private void initTypeMapping() {
    TypeMapping tm = super.getTypeMapping("");
    java.lang.Class javaType = null;
    javax.xml.namespace.QName xmlType = null;
    javax.xml.namespace.QName compQName = null;
    javax.xml.namespace.QName compTypeQName = null;
    SerializerFactory sf = null;
    DeserializerFactory df = null;
    // AttributeSet uses custom factories that hand the work to a binder class named by string, not
    // bean property mapping.
    javaType = com.ibm.account.AttributeSet.class;
    xmlType = QNameTable.createQName("http://account.ibm.com", "AttributeSet");
    sf = BaseSerializerFactory.createFactory(CustomSerializerFactory.class, javaType, xmlType, "com.ibm.account.ws.common.AttributeSetBinder");
    df = BaseDeserializerFactory.createFactory(CustomDeserializerFactory.class, javaType, xmlType, "com.ibm.account.ws.common.AttributeSetBinder");
    // Registration is skipped only when neither factory could be created; if just one exists, that
    // direction is still registered.
    if (sf != null || df != null) {
      ((javax.xml.rpc.encoding.TypeMapping) tm).register(javaType, xmlType, sf, df);
    }
    // OrgSearchCriteria and Principal are mapped as beans, property by property, by the bean
    // factories.
    javaType = com.ibm.account.OrgSearchCriteria.class;
    xmlType = QNameTable.createQName("http://account.ibm.com", "OrgSearchCriteria");
    sf = BaseSerializerFactory.createFactory(BeanSerializerFactory.class, javaType, xmlType);
    df = BaseDeserializerFactory.createFactory(BeanDeserializerFactory.class, javaType, xmlType);
    if (sf != null || df != null) {
      ((javax.xml.rpc.encoding.TypeMapping) tm).register(javaType, xmlType, sf, df);
    }
    javaType = com.ibm.account.Principal.class;
    xmlType = QNameTable.createQName("http://account.ibm.com", "Principal");
    sf = BaseSerializerFactory.createFactory(BeanSerializerFactory.class, javaType, xmlType);
    df = BaseDeserializerFactory.createFactory(BeanDeserializerFactory.class, javaType, xmlType);
    if (sf != null || df != null) {
      ((javax.xml.rpc.encoding.TypeMapping) tm).register(javaType, xmlType, sf, df);
    }
    // Both response types sit in the response namespace and, like AttributeSet, go through named
    // custom binders.
    javaType = com.ibm.account.ws.response.AttributeListResponse.class;
    xmlType = QNameTable.createQName("http://response.ws.account.ibm.com", "AttributeListResponse");
    sf = BaseSerializerFactory.createFactory(CustomSerializerFactory.class, javaType, xmlType, "com.ibm.account.ws.common.AttributeListResponseBinder");
    df = BaseDeserializerFactory.createFactory(CustomDeserializerFactory.class, javaType, xmlType, "com.ibm.account.ws.common.AttributeListResponseBinder");
    if (sf != null || df != null) {
      ((javax.xml.rpc.encoding.TypeMapping) tm).register(javaType, xmlType, sf, df);
    }
    javaType = com.ibm.account.ws.response.ServiceStatusReport.class;
    xmlType = QNameTable.createQName("http://response.ws.account.ibm.com", "ServiceStatusReport");
    sf = BaseSerializerFactory.createFactory(CustomSerializerFactory.class, javaType, xmlType, "com.ibm.account.ws.common.ServiceStatusReportBinder");
    df = BaseDeserializerFactory.createFactory(CustomDeserializerFactory.class, javaType, xmlType, "com.ibm.account.ws.common.ServiceStatusReportBinder");
    if (sf != null || df != null) {
      ((javax.xml.rpc.encoding.TypeMapping) tm).register(javaType, xmlType, sf, df);
    }
  }

  /**
   * Built once in the static block and shared by every stub instance.
   */
  private static final OperationDesc _revokeUserOperation4;
  /**
   * Slot in messageContexts for revokeUser. It must differ from every other operation's index, or
   * two operations would share one cached context.
   */
  private int _revokeUserIndex4 = 4;

  /**
   * Synchronized so two threads cannot both build and store a context for the same slot. The lock
   * is the stub itself, so it also serializes against the findOrganization helper.
   */
  private synchronized Stub.Invoke _getrevokeUserInvoke4(Object[] _parameters) throws WebServicesFault {
    MessageContext _mc = super.messageContexts[_revokeUserIndex4];
    // First call only: the template gets the operation, the SOAPAction and encoding settings, and
    // has xsi:type attributes and multi-ref output switched off.
    if (_mc == null) {
      _mc = new MessageContext(super.engine);
      _mc.setOperation(_revokeUserOperation4);
      _mc.setUseSOAPAction(true);
      _mc.setSOAPActionURI("");
      _mc.setEncodingStyle("");
      _mc.setProperty("send_type_attr", java.lang.Boolean.FALSE);
      _mc.setProperty("sendMultiRefs", java.lang.Boolean.FALSE);
      // Priming happens before the template is cached, so every later clone carries it.
      super.primeMessageContext(_mc);
      super.messageContexts[_revokeUserIndex4] = _mc;
    }
    // Each call works on a clone, so per-call state never touches the cached template. A clone
    // failure reaches the caller as a WebServicesFault.
    try {
      _mc = (MessageContext)_mc.clone();
    } catch (java.lang.CloneNotSupportedException _cnse) {
      throw WebServicesFault.makeFault(_cnse);
    }
    // The invocation binds this stub, its connection, the cloned context and the arguments.
    return new Stub.Invoke(this, connection, _mc, _parameters);
  }


  /**
   * Revoke a user.
   */
  public com.ibm.account.ws.response.ServiceStatusReport revokeUser(com.ibm.account.Principal principal, int daysUntilDelete) throws java.rmi.RemoteException {
    // Checked before any context is built, so a stub without an endpoint fails at once.
    if (super.cachedEndpoint == null) {
      throw new NoEndPointException();
    }
    java.util.Vector _resp = null;
    try {
  	// Arguments follow the descriptor order: principal, daysUntilDelete boxed to Integer, then the
  	// username and password properties. For example revokeUser(p, 30) sends {p, 30, username,
  	// password}.
  	_resp = _getrevokeUserInvoke4(new Object[]{principal, new java.lang.Integer(daysUntilDelete), _getProperty("javax.xml.rpc.security.auth.username"), _getProperty("javax.xml.rpc.security.auth.password")}).invoke();
    } catch (WebServicesFault _wsf) {
      _wsf.getUserException();
      throw _wsf;
    }
  	try {
  	  // The first entry of the response vector holds the return value; a direct cast is tried
  	  // first.
  	  return (com.ibm.account.ws.response.ServiceStatusReport) ((ParamValue)_resp.get(0)).getValue();
  	} catch (java.lang.Exception _exception) {
  	  // If the cast fails, convert reshapes the value into a ServiceStatusReport. An empty vector
  	  // makes get(0) throw in the try and again here, so that exception reaches the caller.
  	  return (com.ibm.account.ws.response.ServiceStatusReport) convert(((ParamValue)_resp.get(0)).getValue(), com.ibm.account.ws.response.ServiceStatusReport.class);
  	}
  }

  /**
   * Descriptor and cache slot for findOrganization, following the same pattern as revokeUser with
   * index 6.
   */
  private static final OperationDesc _findOrganizationOperation6;
  private int _findOrganizationIndex6 = 6;

  static {
    // Runs once at class load and fills both static descriptors; these locals are reused for each
    // operation in turn.
    ParameterDesc[] _params;
    ParameterDesc _param;
    FaultDesc[] _faults;

    // Set up method descriptor for _revokeUserOperation4
    _params = new ParameterDesc[] {
      new ParameterDesc(QNameTable.createQName("", "principal"), (byte) 1, QNameTable.createQName("http://account.ibm.com", "Principal"), com.ibm.account.Principal.class, false, false, false, false, true, false),
      new ParameterDesc(QNameTable.createQName("", "daysUntilDelete"), (byte) 1, QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int"), int.class, false, false, false, false, true, false),
      new ParameterDesc(QNameTable.createQName("http://account.ibm.com", "applicationId"), (byte) 1, QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, true, false, false, true, false),
      new ParameterDesc(QNameTable.createQName("http://account.ibm.com", "applicationPw"), (byte) 1, QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, true, false, false, true, false),
    };
    // Part options tie each body parameter to its WSDL message part; the two credential parameters
    // receive none.
    _params[0].setOption("partQNameString", "{http://account.ibm.com}Principal");
    _params[0].setOption("partName", "Principal");
    _params[1].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}int");
    _params[1].setOption("partName", "int");
    // Mode byte 2 marks an output, against 1 for each input; revokeUserReturn is the element name
    // the result is read from.
    _param = new ParameterDesc(QNameTable.createQName("", "revokeUserReturn"), (byte) 2, QNameTable.createQName("http://response.ws.account.ibm.com", "ServiceStatusReport"), com.ibm.account.ws.response.ServiceStatusReport.class, true, false, false, false, true, false);
    _param.setOption("partQNameString", "{http://response.ws.account.ibm.com}ServiceStatusReport");
    _param.setOption("partName", "ServiceStatusReport");
    _faults = new FaultDesc[] {
    };
    // The operation QName lives in the ws namespace, while the port type and message QNames set
    // below are named after the same operation.
    _revokeUserOperation4 = new OperationDesc("revokeUser", QNameTable.createQName("http://ws.account.ibm.com", "revokeUser"), _params, _param, _faults, "");
    _revokeUserOperation4.setOption("targetNamespace", "http://ws.account.ibm.com");
    _revokeUserOperation4.setOption("portTypeQName", QNameTable.createQName("http://ws.account.ibm.com", "ProfileServer"));
    _revokeUserOperation4.setOption("outputMessageQName", QNameTable.createQName("http://ws.account.ibm.com", "revokeUserResponse"));
    _revokeUserOperation4.setOption("inputMessageQName", QNameTable.createQName("http://ws.account.ibm.com", "revokeUserRequest"));
    _revokeUserOperation4.setOption("outputName", "revokeUserResponse");
    _revokeUserOperation4.setOption("inputName", "revokeUserRequest");
    _revokeUserOperation4.setOption("buildNum", "cf20535.11");
    // RPC style with literal use: parameters are wrapped in an element named after the operation
    // and written without SOAP encoding.
    _revokeUserOperation4.setUse(Use.LITERAL);
    _revokeUserOperation4.setStyle(Style.RPC);

    // Set up method descriptor for _findOrganizationOperation6
    _params = new ParameterDesc[] {
      new ParameterDesc(QNameTable.createQName("", "orgSearchCriteria"), (byte) 1, QNameTable.createQName("http://account.ibm.com", "OrgSearchCriteria"), com.ibm.account.OrgSearchCriteria.class, false, false, false, false, true, false),
      new ParameterDesc(QNameTable.createQName("", "attrSet"), (byte) 1, QNameTable.createQName("http://account.ibm.com", "AttributeSet"), com.ibm.account.AttributeSet.class, false, false, false, false, true, false),
      new ParameterDesc(QNameTable.createQName("", "maxResults"), (byte) 1, QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int"), int.class, false, false, false, false, true, false),
      new ParameterDesc(QNameTable.createQName("http://account.ibm.com", "applicationId"), (byte) 1, QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, true, false, false, true, false),
      new ParameterDesc(QNameTable.createQName("http://account.ibm.com", "applicationPw"), (byte) 1, QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), java.lang.String.class, false, true, false, false, true, false),
    };
    // findOrganization has three body parameters, so indices 0 to 2 receive part options and the
    // credentials at 3 and 4 do not.
    _params[0].setOption("partQNameString", "{http://account.ibm.com}OrgSearchCriteria");
    _params[0].setOption("partName", "OrgSearchCriteria");
    _params[1].setOption("partQNameString", "{http://account.ibm.com}AttributeSet");
    _params[1].setOption("partName", "AttributeSet");
    _params[2].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}int");
    _params[2].setOption("partName", "int");
    // The return descriptor names findOrganizationReturn and expects an AttributeListResponse,
    // which the custom binder registered in initTypeMapping reads.
    _param = new ParameterDesc(QNameTable.createQName("", "findOrganizationReturn"), (byte) 2, QNameTable.createQName("http://response.ws.account.ibm.com", "AttributeListResponse"), com.ibm.account.ws.response.AttributeListResponse.class, true, false, false, false, true, false);
    _param.setOption("partQNameString", "{http://response.ws.account.ibm.com}AttributeListResponse");
    _param.setOption("partName", "AttributeListResponse");
    _faults = new FaultDesc[] {
    };
    _findOrganizationOperation6 = new OperationDesc("findOrganization", QNameTable.createQName("http://ws.account.ibm.com", "findOrganization"), _params, _param, _faults, "");
    _findOrganizationOperation6.setOption("targetNamespace", "http://ws.account.ibm.com");
    _findOrganizationOperation6.setOption("portTypeQName", QNameTable.createQName("http://ws.account.ibm.com", "ProfileServer"));
    _findOrganizationOperation6.setOption("outputMessageQName", QNameTable.createQName("http://ws.account.ibm.com", "findOrganizationResponse"));
    _findOrganizationOperation6.setOption("inputMessageQName", QNameTable.createQName("http://ws.account.ibm.com", "findOrganizationRequest"));
    _findOrganizationOperation6.setOption("outputName", "findOrganizationResponse");
    _findOrganizationOperation6.setOption("inputName", "findOrganizationRequest");
    _findOrganizationOperation6.setOption("buildNum", "cf20535.11");
    _findOrganizationOperation6.setUse(Use.LITERAL);
    _findOrganizationOperation6.setStyle(Style.RPC);
  }

  /**
   * Same lazy build, cache and clone steps as the revokeUser helper, keyed on slot 6 and this
   * operation's descriptor.
   */
  private synchronized Stub.Invoke _getfindOrganizationInvoke6(Object[] _parameters) throws WebServicesFault {
    MessageContext _mc = super.messageContexts[_findOrganizationIndex6];
    if (_mc == null) {
      _mc = new MessageContext(super.engine);
      // The context must carry the findOrganization descriptor; pairing it with the wrong slot
      // would send the wrong operation.
      _mc.setOperation(_findOrganizationOperation6);
      _mc.setUseSOAPAction(true);
      _mc.setSOAPActionURI("");
      _mc.setEncodingStyle("");
      _mc.setProperty("send_type_attr", java.lang.Boolean.FALSE);
      _mc.setProperty("sendMultiRefs", java.lang.Boolean.FALSE);
      super.primeMessageContext(_mc);
      super.messageContexts[_findOrganizationIndex6] = _mc;
    }
    try {
      // Cloning keeps the cached template unchanged between calls.
      _mc = (MessageContext)_mc.clone();
    } catch (java.lang.CloneNotSupportedException _cnse) {
      throw WebServicesFault.makeFault(_cnse);
    }
    return new Stub.Invoke(this, connection, _mc, _parameters);
  }


  /**
   * Find organization.
   */
  public com.ibm.account.ws.response.AttributeListResponse findOrganization(com.ibm.account.OrgSearchCriteria orgSearchCriteria, com.ibm.account.AttributeSet attrSet, int maxResults) throws java.rmi.RemoteException {
    // Fails fast when no endpoint was given to the constructor.
    if (super.cachedEndpoint == null) {
      throw new NoEndPointException();
    }
    java.util.Vector _resp = null;
    try {
  	// For example findOrganization(c, s, 10) sends {c, s, 10, username, password}, matching the
  	// five parameter descriptors in order.
  	_resp = _getfindOrganizationInvoke6(new Object[]{orgSearchCriteria, attrSet, new java.lang.Integer(maxResults), _getProperty("javax.xml.rpc.security.auth.username"), _getProperty("javax.xml.rpc.security.auth.password")}).invoke();
    } catch (WebServicesFault _wsf) {
      _wsf.getUserException();
      throw _wsf;
    }
  	try {
  	  // The first response entry is cast directly when its value is already an
  	  // AttributeListResponse.
  	  return (com.ibm.account.ws.response.AttributeListResponse) ((ParamValue)_resp.get(0)).getValue();
  	} catch (java.lang.Exception _exception) {
  	  // Otherwise convert turns the value into the declared response class; a cast failure there
  	  // propagates to the caller.
  	  return (com.ibm.account.ws.response.AttributeListResponse) convert(((ParamValue)_resp.get(0)).getValue(), com.ibm.account.ws.response.AttributeListResponse.class);
  	}
  }

}

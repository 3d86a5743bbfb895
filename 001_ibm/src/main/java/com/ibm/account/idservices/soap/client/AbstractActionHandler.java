/*
 * Runs SOAP calls for handler subclasses and keeps each handler's configuration Properties, its
 * current router URL and its failover mode. invokeService passes control to the subclass's
 * doInvokeService, which can call doInvokeWIService to send the request and check the reply for
 * known error patterns. When the target cannot be reached, doInvokeWIService retries once against
 * the other configured URL. The constructor sets the failover mode and starts the router URL at
 * the primary URL. In auto mode a successful retry moves the router URL, so later calls on the
 * same instance go to the new target.
 */
package com.ibm.account.idservices.soap.client;

import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.soap.SOAPConstants;
import com.ibm.account.idservices.validation.WIException;
import com.ibm.account.idservices.validation.WIIllegalArgumentException;

import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.apache.soap.rpc.Parameter;

/**
 * WISE Services (wI)
 *
 * <p><b>Base class for ActionHandler implementations.</b></p>
 *
 * <p>
 */
public abstract class AbstractActionHandler implements ActionHandler, Cloneable{

  private static final String CLASS_NAME = "AbstractActionHandler: ";

  /**
   * Configuration keys: the failover key selects one of the three settings below, and the two URL
   * keys give the targets a call can go to.
   */
  protected static final String PROPERTY_FAILOVER_KEY = "service.failover.config";
  protected static final String PROPERTY_1STURL_KEY = "service.primary.url";
  protected static final String PROPERTY_2NDURL_KEY = "service.secondary.url";

  /**
   * These markers enclose the two parameters that checkServiceResponseError cuts out of a
   * WIPA09012 fault message.
   */
  protected static final String START_PARM1 = "Id [WIPA09012] Params [[";
  protected static final String END_PARM1 = "][Original error:";
  protected static final String START_PARM2 = "[Error=";
  protected static final String END_PARM2 = "]] Orig [";

  protected static final String INVOKE_SERVICE = "invokeService";
  protected static final String NO_SIGNATURE_MATCH = "no signature match";

  /**
   * doInvokeWIService retries only when the mode is above zero, and only AUTO keeps the switched
   * URL afterwards.
   */
  public static final int FAILOVER_CONNECT_NONE = 0; //no failover
  public static final int FAILOVER_CONNECT_AUTO = 1; //automatically switch to fail over
  public static final int FAILOVER_CONNECT_SINGLE = 2; //use fail over for next service call (no wait)

  private static final String FAILOVER_NONE_SETTING = "none";
  private static final String FAILOVER_AUTO_SETTING = "auto";
  private static final String FAILOVER_SINGLE_SETTING = "single";

  protected Properties _properties = null;
  protected Logger logger;

  private int failOverStatus = FAILOVER_CONNECT_AUTO;
  private String routerURL = null;

  /**
   *  Creates a new instance of AbstractActionHandler.
   *
   *  @param properties Map of configuration properties
   */
  public AbstractActionHandler(Properties properties) {
    super();

    if (properties == null)
    {
      throw new WIIllegalArgumentException(CLASS_NAME + "AbstractActionHandler", "WIGN00001",
                                           new Object[]{"properties"});
    }
    _properties = properties;

    logger = IDSEnvironment.getInstance().getLogger();

    // _properties must be assigned before this call, because the private setFailoverStatus reads
    // the secondary URL from it. When the key is absent, the auto setting is used.
    String foSetting=_properties.getProperty(PROPERTY_FAILOVER_KEY,FAILOVER_AUTO_SETTING);
    logger.info("Failover configuration setting: " + foSetting);
    setFailoverStatus(foSetting);

    //Set default url
    setRouterURL(_properties.getProperty(PROPERTY_1STURL_KEY));
  }


  /**
   * Throws on three checks, in this order: a null report, report text containing the
   * no-signature-match marker, and a report carrying the WIPA09012 id. Any other report returns
   * normally, including one whose status shows the service was unreachable.
   */
  protected void checkServiceResponseError(String _methodName, String _serviceName,
                                           ServiceStatusReport result)
    throws WIException
  {
    if (result == null)
    {
      throw new WIException(CLASS_NAME + INVOKE_SERVICE, "WICL16001",
                            new Object[]{_methodName, _serviceName});
    }

    String tstString = result.toString();
    int tstFail = tstString.indexOf(NO_SIGNATURE_MATCH);
    if (tstFail>0)
    {
      throw new WIException(CLASS_NAME + INVOKE_SERVICE, "WICL16013",
                            new Object[]{_methodName, _serviceName});
    }

    tstFail = tstString.indexOf("WIPA09012");
    if (tstFail>0)
    {
      String tmpStr1=null;
      String tmpStr2=null;
      try
      {
        tmpStr1 = ((SOAPFault) result.getPayload()).getFaultMessage();
        // Keeps the text after START_PARM1 and takes the parameter up to END_PARM1. It then takes
        // the error from START_PARM2 up to END_PARM2. For 'Params [[X][Original error: ...
        // [Error=Y]] Orig [' the result is 'X: Y'.
        tmpStr1 = tmpStr1.substring(tmpStr1.indexOf(START_PARM1)-1+START_PARM1.length()+1);
        tmpStr2 = tmpStr1.substring(0, tmpStr1.indexOf(END_PARM1));

        tmpStr1 = tmpStr1.substring(tmpStr1.indexOf(START_PARM2)-1+START_PARM2.length()+1);
        tmpStr1 = tmpStr1.substring(0, tmpStr1.indexOf(END_PARM2));

        tmpStr2 = tmpStr2 + ": " + tmpStr1;
      }
      catch (Throwable t)
      {
        // If any step of the extraction throws, for example when the payload is not a SOAPFault,
        // WIPA09012 is still raised, but with an empty parameter.
        tmpStr2 = "";
      }

      throw new WIException(CLASS_NAME + INVOKE_SERVICE, "WIPA09012",
                            new Object[]{tmpStr2});
    }
  }


  protected ServiceStatusReport doInvokeWIService(String _methodName, String _serviceName, Vector _params)
    throws WIException
  {
    SOAPConnector sc = SOAPConnector.newInstance(_serviceName);
    if (sc != null)
    {
      sc.setMethodName(_methodName);
      sc.setParameters(_params);

      String clientVersionNum = _properties.getProperty(SOAPConstants.CLIENT_VERSION_KEY);
      sc.addHeader(null, SOAPConstants.CLIENT_VERSION_KEY, clientVersionNum);

      ServiceStatusReport result = sc.invoke(getRouterURL());

      // The first reply is checked before its status, so an error reply throws at once and is
      // never retried.
      checkServiceResponseError(_methodName, _serviceName, result);

      // -2: the service could not be reached
      if (result.getStatusType() == -2 &&
          getFailoverStatus() > 0)
      {
        String url2nd = _properties.getProperty(PROPERTY_2NDURL_KEY);
        // Chooses the other URL. If AUTO has already moved the router URL to the secondary and
        // that URL is unreachable, the retry goes back to the primary.
        if (url2nd != null && url2nd.equals(getRouterURL())) {
          url2nd = _properties.getProperty(PROPERTY_1STURL_KEY);
        }

        logger.info("AbstractActionHandler: " + INVOKE_SERVICE + " - retrying with secondary url: " + url2nd);
        ServiceStatusReport result2 = sc.invoke(url2nd);

        checkServiceResponseError(_methodName, _serviceName, result2);

        // SINGLE uses the other URL for this retry only and leaves the router URL unchanged. AUTO
        // switches the router URL only when the retry reached the service.
        if (getFailoverStatus() == FAILOVER_CONNECT_AUTO &&
            result2.getStatusType() != -2)
        {
          logger.info("AbstractActionHandler: " + INVOKE_SERVICE + " - request successful," +
                         " updating to secondary url: " + url2nd);
          setRouterURL(url2nd);
        }
        return result2;
      }
      return result;
    }
    else
    {
      return null;
    }
  } //doInvokeWIService()


  /**
   * Object.clone copies fields one by one. A clone therefore shares _properties and logger with
   * this handler, but keeps its own router URL and failover mode.
   */
  public Object clone(){
    try{
      return super.clone();
    } catch( CloneNotSupportedException e ) {
      return null;
    }
  }


  public void setRouterURL(String routerURL) {
    this.routerURL = routerURL;
  }

  public String getRouterURL() {
    return routerURL;
  }

  public void setFailoverStatus(int failOverStatus) {
    this.failOverStatus = failOverStatus;
  }

  /**
   * 'none' gives NONE and 'single' gives SINGLE. Any other value, including a misspelling, is
   * treated as auto. If the secondary URL is missing or empty, every setting ends as NONE, because
   * there is nothing to fail over to.
   */
  private void setFailoverStatus(String settingValue) {

    String url2nd = _properties.getProperty(PROPERTY_2NDURL_KEY);

    if (FAILOVER_NONE_SETTING.equals(settingValue)) {
      //user set - no failover
      setFailoverStatus(FAILOVER_CONNECT_NONE);
    } else if (FAILOVER_SINGLE_SETTING.equals(settingValue)) {
      //user set - failover for next call only
      if (url2nd == null || url2nd.equals("")) {
        setFailoverStatus(FAILOVER_CONNECT_NONE);
      } else {
        setFailoverStatus(FAILOVER_CONNECT_SINGLE);
      }
    } else {
      //assume default of auto
      if (url2nd == null || url2nd.equals("")) {
        setFailoverStatus(FAILOVER_CONNECT_NONE);
      } else {
        setFailoverStatus(FAILOVER_CONNECT_AUTO);
      }
    }
  }

  public int getFailoverStatus() {
    return failOverStatus;
  }


  /**
   * Invoke the given SOAP service with supplied parameters
   * (Template Method)
   *
   * @return ServiceStatusReport result of SOAP call
   * @throws WIException     Any failures to invoke service
   *
   */
  public ServiceStatusReport invokeService(String methodName, String serviceName,Vector params)
    throws WIException {

    // doInvokeService is package-private, so concrete subclasses must live in this package.
    return doInvokeService(methodName, serviceName, params);

  }

  /**
   * Invoke the given SOAP service with supplied parameters
   *
   * @return ServiceStatusReport result of SOAP call
   * @throws WIException     Any failures to invoke service
   *
   */
  abstract ServiceStatusReport doInvokeService(String methodName, String serviceName, Vector params)
    throws WIException;

  /* HELPER METHODS */

  protected Parameter createParameter(String name,Object value) {
    // The value must be non-null, because its runtime class gives the parameter type.
    return new Parameter(name,value.getClass(),value,"http://schemas.xmlsoap.org/soap/encoding/");
  }

  protected String getApplicationId() {
    return _properties != null ? _properties.getProperty("APPLID") : null;
  }

  protected String getApplicationPassword() {
    return _properties != null ? _properties.getProperty("APPLPW"): null;
  }

  protected String getCookieAction() {
    return _properties != null ? _properties.getProperty("CACTION"): null;
  }
}

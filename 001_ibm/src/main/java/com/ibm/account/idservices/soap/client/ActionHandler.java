package com.ibm.account.idservices.soap.client;

import com.ibm.account.idservices.validation.WIException;

import java.util.Vector;

/**
 * WISE Services (wised)
 *
 * <p><b>Generic interface for the ActionHandlers.</b></p>
 *
 *<p>
 */
public interface ActionHandler {

  /**
   * Handler type codes. AbstractActionHandler implements invokeService by passing the call on to
   * its subclass's doInvokeService.
   */
  public static final int GSP_HANDLER = 0;
  public static final int IR_HANDLER = 1;
  public static final int WI_HANDLER = 2;

  /**
   * Invoke the given SOAP service with supplied parameters
   *
   * @return ServiceStatusReport result of SOAP call
   * @throws WIException     Any failures to invoke service
   *
   */
  public ServiceStatusReport invokeService(String methodName, String serviceName,
                                           Vector params) throws WIException;

}

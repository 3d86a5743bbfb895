package com.ibm.registration.connection;

import com.ibm.registration.config.IRException;

public class ConnectionException extends IRException
{

  /** Constructs an <code>ConnectionException</code>
  * @param method
  * @param Id - msg Id for requested Message in bundle
  * @param Params - substitution parameters for message
  * @param orig - originating exception
  */
  public ConnectionException(String method,String Id, Object[] Params,Throwable orig)
  {
    super(method,Id,Params,orig);
  }
}

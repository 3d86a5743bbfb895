package com.ibm.registration.connection;

/** Raised by <code>LDAPConnection</code> when the directory refused the operation
*/
public class OperationException extends ConnectionException
{

  /** Constructs an <code>OperationException</code>
  * @param method
  * @param Id - msg Id for requested Message in bundle
  * @param Params - substitution parameters for message
  * @param orig - originating exception
  */
  public OperationException(String method,String Id, Object[] Params,Throwable orig)
  {
    super(method,Id,Params,orig);
  }
}

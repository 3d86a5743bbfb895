package com.ibm.registration.connection;

/** Raised by <code>LDAPConnection</code> when the directory can not be reached
*/
public class CommunicationFailureException extends ConnectionException
{

  /** Constructs an <code>CommunicationFailureException</code>
  * @param method
  * @param Id - msg Id for requested Message in bundle
  * @param Params - substitution parameters for message
  * @param orig - originating exception
  */
  public CommunicationFailureException(String method,String Id, Object[] Params,Throwable orig)
  {
    super(method,Id,Params,orig);
  }
}

package com.ibm.registration.service;

import com.ibm.registration.config.IRException;

/**
 * Adds no state of its own. Every constructor delegates to IRException, so fields and toString()
 * format come from there.
 */
public class ServiceException extends IRException
{

  /** Constructs an <code>ServiceException</code> with no details
  */
  public ServiceException() 
  {
    super();
  }

  /** Constructs an <code>ServiceException</code>
  * @param inString - Message details
  */
  public ServiceException(String inString) 
  {
    super(inString);
  }

  /** Constructs an <code>ServiceException</code>
  * @param method
  * @param Id - msg Id for requested Message in bundle 
  * @param Params - substitution parameters for message
  */
  public ServiceException(String method,String Id, Object[] Params) 
  {
    super(method,Id,Params);
  }

  /** Constructs an <code>ServiceException</code>
  * @param method
  * @param Id - msg Id for requested Message in bundle 
  * @param Params - substitution parameters for message
  * @param orig - originating exception
  */
  public ServiceException(String method,String Id, Object[] Params,Throwable orig) 
  {
    super(method,Id,Params,orig);
  }

  /** Constructs an <code>ServiceException</code>
  * @param orig - originating exception
  */
  public ServiceException(Throwable orig) 
  {
    super(orig);
  }
}

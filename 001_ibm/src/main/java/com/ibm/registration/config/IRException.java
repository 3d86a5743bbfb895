/*
 * Exception that carries a method name, a message id, substitution parameters and an originating
 * exception in public fields, which callers may overwrite after construction. The constructors
 * that take a method, id or cause pass no message to Exception, so getMessage returns null for
 * them.
 */
package com.ibm.registration.config;

public class IRException extends Exception
{
  public String messageId;
  public Object[] messageParams;
  public String messageMethod;
  public Throwable origException;

  public IRException()
  {
    super();
  }

  public IRException(String message)
  {
    super(message);
  }

  public IRException(String method,String id, Object[] params)
  {
    messageMethod = method;
    messageId = id;
    messageParams = params;
  }

  public IRException(String method,String id, Object[] params, Throwable orig)
  {
    this(method,id,params);
    origException = orig;
  }

  public IRException(Throwable orig)
  {
    origException = orig;
  }

  public String toString()
  {
    // Example: method getUserDN, id X and params {a, b} give "Method [getUserDN] Id [X] Params
    // [[a][b]]". An unset method or id prints as null.
    StringBuffer rc = new StringBuffer("Method [");
    rc.append(messageMethod).append("] Id [").append(messageId).append("]");

    if (messageParams != null)
    {
      rc.append(" Params [");
      for(int i=0;i<messageParams.length;i++)
        rc.append("[").append(messageParams[i]).append("]");
      rc.append("]");
    }

    if (origException != null)
      rc.append(" Orig [").append(origException).append("]");
    if (getMessage() != null)
      rc.append(" Message [").append(getMessage()).append("]");

    return rc.toString();
  }
}

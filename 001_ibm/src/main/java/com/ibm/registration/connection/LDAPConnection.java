package com.ibm.registration.connection;

import java.util.Hashtable;
import java.util.Map;

import javax.naming.CommunicationException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.ServiceUnavailableException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;

/** A connection to the LDAP directory, over JNDI.
* The configuration is the JNDI environment (java.naming.provider.url etc.);
* the directory context is opened on first use and dropped when the
* directory can't be reached, so the next call connects again.
*/
public class LDAPConnection
{
  protected Hashtable environment;
  protected DirContext context;

  public LDAPConnection(Map pConfig)
  {
    // InitialDirContext takes a Hashtable, so the map's entries are copied here; later changes to
    // pConfig don't reach a context opened afterwards.
    environment = new Hashtable(pConfig);
  } /** end of LDAPConnection()
  */


  protected DirContext getContext()
    throws NamingException
  {
    // Opened lazily, and opened again after close() has cleared it.
    if (context==null) context = new InitialDirContext(environment);
    return context;
  } /** end of getContext()
  */


  public NamingEnumeration search(String inBase,String inFilter,SearchControls inConstraints,String inMsgId,Object[] inMsgParams)
    throws ConnectionException
  {
    try
    {
      return getContext().search(inBase,inFilter,inConstraints);
    }
    catch(NamingException e)
    {
      throw failure("search",inMsgId,inMsgParams,e);
    }
  } /** end of search()
  */


  public Attributes getAttributes(String inDN,String[] inAttrIds)
    throws ConnectionException
  {
    try
    {
      return getContext().getAttributes(inDN,inAttrIds);
    }
    catch(NamingException e)
    {
      // A null attribute list asks JNDI for all attributes, shown as "*" in the message; the
      // exception itself is the last message parameter.
      throw failure("getAttributes","IRNWNOATT",new Object[]{inAttrIds==null ? "*" : String.join(",",inAttrIds),inDN,e},e);
    }
  } /** end of getAttributes()
  */


  public void close()
  {
    if (context==null) return;
    try
    {
      context.close();
    }
    catch(NamingException e)
    {
      // nothing left to release
    }
    // Cleared even when closing failed, so the next getContext() opens a new context.
    context = null;
  } /** end of close()
  */


  protected ConnectionException failure(String inMethod,String inMsgId,Object[] inMsgParams,NamingException e)
  {
    // Only an unreachable directory drops the context so the next call reconnects; other naming
    // errors keep it open.
    if (e instanceof CommunicationException || e instanceof ServiceUnavailableException)
    {
      close();
      return new CommunicationFailureException(inMethod,inMsgId,inMsgParams,e);
    }
    return new OperationException(inMethod,inMsgId,inMsgParams,e);
  } /** end of failure()
  */
}

package com.ibm.registration.service;

import com.ibm.account.idservices.validation.ConfigException;
import com.ibm.registration.config.IRException;
import com.ibm.registration.connection.CommunicationFailureException;
import com.ibm.registration.connection.ConnectionException;
import com.ibm.registration.connection.LDAPConnection;
import com.ibm.registration.connection.OperationException;
import com.ibm.registration.log.PerfMetric;
import com.ibm.registration.log.PerfMonitor;

import java.text.MessageFormat;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class UserDetails
{
  protected SearchControls userDNConstraints;
  protected String LDAPBASE;
  protected String uidDNFilter;
  protected String unqDNFilter;

  public final static String UIDDNFILTERTAG = "uidfilter";
  public final static String UNQDNFILTERTAG = "uniqueidfilter";
  public final static String LDAPUIDATT = "uid";

  public UserDetails(Map pConfig)
    throws ConfigException
  {
    userDNConstraints = new SearchControls();
    LDAPBASE = "l=world";

    uidDNFilter=(String)pConfig.get(UIDDNFILTERTAG);
    if (uidDNFilter==null) throw new ConfigException("No tag value for - "+UIDDNFILTERTAG);
    unqDNFilter=(String)pConfig.get(UNQDNFILTERTAG);
    if (unqDNFilter==null) throw new ConfigException("No tag value for - "+UNQDNFILTERTAG);

    userDNConstraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
    userDNConstraints.setReturningAttributes(new String[0]);
  } /** end of UserDetails()
  */


  public static String decryptUniqueId(String inUniqueId)
    throws ServiceException
  {
    //check that we need to decrypt the UniqueId
    if (inUniqueId == null || inUniqueId.length()==10)
    {
      return inUniqueId;
    }

    //decrypt the uniqueIdentifier
    //the 10 unique id characters are embedded in a 128-char string

    if (inUniqueId.length()!=128)
    {
      throw new ServiceException("decryptUniqueId","IRSM1000",new Object[]{"IRSM1000:5",inUniqueId});
    }
    char[] tempBuffer = new char[10];
    //this is where the i'th character is
    //7+i*(i+1) for i =[0..9] (counting from zero)
    for (int ind = 0;ind<10;ind++)
    {
      char tempChar = inUniqueId.charAt(7+ind*(ind+1));
      //the first two characters are taken as they are, the others
      //may not be I, L, O or Z in either case
      if (ind<2)
        tempBuffer[ind]=tempChar;
      else
        switch(tempChar)
        {
          case 'I':
          case 'L':
          case 'O':
          case 'Z':
          case 'i':
          case 'l':
          case 'o':
          case 'z':
            throw new ServiceException("decryptUniqueId","IRSM1000",new Object[]{"IRSM1000:5",inUniqueId});
          default:
            tempBuffer[ind]=tempChar;
            break;
        }
    }
    return new String(tempBuffer);
  } // end of decryptUniqueId(String)


  protected void validateUserInfo(Request.UserInfo inInfo)
    throws ServiceException
  {
    if (inInfo.userId==null && inInfo.uniqueId==null)
      throw new ServiceException("validateUserInfo","IRNWREQIDS",new Object[] {"userid","uniqueidentifier"});

    if (inInfo.userId!=null)
    {
      inInfo.userId=inInfo.userId.trim();
      if (inInfo.userId.length()==0)
        throw new ServiceException("validateUserInfo","IRSM1001",new Object[] {"IRSM1001:4","userid"});
    }

    if (inInfo.uniqueId!=null)
    {
      inInfo.uniqueId=inInfo.uniqueId.trim();
      if (inInfo.uniqueId.length()==0)
        throw new ServiceException("validateUserInfo","IRSM1001",new Object[] {"IRSM1001:4","uniqueidentifier"});
    }
  } /** end of validateUserInfo()
  */


  protected String getDNFilter(Request.UserInfo inInfo)
    throws ServiceException
  {
    String filter=null;
    if (inInfo.userId!=null)
      filter=MessageFormat.format(uidDNFilter,new Object[]{escapeFilterValue(inInfo.userId)});
    else if (inInfo.uniqueId!=null)
      filter=MessageFormat.format(unqDNFilter,new Object[]{escapeFilterValue(decryptUniqueId(inInfo.uniqueId))});
    return filter;
  } /** end of getDNFilter()
  */


  private static String escapeFilterValue(String value)
  {
    if (value == null) return null;
    StringBuffer sb = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      switch (c)
      {
        case '\\': sb.append("\\5c"); break;
        case '*': sb.append("\\2a"); break;
        case '(': sb.append("\\28"); break;
        case ')': sb.append("\\29"); break;
        case '\u0000': sb.append("\\00"); break;
        default: sb.append(c); break;
      }
    }
    return sb.toString();
  }


  public Request.UserInfo getUserDN(LDAPConnection inConnection,Session inSession,Request inRequest)
  throws ConnectionException,ServiceException
  {
    Request.UserInfo info=inRequest.getUserInfo();

    //check for the DN, if already present do nothing
    if (info.userDN!=null) return info;

    String dn=null;
    NamingEnumeration enumeration = null;
    validateUserInfo(info);

    dn = inSession.getDN(info);
    if (dn != null)
    {
        info.userDN = dn;
        return (info);
    }

    long stTime=0;
    if (PerfMonitor.metricsEnabled) stTime=System.currentTimeMillis();

    // Format the filter which will pick out the user from the LDIF
    // (substitutes uid value into general filter syntax)
    String filter = this.getDNFilter(info);

    try
    {
      // search for the user to obtain its DN
      enumeration = inConnection.search(LDAPBASE,filter,userDNConstraints,"IRSM1003",new Object[]{"IRSM1003:4",(info.userId==null?info.uniqueId:info.userId)});
      while(enumeration.hasMore())
      {
        if (dn != null)
          throw new ServiceException("getUserDN","IRNWMNYUID",new Object[]{filter});
        SearchResult sr = (SearchResult)enumeration.next();
        dn=sr.getName()+","+LDAPBASE;
      }

      info.userDN=dn;
      inSession.putDN(info);

      if (PerfMonitor.metricsEnabled) PerfMetric.log("UserDetails","getUserDN",stTime,false);
      return(info);
    }
    catch(NamingException e)
    {
      if (PerfMonitor.metricsEnabled) PerfMetric.log("UserDetails","getUserDN",stTime,true);
      throw new ServiceException("getUserDN","IRNWUIDSRCH",new Object[]{filter,LDAPBASE},e);
    }
    catch(CommunicationFailureException e)
    {
      if (PerfMonitor.metricsEnabled) PerfMetric.log("UserDetails","getUserDN",stTime,false);
      e.messageId="IRSM1005";
      e.messageParams=new Object[]{"IRSM1005:3",e.origException};
      throw e;
    }
    catch(OperationException e)
    {
      if (PerfMonitor.metricsEnabled) PerfMetric.log("UserDetails","getUserDN",stTime,false);
      e.messageId="IRSM1003";
      e.messageParams=new Object[]{"IRSM1003:1",(info.userId==null?info.uniqueId:info.userId)};
      throw e;
    }
    catch(ConnectionException e)
    {
      if (PerfMonitor.metricsEnabled) PerfMetric.log("UserDetails","getUserDN",stTime,false);
      throw e;
    }
    catch(ServiceException e)
    {
      if (PerfMonitor.metricsEnabled) PerfMetric.log("UserDetails","getUserDN",stTime,false);
      throw e;
    }
  } /** end of getUserDN()
  */


  public void validateUserId(LDAPConnection inConnection,Request.UserInfo inInfo)
    throws ConnectionException,ServiceException
  {
    // either userid is set in request or we lookup the dn to get it
    if (inInfo.userId!=null) return;

    if (inInfo.userDN==null)
      throw new ServiceException("validateUserId","IRNWNODN",null);

    Attribute attribute=inConnection.getAttributes(inInfo.userDN,new String[]{LDAPUIDATT}).get(LDAPUIDATT);
    if (attribute==null)
      throw new ServiceException("validateUserId","IRNWNOATT",new Object[] {LDAPUIDATT,inInfo.userDN,"No uid attribute!"});

    try
    {
      Object value = attribute.get();
      if (value!=null)
        inInfo.userId=value.toString();
      else
        throw new ServiceException("validateUserId","IRNWNOATT",new Object[] {LDAPUIDATT,inInfo.userDN,"UID has no value!"});
    }
    catch(NamingException ne)
    {
      throw new ServiceException("validateUserId","IRNWNOATT",new Object[] {LDAPUIDATT,inInfo.userDN,ne});
    }
    catch(NoSuchElementException ne)
    {
      throw new ServiceException("validateUserId","IRNWNOATT",new Object[] {LDAPUIDATT,inInfo.userDN,ne});
    }
  } /** end of validateUserId()
  */
}

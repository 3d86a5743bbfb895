package com.ibm.registration.service;

import java.util.Hashtable;

/** Keeps the DNs found during a session, by user id and by unique id.
*/
public class Session
{
  protected Hashtable userDNs = new Hashtable();

  public String getDN(Request.UserInfo inInfo)
  {
    String dn = null;
    if (inInfo.userId!=null) dn = (String)userDNs.get("uid:"+inInfo.userId);
    if (dn==null && inInfo.uniqueId!=null) dn = (String)userDNs.get("unq:"+inInfo.uniqueId);
    return dn;
  } /** end of getDN()
  */

  public void putDN(Request.UserInfo inInfo)
  {
    if (inInfo.userDN==null) return;
    if (inInfo.userId!=null) userDNs.put("uid:"+inInfo.userId,inInfo.userDN);
    if (inInfo.uniqueId!=null) userDNs.put("unq:"+inInfo.uniqueId,inInfo.userDN);
  } /** end of putDN()
  */
}

package com.ibm.registration.service;

/** A request to the registration services: the user it is about.
*/
public class Request
{
  protected UserInfo userInfo = new UserInfo();

  public UserInfo getUserInfo()
  {
    return userInfo;
  }

  /** The user of a request: user id and/or unique id, and the DN once found
  */
  public static class UserInfo
  {
    public String userId;
    public String uniqueId;
    public String userDN;
  }
}

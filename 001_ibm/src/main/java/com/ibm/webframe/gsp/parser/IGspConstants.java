/*
 * Names the XML elements, attributes and status strings of a session manager reply, which
 * SessionManagerHelper uses unqualified, along with numeric return codes for the GSP, TPA and
 * session manager ranges.
 */
package com.ibm.webframe.gsp.parser;

public interface IGspConstants
{
  /**
   * Element names. SessionManagerHelper treats the mere presence of an Authenticated or
   * SessionExists element as a true answer and never reads their content.
   */
  public static final String OBJECT_TAG = "SessionObject";
  public static final String AUTHENTICATED_TAG = "Authenticated";
  public static final String NOT_AUTHENTICATED_TAG = "NotAuthenticated";
  public static final String SESSION_EXISTS_TAG = "SessionExists";
  public static final String SESSION_INVALID_TAG = "SessionInvalid";

  public static final String STATUS_TAG = "Status";
  public static final String NVPAIR_TAG = "NVPair";
  public static final String RETURNCODE_TAG = "ReturnCode";
  public static final String MESSAGE_TAG = "Message";
  public static final String COOKIESPEC_TAG = "CookieSpec";

  public static final String REQUEST_ATTRIBUTE = "requestType";
  public static final String REQUEST_ALL = "ALL";
  public static final String NAME_ATTRIBUTE = "name";
  public static final String VALUE_ATTRIBUTE = "value";
  public static final String TYPE_ATTRIBUTE = "Type";
  public static final String STATUS_ATTRIBUTE = "status";
  /**
   * Attribute names on the CookieSpec element. Each holds a cookie spec string, and an empty value
   * means that no cookie of that kind is produced.
   */
  public static final String SESSIONID_ATTRIBUTE = "SessionId";
  public static final String AUTHTOKEN_ATTRIBUTE = "AuthToken";

  /**
   * Values of the Status element's Type attribute. Of these, only HANDLE_COOKIES changes behaviour
   * in handleSessionManagerStatus, where it causes cookies to be added to the response.
   */
  public static final String STATUS_TYPE_SUCCESS = "SUCCESS";
  public static final String STATUS_TYPE_FAILURE = "FAILURE";
  public static final String STATUS_TYPE_HANDLE_COOKIES = "HANDLE_COOKIES";
  public static final String STATUS_TYPE_NOT_AUTHORIZED = "NOT_AUTHORIZED";

  /**
   * Several values repeat: both not-found constants are NOT_FOUND_IN_SESSION, both completion
   * constants are COMPLETE, and OBJ_NOT_AUTHORIZED equals STATUS_TYPE_NOT_AUTHORIZED. A bare
   * string therefore cannot tell which constant produced it.
   */
  public static final String OBJ_NOT_REGISTERED = "NOT_REGISTERED";
  public static final String OBJ_NOT_FOUND_IN_SESSION = "NOT_FOUND_IN_SESSION";
  public static final String OBJ_NOT_AUTHORIZED = "NOT_AUTHORIZED";
  public static final String OBJ_REQUEST_COMPLETE = "COMPLETE";
  public static final String OBJ_FIELD_NOT_FOUND_IN_OBJECT = "FIELD_NOT_FOUND";
  public static final String OBJ_METHOD_INVOCATION_ERROR = "METHOD_INVOCATION_ERROR";
  public static final String NVPAIR_NOT_FOUND_IN_SESSION = "NOT_FOUND_IN_SESSION";
  public static final String NVPAIR_REQUEST_COMPLETE = "COMPLETE";

  public static final String SESSION_DOES_NOT_EXIST = "SESSION_DOES_NOT_EXIST";
  public static final String SESSION_ID = "icsmsessionid";
  public static final String LTPA_ID = "LtpaToken";

  //Constants for GSP
  static final int GSP_RC_0=0;

  //Constants for TPA IDs
  static final int TPA_RC_1=1001;
  static final int TPA_RC_2=1002;
  static final int TPA_RC_3=1003;
  static final int TPA_RC_4=1004;
  static final int TPA_RC_5=1005;
  static final int TPA_RC_6=1006;
  static final int TPA_RC_7=1007;
  static final int TPA_RC_8=1008;
  static final int TPA_RC_9=1009;
  static final int TPA_RC_10=1010;
  static final int TPA_RC_11=1011;
  static final int TPA_RC_12=1012;
  static final int TPA_RC_13=1013;
  static final int TPA_RC_14=1014;
  static final int TPA_RC_15=1015;

  //Constants for Session Manager
  static final int CSM_RC_1=2001;
  /**
   * These are declared without modifiers but are still public static final because they sit in an
   * interface. The session manager codes run from 2001 to 2005, apart from the TPA range of 1001
   * to 1015.
   */
  static final int CSM_RC_2=2002;
  static final int CSM_RC_3=2003;
  static final int CSM_RC_4=2004;
  static final int CSM_RC_5=2005;
}

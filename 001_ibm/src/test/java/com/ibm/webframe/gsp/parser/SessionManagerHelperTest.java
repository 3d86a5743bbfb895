/*
 * Tests how SessionManagerHelper reads a session manager XML response, and how CookieHelper
 * converts between cookies and Set-Cookie spec strings in both directions. One fixed response
 * supplies a status, two cookie specs, a session object with fields and a name/value pair.
 * handleSessionManagerStatus is driven with a proxy HttpServletResponse that records each cookie
 * added. Other tests check that a FAILURE status adds no cookie and that malformed documents are
 * refused.
 */
package com.ibm.webframe.gsp.parser;

import static org.junit.Assert.*;

import com.ibm.webframe.gsp.util.CookieHelper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

/** GSP session manager responses through SessionManagerHelper and the GSP CookieHelper. */
public class SessionManagerHelperTest
{
  /**
   * The return code is padded with spaces and the session cookie value contains a space; the tests
   * expect the trimmed code "0" and the value "S+1".
   */
  static final String RESPONSE =
      "<GspResponse version=\"1_0_0\">\n"
    + " <Status Type=\"HANDLE_COOKIES\"><ReturnCode> 0 </ReturnCode><Message>Session created</Message>"
    + "<CookieSpec SessionId=\"Set-Cookie: name=icsmsessionid; value=S 1; path=/; domain=.example.com; \""
    + " AuthToken=\"Set-Cookie: name=LtpaToken; value=T1; path=/; domain=.example.com; secure\"/></Status>\n"
    + " <SessionExists/>\n"
    + " <GspSessionData><Collection name=\"c\">\n"
    + "  <SessionObject name=\"TpaTrustedData\" status=\"COMPLETE\">\n"
    + "   <Field name=\"Userid\" value=\"jdoe\"/>\n   <Field name=\"Token\" value=\"t-1\"/>\n"
    + "  </SessionObject></Collection>\n"
    + "  <NVPair name=\"lang\" value=\"fr\" status=\"COMPLETE\"/>\n"
    + " </GspSessionData></GspResponse>";

  /**
   * Cookies are kept in the order of the addCookie calls; any other call on the proxy does nothing
   * and returns null.
   */
  static List addedCookies(SessionManagerHelper helper, int expectedRc) throws Exception
  {
    final List cookies = new ArrayList();
    HttpServletResponse response = (HttpServletResponse)Proxy.newProxyInstance(
        HttpServletResponse.class.getClassLoader(), new Class[] { HttpServletResponse.class },
        (proxy, method, args) -> { if (method.getName().equals("addCookie")) cookies.add(args[0]); return null; });
    // The status return code comes back as an int and is checked before the recorded cookies are
    // returned.
    assertEquals(expectedRc, helper.handleSessionManagerStatus(response));
    return cookies;
  }

  @Test
  public void readsStatusSessionObjectsAndAddsCookies() throws Exception
  {
    SessionManagerHelper helper = new SessionManagerHelper(RESPONSE);
    assertEquals("HANDLE_COOKIES", helper.getStatusType());
    assertEquals("0", helper.getStatusReturnCode());
    assertEquals("Session created", helper.getStatusMessage());
    assertTrue(helper.sessionExists());
    // The response contains SessionExists, yet the helper still reports the session as not
    // authenticated.
    assertFalse(helper.isAuthenticated());
    // Names come in document order: first the SessionObject inside the Collection, then the
    // NVPair.
    assertEquals("[TpaTrustedData, lang]", helper.getAllNames().toString());
    assertEquals("COMPLETE", helper.getObjectStatus("TpaTrustedData"));
    assertEquals("jdoe", helper.getObjectField("TpaTrustedData", "Userid"));
    // A field that the object lacks gives an empty string, not null.
    assertEquals("", helper.getObjectField("TpaTrustedData", "Password"));
    Hashtable fields = helper.getObjectFields("TpaTrustedData");
    assertEquals(2, fields.size());
    assertEquals("t-1", fields.get("Token"));
    assertEquals("fr", helper.getNamedValue("lang"));
    assertEquals("COMPLETE", helper.getNamedStatus("lang"));

    List cookies = addedCookies(helper, 0);
    assertEquals(2, cookies.size());
    Cookie session = (Cookie)cookies.get(0);
    assertEquals("icsmsessionid", session.getName());
    // The space in value=S 1 becomes + in the cookie, and the domain is taken from the spec.
    assertEquals("S+1", session.getValue());
    assertEquals(".example.com", session.getDomain());
    Cookie token = (Cookie)cookies.get(1);
    assertEquals("LtpaToken", token.getName());
    // The trailing secure in the AuthToken spec marks this cookie secure.
    assertTrue(token.getSecure());
  }

  @Test
  public void otherStatusAddsNoCookiesAndBadDocumentsAreRefused() throws Exception
  {
    String failure = "<GspResponse><Status Type=\"FAILURE\"><ReturnCode>2003</ReturnCode><Message>no</Message></Status></GspResponse>";
    // A FAILURE status returns its code, 2003, and adds no cookie.
    assertTrue(addedCookies(new SessionManagerHelper(failure), 2003).isEmpty());
    try
    {
      // The document parses, but asking for the status type of a document without a Status element
      // throws.
      new SessionManagerHelper("<GspResponse/>").getStatusType();
      fail("no Status element accepted");
    }
    catch (IllegalSessionDataParserException e)
    {
      assertEquals("Status element does not exist in document", e.getMessage());
    }
    try
    {
      // Text that is not XML is refused in the constructor already, with a message that begins
      // with Helper:.
      new SessionManagerHelper("not xml");
      fail("not a document accepted");
    }
    catch (IllegalArgumentException e)
    {
      assertTrue(e.getMessage().startsWith("Helper:"));
    }
  }

  @Test
  public void cookieHelperBuildsCookiesAndSpecs() throws Exception
  {
    // The value "a b" is stored as a+b. The spec built from the cookie has no expiry, so the
    // cookie read back keeps a max age of -1.
    Cookie cookie = CookieHelper.createCookie("LtpaToken", "a b", "/", ".example.com", "", "secure");
    assertEquals("a+b", cookie.getValue());
    String spec = CookieHelper.generateSpecFromCookie(cookie);
    // In the spec the value is shown decoded, with a space again.
    assertEquals("Set-Cookie: name=LtpaToken; value=a b; path=/; domain=.example.com; secure", spec);
    Cookie back = CookieHelper.generateCookieFromSpec(spec);
    assertEquals(cookie.getValue(), back.getValue());
    assertEquals(-1, back.getMaxAge());
    assertTrue(back.getSecure());

    cookie.setMaxAge(3600);
    back = CookieHelper.generateCookieFromSpec(CookieHelper.generateSpecFromCookie(cookie));
    // With a max age set, the age read back can be a little below 3600, so a range of values above
    // 3500 and up to 3600 is accepted.
    assertTrue("max age " + back.getMaxAge(), back.getMaxAge() > 3500 && back.getMaxAge() <= 3600);
    assertNull("a spec without domain= gives no domain",
        CookieHelper.generateCookieFromSpec("Set-Cookie: name=LtpaToken; value=T1; path=/; ").getDomain());
  }
}

/*
 * Builds permanent and session cookies with both helpers and checks that they validate and return
 * their profile and visit ids. It also checks that they survive conversion to a Set-Cookie spec
 * string and back. Finally it alters the values and expects refusal with WIGN00012.
 */
package com.ibm.account.idservices.util;

import static org.junit.Assert.*;

import com.ibm.account.idservices.soap.client.CookieValidator;
import com.ibm.account.idservices.validation.WIException;

import java.util.Date;

import javax.servlet.http.Cookie;

import org.junit.Test;

/** IBMISP/IBMISS cookies through util.CookieHelper and soap.client.CookieValidator. */
public class CookieTest
{
  /**
   * 32 hex characters. The tampered cases reuse it as a second id to build values that have the
   * wrong shape.
   */
  static final String ID = "0123456789abcdef0123456789abcdef";

  @Test
  public void cookieHelperCreatesValidatesAndRoundTripsCookies() throws Exception
  {
    Cookie perm = CookieHelper.createNewPermCookie(ID);
    assertEquals("IBMISP", perm.getName());
    CookieHelper.validate(perm);
    assertEquals(ID, CookieHelper.getProfileId(perm));
    // A permanent cookie carries no comment, and none is added by the spec round trip.
    assertNull(CookieHelper.generateCookieFromSpec(CookieHelper.generateSpecFromCookie(perm)).getComment());
    String noDomain = "Set-Cookie: name=IBMISP; value=" + perm.getValue() + "; path=/; ";
    assertNull("a spec without domain= gives no domain", CookieHelper.generateCookieFromSpec(noDomain).getDomain());
    assertNull(CookieValidator.generateCookieFromSpec(noDomain).getDomain());

    Date now = new Date();
    Cookie session = CookieHelper.createNewSessionCookie(ID, "visit42");
    CookieHelper.validate(session);
    assertEquals("visit42", CookieHelper.getVisitId(session));
    // The cookie timestamp has only whole-second precision, so now is truncated first: 1234567 ms
    // becomes 1234000 ms, and the timestamp must not be earlier than that.
    assertFalse(CookieHelper.getTimestamp(session).before(new Date(now.getTime() / 1000 * 1000)));

    Cookie back = CookieHelper.generateCookieFromSpec(CookieHelper.generateSpecFromCookie(session));
    assertEquals(session.getValue(), back.getValue());
    assertEquals(session.getDomain(), back.getDomain());
    CookieHelper.validate(back);

    // The visit id is changed in an otherwise genuine session value. Then a value made of two ids
    // is offered as a session cookie and as a permanent cookie.
    Cookie[] tampered = { new Cookie("IBMISS", session.getValue().replace("visit42", "visit43")),
        new Cookie("IBMISS", ID + "-" + ID), new Cookie("IBMISP", ID + "-" + ID) };
    for (Cookie c : tampered)
    {
      try
      {
        CookieHelper.validate(c);
        fail("tampered cookie accepted: " + c.getName() + "=" + c.getValue());
      }
      catch (WIException e)
      {
        assertEquals("WIGN00012", e.messageId);
      }
    }
  }

  @Test
  public void cookieValidatorCreatesValidatesAndRoundTripsCookies() throws Exception
  {
    Cookie perm = CookieValidator.createNewPermCookie(ID);
    assertEquals(ID, new CookieValidator(perm).getProfileId());

    Cookie session = CookieValidator.createNewSessionCookie(ID, "visit42");
    // CookieValidator marks session cookies with the comment "1.1", which survives the spec round
    // trip. A permanent cookie's spec has no comment.
    assertEquals("1.1", session.getComment());
    Cookie back = CookieValidator.generateCookieFromSpec(CookieValidator.generateSpecFromCookie(session));
    assertEquals(session.getValue(), back.getValue());
    assertEquals(".company.example", back.getDomain());
    assertEquals("1.1", back.getComment());
    assertEquals("visit42", new CookieValidator(back).getVisitId());

    Cookie withExpiry = CookieValidator.generateCookieFromSpec(CookieValidator.generateSpecFromCookie(perm));
    // 364 days is 31,449,600 seconds, so the permanent cookie's expiry must come back from the
    // spec as a max age longer than that.
    assertTrue(withExpiry.getMaxAge() > 60 * 60 * 24 * 364);
    assertNull("a spec without comment= gives no comment", withExpiry.getComment());

    // The constructor validates, so each of these altered or malformed values must throw WIGN00012
    // before getProfileId could be reached.
    String[] tampered = { session.getValue().replace(ID + "-visit42", ID + "-visit43"), "a-b", "short-" + ID + "-x", ID + "-" + ID };
    for (String value : tampered)
    {
      try
      {
        new CookieValidator(new Cookie("IBMISS", value));
        fail("tampered cookie accepted: " + value);
      }
      catch (WIException e)
      {
        assertEquals("WIGN00012", e.messageId);
      }
    }
  }
}

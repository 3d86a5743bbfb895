/*
 * Covers the account module's CookieHelper. Permanent and session cookies are created, validated,
 * read through Principal and rebuilt from spec strings. Altered or malformed values must be
 * refused with WIGN00012.
 */
package com.ibm.account.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import javax.servlet.http.Cookie;

import org.junit.Test;

import com.ibm.account.Principal;
import com.ibm.account.WIException;

/** IBMISP / IBMISS cookies. */
public class CookieHelperTest {

	private static final String PID = "0123456789abcdef0123456789abcdef";
	/**
	 * A different id from PID, so a swapped profile and session part would fail the assertions.
	 */
	private static final String SID = "fedcba9876543210fedcba9876543210";

	@Test
	public void permanentAndSessionCookiesValidateAndRoundTrip() throws Exception {
		Cookie perm = CookieHelper.createNewPermCookie(PID);
		assertEquals(CookieHelper.PERMANENT_COOKIE_NAME, perm.getName());
		CookieHelper.validate(perm);
		assertEquals(PID, new Principal(perm).getProfileId());
		assertNull(CookieHelper.generateCookieFromSpec(CookieHelper.generateSpecFromCookie(perm)).getComment());
		assertNull("a spec without domain= gives no domain",
				CookieHelper.generateCookieFromSpec("Set-Cookie: name=IBMISP; value=" + perm.getValue() + "; path=/; ").getDomain());

		Cookie sess = CookieHelper.createNewSessionCookie(PID, SID);
		CookieHelper.validate(sess);
		Principal p = new Principal(sess);
		assertEquals(PID, p.getProfileId());
		assertEquals(SID, p.getSessionId());

		Cookie back = CookieHelper.generateCookieFromSpec(CookieHelper.generateSpecFromCookie(sess));
		assertEquals(sess.getName(), back.getName());
		assertEquals(sess.getValue(), back.getValue());
		assertEquals(sess.getDomain(), back.getDomain());
		CookieHelper.validate(back);
	}

	@Test
	public void tamperedOrMalformedCookiesAreRefused() throws Exception {
		Cookie sess = CookieHelper.createNewSessionCookie(PID, SID);
		String v = sess.getValue();
		// Replaces the last character with "1" if it was "0", otherwise with "0". For example,
		// "...a7" becomes "...a0", so the value always differs by exactly one character.
		assertRefused(new Cookie(sess.getName(), v.substring(0, v.length() - 1) + (v.endsWith("0") ? "1" : "0")));
		assertRefused(new Cookie(CookieHelper.PERMANENT_COOKIE_NAME, "short-short-0"));
		assertRefused(new Cookie(CookieHelper.SESSION_COOKIE_NAME, PID + CookieHelper.DELIM + PID));
		assertRefused(new Cookie(CookieHelper.PERMANENT_COOKIE_NAME, PID + CookieHelper.DELIM + PID));
		// A permanent cookie has no visit part, so getVisitId gives null rather than throwing.
		assertNull(CookieHelper.getVisitId(CookieHelper.createNewPermCookie(PID)));
	}

	/**
	 * Only a WIException with WIGN00012 counts as a refusal. Any other exception propagates and
	 * fails the test.
	 */
	private static void assertRefused(Cookie c) {
		try {
			CookieHelper.validate(c);
			fail("accepted " + c.getValue());
		} catch (WIException expected) {
			assertEquals("WIGN00012", expected.messageId);
		}
	}
}

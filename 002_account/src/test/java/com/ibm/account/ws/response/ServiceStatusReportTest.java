/*
 * Builds ServiceStatusReports, writes them with toXML and parses the text back through the String
 * constructor. The response wrappers then read typed results from the parsed payload. The tests
 * cover cookies, escaped characters, the pick-list payload written through MarshallingFactory, and
 * truncated XML, which must be refused with WISS07001.
 */
package com.ibm.account.ws.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.servlet.http.Cookie;

import org.junit.Test;

import com.ibm.account.IdMapping;
import com.ibm.account.PickList;
import com.ibm.account.PickListEntry;
import com.ibm.account.PickListTest;
import com.ibm.account.WIException;
import com.ibm.account.util.CookieHelper;
import com.ibm.account.util.xml.MarshallingFactory;

/** Status reports as XML, with payloads written and read through the shipped bindings. */
public class ServiceStatusReportTest {

	/**
	 * Only the payload is set, so the report is otherwise default; callers read the payload back
	 * through a response wrapper.
	 */
	private static ServiceStatusReport roundTrip(Object payload) throws WIException {
		ServiceStatusReport ssr = new ServiceStatusReport();
		ssr.setPayload(payload);
		return new ServiceStatusReport(ssr.toXML());
	}

	@Test
	public void reportAndPayloadsRoundTripThroughXml() throws Exception {
		ServiceStatusReport ssr = new ServiceStatusReport();
		ssr.setErrorCode(11);
		// The report also carries a cookie, and the type read back is asserted below as
		// E_HANDLE_COOKIES rather than this value.
		ssr.setStatusType(ServiceStatusReport.E_INVALID_PARAMETER);
		ssr.setStatusMessage("bad value");
		Cookie cookie = CookieHelper.createNewPermCookie("0123456789abcdef0123456789abcdef");
		ssr.setCookies(new Cookie[] { cookie });
		ServiceStatusReport back = new ServiceStatusReport(ssr.toXML());
		assertEquals(11, back.getErrorCode());
		assertEquals(ServiceStatusReport.E_HANDLE_COOKIES, back.getStatusType());
		assertEquals("bad value", back.getStatusMessage());
		assertEquals(cookie.getValue(), ((Cookie) back.getCookies().get(0)).getValue());

		AuthPerson auth = new AuthPerson("<AuthPerson><Auth/></AuthPerson>");
		assertTrue(new AuthenticateUserResponse(roundTrip(auth)).isAuthenticated());
		// A Not_Auth element in place of Auth must read back as not authenticated.
		assertFalse(new AuthenticateUserResponse(roundTrip(new AuthPerson("<AuthPerson><Not_Auth/></AuthPerson>"))).isAuthenticated());
		GroupMember group = new GroupMember();
		group.setIsGroupMember(true);
		assertTrue(new IsGroupMemberResponse(roundTrip(group)).isGroupMember());
		RoleMember role = new RoleMember();
		role.setIsRoleMember(true);
		assertTrue(new IsRoleMemberResponse(roundTrip(role)).isRoleMember());
		IdMapping mapping = new IdMapping();
		mapping.setMappedId("jdoe");
		mapping.setMappedPassword("pw");
		assertEquals("jdoe", new ReadIdMappingResponse(roundTrip(mapping)).getIdMappings().getFirst().getMappedId());
		// The ampersand must be escaped when written and unescaped when read, or the parse would
		// fail or change the password.
		mapping.setMappedPassword("p&w");
		assertEquals("p&w", new ReadIdMappingResponse(roundTrip(mapping)).getIdMappings().getFirst().getMappedPassword());
		// a reply whose message holds an escaped character
		assertEquals("Mom & Dad", new ServiceStatusReport(ssr.toXML().replace("bad value", "Mom &amp; Dad")).getStatusMessage());
	}

	@Test
	public void pickListPayloadUsesNativeBindingAndOtherPayloadsTheirToXML() throws Exception {
		// The pick list comes back as XML text, not a PickList. It is trimmed before unmarshalling
		// so surrounding whitespace doesn't reach the parser.
		String xml = (String) roundTrip(PickListTest.sample()).getPayload();
		PickList back = (PickList) MarshallingFactory.getInstance().doUnmarshall(xml.trim());
		assertEquals("STATE_ABBREV", back.getType());
		// The sample pick list has 6 entries.
		assertEquals(6, back.size());
		// no binding for an entry: its toXML() is taken, not toXML(StringBuffer)
		String entry = (String) roundTrip(new PickListEntry("ON", "en-US", "Ontario", "Y", "CA")).getPayload();
		// The entry's own XML keeps both the name and the parent attribute.
		assertTrue(entry, entry.contains("<entry name=\"ON\" parent=\"CA\">"));
	}

	@Test
	public void unreadableReportIsRefused() {
		try {
			// Both elements are left unclosed, so parsing fails.
			new ServiceStatusReport("<service_statusreport><result errno=\"1\">");
			fail("accepted");
		} catch (WIException expected) {
			assertEquals("WISS07001", expected.messageId);
		}
	}
}

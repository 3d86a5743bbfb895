/*
 * Serialises values through each WICustomBinder to a SOAPElement and deserialises them straight
 * back, comparing before and after through the text that describe gives. Plain binders carry a
 * bare payload type. Response binders carry a ServiceStatusReport subclass, which is built by
 * reflection around a report from ssr, and its shared fields, cookie and payload are checked after
 * the trip. A payload type the binder doesn't handle must come back as an error status with no
 * payload.
 */
package com.ibm.account.ws.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Iterator;

import javax.servlet.http.Cookie;
import javax.xml.soap.SOAPElement;

import org.junit.Test;

import com.ibm.account.AttributeList;
import com.ibm.account.AttributeSet;
import com.ibm.account.CompoundAttribute;
import com.ibm.account.CompoundListAttribute;
import com.ibm.account.IdMapping;
import com.ibm.account.PickList;
import com.ibm.account.PickListEntry;
import com.ibm.account.PickListTest;
import com.ibm.account.SimpleAttribute;
import com.ibm.account.util.CookieHelper;
import com.ibm.account.ws.response.FindForgottenUserIdResponse;
import com.ibm.account.ws.response.ServiceStatusReport;

/** Every binder of ws.common serialises its type to a SOAPElement and back. */
public class BindersTest {

	/**
	 * Used as both profile and session id of the cookie that ssr adds.
	 */
	private static final String PID = "0123456789abcdef0123456789abcdef";

	/** A payload as comparable text. */
	static String describe(Object o) {
		if (o instanceof PickList) {
			StringBuffer sb = new StringBuffer(((PickList) o).getType());
			for (Iterator it = ((PickList) o).iterator(); it.hasNext();) {
				PickListEntry e = (PickListEntry) it.next();
				sb.append(e).append(e.getParentName());
			}
			return sb.toString();
		}
		if (o instanceof IdMapping) {
			return ((IdMapping) o).toXML();
		}
		if (o instanceof AttributeList) {
			return new CompoundListAttribute("list", (AttributeList) o).toString();
		}
		return String.valueOf(o);
	}

	/**
	 * Every shared field gets a distinct non-default value (error 7, message "done", country "FR",
	 * one session cookie), so the loop can see each one survive; the language "fr" is set but not
	 * asserted.
	 */
	static ServiceStatusReport ssr(Object payload) throws Exception {
		ServiceStatusReport ssr = new ServiceStatusReport();
		ssr.setErrorCode(7);
		ssr.setStatusMessage("done");
		ssr.setLocaleLanguage("fr");
		ssr.setLocaleCountry("FR");
		ssr.addCookie(CookieHelper.createNewSessionCookie(PID, PID));
		ssr.setPayload(payload);
		return ssr;
	}

	/**
	 * The element goes directly to deserialize with no XML text in between, so only the binders'
	 * own mapping is tested.
	 */
	private static Object roundTrip(WICustomBinder binder, Object o) throws Exception {
		SOAPElement element = binder.serialize(o, null, null);
		return binder.deserialize(element, null);
	}

	@Test
	public void everyBinderRoundTripsItsType() throws Exception {
		AttributeSet attrs = new AttributeSet();
		attrs.add(new SimpleAttribute("FIRSTNAME", "Ada"));
		AttributeSet address = new AttributeSet();
		address.add(new SimpleAttribute("CITY", "Paris"));
		attrs.add(new CompoundAttribute("ADDRESS", address));
		AttributeList list = new AttributeList();
		list.add(new CompoundAttribute("ORGANIZATION", address));
		list.add(new CompoundListAttribute("ORG_REL_LIST", new AttributeList()));
		IdMapping mapping = new IdMapping();
		mapping.setMappedId("jdoe");
		mapping.setMappedPassword("pw");
		PickList pickList = PickListTest.sample();

		// Each row pairs a binder with a value of the type it serialises directly.
		Object[][] plain = { { new AttributeSetBinder(), attrs }, { new AttributeListBinder(), list },
				{ new PickListBinder(), pickList } };
		for (int i = 0; i < plain.length; i++) {
			assertEquals(describe(plain[i][1]), describe(roundTrip((WICustomBinder) plain[i][0], plain[i][1])));
		}

		// Each row pairs a response binder with the payload for its response. Some payloads are
		// raw XML strings, a count is an Integer, and the last payload is null.
		Object[][] responses = { { new ServiceStatusReportBinder(), mapping },
				{ new AttributeSetResponseBinder(), attrs }, { new AttributeListResponseBinder(), list },
				{ new FindOrganizationResponseBinder(), list }, { new FindPersonAssociationResponseBinder(), list },
				{ new FindOrganizationAssociationResponseBinder(), list }, { new ReadPickListResponseBinder(), pickList },
				{ new ReadIdMappingResponseBinder(), "<IdMapping><MappedId>jdoe</MappedId></IdMapping>" },
				{ new AuthenticateUserResponseBinder(), "<AuthPerson><Auth/></AuthPerson>" },
				{ new IsGroupMemberResponseBinder(), "<IsGroupMember><GroupMember/></IsGroupMember>" },
				{ new IsRoleMemberResponseBinder(), "<IsRoleMember><RoleMember/></IsRoleMember>" },
				{ new FindForgottenUserIdResponseBinder(), new Integer(3) },
				{ new SessionResponseBinder(), "s" }, { new KeepAliveSessionResponseBinder(), "k" },
				{ new QuerySessionInventoryResponseBinder(), "q" }, { new ReadSessionDataResponseBinder(), "r" },
				{ new WriteSessionDataResponseBinder(), null } };
		for (int i = 0; i < responses.length; i++) {
			WICustomBinder binder = (WICustomBinder) responses[i][0];
			// Derives the response class from the binder name: for example,
			// com.ibm.account.ws.common.SessionResponseBinder becomes
			// com.ibm.account.ws.response.SessionResponse. That class must have a constructor
			// taking a ServiceStatusReport.
			String name = binder.getClass().getName().replace(".common.", ".response.").replaceFirst("Binder$", "");
			Object response = Class.forName(name).getConstructor(ServiceStatusReport.class)
					.newInstance(ssr(responses[i][1]));
			ServiceStatusReport back = (ServiceStatusReport) roundTrip(binder, response);
			// The deserialised object must be the same subclass, not a plain ServiceStatusReport.
			assertSame(name, response.getClass(), back.getClass());
			assertEquals(name, 7, back.getErrorCode());
			assertEquals(name, "done", back.getStatusMessage());
			assertEquals(name, "FR", back.getLocaleCountry());
			Cookie cookie = (Cookie) back.getCookies().get(0);
			// The cookie value must come back intact enough to still validate.
			CookieHelper.validate(cookie);
			assertEquals(name, describe(responses[i][1]), describe(back.getPayload()));
			// For this response the Integer payload 3 must also be read back as the
			// matching-record count.
			if (back instanceof FindForgottenUserIdResponse) {
				assertEquals(3, ((FindForgottenUserIdResponse) back).getMatchingRecordsCount());
			}
		}
	}

	@Test
	public void unknownPayloadIsReportedAsSoapError() throws Exception {
		// A StringBuffer is not a handled payload type, so the report comes back with status type
		// -2, error 16005, a message naming the class, and no payload.
		ServiceStatusReport back = (ServiceStatusReport) roundTrip(new ServiceStatusReportBinder(), ssr(new StringBuffer("x")));
		assertEquals(-2, back.getStatusType());
		assertEquals(16005, back.getErrorCode());
		assertEquals("Unrecognized payload java.lang.StringBuffer.", back.getStatusMessage());
		assertNull(back.getPayload());
	}
}

/*
 * Tests ProfileServerSoapBindingStub over HTTP against a ProfileServer started once per class on a
 * free port at 127.0.0.1. Each call builds a new stub with user name profileClient and a chosen
 * password, so the same server serves both the accepted calls and the wrong-password call. The
 * tests cover revokeUser's success and error statuses, a stub without an endpoint, an unreachable
 * port, and findOrganization's matching, attribute selection and result limit. The server keeps
 * revoked users in memory for the whole class, and only P1001 is revoked successfully, by one
 * test.
 */
package com.ibm.account.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;

import javax.xml.rpc.Stub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.account.AttributeList;
import com.ibm.account.AttributeSet;
import com.ibm.account.CompoundAttribute;
import com.ibm.account.OrgSearchCriteria;
import com.ibm.account.Principal;
import com.ibm.account.SimpleAttribute;
import com.ibm.account.config.Environment;
import com.ibm.account.stubs.ProfileServer;
import com.ibm.account.ws.response.AttributeListResponse;
import com.ibm.account.ws.response.ServiceStatusReport;
import com.ibm.ws.webservices.engine.NoEndPointException;
import com.ibm.ws.webservices.engine.WebServicesFault;
import com.sun.net.httpserver.HttpServer;

/**
 * 004's ProfileServer client through the real stub, against the ProfileServer stand-in (seed files in stubs).
 */
public class ProfileServerSoapBindingStubTest {

	/**
	 * Shared by all tests; startServer sets both and stopServer stops the server.
	 */
	private static HttpServer server;
	private static URL endpoint;

	@BeforeClass
	public static void startServer() throws Exception {
		Environment.getInstance(); // 002's settings configure log4j before Axis first logs
		// Port 0 lets the OS pick a free port, and the endpoint reads the bound port back.
		server = ProfileServer.start(0);
		endpoint = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/ProfileServer");
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/**
	 * Sets the credentials the server checks. The tests show that profilePw is accepted and any
	 * other password yields E_FATAL_ERROR.
	 */
	private static ProfileServerSoapBindingStub stub(String appPw) throws Exception {
		ProfileServerSoapBindingStub stub = new ProfileServerSoapBindingStub(endpoint, null);
		stub._setProperty(Stub.USERNAME_PROPERTY, "profileClient");
		stub._setProperty(Stub.PASSWORD_PROPERTY, appPw);
		return stub;
	}

	/**
	 * Names a user by profile id and alias id; passing null leaves that id unset.
	 */
	private static Principal principal(String profileId, String aliasId) {
		Principal principal = new Principal();
		principal.setProfileId(profileId);
		principal.setAliasId(aliasId);
		return principal;
	}

	/** Revoke a user. */
	@Test
	public void revokeUser() throws Exception {
		// 30 is the number of days until deletion, and it is echoed in the status message.
		ServiceStatusReport ssr = stub("profilePw").revokeUser(principal("P1001", null), 30);
		assertEquals(ssr.getStatusMessage(), ServiceStatusReport.E_SUCCESS, ssr.getStatusType());
		assertEquals("User P1001 revoked, deleted in 30 days", ssr.getStatusMessage());
	}

	@Test
	public void revokeUserErrors() throws Exception {
		ProfileServerSoapBindingStub stub = stub("profilePw");
		// P9999 is not a seeded user, so the status is E_UNKNOWN_USER. The wrong password is
		// rejected before any user lookup, so P1003 is never revoked.
		assertEquals(ServiceStatusReport.E_UNKNOWN_USER, stub.revokeUser(principal("P9999", null), 30).getStatusType());
		assertEquals(ServiceStatusReport.E_FATAL_ERROR, stub("wrong").revokeUser(principal("P1003", null), 30).getStatusType());
	}

	@Test(expected = NoEndPointException.class)
	public void stubWithoutEndpoint() throws Exception {
		// A null endpoint fails inside the stub before any request is sent.
		new ProfileServerSoapBindingStub(null, null).revokeUser(principal("P1003", null), 30);
	}

	@Test
	public void serverUnreachable() throws Exception {
		// Binding and then closing a socket yields a port with nothing listening, so the
		// connection is refused and the stub wraps the ConnectException in a WebServicesFault.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		socket.close();
		try {
			new ProfileServerSoapBindingStub(new URL("http://127.0.0.1:" + socket.getLocalPort() + "/ProfileServer"), null)
					.revokeUser(principal("P1003", null), 30);
			fail();
		} catch (WebServicesFault expected) {
			// dumpToString serves as the assertion message, so a failure shows the whole fault.
			assertTrue(expected.dumpToString(), expected.getCause() instanceof java.net.ConnectException);
		}
	}

	/**
	 * Builds the attrSet that names which organization attributes to return, one SimpleAttribute
	 * per name.
	 */
	private static AttributeSet asked(String[] names) {
		AttributeSet attrSet = new AttributeSet();
		for (int i = 0; i < names.length; i++) {
			attrSet.add(new SimpleAttribute(names[i]));
		}
		return attrSet;
	}

	/** Find organizations. */
	@Test
	public void findOrganization() throws Exception {
		// The name "acme" matches as a case-insensitive prefix, the country US must match whole,
		// and at most 10 results are returned.
		AttributeListResponse response = stub("profilePw").findOrganization(new OrgSearchCriteria("acme", "US"),
				asked(new String[] { "ORG_ID", "ORG_NAME" }), 10);
		assertEquals(response.getStatusMessage(), ServiceStatusReport.E_SUCCESS, response.getStatusType());
		AttributeList orgs = response.getAttributeList();
		assertEquals(2, orgs.size());
		// Each result is a compound attribute whose value is an AttributeSet holding only the
		// asked-for attributes, here 2.
		AttributeSet first = (AttributeSet) ((CompoundAttribute) orgs.get(0)).getValue();
		assertEquals(2, first.size());
		assertEquals("42", first.get("ORG_ID").getValue());
		assertEquals("Acme Corporation", first.get("ORG_NAME").getValue());
	}

	@Test
	public void findOrganizationRules() throws Exception {
		ProfileServerSoapBindingStub stub = stub("profilePw");
		// City and state with no name: any subset of criteria is accepted as long as at least one
		// is given.
		OrgSearchCriteria inAustin = new OrgSearchCriteria();
		inAustin.setOrgCity("Austin");
		inAustin.setOrgStateProvinceCode("TX");
		AttributeSet id = asked(new String[] { "ORG_ID" });
		assertEquals(2, stub.findOrganization(inAustin, id, 10).getAttributeList().size());
		// With maxResults 1 the search stops at the first match in seed order, which is org 44.
		AttributeList one = stub.findOrganization(inAustin, id, 1).getAttributeList();
		assertEquals(1, one.size());
		assertEquals("44", ((AttributeSet) ((CompoundAttribute) one.get(0)).getValue()).get("ORG_ID").getValue());
		// Finding no Acme in CA is still E_SUCCESS, with an empty list rather than an error.
		AttributeListResponse none = stub.findOrganization(new OrgSearchCriteria("Acme", "CA"), id, 10);
		assertEquals(ServiceStatusReport.E_SUCCESS, none.getStatusType());
		assertEquals(0, none.getAttributeList().size());
	}
}

/*
 * Drives ProfileManagerServiceProxy over HTTP against IdentityServicesServer, started on the port
 * of service.primary.url in the ProfileManagerServiceProxy resource bundle. One server and one
 * proxy for application DEMOAPP are shared by all tests and set up and stopped once per class.
 * Server state persists between tests, so each test registers its own users or uses the USER
 * account that the tests authenticate without registering. Every call returns a
 * ServiceStatusReport whose status type, payload, cookies and locale are asserted; 0 is success,
 * and -1 or the E_ constants report failures. The failover test swaps the primary for a secondary
 * and restarts the primary before it ends.
 */
package com.ibm.account.idservices.soap.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.account.idservices.common.address.AddressBook;
import com.ibm.account.idservices.common.address.AddressBookEntry;
import com.ibm.account.idservices.common.picklist.PickList;
import com.ibm.account.idservices.common.profile.Principal;
import com.ibm.account.idservices.common.profile.Profile;
import com.ibm.account.idservices.common.profile.ProfileLocale;
import com.ibm.account.idservices.soap.client.irobjects.AuthPerson;
import com.ibm.account.idservices.soap.client.irobjects.GroupMember;
import com.ibm.account.idservices.soap.client.irobjects.IdMapping;
import com.ibm.account.idservices.soap.client.irobjects.IdMappings;
import com.ibm.account.idservices.soap.client.irobjects.RoleMember;
import com.ibm.account.idservices.util.CookieHelper;
import com.ibm.identityservices.IdentityServicesServer;
import com.ibm.webframe.gsp.parser.SessionManagerHelper;
import com.sun.net.httpserver.HttpServer;

import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.http.Cookie;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs of ProfileManagerServiceProxy against the identity-services stand-in, started on the ports of the shipped
 * ProfileManagerServiceProxy.properties (the proxy reads nothing else). Each test makes the state it checks.
 */
public class ProfileManagerServiceProxyTest {

	/**
	 * Never registered by any test, so this account must already be known to the server for the
	 * authentication and session tests to pass.
	 */
	private static final String USER = "jdoe@company.example", PASSWORD = "Passw0rd1";
	/**
	 * Reassigned by callsFailOverToTheSecondary when it restarts the primary, so stopServices
	 * stops whichever instance is current.
	 */
	private static HttpServer primary;
	private static ProfileManagerServiceProxy proxy;

	@BeforeClass
	public static void startServices() throws Exception {
		primary = IdentityServicesServer.start(port("service.primary.url"));
		// The secret must match what the server expects; a proxy built with "wrong" gets
		// E_COMMAND_NOT_RUN or -1 in later tests.
		proxy = new ProfileManagerServiceProxy("DEMOAPP", "demo-secret");
	}

	@AfterClass
	public static void stopServices() {
		primary.stop(0);
	}

	private static int port(String key) throws Exception {
		// URL.getPort returns -1 when the configured URL has no explicit port, so the bundle
		// entries must name one.
		return new URL(ResourceBundle.getBundle("ProfileManagerServiceProxy").getString(key)).getPort();
	}

	/** Registers a new user (answer "Rex" to the challenge question) and returns the saved profile. */
	private static Profile register(String user, String password) {
		// A null cookie registers a brand-new profile; passing a permanent cookie instead, as in
		// profilesAreRegisteredSavedAndRead, keeps that cookie's profile id.
		ServiceStatusReport r = proxy.registerUser(null, user, password, "Pet?", "Rex");
		// The status message is the assertion text, so a failed registration reports the server's
		// reason.
		assertEquals(r.getStatusMessage(), 0, r.getStatusType());
		return (Profile) r.getPayload();
	}

	private static Principal irUser(String user) {
		Principal p = new Principal();
		p.setIRUserID(user);
		return p;
	}

	private static String cookie(ServiceStatusReport r, String name) {
		// getCookies holds untyped objects, hence the casts; the first cookie with the name wins
		// and null means none.
		for (Object c : r.getCookies())
			if (((Cookie) c).getName().equals(name))
				return ((Cookie) c).getValue();
		return null;
	}

	@Test
	public void profilesAreRegisteredSavedAndRead() throws Exception {
		Profile profile = register("newuser@company.example", "NewPw1");
		// Profile ids are 32 characters long, the same length as the unknown id used below.
		assertEquals(32, profile.getProfileIdentifier().length());
		// Both sides are upper-cased, so the check holds whatever case the server stores the IR
		// user id in.
		assertEquals("NEWUSER@COMPANY.EXAMPLE", profile.getIrUserId().toUpperCase());
		assertTrue(((AuthPerson) proxy.authenticateUser("", "newuser@company.example", "NewPw1", false).getPayload()).isAuthenticated());

		profile.setFirstName("Jean");
		profile.setPreferredLanguageLocale("fr-FR");
		Principal principal = new Principal();
		principal.setProfileID(profile.getProfileIdentifier());
		assertEquals(0, proxy.saveProfile(principal, profile).getStatusType());
		ServiceStatusReport read = proxy.readProfile(profile.getProfileIdentifier());
		assertEquals(0, read.getStatusType());
		assertEquals("Jean", ((Profile) read.getPayload()).getFirstName());
		// The profile's "fr-FR" comes back as a Locale whose toString uses an underscore, "fr_FR".
		assertEquals("fr_FR", read.getLocale().toString()); // the reply's locale is the profile's

		assertEquals(ServiceStatusReport.E_UNKNOWN_USER, proxy.readProfile("0123456789abcdef0123456789abcdef").getStatusType());
		assertEquals("a second registration of a user id is refused", ServiceStatusReport.E_INVALID_PARAMETER,
				proxy.registerUser(null, USER, "x", "q", "a").getStatusType());

		// Reading id "0" returns a fresh visitor profile with a new id, which is then saved
		// without any principal.
		Profile visitor = (Profile) proxy.readProfile("0").getPayload();
		assertEquals(0, proxy.saveProfile(null, visitor).getStatusType());
		// The permanent cookie carries the visitor's id, so registration attaches the new user to
		// that profile instead of creating another.
		ServiceStatusReport registered = proxy.registerUser(CookieHelper.createNewPermCookie(visitor.getProfileIdentifier()),
				"vera.v@example.org", "VeraPw1", "Pet?", "Rex");
		assertEquals(registered.getStatusMessage(), 0, registered.getStatusType());
		assertEquals("a visitor keeps its profile", visitor.getProfileIdentifier(),
				((Profile) registered.getPayload()).getProfileIdentifier());
	}

	@Test
	public void newProfileIdsComeWithACookieAsTheCookieActionAsks() {
		// Under the default cookie action a new profile id comes back as E_HANDLE_COOKIES with a
		// cookie first in the list.
		ServiceStatusReport auto = proxy.readProfile("0");
		assertEquals(ServiceStatusReport.E_HANDLE_COOKIES, auto.getStatusType());
		Cookie isp = (Cookie) auto.getCookies().get(0);
		// Building a Principal from that cookie recovers the same id the payload profile has.
		assertEquals(((Profile) auto.getPayload()).getProfileIdentifier(), new Principal(isp).getProfileID());

		ProfileManagerServiceProxy off = new ProfileManagerServiceProxy("DEMOAPP", "demo-secret");
		// With cookies turned off the same request succeeds with status 0 and carries no cookies.
		off.setCookieAction(ProfileManagerServiceProxy.COOKIE_ACTION_OFF);
		assertEquals(0, off.readProfile("0").getStatusType());
		assertTrue(off.readProfile("0").getCookies().isEmpty());

		ProfileManagerServiceProxy stranger = new ProfileManagerServiceProxy("DEMOAPP", "wrong");
		assertEquals(ServiceStatusReport.E_COMMAND_NOT_RUN, stranger.readProfile("0").getStatusType());
	}

	@Test
	public void addressBookIsSavedAndRead() throws Exception {
		Profile profile = register("book@company.example", "BookPw1");
		Principal principal = new Principal();
		principal.setProfileID(profile.getProfileIdentifier());
		// The book is keyed by the profile id and the entry by the name "home", which getEntry
		// uses to find it again.
		AddressBook book = new AddressBook(profile.getProfileIdentifier());
		AddressBookEntry entry = new AddressBookEntry("home");
		entry.setFirstName("Ann");
		book.addEntry(entry);
		assertEquals(0, proxy.saveAddressBook(principal, book).getStatusType());

		ServiceStatusReport read = proxy.getAddressBook(principal);
		assertEquals(0, read.getStatusType());
		assertEquals("Ann", ((AddressBook) read.getPayload()).getEntry("home").getFirstName());
	}

	@Test
	public void pickListsComeByLocaleAndAreCachedByTheManager() throws Exception {
		PickList countries = (PickList) proxy.getPicklist("COUNTRY").getPayload();
		// The server supplies three countries for the default locale and three for fr-FR.
		assertEquals(3, countries.size());
		assertEquals(3, ((PickList) proxy.getPicklist("COUNTRY", new HashSet<>(Arrays.asList("fr-FR"))).getPayload()).size());

		PickListManager manager = PickListManager.getInstance();
		// The manager singleton must be pointed at this proxy and emptied first, so caching from
		// earlier tests cannot affect the counts.
		manager.setProxy(proxy);
		manager.expirePickLists();
		Set<String> locales = new HashSet<>(Arrays.asList("en-US"));
		PickList cached = manager.getCountryList(locales);
		assertEquals(3, cached.size());
		locales.add("fr-FR");
		// The same set object with fr-FR added returns the same cached list, now grown from 3 to 6
		// because only fr-FR's three entries were fetched and merged into it.
		assertSame(cached, manager.getCountryList(locales));
		assertEquals("only the new locale is fetched and merged", 6, cached.size());
	}

	@Test
	public void principalLocaleAndSessionExpiry() {
		Profile profile = register("locale@company.example", "LocPw1");
		profile.setPreferredLanguageLocale("de-DE");
		profile.setRegistrationLocale("DE");
		// A null principal is accepted for saving here as well, as for the visitor profile.
		assertEquals(0, proxy.saveProfile(null, profile).getStatusType());

		// The principal is found by the registered user id and carries the profile id used for the
		// locale lookup.
		Principal principal = (Principal) proxy.getProfilePrincipal("locale@company.example").getPayload();
		assertEquals(profile.getProfileIdentifier(), principal.getProfileID());
		ProfileLocale locale = (ProfileLocale) proxy.getProfileLocale(principal).getPayload();
		assertEquals("de-DE", locale.getPreferredLanguageLocale());
		assertEquals("DE", locale.getRegistrationLocale());
		assertEquals(ServiceStatusReport.E_UNKNOWN_USER, proxy.getProfilePrincipal("nobody@company.example").getStatusType());

		// Passing true opens a session, whose icsmsessionid and LtpaToken cookies drive the expiry
		// checks.
		ServiceStatusReport login = proxy.authenticateUser("", USER, PASSWORD, true);
		String session = cookie(login, "icsmsessionid");
		assertEquals(0, proxy.expireSession(session).getStatusType());
		// Once expired the session no longer verifies, and expiring it again reports
		// E_SESSION_EXPIRED.
		assertEquals(-1, proxy.verifyAuthentication(session, cookie(login, "LtpaToken")).getStatusType());
		assertEquals(ServiceStatusReport.E_SESSION_EXPIRED, proxy.expireSession(session).getStatusType());
	}

	@Test
	public void irUsersAuthenticateAndResetTheirPassword() {
		assertTrue(((AuthPerson) proxy.authenticateUser("", USER, PASSWORD, false).getPayload()).isAuthenticated());
		assertFalse(((AuthPerson) proxy.authenticateUser("", USER, "wrong", false).getPayload()).isAuthenticated());

		// The principal only carries the IR user id, so it can be built before the user is
		// registered.
		Principal principal = irUser("reset@company.example");
		register("reset@company.example", "OldPw1");
		// positions pass through to resetPassword(principal, challengeAnswer, oldPassword, newPassword)
		assertEquals(0, proxy.IRresetPassword(principal, "", "OldPw1", "MidPw2").getStatusType());
		// A new password of "x" is refused with E_INVALID_PARAMETER, leaving MidPw2 in place.
		assertEquals(ServiceStatusReport.E_INVALID_PARAMETER, proxy.IRresetPassword(principal, "", "OldPw1", "x").getStatusType());
		// An empty old password with the challenge answer "Rex" given at registration also resets
		// the password, here to NewPw3, which the next login proves.
		assertEquals(0, proxy.IRresetPassword(principal, "Rex", "", "NewPw3").getStatusType());
		assertTrue(((AuthPerson) proxy.authenticateUser("", "reset@company.example", "NewPw3", false).getPayload()).isAuthenticated());
	}

	@Test
	public void groupsAndRolesChangeWhatChecksSee() {
		// Not registered by any test, so this user must exist on the server; membership starts
		// absent and each add or remove flips it.
		Principal principal = irUser("asmith@company.example");
		assertFalse(((GroupMember) proxy.IRisGroupMember(principal).getPayload()).isGroupMember());
		assertEquals(0, proxy.IRaddToGroup(principal).getStatusType());
		assertTrue(((GroupMember) proxy.IRisGroupMember(principal).getPayload()).isGroupMember());
		assertEquals(0, proxy.IRremoveFromGroup(principal).getStatusType());
		assertFalse(((GroupMember) proxy.IRisGroupMember(principal).getPayload()).isGroupMember());

		assertEquals(0, proxy.IRaddToRole(principal, "buyer", "US").getStatusType());
		assertTrue(((RoleMember) proxy.IRisRoleMember(principal, "buyer", "US").getPayload()).isRoleMember());
		// Roles are scoped by country, so membership granted for US does not hold for FR.
		assertFalse(((RoleMember) proxy.IRisRoleMember(principal, "buyer", "FR").getPayload()).isRoleMember());
		assertEquals(0, proxy.IRremoveFromRole(principal, "buyer", "US").getStatusType());
		assertFalse(((RoleMember) proxy.IRisRoleMember(principal, "buyer", "US").getPayload()).isRoleMember());

		// Group changes for an unknown user report E_UNKNOWN_USER.
		assertEquals(ServiceStatusReport.E_UNKNOWN_USER, proxy.IRaddToGroup(irUser("nobody@company.example")).getStatusType());
	}

	@Test
	public void idMappingsAreCreatedReadAndRemoved() {
		Principal principal = irUser(USER);
		IdMapping mapping = new IdMapping();
		mapping.setMappedId("JD-LEGACY");
		mapping.setMappedPassword("legacy-pw");
		// The mapping is stored per country code, so the FR lookup below finds none.
		assertEquals(0, proxy.IRcreateIdMapping(principal, mapping, "US").getStatusType());

		IdMappings read = (IdMappings) proxy.IRgetIdMapping(principal, "US").getPayload();
		assertEquals(1, read.getCount());
		// The mapped password set on the client is returned as stored.
		assertEquals("legacy-pw", read.getFirst().getMappedPassword());
		assertEquals(0, ((IdMappings) proxy.IRgetIdMapping(principal, "FR").getPayload()).getCount());

		assertEquals(0, proxy.IRremoveIdMapping("JD-LEGACY", "US").getStatusType());
		assertEquals(0, ((IdMappings) proxy.IRgetIdMapping(principal, "US").getPayload()).getCount());
		// Removing a mapping that is already gone reports E_INVALID_PARAMETER.
		assertEquals(ServiceStatusReport.E_INVALID_PARAMETER, proxy.IRremoveIdMapping("JD-LEGACY", "US").getStatusType());
	}

	@Test
	public void gspSessionsLiveFromAuthenticationToLogoff() {
		// A failed login with a session requested reports -1 rather than a payload flag.
		assertEquals(-1, proxy.authenticateUser("", USER, "wrong", true).getStatusType());
		ServiceStatusReport login = proxy.authenticateUser("", USER, PASSWORD, true);
		// A successful session login asks the caller to handle cookies; both session cookies are
		// read from the reply.
		assertEquals(ServiceStatusReport.E_HANDLE_COOKIES, login.getStatusType());
		String session = cookie(login, "icsmsessionid"), token = cookie(login, "LtpaToken");

		assertEquals(0, proxy.verifyAuthentication(session, token).getStatusType());
		// Verification needs the matching token; any other value fails with -1.
		assertEquals(-1, proxy.verifyAuthentication(session, "forged").getStatusType());
		assertEquals(0, proxy.keepAliveSession(session).getStatusType());
		assertEquals(0, proxy.querySessionInventory(session, token).getStatusType());
		// The registry comes back as a string that SessionManagerHelper parses; the session id
		// must be among its name-value pair names.
		assertTrue(new SessionManagerHelper((String) proxy.querySessionRegistry().getPayload()).getNVPairNames().contains(session));

		assertEquals(0, proxy.logoffUser(session, token).getStatusType());
		// After logoff the session neither verifies nor can be kept alive.
		assertEquals(-1, proxy.verifyAuthentication(session, token).getStatusType());
		assertEquals(-1, proxy.keepAliveSession(session).getStatusType());
	}

	@Test
	public void gspSessionDataIsWrittenAndRead() throws Exception {
		ServiceStatusReport login = proxy.authenticateUser("", USER, PASSWORD, true);
		String session = cookie(login, "icsmsessionid"), token = cookie(login, "LtpaToken");
		// The write request creates a name-value pair "cart" in the session.
		assertEquals(0, proxy.writeSessionData(session, token, "<GspRequest version=\"1_0_0\"><WriteSessionData><GspSessionData>"
				+ "<NVPair name=\"cart\" value=\"3 items\" operation=\"CREATE\"/></GspSessionData></WriteSessionData></GspRequest>").getStatusType());
		assertEquals(0, proxy.notifyLogin(session, USER, PASSWORD, token).getStatusType());

		// The read request names the token's collection, the stored "cart" pair and an "other"
		// pair never written.
		ServiceStatusReport read = proxy.readSessionData(session, token, "<GspRequest version=\"1_0_0\"><ReadSessionData><GspSessionData>"
				+ "<Collection name=\"" + token + "\"/><NVPair name=\"cart\"/><NVPair name=\"other\"/></GspSessionData></ReadSessionData></GspRequest>");
		SessionManagerHelper data = new SessionManagerHelper((String) read.getPayload());
		// The token's collection carries a TpaTrustedData object whose Userid field is USER.
		assertEquals(USER, data.getObjectField("TpaTrustedData", "Userid"));
		assertEquals("3 items", data.getNamedValue("cart"));
		// A pair that was never written comes back with status NOT_FOUND_IN_SESSION instead of a
		// value.
		assertEquals("NOT_FOUND_IN_SESSION", data.getNamedStatus("other"));
		// Session data reads are refused with -1 for a proxy with the wrong secret.
		assertEquals(-1, new ProfileManagerServiceProxy("DEMOAPP", "wrong").readSessionData(session, token, "<GspRequest/>").getStatusType());
	}

	@Test
	public void callsFailOverToTheSecondary() throws Exception {
		// The secondary is started before the primary stops, and the proxy is built afterwards, so
		// its first calls find only the secondary.
		HttpServer secondary = IdentityServicesServer.start(port("service.secondary.url"));
		primary.stop(0);
		try {
			ProfileManagerServiceProxy failing = new ProfileManagerServiceProxy("DEMOAPP", "demo-secret");
			assertTrue(((AuthPerson) failing.authenticateUser("", USER, PASSWORD, false).getPayload()).isAuthenticated());
			Profile profile = (Profile) failing.readProfile("0").getPayload();
			assertEquals(0, failing.saveProfile(null, profile).getStatusType());

			// Restarted only after the failing proxy has used the secondary, to show it does not
			// return to the primary.
			primary = IdentityServicesServer.start(port("service.primary.url"));
			assertEquals("auto: the proxy stays on the secondary", 0, failing.readProfile(profile.getProfileIdentifier()).getStatusType());
			// The shared proxy reaches the restarted primary, which never saw this profile, so it
			// reports E_UNKNOWN_USER.
			assertEquals(ServiceStatusReport.E_UNKNOWN_USER, proxy.readProfile(profile.getProfileIdentifier()).getStatusType());
		} finally {
			// Only the secondary is stopped here; the primary stays up for the remaining tests and
			// stopServices.
			secondary.stop(0);
		}
	}
}

/*
 * Round-trips user profiles through the database persister and the ProfileFactory lookups. The
 * database is created once for the whole class and never cleared, so each test builds its own
 * fully populated profile with newUser under a distinct tag, which keeps alias, email, IR user id
 * and registration id from colliding with rows other tests left behind. Tests persist with either
 * the factory's "DB" persister or a DatabaseProfilePersister, read back with
 * lookupProfileFromProfileId, compare toXML output, and check raw rows with IdsDatabase.rows where
 * the stored form matters.
 */
package com.ibm.account.idservices.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.account.idservices.IdsDatabase;
import com.ibm.account.idservices.common.profile.Address;
import com.ibm.account.idservices.common.profile.ApplicationGroup;
import com.ibm.account.idservices.common.profile.EmailPermission;
import com.ibm.account.idservices.common.profile.Organization;
import com.ibm.account.idservices.common.profile.Profile;

import java.util.Arrays;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * User profiles stored in and read back from the database.
 */
public class ProfileStoreTest {

	/**
	 * One factory serves both to create profiles and to look them up by profile id, email, IR user
	 * id and registration id.
	 */
	private static final ProfileFactory FACTORY = ProfileFactory.getInstance();

	@BeforeClass
	public static void createDatabase() throws Exception {
		// Runs before any test; every test writes into this one database and relies on tags rather
		// than cleanup to stay apart.
		IdsDatabase.create();
	}

	/** A new user profile with every stored field set; ids made unique by the given tag. */
	private static Profile newUser(String tag) {
		// Type "U" is the same type passed to lookupProfileFromProfileId later, so read-back uses
		// the type the profile was created with.
		Profile p = FACTORY.createNewProfile("U");
		p.setSalutation("Ms.");
		p.setFirstName("Ada");
		p.setMiddleName("B");
		p.setLastName("Lovelace");
		p.setSuffix("Jr");
		p.setAliasId("ada" + tag);
		p.setEmailAddress(tag + "@example.com");
		p.setEveningPhoneNumber("555-0100");
		p.setDaytimePhoneNumber("555-0101");
		p.setDaytimePhoneExtensionNumber("12");
		p.setDaytimeFaxPhoneNumber("555-0102");
		p.setCellularPhoneNumber("555-0103");
		p.setPagerPhoneNumber("555-0104");
		p.setPagerPINCode("4711");
		p.setContactCountryCode("US");
		p.setPreferredLanguage("en");
		p.setPreferredCurrencyCode("USD");
		p.setPreferredLanguageLocale("en-US");
		p.setJobTitle("Engineer");
		p.setJobFunction("ENG");
		p.setBuyingAuthority("DM");
		p.setWebSegmentClassification("SMB");
		p.setAudienceType("CUST");
		p.setImplicitPermission("Y");
		p.setUserPersonalizationFlag("N");
		p.setMarketingRepresentativeSerialNumber("123456");
		p.setMarketingRepresentativeName("Rep");
		p.setMailStop("MS1");
		p.setDepartmentName("Research");
		p.setIrUserId("user" + tag);
		p.setUseridFormat("email");
		// For tag "c3" this gives "PRc3xxxxxx", the exact value
		// findsProfileIdsByRegistrationIdsAndExistence looks up.
		p.setIbmPermRegistrationId("PR" + tag + "xxxxxx");
		p.setRegistered(true);
		p.setChallengeQuestion("Pet?");
		p.setChallengeAnswer("Rex the dog");
		p.setPrivacyPolicyVersion("2.0");
		p.setRegistrationLocale("en-US");
		p.setCharacterEncoding("UTF-8");
		p.setIbmUser(true);
		Address home = p.getHomeAddress();
		home.setAddressLines("1 Main St\nApt 2");
		home.setCity("Springfield");
		home.setStateCode("NY");
		home.setState("New York");
		home.setPostalCode("10001");
		home.setCounty("Kings");
		home.setCountry("US");
		Organization org = p.getOrganization();
		org.setOrganizationName("Example Corp");
		org.setCompanySize("250");
		org.setPrimaryIndustryIdentifier(7);
		org.setPrimaryIndustrySector("SEC");
		org.setPrimaryIndustry("IND");
		org.setPrimaryIndustryClass("CLS");
		Address work = org.getAddress();
		work.setAddressLines("2 Market St");
		work.setCity("Toronto");
		work.setStateCode("ON");
		work.setPostalCode("M5V");
		work.setCountry("CA");
		// Two interests are added so that the update test can remove one and still see through the
		// XML comparison that exactly one survives.
		p.getContactInterests().addInterest(ApplicationGroup.WEB, "SW");
		p.getContactInterests().addInterest(ApplicationGroup.ESUPPORT, "HW");
		p.getContentPreferences().addContentPreference(ApplicationGroup.ECAMPAIGN, "NEWS");
		p.getCustomFields().addField("shop", "color", "blue");
		EmailPermission permission = p.getEmailPermission();
		permission.setEmailPermission("P");
		permission.setSuppressionReason("RQ");
		permission.setLastPermissionUpdateApplication("signup");
		// Two minutes in the past, earlier than the one-minute-back change that
		// permissionOnlyWritesSuppressionAndHistory writes afterwards.
		permission.setPermissionChangeDate(new Date(System.currentTimeMillis() - 120000));
		return p;
	}

	@Test
	public void storesAndReadsBackEveryFieldAndUpdates() throws Exception {
		Profile p = newUser("a1");
		// Persisting assigns the profile identifier that the lookup on the next line depends on.
		FACTORY.createProfilePersister("DB").persist(p);

		Profile back = FACTORY.lookupProfileFromProfileId(p.getProfileIdentifier(), "U");
		// Comparing the XML of both profiles checks every field, the nested address, organization,
		// interests, custom fields and permission, in one assertion.
		assertEquals(p.toXML(), back.toXML());
		// The plain answer comes back from the lookup even though the column holds something else,
		// as the next assertion shows.
		assertEquals("Rex the dog", back.getChallengeAnswer());
		// the answer is kept encrypted
		assertNotEquals(Arrays.asList("Rex the dog"), IdsDatabase.rows(
				"SELECT c_challenge_ansr FROM s_contact WHERE c_profile_id = ?", p.getProfileIdentifier()));

		// Changes are spread over top-level fields, nested address and organization, the encrypted
		// answer, interests and custom fields, so the update path must rewrite each of them.
		back.setLastName("King");
		back.getHomeAddress().setCity("Albany");
		back.getOrganization().setOrganizationName("Other Corp");
		back.setJobFunction("MGR");
		back.setChallengeAnswer("Tom the cat");
		back.getContactInterests().removeInterest(ApplicationGroup.ESUPPORT, "HW");
		back.getCustomFields().addField("shop", "size", "L");
		// The profile already has an id, so this second persist must update the existing rows; the
		// row count checked below stays at one.
		new DatabaseProfilePersister().persist(back);

		Profile updated = FACTORY.lookupProfileFromProfileId(p.getProfileIdentifier(), "U");
		assertEquals(back.toXML(), updated.toXML());
		assertEquals("Albany", updated.getHomeAddress().getCity());
		assertEquals("Tom the cat", updated.getChallengeAnswer());
		// rows returns each row as a string, so the count comes back as "1".
		assertEquals(Arrays.asList("1"), IdsDatabase.rows("SELECT COUNT(*) FROM s_contact WHERE c_profile_id = ?",
				p.getProfileIdentifier()));
	}

	@Test
	public void permissionOnlyWritesSuppressionAndHistory() throws Exception {
		Profile p = newUser("b2");
		// Starts with permission "P", which the initial persist also records as the first history
		// row.
		new DatabaseProfilePersister().persist(p);
		// permitted ('P') records are found under any type but "P", suppressed ('S'/'U') ones under "P"
		assertEquals(p.getProfileIdentifier(),
				((Profile) FACTORY.lookupProfilesFromEmail("b2@example.com", "S", new Date()).get(0)).getProfileIdentifier());
		// A lookup that matches nothing yields null rather than an empty list.
		assertNull(FACTORY.lookupProfilesFromEmail("b2@example.com", "P", new Date()));

		EmailPermission permission = p.getEmailPermission();
		permission.setEmailPermission("S");
		permission.setSuppressionReason("ZZ");
		permission.setLastPermissionUpdateApplication("optout");
		permission.setPermissionChangeDate(new Date(System.currentTimeMillis() - 60000));
		// Only the email permission changes here; the rest of the profile is left as first stored.
		new DatabaseProfilePersister().persistPermissionOnly(p);

		EmailPermission back = FACTORY.lookupProfileFromProfileId(p.getProfileIdentifier(), "U").getEmailPermission();
		assertEquals("S|ZZ|optout", back.getEmailPermission() + "|" + back.getSuppressionReason() + "|"
				+ back.getLastPermissionUpdateApplication());
		// Each row is returned with its columns joined by "|": the first row comes from the full
		// persist, the second from the permission-only write.
		assertEquals(Arrays.asList("P|RQ|signup", "S|ZZ|optout"), IdsDatabase.rows("SELECT suppress_type, suppress_reason, "
				+ "last_upd_appl FROM ccp_suppress_hist WHERE email_addr = ? ORDER BY last_upd", "b2@example.com"));
		// After suppression to "S" the lookups swap: type "P" now finds the profile and type "S"
		// finds nothing.
		assertEquals(p.getProfileIdentifier(),
				((Profile) FACTORY.lookupProfilesFromEmail("b2@example.com", "P", new Date()).get(0)).getProfileIdentifier());
		assertNull(FACTORY.lookupProfilesFromEmail("b2@example.com", "S", new Date()));
	}

	@Test
	public void findsProfileIdsByRegistrationIdsAndExistence() throws Exception {
		Profile p = newUser("c3");
		new DatabaseProfilePersister().persist(p);
		String id = p.getProfileIdentifier();

		assertEquals(id, FACTORY.getProfileIdFromIrUserId("userc3"));
		assertEquals(id, FACTORY.getProfileIdFromIrUniqueId("PRc3xxxxxx"));
		assertTrue(FACTORY.profileExists(id));

		assertNull(FACTORY.getProfileIdFromIrUserId("nobody"));
		// A 32-character id that no test stores, so existence is false and the lookup below
		// returns null.
		assertFalse(FACTORY.profileExists("0123456789abcdef0123456789abcdef"));
		assertNull(FACTORY.lookupProfileFromProfileId("0123456789abcdef0123456789abcdef", "U"));
	}
}

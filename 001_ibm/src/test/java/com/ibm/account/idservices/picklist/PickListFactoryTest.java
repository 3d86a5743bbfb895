/*
 * Loads the sample country and state feeds into a new database once, then checks what the
 * server-side pick-list factories serve from it. Cached lists are expired before each test, so
 * each read goes back to the stored rows. The refresh task is shown replacing the cached list only
 * after the feed history records a newer feed.
 */
package com.ibm.account.idservices.picklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.account.idservices.IdsDatabase;
import com.ibm.account.idservices.common.picklist.PickList;
import com.ibm.account.idservices.common.picklist.PickListEntry;
import com.ibm.account.idservices.common.util.IDSEnvironment;

import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server-side pick-list singletons read the active rows the feed loader stored.
 */
public class PickListFactoryTest {

	@BeforeClass
	public static void loadFeeds() throws Exception {
		IdsDatabase.create();
		// Countries load before states so that the states' parent rows exist when the states are
		// stored.
		PickListProcessor.main(new String[] { PickListProcessorTest.FEEDS + "countries.xml" });
		PickListProcessor.main(new String[] { PickListProcessorTest.FEEDS + "states.xml" });
	}

	@Before
	public void forgetCachedLists() throws Exception {
		// The factories are singletons whose cached lists would otherwise carry over between
		// tests, including the list the refresh test replaces.
		CountryPickListFactory.getInstance().notifyExpired();
		StatePickListFactory.getInstance().notifyExpired();
	}

	private static List<String> entries(PickList list) {
		List<String> result = new ArrayList<String>();
		for (Iterator i = list.iterator(); i.hasNext();) {
			PickListEntry e = (PickListEntry) i.next();
			// A null description or parent is joined as the text "null", which the expected lists
			// rely on.
			result.add(e.getLanguage() + "|" + e.getName() + "|" + e.getDescription() + "|" + e.getParentName());
		}
		return result;
	}

	@Test
	public void factoriesReadTheActiveRows() throws Exception {
		assertEquals(Arrays.asList("de-DE|DE|Deutschland|null", "en-US|CA|Canada|null", "en-US|DE|Germany|null",
				"en-US|US|United States|null"), entries(CountryPickListFactory.getInstance().getPickList()));
		// the inactive orphan ZZ is not served
		assertEquals(Arrays.asList("en-US|CA|California|US", "en-US|NY|New York|US", "en-US|ON|Ontario|CA"),
				entries(StatePickListFactory.getInstance().getPickList()));

		Hashtable locales = new Hashtable();
		locales.put("de-DE", "de-DE");
		// With only de-DE in the locale table, only German-language rows come back.
		assertEquals(Arrays.asList("de-DE|DE|Deutschland|null"), entries(CountryPickListFactory.getInstance().getPickList(locales)));
		// No job-function feed is loaded, so that factory serves an empty list.
		assertEquals(0, JobFunctionPickListFactory.getInstance().getPickList().size());
	}

	@Test
	public void checkerAnswersForPresentAndAbsentValues() throws Exception {
		PickListChecker checker = PickListChecker.getInstance();
		IDSEnvironment env = IDSEnvironment.getInstance();
		int level = env.getValidateProfile();
		// the checker looks values up from validation level "picklist" on (the setter is package-private)
		Method setValidateProfile = IDSEnvironment.class.getDeclaredMethod("setValidateProfile", int.class);
		setValidateProfile.setAccessible(true);
		setValidateProfile.invoke(env, IDSEnvironment.VALIDATE_PICKLIST);
		try {
			assertTrue(checker.entryExists(PickListChecker.COUNTRY, "US"));
			assertFalse(checker.entryExists(PickListChecker.COUNTRY, "XX"));
			assertTrue(checker.entryExists(PickListChecker.STATE_PROVINCE, "ON"));
			// ZZ is stored but inactive, so the checker treats it as absent.
			assertFalse(checker.entryExists(PickListChecker.STATE_PROVINCE, "ZZ"));
			assertFalse(checker.entryExists(PickListChecker.COUNTRY, ""));
		} finally {
			setValidateProfile.invoke(env, level);
		}
	}

	@Test
	public void refreshTaskNoticesANewerFeed() throws Exception {
		CountryPickListFactory factory = CountryPickListFactory.getInstance();
		PickList loaded = factory.getPickList();
		PickListRefreshTask task = new PickListRefreshTask(factory);

		task.run();
		// Without a newer feed the task keeps the very same cached instance.
		assertSame(loaded, factory.getPickList());

		Date later = new Date(factory.getPickListTimestamp().getTime() + 1000);
		// Records a COUNTRY feed one second newer than the cached list's timestamp, which is what
		// makes the next run reload.
		factory.updateFeedHistory("COUNTRY", later, later, new Timestamp(later.getTime()), 4, 0);
		task.run();
		assertNotSame(loaded, factory.getPickList());
	}
}

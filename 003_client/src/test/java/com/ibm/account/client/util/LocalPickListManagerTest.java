/*
 * Tests LocalPickListManager reading pick lists from the directory named by the
 * webidentity.picklist.dir system property. It reuses the PICKLISTS, set and languages helpers of
 * PickListManagerTest. Each test sets the property, gives the singleton manager a
 * WebIdentityClient built from four nulls, and calls expirePickLists before reading, because the
 * manager is shared and may hold lists from an earlier test. clearDir removes the property
 * afterwards.
 */
package com.ibm.account.client.util;

import static com.ibm.account.client.util.PickListManagerTest.PICKLISTS;
import static com.ibm.account.client.util.PickListManagerTest.languages;
import static com.ibm.account.client.util.PickListManagerTest.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.account.PickList;
import com.ibm.account.PickListEntry;
import com.ibm.account.WIException;
import com.ibm.account.client.WebIdentityClient;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/** Pick lists read from the local pick-list files through WebIdentityClient and the plug-ins. */
public class LocalPickListManagerTest {

	@After
	public void clearDir() {
		// Runs after every test so that the directory a test chose is no longer set for later
		// tests in the same JVM.
		System.clearProperty("webidentity.picklist.dir");
	}

	/**
	 * Maps each entry name to its parent name. The map is keyed by name, so a name listed in
	 * several languages becomes one key, and size() counts distinct names rather than entries.
	 */
	static Map parents(PickList list) {
		Map parents = new HashMap();
		for (Iterator it = list.iterator(); it.hasNext();) {
			PickListEntry entry = (PickListEntry) it.next();
			parents.put(entry.getName(), entry.getParentName());
		}
		return parents;
	}

	@Test
	public void readsFilesThroughEachPlugin() throws Exception {
		System.setProperty("webidentity.picklist.dir", PICKLISTS.getPath());
		LocalPickListManager manager = LocalPickListManager.getInstance();
		// All four client arguments are null, so the assertions rely on the file reads and on no
		// server.
		manager.setClient(new WebIdentityClient(null, null, null, null));
		manager.expirePickLists();

		PickList salutations = manager.getSalutationList();
		assertEquals(3, salutations.size());
		assertEquals(set("en-US"), languages(salutations));
		// Passing null instead of a locale set gives 6 entries: the 3 en-US ones plus 3 in other
		// locales.
		assertEquals(6, manager.getSalutationList(null).size());

		PickList states = manager.getStateProvinceList(set("de-DE"));
		// Even with only de-DE asked for, the states span two parent countries: USAK under US and
		// DEBY under DE, 4 entries in all.
		assertEquals(4, states.size());
		assertEquals("US", parents(states).get("USAK"));
		assertEquals("DE", parents(states).get("DEBY"));

		Map areas = parents(manager.getInterestAreasList(set("en-US")));
		// There are 5 distinct interest-area names. DB sits under SW, while SW itself has a null
		// parent.
		assertEquals(5, areas.size());
		assertEquals("SW", areas.get("DB"));
		assertEquals(null, areas.get("SW"));
	}

	@Test
	public void missingFileIsAWIException() throws Exception {
		// Creates an empty directory under target so that no pick-list file can be found. mkdirs
		// just returns false when the directory already exists.
		File empty = new File("target/no-picklists");
		empty.mkdirs();
		System.setProperty("webidentity.picklist.dir", empty.getPath());
		LocalPickListManager manager = LocalPickListManager.getInstance();
		manager.setClient(new WebIdentityClient(null, null, null, null));
		manager.expirePickLists();
		try {
			manager.getCountryList();
			fail("no COUNTRY.xml");
		} catch (WIException expected) {
			// The message doubles as the assertion text, and it only has to name the missing file.
			assertTrue(expected.getMessage(), expected.getMessage().contains("COUNTRY.xml"));
		}
	}
}

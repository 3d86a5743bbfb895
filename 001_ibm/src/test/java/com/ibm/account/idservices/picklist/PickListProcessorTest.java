/*
 * Runs the feed loader's main on the sample feeds and checks the rows it leaves in s_lst_of_val
 * and ccp_feed_hist. The tests cover parents and taxonomies, a state whose country is missing, a
 * feed no newer than the last one, and the usage exit. The database is created once for the class,
 * so tests can see each other's loads; one test recreates it before and after its own run.
 */
package com.ibm.account.idservices.picklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.account.idservices.IdsDatabase;
import com.ibm.account.idservices.common.util.IDSEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The feed loader puts the shipped sample feeds into s_lst_of_val and ccp_feed_hist.
 */
public class PickListProcessorTest {

	static final String FEEDS = "src/main/resources/picklists/";

	/**
	 * Joins each row to its parent; a negative parent row id reads as placeholder, and a row
	 * without a parent gives null in the last column.
	 */
	private static final String LIST_SQL = "SELECT c.name, c.lang_id, c.desc_text, c.active_flg, "
			+ "CASE WHEN c.par_row_id < 0 THEN 'placeholder' ELSE p.name END "
			+ "FROM s_lst_of_val c LEFT OUTER JOIN s_lst_of_val p ON c.par_row_id = p.row_id "
			+ "WHERE c.type = ? ORDER BY c.name, c.lang_id";

	@BeforeClass
	public static void createDatabase() throws Exception {
		IdsDatabase.create();
	}

	@Test
	public void loadsFlatParentAndTaxonomyFeeds() throws Exception {
		PickListProcessor.main(new String[] { FEEDS + "countries.xml" });
		PickListProcessor.main(new String[] { FEEDS + "states.xml" });
		// Three kinds of feed: flat countries, states that point at country parents, and an
		// interest taxonomy.
		PickListProcessor.main(new String[] { FEEDS + "interests.xml" });

		assertEquals(Arrays.asList("CA|en-US|Canada|Y|null", "DE|de-DE|Deutschland|Y|null", "DE|en-US|Germany|Y|null",
				"US|en-US|United States|Y|null"), IdsDatabase.rows(LIST_SQL, "COUNTRY"));
		// the entry whose parent is missing is kept, inactive, under a negative placeholder parent
		assertEquals(Arrays.asList("CA|en-US|California|Y|US", "NY|en-US|New York|Y|US", "ON|en-US|Ontario|Y|CA",
				"ZZ|en-US|Province of a missing country|N|placeholder"), IdsDatabase.rows(LIST_SQL, "STATE_ABBREV"));
		assertEquals(Arrays.asList("HW|en-US|Hardware|Y|null", "SV|en-US|Services|Y|null", "SW|en-US|Software|Y|null"),
				IdsDatabase.rows(LIST_SQL, "CCP_CONTACT_INTERESTS"));
		// Only histories that processed records are listed; the count is the number of rows
		// loaded, for example 4 for the countries.
		assertEquals(Arrays.asList("CCP_CONTACT_INTERESTS|interestarea|3", "COUNTRY|countries|4", "STATE_ABBREV|stateprovince|4"),
				IdsDatabase.rows("SELECT feed_type, feed_name, proc_rec_cnt FROM ccp_feed_hist WHERE proc_rec_cnt > 0 ORDER BY feed_type"));
		assertEquals(Arrays.asList("2024-01-15 12:00:00.0"),
				IdsDatabase.rows("SELECT MAX(feed_create_date) FROM ccp_feed_hist WHERE feed_type = 'COUNTRY'"));
	}

	@Test
	public void loadsFirstFeedOfATypeAndANewerParentFeed() throws Exception {
		IdsDatabase.create();
		try {
			try (Connection c = DriverManager.getConnection(IDSEnvironment.getInstance().getProperty("dbURL"))) {
				// Removing the COUNTRY history makes the next load the first of its type.
				c.createStatement().executeUpdate("DELETE FROM ccp_feed_hist WHERE feed_type = 'COUNTRY'");
			}
			PickListProcessor.main(new String[] { FEEDS + "countries.xml" });
			assertEquals(4, IdsDatabase.rows(LIST_SQL, "COUNTRY").size());

			// the next day's feed still has the entry whose parent is missing: it stays one row
			PickListProcessor.main(new String[] { FEEDS + "states.xml" });
			String newer = "target/states-newer.xml";
			// Rewrites the states feed with its creation stamp moved one day later, so the loader
			// accepts it as newer.
			Files.write(Paths.get(newer), new String(Files.readAllBytes(Paths.get(FEEDS + "states.xml")), StandardCharsets.UTF_8)
					.replace("20240115120000", "20240116120000").getBytes(StandardCharsets.UTF_8));
			PickListProcessor.main(new String[] { newer });
			// The orphan ZZ is still a single inactive row after the second load.
			assertEquals(Arrays.asList("CA|en-US|California|Y|US", "NY|en-US|New York|Y|US", "ON|en-US|Ontario|Y|CA",
					"ZZ|en-US|Province of a missing country|N|placeholder"), IdsDatabase.rows(LIST_SQL, "STATE_ABBREV"));
		} finally {
			// Recreated in finally so this test leaves a fresh database behind whether or not its
			// assertions pass.
			IdsDatabase.create();
		}
	}

	@Test
	public void refusesFeedNotNewerThanTheLast() throws Exception {
		PickListProcessor.main(new String[] { FEEDS + "countries.xml" });
		String history = "SELECT COUNT(*) FROM ccp_feed_hist WHERE feed_type = 'COUNTRY'";
		assertEquals(Arrays.asList("2"), IdsDatabase.rows(history));

		PickListProcessor.main(new String[] { FEEDS + "countries.xml" });
		// A second load of the same file adds no history row, so the count is unchanged.
		assertEquals(Arrays.asList("2"), IdsDatabase.rows(history));
	}

	@Test
	public void printsUsageAndExitsWithoutArgument() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// The loader runs in its own JVM with the same class path, because a missing argument ends
		// the process.
		Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), PickListProcessor.class.getName())
				.redirectErrorStream(true).start();
		String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// Exit status 1 and the usage text show how a missing argument is reported.
		assertEquals(1, p.waitFor());
		assertTrue(output, output.contains("Usage: java <xml file>"));
	}
}

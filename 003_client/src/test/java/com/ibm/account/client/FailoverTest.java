/*
 * Runs the client against a stub WebIdentity server on a free port, and uses another free port
 * with nothing listening as a down URL. Each client's monitor appends to the per-instance events
 * list, which starts empty for each test method. The tests check that one failover gives exactly
 * one event with the right URLs and outcome, and that the client then stays on the URL that
 * answered.
 */
package com.ibm.account.client;

import static com.ibm.account.client.util.PickListManagerTest.PICKLISTS;
import static com.ibm.account.client.util.PickListManagerTest.freePort;
import static com.ibm.account.client.util.PickListManagerTest.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.account.WIException;
import com.ibm.account.stubs.WebIdentityServer;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** A failed call to the URL in use is retried on the other one, and the monitor is told. */
public class FailoverTest {

	/**
	 * Filled by the monitor that client registers; JUnit makes a new instance per test, so counts
	 * are per test.
	 */
	private final List events = new ArrayList();

	/**
	 * Requests the entries in en-US only.
	 */
	private final Map english = Collections.singletonMap("en-US", "en-US");

	private WebIdentityClient client(String primary, String secondary) throws Exception {
		WebIdentityClient client = new WebIdentityClient(primary, secondary, "app", "secret");
		client.setFailoverEventMonitor(new FailoverEventMonitorIfc() {
			public void failoverEvent(FailoverEvent evt) {
				events.add(evt);
			}
		});
		return client;
	}

	@Test
	public void primaryDownSecondaryAnswers() throws Exception {
		String down = "http://127.0.0.1:" + freePort() + "/WebIdentity";
		HttpServer server = WebIdentityServer.start(freePort(), PICKLISTS);
		try {
			WebIdentityClient client = client(down, url(server));
			// The call to the down URL fails and is retried on the server, whose SALUTATION list
			// has 3 entries.
			assertEquals(3, client.readPickList("SALUTATION", english, null).getPickList().size());
			assertEquals(1, events.size());
			FailoverEvent evt = (FailoverEvent) events.get(0);
			assertEquals(down, evt.getPrimaryUrl());
			assertEquals(url(server), evt.getSecondaryUrl());
			assertTrue(evt.wasSecondaryAccessSuccessful());
			// The successful retry makes the server URL the client's next URL.
			assertEquals(url(server), evt.getNextUrl());
			assertNotNull(evt.getInitialFault());

			// the client stays on the secondary: no new failover
			assertEquals(2, client.readPickList("MAIL_FORMATS", english, null).getPickList().size());
			// Still one event: the second call goes straight to the secondary, so no failover
			// happens.
			assertEquals(1, events.size());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void bothDown() throws Exception {
		String primary = "http://127.0.0.1:" + freePort() + "/WebIdentity";
		String secondary = "http://127.0.0.1:" + freePort() + "/WebIdentity";
		try {
			// The retry on the secondary fails too, so readPickList throws WIException.
			client(primary, secondary).readPickList("SALUTATION", english, null);
			fail("both URLs are down");
		} catch (WIException expected) {
		}
		// The monitor is called from a finally block, so the event is still delivered when the
		// retry fails.
		assertEquals(1, events.size());
		FailoverEvent evt = (FailoverEvent) events.get(0);
		assertFalse(evt.wasSecondaryAccessSuccessful());
		// The next URL stays the primary because the retry failed.
		assertEquals(primary, evt.getNextUrl());
		// The event's text includes the connection failure.
		assertTrue(evt.toString(), evt.toString().contains("Connection refused"));
	}
}

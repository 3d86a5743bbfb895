/*
 * Tests PickListManager against a WebIdentityServer started on a free local port over the shipped
 * pick-list files. It also holds the helpers (PICKLISTS, freePort, url, set, languages) that
 * LocalPickListManagerTest imports statically. The first test takes the singleton manager through
 * four stages: no client, remote reads per locale, a cached merge after the server stops, and
 * expiry. The second calls WebIdentityClient.readPickList directly to check country filtering and
 * the error status of an unknown type.
 */
package com.ibm.account.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.account.PickList;
import com.ibm.account.PickListEntry;
import com.ibm.account.WIException;
import com.ibm.account.client.WebIdentityClient;
import com.ibm.account.stubs.WebIdentityServer;
import com.ibm.account.ws.response.ReadPickListResponse;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.Test;

/** Pick lists read from the WebIdentity stand-in through WebIdentityClient, cached by PickListManager. */
public class PickListManagerTest {

	/**
	 * A relative path, so the tests need the module directory as the working directory.
	 */
	public static final File PICKLISTS = new File("src/main/resources/picklists");

	/**
	 * Binding port 0 lets the OS choose a port; the socket is closed and only the number is
	 * returned.
	 */
	public static int freePort() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	public static String url(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/WebIdentity";
	}

	/**
	 * A raw HashSet of the arguments, so duplicates collapse and set("a", "a") has size 1.
	 */
	static Set set(String... values) {
		Set set = new HashSet();
		Collections.addAll(set, values);
		return set;
	}

	/**
	 * The distinct languages of a list's entries, used to check which locales a read returned.
	 */
	static Set languages(PickList list) {
		Set languages = new HashSet();
		for (Iterator it = list.iterator(); it.hasNext();) {
			languages.add(((PickListEntry) it.next()).getLanguage());
		}
		return languages;
	}

	@Test
	public void readsCachesMergesAndExpiresRemoteLists() throws Exception {
		PickListManager manager = PickListManager.getInstance();
		// Without a client the manager cannot read, and the test expects a WIException rather than
		// an empty list.
		manager.setClient(null);
		try {
			manager.getSalutationList();
			fail("no client set");
		} catch (WIException expected) {
		}

		HttpServer server = WebIdentityServer.start(freePort(), PICKLISTS);
		manager.setClient(new WebIdentityClient(url(server), null, "app", "secret"));
		// Clears whatever earlier use of the singleton cached, so the next reads reach the server.
		manager.expirePickLists();
		try {
			PickList english = manager.getSalutationList();
			assertEquals(3, english.size());
			assertEquals(set("en-US"), languages(english));
			PickList german = manager.getSalutationList(set("de-DE"));
			assertEquals(3, german.size());
			assertEquals(set("de-DE"), languages(german));
		} finally {
			// Stopped in finally so that a failed assertion does not leave the port bound.
			server.stop(0);
		}
		// the server is gone: both locales now come from the cache only
		assertEquals(6, manager.getSalutationList(set("en-US", "de-DE")).size());
		// After expiry nothing is cached and the client's server is stopped, so the read must end
		// in a WIException.
		manager.expirePickLists();
		try {
			manager.getSalutationList();
			fail("expired cache must read through the client again");
		} catch (WIException expected) {
		}
	}

	@Test
	public void readPickListFiltersByCountryAndReportsUnknownTypes() throws Exception {
		HttpServer server = WebIdentityServer.start(freePort(), PICKLISTS);
		try {
			WebIdentityClient client = new WebIdentityClient(url(server), null, "app", "secret");
			// Country-map keys filter entries by parent. Asking for US keeps the 2 US states of
			// STATE_ABBREV, and the loop below checks each one's parent.
			ReadPickListResponse states = client.readPickList("STATE_ABBREV", Collections.singletonMap("en-US", "en-US"), set("US"));
			assertEquals(0, states.getStatusType());
			PickList list = states.getPickList();
			assertEquals(2, list.size());
			for (Iterator it = list.iterator(); it.hasNext();) {
				assertEquals("US", ((PickListEntry) it.next()).getParentName());
			}

			ReadPickListResponse unknown = client.readPickList("NO_SUCH_LIST", Collections.singletonMap("en-US", "en-US"), null);
			// An unknown type is reported through a non-zero status rather than an exception, and
			// the message must name the type.
			assertNotEquals(0, unknown.getStatusType());
			assertTrue(unknown.getStatusMessage(), unknown.getStatusMessage().contains("NO_SUCH_LIST"));
		} finally {
			server.stop(0);
		}
	}
}

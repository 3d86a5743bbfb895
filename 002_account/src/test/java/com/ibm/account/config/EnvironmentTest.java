/*
 * Reads the shipped Environment.properties through the Environment singleton and checks the typed
 * getters, the default for a missing key and ${name} substitution from system properties. The
 * second test sets a system property that overrides compareUpdateTimestamp for a new instance, and
 * it captures what Environment.main prints.
 */
package com.ibm.account.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The shipped Environment.properties, with ${name} taken from system properties. */
public class EnvironmentTest {

	@Test
	public void shippedSettingsAreReadAndSubstituted() {
		Environment env = Environment.getInstance();
		assertEquals("WI", env.getString(EnvironmentConstants.LOGGER_NAME));
		assertEquals("WI", env.getLogger().getName());
		assertEquals("WIProfile", env.getProfileLogger().getName());
		assertEquals(24, env.getInt(EnvironmentConstants.PICK_LIST_REFRESH_INTERVAL_IN_HOURS));
		assertFalse(env.getBoolean(EnvironmentConstants.LOAD_PICK_LISTS_ON_STARTUP));
		// A key that is missing from the properties gives INT_PROPERTY_NOT_DEFINED instead of an
		// exception.
		assertEquals(EnvironmentConstants.INT_PROPERTY_NOT_DEFINED, env.getInt("noSuchKey"));
		// ${user.dir} is replaced by the system property
		assertEquals(System.getProperty("user.dir") + "/target", env.getString(EnvironmentConstants.CONFIG_PATH));
	}

	@Test
	public void systemPropertyOverridesTimestampCompareAndMainPrints() {
		// A new Environment is built after the property is set, so the override is read at
		// construction. The property is cleared in finally so that later tests see the shipped
		// value.
		System.setProperty("compareUpdateTimestamp", "false");
		try {
			assertFalse(new Environment().isUpdateTimestampCompareNeeded());
		} finally {
			System.clearProperty("compareUpdateTimestamp");
		}
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// System.out is replaced by an autoflushing buffer and restored in finally, even if main
		// throws.
		System.setOut(new PrintStream(buf, true));
		try {
			Environment.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String printed = buf.toString();
		assertTrue(printed, printed.contains("getString(LOGGER_NAME) = WI"));
		assertTrue(printed, printed.contains("getInt(PICK_LIST_REFRESH_INTERVAL_IN_HOURS) = 24"));
		assertTrue(printed, printed.contains("getBoolean(LOAD_PICK_LISTS_ON_STARTUP) = false"));
	}
}

/*
 * Stand-in for IBM's internal e-business framework (com.ibm.ebiz.fwk.config.runtime), which can't be had:
 * the wildcard values are the JVM's system properties.
 */
package com.ibm.ebiz.fwk.config.runtime.standard;

import com.ibm.ebiz.fwk.config.runtime.RuntimeConfigurationProvider;

public class SystemPropertiesRuntimeConfigurationProvider implements RuntimeConfigurationProvider {

	public String getValue(String name) {
		return System.getProperty(name);
	}
}

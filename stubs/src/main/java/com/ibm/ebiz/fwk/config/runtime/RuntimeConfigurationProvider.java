/*
 * Stand-in for IBM's internal e-business framework (com.ibm.ebiz.fwk.config.runtime), which can't be had:
 * a source of values for the ${name} wildcards in configuration values.
 */
package com.ibm.ebiz.fwk.config.runtime;

public interface RuntimeConfigurationProvider {

	/** Returns the value of the named variable, or null when there is none. */
	String getValue(String name);
}

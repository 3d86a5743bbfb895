/*
 * Stand-in for IBM's internal e-business framework (com.ibm.ebiz.fwk.config.runtime), which can't be had:
 * gives back a copy of a Properties with the wildcards of every value replaced.
 */
package com.ibm.ebiz.fwk.config.runtime.standard;

import java.util.Iterator;
import java.util.Properties;

import com.ibm.ebiz.fwk.config.runtime.BaseRuntimeConfigurator;
import com.ibm.ebiz.fwk.config.runtime.RuntimeConfigurationProvider;

public class PropertiesRuntimeConfigurator extends BaseRuntimeConfigurator {

	public Object adaptConfiguration(Object inputObject, RuntimeConfigurationProvider provider) {
		Properties input = (Properties) inputObject;
		Properties output = new Properties();
		for (Iterator it = input.stringPropertyNames().iterator(); it.hasNext();) {
			String name = (String) it.next();
			output.setProperty(name, replaceAllWildcards(input.getProperty(name), provider));
		}
		return output;
	}
}

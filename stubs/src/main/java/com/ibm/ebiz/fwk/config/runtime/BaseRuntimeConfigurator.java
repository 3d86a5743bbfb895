/*
 * Stand-in for IBM's internal e-business framework (com.ibm.ebiz.fwk.config.runtime), which can't be had:
 * replaces each ${name} wildcard of a configuration value with the provider's value; unknown names stay as they are.
 */
package com.ibm.ebiz.fwk.config.runtime;

public abstract class BaseRuntimeConfigurator {

	public abstract Object adaptConfiguration(Object inputObject, RuntimeConfigurationProvider provider);

	protected String replaceAllWildcards(String value, RuntimeConfigurationProvider provider) {
		StringBuffer result = new StringBuffer();
		int from = 0;
		int start;
		while ((start = value.indexOf("${", from)) >= 0) {
			int end = value.indexOf('}', start + 2);
			if (end < 0) {
				break;
			}
			String replacement = provider.getValue(value.substring(start + 2, end));
			result.append(value.substring(from, start));
			result.append(replacement != null ? replacement : value.substring(start, end + 1));
			from = end + 1;
		}
		result.append(value.substring(from));
		return result.toString();
	}
}

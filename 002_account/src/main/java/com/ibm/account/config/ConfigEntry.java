package com.ibm.account.config;

import java.text.MessageFormat;

/**
 * This is a data bean for a configuration entry made of a key, a group
 * and a value.
 * 
 * 
 *  
 */
public class ConfigEntry {

	private String key = null;
	private String group = null;
	private String value = null;

	// message formatter for the toString method
	private final MessageFormat CONFIG_ENTRY_FORMATTER = new MessageFormat(
			"[key={0}:group={1}:value={2}]");

	/**
	 * All fields start as null until their setters are called.
	 */
	public ConfigEntry() {
	}

	/**
	 * Get the group property.
	 * 
	 * @return the group property.
	 */
	public String getGroup() {
		return group;
	}

	/**
	 * Get the key property.
	 * 
	 * @return the key property.
	 */
	public String getKey() {
		return key;
	}

	/**
	 * Get the value property.
	 * 
	 * @return the value property.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Set the group property.
	 * 
	 * @param group the group to set.  
	 */
	public void setGroup(String group) {
		this.group = group;
	}

	/**
	 * Set the key property.
	 * 
	 * @param key the key to set.  
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 *Set the value property.
	 * 
	 * @param value The value to set.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// The order must match the placeholders: {0} key, {1} group, {2} value.
		Object[] parms = { key, group, value };
		// Null fields print as "null". For example, key "a", group "g", value "1" gives
		// "[key=a:group=g:value=1]".
		return CONFIG_ENTRY_FORMATTER.format(parms);
	}
}

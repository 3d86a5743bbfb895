package com.ibm.account.idservices.validation;

import com.ibm.account.util.xml.Marshallable;

import java.util.ArrayList;

/**
 * This class represents the validator configuration element. It contains a
 * list of configuration entries
 */
public class ValidatorConfiguration implements Marshallable
{
	/**
	 * configEntries instance variable to store a the list of entries
	 */
	private ArrayList configEntries = null;

	/**
	 * This method returns the list of configuration entries. Note that the
	 * list may be null if no list was previously set.
	 */
	public ArrayList getConfigEntries()
	{
		return configEntries;
	}

	/**
	 * This method sets the list of configuration entries.
	 */
	public void setConfigEntries(ArrayList configEntries)
	{
		// Stores the caller's list itself, so later changes made by the caller show through
		// getConfigEntries.
		this.configEntries = configEntries;
	}

}

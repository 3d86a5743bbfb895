package com.ibm.account.util;

import com.ibm.account.Attribute;
import com.ibm.account.AttributeList;
import com.ibm.account.AttributeSet;
import com.ibm.account.CompoundAttribute;
import com.ibm.account.SimpleAttribute;
import com.ibm.account.WIException;

import java.util.ListIterator;

/**
 * Locates entries in a list attribute by the value of a named attribute.
 */
public class ListAttributeHelper {
	
	private static final String CLASS_NAME = "ListAttributeHelper";
	
	private boolean ignoreCase = true;
	private boolean ignoreTrailingWhitespace = true;
	
	/**
	 * @param ignoreCase
	 *            If true values are compared case-insensitively.
	 * @param ignoreTrailingWhitspace
	 *            If true trim the whitespace for the list value, else if false the
	 *            whitespace is a significant part of the target value.
	 */
	public ListAttributeHelper(boolean ignoreCase, boolean ignoreTrailingWhitspace) {
		this.ignoreCase = ignoreCase;
		ignoreTrailingWhitespace = ignoreTrailingWhitspace;
	}
	
	/**
	 * @param attributeList
	 * @param name
	 * @param value
	 * @return the matching entry, or null if none matches
	 * @throws WIException
	 */
	public Attribute getEntry(AttributeList attributeList, String name, String value) throws WIException {
		Attribute attribute = null;
		ListIterator attrListIt = locateEntry(attributeList, name, value);
		if (attrListIt != null) {
			// locateEntry leaves the iterator just past the match, so previousIndex is the index
			// of the match.
			attribute = (Attribute)attributeList.get(attrListIt.previousIndex());
		}
		return attribute;
	}
	
	/**
	 * Returns the list's own iterator positioned just after the first match, or null if there is
	 * none. A simple entry matches on its own name and value; a compound entry matches on its
	 * child named name. Null entries and other types are skipped. A null argument throws, naming
	 * the first null one.
	 */
	protected ListIterator locateEntry(AttributeList attributeList, String name, String value)
			throws WIException {
		ListIterator retVal = null;
		
		if (	(attributeList == null) || (name == null) || (value == null)) {
			throw new WIException(CLASS_NAME, "WICL16006", new Object[] { ((attributeList == null) ? "attributeList" : ((name == null) ? "name" : "value")) });
		}
		
		// Both sides are normalized the same way. With both flags set, " en-us " matches "EN-US".
		value = adjustValue(value);
		
		boolean found = false;
		ListIterator attrListIt = attributeList.listIterator();

		while (attrListIt.hasNext()) {
			Attribute entry = (Attribute) attrListIt.next();
			if ((entry == null) || (entry.getValue() == null)) {
				continue;
			}
			Attribute checkAttr = null;
			String entryValue = null;
			if (entry instanceof SimpleAttribute) {
				if (!entry.getName().equals(name)) { continue; }
				
				entryValue = (String) entry.getValue();
				
				entryValue = adjustValue(entryValue);
				
				if (!entryValue.equals(value)) { continue; }
				found = true;
				break;
			} else if (entry instanceof CompoundAttribute) {
				checkAttr = ((AttributeSet)entry.getValue()).get(name);
				if ((checkAttr == null) || (checkAttr.getValue() == null)) {
					continue;
				}
				
				entryValue = (String) checkAttr.getValue();
				
				entryValue = adjustValue(entryValue);
				if (!entryValue.equals(value)) { continue; }
				found = true;
				break;
			}
		}
		
		if (found) {
			retVal = attrListIt;
		}
		
		return retVal;
	}
	
	private String adjustValue(String value) {
		if (ignoreTrailingWhitespace) {
			value = value.trim();
		}
		
		if (ignoreCase) {
			value = value.toUpperCase();
		}
		
		return value;
	}
}

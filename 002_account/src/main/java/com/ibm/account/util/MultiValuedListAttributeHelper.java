package com.ibm.account.util;

import com.ibm.account.Attribute;
import com.ibm.account.AttributeList;
import com.ibm.account.AttributeSet;
import com.ibm.account.CompoundAttribute;
import com.ibm.account.WIException;

import java.util.ListIterator;

/**
 * Locates entries in a list attribute by the values of several named attributes
 * (a composite key).
 */
public class MultiValuedListAttributeHelper {
	
	private static final String CLASS_NAME = "MultiValuedListAttributeHelper";
	
	private boolean ignoreCase = true;
	private boolean ignoreTrailingWhitespace = true;
	
	/**
	 * @param ignoreCase
	 *            If true values are compared case-insensitively.
	 * @param ignoreTrailingWhitspace
	 *            If true trim the whitespace for the list value, else if false the
	 *            whitespace is a significant part of the target value.
	 */
	public MultiValuedListAttributeHelper(boolean ignoreCase, boolean ignoreTrailingWhitspace) {
		this.ignoreCase = ignoreCase;
		ignoreTrailingWhitespace = ignoreTrailingWhitspace;
	}
	
	/**
	 * @param attributeList
	 * @param names
	 * @param values
	 * @return the matching entry, or null if none matches
	 * @throws WIException
	 */
	public Attribute getEntry(AttributeList attributeList, String[] names, String[] values)
			throws WIException {
		Attribute attribute = null;
		ListIterator attrListIt = locateEntry(attributeList, names, values);
		if (attrListIt != null) {
			// locateEntry leaves the iterator just past the match, so previousIndex is the index
			// of the match.
			attribute = (Attribute) attributeList.get(attrListIt.previousIndex());
		}
		return attribute;
	}
	
	/**
	 * An entry matches only if every name has a child whose adjusted value equals the paired
	 * value; a missing or null child fails the entry. names and values must be non-empty and of
	 * equal length. Null entries are skipped.
	 */
	protected final ListIterator locateEntry(AttributeList attributeList, String[] names,
			String[] values) throws WIException {
		ListIterator retVal = null;
		
		if ((attributeList == null) || (names == null) || (values == null)) {
			throw new WIException(CLASS_NAME, "WICL16006",
					new Object[] { ((attributeList == null) ? "attributeList"
							: ((names == null) ? "names" : "values")) });
		} else if ((names.length != values.length) || (names.length < 1) || (values.length < 1)) {
			throw new WIException(CLASS_NAME, "WIGN00002", new Object[] { "names", names });
		}
		
		// The values are adjusted in place, so the caller's array is modified.
		values = adjustValue(values);
		
		boolean found = false;
		
		ListIterator attrListIt = attributeList.listIterator();
		while (attrListIt.hasNext()) {
			Attribute entry = (Attribute) attrListIt.next();
			if ((entry == null) || (entry.getValue() == null)) {
				continue;
			} else if (entry instanceof CompoundAttribute) {
				boolean foundInEntry = true;
				AttributeSet checkAttrSet = (AttributeSet) entry.getValue();
				for (int index = 0; index < names.length; index++) {
					Attribute attr = checkAttrSet.get(names[index]);
					
					if ((attr != null) && (attr.getValue() != null)) {
						String checkValue = (String) attr.getValue();
						
						checkValue = adjustValue(checkValue);
						// Once a mismatch occurs, the remaining names are still checked, but the
						// result stays false.
						foundInEntry &= checkValue.equals(values[index]);
					} else {
						foundInEntry = false;
					}
				}
				if (foundInEntry) {
					found = true;
					break;
				}
			} else {
				// Any non-compound entry stops the search with an exception instead of being
				// skipped.
				throw new WIException(CLASS_NAME, "WIFV21007", new Object[] { "attributeList", "SimpleAttribute" });
			}
		}
		
		if (found) {
			retVal = attrListIt;
		}
		
		return retVal;
	}
	
	private String[] adjustValue(String[] values) {
		for (int index = 0; index < values.length; index++) {
			values[index] = adjustValue(values[index]);
		}
		return values;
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

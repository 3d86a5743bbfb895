package com.ibm.account;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Comparator used in creating webcontainer picklists
 * all data is in one language, sort on description
 * data contains multiple languages, sort first by language, then description
 *  
 */
public class PickListEntryComparator implements Comparator {

	/* 
	 * Returns a negative integer, zero, or a positive integer as the object referred to by the first argument is less than, equal to, or greater than the object referred to by the second argument.
	 */
	@Override
	public int compare(Object o1, Object o2) {
		// Both arguments must be PickListEntry objects with non-null languages. Languages are
		// compared case-sensitively.
		int retVal = 0;

		PickListEntry ple1 = (PickListEntry)o1;
		PickListEntry ple2 = (PickListEntry)o2;
		// sort first on language
		retVal = ple1.getLanguage().compareTo(ple2.getLanguage());
		// if the languages are the same, the list
		// should be displayed in order of description
		// se we sort the descriptions
		if (retVal == 0) {
			// calculate the locale based on ISO Standard
			// first two characters are the ISO 639 2-letter lowercase language code
			// second two characters are the ISO 3166 2-letter country code
			Locale locale = new Locale(
					ple1.getLanguage().substring(0, 2),
					ple1.getLanguage().substring(2, 4));
			// A new collator is looked up on every comparison whose languages are equal.
			Collator rbc = Collator.getInstance(locale);
			// sort on descriptions
			retVal = rbc.compare(ple1.getDescription(), ple2.getDescription());
		}

		return retVal;
	}

}

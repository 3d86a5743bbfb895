/*
 * Maintains a priority-ordered list of language locale preferences stored under
 * LANGUAGELOCALEPREFERENCELIST in a caller-supplied AttributeSet. Each entry is a
 * LANGUAGELOCALEPREFERENCE compound that carries a LOCALE code and a LOCALEPREFERENCEORDER number
 * held as a string. Lookups by locale or by order use the inherited ListAttributeHelper matching,
 * set here to trim values and ignore case. Each successful add or remove edits the list in place
 * and then calls fixupOrder, which renumbers the orders to 1..n in sorted order. The list is read
 * from the set on every call rather than cached, so the set is the only shared state.
 */
package com.ibm.account.util;

import com.ibm.account.Attribute;
import com.ibm.account.AttributeList;
import com.ibm.account.AttributeSet;
import com.ibm.account.CompoundAttribute;
import com.ibm.account.CompoundListAttribute;
import com.ibm.account.SimpleAttribute;
import com.ibm.account.WIException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

public class LangLocalePrefAttributeHelper extends ListAttributeHelper {
	/**
	 * Prefixed directly to the method name when building exception origins, giving for example
	 * "LangLocalePrefAttributeHelperadd".
	 */
	private static final String CLASS_NAME = "LangLocalePrefAttributeHelper";
	
	/**
	 * Orders entries by their numeric LOCALEPREFERENCEORDER; fixupOrder uses it to sort before
	 * renumbering.
	 */
	private class LangLocalePrefComparator implements Comparator {

		/* (non-Javadoc)
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		public int compare(Object o1, Object o2) {
			int retVal = 0;
			Attribute entry1 = (Attribute)o1;
			Attribute entry2 = (Attribute)o2;
			try {
				int entry1index = getEntryOrder(entry1);
				int entry2index = getEntryOrder(entry2);
				// Subtraction gives a negative, zero or positive result, e.g. orders 2 and 5 give
				// -3, so 2 sorts first.
				retVal = entry1index - entry2index;
			} catch (Exception e) {
				e.printStackTrace();
				// An entry that fails validation or has a non-numeric order is treated as equal to
				// the other, so it keeps its relative place in the stable sort.
				retVal = 0;
			}
			return retVal;
		}
	}
	
	/**
	 * Accepts only a CompoundAttribute whose name exactly equals LANGUAGELOCALEPREFERENCE and that
	 * holds both LOCALE and LOCALEPREFERENCEORDER children; otherwise it throws WIException.
	 */
	private static void checkAttribute(Attribute attribute, String methodName) throws WIException {
		if ((attribute instanceof CompoundAttribute) && (attribute.getName().equals("LANGUAGELOCALEPREFERENCE"))) {
			AttributeSet attrs = (AttributeSet)attribute.getValue();
			Attribute langLocaleCd = attrs.get("LOCALE");
			
			if (langLocaleCd == null) {
				throw new WIException(CLASS_NAME + methodName,"WIGN00007",new Object[] {"LOCALE"});
			} else {
				Attribute order = attrs.get("LOCALEPREFERENCEORDER");
				if (order == null) {
					throw new WIException(CLASS_NAME + methodName,"WIGN00007",new Object[] {"LOCALEPREFERENCEORDER"});
				}
			}
		} else {
			// Reached both for a non-compound attribute and for a compound with a different name.
			throw new WIException(CLASS_NAME + methodName,"WICL16008",new Object[] {"LANGUAGELOCALEPREFERENCE"});
		}
	}

	/**
	 * @param entry
	 * @throws WIException
	 */
	public static String getEntryLocale(Attribute entry) throws WIException {
		String retVal = null;
		
		checkAttribute(entry, "getEntryLocale");
		
		AttributeSet attrs = (AttributeSet)entry.getValue();
		
		Attribute langLocaleCd  = attrs.get("LOCALE");
		
		// The value is cast to String, so a LOCALE attribute holding another type fails here.
		retVal = (String)langLocaleCd.getValue();
		
		return retVal;
	}

	/**
	 * @param entry
	 * @throws WIException
	 */
	public static int getEntryOrder(Attribute entry) throws WIException {
		int retVal = -1;

		checkAttribute(entry, "getEntryOrder");
		
		AttributeSet attrs = (AttributeSet)entry.getValue();
		
		Attribute order = attrs.get("LOCALEPREFERENCEORDER");
		
		// Integer.parseInt throws NumberFormatException, not WIException, when the stored order is
		// not a decimal integer.
		retVal = Integer.parseInt((String)order.getValue());
		
		return retVal;
	}	

	private AttributeSet attributes = null;


	/**
	 * @param attrs
	 * @throws WIException
	 */
	public LangLocalePrefAttributeHelper(AttributeSet attrs) throws WIException {
		
		// Lookups through the base helper trim values and compare them case-insensitively, so
		// "en-us " finds "en-US".
		super(true,true);
		
		attributes = attrs;
				
		// Rejects the set at construction, so later calls can cast the list attribute without
		// checking it again.
		checkAttributeSet();		
	}
	
	/**
	 * @param entry
	 * @throws WIException 
	 */
	public boolean add(Attribute entry) throws WIException {
		boolean retVal = false;

		checkAttribute(entry,"add");

		String locale = getEntryLocale(entry);
		int index = getEntryOrder(entry);
		
		// A locale that is already listed is either rejected or removed and re-added, so one
		// locale never appears twice.
		Attribute existingEntry = get(locale);
		if (existingEntry != null) {
			int existIndex = getEntryOrder(existingEntry);
			if (existIndex <= index) {
				// Ignore invalid request to change order for an existing entry
				// to a higher position in the priority order.  This is not legal.
				return false;
			} else {
				// Remove existing since caller is changing the priority in the list for this
				// entry.  We remove and re-add the entry to ensure that relative priority
				// for other entries is not altered.
				remove(locale);
			}
		}
		
		// A slot is opened only when some entry already holds the requested order; otherwise the
		// new entry is simply appended and ordered by fixupOrder.
		existingEntry = get(index);
		if (existingEntry != null) {
			ListIterator listIt = getLangLocalePrefList().listIterator();
			while (listIt.hasNext()) {
				existingEntry = (Attribute)listIt.next();
				int currEntryOrder = getEntryOrder(existingEntry);
				// Every entry at or after the target order moves down by one. For example, with
				// A1, B2 and C3, adding D at 2 gives B3 and C4, and D then takes 2.
				if (currEntryOrder >= index) {
					Attribute positionAttr = ((AttributeSet)existingEntry.getValue()).get("LOCALEPREFERENCEORDER");
					((SimpleAttribute)positionAttr).setValue(String.valueOf(currEntryOrder + 1));
				}

			}
			
		}
		
		// Appended at the end of the backing list; its place in the priority comes only from its
		// order value.
		getLangLocalePrefList().add(entry);
		retVal = true;
		
		// Now make sure that all priorities are unique and change if necessary
		fixupOrder();		
		
		return retVal;
	}
	
	private void checkAttributeSet() throws WIException {
		Attribute attribute = attributes.get("LANGUAGELOCALEPREFERENCELIST");
		
		if ((attribute == null) || !(attribute instanceof CompoundListAttribute)) {
			throw new WIException(CLASS_NAME,"WIGN00007",new Object[] {"LANGUAGELOCALEPREFERENCELIST"});
		}
	}
	
	/**
	 * Sorts a copy of the entries by order, then writes the orders 1, 2, 3 and so on onto the
	 * shared entry objects. The backing list keeps its physical sequence. For example, orders 1,
	 * 10 and 10 become 1, 2 and 3, and ties keep their list order.
	 */
	private void fixupOrder() throws WIException {
		AttributeList entries = getLangLocalePrefList();
		List sortedEntries = new ArrayList(entries.size());
		ListIterator entryIt = entries.listIterator();
		
		while (entryIt.hasNext()) {
			sortedEntries.add(entryIt.next());
		}

		Collections.sort(sortedEntries, new LangLocalePrefComparator());
		
		entries = new AttributeList();
		
		int position = 1;
		entryIt = sortedEntries.listIterator();
		while (entryIt.hasNext()) {
			Attribute entry = (Attribute)entryIt.next();
			
			// Only entries whose value differs are rewritten, so an entry already in place is left
			// alone.
			int realPosition = getEntryOrder(entry);
			
			if (realPosition != position) {
				// Set new order
				Attribute positionAttr = ((AttributeSet)entry.getValue()).get("LOCALEPREFERENCEORDER");
				((SimpleAttribute)positionAttr).setValue(String.valueOf(position));
			}
			
			position++;
		}
	}	
	
	/**
	 * @param index
	 * @throws WIException 
	 */
	public Attribute get(int index) throws WIException {
		Attribute retVal = null;
		
		// Matches the stored text against String.valueOf(index), so a stored "07" is not found for
		// 7.
		retVal = super.getEntry(getLangLocalePrefList(),"LOCALEPREFERENCEORDER", String.valueOf(index));
		
		return retVal;
	}
	
	/**
	 * @param locale
	 * @throws WIException 
	 */
	public Attribute get(String locale) throws WIException {
		Attribute retVal = null;
		retVal = super.getEntry(getLangLocalePrefList(),"LOCALE", locale);
		
		return retVal;
	}
	
	/**
	 * @return the language locale preference list
	 */
	private AttributeList getLangLocalePrefList() {
		// Cast without checking; the constructor's checkAttributeSet ensures the attribute exists
		// with this type.
		CompoundListAttribute langLocalePrefList = (CompoundListAttribute)(attributes.get("LANGUAGELOCALEPREFERENCELIST"));
		
		return (AttributeList)langLocalePrefList.getValue();
	}
	
	/**
	 * @param index
	 * @throws WIException 
	 */
	public boolean remove(int index) throws WIException {
		boolean retVal = false;
		// The iterator returned by locateEntry has just passed the match, so listIt.remove()
		// deletes that entry.
		ListIterator listIt = super.locateEntry(getLangLocalePrefList(),"LOCALEPREFERENCEORDER",String.valueOf(index));
		
		if (listIt != null) {
			listIt.remove();
			retVal = true;
			
			// Now make sure that all priorities are unique and change if necessary
			fixupOrder();
		}
		
		return retVal;
		
	}
	
	/**
	 * @param locale
	 * @throws WIException 
	 */
	public boolean remove(String locale) throws WIException {
		boolean retVal = false;
		ListIterator listIt = super.locateEntry(getLangLocalePrefList(),"LOCALE", locale);
		
		if (listIt != null) {
			listIt.remove();
			retVal = true;
			// Now make sure that all priorities are unique and change if necessary
			fixupOrder();
		}
		
		return retVal;
		
	}
	
	/**
	 * @param entry
	 * @return the entry previously at the entry's order position
	 * @throws WIException 
	 * @throws IndexOutOfBoundsException 
	 */
	public Attribute set(Attribute entry) throws WIException, IndexOutOfBoundsException {
		
		checkAttribute(entry,"set");
		
		int index = getEntryOrder(entry);

		// The entry currently at the new entry's order is the one returned after replacement.
		Attribute retVal = get(index);
		
		if (retVal == null) {
			// The order number is reported as the index, with the list size for context.
			throw new IndexOutOfBoundsException("Index: "+index+", Size: "
                    +getLangLocalePrefList().size());
		}
		
		// Removing first closes the gap, so add then inserts at that order and shifts the later
		// entries back down.
		remove(index);
		
		add(entry);
		
		return retVal;
	}
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Demonstration run. en-US, fr-CA and es-ES, each added at order 10, end up as 1, 2 and 3;
		// adding en-US again at 10 is refused.
		try {
			AttributeSet attrs = new AttributeSet();
			CompoundListAttribute llpa = new CompoundListAttribute("LANGUAGELOCALEPREFERENCELIST");
			
			attrs.add(llpa);
			
			LangLocalePrefAttributeHelper llpah = new LangLocalePrefAttributeHelper(attrs);
			
			CompoundAttribute entry = new CompoundAttribute("LANGUAGELOCALEPREFERENCE");
			((AttributeSet)entry.getValue()).add(new SimpleAttribute("LOCALE","en-US"));
			((AttributeSet)entry.getValue()).add(new SimpleAttribute("LOCALEPREFERENCEORDER","10"));
			
			llpah.add(entry);

			entry = new CompoundAttribute("LANGUAGELOCALEPREFERENCE");
			((AttributeSet)entry.getValue()).add(new SimpleAttribute("LOCALE","fr-CA"));
			((AttributeSet)entry.getValue()).add(new SimpleAttribute("LOCALEPREFERENCEORDER","10"));
			
			llpah.add(entry);

			entry = new CompoundAttribute("LANGUAGELOCALEPREFERENCE");
			((AttributeSet)entry.getValue()).add(new SimpleAttribute("LOCALE","es-ES"));
			((AttributeSet)entry.getValue()).add(new SimpleAttribute("LOCALEPREFERENCEORDER","10"));
			
			llpah.add(entry);
			
			entry = new CompoundAttribute("LANGUAGELOCALEPREFERENCE");
			((AttributeSet)entry.getValue()).add(new SimpleAttribute("LOCALE","en-US"));
			((AttributeSet)entry.getValue()).add(new SimpleAttribute("LOCALEPREFERENCEORDER","10"));
			
			llpah.add(entry);
			
			System.out.println("######################################");
			ListIterator listIt = ((AttributeList)llpa.getValue()).listIterator();
			while (listIt.hasNext()) {
				Attribute entryAttr = (Attribute)listIt.next();
				System.out.println("entryAttr = "+entryAttr.toString());
			}
			
			// Removes en-US, leaving fr-CA at 1 and es-ES at 2.
			llpah.remove(1);
			
			System.out.println("######################################");
			listIt = ((AttributeList)llpa.getValue()).listIterator();
			while (listIt.hasNext()) {
				Attribute entryAttr = (Attribute)listIt.next();
				System.out.println("entryAttr = "+entryAttr.toString());
			}
			
			entry = new CompoundAttribute("LANGUAGELOCALEPREFERENCE");
			((AttributeSet)entry.getValue()).add(new SimpleAttribute("LOCALE","en-US"));
			((AttributeSet)entry.getValue()).add(new SimpleAttribute("LOCALEPREFERENCEORDER","10"));
			
			// en-US is not present, so it is appended and renumbered to 3.
			llpah.add(entry);

			System.out.println("######################################");
			listIt = ((AttributeList)llpa.getValue()).listIterator();
			while (listIt.hasNext()) {
				Attribute entryAttr = (Attribute)listIt.next();
				System.out.println("entryAttr = "+entryAttr.toString());
			}
			
			entry = new CompoundAttribute("LANGUAGELOCALEPREFERENCE");
			((AttributeSet)entry.getValue()).add(new SimpleAttribute("LOCALE","en-US"));
			((AttributeSet)entry.getValue()).add(new SimpleAttribute("LOCALEPREFERENCEORDER","1"));
			
			// en-US is at 3, which is worse than 1, so it is removed and re-added. fr-CA and es-ES
			// shift to 2 and 3, and en-US takes 1.
			llpah.add(entry);

			System.out.println("######################################");
			listIt = ((AttributeList)llpa.getValue()).listIterator();
			while (listIt.hasNext()) {
				Attribute entryAttr = (Attribute)listIt.next();
				System.out.println("entryAttr = "+entryAttr.toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

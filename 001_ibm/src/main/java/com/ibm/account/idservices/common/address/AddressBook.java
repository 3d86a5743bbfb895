package com.ibm.account.idservices.common.address;

import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.validation.RulesValidator;
import com.ibm.account.idservices.validation.ValidationException;

import java.io.Serializable;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

/**
 * This class represents an AddressBook
 */

public class AddressBook
implements Serializable {
	
	//member variables
	private HashSet theEntries = new HashSet();
	private String profileIdentifier;
	private boolean addressBookModified = false;
	private Date lastUpdateDate = null;
	
	/*****************************
	 * AddressBook constructors.
	 */	
	public AddressBook() {
		super();
	}
	
	public AddressBook(String primaryIdentity) {
		super();
		setProfileIdentifier(primaryIdentity);
	}
	
	/***************************************
	 * Adds a new AddressBookEntry object
	 * to the collection of entries.
	 * 
	 * @param	a new AddressBookEntry
	 * @return	new entry success status
	 **************************************/

	public boolean addEntry(AddressBookEntry newEntry) {
		
		boolean added = false;
		
		// Entries without a label are refused; getEntry and removeEntry call getLabel().equals on
		// every stored entry.
		if ((null != newEntry) && (null != newEntry.getLabel())) {
			// The flag is set before the add, so a duplicate that the set rejects still marks the
			// book as modified.
			setAddressBookModified(true);
			// Whether an entry is a duplicate is decided by its equals and hashCode.
			added = theEntries.add(newEntry);
			if (added) {
				//something was actually added
				setAddressBookModified(true);
			}
			return added;
		} else {
			return false;
		}
	}
	
	/***************************************
	 * Gets the current count of entries 
	 * in the collection.
	 * @return			collection count
	 **************************************/
	public int getCount() {
		return theEntries.size();
	}

	/***************************************
	 * Gets the entry associated with a given
	 * label (id) value.
	 * 
	 * @param	label	for the desired entry
	 * @return	entry	identified by the label
	 * 					else null if not found
	 **************************************/
	public AddressBookEntry getEntry(String label) {
		
		// Linear scan; the first entry whose label equals the argument wins, and a null argument
		// never matches, giving null.
		Iterator it = iterator();
		AddressBookEntry current = null;
		while (it.hasNext()) {
			current = (AddressBookEntry) it.next();
			if (current.getLabel().equals(label)) {
				return current;
			}
		}
		return null;
	}

	/**
	 * Get the date of the last modification
	 * @return last update date
	 */
	public Date getLastUpdateDate() {
		// The first read fixes the date to the current time, so later reads and toXML return that
		// same value.
		if (lastUpdateDate == null) {
			lastUpdateDate = new Date();
		}
		return lastUpdateDate;
	}
		
	/**
	 * Obtains the default identity associated with the current profile.
	 * @return		primary identifier
	 */
	public String getProfileIdentifier() {
		return profileIdentifier;
	}
	/***************************************
	 * Returns true if the address book or any single entry has changed.
	 * 
	 * @return true		if the address book or a single address has changed
	 **************************************/
	public boolean isAddressBookModified() {
		// Entry edits do not set this flag, so each entry is checked as well.
		if (addressBookModified) {
			return true;
		}
		AddressBookEntry current = null;
		//need to check each of the individual address book entries
		for (Iterator it = iterator(); it.hasNext();) {
			current = (AddressBookEntry) it.next();
			if (current.isAddressBookEntryModified())
				return true;
		}
		return false;
	}

	/***************************************
	 * Returns a collection iterator
	 * @return An iterator for the
	 * collection of AddressBookEntries.
	 **************************************/
	public Iterator iterator() {
		return theEntries.iterator();
	}

	/***************************************
	 * Removes all entries from the address book.
	 **************************************/
	public void removeAll() {
		theEntries.clear();
		setAddressBookModified(true);
	}

	/***************************************
	 * Removes an entry from the address book.
	 * @param entry The AddressBookEntry to remove
	 * @return true if the entry was removed else false
	 **************************************/
	public boolean removeEntry(AddressBookEntry entry) {
		if (null == entry) {
			return false;
		}
		// The book is marked as modified even when the entry was not in it.
		setAddressBookModified(true);
		return theEntries.remove(entry);
	}

	/***************************************
	 * Removes an entry from the
	 * collection (address book).
	 * 
	 * @param	entryToRemove
	 * @return status			success or failure
	 **************************************/
	public boolean removeEntry(String entryToRemove) {
		
		if (null == entryToRemove) {
			return false;		//invalid
		}
		Iterator it = iterator();
		AddressBookEntry current = null;
		//look for the desired entry
		while (it.hasNext()) {
			current = (AddressBookEntry) it.next();
			if (current.getLabel().equals(entryToRemove)) {
				// Matching is by label, unlike the other removeEntry, which uses set equality.
				// Returning right after the remove means the iterator is never advanced once the
				// set has changed.
				boolean removed = theEntries.remove(current);
				if (removed) {
					//entry was removed, let's mark the address book
					//as changed
					setAddressBookModified(true);
				}
				return removed;		//got it!
			}
		}
		return false;		//didn't find it
	}

	/**
	 * Marks the address book and all entries as unchanged
	 */
	public void resetChangedFlags() {
		//first mark the address book
		addressBookModified = false;
		//mark all of the entries
		AddressBookEntry current = null;
		// Each entry's flag is cleared too, since isAddressBookModified also reports entry
		// changes.
		for (Iterator it = this.iterator(); it.hasNext();) {
			current = (AddressBookEntry) it.next();
			current.setAddressBookEntryModified(false);
		}
	}

	/**
	 * Sets the state of the address book modified flag.
	 * @param bAddressBookModified	new modified state
	 */
	public void setAddressBookModified(boolean bAddressBookModified) {
		addressBookModified = bAddressBookModified;
	}
	
	/**
	 * Sets the last update date; null means now.
	 * @param date
	 */
	public void setLastUpdateDate(Date date) {
		if (date == null) {
			lastUpdateDate = new Date();
		} else {
			lastUpdateDate = date;
		}
	}	
	/***************************************
	 * Sets the default identity associated with the current profile.
	 * @param primaryIdentity new profile identity
	 **************************************/
	public void setProfileIdentifier(String primaryIdentity) {
		profileIdentifier = primaryIdentity;
	}

	/**
	 * SimpleDateFormat is not thread-safe; it is only used inside the lock in toXML.
	 */
	private static final SimpleDateFormat DATE_TIME_FORMATTER =
		new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

	/**
	 * Constant value for this serializable class.
	 */
	static final long serialVersionUID = -2607379771056328452L;
	
	/**
	 * The arguments are the schema location, the profile identifier and the timestamp; a null
	 * argument is written as the text null.
	 */
	private static final MessageFormat ADDRESSBOOK_HEADER_FORMATTER =
			new MessageFormat(
			"<addressBook xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"" +
			" xsi:noNamespaceSchemaLocation=\"{0}\"" +
			" profileIdentifier=\"{1}\"" +
			" timestamp=\"{2}\">\n");

	
	/***************************************
	 * Generates an XML string representing
	 * the address book.
	 * @return XML string
	 **************************************/
	public String toXML() {
			
		String addressBookHeader;
		// One lock guards both shared formatters.
		synchronized (ADDRESSBOOK_HEADER_FORMATTER) {
			addressBookHeader = ADDRESSBOOK_HEADER_FORMATTER.format(
				new Object[] {
						IDSEnvironment.getInstance().getAddressBookSchemaLocation(),
						getProfileIdentifier(),
						DATE_TIME_FORMATTER.format(getLastUpdateDate())});
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append(addressBookHeader);
		Iterator it = this.iterator();
		AddressBookEntry current = null;
		while (it.hasNext()) {
			current = (AddressBookEntry) it.next();
			// Each entry appends its own XML to the shared buffer, in HashSet order, which carries
			// no meaning.
			current.toXML(sb);
		}
		sb.append("</addressBook>");
		return sb.toString();
	}
	
	/**
	 * This method throws an exception if the address book has
	 * incorrect fields. 
	 * @throws ValidationException 
	 */
	public void validate() throws ValidationException {
		RulesValidator validator = new RulesValidator();
		
		//need to check each of the individual address book entries
		AddressBookEntry current = null;
		// An entry that fails validation throws at once, so the profile identifier is checked only
		// when every entry passes.
		for (Iterator it = iterator(); it.hasNext();) {
			current = (AddressBookEntry) it.next();
			current.validate();
		}
			
		// field type 1, exactly 32 characters
		validator.validate("profileIdentifier", profileIdentifier,
				1,
				32,
				32);
		
		// throw a ValidationException if problems were found
		if (validator.getErrorList().size() > 0) {
			// The errors are copied into a new exception so the caller gets the whole list at
			// once.
			ValidationException e = new ValidationException();
			e.getErrorList().appendErrors(validator.getErrorList());
			throw e;
		}
	}	
}

/*
 * Checks the database address-book persister against a freshly created Derby database. A book is
 * stored for a persisted profile, read back as XML through the factory and parsed again, then
 * replaced by persisting its XML form. The second test shows that persisting a book whose owner
 * profile does not exist is refused with a WIException, while looking one up for that id yields an
 * empty book.
 */
package com.ibm.account.idservices.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.ibm.account.idservices.IdsDatabase;
import com.ibm.account.idservices.common.address.AddressBook;
import com.ibm.account.idservices.common.address.AddressBookEntry;
import com.ibm.account.idservices.common.profile.Profile;
import com.ibm.account.idservices.profile.DatabaseProfilePersister;
import com.ibm.account.idservices.profile.ProfileFactory;
import com.ibm.account.idservices.validation.WIException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Address books stored in and read back from the database for stored profiles.
 */
public class AddressBookStoreTest {

	private static final AddressBookFactory FACTORY = AddressBookFactory.getInstance();

	@BeforeClass
	public static void createDatabase() throws Exception {
		// Runs once before both tests, so they share one database; the refusal test relies on no
		// stored profile carrying its fixed id.
		IdsDatabase.create();
	}

	@Test
	public void storesAndReadsBackABookOfAStoredProfile() throws Exception {
		Profile owner = ProfileFactory.getInstance().createNewProfile("U");
		// The profile is stored first because the refusal test shows a book is only accepted for a
		// profile the database knows.
		new DatabaseProfilePersister().persist(owner);
		String id = owner.getProfileIdentifier();

		AddressBook book = FACTORY.createNewAddressBook(id);
		AddressBookEntry entry = new AddressBookEntry("office");
		entry.setFirstName("Grace");
		entry.setLastName("Hopper");
		entry.setEmailAddress("grace@example.com");
		entry.getAddress().setCity("Arlington");
		book.addEntry(entry);
		new DatabaseAddressBookPersister().persist(book);

		String xml = FACTORY.lookupAddressBookFromProfileId(id);
		// The read-back XML must equal the in-memory book's XML exactly, so any change in field
		// order or escaping on either side fails here.
		assertEquals(book.toXML(), xml);
		assertEquals("Arlington", FACTORY.createAddressBookFromXML(xml).getEntry("office").getAddress().getCity());

		// a stored book is replaced, given as XML
		book.removeEntry("office");
		book.addEntry(new AddressBookEntry("home"));
		// The XML overload replaces the stored book instead of adding to it, which is why the
		// removed entry is gone afterwards.
		new DatabaseAddressBookPersister().persist(book.toXML());
		AddressBook replaced = FACTORY.createAddressBookFromXML(FACTORY.lookupAddressBookFromProfileId(id));
		assertNull(replaced.getEntry("office"));
		assertNotNull(replaced.getEntry("home"));
	}

	@Test
	public void refusesBookOfUnknownProfile() throws Exception {
		// A 32-character id that no persisted profile has.
		String unknown = "0123456789abcdef0123456789abcdef";
		try {
			new DatabaseAddressBookPersister().persist(FACTORY.createNewAddressBook(unknown));
			fail("stored a book for an unknown profile");
		} catch (WIException expected) {
			assertEquals("WIDB12006", expected.messageId);
		}
		// reading gives an empty book
		assertEquals(0, FACTORY.createAddressBookFromXML(FACTORY.lookupAddressBookFromProfileId(unknown)).getCount());
	}
}

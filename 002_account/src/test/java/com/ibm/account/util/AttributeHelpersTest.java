/*
 * Tests the attribute model and its helper classes. entry and withList build compound attributes
 * and attribute sets that hold one named list. The tests send sets and lists through SOAP and
 * back, manage address book, suppression and multi-valued list entries, and reorder language
 * locale preferences. They also move ids between a Principal and an attribute set, check that
 * wrong shapes are refused with a given message id, and run two demo mains with their output
 * captured.
 */
package com.ibm.account.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.ibm.account.Attribute;
import com.ibm.account.AttributeList;
import com.ibm.account.AttributeSet;
import com.ibm.account.CompoundAttribute;
import com.ibm.account.CompoundListAttribute;
import com.ibm.account.Principal;
import com.ibm.account.SimpleAttribute;
import com.ibm.account.WIException;

/** The attribute model and the util.*AttributeHelper classes. */
public class AttributeHelpersTest {

	/**
	 * kv holds name/value pairs in turn, so its length must be even or kv[i + 1] throws; each pair
	 * becomes a SimpleAttribute in the compound's set.
	 */
	static CompoundAttribute entry(String name, String[] kv) {
		CompoundAttribute entry = new CompoundAttribute(name);
		for (int i = 0; i < kv.length; i += 2) {
			((AttributeSet) entry.getValue()).add(new SimpleAttribute(kv[i], kv[i + 1]));
		}
		return entry;
	}

	/**
	 * Returns a set that holds only an empty list attribute of the given name, which is the shape
	 * the helper constructors accept.
	 */
	static AttributeSet withList(String listName) {
		AttributeSet attrs = new AttributeSet();
		attrs.add(new CompoundListAttribute(listName));
		return attrs;
	}

	private static String order(LangLocalePrefAttributeHelper h, String locale) throws WIException {
		// Returns, as text, the LOCALEPREFERENCEORDER value of the entry for the given locale.
		return (String) ((AttributeSet) h.get(locale).getValue()).get("LOCALEPREFERENCEORDER").getValue();
	}

	@Test
	public void attributeSetGoesToSOAPAndBack() throws Exception {
		AttributeSet attrs = withList("ADDRESSBOOK");
		attrs.add(new SimpleAttribute("FIRSTNAME", "Ada"));
		attrs.add(entry("METRICS", new String[] { "VISITCOUNT", "3" }));
		((AttributeList) attrs.get("ADDRESSBOOK").getValue()).add(entry("ADDRESSBOOKENTRY", new String[] { "CITY", "Paris" }));
		AttributeSet back = new AttributeSet(attrs.toSOAPElement("attributeSet"));
		// Three top-level attributes come back and the string forms match, so the nested list and
		// compound survive SOAP; the list alone also round-trips and compares equal.
		assertEquals(3, back.size());
		assertEquals(attrs.toString(), back.toString());
		AttributeList list = (AttributeList) attrs.get("ADDRESSBOOK").getValue();
		assertEquals(list, new AttributeList(list.toSOAPElement("attributeList")));
	}

	@Test
	public void addressBookSuppressionAndMultiValuedLists() throws Exception {
		AttributeSet attrs = withList("ADDRESSBOOK");
		AddressBookAttributeHelper book = new AddressBookAttributeHelper(attrs);
		CompoundAttribute home = entry("ADDRESSBOOKENTRY", new String[] { "ADDRESSLABEL", "HOME", "PRIMARYADDRESSFLAG", "Y" });
		book.add(home);
		book.add(entry("ADDRESSBOOKENTRY", new String[] { "ADDRESSLABEL", "WORK", "PRIMARYADDRESSFLAG", "N" }));
		// The entry with PRIMARYADDRESSFLAG Y is the primary. get matches labels regardless of
		// case and trailing space ("home " finds HOME), and removing that entry leaves no primary.
		assertSame(home, book.getPrimaryAddress());
		assertSame(home, book.get("home "));
		assertTrue(book.remove("HOME"));
		assertNull(book.getPrimaryAddress());

		attrs.add(new CompoundListAttribute("SUPPRESSIONLIST"));
		SuppressionAttributeHelper supp = new SuppressionAttributeHelper(attrs);
		supp.add(entry("SUPPRESSION", new String[] { "SUPPRESSIONMEDIUM", "EMAIL", "SUPPRESSIONTYPE", "ALL" }));
		// Suppressions are found by medium regardless of case; a second remove returns false
		// because the entry is already gone.
		assertTrue(supp.get("email") != null);
		assertTrue(supp.remove("EMAIL"));
		assertFalse(supp.remove("EMAIL"));

		AttributeList list = (AttributeList) attrs.get("ADDRESSBOOK").getValue();
		MultiValuedListAttributeHelper multi = new MultiValuedListAttributeHelper(true, true);
		// getEntry requires every listed key to match its value; with both flags true, "work"/"n"
		// matches WORK/N, while HOME finds nothing because it was removed above.
		assertEquals("WORK", ((AttributeSet) multi.getEntry(list, new String[] { "ADDRESSLABEL", "PRIMARYADDRESSFLAG" },
				new String[] { "work", "n" }).getValue()).get("ADDRESSLABEL").getValue());
		assertNull(multi.getEntry(list, new String[] { "ADDRESSLABEL" }, new String[] { "HOME" }));
	}

	@Test
	public void languageLocalePreferencesAreReordered() throws Exception {
		LangLocalePrefAttributeHelper prefs = new LangLocalePrefAttributeHelper(withList("LANGUAGELOCALEPREFERENCELIST"));
		assertTrue(prefs.add(entry("LANGUAGELOCALEPREFERENCE", new String[] { "LOCALE", "en-US", "LOCALEPREFERENCEORDER", "1" })));
		// Adding fr-CA at order 1 pushes en-US down to order 2.
		assertTrue(prefs.add(entry("LANGUAGELOCALEPREFERENCE", new String[] { "LOCALE", "fr-CA", "LOCALEPREFERENCEORDER", "1" })));
		assertEquals("1", order(prefs, "fr-CA"));
		assertEquals("2", order(prefs, "en-US"));
		// moving an entry down the order is refused; moving it up is done
		assertFalse(prefs.add(entry("LANGUAGELOCALEPREFERENCE", new String[] { "LOCALE", "fr-CA", "LOCALEPREFERENCEORDER", "2" })));
		assertTrue(prefs.add(entry("LANGUAGELOCALEPREFERENCE", new String[] { "LOCALE", "en-US", "LOCALEPREFERENCEORDER", "1" })));
		assertEquals("2", order(prefs, "fr-CA"));
		// After remove(1) the remaining entries are renumbered, so fr-CA is at order 1 again.
		assertTrue(prefs.remove(1));
		assertEquals("1", order(prefs, "fr-CA"));
	}

	@Test
	public void principalIdsMoveBetweenPrincipalAndAttributeSet() {
		AttributeSet attrs = new AttributeSet();
		attrs.add(new SimpleAttribute("PROFILEID", "P1"));
		attrs.add(new SimpleAttribute("ALIASID", "a  b"));
		Principal p = new Principal();
		// updatePrincipal copies PROFILEID and ALIASID, and the double space in the alias
		// collapses to one.
		PrincipalAttributeSetHelper.updatePrincipal(attrs, p);
		assertEquals("P1", p.getProfileId());
		assertEquals("a b", p.getAliasId());
		p.setIRUserId(" ir1 ");
		// updateAttributeSet writes the IR user id trimmed, under the attribute checked on the
		// next line.
		PrincipalAttributeSetHelper.updateAttributeSet(p, attrs);
		assertEquals("ir1", attrs.get("IBMREGISTRATIONID").getValue());
	}

	@Test
	public void wrongShapesAreRefused() throws Exception {
		// A missing list, an entry without required fields, a simple attribute in place of a
		// compound one, and key and value arrays of unequal length each give the listed id.
		assertRefused("WIGN00007", new Refusal() { public void run() throws Exception {
			new AddressBookAttributeHelper(new AttributeSet()); } });
		assertRefused("WIGN00007", new Refusal() { public void run() throws Exception {
			new AddressBookAttributeHelper(withList("ADDRESSBOOK")).add(entry("ADDRESSBOOKENTRY", new String[0])); } });
		assertRefused("WICL16008", new Refusal() { public void run() throws Exception {
			new SuppressionAttributeHelper(withList("SUPPRESSIONLIST")).add(new SimpleAttribute("SUPPRESSION", "x")); } });
		assertRefused("WIGN00002", new Refusal() { public void run() throws Exception {
			new MultiValuedListAttributeHelper(true, true).getEntry(new AttributeList(), new String[] { "A" }, new String[0]); } });
	}

	@Test
	public void demosRun() {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Both mains print to System.out, so their output is buffered here and the stream is
		// restored in finally.
		System.setOut(new PrintStream(buf, true));
		try {
			LangLocalePrefAttributeHelper.main(new String[0]);
			PrincipalAttributeSetHelper.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String printed = buf.toString();
		assertTrue(printed, printed.contains("entryAttr = "));
		assertTrue(printed, printed.contains(" Principal = this is an attr set profile id"));
	}

	interface Refusal {
		void run() throws Exception;
	}

	/**
	 * Passes only if run throws a WIException with the given id; any other exception propagates
	 * and fails the test, and if nothing is thrown, fail is reached.
	 */
	static void assertRefused(String messageId, Refusal r) throws Exception {
		try {
			r.run();
			fail("accepted, expected " + messageId);
		} catch (WIException expected) {
			assertEquals(messageId, expected.messageId);
		}
	}
}

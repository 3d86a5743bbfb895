/*
 * Tests pick lists read through PickListClientFactory from a sample STATE_ABBREV resource, a
 * taxonomy document and a document with a wrong trailer. The sample is queried, filtered by locale
 * and rendered as an HTML select. It is then converted to XML, to SOAP and through Java
 * serialization, and each form is read back. Every copy is compared by a map from name/language to
 * parent name.
 */
package com.ibm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.soap.SOAPElement;

import org.junit.Test;
import org.xml.sax.InputSource;

/** Pick lists parsed from XML and rendered as XML, HTML and SOAP. */
public class PickListTest {

	public static PickList sample() throws WIException {
		InputStream in = PickListTest.class.getResourceAsStream("/sample/STATE_ABBREV.xml");
		// Parses the classpath sample with the factory for type STATE_ABBREV; the test below
		// expects six entries in it.
		return new PickListClientFactory("STATE_ABBREV").createPickListFromXML(new InputSource(in));
	}

	/**
	 * Keys join name and language, so two entries with the same name and language would collapse
	 * into one key; an entry without a parent maps to null, the same as an absent key.
	 */
	private static Map parents(PickList pl) {
		Map m = new HashMap();
		for (Iterator it = pl.iterator(); it.hasNext();) {
			PickListEntry e = (PickListEntry) it.next();
			m.put(e.getName() + "/" + e.getLanguage(), e.getParentName());
		}
		return m;
	}

	@Test
	public void picklistFileRendersAndRoundTrips() throws Exception {
		PickList pl = sample();
		assertEquals("STATE_ABBREV", pl.getType());
		assertEquals(6, pl.size());
		assertTrue(pl.exists("QC", "fr-FR"));
		// The one-argument exists reports that no NY entry is present.
		assertFalse(pl.exists("NY"));
		Map parents = parents(pl);
		assertEquals("CA", parents.get("QC/fr-FR"));
		assertNull("entry without parent", parents.get("ZZ/en-US"));
		// Filtering with a map whose only key is fr-FR keeps three of the six entries.
		assertEquals(3, pl.filterByLocales(Collections.singletonMap("fr-FR", "")).size());

		// The list is rendered for fr-FR with QC selected, and the text Outside Canada must not
		// appear in it.
		String html = pl.toPopupMenu("state", "fr-FR", "QC");
		assertTrue(html, html.startsWith("<select name=\"state\" id=\"state\">"));
		assertTrue(html, html.contains("<option value=\"QC\" selected>Qu"));
		assertFalse(html, html.contains("Outside Canada"));

		// XML and SOAP forms read back to the same entries
		PickList fromXml = new PickListClientFactory("STATE_ABBREV").createPickListFromXML(pl.toXML());
		assertEquals(parents, parents(fromXml));
		SOAPElement soap = pl.toSOAPElement();
		PickList fromSoap = new PickList(soap);
		assertEquals("STATE_ABBREV", fromSoap.getType());
		assertEquals(parents, parents(fromSoap));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(pl);
		// After Java serialization the copy must still hold the same entries and find QC in fr-FR.
		PickList copy = (PickList) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(parents, parents(copy));
		assertTrue(copy.exists("QC", "fr-FR"));
	}

	@Test
	public void eurekaTaxonomyIsRead() throws Exception {
		// A taxonomy with ISO_LANGUAGE de gives entries whose language reads de-DE, and each
		// CAT_ID becomes an entry name.
		PickList pl = new PickListClientFactory("CCP_CONTACT_INTERESTS").createPickListFromXML(
				"<taxonomy ISO_LANGUAGE=\"de\"><hierarchy><c CAT_ID=\"SW\" IBM_TITLE=\"Software\"/>"
				+ "<c CAT_ID=\"HW\" IBM_TITLE=\"Hardware\"/></hierarchy></taxonomy>");
		assertEquals("CCP_CONTACT_INTERESTS", pl.getType());
		assertEquals(2, pl.size());
		assertTrue(pl.exists("SW", "de-DE"));
	}

	@Test
	public void wrongRecordCountIsRefused() throws Exception {
		try {
			// The trailer claims 2 records but only one entry is present, so parsing fails with
			// WIPL06009.
			new PickListClientFactory("STATE_ABBREV").createPickListFromXML("<picklist type=\"STATE_ABBREV\">"
					+ "<entry name=\"ON\"><description language=\"en-US\">Ontario</description></entry>"
					+ "<trailer><recordcount>2</recordcount></trailer></picklist>");
			fail("wrong record count accepted");
		} catch (WIException expected) {
			assertEquals("WIPL06009", expected.messageId);
		}
	}
}

/*
 * Checks the shipped message catalog: parameter substitution, numeric return codes, the text built
 * from an exception's id and arguments, and what an unknown id gives.
 */
package com.ibm.account;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The shipped message catalog gives texts with parameters and return codes. */
public class MessageCatalogTest {

	@Test
	public void textAndReturnCodeOfAnException() {
		MessageCatalog catalog = WIMessageConfig.getInstance().getMessageCatalog();
		assertEquals("Unrecognized payload X.", catalog.getMessage("WICL16005", new Object[] { "X" }).message);
		assertEquals(16005, Integer.parseInt(catalog.getReturnCode("WICL16005")));
		WIException wie = new WIException("test", "WIGN00007", new Object[] { "LOCALE" });
		assertEquals("Missing required field LOCALE.", catalog.getMessage(wie));
	}

	@Test
	public void unknownIdIsReported() {
		MessageCatalog catalog = WIMessageConfig.getInstance().getMessageCatalog();
		// An unknown id gives a not-found text with the argument appended in braces, and its
		// return code is the id itself rather than a number.
		assertEquals("Message Id (WIXX99999) not found.{a}", catalog.getMessage("WIXX99999", new Object[] { "a" }).message);
		assertEquals("WIXX99999", catalog.getReturnCode("WIXX99999"));
	}
}

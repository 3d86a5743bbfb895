/*
 * Checks the message catalog and the Status wrapper. Texts are formatted with positional
 * parameters and looked up per locale, falling back to the US text; an unknown id gives a
 * placeholder text. Return codes come from message ids, and Status takes its message and return
 * code from the exception it is given.
 */
package com.ibm.account.idservices.validation;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.Test;

/** The 001 message catalog (wimessage.properties) and Status. */
public class MessageCatalogTest
{
  MessageCatalog catalog = WIMessageConfig.getInstance().getMessageCatalog();

  @Test
  public void textsWithParametersLocalesAndReturnCodes()
  {
    Object[] params = { "firstName", "J", "2" };
    // The three parameters fill the field name, value and minimum length, giving "firstName", "J"
    // and "2" in the text.
    MessageCatalog.Message en = catalog.getMessage("WIFV21004", params);
    assertEquals("Invalid field size for field firstName with value J - minimum length is 2.", en.message);
    assertEquals(Locale.US, en.locale);
    MessageCatalog.Message fr = catalog.getMessage("WIFV21004", params, Locale.FRANCE);
    assertEquals("Taille incorrecte pour le champ firstName : J - la longueur minimale est 2.", fr.message);
    assertEquals(Locale.FRANCE, fr.locale);
    // no French text: the base one
    MessageCatalog.Message fallback = catalog.getMessage("WIGN00014", new Object[] { "String" }, Locale.FRANCE);
    assertEquals("Invalid return type - String expected.", fallback.message);
    assertEquals(Locale.US, fallback.locale);
    // An unknown id produces a "not found" text with the raw placeholder left unfilled.
    assertEquals("Message Id (WIXX00000) not found.{a}", catalog.getMessage("WIXX00000", new Object[] { "a" }).message);
    // As these examples show, a known id yields its numeric tail, 16005, while an unknown id is
    // returned unchanged.
    assertEquals("16005", catalog.getReturnCode("WICL16005"));
    assertEquals("WIXX00000", catalog.getReturnCode("WIXX00000"));
  }

  @Test
  public void everyMessageIdOfKExceptionHasATextAndANumericReturnCode() throws Exception
  {
    int ids = 0;
    for (java.lang.reflect.Field field : KException.class.getFields())
    {
      // The fields are static constants, so get is called with null.
      Object id = field.get(null);
      if (id instanceof String && ((String)id).startsWith("WI"))
      {
        ids++;
        // Null parameters are accepted, and no id may fall back to the "Message Id (" placeholder.
        assertFalse((String)id, catalog.getMessage((String)id, null).message.startsWith("Message Id ("));
        // Throws NumberFormatException, failing the test, if a return code is not numeric.
        Integer.parseInt(catalog.getReturnCode((String)id));
      }
    }
    // Exactly 225 WI-prefixed constants are expected, so adding or removing one in KException
    // requires updating this count.
    assertEquals(225, ids);
  }

  @Test
  public void statusTakesMessageOfItsException()
  {
    Status status = new Status();
    status.setException(new WIException("test", "WIGN00001", new Object[] { "profileId" }));
    assertEquals(Status.FAILURE, status.getStatus());
    assertEquals("Parameter profileId may not be null.", status.getMessage().message);
    // Status uses the exception's return code, "00001" for WIGN00001, and setSuccessFul resets it
    // to "0".
    assertEquals("00001", status.getReturnCode());
    status.setSuccessFul();
    assertEquals("0", status.getReturnCode());
    status = new Status();
    status.setException(new IllegalStateException("boom"));
    // An exception that is not a WIException gives its toString as the message.
    assertEquals("java.lang.IllegalStateException: boom", status.getMessage().message);
  }
}

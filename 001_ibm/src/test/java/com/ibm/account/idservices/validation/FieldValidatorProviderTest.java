/*
 * Looks up named validators from FieldValidatorProvider and runs each on a Context holding one
 * field name and value. check returns null when validation passes, or otherwise the
 * ValidationException's message id after confirming the context's error description carries the
 * same id.
 */
package com.ibm.account.idservices.validation;

import static org.junit.Assert.*;

import org.junit.Test;

/** The named validators of field-validators.xml, through MarshallFactory and Castor. */
public class FieldValidatorProviderTest
{
  static String check(String validator, String value)
  {
    Context ctx = new Context();
    ctx.setStringFieldName(validator);
    ctx.setStringFieldValue(value);
    try
    {
      FieldValidatorProvider.getInstance().getValidator(validator).validate(ctx);
      return null;
    }
    catch (ValidationException e)
    {
      // Validation reports the failure both ways, in the thrown exception and in the context's
      // error description.
      assertEquals(e.messageId, ctx.getErrDesc().getMessageID());
      return e.messageId;
    }
  }

  @Test
  public void namedValidatorsAcceptGoodValuesAndRejectBadOnes() throws Exception
  {
    assertNull(check("email", "jane.doe-x@mail.example.com"));
    assertEquals("WIFV21013", check("email", "bad@@mail.example"));
    assertEquals("WIFV21013", check("email", "no-domain@example"));
    assertEquals("WIGN00001", check("email", null));
    assertNull(check("userId", "jdoe_01@example.com"));
    assertEquals("WIFV01141", check("userId", "ab"));
    assertEquals("WIFV01141", check("userId", "j doe"));
    // 32 characters, rejected with a different message than the format errors above.
    assertEquals("WICM02009", check("userId", "j123456789j123456789j123456789jd"));
    assertNull(check("aliasId", "jane.d"));
    // An empty alias passes while "jd" fails on length.
    assertNull(check("aliasId", ""));
    assertEquals("WIFV21004", check("aliasId", "jd"));
    assertEquals("WIFV21016", check("aliasId", "jane<d>"));
    // An unknown validator name gives null rather than an exception.
    assertNull(FieldValidatorProvider.getInstance().getValidator("unknown"));
    // Running main with no arguments only has to finish without throwing.
    FieldValidatorProvider.main(new String[0]);
  }
}

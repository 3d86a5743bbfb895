/*
 * Checks rule validation of profiles, address books and direct RulesValidator calls. goodProfile
 * builds a profile that the first test validates without error. The second test breaks one field
 * in each part of that profile and expects a ValidationException whose ErrorList maps each field
 * name to its message id. The third test calls RulesValidator itself, collecting errors as text
 * until one call asks to throw at once.
 */
package com.ibm.account.idservices.validation;

import static org.junit.Assert.*;

import com.ibm.account.idservices.common.address.AddressBook;
import com.ibm.account.idservices.common.address.AddressBookEntry;
import com.ibm.account.idservices.common.profile.Profile;
import com.ibm.account.idservices.profile.ProfileFactory;

import org.junit.Test;

/** Rule validation of the model through RulesValidator (shipped settings: validateProfile=none). */
public class RulesValidatorTest
{
  /**
   * Each call asks the factory for a new profile of type U with values that pass validation, so
   * edits made by one test do not reach another.
   */
  static Profile goodProfile()
  {
    Profile p = ProfileFactory.getInstance().createNewProfile("U");
    p.setFirstName("Jane");
    p.setLastName("Doe");
    p.setEmailAddress("jane.doe@mail.example");
    p.setImplicitPermission("Y");
    p.setContactCountryCode("US");
    p.getHomeAddress().setCity("Armonk");
    p.getOrganization().setOrganizationName("Example Corp");
    p.getEmailPermission().setSuppressionReason("NONE");
    return p;
  }

  @Test
  public void goodProfileAndAddressBookPass() throws Exception
  {
    goodProfile().validate();
    AddressBook book = new AddressBook("0123456789abcdef0123456789abcdef");
    AddressBookEntry entry = new AddressBookEntry("home");
    entry.setFirstName("Jane");
    entry.getAddress().setCity("Armonk");
    book.addEntry(entry);
    book.validate();
  }

  @Test
  public void badFieldsOfEveryPartGiveTheirMessageIds()
  {
    String tooLong = "x123456789x123456789x123456789x";  // 31, every max here is 30
    Profile p = goodProfile();
    p.setProfileIdentifier("");                     // required, 32 long
    p.setUserPersonalizationFlag("Q");              // Y/N flag
    p.setPagerPINCode("P\u00e9");                   // single byte characters only
    p.getHomeAddress().setCountry(tooLong);         // Address
    p.getOrganization().setOrganizationName(tooLong);
    p.getEmailPermission().setSuppressionReason(tooLong);
    try
    {
      p.validate();
      fail("profile with bad fields passed");
    }
    catch (ValidationException e)
    {
      // Errors are keyed by field name, so the address country, organization name and suppression
      // reason are each reported under their own name. The size of 6 shows that no other field
      // failed.
      ErrorList errors = e.getErrorList();
      assertEquals("WIFV21004", errors.getErrCode("profileIdentifier"));
      assertEquals("WIFV21001", errors.getErrCode("userPersonalizationFlag"));
      assertEquals("WIFV21008", errors.getErrCode("pagerPINCode"));
      assertEquals("WIFV21005", errors.getErrCode("country"));
      assertEquals("WIFV21005", errors.getErrCode("organizationName"));
      assertEquals("WIFV21005", errors.getErrCode("suppressionReason"));
      assertEquals(6, errors.size());
      ErrorDescription country = errors.getErrDesc("country");
      // The text carries the field name, the rejected value and the limit; the return code here
      // equals the digits of the message id, 21005 from WIFV21005.
      assertEquals("Invalid field size for field country with value " + tooLong + " - maximum length is 30.",
                   country.getMessage().message);
      assertEquals("21005", country.getReturnCode());
    }
    AddressBook book = new AddressBook("0123456789abcdef0123456789abcdef");
    AddressBookEntry entry = new AddressBookEntry("work");
    // 31 characters plus 5 make a 36-character first name, over the limit of 30, so validating the
    // book reports it under firstName.
    entry.setFirstName(tooLong + "xxxxx");
    book.addEntry(entry);
    try
    {
      book.validate();
      fail("address book with a bad entry passed");
    }
    catch (ValidationException e)
    {
      assertEquals("WIFV21005", e.getErrorList().getErrCode("firstName"));
    }
  }

  @Test
  public void errorMessagesListFieldsWithTheirIds() throws Exception
  {
    RulesValidator validator = new RulesValidator();
    // With three arguments a failing value is recorded instead of thrown, so getErrorMessages
    // lists it as field:id; a single entry has no trailing newline.
    validator.validate("flag", "maybe", 3);
    assertEquals("flag:WIFV21001", validator.getErrorMessages());
    // Each of these overloads records one error: an empty required value gives WIFV21004 in both
    // forms, and "ABC" in the six-argument call gives WIFV21006.
    validator.validate("name", "", 1, 10, 1);
    validator.validate("code", "ABC", 1, 10, 0, true);
    validator.validate("list", "", 4, 5, 30, 1);
    String messages = validator.getErrorMessages();
    // Once several errors are held, each entry ends with a newline, so the checks use contains
    // rather than an exact match.
    assertTrue(messages, messages.contains("flag:WIFV21001\n"));
    assertTrue(messages, messages.contains("name:WIFV21004\n"));
    assertTrue(messages, messages.contains("code:WIFV21006\n"));
    assertTrue(messages, messages.contains("list:WIFV21004\n"));
    try
    {
      // With the last argument true the failure is thrown at once, and the exception carries a
      // single ErrorDescription instead of a list.
      validator.validate("flag", "maybe", 3, -1, -1, false, true);
      fail("no exception thrown at once");
    }
    catch (ValidationException e)
    {
      assertEquals("WIFV21001", e.getErrDesc().getMessageID());
    }
  }
}

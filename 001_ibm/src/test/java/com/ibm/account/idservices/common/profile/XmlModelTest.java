/*
 * Round-trips the client XML model. A profile filled in across its sub-objects, an address book
 * and a pick list are each written with toXML, parsed back by the client factories and written
 * again, and the two XML strings must match exactly. The profile and its locale also go through
 * the SOAP marshalling factory, and a malformed visit count checks the parse error path.
 */
package com.ibm.account.idservices.common.profile;

import static org.junit.Assert.*;

import com.ibm.account.idservices.common.address.AddressBook;
import com.ibm.account.idservices.common.address.AddressBookClientFactory;
import com.ibm.account.idservices.common.address.AddressBookEntry;
import com.ibm.account.idservices.common.picklist.PickList;
import com.ibm.account.idservices.common.picklist.PickListClientFactory;
import com.ibm.account.idservices.common.picklist.PickListEntry;
import com.ibm.account.idservices.profile.ProfileFactory;
import com.ibm.account.idservices.profile.ProfileParseException;
import com.ibm.account.idservices.soap.serializer.MarshallingFactory;
import com.ibm.account.idservices.validation.WIException;

import java.util.Iterator;

import org.junit.Test;

/** The XML model reads back what it writes (profile, address book, pick list). */
public class XmlModelTest
{
  @Test
  public void profileRoundTrip() throws Exception
  {
    Profile p = ProfileFactory.getInstance().createNewProfile("U");
    p.getPrincipal().setSessionID("S1");
    p.getPrincipal().setIRUserID("jdoe@mail.example");
    p.getPrincipal().setIBMUniqueID("U1");
    // The ampersand and angle brackets show these characters are escaped on write and restored on
    // read.
    p.setFirstName("Jane & <Co>");
    p.setEmailAddress("jane.doe@mail.example");
    p.setImplicitPermission("Y");
    p.setPreferredLanguageLocale("fr_FR");
    p.setRegistrationLocale("en_US");
    p.getHomeAddress().setCity("Armonk");
    p.getOrganization().setOrganizationName("Example Corp");
    p.getContactInterests().addInterest(ApplicationGroup.WEB, "SOFTWARE");
    p.getContentPreferences().addContentPreference(ApplicationGroup.ESUPPORT, "NEWS");
    p.getCustomFields().addField("shop", "color", "blue");
    p.getProfileMetrics().setLastUpdateApplication("test");
    p.getProfileMetrics().setVisitCount(3);

    String xml = p.toXML();
    Profile back = ProfileClientFactory.getClientInstance().createProfileFromXML(xml);
    // Comparing whole XML strings catches any field the parser drops or reorders, not only the
    // fields checked below.
    assertEquals(xml, back.toXML());
    assertEquals(p.getProfileIdentifier(), back.getPrincipal().getProfileID());
    assertEquals("S1", back.getPrincipal().getSessionID());
    assertEquals("Jane & <Co>", back.getFirstName());
    assertEquals("fr_FR", back.getLocale().getPreferredLanguageLocale());
    assertEquals(3, back.getProfileMetrics().getVisitCount());
    // The status is never set here; it comes from the "U" given to createNewProfile.
    assertEquals("U", back.getProfileMetrics().getStatus());
    assertEquals("blue", back.getCustomFields().getField("shop", "color").getValue());
    // A freshly parsed profile reports no base-profile change, so parsing itself does not mark
    // fields as modified.
    assertFalse(back.isBaseProfileModified());
    // the same through the SOAP marshallers (NativeMarshaller.xml, CastorMarshaller.xml)
    MarshallingFactory marshalling = MarshallingFactory.getInstance();
    assertEquals(xml, ((Profile)marshalling.doUnmarshall(marshalling.doMarshall(p))).toXML());
    // Marshals the locale sub-object on its own, so it needs its own mapping in the marshallers.
    ProfileLocale locale = (ProfileLocale)marshalling.doUnmarshall(marshalling.doMarshall(p.getLocale()));
    assertEquals("en_US", locale.getRegistrationLocale());
  }

  @Test
  public void badProfileXmlGivesTheParseError()
  {
    Profile p = ProfileFactory.getInstance().createNewProfile("U");
    // Relies on a new profile writing visitCount="0"; if that attribute were written differently,
    // nothing would be replaced and the test would reach fail.
    String xml = p.toXML().replace("visitCount=\"0\"", "visitCount=\"many\"");
    try
    {
      ProfileClientFactory.getClientInstance().createProfileFromXML(xml);
      fail("bad visit count accepted");
    }
    catch (WIException e)
    {
      assertEquals("WIPR04003", e.messageId);
      // The WIException wraps the parser's own exception, whose error code names the kind of field
      // problem.
      assertTrue(e.origException instanceof ProfileParseException);
      assertEquals(ProfileParseException.ERROR_FIELD_FORMAT, ((ProfileParseException)e.origException).getError());
    }
  }

  @Test
  public void addressBookAndPickListRoundTrip() throws Exception
  {
    AddressBook book = new AddressBook("0123456789abcdef0123456789abcdef");
    AddressBookEntry entry = new AddressBookEntry("home");
    entry.setFirstName("Jane");
    entry.getAddress().setCity("Armonk");
    book.addEntry(entry);
    // An ampersand in an entry name checks escaping of keys; getEntry must still find the entry by
    // the unescaped name.
    book.addEntry(new AddressBookEntry("Mom & Dad"));
    String bookXml = book.toXML();
    AddressBook bookBack = AddressBookClientFactory.getClientInstance().createAddressBookFromXML(bookXml);
    assertEquals(bookXml, bookBack.toXML());
    assertEquals("Armonk", bookBack.getEntry("home").getAddress().getCity());
    assertNotNull(bookBack.getEntry("Mom & Dad"));

    PickList states = new PickList(PickList.STATE_LISTTYPE);
    states.add(new PickListEntry("NY", PickList.EN_US, "New York", "Y", "US"));
    // A null parent name must come back as null, not as an empty string, which the loop below
    // checks.
    states.add(new PickListEntry("ZZ", PickList.EN_US, "No country", "Y", null));
    String listXml = states.toXML();
    PickList listBack = new PickListClientFactory("unknown").createPickListFromXML(listXml);
    assertEquals(listXml, listBack.toXML());
    for (Iterator it = listBack.iterator(); it.hasNext(); )
    {
      PickListEntry e = (PickListEntry)it.next();
      // The entry name serves as the assertion message, so a failure shows which entry lost or
      // gained a parent; only NY has one.
      assertEquals(e.getName(), e.getName().equals("NY") ? "US" : null, e.getParentName());
    }
  }
}

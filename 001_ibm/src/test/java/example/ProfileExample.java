/*
 * Runs the profile model without servers. It validates a profile with two bad fields and prints
 * each error in a chosen locale, then corrects the fields and validates again. It writes the
 * profile as XML and parses it back, timing the parse as a transaction. Finally it builds and
 * checks a session cookie for the parsed profile id and prints the transaction statistics.
 */
package example;

import java.util.Iterator;
import java.util.Locale;

import javax.servlet.http.Cookie;

import com.ibm.account.idservices.common.profile.Profile;
import com.ibm.account.idservices.common.profile.ProfileClientFactory;
import com.ibm.account.idservices.idframework.Transaction;
import com.ibm.account.idservices.idframework.TransactionStatManager;
import com.ibm.account.idservices.idframework.TransactionType;
import com.ibm.account.idservices.profile.ProfileFactory;
import com.ibm.account.idservices.util.CookieHelper;
import com.ibm.account.idservices.validation.ErrorDescription;
import com.ibm.account.idservices.validation.ValidationException;

/** 001 without servers: a new profile is validated (message texts in the language given as argument, e.g. fr_FR),
* written as XML and read back, gets an IBMISS session cookie, and the parse is timed in the transaction statistics.
*/
public class ProfileExample
{
  public static void main(String[] args) throws Exception
  {
    // An argument must have the form ll_CC: characters 0-1 give the language and everything from
    // index 3 gives the country, so "fr_FR" gives fr and FR, and a shorter argument makes
    // substring throw. With no argument, en and US are used.
    Locale locale = new Locale(args.length > 0 ? args[0].substring(0, 2) : "en", args.length > 0 ? args[0].substring(3) : "US");
    Profile profile = ProfileFactory.getInstance().createNewProfile("U");
    profile.setFirstName("Jane");
    profile.setLastName("Doe");
    profile.setEmailAddress("jane.doe@mail.example");
    // These two values fail validation: a permission that is not a Y/N flag and a country longer
    // than 30 characters. The catch prints each error, and the run goes on.
    profile.setImplicitPermission("maybe");
    profile.getHomeAddress().setCountry("a country name longer than thirty");
    try
    {
      profile.validate();
    }
    catch (ValidationException e)
    {
      // Each description is printed with its field, message id, return code and its text in the
      // chosen locale.
      for (Iterator it = e.getErrorList().values().iterator(); it.hasNext(); )
      {
        ErrorDescription error = (ErrorDescription)it.next();
        System.out.println("invalid " + error.getFieldName() + " [" + error.getMessageID() + ", rc "
                           + error.getReturnCode() + "]: " + error.getMessage(locale));
      }
    }
    profile.setImplicitPermission("Y");
    profile.getHomeAddress().setCountry("US");
    // After the correction validate must pass; an exception here ends main.
    profile.validate();

    String xml = profile.toXML();
    System.out.println(xml);
    Transaction parse = new Transaction(TransactionType.PARSE_PROFILE_PS);
    // start and finish bracket only the XML parse, and the transaction goes into the shared
    // statistics that the last line prints as XML.
    parse.start();
    Profile back = ProfileClientFactory.getClientInstance().createProfileFromXML(xml);
    parse.finish();
    TransactionStatManager.getInstance().addTransaction(parse);
    System.out.println("read back " + back.getProfileIdentifier() + ": " + back.getFirstName() + " " + back.getLastName()
                       + " <" + back.getEmailAddress() + ">, home country " + back.getHomeAddress().getCountry());

    // The cookie uses the id of the profile parsed from XML, and it is checked with
    // CookieHelper.validate before its spec is printed.
    Cookie session = CookieHelper.createNewSessionCookie(back.getProfileIdentifier(), "visit1");
    CookieHelper.validate(session);
    System.out.println("valid " + CookieHelper.generateSpecFromCookie(session));
    System.out.println(TransactionStatManager.getInstance().toXML());
  }
}

package example;

import com.ibm.account.idservices.common.profile.Principal;
import com.ibm.account.idservices.common.profile.Profile;
import com.ibm.account.idservices.soap.client.ProfileManagerServiceProxy;
import com.ibm.account.idservices.soap.client.ServiceStatusReport;
import com.ibm.account.idservices.soap.client.irobjects.AuthPerson;

/** 001's identity-services client: saves and reads a profile, and authenticates a user, through
* ProfileManagerServiceProxy against the identity-services stand-in (started on the primary port of
* ProfileManagerServiceProxy.properties).
*/
public class ProfileSignOn
{
  public static void main(String[] args)
  {
    // The first argument is the application name and the second is its secret. Every request below
    // goes out under them.
    ProfileManagerServiceProxy proxy = new ProfileManagerServiceProxy("DEMOAPP", "demo-secret");

    // a new visitor: the service hands out a new profile id (and its IBMISP cookie)
    ServiceStatusReport report = proxy.readProfile("0");
    // For a read, the payload is a Profile.
    Profile profile = (Profile) report.getPayload();
    System.out.println("new profile " + profile.getProfileIdentifier() + " (status " + report.getStatusType() + ")");

    profile.setFirstName("Ann");
    profile.setLastName("Example");
    report = proxy.saveProfile(null, profile);
    System.out.println("saved: status " + report.getStatusType());

    Principal principal = new Principal();
    // The principal carries only the profile id that was just saved.
    principal.setProfileID(profile.getProfileIdentifier());
    report = proxy.readProfile(principal, "U");
    Profile read = (Profile) report.getPayload();
    System.out.println("read back: " + read.getFirstName() + " " + read.getLastName() + " (status " + report.getStatusType() + ")");

    // There are two attempts for the same user with different passwords, and the outcome of each
    // is printed.
    String[][] attempts = { { "jdoe@company.example", "Passw0rd1" }, { "jdoe@company.example", "guess" } };
    for (int i = 0; i < attempts.length; i++)
    {
      report = proxy.authenticateUser("", attempts[i][0], attempts[i][1], false);
      // For authenticateUser the payload is an AuthPerson.
      System.out.println("authenticate " + attempts[i][0] + " / " + attempts[i][1] + ": "
                         + ((AuthPerson) report.getPayload()).isAuthenticated());
    }
  }
}

package example;

import java.util.Properties;

import com.ibm.registration.connection.LDAPConnection;
import com.ibm.registration.service.Request;
import com.ibm.registration.service.Session;
import com.ibm.registration.service.UserDetails;

/** 001's LDAP lookup: finds users of the directory stand-in (started on the port of
* registration.properties) by user id and by unique id, and reads the user id of a DN.
*/
public class UserLookup
{
  public static void main(String[] args) throws Exception
  {
    Properties config = new Properties();
    // The connection uses the port written in registration.properties, so the directory must
    // listen there.
    config.load(UserLookup.class.getResourceAsStream("/registration.properties"));
    LDAPConnection connection = new LDAPConnection(config);
    UserDetails details = new UserDetails(config);
    // One session is shared by both lookups. The session keeps DNs it has already found.
    Session session = new Session();
    try
    {
      Request byUserId = new Request();
      byUserId.getUserInfo().userId = "alice@example.com";
      System.out.println("user id alice@example.com -> " + details.getUserDN(connection, session, byUserId).userDN);

      Request byUniqueId = new Request();
      Request.UserInfo info = byUniqueId.getUserInfo();
      // A plain 10-character unique id is accepted as it stands, as well as the encoded form.
      info.uniqueId = "270002EFGH";
      System.out.println("unique id 270002EFGH -> " + details.getUserDN(connection, session, byUniqueId).userDN);
      // This needs info.userDN to be set; without a DN it throws with IRNWNODN.
      details.validateUserId(connection, info);
      System.out.println("user id of that DN -> " + info.userId);
    }
    finally
    {
      // The connection is closed even if a lookup throws.
      connection.close();
    }
  }
}

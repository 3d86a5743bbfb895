/*
 * Tests UserDetails lookups against an in-memory LDAP directory that is started once for the
 * class. The class setup loads registration.properties, starts the directory on a free port and
 * rewrites the provider URL, so that every LDAPConnection and UserDetails built from config
 * reaches it. Each test gets a new connection and UserDetails, and the connection is closed
 * afterwards. Helpers build requests, a connection to a port with no listener, and a 128-character
 * unique id in the layout that decryptUniqueId reads. The tests cover DN lookup with session
 * caching, user id filling, unique id decoding, an unreachable directory, and refused requests and
 * settings.
 */
package com.ibm.registration.service;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Properties;

import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.directory.SearchControls;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.account.idservices.IdsDatabase;
import com.ibm.account.idservices.idframework.DataSourceManager;
import com.ibm.account.idservices.profile.ProfileFactory;
import com.ibm.account.idservices.validation.ConfigException;
import com.ibm.registration.connection.CommunicationFailureException;
import com.ibm.registration.connection.LDAPConnection;
import com.ibm.registration.connection.OperationException;
import com.ibm.registration.directory.DirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

/** UserDetails against the directory stand-in, with the shipped registration.properties (port changed). */
public class UserDetailsTest
{
  /**
   * The DN that lookup by user id must return; its uid value is also the user id that
   * validateUserId fills in.
   */
  static final String BOB = "uid=bob@example.com,c=us,l=world";
  static InMemoryDirectoryServer directory;
  static Properties config = new Properties();
  LDAPConnection connection;
  UserDetails details;

  @BeforeClass
  public static void startDirectory() throws Exception
  {
    config.load(UserDetailsTest.class.getResourceAsStream("/registration.properties"));
    directory = DirectoryServer.start(freePort(), null);
    // The URL is set after the start, from getListenPort, so connections use the port the listener
    // actually holds.
    config.setProperty(Context.PROVIDER_URL, "ldap://127.0.0.1:" + directory.getListenPort());
  }

  @AfterClass
  public static void stopDirectory()
  {
    directory.shutDown(true);
  }

  @Before
  public void connect() throws Exception
  {
    // New for each test, so a closed or failed connection from one test cannot affect the next;
    // UserDetails reads its filter settings from the same config.
    connection = new LDAPConnection(config);
    details = new UserDetails(config);
  }

  @After
  public void close()
  {
    connection.close();
  }

  static int freePort() throws Exception
  {
    // Binding port 0 lets the system pick an unused port. The socket closes on return, so the
    // number is free but not reserved and could be taken before use.
    try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
  }

  /** a connection to a port nothing listens on */
  static LDAPConnection unreachable() throws Exception
  {
    Properties p = new Properties();
    p.putAll(config);
    // All shared settings are copied and only the URL changes, to a newly probed port with no
    // listener, so any search through this connection fails to connect.
    p.setProperty(Context.PROVIDER_URL, "ldap://127.0.0.1:" + freePort());
    return new LDAPConnection(p);
  }

  /**
   * Sets only the ids that are passed; a null leaves the field unset, which getUserDN treats
   * differently from blank text, as refusesIncompleteRequestsAndSettings shows.
   */
  static Request request(String userId, String uniqueId)
  {
    Request r = new Request();
    r.getUserInfo().userId = userId;
    r.getUserInfo().uniqueId = uniqueId;
    return r;
  }

  /** the 10 characters at 7+i*(i+1) of a 128-character string, as decryptUniqueId reads them */
  static String encrypt(String id)
  {
    // Filler fills 128 places, and the ten id characters go to 7, 9, 13, 19, 27, 37, 49, 63, 79
    // and 97 for i = 0..9. Index 97 stays inside the array, but an id shorter than ten characters
    // makes charAt throw.
    char[] c = new char[128];
    Arrays.fill(c, 'x');
    for (int i = 0; i < 10; i++) c[7 + i * (i + 1)] = id.charAt(i);
    return new String(c);
  }

  @Test
  public void findsTheUserDNAndKeepsItInTheSession() throws Exception
  {
    Session session = new Session();
    assertEquals(BOB, details.getUserDN(connection, session, request("bob@example.com", null)).userDN);
    // Lookup by the encoded unique id resolves to a different entry than lookup by user id, and
    // both are done with the same session.
    assertEquals("uid=carla@example.de,c=de,l=world",
        details.getUserDN(connection, session, request(null, encrypt("120003MNPQ"))).userDN);
    // a second call is answered from the session: the directory is not asked
    assertEquals(BOB, details.getUserDN(unreachable(), session, request("bob@example.com", null)).userDN);
    // unknown user, and a filter character that is a value, not a wildcard
    assertNull(details.getUserDN(connection, session, request("nobody@example.com", null)).userDN);
    // A user that is not found gives a result whose userDN is null rather than an exception, and
    // an asterisk matches nothing because it is taken as a literal value.
    assertNull(details.getUserDN(connection, session, request("*", null)).userDN);
  }

  @Test
  public void fillsTheUserIdFromTheDN() throws Exception
  {
    Request.UserInfo info = new Request.UserInfo();
    info.userDN = BOB;
    // validateUserId fills info.userId from the directory entry named by userDN.
    details.validateUserId(connection, info);
    assertEquals("bob@example.com", info.userId);
    try
    {
      // Without a DN the call fails with ServiceException IRNWNODN, while a DN with no matching
      // entry gives OperationException IRNWNOATT.
      details.validateUserId(connection, new Request.UserInfo());
      fail();
    }
    catch (ServiceException e) { assertEquals("IRNWNODN", e.messageId); }
    info = new Request.UserInfo();
    info.userDN = "uid=nobody@example.com,c=us,l=world";
    try
    {
      details.validateUserId(connection, info);
      fail();
    }
    catch (OperationException e) { assertEquals("IRNWNOATT", e.messageId); }
  }

  @Test
  public void decryptsUniqueIds() throws Exception
  {
    // The 128-character encoded form and the plain ten-character id both decode to the same value.
    assertEquals("270001ABCD", UserDetails.decryptUniqueId(encrypt("270001ABCD")));
    assertEquals("270001ABCD", UserDetails.decryptUniqueId("270001ABCD"));
    // the first two characters may be anything, the others not I, L, O or Z
    assertEquals("OZ0001ABCD", UserDetails.decryptUniqueId(encrypt("OZ0001ABCD")));
    // Each of these is refused with IRSM1000: nine characters, a lower-case l in the body, and a Z
    // in the last place.
    for (String id : new String[] {"270001ABC", encrypt("27000lABCD"), encrypt("270001ABCZ")})
    {
      try
      {
        UserDetails.decryptUniqueId(id);
        fail(id);
      }
      catch (ServiceException e) { assertEquals("IRSM1000", e.messageId); }
    }
    // the profile store finds a profile by the decoded id
    IdsDatabase.create();
    // After IdsDatabase.create, one contact row links profile id P270001 to the decoded id, and
    // getProfileIdFromIrUniqueId must find it when given the encoded form.
    try (Connection c = DataSourceManager.getInstance().getConnection())
    {
      c.createStatement().executeUpdate("INSERT INTO s_contact (c_profile_id, c_profile_type, c_ibm_perm_regn_id)"
          + " VALUES ('P270001', 'U', '270001ABCD')");
    }
    assertEquals("P270001", ProfileFactory.getInstance().getProfileIdFromIrUniqueId(encrypt("270001ABCD")));
  }

  @Test
  public void passesOnAnUnreachableDirectory() throws Exception
  {
    LDAPConnection down = unreachable();
    try
    {
      // A raw search through the unreachable connection raises CommunicationFailureException with
      // the message id passed in, and keeps the underlying JNDI CommunicationException.
      down.search("l=world", "(uid=bob@example.com)", new SearchControls(), "IRSM1003", new Object[] {"p"});
      fail();
    }
    catch (CommunicationFailureException e)
    {
      assertEquals("IRSM1003", e.messageId);
      assertTrue(e.origException instanceof CommunicationException);
    }
    try
    {
      // Through getUserDN the same failure carries UserDetails' own id, IRSM1005, and the
      // underlying exception is also the second message parameter.
      details.getUserDN(down, new Session(), request("bob@example.com", null));
      fail();
    }
    catch (CommunicationFailureException e)
    {
      assertEquals("IRSM1005", e.messageId);
      assertSame(e.origException, e.messageParams[1]);
    }
  }

  @Test
  public void refusesIncompleteRequestsAndSettings() throws Exception
  {
    // Each row holds a user id, a unique id and the expected message id: both null gives
    // IRNWREQIDS, while a blank user id or an empty unique id gives IRSM1001.
    String[][] requests = {{null, null, "IRNWREQIDS"}, {" ", null, "IRSM1001"}, {null, "", "IRSM1001"}};
    for (String[] r : requests)
    {
      try
      {
        details.getUserDN(connection, new Session(), request(r[0], r[1]));
        fail(r[2]);
      }
      catch (ServiceException e) { assertEquals(r[2], e.messageId); }
    }
    // a filter the directory can't take: OperationException with UserDetails' id
    Properties broken = new Properties();
    broken.putAll(config);
    // The filter lacks its closing parenthesis, so the search fails and UserDetails reports it as
    // OperationException IRSM1003.
    broken.setProperty(UserDetails.UIDDNFILTERTAG, "(uid={0}");
    try
    {
      new UserDetails(broken).getUserDN(connection, new Session(), request("bob@example.com", null));
      fail();
    }
    catch (OperationException e) { assertEquals("IRSM1003", e.messageId); }
    // Once the unique-id filter key is removed, the constructor itself throws ConfigException, and
    // the message names that key.
    broken.remove(UserDetails.UNQDNFILTERTAG);
    try
    {
      new UserDetails(broken);
      fail();
    }
    catch (ConfigException e) { assertTrue(e.getMessage().contains(UserDetails.UNQDNFILTERTAG)); }
  }
}

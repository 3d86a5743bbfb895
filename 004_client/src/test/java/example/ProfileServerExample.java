/*
 * Command-line demo that calls a ProfileServer through ProfileServerSoapBindingStub. It revokes
 * one user named only by IR user id, then searches organizations by name prefix and country and
 * prints each result. The endpoint comes from the first argument or defaults to port 18004, and
 * the credentials are the profileClient/profilePw pair the tests also use. Statuses are printed
 * but not checked, so a failed revoke still goes on to the search.
 */
package example;

import java.net.URL;
import java.util.Iterator;

import javax.xml.rpc.Stub;

import com.ibm.account.AttributeSet;
import com.ibm.account.OrgSearchCriteria;
import com.ibm.account.Principal;
import com.ibm.account.SimpleAttribute;
import com.ibm.account.client.ProfileServerSoapBindingStub;
import com.ibm.account.config.Environment;
import com.ibm.account.ws.response.AttributeListResponse;
import com.ibm.account.ws.response.ServiceStatusReport;

/**
 * 004 example: revokes a user and finds organizations through the ProfileServer stub.
 * Needs a ProfileServer (the stand-in: see README); the endpoint is the first argument,
 * by default http://127.0.0.1:18004/ProfileServer.
 */
public class ProfileServerExample {

	public static void main(String[] args) throws Exception {
		Environment.getInstance(); // configures log4j from 002's settings
		URL endpoint = new URL(args.length > 0 ? args[0] : "http://127.0.0.1:18004/ProfileServer");
		ProfileServerSoapBindingStub stub = new ProfileServerSoapBindingStub(endpoint, null);
		stub._setProperty(Stub.USERNAME_PROPERTY, "profileClient");
		stub._setProperty(Stub.PASSWORD_PROPERTY, "profilePw");

		Principal principal = new Principal();
		principal.setIRUserId("jdoe@example.com");
		// Against a ProfileServer that keeps revoked users, a second run gets a non-success status
		// for this same user.
		ServiceStatusReport revoked = stub.revokeUser(principal, 30);
		System.out.println("revokeUser: status " + revoked.getStatusType() + ", " + revoked.getStatusMessage());

		AttributeSet wanted = new AttributeSet();
		wanted.add(new SimpleAttribute("ORG_ID"));
		wanted.add(new SimpleAttribute("ORG_NAME"));
		wanted.add(new SimpleAttribute("ORG_CITY"));
		// Returns at most 5 organizations, each carrying only the three attributes listed in
		// wanted.
		AttributeListResponse found = stub.findOrganization(new OrgSearchCriteria("Acme", "US"), wanted, 5);
		System.out.println("findOrganization: status " + found.getStatusType() + ", " + found.getStatusMessage());
		// Each element is printed with its own toString.
		for (Iterator it = found.getAttributeList().iterator(); it.hasNext();) {
			System.out.println("  " + it.next());
		}
	}
}

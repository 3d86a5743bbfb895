package example;

import java.io.InputStream;

import javax.servlet.http.Cookie;

import org.xml.sax.InputSource;

import com.ibm.account.PickList;
import com.ibm.account.PickListClientFactory;
import com.ibm.account.Principal;
import com.ibm.account.util.CookieHelper;

/**
 * 002_account example: parses the shipped sample pick list, prints it as an HTML select,
 * then creates an IBMISS session cookie and validates it.
 * Arguments (optional): the language of the select (default en-US).
 */
public class AccountExample {

	public static void main(String[] args) throws Exception {
		// With no argument the select uses PickList.EN_US.
		String language = args.length > 0 ? args[0] : PickList.EN_US;

		// The path is absolute on the classpath. getResourceAsStream returns null when the file is
		// absent.
		InputStream in = AccountExample.class.getResourceAsStream("/sample/STATE_ABBREV.xml");
		PickList pickList = new PickListClientFactory("STATE_ABBREV").createPickListFromXML(new InputSource(in));
		System.out.println("Pick list " + pickList.getType() + " with " + pickList.size() + " entries, as HTML (" + language + "):");
		System.out.println(pickList.toPopupMenu("state", language, "ON"));

		Cookie cookie = CookieHelper.createNewSessionCookie("0123456789abcdef0123456789abcdef", "fedcba9876543210fedcba9876543210");
		System.out.println("Cookie: " + CookieHelper.generateSpecFromCookie(cookie));
		// validate throws WIException for a refused cookie, so the line below prints only for a
		// valid one.
		CookieHelper.validate(cookie);
		Principal principal = new Principal(cookie);
		System.out.println("Valid; profile id " + principal.getProfileId() + ", session id " + principal.getSessionId());
	}
}

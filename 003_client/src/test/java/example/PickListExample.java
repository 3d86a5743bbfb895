/*
 * Runnable demo that prints pick lists read two ways through one WebIdentityClient: from local
 * files with LocalPickListManager and from a server with PickListManager. When
 * webidentity.picklist.dir is unset, it points the property at the classpath directory holding
 * SALUTATION.xml, so the local reads work without setup. The first argument replaces the default
 * server URL.
 */
package example;

import com.ibm.account.PickList;
import com.ibm.account.PickListEntry;
import com.ibm.account.client.WebIdentityClient;
import com.ibm.account.client.util.LocalPickListManager;
import com.ibm.account.client.util.PickListManager;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;

/**
 * 003 example: pick lists read from the WebIdentity service (the stand-in on 127.0.0.1:18003, or the URL given as
 * argument) and from the local pick-list files (-Dwebidentity.picklist.dir, by default the shipped ones).
 */
public class PickListExample {

	public static void main(String[] args) throws Exception {
		if (System.getProperty("webidentity.picklist.dir") == null) {
			// Needs the picklists resource to be a directory on disk, because new File(URI) throws
			// IllegalArgumentException for a URI that is not a file: URI, such as one inside a
			// jar.
			File shipped = new File(PickListExample.class.getResource("/picklists/SALUTATION.xml").toURI());
			System.setProperty("webidentity.picklist.dir", shipped.getParent());
		}
		String url = args.length > 0 ? args[0] : "http://127.0.0.1:18003/WebIdentity";
		WebIdentityClient client = new WebIdentityClient(url, null, "example", "example");

		LocalPickListManager local = LocalPickListManager.getInstance();
		local.setClient(client);
		print("local STATE_ABBREV (de-DE)", local.getStateProvinceList(Collections.singleton("de-DE")));
		print("local INTERESTS_AREAS (en-US)", local.getInterestAreasList());

		PickListManager remote = PickListManager.getInstance();
		remote.setClient(client);
		// The remote reads need a server at url. The tests expect a WIException when none answers,
		// and that would end main here, after the local lists.
		print("remote SALUTATION (en-US) from " + url, remote.getSalutationList());
		print("remote COUNTRY (supported locales)", remote.getCountryList());
	}

	/**
	 * Prints one line per entry: the name, the language in brackets, the description and, only
	 * when one is set, the parent name.
	 */
	private static void print(String title, PickList list) {
		System.out.println(title + ": " + list.size() + " entries");
		for (Iterator it = list.iterator(); it.hasNext();) {
			PickListEntry entry = (PickListEntry) it.next();
			System.out.println("  " + entry.getName() + " [" + entry.getLanguage() + "] " + entry.getDescription()
					+ (entry.getParentName() == null ? "" : " (parent " + entry.getParentName() + ")"));
		}
	}
}

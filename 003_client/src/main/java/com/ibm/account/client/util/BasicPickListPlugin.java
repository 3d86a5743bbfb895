package com.ibm.account.client.util;

import com.ibm.account.PickList;
import com.ibm.account.PickListEntry;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A {@link PickListPlugin} which takes care of the following picklist: <br/>
 * <p>
 * - The following picklist: ADDRESS_USE <br/>
 * - The following picklist: BUS_PARTNER_LVL <br/>
 * - The following picklist: BUS_PARTNER_REL <br/>
 * - The following picklist: IBM_CONTACT_INTEREST_AUTH <br/>
 * - The following picklist: CCP_CONTACT_INTERESTS <br/>
 * - The following picklist: IBM_MESSAGE_TYPE <br/>
 * - The following picklist: COUNTRY <br/>
 * - The following picklist: CURCY_CD <br/>
 * - The following picklist: MAIL_FORMATS <br/>
 * - The following picklist: IBM_JOB_FUNCTION <br/>
 * - The following picklist: CCP_LOCALE <br/>
 * - The following picklist: ORG_REL <br/>
 * - The following picklist: CCP_COMPANY_SIZE <br/>
 * - The following picklist: PERSON_REL <br/>
 * - The following picklist: SALUTATION <br/>
 * - The following picklist: SITE_ROLE <br/>
 * - The following picklist: IBM_INDUSTRY <br/>
 * - The following picklist: IBM_INDUSTRY_CLS <br/>
 */
public class BasicPickListPlugin extends PickListPlugin {
	static {
		// Registration runs once, when this class is initialised; each type gets its own instance
		// because the instance holds the type name given to the built PickList.
		LocalPickListReader.registerPlugin("ADDRESS_USE",
				new BasicPickListPlugin("ADDRESS_USE"));
		LocalPickListReader.registerPlugin("BUS_PARTNER_LVL",
				new BasicPickListPlugin("BUS_PARTNER_LVL"));
		LocalPickListReader.registerPlugin("BUS_PARTNER_REL",
				new BasicPickListPlugin("BUS_PARTNER_REL"));
		LocalPickListReader.registerPlugin("IBM_CONTACT_INTEREST_AUTH",
				new BasicPickListPlugin("IBM_CONTACT_INTEREST_AUTH"));
		LocalPickListReader.registerPlugin("CCP_CONTACT_INTERESTS",
				new BasicPickListPlugin("CCP_CONTACT_INTERESTS"));
		LocalPickListReader.registerPlugin("IBM_MESSAGE_TYPE",
				new BasicPickListPlugin("IBM_MESSAGE_TYPE"));
		LocalPickListReader.registerPlugin("COUNTRY",
				new BasicPickListPlugin("COUNTRY"));
		LocalPickListReader.registerPlugin("CURCY_CD",
				new BasicPickListPlugin("CURCY_CD"));
		LocalPickListReader.registerPlugin("MAIL_FORMATS",
				new BasicPickListPlugin("MAIL_FORMATS"));
		LocalPickListReader.registerPlugin("IBM_JOB_FUNCTION",
				new BasicPickListPlugin("IBM_JOB_FUNCTION"));
		LocalPickListReader.registerPlugin("CCP_LOCALE",
				new BasicPickListPlugin("CCP_LOCALE"));
		LocalPickListReader.registerPlugin("ORG_REL",
				new BasicPickListPlugin("ORG_REL"));
		LocalPickListReader.registerPlugin("CCP_COMPANY_SIZE",
				new BasicPickListPlugin("CCP_COMPANY_SIZE"));
		LocalPickListReader.registerPlugin("PERSON_REL",
				new BasicPickListPlugin("PERSON_REL"));
		LocalPickListReader.registerPlugin("SALUTATION",
				new BasicPickListPlugin("SALUTATION"));
		LocalPickListReader.registerPlugin("SITE_ROLE",
				new BasicPickListPlugin("SITE_ROLE"));
		LocalPickListReader.registerPlugin("IBM_INDUSTRY",
				new BasicPickListPlugin("IBM_INDUSTRY"));
		LocalPickListReader.registerPlugin("IBM_INDUSTRY_CLS",
				new BasicPickListPlugin("IBM_INDUSTRY_CLS"));
	}

	private PickList pickList;

	private String pickListType;

	/**
	 * Creates a new instance of {@link BasicPickListPlugin}.
	 * 
	 * @param pickListType -
	 *            the type of picklist to create
	 */
	protected BasicPickListPlugin(String pickListType) {
		this.pickListType = pickListType;
	}

	/**
	 * @see com.ibm.account.client.util.PickListPlugin#processEntries(java.util.List)
	 */
	protected PickList processEntries(List entries)
			throws PickListPluginException {
		// A new PickList on every call, so entries never carry over between calls.
		pickList = new PickList(this.pickListType);
		long processedCount = 0;
		try {
			logger
					.debug("BasicPickListPlugin: processEntries: iterating entries");
			Iterator entriesIt = entries.iterator();
			while (entriesIt.hasNext()) {
				// Each list element must be a Map with String keys; any failure here, including a
				// ClassCastException, ends the loop and is reported below as a
				// PickListPluginException.
				Map entry = (Map) entriesIt.next();
				addToPickList(entry);
				processedCount++;
			}
			logger
					.debug("BasicPickListPlugin: processEntries: iteration finished");
		} catch (Exception e) {
			// Only the text of the exception is kept in the message; no cause is chained.
			throw new PickListPluginException(
					"BasicPickListPlugin: processEntries: an error ocurrered iterating entries in entries list, "
							+ e);
		}
		logger.debug("BasicPickListPlugin: processEntries: processed '"
				+ processedCount + "' entries");
		return pickList;
	}

	/**
	 * Builds one PickListEntry per key shaped as two lower-case letters, a hyphen and two
	 * upper-case letters. For example {name=MR, en-US=Mr, de-DE=Herr} adds two entries with code
	 * MR, locales en-US and de-DE, flag "Y" and no parent. Keys such as "fr" or "EN-us" are
	 * skipped, and a missing "name" gives a null code.
	 */
	private void addToPickList(Map entry) throws Exception {
		String code = (String) entry.get("name");
		Iterator keys = entry.keySet().iterator();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			if (!key.equals("name") && !key.equals("parent")
					&& key.matches("[a-z][a-z]-[A-Z][A-Z]")) {
				String translation = (String) entry.get(key);
				PickListEntry pickListEntry = new PickListEntry(code, key,
						translation, "Y", null);
				pickList.add(pickListEntry);
			}
		}
	}
}

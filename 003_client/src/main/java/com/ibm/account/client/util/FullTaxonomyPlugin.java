/*
 * Builds the INTERESTS_AREAS pick list from a list of maps, where each map describes one taxonomy
 * node. Each map becomes one PickListEntry for every locale key it holds, and each entry keeps the
 * node's parent code. A single instance is registered with LocalPickListReader when the class
 * loads. Any failure while iterating is logged and rethrown as PickListPluginException.
 */
package com.ibm.account.client.util;

import com.ibm.account.PickList;
import com.ibm.account.PickListEntry;
import com.ibm.account.config.Environment;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * A {@link PickListPlugin} which handles the INTERESTS_AREAS picklist.
 */
public class FullTaxonomyPlugin extends PickListPlugin {
	static {
		// Runs once, at class initialization, so the Environment logger must already be available
		// at that point.
		LocalPickListReader.registerPlugin("INTERESTS_AREAS",
				new FullTaxonomyPlugin());
	}

	private PickList pickList;

	Logger logger = null;

	/**
	 * Default constructor.
	 */
	public FullTaxonomyPlugin() {
		logger = Environment.getInstance().getLogger();
	}

	protected PickListPluginHandler getParserHandler() {
		return new FullTaxonomyHandler();
	}

	/**
	 * @see com.ibm.account.client.util.PickListPlugin#processEntries(java.util.List)
	 */
	protected PickList processEntries(List entries)
			throws PickListPluginException {
		long processedCount = 0;
		// A fresh list is made on every call. addToPickList appends to this field, so it must be
		// set before the loop starts.
		pickList = new PickList("INTERESTS_AREAS");
		try {
			logger
					.debug("FullTaxonomyPlugin: processEntries: iterating entries");
			Iterator it = entries.iterator();
			while (it.hasNext()) {
				Map entry = (Map) it.next();
				addToPickList(entry);
				processedCount++;
			}
			logger
					.debug("FullTaxonomyPlugin: processEntries: iteration finished");
		} catch (Exception wie) {
			logger.error(wie);
			throw new PickListPluginException(
					"FullTaxonomyPlugin: processEntries: an error ocurrered iterating entries in entries list, "
							+ wie);
		}
		logger.debug("FullTaxonomyPlugin: processEntries: processed '"
				+ processedCount + "' entries");
		return pickList;
	}

	private void addToPickList(Map entry) throws Exception {
		// Removing parent and name mutates the caller's map and keeps both out of the locale loop.
		// For example, {name=A1, parent=A, en-US=Cloud, de-DE=Wolke} yields (A1, en-US, Cloud, Y,
		// A) and (A1, de-DE, Wolke, Y, A).
		String parentValue = (String) entry.remove("parent");
		String code = (String) entry.remove("name");
		String description = (String) entry.get("en-US");
		Iterator keys = entry.keySet().iterator();
		while (keys.hasNext()) {
			String locale = (String) keys.next();
			// The key must be two lowercase letters, a hyphen, then two uppercase letters. en-US
			// matches; en and en_US are skipped.
			if (locale.matches("[a-z][a-z]-[A-Z][A-Z]")) {
				String translation = (String) entry.get(locale);
				PickListEntry pickListEntry = new PickListEntry(code, locale,
						translation, "Y", parentValue);
				pickList.add(pickListEntry);
			}
		}
	}

	/**
	 * Adds nothing to PickListPluginHandler, and getParserHandler returns a new instance on each
	 * call.
	 */
	public class FullTaxonomyHandler extends PickListPluginHandler {
	}
}

package com.ibm.account.idservices.validation;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * catalog, returnCodes and defaultLocale are static, so all instances share one set of messages.
 * Each constructor replaces the default locale for all of them.
 */
public abstract class MessageCatalog {

	protected static HashMap catalog = new HashMap();
	protected static HashMap returnCodes = new HashMap();
	protected static Locale defaultLocale;
	private final String CODE_FOR_NO_MESSAGE_ID_NOR_RETURN_CODE = "-99999";

	protected MessageCatalog(Map config, Locale defaultLocale) {
		this.defaultLocale = defaultLocale;
	}

	protected MessageCatalog(Locale defaultLocale) {
		this.defaultLocale = defaultLocale;
	}

	/**
	 * Collapse the message id with the optional locale into a Hashmap key
	 */
	protected static Object buildKey(String messageId, Locale locale) {
		if (messageId == null)
			return null;
		// Default-locale entries use the bare id; others add "_" and Locale.toString(), e.g.
		// WIFV21004 for French France is "WIFV21004_fr_FR".
		if (locale == null || locale.equals(defaultLocale))
			return messageId;
		StringBuffer sb = new StringBuffer();
		sb.append(messageId).append('_').append(locale.toString());
		return sb.toString();
	}

	/**
	 * Create a locale from a "vv_cc" string. Anything that is not exactly five
	 * characters long gives null.
	 */
	public static Locale getLocaleFromString(String id) {
		if (id == null || id.length() != 5)
			return null;
		// Only the length is checked and the third character is skipped, so "en_US" and "en-US"
		// both give Locale("en", "US").
		return new Locale(id.substring(0, 2), id.substring(3));
	}

	public String getMessage(WIException x) {
		return getMessage(x, defaultLocale);
	}

	/**
	 * Return the message from this file - if the caller asks for a message that
	 * is not there - return that message
	 */

	public String getMessage(WIException x, Locale locale) {
		if (locale == null)
			locale = defaultLocale;
		return getMessage(x.messageId, x.messageParams, locale).message;
	}

	/**
	 * Return the message from this file - if the caller asks for a message that
	 * is not there - return that message
	 */
	public Message getMessage(String messageId, Object[] messageParams) {
		return getMessage(messageId, messageParams, defaultLocale);
	}

	/**
	 * Return the message from this file - if the caller asks for a message that
	 * is not there - return that message
	 */
	public Message getMessage(String messageId, Object[] messageParams,
			Locale locale) {
		String pattern = (String) catalog.get(buildKey(messageId, locale));
		Locale retLocale = (locale == null) ? defaultLocale : locale;
		if (pattern == null) {
			// Missing localized text falls back to the default-locale entry, and the returned
			// locale then reports the default.
			if (locale != null) {
				pattern = (String) catalog.get(buildKey(messageId, null));
				retLocale = defaultLocale;
			}
			if (pattern == null) {
				// An unknown id yields text rather than an exception, e.g. id X with params "a", 1
				// gives "Message Id (X) not found.{a}{1}".
				StringBuffer sb = new StringBuffer();
				sb.append("Message Id (").append(messageId)
						.append(") not found.");
				if (messageParams != null) {
					for (int inx = 0; inx < messageParams.length; inx++) {
						sb.append("{").append(messageParams[inx]).append("}");
					}
				}
				return new Message(sb.toString(), defaultLocale);
			}
		}
		return new Message(MessageFormat.format(pattern, messageParams),
				retLocale);
	}

	/**
	 * Lookup the text return code given the message id.
	 */
	public String getReturnCode(String messageId) {
		String code = (String) returnCodes.get(messageId);
		if (code != null)
			return code;
		if (messageId != null)
			return messageId;
		// Returned when messageId is null and no code is mapped for it.
		return CODE_FOR_NO_MESSAGE_ID_NOR_RETURN_CODE;
	}

	/**
	 * String object returned by catalog getMessage
	 */
	public static class Message {
		public String message;
		public Locale locale;

		public Message(String m, Locale l) {
			message = m;
			// A null locale is reported as en_US.
			locale = (l == null) ? new Locale("en", "US") : l;
		}

		public String toString() {
			return message;
		}
	}

}

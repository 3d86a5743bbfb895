package com.ibm.account.idservices.common.util;

/**
 * Provides a set of string utility methods. Uses the Singleton pattern.
 */
public class StringUtils {

	/**
	 * Maximum length for the pad string.
	 */
	protected final static int MAX_LENGTH = 254;

	/**
	 * String buffer holding the pad string
	 */
	private static StringBuffer padBuffer;

	private final static String EMPTY_STRING = "";

	/**
	 * Instance for Singleton.
	 */
	private static StringUtils instance = null;
	
	private final static String SQUARE_START = "[";
	private final static String SQUARE_END = "]";
	private final static String CURLY_START = "{";
	private final static String CURLY_END = "}";
	
	private final static String NULL_ORIG_EXCEPTION = " Orig [Method [null] Id [null]]";

	static {
		instance = new StringUtils();
		
		// Holds MAX_LENGTH (254) spaces, built once; padRight copies its prefixes.
		padBuffer = new StringBuffer(MAX_LENGTH);
		for (int j = 0; j < MAX_LENGTH; j++)
			padBuffer.append(" ");
		
	}

	/**
	 * All static methods class, so we don't publish any constructors.
	 */
	private StringUtils() {
	}
		
	
	/**
	 * Escape a string
	 * @param message The string to escape.
	 * @return The escaped string.
	 */
	public static String escapeString(String message) {
		if (message == null)
			return(EMPTY_STRING);		
		//IMPORTANT NOTE: "&" MUST BE FIRST CHAR TO BE REPLACED!!!
		message = replace(message, "&", "&amp;");
		message = replace(message, "<", "&lt;");
		message = replace(message, ">", "&gt;");
		message = replace(message, "\"", "&quot;");
		message = replace(message, "'", "&#39;");
		message = replace(message, "\"", "&#34;");
		return (message);
	}

	/**
	 * Provide Singleton access.
	 */
	public static StringUtils getInstance() {
		return instance;
	}

	/**
	 * Replaces a null string with empty.
	 * @param message The string to test for null.
	 * @return nullToEmpty
	 */
	public static String nullToEmpty(String message) {
		if (message == null)
			return(EMPTY_STRING);		 
		return (message);
	}

	/**
	 * Right pads a string out to the specified length. Returns null if the length is not positive
	 * or is beyond MAX_LENGTH.
	 * @param message string in which to pad out
	 * @param length pad length
	 * @return padded string
	 */
	public static String padRight(String message, int length) {
		// Valid lengths are 1 to 254; anything else returns null. A longer message comes back
		// unchanged and is not truncated. For example, padRight("ab", 5) gives "ab   ", and a null
		// message gives 5 spaces.
		if (length <= 0)
			return (null);
		if (length > MAX_LENGTH)
			return (null);
		if (message == null)
			return (padBuffer.substring(0, length));
		StringBuffer sb = new StringBuffer(message);
		int j = length - message.length();
		if (j > 0)
			sb.append(padBuffer.substring(0, j));
		return (sb.toString());
	}

	/**
	 * Replace the occurrence of a substring for another in a given string, as in string.replace(CharSequence target, CharSequence replacement)<br>
	 * 
	 * @param source - the string to modify <br>
	 * @param oldValue - the CharSequence to replace <br>
	 * @param newValue - the CharSequence to replace the old <br>
	 * @return the modified string, or the source string if the oldValue is not found in it or the arguments were null or empty or the oldValue and newValue are the same <br>
	 */
	public static String replace(String source, String oldValue, String newValue) {
		int old_value_index;
		int old_len = 0;

		//
		// if the source is null or empty or the old and new values are the same, we're done
		//
		if (source == null || oldValue == null || newValue == null || source.length() == 0 || oldValue.length() == 0 || oldValue.equals(newValue))
			return source;
		//
		// if it's not there, return with no modification to the source
		//
		if ((old_value_index = source.indexOf(oldValue)) == -1) {
			return source;
		}
		//
		// ok, so we will be modifying the source
		//
		old_len = oldValue.length();
		StringBuffer new_buffer;

		//
		// determine what kind of buffer we need
		//
		if (newValue.length() >= old_len)
			new_buffer = new StringBuffer(source.length());
		else
			new_buffer = new StringBuffer();

		char[] src_array = source.toCharArray();
		int src_len = source.length(), old_val_i = 0;
		
		// Matches are replaced left to right without overlap, and inserted text is never
		// rescanned. For example, replace("aaa", "aa", "b") gives "ba".
		while (old_value_index != -1) {
			new_buffer.append(src_array, old_val_i, old_value_index - old_val_i);
			//
			// now append the replacement...
			//
			new_buffer.append(newValue);
			old_val_i = old_value_index + old_len;
			
			old_value_index = source.indexOf(oldValue, old_val_i);
		}
		
		// last segment after the final match
		new_buffer.append(src_array, old_val_i, src_len - old_val_i);
		
		return new_buffer.toString();
	}
	
	/**
	 * Unescapes a string escaped by escapeString (also handles &amp;apos;).
	 * @param escapedMessage pre escaped string
	 * @return unescaped string
	 */
	public static String unescapeString(String escapedMessage) {		
		if (escapedMessage == null) return(escapedMessage);
		escapedMessage = StringUtils.replace(escapedMessage, "&lt;", "<");
		escapedMessage = StringUtils.replace(escapedMessage, "&gt;", ">");
		escapedMessage = StringUtils.replace(escapedMessage, "&quot;", "\"");
		escapedMessage = StringUtils.replace(escapedMessage, "&#39;", "'");
		escapedMessage = StringUtils.replace(escapedMessage, "&#34;", "\"");
		escapedMessage = StringUtils.replace(escapedMessage, "&apos;", "'");
		// "&amp;" is decoded last so that "&amp;lt;" becomes "&lt;" and not "<".
		escapedMessage = StringUtils.replace(escapedMessage, "&amp;", "&");
		return(escapedMessage);		
	}

	/**
	 * Checks whether a string is empty or null
	 * @param  s, the string to be checked
	 * @return true if the string is indeed empty.
	 */
	public static boolean isEmpty(String s)
	{
		boolean result = false;

		// first, lets cleanse the string

		String trimmedS = null;
		// Null, the exact text "null" and whitespace-only strings all count as empty.
		if (s != null && !s.equals("null") && s.length() > 0 ) {
			trimmedS = s;
		}

		// then, lets check if the string is null

		if (trimmedS == null) {
			result = true;
		}
		else
		{
			// Else, lets check if the string is effectively empty
			if ( trimmedS.trim().length() == 0 || trimmedS.equals("null")) {
				result = true;
			}
		}
		return result;
	}
	
	public static String scrub4Soap(String message) {
		if (message == null)
			return(message);
		//
		// Remove "Orig [Method [null] Id [null]]" from message
		//
		String newMsg = message;
		// The null-origin suffix has to be removed before the bracket swap, since afterwards its
		// "[" and "]" would no longer match.
		newMsg = StringUtils.replace(newMsg, NULL_ORIG_EXCEPTION, StringUtils.EMPTY_STRING);
		//
		// now replace [] with {}
		//
		newMsg = StringUtils.replace(newMsg, StringUtils.SQUARE_START, StringUtils.CURLY_START);
		newMsg = StringUtils.replace(newMsg, StringUtils.SQUARE_END, StringUtils.CURLY_END);
		return (newMsg);
	}
}

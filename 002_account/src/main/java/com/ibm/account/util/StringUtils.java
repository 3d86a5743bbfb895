package com.ibm.account.util;

/**
 * A Utilities class - Contains static methods to perform
 * utility string manipulation. 
 */

public class StringUtils {
	
	/* the maximum length of the empty buffer returned by the padRight method */
	protected final static int MAX_LENGTH = 254;
	
	private static final String EMPTY_STRING = "";
	private static final String SQUARE_START = "[";
	private static final String SQUARE_END = "]";
	private static final String CURLY_START = "{";
	private static final String CURLY_END = "}";
	private static final String NULL_ORIG_EXCEPTION = " Orig [Method [null] Id [null]]";
	private static final String MULTIPLE_SPACES_REGEX = "( )+";
	
	/* the singular instance of this class */
	private static StringUtils instance = new StringUtils();
	
	/* the empty filled string that is used to support the padRight
	 * method
	 */
    private static StringBuffer padBuffer = new StringBuffer(MAX_LENGTH);
    /**
     * This class holds only static methods; getInstance returns the one instance created at class
     * load.
     */
    private StringUtils() {
        
    }
    static {
    	
        // Fills the buffer once with MAX_LENGTH spaces, so padRight only takes substrings of it.
        for (int i = 0; i < MAX_LENGTH; i++) {
            padBuffer.append(" ");
        }
    }

    /**
	 * Escapes the specified string so that the text is unchanged
	 * when it is output as HTML text.
	 * 
	 * <ul>
   *                      <li>&amp; - The ampersand converted to "&amp;amp;" </li>
   * 					   <li>&lt; - The less than sign converted to "&amp;lt;" </li>
   * 					   <li>&gt; - The greater than sign converted to "&amp;gt;" </li>
   * 					   <li>&quot; - The double-quote converted to "&amp;quot;" </li>
   * 					   <li>&#39; - The single-quote converted to "&amp;#39;"</li>
   * 					   </ul>
   * 
   * @param theString The string to escape, may be null.
   * @return The escaped string, will not be null, will be an empty string if null input.
   * 
   * @see #unescapeString(String)
   */
	public static String escapeString(String theString){
	  if (theString == null) {
	    return EMPTY_STRING;
	  }
	  // The ampersand must be escaped first; otherwise the ampersands added by the later entities
	  // would be escaped again, turning "<" into "&amp;lt;".
	  theString = replace(theString, "&", "&amp;");
	  theString = replace(theString, "<", "&lt;");
	  theString = replace(theString, ">", "&gt;");
	  theString = replace(theString, "\"", "&quot;");
	  theString = replace(theString, "'", "&#39;");
	  theString = replace(theString, "\"", "&#34;");
	  return theString;
	}
	
	public static StringUtils getInstance() {
		return instance;
	}
	
	/**
	 * Returns an empty string if a null is passed in
	 * 
	 * @param the String
	 * @returns the String
     */
	public static String nullToEmpty(String aString) {
		String retVal;
		retVal = (aString == null) ? EMPTY_STRING : aString;
		return retVal;
		
	}
	/**
	 * Return the string padded on the right with spaces to the length
	 * specified in the theLength parameter
	 *
	 * @param theString The base string to be padded with trailing spaces to reach the
	 * requested length
	 * @param theLength The required length. Only numbers greater than 0 and less than
	 * MAX_LENGTH are supported.
	 *
	 * @returns The base string with trailing spaces to reach the requested length. If the
	 * base string is null, a string of spaces of the requested length is returned. If the
	 * requested length is outside the supported range, null is returned.
	 */
    public static String padRight(String theString, int theLength) {
        String result = null;
        
        // Only lengths 1..253 are padded; 0, negative and larger lengths return null. A string
        // already at or over the length is returned unchanged, not truncated.
        if ((theLength > 0) && (theLength < MAX_LENGTH)) {
            if(theString == null) {
                result = padBuffer.substring(0, theLength);
            } else {
                // The substring covers exactly the missing count; for example, "ab" padded to 5
                // appends 3 spaces.
                result = (theString.length() >= theLength) ? theString
                        : theString.concat(padBuffer.substring(theString.length(), theLength));
            }
        }
        return result;
    }
    
    /**
     * Replace all occurrences of a string within another string with a string.
     *
     * @param source String to examine
     * @param from String to be replaced
     * @param to String to replace with
     * @return result.
     */
    
    public static String replace(String source, String from, String to) {
        // Check if there is something to replace
        if (
                source == null
                || from == null
                || to == null
                || source.length() == 0
                || from.length() == 0
                || from.equals(to)
        ) {
            // Null or empty input, an empty search string, or equal from and to return source
            // unchanged.
            return source;
        }

        // Check if there is a match to replace then
        // cache some info and create a string buffer
        // for performance
        int fromLength = from.length();
        int start = source.indexOf(from);
        if ( start == -1 ) {
            return source;
        }
        // The buffer is presized to the source length only when the result cannot be shorter.
        boolean greaterLength = (to.length() >= fromLength);
        StringBuffer buffer = greaterLength
                ? new StringBuffer(source.length())
                : new StringBuffer();
        char[] origChars = source.toCharArray();

        // Iterate over the source string copying
        // characters from it to the string buffer
        // and inserting the to string as appropriate
        int copyFrom = 0;
        while (start != -1) {
            buffer.append(origChars, copyFrom, start - copyFrom);
            buffer.append(to);
            // Searching resumes after the replaced text, so matches do not overlap and inserted
            // text is never rescanned. For example, "aaa" with "aa" replaced by "b" gives "ba".
            copyFrom = start + fromLength;
            start = source.indexOf(from, copyFrom);
        }
        buffer.append(
                origChars,
                copyFrom,
                origChars.length - copyFrom
        );
        return buffer.toString();
    }
    
    
	/**
	 * HTML unescape the specified string.  This method is provided as convenience to client
	 * classes who wish to remove any escaping that has occurred on a string.  The method will
	 * convert the following entity references:
	 * 
	 * &amp; -> &
	 * &lt; -> <
	 * &gt; -> > 
	 * &quot; -> "
	 * &#39; -> '
	 * &#34; -> "
	 * &apos; -> '
	 * 
	 * @param theString The string to unescape.  May be null.
	 * @return The unescaped string.  Will be null if input is null.
	 * 
	 * @see #escapeString(String)
	 */
	public static String unescapeString(String theString){
	  if (theString != null) {    
	    theString = replace(theString, "&lt;","<");
	    theString = replace(theString, "&gt;",">");
	    theString = replace(theString, "&quot;","\"");
	    theString = replace(theString, "&#39;","'");
	    theString = replace(theString, "&#34;","\"");
	    theString = replace(theString, "&apos;","'");
	    // The ampersand is decoded last, so "&amp;lt;" becomes "&lt;" rather than "<".
	    theString = replace(theString, "&amp;","&");
	  }
	  return theString;
	}
	
	/**
	 * True for null, blank, or exactly "null". " null " with spaces is not empty.
	 */
	public static boolean isEmpty(String ps) {
		boolean bRet = false;
		String sVal = null;
		if(ps != null && !ps.equals("null") && ps.length()>0)
			sVal = ps;
		if (sVal == null)
			bRet = true;
		else if (sVal.trim().length() == 0 
				|| sVal.equals("null")) 
			bRet = true;
		else 
			bRet= false;
		
		return bRet;
	}
	
	/**
	 * Determine if a String is null.
	 * The method performs one of three evaluations :
	 *  - String is null.
	 *  - String is blank, i.e. length 0 after trimming
	 *  - String value starts with "null"
	 * 
	 * Returns true if any of the above are true, false otherwise
	 * @param string The string to test
	 * @return true if the String value is considered to be null
	 */
	public static boolean stringIsNull(String string) {
		// Unlike isEmpty, any string starting with "null" counts, such as "nullable", but " null"
		// with a leading space does not.
		boolean retVal = (string == null) ||
						  (string.trim().length() < 1) ||
						   string.startsWith("null");
		return retVal;
	}
	
	/**
	 * removeMultiSpaces
	 * @param inString
	 * @return the trimmed string with runs of spaces collapsed to one, or an empty string
	 */
	public static String removeMultiSpaces(String inString) {
		if (inString == null || inString.trim().length() <= 0)
			return EMPTY_STRING;
		
		// Only spaces are collapsed; tabs and newlines are kept. For example, "a   b " becomes "a
		// b".
		String cleanedString = inString.replaceAll(MULTIPLE_SPACES_REGEX, " ").trim();
		return cleanedString;
	}
	/**
	 * Removes the null origin text and replaces square brackets with curly braces.
	 * @param ps
	 * @return the scrubbed string
	 */
	public static String scrub4Soap(String ps) {
		String sRet = ps;
		// remove the null exception
		sRet = replace(ps, NULL_ORIG_EXCEPTION, EMPTY_STRING);
		String start = SQUARE_START;
		sRet = replace(sRet, start , CURLY_START);
		String end = SQUARE_END;
		sRet = replace(sRet, end , CURLY_END);
		return sRet;
	}
	/**
	 * @param args
	 */
	
	public static void main(String[] args) {
	}
	
}

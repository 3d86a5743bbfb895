package com.ibm.account;

/**
 * The runtime exception for this application and associated classes.
 *
 *
 */
public class WIRuntimeException extends RuntimeException {

	/** The method that has thrown the exception. */
	public String messageMethod = null;

	/**
	 * The message number to pass back for a localized message.  Other
	 * than OriginalExceptions, the String within the Exception is the
	 * non-localized message.
	 */
	public String messageId = null;

	/**
	 * The message parameters to pass back for a localized message.  This may
	 * be null.
	 */
	public Object messageParams[] = null;

	/**
	 * The original throwable object to wrap.
	 */
	public Throwable origException = null;

	//*** Constructors ***
	
	public WIRuntimeException() {
		super();
	};

	public WIRuntimeException(String pString) {
		super(pString);
	};

	/**
	 * Creates the exception with locale-aware message pString.
	 *
	 * @param pMsgMethod - The method that has thrown the exception.
	 * @param pMsgNumber - The number of the located message.  If the message is
	 *        found for the default locale, then key (base message is as non-English-language base message).
	 * @param pParams - Array of parameter objects.
	 */
	public WIRuntimeException(String pMsgMethod, String pMsgNumber, Object[] pParams) {
		// No text is passed to super, so getMessage() stays null. The message is built from the id
		// and parameters.
		super();
		messageMethod = pMsgMethod;
		messageId = pMsgNumber;
		messageParams = pParams;
	};

	/**
	 * Creates the exception with locale-aware message pString.
	 *
	 * @param pMsgMethod - The method that has thrown the exception.
	 * @param pMsgNumber - The number of the located message.  If the message is
	 *        found for the default locale, then key (base message is as non-English-language base message).
	 * @param pParams - Array of parameter objects.
	 * @param pOrig - The original exception.
	 */
	public WIRuntimeException(String pMsgMethod, String pMsgNumber, Object[] pParams, Throwable pOrig) {
		// The three-argument constructor runs first, so every message field is set before
		// origException.
		this(pMsgMethod, pMsgNumber, pParams);
		origException = pOrig;
	};

	/**
	 * Creates the exception with original throwable pOrig
	 * 
	 * @param pOrig - The original exception.
	 */
	public WIRuntimeException(Throwable pOrig) {
		// The throwable goes only into origException, so getCause() returns null and
		// printStackTrace does not show it.
		super();
		origException = pOrig;
	};
	
	/**
	 * Returns a non-localized string built from the method, id, parameters,
	 * original exception and message of this exception.
	 *
	 * @return The formatted string.
	 *
	 */
	public String toString() {
		//Return a non-NLS string
		StringBuffer myBuffer = new StringBuffer();
		myBuffer.append("Method [");
		// A null method or id prints as "null". For example, "Method [m] Id [42] Params [[a][b]]".
		myBuffer.append(messageMethod);
		myBuffer.append("] Id [");
		myBuffer.append(messageId);
		myBuffer.append("]");
		if (messageParams != null) {
			myBuffer.append(" Params [");
			// Each parameter gets its own brackets, and a null element prints as "null". An empty
			// array gives " Params []".
			for (int i = 0; i < messageParams.length; i++) {
				myBuffer.append("[");
				myBuffer.append(messageParams[i]);
				myBuffer.append("]");
			}
			myBuffer.append("]");
		}//if
		if (origException != null) {
			myBuffer.append(" Orig [");
			myBuffer.append(origException);
			myBuffer.append("]");
		}//if
		// Only the String constructor sets a message, so this section appears only for exceptions
		// built that way.
		if (getMessage() != null) {
			myBuffer.append(" Message [");
			myBuffer.append(getMessage());
			myBuffer.append("]");
		}//if
		return myBuffer.toString();
	}//toString

}//WIRuntimeException

package com.ibm.account;

/**
 * The registration exception.
 *
 *
 */
public class WIRegistrationException extends WIRuntimeException
{
	//*** Constructors ***

	public WIRegistrationException() {
		super();
	};

	public WIRegistrationException(String pString) {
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
	public WIRegistrationException(String pMsgMethod, String pMsgNumber, Object[] pParams) {
		// Only the method, id and parameters are set, so getMessage() is null and toString leaves
		// out the Message section.
		super(pMsgMethod, pMsgNumber, pParams);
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
	public WIRegistrationException(String pMsgMethod, String pMsgNumber, Object[] pParams, Throwable pOrig) {
		super(pMsgMethod, pMsgNumber, pParams, pOrig);
	};

	/**
	 * Creates the exception with original throwable pOrig
	 * 
	 * @param pOrig - The original exception.
	 */
	public WIRegistrationException(Throwable pOrig) {
		// The throwable is kept in origException, not passed on as the standard cause, so
		// getCause() returns null.
		super(pOrig);
	};
	
}

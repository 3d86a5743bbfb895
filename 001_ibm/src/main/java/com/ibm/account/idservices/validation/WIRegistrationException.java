package com.ibm.account.idservices.validation;

/**
 * Unchecked subclass with the same five constructor forms as WIRuntimeException. It adds no
 * fields.
 */
public class WIRegistrationException extends WIRuntimeException {

	/**
	 * Constructor1 for WIRegistrationException
	 */
	public WIRegistrationException() {
		super();
	}
	
	/**
	 * Constructor2 for WIRegistrationException
	 * @param message
	 */
	public WIRegistrationException(String message) {
		super(message);
	}
	
	/**
	 * Constructor3 for WIRegistrationException
	 * The constructor takes three inputs params:
	 * @param msgCategory name of the method originating the exception
	 * @param msgCode defining Message Code within the resource bundle
	 * @param msgArgs array for variable substitution in message template
	 */
	public WIRegistrationException(String msgCategory, String msgCode, Object[] msgArgs) {
		// The method name, message ID and arguments go into public fields. getMessage() stays
		// null.
		super(msgCategory, msgCode, msgArgs);
	}
	
	/**
	 * Constructor4 for WIRegistrationException
	 * The constructor takes four inputs params:
	 * @param msgCategory name of the method originating the exception
	 * @param msgCode  defining Message Code within the resource bundle
	 * @param msgArgs array for variable substitution in message template
	 * @param origException   origin of Exception
	 */
	public WIRegistrationException(String msgCategory, String msgCode, Object[] msgArgs, Throwable origException) {
		super(msgCategory, msgCode, msgArgs, origException);
	}
	
	/**
	 * Constructor5 for WIRegistrationException
	 * @param origException   origin of Exception
	 */
	public WIRegistrationException(Throwable origException) {
		// The cause is held in origException, so getCause() stays null.
		super(origException);
	}

}

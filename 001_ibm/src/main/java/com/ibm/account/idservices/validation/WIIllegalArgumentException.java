package com.ibm.account.idservices.validation;

/** This class represents the WIIllegalArgumentException
 * In addition, it represents a general purpose, multi-use 
 * WebIdServices runtime exception
 */
public class WIIllegalArgumentException extends WIRuntimeException {

	/**
	 * Constructor1 for WIIllegalArgumentException
	 */
	public WIIllegalArgumentException() {
		super();
	}
	
	/**
	 * Constructor2 for WIIllegalArgumentException
	 * @param message
	 */
	public WIIllegalArgumentException(String message) {
		super(message);
	}
	
	/**
	 * Constructor3 for WIIllegalArgumentException
	 * The constructor takes three inputs params:
	 * @param msgCategory name of the method originating the exception
	 * @param msgCode defining Message Code within the resource bundle
	 * @param msgArgs array for variable substitution in message template
	 */
	public WIIllegalArgumentException(String msgCategory, String msgCode, Object[] msgArgs) {
		// Unchecked through WIRuntimeException, so callers need not declare it. The method name,
		// message ID and arguments go into public fields, not into the Throwable message.
		super(msgCategory, msgCode, msgArgs);
	}
	
	/**
	 * Constructor4 for WIIllegalArgumentException
	 * The constructor takes four inputs params:
	 * @param msgCategory name of the method originating the exception
	 * @param msgCode  defining Message Code within the resource bundle
	 * @param msgArgs array for variable substitution in message template
	 * @param origException   origin of Exception
	 */
	public WIIllegalArgumentException(String msgCategory, String msgCode, Object[] msgArgs, Throwable origException) {
		// The cause is stored in origException only, so getCause() returns null.
		super(msgCategory, msgCode, msgArgs, origException);
	}
	
	/**
	 * Constructor5 for WIIllegalArgumentException
	 * @param origException   origin of Exception
	 */
	public WIIllegalArgumentException(Throwable origException) {
		// This form leaves messageId null.
		super(origException);
	}

}

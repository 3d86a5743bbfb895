package com.ibm.account.idservices.validation;

/** This class represents a general purpose, multi-use 
 * runtime exception
 * 
 */
public class WIRuntimeException extends RuntimeException {

	/**
	 * <code>messageMethod</code> contains the name of the method which
	 * originated the error
	 */
	public String messageMethod;

	/**
	 * <code>messageId</code> contains the message code which represents the
	 * nature of the error
	 */
	public String messageId;

	/**
	 * <code>messageParams</code> contains a variable number of parameters
	 * which are used by processing a message template in the message bundle.
	 */
	public Object[] messageParams;
	
	/**
	 * <code>origException</code> is reserved
	 */
	public Throwable origException;


	/**
	 * <code>WIRuntimeException</code> constructor
	 */
	public WIRuntimeException() {
		super();
	}
	
	/**
	 * @param message
	 */
	public WIRuntimeException(String message) {
		super(message);
	}
	
	/**
	 * @param message is the message method name
	 * @param code is the message bundle  message code
	 * @param params contains the variable list of parameters
	 */
	public WIRuntimeException(String message, String code, Object[] params) {
		// Unchecked counterpart of WIException with the same public fields. Status.setException
		// copies the message ID only from a WIException, so the ID here is not picked up there.
		this.messageMethod = message;
		this.messageId = code;
		this.messageParams = params;
	}
	
	/**
	 * @param message is the message method name
	 * @param code is the message bundle  message code
	 * @param params contains the variable list of parameters
	 * @param existingCause is reserved for use in an application
	 */
	public WIRuntimeException(String message, String code, Object[] params, Throwable existingCause) {
		this(message, code, params);
		this.origException = existingCause;
	}
	
	/**
	 * @param existingCause is reserved for use in an application
	 */
	public WIRuntimeException(Throwable existingCause) {
		// The cause lives only in origException. getCause() returns null and stack traces omit it.
		this.origException = existingCause;
	}

	/**
	 * String representation of the contents of the exception
	 * @return String to represent the contents of the exception
	 */
	public String toString() {
		// Same layout as WIException.toString. For example, params {null} print as "Params
		// [[null]]".
		StringBuffer sb = new StringBuffer ("Method [");
		sb.append(this.messageMethod).append("] Id [").append(this.messageId).append("]");
		if (messageParams != null) {
			sb.append(" Params [");
			for (int i = 0; i < messageParams.length; i++)
				sb.append("[").append(this.messageParams[i]).append("]");
			sb.append("]");
		}
		if (this.origException != null) {
			sb.append(" Orig [").append(this.origException).append("]");
		}
	     // Non-null only after the one-argument String constructor.
	     if (getMessage() != null) {
	        sb.append(" Message [").append(getMessage()).append("]");
	     }
		return sb.toString();
	}
}

package com.ibm.account.idservices.validation;

/**
 * 
 * to capture all known application errors
 * 
 */
public class WIException extends Exception {

	/**
	 * <code>messageMethod</code> contains the name of the method which
	 * originated the WIException error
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
	 * <code>WIException</code> constructor
	 */
	public WIException() {
		super();
	}

	/**
	 * @param message
	 */
	public WIException(String message) {
		// These forms leave messageId null. Status.setException then copies null, so Status falls
		// back to the exception text and to UNKNOWNRC.
		super(message);
	}

	/**
	 * @param message
	 *            is the name of the method originating the exception
	 * @param code
	 *            is the message bundle message code
	 * @param params
	 *            contains the variable list of parameters
	 */
	public WIException(String message, String code, Object[] params) {
		// The first argument is a method name, not the Throwable message. getMessage() stays null
		// and toString omits the Message part.
		this.messageMethod = message;
		this.messageId = code;
		this.messageParams = params;
	}

	/**
	 * @param message
	 *            is the name of the method originating the exception
	 * @param code
	 *            is the message bundle message code
	 * @param params
	 *            contains the variable list of parameters
	 * @param existingCause
	 *            is reserved for use in an application
	 */
	public WIException(
		String message,
		String code,
		Object[] params,
		Throwable existingCause) {
		this(message, code, params);
		this.origException = existingCause;
	}

	/**
	 * @param existingCause
	 *            is reserved for use in an application
	 */
	public WIException(Throwable existingCause) {
		// The cause is held only in origException, not as the Throwable cause. getCause() returns
		// null and stack traces do not show it.
		this.origException = existingCause;
	}

	/**
	 * String representation of the contents of the exception
	 * 
	 * @return String to represent the contents of the exception
	 */
	public String toString() {
		// Method "m", ID "X1" and params {"a", 3} give "Method [m] Id [X1] Params [[a][3]]". Null
		// fields print as "null".
		StringBuffer sb = new StringBuffer("Method [");
		sb.append(this.messageMethod).append("] Id [").append(
			this.messageId).append(
				"]");
		if (messageParams != null) {
			sb.append(" Params [");
			for (int i = 0; i < messageParams.length; i++)
				sb.append("[").append(this.messageParams[i]).append("]");
			sb.append("]");
		}
		if (this.origException != null) {
			sb.append(" Orig [").append(this.origException).append("]");
		}
		if (getMessage() != null) {
			sb.append(" Message [").append(getMessage()).append("]");
		}
		return sb.toString();
	}

}

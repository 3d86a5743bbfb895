/*
 * Checked exception that carries either a plain message or a method name, message id and
 * parameters. It can also hold a wrapped cause in origException rather than in the standard cause.
 * toString joins whichever of these parts are set into one line.
 */
package com.ibm.account;

/*
 * Generic Exception
 */
public class WIException extends Exception {

	public String messageMethod = null;
	public String messageId = null;
	public Object messageParams[] = null;
	public Throwable	origException = null;

	public WIException() {
		super();
	}

	public WIException(String s) {
		super(s);
	}
	
	/**
	 * Passes nothing to super, so getMessage stays null and toString leaves out the Message part.
	 */
	public WIException(String messageMethod, String messageId, Object[] messageParams) {
		this.messageMethod = messageMethod;
		this.messageId=messageId;
		this.messageParams=messageParams;
	}

	public WIException(String messageMethod, String messageId, Object[] messageParams, Throwable exc) {
		this( messageMethod, messageId, messageParams );
		origException = exc;
	}

	public WIException( Throwable exc ) {
		super();
		origException	= exc;
	}

	/**
	 * For method "m", id "E1" and params {1, "x"}, this yields "Method [m] Id [E1] Params
	 * [[1][x]]". A null method or id prints as "null".
	 */
	public String toString() {

		StringBuffer		sb = new StringBuffer("Method [");

		sb.append(messageMethod).append( "] Id [" ).append(messageId).append("]");

		if (messageParams != null) {
			sb.append(" Params [");
			for (int i = 0; i < messageParams.length; i++) {
				sb.append("[").append(messageParams[i]).append("]");
			}
			sb.append("]");
		}

		if ( origException != null ) {
			sb.append( " Orig [" ).append( origException ).append( "]" );
		}

		if ( getMessage() != null ) {
			sb.append( " Message [").append( getMessage() ).append( "]");
		}

		return sb.toString();
	}
}

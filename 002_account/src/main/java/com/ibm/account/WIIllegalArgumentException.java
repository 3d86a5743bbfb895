package com.ibm.account;

/** This class represents the WIIllegalArgumentException
 * In addition, it represents a general purpose, multi-use 
 * WebIdServices runtime exception
 */
public class WIIllegalArgumentException extends WIRuntimeException {

	/**
	 * Constructor for WIIllegalArgumentException
	 * The constructor takes three inputs params:
	 * @param msgCategory name of the method originating the exception
	 * @param msgCode defining Message Code within the resource bundle
	 * @param msgArgs array for variable substitution in message template
	 */
	public WIIllegalArgumentException(String msgCategory, String msgCode, Object[] msgArgs) {
		super(msgCategory, msgCode, msgArgs);
	}

}

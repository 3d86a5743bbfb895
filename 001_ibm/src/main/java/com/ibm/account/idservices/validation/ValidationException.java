package com.ibm.account.idservices.validation;

/** 
 * This exception is thrown when a validation error occurs while attempting 
 * to validate certain context instances.
 * 
 */
public class ValidationException extends WIException {
	
	/**
	 * <code>errDesc</code> is a descriptor for the application field in 
	 * error.
	 */
	ErrorDescription errDesc = new ErrorDescription();
	
	/**
	 * <code>errorList</code> contains a list of fields which are in error,
	 * along with the corresponding error message
	 */
	ErrorList errorList = new ErrorList();
	
	
	/**
	 * Constructor1 for ValidationException
	 */
	public ValidationException() {
		super();
	}
	
	/**
	 * Constructor2 for ValidationException
	 * @param message
	 */
	public ValidationException(String message) {
		super(message);
	}
	
	/**
	 * Constructor3 for ValidationException
	 * The constructor takes three inputs params:
	 * @param msgCategory name of the method originating the exception
	 * @param msgCode defining Message Code within the resource bundle
	 * @param msgArgs array for variable substitution in message template
	 */
	public ValidationException(String msgCategory, String msgCode, Object[] msgArgs) {
		// The message ID and arguments land in the WIException fields, which Status.setException
		// copies.
		super(msgCategory, msgCode, msgArgs);
	}
	
	/**
	 * Constructor4 for ValidationException
	 * The constructor takes four inputs params:
	 * @param msgCategory name of the method originating the exception
	 * @param msgCode  defining Message Code within the resource bundle
	 * @param msgArgs array for variable substitution in message template
	 * @param origException   origin of Exception
	 */
	public ValidationException(String msgCategory, String msgCode, Object[] msgArgs, Throwable origException) {
		super(msgCategory, msgCode, msgArgs, origException);
	}
	
	/**
	 * Constructor5 for ValidationException
	 * @param origException   origin of Exception
	 */
	public ValidationException(Throwable origException) {
		super(origException);
	}

	/**
	 * Method which returns a descriptor for the field in error.
	 * There is only a single field in error.
	 * @return ErrorDescription Error Description object
	 */
	public ErrorDescription getErrDesc() {
	return errDesc;
	}

	/** 
	 * sets the error description
	 * @param fieldName field being validated
	 * @param messageID object in message bundle - error code
	 * @param messageParms field parameter used in message format
	 */
	public void setErrorField(
		String fieldName,
		String messageID,
		Object[] messageParms) {
		// Writes into the existing descriptor, so an object obtained earlier from getErrDesc sees
		// the change.
		errDesc.setFieldName(fieldName);
		errDesc.setMessageID(messageID);
		errDesc.setMessageParms(messageParms);
	}		
	
	/**
	 * sets the error field based on an error number from the message
	 * bundle
	 * @param fieldName field being checked
	 * @param messageNumber number of the corresponding message
	 * @param messageParms parameters used by the corresponding template
	 * in the message bundle
	 */
	public void setErrorField(
		String fieldName,
		int messageNumber,
		Object[] messageParms) {
		
		errDesc.setFieldName(fieldName);
		// The number is stored as the string that Formatter.toString gives for it.
		errDesc.setMessageID(Formatter.toString(messageNumber));
		errDesc.setMessageParms(messageParms);

	}	
	
	public void setErrorField(ErrorDescription errDesc) {
		// Replaces the reference. Later setErrorField calls then write into this caller-supplied
		// object. If it is null, those calls throw NullPointerException.
		this.errDesc = errDesc;
	}

	/**
	 * Returns the errorList.
	 * @return ErrorList
	 */
	public ErrorList getErrorList() {
		return errorList;
	}

	/**
	 * Sets the errorList.
	 * @param errorList The errorList to set
	 */
  public void setErrorList(ErrorList errorList) {
		// Stored as given, not copied. If it is null, getErrorList returns null.
		this.errorList = errorList;
	}

}

package com.ibm.account.idservices.validation;

import java.util.Iterator;
import java.util.Map;

/**
 * Validates one field per call, through the validator Context returns for the field type. Unless
 * isThrowExceptionNow is set, a failure is recorded in errorList instead of thrown, so one
 * instance gathers errors across calls and never clears them.
 */
public class RulesValidator {

	private ErrorList errorList = new ErrorList();
    /**
     * Used as the default for both isMaxLengthOrNull and isThrowExceptionNow.
     */
    private static final boolean IS_THROW_NOW_DEFAULT = false ;

    /**
     * Validate a string Field By Type. Conduct a length, type and range check based on the type of string [SBCS, MBCS, YesNo]
     * @param psFieldName
     * @param piFieldType
     * @param psFieldValue
     * @exception ValidationException
     */
    public void validate(String psFieldName, String psFieldValue, int piFieldType) throws ValidationException{

        // Both bounds are NOT_SPECIFIED (-1), so no length limit applies.
        validate( psFieldName, psFieldValue, piFieldType, KValidate.NOT_SPECIFIED, KValidate.NOT_SPECIFIED, IS_THROW_NOW_DEFAULT, IS_THROW_NOW_DEFAULT);

    }

    /**
     * Validate a string Field By Type. Conduct a length, type and range check based on the type of string [SBCS, MBCS, YesNo]
     * @param psFieldName
     * @param piFieldType
     * @param psFieldValue
     * @param piMaxFieldLength
     * @exception ValidationException
     */
    public void validate(String psFieldName, String psFieldValue, int piFieldType, int piMaxFieldLength) throws ValidationException{

        // Bounds go maximum first, then minimum, in every overload.
        validate( psFieldName, psFieldValue, piFieldType, piMaxFieldLength, KValidate.NOT_SPECIFIED, IS_THROW_NOW_DEFAULT, IS_THROW_NOW_DEFAULT);

    }

    /**
     * Validate a string Field By Type. Conduct a length, type and range check based on the type of string [SBCS, MBCS, YesNo]
     * @param psFieldName
     * @param piFieldType
     * @param psFieldValue
     * @param piMaxFieldLength
     * @param piMinFieldLength
     * @exception ValidationException
     */
    public void validate(String psFieldName, String psFieldValue, int piFieldType, int piMaxFieldLength, int piMinFieldLength) throws ValidationException{

        validate( psFieldName, psFieldValue, piFieldType, piMaxFieldLength, piMinFieldLength, IS_THROW_NOW_DEFAULT, IS_THROW_NOW_DEFAULT);

    }

    /**
     * Validate a string Field By Type. Conduct a length, type and range check based on the type of string [SBCS, MBCS, YesNo]
     * @param psFieldName
     * @param piFieldType
     * @param psFieldValue
     * @param piMaxFieldLength
     * @param piMinFieldLength
     * @param isMaxLengthOrNull
     * @exception ValidationException
     */
    public void validate(String psFieldName, String psFieldValue, int piFieldType, int piMaxFieldLength, int piMinFieldLength, boolean isMaxLengthOrNull) throws ValidationException{

        validate( psFieldName, psFieldValue, piFieldType, piMaxFieldLength, piMinFieldLength, isMaxLengthOrNull, IS_THROW_NOW_DEFAULT);

    }

    /**
     * Validate a picklist Field By Type. Conduct a length, type and picklist check based on the type of picklist.
     * @param psFieldName
     * @param piFieldType
     * @param piListType
     * @param psFieldValue
     * @param piMaxFieldLength
     * @param piMinFieldLength
     * @exception ValidationException
     */
    public void validate(String psFieldName, String psFieldValue, int piFieldType, int piListType, int piMaxFieldLength, int piMinFieldLength) throws ValidationException{

        // Differs from the string overload (name, value, type, max, min) only by an int list type
        // in fourth place. Since all are ints, a call with the wrong count compiles and picks the
        // other overload.
        validate( psFieldName, psFieldValue, piFieldType, piListType, piMaxFieldLength, piMinFieldLength, IS_THROW_NOW_DEFAULT);

    }

    /**
     * Validate a string Field By Type. Conduct a length, type and range check based on the type of string [SBCS, MBCS, YesNo]
     * @param psFieldName
     * @param piFieldType
     * @param psFieldValue
     * @param piMaxFieldLength
     * @param piMinFieldLength
     * @param isMaxLengthOrNull
     * @param isThrowExceptionNow
     * @exception ValidationException
     */
    public void validate( String psFieldName, String psFieldValue, int piFieldType, int piMaxFieldLength,
                          int piMinFieldLength, boolean isMaxLengthOrNull, boolean isThrowExceptionNow) throws ValidationException {

		// Bad arguments throw IllegalArgumentException in both modes and are never collected into
		// errorList.
		validateArguments( psFieldName, psFieldValue, piFieldType);

		Context fieldContext = new Context();
		fieldContext.setStringFieldName( psFieldName);
        fieldContext.setStringFieldValue(psFieldValue);
		fieldContext.setMaxFieldLength(piMaxFieldLength);
		fieldContext.setMinFieldLength(piMinFieldLength);
		// The list type is not set on this path; pick-list fields go through the overload that
		// takes piListType.
		fieldContext.setIsMaxLengthOrNull(isMaxLengthOrNull);

        if (isThrowExceptionNow) {

		    try {

    		    fieldContext.getValidator(piFieldType).validate(fieldContext);

            } catch (ValidationException e) {

          		// The error description the validator recorded on the context is attached to the
          		// exception before it is rethrown.
          		e.setErrorField(fieldContext.getErrDesc());
                throw e;

            }

   		} else {

	   	    try{

		    	fieldContext.getValidator(piFieldType).validate(fieldContext);

		    }catch (ValidationException fve){
      		    // Only the error recorded on the context is kept. The exception itself is dropped
      		    // and the call returns normally.
      		    setErrorField(fieldContext.getErrDesc());

		    }catch(Throwable te){
			    System.out.println("throwable error: " +te);
		    }

        }

	}

    /**
     * Validate a picklist Field By Type. Conduct a length, type and picklist check based on the type of picklist.
     * @param psFieldName
     * @param piFieldType
     * @param piListType
     * @param psFieldValue
     * @param piMaxFieldLength
     * @param piMinFieldLength
     * @param isThrowExceptionNow
     * @exception ValidationException
     */
    public void validate( String psFieldName, String psFieldValue, int piFieldType, int piListType, int piMaxFieldLength,
                          int piMinFieldLength, boolean isThrowExceptionNow) throws ValidationException {

		validateArguments( psFieldName, psFieldValue, piFieldType);

		Context fieldContext = new Context();
		fieldContext.setStringFieldName( psFieldName);
        fieldContext.setStringFieldValue(psFieldValue);
		fieldContext.setListType(piListType);
		fieldContext.setMaxFieldLength(piMaxFieldLength);
		// This path never sets isMaxLengthOrNull.
		fieldContext.setMinFieldLength(piMinFieldLength);

        if (isThrowExceptionNow) {

		    try {

    		    fieldContext.getValidator(piFieldType).validate(fieldContext);

            } catch (ValidationException e) {

          		e.setErrorField(fieldContext.getErrDesc());
                throw e;

            }

   		} else {

	   	    try{

		    	fieldContext.getValidator(piFieldType).validate(fieldContext);

		    }catch (ValidationException fve){
      		    setErrorField(fieldContext.getErrDesc());

		    }catch(Throwable te){
			    System.out.println("throwable error: " +te);
		    }

        }

	}

	/**
    * Returns the error list.
	*/
	public ErrorList getErrorList(){

		return this.errorList;

	}

	/**
    * Gets the error messages from error hashmap
	*/
	public String getErrorMessages(){

		String errorStr = "";

		// Each entry adds "fieldName:messageId" and a newline, e.g.
		// "firstName:WIFV21004\nlastName:WIFV21005\n" for two errors.
		Iterator iterator = errorList.entrySet().iterator();

   		while(iterator.hasNext()) {
      			Map.Entry entry = (Map.Entry)iterator.next();
      			String mapKey = (String)entry.getKey();
      			String value = ((ErrorDescription)entry.getValue()).getMessageID();
      			errorStr += mapKey+":"+value + "\n";
   		}

		if( errorList.size() == 1 && errorStr.length() > 0)
   			errorStr = errorStr.substring(0,errorStr.length()-1);

		return errorStr;

	}

	/**
    * Validate the input parameters
	*/
	private void validateArguments(String psFieldName, String psFieldValue, int piFieldType){

		// isEmpty counts null, "", whitespace-only text and the literal text "null" as empty, so a
		// field named "null" is rejected.
		if(isEmpty(psFieldName)) {

  			throw new IllegalArgumentException("Null or empty input value received for required argument: " + "psFieldName");

		}

		if((piFieldType < 0) || (piFieldType > Context.hmpValidators.size())){

			throw new IllegalArgumentException("Invalid value received for: " + "pnFieldType");
		}

	}

	/**
    * Check if input string is empty or not.
	* @param psInputValue
	* @return
	*/
	private boolean isEmpty( String psInputValue){


		boolean isEmpty = false;
    	String inputValue = null;

		// "null", "" and "   " all end as empty. " x " does not, since only the trimmed length is
		// checked.
		if(psInputValue != null && psInputValue.equals("null") != true )
    		if ( psInputValue.length() > 0 )
      			inputValue = psInputValue;

		if ( inputValue == null )
        	isEmpty = true;
        else if ( ( inputValue.trim().length() == 0 ) || inputValue.equals("null"))
        	isEmpty = true;

        return isEmpty;

	}

	/**
    * Sets the error field in hashmap for calling other methods.
	* @param psFieldName
	* @param messageID
	* @param messageParameters
	*/
	public void setErrorField(String psFieldName,String messageID,Object[] messageParameters){

		// Builds the description directly, without running a validator. It goes into the same
		// errorList that validate fills.
		ErrorDescription errorDescription = new ErrorDescription();
		errorDescription.setFieldName(psFieldName);
		errorDescription.setMessageID(messageID);
		errorDescription.setMessageParms(messageParameters);
		errorList.put(errorDescription);

	}

	/**
    * Sets the error description for UI exception handling.
	* @param errorDescription
	*/
	public void setErrorField(ErrorDescription errorDescription){

		errorList.put(errorDescription);

	}

}

package com.ibm.account.idservices.validation;

import com.ibm.account.idservices.picklist.PickListChecker;

/**
 * Checks a string field in order: presence, type, length, character range, then membership in the
 * pick list chosen by the context's list type. The first failure records an error and throws, so
 * each later check may rely on the earlier ones having passed.
 */
public class ListPickListFieldValidator extends AFieldValidationStrategy {

    private PickListChecker plChecker = PickListChecker.getInstance();

    //---------------------------------------------------------------------------
	// Print the class Name - Override for Debugging
    //---------------------------------------------------------------------------
	public String getClassName() { return "ListPickListFieldValidator: ";}

    /**
     * Validate that a field String is of the right length [from configuration file], type and an entry exists in the PickList.
     * @param context
     * @throws com.ibm.account.idservices.validation.ValidationException
     */
    public void validate(Context context) throws ValidationException {

		String fieldName = context.getStringFieldName();
        String fieldValue = context.getStringFieldValue();

        // If the field is null and a minimum length was NOT specified; return from validation
        if (fieldValue == null && context.getMinFieldLength() == 0) return;

        // WIFV21004 = Invalid field size for field {0} with value {1} - minimum length is {2}.
        if (fieldValue == null && context.getMinFieldLength() > 0) {
            throwException(context, "WIFV21004", new Object[]{fieldName, fieldValue, Formatter.toString(context.getMinFieldLength())});
        }

        // WIFV21007 = Invalid type for field {0} with value {1} - type received is {2} - String expected.
        if ( ! (fieldValue instanceof String)) {
            // A null value also ends here when the minimum is NOT_SPECIFIED. Neither null check
            // above fires in that case, and instanceof is false for null.
            throwException(context, "WIFV21007", new Object[]{fieldName, fieldValue,"String"});
        }

        // WIFV21004 = Invalid field size for field {0} with value {1} - minimum length is {2}.
        if ((context.getMinFieldLength() != -1) && (fieldValue.length() < context.getMinFieldLength())) {
            throwException(context, "WIFV21004", new Object[]{fieldName, fieldValue, Formatter.toString(context.getMinFieldLength())});
        }

        //WIFV21005 = Invalid field size for field {0} with value {1} - maximum length is {2}.
        if ((context.getMaxFieldLength() != -1) && (fieldValue.length() > context.getMaxFieldLength())) {
            throwException(context,"WIFV21005", new Object[]{fieldName, fieldValue, Formatter.toString(context.getMaxFieldLength())});
        }

        //WIFV21008 = Invalid field value for field {0} with value {1} - Single byte character [{2}] is outside of range SDCS 32 to 127.
        char theFirstChar;

        // An empty string gives a zero-length array. getChars and the loop are then skipped, and
        // the value goes straight to the pick-list lookup.
        char[] theCharArray = new char[ fieldValue.length() ];

        // Copy the characters out for the range check
        if (theCharArray.length > 0) fieldValue.getChars(0, fieldValue.length(), theCharArray, 0);

        boolean isValid = true;
        for (int i = 0; i < fieldValue.length() && isValid; i++) {
 			theFirstChar = theCharArray[i];
            // Both ends are inclusive. The message shows the first offending character, e.g.
            // "a\tb" reports the tab taken by substring(i, i+1).
            if (KValidate.SBCS_START > theFirstChar || KValidate.SBCS_END < theFirstChar) {
                throwException(context, "WIFV21008", new Object[]{ fieldName, fieldValue, fieldValue.substring(i, i+1)});
                isValid = false;
            }
        }

        try{

            // A WIException from this lookup is reported as WIFV21009 with its message.
            if ( ! plChecker.entryExists(context.getListType(), fieldValue)) {
                // WIFV21010 = Invalid field value for field {0} with value {1}.
                throwException(context, "WIFV21010", new Object[]{fieldName, fieldValue});
            }

        } catch (WIException e) {

            // WIFV21009 = Invalid field value for field {0} with value {1} - PickList validation threw exception {2}.
            throwException(context, "WIFV21009", new Object[]{fieldName, fieldValue, e.getMessage()});

        }

    }


    /**
     * Throw a validation exception based on a context message and field value.
     * @param context
     * @param constantId
     * @param theParms
     */
    protected void throwException(Context context, String constantId, Object[] theParms) throws ValidationException {
        // The exception carries no detail itself. The error is stored on the context under the
        // field name, and callers read it from context.getErrDesc().
        context.getErrDesc().put(context.getStringFieldName(), constantId, theParms);
        throw new ValidationException();
    }

}

/*
 * Validates an email field: null values, values over 80 characters and values not matching an
 * address pattern are each rejected with a distinct error code, recorded on the context before the
 * throw.
 */
package com.ibm.account.idservices.validation;

import com.ibm.account.idservices.common.util.IDSEnvironment;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

public class EmailFieldValidator extends AFieldValidationStrategy
{
    private Logger logger = IDSEnvironment.getInstance().getLogger();

	private static String validUidChars = IDSEnvironment.getInstance().getProperty("validUidChars");
	/**
	 * Built once when the class loads, from the validUidChars property: a run of allowed
	 * characters, an at sign, another run, then one or more dot-prefixed runs.
	 */
	private static String emailFormat = "^([" + validUidChars + "]+)@([" + validUidChars + "]+)(\\.[" 
										+ validUidChars + "]+){1,}$";

	private static final int EMAIL_USERID_MAX_LENGTH = 80;
	
	public void validate( Context ctx ) throws ValidationException {
		
		String fieldName = ctx.getStringFieldName();
		String value  = ctx.getStringFieldValue();
 
		if ( value == null ) 
		{
            // throwException always throws, so the length check below never sees a null.
            this.throwException( ctx, 
                            "WIGN00001", 
                            new Object[] { fieldName } );
		}
		
		if (value.length() > EMAIL_USERID_MAX_LENGTH) 
		{
            this.throwException( ctx, 
                            "WIFV21005", 
                            new Object[] { fieldName, value, new Integer( EMAIL_USERID_MAX_LENGTH ).toString() } );
		}

		try {
			RE r = new RE(emailFormat);
			if (r.match(value) == false) {
				this.throwException( ctx, 
				                "WIFV21013", 
				                new Object[] { value, fieldName } );
			}
		} catch (RESyntaxException e) {
			logger.error("Problem creating emailRegEx, exception = " + e);
			// If the pattern cannot compile, every value is rejected with WIFV21015.
			this.throwException( ctx, 
			                "WIFV21015", 
			                new Object[] { "email" } );
		}
	}
}

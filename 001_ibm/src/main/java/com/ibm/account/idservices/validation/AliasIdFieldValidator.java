/*
 * Checks an alias field value held in a Context: it escapes the value, then rejects it if too
 * long, too short, or holding characters outside letters, digits, hyphen, at sign, underscore and
 * dot. Each rejection goes through throwException, which records the code on the context's error
 * description and then throws.
 */
package com.ibm.account.idservices.validation;

import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.common.util.StringUtils;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

public class AliasIdFieldValidator extends AFieldValidationStrategy
{
    private Logger logger = IDSEnvironment.getInstance().getLogger();

    private static final int ALIAS_MAX_LENGTH = 31;
    private static final int ALIAS_MIN_LENGTH = 3;
    private static final String ALLOWEDCHARS = "^[a-zA-Z0-9\\-@_\\.]+$";

	public void validate( Context ctx ) throws ValidationException {
        String fieldName = ctx.getStringFieldName();
        String value  = ctx.getStringFieldValue();
		// The length and character checks run on the escaped value, not on the raw input.
		value = StringUtils.escapeString(value);
        
        // A null or empty value is accepted without any check.
        if ( value != null && value.length() > 0 ) 
        {
	        /* check length */
            if (value.length() > ALIAS_MAX_LENGTH) {
                this.throwException( ctx, 
                                "WIFV21005", 
                                new Object[] { value, fieldName } );
            }

            // For example, a two-character value fails here with WIFV21004, and the minimum 3 is
            // passed as text.
            if ((value.length() < ALIAS_MIN_LENGTH)) {
                this.throwException( ctx, 
                                "WIFV21004",
                                new Object[] { value, 
                                                fieldName, 
                                                new Integer( ALIAS_MIN_LENGTH ).toString() } );
            }

            try {
                RE r = new RE(ALLOWEDCHARS);
                

                if (r.match(value) == false) {
                    this.throwException( ctx, 
                                    "WIFV21016", 
                                    new Object[] { value, fieldName } );
                }
            } catch (RESyntaxException e) {
                logger.error("AliasFieldValidator: Problem creating RegEx, exception = " + e);
            }
        } 
	}  
}

/*
 * Validates a user ID: it must be non-null, 3 to 31 characters long, and made only of ASCII
 * letters, digits, hyphen, at sign, underscore and dot, checked with an Apache regexp pattern.
 */
package com.ibm.account.idservices.validation;

import com.ibm.account.idservices.common.util.IDSEnvironment;

import org.apache.log4j.Logger;
import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

public class UserIdFieldValidator extends AFieldValidationStrategy
{

	private Logger logger = IDSEnvironment.getInstance().getLogger();
	
	// user ID format and length limits
	private static final String USERIDFORMAT = "^[a-zA-Z0-9\\-@_\\.]+$";
	/**
	 * Both limits are inclusive: 31 characters pass while 32 give WICM02009; 3 characters pass
	 * while 2 give WIFV01141.
	 */
	private static final int USERID_MAX_LENGTH = 31;
	private static final int USERID_MIN_LENGTH = 3;

	/**
	 * 
	 * @throws ValidationException
	 * @see com.ibm.account.idservices.validation.FieldValidationStrategy#validate(Context)
	 */
	public void validate(Context context) throws ValidationException
	{
		String fieldName = context.getStringFieldName();
		String strValue = context.getStringFieldValue();
		if (strValue == null)
		{
			this.throwException(context,
			"WIGN00001",
			new Object[] { fieldName });
		}

		if (strValue.length() > USERID_MAX_LENGTH)
		{
			this.throwException(context, "WICM02009", new Object[] { strValue });
		}
		else
		{
			if (strValue.length() < USERID_MIN_LENGTH)
			{
				this.throwException(context, "WIFV01141", new Object[] { strValue });
			}
		}

		try
		{
			// The pattern is compiled on each call, and its ^ and $ anchors make the whole value
			// match, so "ab c" fails on the space.
			RE re = new RE(USERIDFORMAT);
			if (!re.match(strValue))
			{
				this.throwException(context, "WIFV01141", new Object[] { strValue });
			}
		}
		catch (RESyntaxException se)
		{
			logger.error("Problem creating useridRegEx, exception = " + se);
			// A pattern that cannot compile is logged and reported as WIFV21015.
			this.throwException(context, "WIFV21015", new Object[]{"abstract"});
		}
	}
}

/*
 * Accepts a null value or a case-insensitive Y or N; anything else, including an empty string, is
 * reported as WIFV21001 with field name and value.
 */
package com.ibm.account.idservices.validation;

public class StringYesNoFieldValidator extends AFieldValidationStrategy
{
	/**
	 * @see com.ibm.account.idservices.validation.FieldValidationStrategy#validate(Context)
	 */
	public void validate(Context context) throws ValidationException
	{
		String emptyString = "";
		String fieldName = context.getStringFieldName();
		String strValue = context.getStringFieldValue();

		// null strings are OK

		if (strValue != null && !strValue.equalsIgnoreCase("Y")
				&& !strValue.equalsIgnoreCase("N"))
		{
			this.throwException(context,
					"WIFV21001", new Object[] {
							fieldName, strValue });

		}

	}
}

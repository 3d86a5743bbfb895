/*
 * Checks a string field only for presence and length against the context's minimum and maximum,
 * where -1 means no limit; unlike the SBCS validator, no character-range check is made.
 */
package com.ibm.account.idservices.validation;

public class StringMBCSFieldValidator extends AFieldValidationStrategy
{
	/**
	 * @see com.ibm.account.idservices.validation.FieldValidationStrategy#validate(Context)
	 */
	public void validate(Context context) throws ValidationException
	{
		String fieldName = context.getStringFieldName();
		String strValue = context.getStringFieldValue();

		// A null value passes when the minimum is zero or less; with a positive minimum it is
		// reported as too short with WIFV21004.
		if (strValue == null && context.getMinFieldLength() <= 0)
		{
			return;
		} else if (strValue == null
				&& context.getMinFieldLength() > 0)
		{
			this.throwException(context,
					"WIFV21004", new Object[] {
							fieldName, strValue,
							Formatter.toString(context.getMinFieldLength()) });
		} else if (!(strValue instanceof String))
		{
			this.throwException(context,
					"WIFV21007", new Object[] {
							fieldName, strValue, "String" });
		} else if ((context.getMinFieldLength() != -1)
				&& (strValue.length() < context.getMinFieldLength()))
		{
			// Example: minimum 3 and value "ab" gives length 2 < 3, so WIFV21004 is raised with
			// parameter "3".
			this.throwException(context,
					"WIFV21004", new Object[] {
							fieldName, strValue,
							Formatter.toString(context.getMinFieldLength()) });

		} else if ((context.getMaxFieldLength() != -1)
				&& (strValue.length() > context.getMaxFieldLength()))
		{

			// Example: maximum 5 and value "abcdef" gives length 6 > 5, so WIFV21005 is raised
			// with parameter "5".
			this.throwException(context,
					"WIFV21005", new Object[] {
							fieldName, strValue,
							Formatter.toString(context.getMaxFieldLength()) });
		}
	}
}

package com.ibm.account.idservices.validation;

/**
 * 
 * This class validates "String" types to verify that the contents of the string fall into the SBCS (ASCII7) character set 
 * range of 0x20 ---> 0x7F.  This standard includes the characters related to the digits 0 - 9, the 52 characters related
 * to upper and lower case alpha characters, along with various punctuation characters.  Note that UTF-8 character sets are
 * not expected or supported for this validator.
 * 
 *
 */
public class StringSBCSFieldValidator extends AFieldValidationStrategy
{
	/**
	 * @see com.ibm.account.idservices.validation.FieldValidationStrategy#validate(Context)
	 */
	public void validate(Context context) throws ValidationException
	{
		String fieldName = context.getStringFieldName();
		String strValue = context.getStringFieldValue();
	
		// null strings are OK unless a minimum length is required
		if (strValue == null && context.getMinFieldLength() <= 0)
		{
			return;
		} else if (strValue == null
				&& context.getMinFieldLength() > 0)
		{
			// Null with a required minimum uses the same message ID as a too-short value.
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
			this.throwException(context,
					"WIFV21004", new Object[] {
							fieldName, strValue,
							Formatter.toString(context.getMinFieldLength()) });

		} else if ((context.getMaxFieldLength() != -1)
				&& (strValue.length() > context.getMaxFieldLength()))
		{

			this.throwException(context,
					"WIFV21005", new Object[] {
							fieldName, strValue,
							Formatter.toString(context.getMaxFieldLength()) });
		} else if (
				(context.getIsMaxLengthOrNull() == true)	&&
				(  (strValue.length() != 0)  &&   (strValue.length() != context.getMaxFieldLength()))
		   )
		{

			// With the flag set, a non-empty value must be exactly the maximum length. For a
			// maximum of 8, "" and "ABCDEFGH" pass and "ABC" fails.
			this.throwException(context,
					"WIFV21006", new Object[] {
							fieldName, strValue,
							Formatter.toString(context.getMaxFieldLength()) });
		} else
		{
			// The character scan runs only after every length check has passed. For "" the copy is
			// skipped and the loop has nothing to check, so "" passes.
			char[] myBuffer = new char[strValue.length()];
			char myChar;
			
			if (myBuffer.length > 0) {
				strValue.getChars(0, strValue.length(), myBuffer, 0);
			}
			
			boolean fInsideRange = true;
			
			for (int index = 0;(index <  strValue.length()) && (fInsideRange == true); index++) {
				myChar = (char) myBuffer[index];
				// Accepts 0x20 through 0x7F inclusive. Tab, newline and every char above 0x7F
				// fail.
				if ( (myChar >=  ' ') && (myChar <= 0x7F) ) {
					// do nothing
				} else {
					fInsideRange = false;
					this.throwException(context,
							"WIFV21008", new Object[] {
									fieldName, strValue,
									strValue.substring(index, index+1) });
				
					// Stops at the first bad char, so the message names only that one character.
					break;
				}
			}
		}
	}
}

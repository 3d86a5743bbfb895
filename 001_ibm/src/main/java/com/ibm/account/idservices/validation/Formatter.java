package com.ibm.account.idservices.validation;

/**
 * Formats the numbers used by the validation classes (validator keys,
 * length parameters of messages and message numbers) as strings.
 */
class Formatter
{
	/**
	 * @param iValue the number to format
	 * @return the decimal form of the number
	 */
	static String toString( int iValue )
	{
		return Integer.toString( iValue );
	}
}

package com.ibm.account.idservices.soap.client;

import com.ibm.account.idservices.validation.WIException;

/**
 * This file contains methods for handling ibm-uniqueId information.
 */
public class UniqueIdUtils
{
	/**
	 * Decrypts an encrypted ibm-uniqueId string.  A null string or a string of
	 * 10 characters is returned "as is"; any length other than 128 is rejected.
	 * @param uniqueId The string to be decrypted or returned "as is".
	 * @return A decrypted unique id.
	 * @throws WIException Thrown when invalid parameters are encountered.
	 */
	public static String uniqueIdDecrypt(String uniqueId) throws WIException
	{
		// A 10-character value is taken as already decrypted and returned without any check.
		if (uniqueId == null || uniqueId.length() == 10)
		{
			return uniqueId;
		}

		if (uniqueId.length() != 128)
		{
			throw new WIException("decryptUniqueId : Incorrect IBM UniqueId Value = " + uniqueId);
		}
		
		char[] uniqueIdArray = new char[10];
		int j = 0;
		
		/*
		 Picks the characters at positions 7, 9, 13, 19, 27, ... (7 + j * (j + 1)).
		 From the third character on, I, L, O and Z (in either case) mark the value as invalid.
		 */
		for (j = 0; j < 10; j++)
		{
			// The last pick, j = 9, reads index 7 + 9 * 10 = 97, so a 128-character input is
			// always long enough.
			char a = uniqueId.charAt(7 + j * (j + 1));
			if(j < 2)
			{
				uniqueIdArray[j] = a;
			}
			else
			{
				switch (a)
				{
					case 'Z':
					case 'z':
					case 'L':
					case 'l':
					case 'O':
					case 'o':
					case 'I':
					case 'i':
						throw new WIException("decryptUniqueId : Incorrect IBM UniqueId Value =  " + uniqueId);
					default:
						uniqueIdArray[j] = a; 
						break;
				}
			}
		
		}		
		return new String(uniqueIdArray);
	}
  
}

/*
 * Carries one field's name, value and length or list settings to a validator, and collects the
 * error that validator records. A static map, filled once at class load, pairs format types with
 * shared validator instances, and getValidator hands those out.
 */
package com.ibm.account.idservices.validation;

import java.util.HashMap;

public class Context {
	/**
	 * Because the map is static, every Context shares the same four validator instances.
	 */
	protected static HashMap hmpValidators = new HashMap();

	static {
		hmpValidators.put( Formatter.toString(3), new StringYesNoFieldValidator() );
		hmpValidators.put( Formatter.toString(2), new StringMBCSFieldValidator() );
		hmpValidators.put( Formatter.toString(1), new StringSBCSFieldValidator() );
		hmpValidators.put( Formatter.toString(4), new ListPickListFieldValidator() );
    }

	public IFieldValidator getValidator( int iFormatType )
	{
		// Returns null when no validator was registered under the key Formatter makes for this
		// type.
		return (IFieldValidator)hmpValidators.get( Formatter.toString(iFormatType) );		
	}

	/*-------------------- class data and methods -----------------------*/
    
	private ErrorDescription errDesc	= new ErrorDescription();
	private String	fieldName 	= "";
	private String	fieldValue	= "";
	/**
	 * The three int settings stay -1 until a caller sets them.
	 */
	private int listType		= -1;
	private int fieldMaxLength	= -1;
	private int fieldMinLength  = -1;
	private boolean bIsMaxLengthOrNull = false;

	public String getStringFieldName()
	{
		return fieldName;
	}
	
	public void setStringFieldName(String name)
	{
		fieldName = name;
	}

	public String getStringFieldValue()
	{
		return fieldValue;
	}
	
	public void setStringFieldValue(String value)
	{
		fieldValue = value;
	}
	
	public int getListType()
	{
		return listType;
	}
	
	public void setListType(int type)
	{
		listType = type;
	}
	
	public int getMaxFieldLength()
	{
		return fieldMaxLength;
	}
	
	public void setMaxFieldLength(int maxLength)
	{
		fieldMaxLength = maxLength;
	}
	
	public int getMinFieldLength()
	{
		return fieldMinLength;
	}
	
	public void setMinFieldLength(int minLength)
	{
		fieldMinLength = minLength;
	}
	
	public boolean getIsMaxLengthOrNull()
	{
		return bIsMaxLengthOrNull;
	}
	
	public void setIsMaxLengthOrNull( boolean bLengthCheckType )
	{
		bIsMaxLengthOrNull = bLengthCheckType;		
	}

	/**
	 * Validators write their error here through throwException; each Context keeps a single
	 * description, so a later error replaces the earlier one.
	 */
	public ErrorDescription getErrDesc()
	{
		return errDesc;
	}
	
}

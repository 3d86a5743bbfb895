/*
 * Sets one named simple attribute in an attribute set, trimming a non-null value, then adding a
 * new attribute or overwriting the existing one.
 */
package com.ibm.account.util;

import com.ibm.account.AttributeSet;
import com.ibm.account.SimpleAttribute;

public class AttributeSetHelper
{
	private AttributeSetHelper()
	{
	}
	
	public static void setAttributeValue( AttributeSet attrSet, String name, String value )
	{
		// An existing attribute of another type under this name makes this cast throw
		// ClassCastException.
		SimpleAttribute attr = (SimpleAttribute)attrSet.get( name );
		if (value != null)
		{
			value = value.trim();
		}
		
		if ( attr == null )
		{
			attrSet.add( new SimpleAttribute( name, value ) );
		}
		else
		{
			attr.setValue( value );
		}
	}
}

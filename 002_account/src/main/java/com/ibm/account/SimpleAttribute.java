package com.ibm.account;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SimpleAttribute extends Attribute implements Serializable
{
	
	
	private static final long serialVersionUID = 9219242958403869076L;
	/**
	 * Value of the attribute.
	 */
	private String
		value = null;
	
	/**
	 * This leaves both the name and the value unset.
	 */
	protected SimpleAttribute() {
		// Hides the default constructor
	}

	/**
	 * Constructor
	 * 
	 * @param aName 	Attribute name
	 */
	public SimpleAttribute( String aName )
	{
		setName( aName );
	}

	/**
	 * Constructor
	 * 
	 * @param aName 	Attribute name
	 * @param aValue	Attribute value
	 */
	public SimpleAttribute( String aName, String aValue )
	{
		setName( aName );
		setValue( aValue );
	}

	/**
	 * Returns the value.
	 * 
	 * @return String
	 */
	public Object getValue()
	{
		return value;
	}

	/**
	 * Sets the value.
	 * 
	 * @param aValue The value to set
	 */
	public void setValue( String aValue )
	{
		value = aValue;
	}

	/**
	 * SimpleAttribute equality requires a SimpleAttribute that the
	 * superclass also considers equal.
	 * 
	 * @param	right Object to compare to
	 */
	public boolean equals( 
		Object right )
	{
		// The value plays no part in equality, so two instances with different values can be
		// equal.
		if( (right instanceof SimpleAttribute) && super.equals( right ) ) {
			return true;
		}

		return false;
	}  

	private void readObject( ObjectInputStream anInputStream )
	  throws ClassNotFoundException, IOException
	{
		anInputStream.defaultReadObject();
	}  

	private void writeObject( ObjectOutputStream anOutputStream )
	  throws IOException
	{
		anOutputStream.defaultWriteObject();
	}

	public String toString() {
		StringBuffer
			retVal = new StringBuffer();

		retVal.append( getName() );
		retVal.append( "=(" );
		// The value is only ever set as a String, so this cast holds. For name "cn" and value
		// "Bob" this gives "cn=(Bob) ", with a trailing space. A null value prints as "null".
		retVal.append( (String)getValue() );
		retVal.append( ") " );

		return retVal.toString();
	}

}

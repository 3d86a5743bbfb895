package com.ibm.account.util;

import com.ibm.account.Attribute;
import com.ibm.account.AttributeList;
import com.ibm.account.AttributeSet;
import com.ibm.account.CompoundAttribute;
import com.ibm.account.CompoundListAttribute;
import com.ibm.account.WIException;

import java.util.ListIterator;

/**
 * Wraps an attribute set whose ADDRESSBOOK attribute is a compound list of ADDRESSBOOKENTRY
 * entries, each found by its ADDRESSLABEL.
 */
public class AddressBookAttributeHelper extends ListAttributeHelper
{

	/**
	 *  PRIMARY Label constants
	 */
    public static final String LABEL_PRIMARY = "PRIMARY";

	/**
	 *  PERSONAL Label constants
	 */
    public static final String LABEL_PERSONAL = "PERSONAL";

	private static final String CLASS_NAME = "AddressBookAttributeHelper";

	private AttributeSet attributes = null;

	/*
	 * Constructor
	 */
	public AddressBookAttributeHelper( AttributeSet attrs ) throws WIException
	{
		super( true, true );
		this.attributes = attrs;
		// Throws WIGN00007 at construction when ADDRESSBOOK is absent or not a compound list, so
		// later list lookups can cast without checking again.
		checkAttributeSet();
		return;
	}

	private void checkAttribute( Attribute attribute, String methodName ) throws WIException
	{
		// An entry must be a CompoundAttribute named ADDRESSBOOKENTRY (else WICL16008) and must
		// carry an ADDRESSLABEL (else WIGN00007).
		if ( (attribute instanceof CompoundAttribute == false) ||
			 (attribute.getName().equals( "ADDRESSBOOKENTRY" ) == false) )
		{
			throw new WIException( CLASS_NAME + methodName, "WICL16008", new Object[] {"ADDRESSBOOKENTRY"} );
		}

		AttributeSet attrs = (AttributeSet)attribute.getValue();
		
		Attribute label = attrs.get( "ADDRESSLABEL" );
		if (label == null)
		{
			throw new WIException( CLASS_NAME + methodName, "WIGN00007", new Object[] {"ADDRESSLABEL"} );
		}
		return;
	}

	private void checkAttributeSet() throws WIException
	{
		Attribute attribute = attributes.get( "ADDRESSBOOK" );

		if ( attribute == null || (attribute instanceof CompoundListAttribute == false) )
		{
			throw new WIException( CLASS_NAME, "WIGN00007", new Object[] {"ADDRESSBOOK"} );
		}
	}

	private AttributeList getAddressBookList()
	{
		// This cast relies on the constructor check and holds only while ADDRESSBOOK is not
		// replaced in the set afterwards.
		CompoundListAttribute addressBookList = (CompoundListAttribute)attributes.get( "ADDRESSBOOK" );
		return (AttributeList)addressBookList.getValue();
	}
	
	
	/**
	 *  Remove attribute from List
	 *
	 *@param  label  the label to look for
	 *@return        true if found and removed, false if not found
	 */
	public boolean remove( String label ) throws WIException
	{
		boolean retVal = false;
		ListIterator listIt = super.locateEntry( getAddressBookList(), "ADDRESSLABEL", label );
		if (listIt != null)
		{
			// Removes the element the iterator last returned, so locateEntry must leave the
			// iterator just past the matching entry.
			listIt.remove();
			retVal = true;
		}
		return retVal;
	}

	
	/**
	 *  Get primary address
	 *
	 *@return        AddressAttribute that is primary or null if none
	 */
	public Attribute getPrimaryAddress() throws WIException
	{
		Attribute retVal = null;
		// The primary entry is the one whose PRIMARYADDRESSFLAG equals "Y".
		retVal = super.getEntry( getAddressBookList(), "PRIMARYADDRESSFLAG", "Y" );
		return retVal;
	}

	/**
	 *  Get specific address
	 *
	 *@param  label  the label to look for
	 *@return        AddressAttribute by label
	 */
	public Attribute get( String label ) throws WIException
	{
		Attribute retVal = null;
		retVal = super.getEntry( getAddressBookList(), "ADDRESSLABEL", label);
		return retVal;
	}

	/**
	 *  Add attribute to List
	 *
	 *@param  entry      CompoundAttribute to add to List
	 */
	public void add( Attribute entry ) throws WIException
	{
		checkAttribute( entry, "add" );
		// No check is made for an existing entry with the same label; the entry is appended to the
		// end of the list.
		getAddressBookList().add( entry );
	}
}

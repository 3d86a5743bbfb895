package com.ibm.account.util;

import com.ibm.account.Attribute;
import com.ibm.account.AttributeList;
import com.ibm.account.AttributeSet;
import com.ibm.account.CompoundAttribute;
import com.ibm.account.CompoundListAttribute;
import com.ibm.account.WIException;

import java.util.ListIterator;

/**
 * <p>Provides a convenience interface for working with suppression attributes.
 * This helper class makes it easy to work with a Suppression group.<p>
 */
public class SuppressionAttributeHelper extends ListAttributeHelper
{
	private static final String CLASS_NAME = "SuppressionAttributeHelper";
	private AttributeSet attributes = null;

	/**
	 * Constructor
	 * @param attrs
	 * @throws WIException
	 */
	public SuppressionAttributeHelper( AttributeSet attrs )
		throws WIException
	{
		// The two flags configure ListAttributeHelper, which supplies the locateEntry and getEntry
		// lookups used below.
		super( true, true );
		attributes = attrs;
		// The constructor fails fast when the set has no SUPPRESSIONLIST compound list, so
		// getSuppressionList can cast without checking again.
		checkAttributeSet();
	}
	
	/**
	 * Throws a WIException unless the supplied attribute is a 'SUPPRESSION' attribute
	 * containing a 'SUPPRESSIONMEDIUM' attribute
	 * @param attribute
	 * @param methodName
	 * @throws WIException
	 */
	private void checkAttribute( Attribute attribute, 
								 String methodName )
		throws WIException
	{
		// Only a CompoundAttribute named exactly "SUPPRESSION" passes, and the name match is
		// case-sensitive. A wrong type or name and a missing medium raise different message codes.
		if(    attribute instanceof CompoundAttribute 
		    && attribute.getName().equals( "SUPPRESSION" ) )
		{
			AttributeSet attrs = (AttributeSet)attribute.getValue();		    
			Attribute suppressMediumCd = attrs.get( "SUPPRESSIONMEDIUM" );
			if( suppressMediumCd == null )
			{
				throw new WIException( CLASS_NAME+methodName, "WIGN00007", new Object [] { "SUPPRESSIONMEDIUM" } );
			}	
		}
		else
		{
			throw new WIException( CLASS_NAME+methodName, "WICL16008", new Object[]{"SUPPRESSION"} );
		}
	}

    /**
     * Throws a WIException unless the attribute set has a list named 'SUPPRESSIONLIST'
     * @throws WIException
     */
	private void checkAttributeSet()
		throws WIException
	{
		Attribute attribute = attributes.get( "SUPPRESSIONLIST" );
		if( attribute != null && attribute instanceof CompoundListAttribute )
		{
			return;
		}
		throw new WIException( CLASS_NAME, "WIGN00007", new Object[]{"SUPPRESSIONLIST"} );
	}

    /**
     * Returns the suppression attribute list
     * @return AttributeList
     */
	private AttributeList getSuppressionList()
	{
		// This cast holds because checkAttributeSet accepted this entry as a CompoundListAttribute
		// when the helper was built.
		CompoundListAttribute suppressionList = (CompoundListAttribute)attributes.get( "SUPPRESSIONLIST" );
		return (AttributeList)suppressionList.getValue();
	}

	/**
	 * Removes a specific suppression element from the list
	 * @param mediumCode
	 * @return boolean
	 * @throws WIException
	 */
	public boolean remove( String mediumCode )
		throws WIException
	{
		boolean retVal = false;
		// ListIterator.remove deletes the element last returned, so locateEntry must leave the
		// iterator just past the match. A null iterator means no entry carries that medium code.
		ListIterator listIt = super.locateEntry( getSuppressionList(), "SUPPRESSIONMEDIUM", mediumCode );
		if( listIt != null )
		{
			listIt.remove();
			retVal = true;
		}
		return retVal;
	}
	
	/**
	 * Gets a specific suppression element from the list
	 * @param srcCode
	 * @return Attribute
	 * @throws WIException
	 */
	public Attribute get( String srcCode )
		throws WIException
	{
		Attribute retVal = null;
		retVal = super.getEntry( getSuppressionList(), "SUPPRESSIONMEDIUM", srcCode );
		return retVal;
	}	
	
	/**
	 * Adds a suppression element to the list
	 * @param entry
	 * @throws WIException
	 */
	public void add( Attribute entry )
		throws WIException
	{
		// Only the entry's shape is checked. An entry whose medium code is already in the list is
		// appended again.
		checkAttribute( entry, "add" );
		getSuppressionList().add( entry );
	}
}

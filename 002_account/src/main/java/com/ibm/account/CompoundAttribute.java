package com.ibm.account;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 *
 * A Compound Attribute represents an Attribute comprising of several
 * attributes. Internally, it uses an <code>AttributeSet</code>
 * to maintain these attributes.
 *
 */
public class CompoundAttribute extends Attribute implements Serializable
{
/**
 * Creates an unnamed Compound Attribute
 * populated with an empty <code>AttributeSet</code>.
 *
 *
 */
public CompoundAttribute()
{
}

/**
 * Creates a Compound Attribute with the given name
 * populated with an empty <code>AttributeSet</code>.
 *
 * @param aName of the Attribute.
 */
public CompoundAttribute(String aName)
{
	setName(aName);
}

/**
 * Creates a Compound Attribute with the given name
 * populated with the given <code>AttributeSet</code>.
 *
 * @param aName of the Attribute.
 * @param aValue value of the Attribute.
 */
public CompoundAttribute(String aName, AttributeSet aValue)
{
	setName(aName);
	setValue(aValue);
}

/**
 *
 * @return Object representing the value, an <code>AttributeSet</code>.
 *
 */
@Override
public Object getValue()
{
	return value;
}

/**
 * Mutator method for the value; a <code>null</code> value is ignored.
 *
 * @param aValue the new <code>AttributeSet</code> value.
 *
 */
public void setValue(AttributeSet aValue)
{
	// Ignoring null keeps value non-null, so toString and callers can cast it without a check.
	if (aValue != null)
		value = aValue;
}

/**
 *
 * Indicates whether some other object is "equal to" this one: it must be
 * a <code>CompoundAttribute</code> that the superclass considers equal.
 *
 * @param right object to compare.
 * @return True if the objects are equal.
 *
 */
@Override
public boolean equals(Object right)
{
	boolean retVal = false;

	// The class check comes first, so an attribute of another Attribute subclass is never equal
	// even if the superclass would accept it.
	if ((right instanceof CompoundAttribute) && super.equals(right))
		retVal = true;

	return retVal;
}

//
// Utility methods
//

private void readObject(ObjectInputStream anInputStream)
	throws ClassNotFoundException, IOException
{
	anInputStream.defaultReadObject();
}

private void writeObject(ObjectOutputStream anOutputStream)
	throws IOException
{
	anOutputStream.defaultWriteObject();
}

@Override
public String toString()
{
	StringBuffer retVal = new StringBuffer();
	
	retVal.append(getName());
	retVal.append("=(");
	
	// The cast cannot fail and the value is never null, because the field starts as an empty set
	// and setValue refuses null.
	retVal.append(((AttributeSet)getValue()).toString());
	
	retVal.append(") ");
	
	return retVal.toString();
}

private static final long serialVersionUID = 6185737503193084973L;

private static final int HASH_SEED = 37;

/**
 * Starts as an empty set so getValue never returns null, even for the no-argument constructor.
 */
private AttributeSet value = new AttributeSet();

}

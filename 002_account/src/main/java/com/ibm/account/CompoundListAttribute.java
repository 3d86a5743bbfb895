/*
 * Holds a named attribute whose value is an ordered-by-container AttributeList of nested
 * attributes, and converts it to and from a SOAP element. The SOAP constructor reads the element's
 * name attribute, then walks its child elements by local name: simpleAttribute becomes a
 * SimpleAttribute with its text, compoundAttribute becomes a CompoundAttribute built from its
 * first element child via AttributeSet, and compoundListAttribute recurses into this class.
 * toSOAPElement writes the same three element names back, so its output can be fed to the SOAP
 * constructor.
 */
package com.ibm.account;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.Text;

public class CompoundListAttribute extends Attribute implements Serializable, SOAPSerializationConstants
{
/**
 * Creates an unnamed Compound List Attribute
 * populated with an empty <code>AttributeList</code>.
 *
 *
 */
public CompoundListAttribute()
{
}

/**
 * Creates a Compound List Attribute with the given name
 * populated with an empty <code>AttributeList</code>.
 *
 * @param aName of the Attribute.
 */
public CompoundListAttribute(String aName)
{
	setName(aName);
}

/**
 * Creates a Compound List Attribute with the given name
 * populated with the given <code>AttributeList</code>.
 *
 * @param aName of the Attribute.
 * @param aValue value of the Attribute.
 */
public CompoundListAttribute(String aName, AttributeList aValue)
{
	setName(aName);
	setValue(aValue);
}

public CompoundListAttribute(SOAPElement soapElement)
	throws SOAPException
{
	this();
	SOAPFactory soapFactory =
		SOAPFactory.newInstance();
	Name attrName;

	attrName = soapFactory.createName("name");
	// The name is read from this element's own name attribute, the same attribute that
	// toSOAPElement writes on the element it creates.
	setName(soapElement.getAttributeValue(attrName));


	try {

		AttributeList attrList = new AttributeList();

		Iterator childElementsIt = soapElement.getChildElements();
		while (childElementsIt.hasNext())
		{
			Object child = childElementsIt.next();
			// Text children, such as whitespace between elements, are skipped; every other child
			// is treated as a SOAPElement, and children with unrecognised local names are ignored.
			if (!(child instanceof Text))
			{
				SOAPElement childElement = (SOAPElement)child;
				String childElementName =
					childElement.getElementName().getLocalName();
				if (childElementName.equals("simpleAttribute"))
				{
					Name childAttrName =
						soapFactory.createName("name");
					String childName =
						childElement
							.getAttributeValue(childAttrName);

					SimpleAttribute simpleAttr =
						new SimpleAttribute(childName);

					Iterator childrenIt =
						childElement.getChildElements();

					// Only the first child is read, and it must be a Text node; an element with no
					// children leaves the value untouched by this call.
					if (childrenIt.hasNext())
					{
						Text text = (Text)childrenIt.next();
						String textValue = text.getValue();
						simpleAttr.setValue(textValue);
					}

					attrList.add(simpleAttr);

				}
				else if (
					childElementName.equals("compoundAttribute"))
				{
					Name childAttrName =
						soapFactory.createName("name");
					String childName =
						childElement
							.getAttributeValue(childAttrName);

					CompoundAttribute compoundAttr =
						new CompoundAttribute(childName);

					Iterator childChildElementsIt =
						childElement.getChildElements();
					SOAPElement attrSetElement = null;
					// Takes the first element child, skipping text, as the nested attribute set;
					// if none exists, attrSetElement stays null and the AttributeSet constructor
					// fails on it, which reaches the caller as a SOAPException.
					while (childChildElementsIt.hasNext()
						&& attrSetElement == null)
					{
						Object o =
							childChildElementsIt.next();
						if (o instanceof SOAPElement)
							attrSetElement = (SOAPElement)o;
					}

					AttributeSet attrSet =
						new AttributeSet(attrSetElement);
					compoundAttr.setValue(attrSet);

					attrList.add(compoundAttr);

				}
				else if (
					childElementName.equals(
						"compoundListAttribute"))
				{
					// Nested lists recurse, so arbitrarily deep structures are parsed depth first.
					CompoundListAttribute compoundListAttr =
						new CompoundListAttribute(childElement);

					attrList.add(compoundListAttr);

				}

			} // end If

		} // end While

		setValue(attrList);

	}
	catch (Exception e)
	{
		// Every failure inside the loop, including bad casts, is wrapped so callers only need to
		// handle SOAPException.
		throw new SOAPException(e);
	}
}

/**
 *
 * @return Object representing the value, an <code>AttributeList</code>.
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
 * @param aValue the new <code>AttributeList</code> value.
 *
 */
public void setValue(AttributeList aValue)
{
	// A null argument keeps the current list, so starting from the field initialiser the value is
	// never null.
	if (aValue != null)
		value = aValue;
}

/**
 *
 * Indicates whether some other object is "equal to" this one: it must be
 * a <code>CompoundListAttribute</code> that the superclass considers equal.
 *
 * @param right object to compare.
 * @return True if the objects are equal.
 *
 */
@Override
public boolean equals(Object right)
{
	boolean retVal = false;

	// The type check stops a CompoundAttribute or other subclass from comparing equal even when
	// the superclass comparison would succeed.
	if ((right instanceof CompoundListAttribute) && super.equals(right))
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

	// Children are appended in iteration order; for example, a list named "addr" with no children
	// prints as "addr=() ".
	Iterator attrIt = value.iterator();
	while (attrIt.hasNext())
	{
		retVal.append(((Attribute)attrIt.next()).toString());
	}

	retVal.append(") ");

	return retVal.toString();
}

public SOAPElement toSOAPElement(String name)
	throws SOAPException
{
	SOAPFactory soapFactory = SOAPFactory.newInstance();
	SOAPElement compoundListAttrElement = soapFactory.createElement(name);
	compoundListAttrElement.addAttribute(soapFactory.createName("name"), getName());

	try
	{
		// Traverse Attribute List

		AttributeList attrList = (AttributeList)getValue();
		Iterator attrListIt = attrList.iterator();
		while (attrListIt.hasNext())
		{
			Attribute attr = (Attribute)attrListIt.next();
			attr.getName();
			if (attr instanceof SimpleAttribute)
			{
				SimpleAttribute simpleAttr = (SimpleAttribute)attr;
				SOAPElement simpleAttrElement = soapFactory.createElement("simpleAttribute");
				simpleAttrElement.addAttribute(soapFactory.createName("name"), attr.getName());
				// Simple values are assumed to be strings; any other type fails the cast and is
				// wrapped below.
				simpleAttrElement.addTextNode((String) simpleAttr.getValue());

				compoundListAttrElement.addChildElement(simpleAttrElement);
			}
			else if (attr instanceof CompoundAttribute)
			{
				CompoundAttribute compoundAttr =
					(CompoundAttribute)attr;
				// A compound attribute is written as a compoundAttribute element carrying exactly
				// one attributeSet child, which is the shape the constructor expects when it picks
				// the first element child.
				SOAPElement compoundAttrElement = soapFactory.createElement("compoundAttribute");
				compoundAttrElement.addAttribute(soapFactory.createName("name"), attr.getName());

				// Recurse

				SOAPElement childAttrSetElement =
					((AttributeSet) compoundAttr.getValue()).toSOAPElement("attributeSet");
				compoundAttrElement.addChildElement(childAttrSetElement);
				compoundListAttrElement.addChildElement(compoundAttrElement);
			}
			else if (attr instanceof CompoundListAttribute)
			{
				CompoundListAttribute childCompoundListAttr =
					(CompoundListAttribute)attr;

				// Nested lists always use the fixed name compoundListAttribute, which is what the
				// parser matches, whatever name the caller chose for the outer element.
				SOAPElement childCompoundListAttrElement =
					childCompoundListAttr.toSOAPElement("compoundListAttribute");

				compoundListAttrElement.addChildElement(childCompoundListAttrElement);

			}
		}
	}
	catch (Exception e)
	{
		throw new SOAPException(e);
	}

	return compoundListAttrElement;
}

/**
 * Changing this value makes previously serialised instances unreadable.
 */
private static final long serialVersionUID = -8543670756451544910L;

/**
 * Starts as an empty list so getValue, toString and toSOAPElement work on a freshly built
 * attribute.
 */
private AttributeList value = new AttributeList();

}

package com.ibm.account;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.Text;

/**
 * Unordered set of Attribute objects, offering methods modelled on the
 * Java "Set" interface, plus lookup of attributes by name.
 *
 * <p>
 * The set can be built from, and converted to, a SOAP element.
 *
 */
public class AttributeSet implements Serializable, SOAPSerializationConstants
{

public AttributeSet()
{
}

public AttributeSet(AttributeSet attrSet)
{
	this();
	// The copy is deep, and attributes whose name is already present are skipped.
	this.addAll(attrSet);
}

/**
 * Parses the same element layout as AttributeList. Because this is a set, an attribute equal to
 * one already added is dropped silently, since the add result is ignored.
 */
public AttributeSet(SOAPElement soapElement)
	throws SOAPException
{
	this();
	SOAPFactory soapFactory =
		SOAPFactory.newInstance();

	try
	{
		Iterator childElementsIt = soapElement.getChildElements();
		while (childElementsIt.hasNext())
		{
			Object child = childElementsIt.next();
			// Text nodes are skipped; every other child is cast to SOAPElement.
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

					// Only the first child is read, and it must be a Text node.
					if (childrenIt.hasNext())
					{
						Text text = (Text)childrenIt.next();
						String textValue = text.getValue();
						simpleAttr.setValue(textValue);
					}

					this.add(simpleAttr);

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
					// The first element child is the nested set. If there is none, null reaches
					// the nested constructor and the resulting failure is rethrown as a
					// SOAPException.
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

					this.add(compoundAttr);

				}
				else if (
					childElementName.equals(
						"compoundListAttribute"))
				{
					CompoundListAttribute compoundListAttr =
						new CompoundListAttribute(childElement);

					this.add(compoundListAttr);

				}

			} // end If

		} // end While

	}
	catch (Exception e)
	{
		throw new SOAPException(e);
	}
}
/************************************************************
 * Set methods.
 ***********************************************************/
/**
 * Returns the number of attributes in this set. If this set contains more
 * than <tt>Integer.MAX_VALUE</tt> attributes, returns
 * <tt>Integer.MAX_VALUE</tt>.
 *
 * @return the number of attributes in this attribute set
 */
public int size()
{
	return this.attributes.size();
}

/**
 * Returns <tt>true</tt> if this set contains no set elements.
 *
 * @return <tt>true</tt>
 *         if this set contains no set elements
 */
public boolean isEmpty()
{
	return this.attributes.isEmpty();
}

/**
 * Returns <tt>true</tt> if this set contains the specified attribute.
 *
 * @param attr attribute whose presence in this set is to be tested
 * @return <tt>true</tt>
 *         if this set contains the specified attribute
 */
public boolean contains(Attribute attr)
{
	return this.attributes.contains(attr);
}

/**
 * Returns an iterator over the attributes in this set.  The attributes are
 * returned in no particular order.
 *
 * @return an iterator over the elements in this set
 */
public Iterator iterator()
{
	return this.attributes.iterator();
}

/**
 * Adds the specified attribute to this set if it is not already present.
 * More formally, adds the specified attribute, <tt>attr</tt>, to this set if
 * this set contains no attribute <tt>e2</tt> such that
 * <tt>(attr==null ? e2==null : attr.equals(e2))</tt>.
 * If this set already contains the specified attribute, the call leaves this
 * set unchanged and returns <tt>false</tt>.
 *
 * @param attr attribute to be added to this set.
 * @return <tt>true</tt> if this set did not already contain the specified
 *         attribute.
 */
public boolean add(Attribute attr)
{
	// Uniqueness rests on Attribute equals and hashCode, not on the name alone. Through add, two
	// attributes with one name can coexist, whereas addAll skips by name.
	return this.attributes.add(attr);
}

/**
 * Removes the specified attribute from this set,
 * if it is present.  More formally, removes an attribute
 * <tt>e</tt> such that <tt>(attr==null ? e==null : attr.equals(e))</tt>,
 * if this set contains the specified attribute.  Returns <tt>true</tt>
 * if the set contained the specified attribute (or equivalently, if the
 * set changed as a result of the call).<p>
 *
 * @param attr attribute to be removed from the set, if present
 * @return <tt>true</tt> if the attribute set contained the specified
 *         attribute
 */
public boolean remove(Attribute attr)
{
	return this.attributes.remove(attr);
}

/**
 * Returns <tt>true</tt> if this set contains all of the attributes
 * of the specified set, that is, if the specified set is a
 * <i>subset</i> of this set.
 *
 * @param  attrSet attribute set to be checked for containment in this set.
 * @return <tt>true</tt> if this set contains all of the attributes
 *         of the specified set.
 */
public boolean containsAll(AttributeSet attrSet)
{
	return this.attributes.containsAll(attrSet.attributes);
}

/**
 * Adds copies of the attributes in the specified set to this set, skipping
 * any attribute whose name is already present.  Copying stops as soon as
 * an add fails.  The behavior of this operation is undefined if the
 * specified set is modified while the operation is in progress.
 *
 * @param attrSet attributes to be added to this set.
 * @return <tt>false</tt> if adding an attribute failed, <tt>true</tt> otherwise
 */
public boolean addAll(AttributeSet attrSet)
{
	// Starts true, so an empty source returns true. The loop stops at the first add that returns
	// false, and attributes of unknown type are skipped without changing the result.
	boolean retVal = true;

	Iterator it = attrSet.iterator();
	while (it.hasNext() && retVal)
	{
		Attribute attr = (Attribute)it.next();

		// Need to check if the attribute already exists before calling "add"
		if (get(attr.getName()) == null)
		{
			if (attr instanceof SimpleAttribute)
				retVal =
					this.attributes.add(
						new SimpleAttribute(
							attr.getName(),
							(String)attr.getValue()));
			else if (attr instanceof CompoundAttribute)
			{
				CompoundAttribute cAttr =
					new CompoundAttribute(attr.getName());
				cAttr.setValue(
					new AttributeSet(
						(AttributeSet)attr.getValue()));
				retVal = this.attributes.add(cAttr);
			}
			else if (
				attr instanceof CompoundListAttribute)
			{
				CompoundListAttribute clAttr =
					new CompoundListAttribute(attr.getName());
				clAttr.setValue(
					new AttributeList(
						(AttributeList)attr.getValue()));
				retVal = this.attributes.add(clAttr);
			}
		}
	}
	return retVal;
}

/**
 * Retains only the attributes in this set that are contained in the
 * specified set.  In other words, removes from this set all of its
 * attributes that are not contained in the specified set, so that its
 * value becomes the <i>intersection</i> of the two sets.
 *
 * @param attrSet attributes to be retained in this set.
 * @return <tt>true</tt> if this set changed as a result of the call
 */
public boolean retainAll(AttributeSet attrSet)
{
	return this.attributes.retainAll(attrSet.attributes);
}

/**
 * Removes all of the attributes in the specified set from this set.
 *
 * @param attrSet attributes to be removed from this set.
 * @return <tt>true</tt> if this set changed as a result of the call
 */
public boolean removeAll(AttributeSet attrSet)
{
	return this.attributes.removeAll(attrSet.attributes);
}

/**
 * Removes all of the attributes from this set.
 */
public void clear()
{
	this.attributes.clear();
}

/**
 * Attempts to retrieve a matching attribute from the attribute set based on
 * BOTH name and <b>value</b>.
 * <p>
 * In other words: a matching attribute with the SAME NAME AND VALUE
 * must exist in the set for the call to be successful
 *
 */
public Attribute get(Attribute attr)
{
	Attribute retVal = null;

	// Matching uses equals, but the returned object is looked up by name. When several attributes
	// share the name, the result is whichever the set iterates to first.
	if (this.attributes.contains(attr))
	{
		retVal = get(attr.getName());
	}
	return retVal;
}

/**
 * Attempts to retrieve a matching attribute from the attribute set based on
 * the <b>name only</b>.
 * <p>
 * In other words: ANY matching attribute irrespective of its value will be returned
 * if the name matches.
 *
 */
public Attribute get(String name)
{
	Attribute retVal = null;
	Iterator attrIt = this.attributes.iterator();
	// Linear scan in HashSet iteration order, so with repeated names the match is not predictable.
	while (attrIt.hasNext())
	{
		Attribute attr = (Attribute)attrIt.next();

		if (attr.getName().equals(name))
		{
			retVal = attr;
			break;
		}
	}

	return retVal;
}

/**
 * Depth-first search by name, descending into compound and compound list
 * attributes.
 */
private Attribute recurseFindAttribute(Iterator attrIt, String name)
{
	Attribute retVal = null;

	while (attrIt.hasNext())
	{
		Attribute attrComp = (Attribute)attrIt.next();

		// Writing name first keeps an attribute with a null name from failing here; name itself
		// must be non-null.
		if (name.equals(attrComp.getName()))
		{
			retVal = attrComp;
			break;
		}
		else
		{
			// A compound is searched fully before later siblings are checked, so a nested match
			// can be returned ahead of a same-named sibling at this level.
			if (attrComp instanceof CompoundAttribute)
			{
				AttributeSet attrSet =
					(AttributeSet) ((CompoundAttribute)attrComp).getValue();
				retVal = recurseFindAttribute(attrSet.iterator(), name);
				if (retVal != null)
					break;
			}
			else if (attrComp instanceof CompoundListAttribute)
			{
				AttributeList attrList =
					(AttributeList) ((CompoundListAttribute)attrComp).getValue();
					Iterator attrListIt = attrList.iterator();
				retVal = recurseFindAttribute(attrListIt, name);
				if (retVal != null)
					break;
			}
		}
	}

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
	// Attribute texts are joined without separators, in set iteration order, so the result can
	// vary between equal sets.
	StringBuffer retVal = new StringBuffer();
	
	Iterator attrIt = iterator();
	while (attrIt.hasNext())
		retVal.append((Attribute)attrIt.next());
	
	return retVal.toString();
}

/**
 * Children follow HashSet iteration order, so equal sets can yield elements whose child order
 * differs. Attributes of other types are left out.
 */
public SOAPElement toSOAPElement(String name)
	throws SOAPException
{
	SOAPFactory soapFactory = SOAPFactory.newInstance();
	SOAPElement attrSetElement = soapFactory.createElement(name);							
					
	try
	{
		// Traverse Attribute Set
		
		Iterator attrSetIt = this.iterator();
		while (attrSetIt.hasNext())
		{
			Attribute attr = (Attribute)attrSetIt.next();
			attr.getName();
			if (attr instanceof SimpleAttribute)
			{
				SimpleAttribute simpleAttr = (SimpleAttribute)attr;	
				SOAPElement simpleAttrElement = soapFactory.createElement("simpleAttribute");							
				simpleAttrElement.addAttribute(soapFactory.createName("name"), attr.getName());
				simpleAttrElement.addTextNode((String) simpleAttr.getValue());
				
				attrSetElement.addChildElement(simpleAttrElement);
				
				simpleAttrElement = null;				
			}
			else if (attr instanceof CompoundAttribute)
			{					
				CompoundAttribute compoundAttr = (CompoundAttribute)attr;
				SOAPElement compoundAttrElement = soapFactory.createElement("compoundAttribute");							
				compoundAttrElement.addAttribute(soapFactory.createName("name"), attr.getName());
				// Recurse

				SOAPElement childAttrSetElement =
					((AttributeSet) compoundAttr.getValue()).toSOAPElement("attributeSet");
				compoundAttrElement.addChildElement(childAttrSetElement);
				attrSetElement.addChildElement(compoundAttrElement);
				
				compoundAttrElement = null;				
			}					
			else if (attr instanceof CompoundListAttribute)
			{					
				CompoundListAttribute compoundListAttr = (CompoundListAttribute)attr;										
				
				SOAPElement compoundListAttrElement = compoundListAttr.toSOAPElement("compoundListAttribute");
				
				attrSetElement.addChildElement(compoundListAttrElement);

				compoundListAttrElement = null;				

			}					
		}
	}
	catch (Exception e)
	{
		throw new SOAPException(e);
	}
	return attrSetElement;
}

/**
 * Changing this value makes streams written earlier unreadable.
 */
private static final long serialVersionUID = -7827375191856725072L;

/**
 * A HashSet locates attributes by hashCode. Changing the name or value of an attribute already in
 * the set can leave it unfindable by contains and remove.
 */
private Set attributes = new HashSet();

}

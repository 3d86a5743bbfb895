package com.ibm.account;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.Text;

/**
 * Ordered list of Attribute objects, offering methods modelled on the
 * Java "List" interface.
 *
 * <p>
 * The list can be built from, and converted to, a SOAP element.
 *
 */
public class AttributeList implements Serializable, SOAPSerializationConstants
{

public AttributeList()
{
}

public AttributeList(AttributeList attrSet)
{
	this();
	// The copy is deep: addAll rebuilds each attribute, so the two lists share no compound values.
	addAll(attrSet);
}

/**
 * Builds the list from the element's children in document order. Text children are skipped, and
 * elements other than simpleAttribute, compoundAttribute and compoundListAttribute are ignored
 * without error.
 */
public AttributeList(SOAPElement soapElement)
	throws SOAPException
{
	this();
	SOAPFactory soapFactory = SOAPFactory.newInstance();

	try
	{
		Iterator childElementsIt = soapElement.getChildElements();
		while (childElementsIt.hasNext())
		{
			Object child = childElementsIt.next();
			// Text nodes, such as whitespace between elements, are skipped; every other child is
			// cast to SOAPElement.
			if (!(child instanceof Text))
			{
				SOAPElement childElement = (SOAPElement) child;
				String childElementName =
					childElement.getElementName().getLocalName();
				if (childElementName.equals("simpleAttribute"))
				{
					Name childAttrName = soapFactory.createName("name");
					String childName =
						childElement.getAttributeValue(childAttrName);

					SimpleAttribute simpleAttr =
						new SimpleAttribute(childName);

					Iterator childrenIt = childElement.getChildElements();

					// Only the first child is read, and it must be a Text node; an empty element
					// leaves setValue uncalled.
					if (childrenIt.hasNext())
					{
						Text text = (Text) childrenIt.next();
						String textValue = text.getValue();
						simpleAttr.setValue(textValue);
					}

					this.add(simpleAttr);

				}
				else if (childElementName.equals("compoundAttribute"))
				{
					Name childAttrName = soapFactory.createName("name");
					String childName =
						childElement.getAttributeValue(childAttrName);

					CompoundAttribute compoundAttr =
						new CompoundAttribute(childName);

					Iterator childChildElementsIt =
						childElement.getChildElements();
					SOAPElement attrSetElement = null;
					// The first element child holds the nested set, and text nodes before it are
					// passed over. Its own name is not checked. With no element child, null
					// reaches the AttributeSet constructor, whose failure surfaces as a
					// SOAPException.
					while (childChildElementsIt.hasNext()
						&& attrSetElement == null)
					{
						Object o = childChildElementsIt.next();
						if (o instanceof SOAPElement)
							attrSetElement = (SOAPElement) o;
					}

					AttributeSet attrSet = new AttributeSet(attrSetElement);
					compoundAttr.setValue(attrSet);

					this.add(compoundAttr);

				}
				else if (childElementName.equals("compoundListAttribute"))
				{
					// A compound list reads its own name and children, so the whole element is
					// handed over.
					CompoundListAttribute compoundListAttr =
						new CompoundListAttribute(childElement);

					this.add(compoundListAttr);

				}

			} // end If

		} // end While

	}
	catch (Exception e)
	{
		// Every failure, including a failed cast on unexpected content, reaches the caller as a
		// SOAPException.
		throw new SOAPException(e);
	}
}
/************************************************************
 * List methods.
 ***********************************************************/
/**
 * Returns the number of attributes in this list. If this list contains more
 * than <tt>Integer.MAX_VALUE</tt> attributes, returns
 * <tt>Integer.MAX_VALUE</tt>.
 *
 * @return the number of attributes in this attribute list
 */
public int size()
{
	return attributes.size();
}

/**
 * Returns <tt>true</tt> if this list contains no attributes.
 *
 * @return <tt>true</tt>
 *         if this list contains no attributes
 */
boolean isEmpty()
{
	return attributes.isEmpty();
}

/**
 * Returns <tt>true</tt> if this list contains the specified attribute.
 *
 * @param attr attribute whose presence in this list is to be tested
 * @return <tt>true</tt>
 *         if this list contains the specified attribute
 */
public boolean contains(Attribute attr)
{
	return attributes.contains(attr);
}

/**
 * Returns an iterator over the attributes in this list, in list order.
 *
 * @return an iterator over the elements in this list
 */
public Iterator iterator()
{
	return attributes.iterator();
}

/**
 * Returns an array containing all of the attributes in this list,
 * in list order.
 *
 * <p>The returned array will be "safe" in that no references to it are
 * maintained by this list.
 * The caller is thus free to modify the returned array.
 *
 * @return an array containing all the attributes in this list
 */
public Object[] toArray()
{
	return attributes.toArray();
}

/**
 * Returns an array containing all of the attributes in this list whose
 * type is the runtime type of the specified array.  If the list fits in
 * the specified array, it is returned therein.  Otherwise, a new array is
 * allocated with the runtime type of the specified array and the size of
 * this list.
 *
 * <p>If the list fits in the specified array with room to spare
 * (i.e., the array has more elements than the list), the element in
 * the array immediately following the end of the list is set to
 * <tt>null</tt>.  This is useful in determining the length of the
 * list <i>only</i> if the caller knows that the list does not contain
 * any <tt>null</tt> attributes.)
 *
 * <p>Like the {@link #toArray()} method, this method acts as bridge between
 * array-based and collection-based APIs.  Further, this method allows
 * precise control over the runtime type of the output array, and may,
 * under certain circumstances, be used to save allocation costs.
 *
 * <p>Suppose <tt>l</tt> is a <tt>List</tt> known to contain only strings.
 * The following code can be used to dump the list into a newly allocated
 * array of <tt>String</tt>:
 *
 * <pre>
 *     String[] x = (String[]) l.toArray(new String[0]);</pre>
 *
 * Note that <tt>toArray(new Object[0])</tt> is identical in function to
 * <tt>toArray()</tt>.
 *
 * @param a the array into which the elements of this list are to
 *          be stored, if it is big enough; otherwise, a new array of the
 *          same runtime type is allocated for this purpose.
 * @return an array containing the elements of this list
 */
public Object[] toArray(Object[] a)
{
	return attributes.toArray(a);
}

/**
 * Appends the specified attribute to the end of this list.
 *
 * @param attr attribute to be appended to this list
 * @return <tt>true</tt> (as per the general contract of the
 * 	       <tt>Collection.add</tt> method)
 */
public boolean add(Attribute attr)
{
	// Unlike AttributeSet, duplicates are kept, and a LinkedList add always returns true.
	return attributes.add(attr);
}

/**
 * Removes a single instance of the specified attribute from this list,
 * if it is present.  More formally, removes an attribute
 * <tt>e</tt> such that <tt>(attr==null ? e==null : attr.equals(e))</tt>,
 * if the list contains one or more such attributes.  Returns <tt>true</tt>
 * if the list contained the specified attribute (or equivalently, if the
 * list changed as a result of the call).<p>
 *
 * @param attr attribute to be removed from the list, if present
 * @return <tt>true</tt> if the attribute list contained the specified
 *         attribute
 */
public boolean remove(Attribute attr)
{
	return attributes.remove(attr);
}

/**
 * Returns <tt>true</tt> if this list contains all of the attributes
 * of the specified list.
 *
 * @param  attrList attribute list to be checked for containment in this list.
 * @return <tt>true</tt> if this list contains all of the attributes
 *         of the specified list.
 * @see    #contains(Attribute)
 */
public boolean containsAll(AttributeList attrList)
{
	return attributes.containsAll(attrList.attributes);
}

/**
 * Appends copies of all of the attributes in the specified list to this
 * list.  The behavior of this operation is undefined
 * if the specified list is modified while the operation is in
 * progress.  (This implies that the behavior of this call is
 * undefined if the specified list is this list, and this
 * list is non-empty.)
 *
 * @param attrSet attribute list containing attributes to be
 *		added to this attribute list.
 * @return <tt>true</tt> if this attribute list changed as a
 * 		result of the call
 */
public boolean addAll(AttributeList attrSet)
{
	// retVal holds only the last add's result. Since each add returns true, the method returns
	// true exactly when at least one attribute of a known type was copied; attributes of any other
	// type are skipped.
	boolean retVal = false;
	Iterator it = attrSet.iterator();

	while (it.hasNext())
	{
		Attribute attr = (Attribute) it.next();

		// Each attribute is rebuilt by type. Nested sets and lists are copied recursively through
		// their copy constructors, so later changes to the source do not show through.
		if (attr instanceof SimpleAttribute)
			retVal = this.attributes.add(new SimpleAttribute(
				attr.getName(), (String) attr.getValue()));
		else if (attr instanceof CompoundAttribute)
		{
			CompoundAttribute cAttr =
				new CompoundAttribute(attr.getName());
			cAttr.setValue(
				new AttributeSet((AttributeSet) attr.getValue()));
			retVal = this.attributes.add(cAttr);
		}
		else if (attr instanceof CompoundListAttribute)
		{
			CompoundListAttribute clAttr =
				new CompoundListAttribute(attr.getName());
			clAttr.setValue(
				new AttributeList((AttributeList) attr.getValue()));
			retVal = this.attributes.add(clAttr);
		}
	}
	return retVal;
}

/**
 * Removes from this list all of its attributes that are contained in
 * the specified list.
 *
 * @param attrList attributes to be removed from this list.
 * @return <tt>true</tt> if this attribute list changed as a
 *	   result of the call
 */
public boolean removeAll(AttributeList attrList)
{
	return attributes.removeAll(attrList.attributes);
}

/**
 * Retains only the attributes in this list that are contained in the
 * specified list.  In other words, removes from this list all of its
 * attributes that are not contained in the specified list.
 *
 * @param attrList attributes to be retained in this list.
 * @return <tt>true</tt> if this attribute list changed as a result
 * 	   of the call.
 */
public boolean retainAll(AttributeList attrList)
{
	return attributes.retainAll(attrList.attributes);
}

/**
 * Removes all of the attributes from this list.
 */
public void clear()
{
	attributes.clear();
}


/* (non-Javadoc)
 * @see java.lang.Object#equals(java.lang.Object)
 */
@Override
public boolean equals(Object o)
{
	// List equality depends on order, so the same attributes in another order are unequal.
	// hashCode uses the same field to stay consistent with this.
	boolean retVal = (this == o);

	if (!retVal && (o instanceof AttributeList))
		retVal = attributes.equals(((AttributeList) o).attributes);

	return retVal;
}

/* (non-Javadoc)
 * @see java.lang.Object#hashCode()
 */
@Override
public int hashCode()
{
	return attributes.hashCode();
}


// List

/**
 * Returns the attribute at the specified position in this list.
 *
 * @param index index of element to return.
 *
 * @return the element at the specified position in this list.
 *
 * @throws     IndexOutOfBoundsException if the index is out of range <tt>(index
 *		   &lt; 0 || index &gt;= size())</tt>.
 */
public Attribute get(int index)
	throws IndexOutOfBoundsException
{
	return (Attribute) attributes.get(index);
}

/**
 * Replaces the element at the specified position in this list with the
 * specified element.
 *
 * @param index index of element to replace.
 * @param attribute element to be stored at the specified position.
 * @return the element previously at the specified position.
 *
 * @throws     IndexOutOfBoundsException if the index is out of range <tt>(index
 *		   &lt; 0 || index &gt;= size())</tt>.
 */
public Attribute set(int index, Attribute attribute)
	throws IndexOutOfBoundsException
{
	return (Attribute) attributes.set(index, attribute);
}

/**
 * Inserts the specified element at the specified position in this list.
 * Shifts the element currently at that position (if
 * any) and any subsequent elements to the right (adds one to their indices).
 *
 * @param index index at which the specified element is to be inserted.
 * @param attribute element to be inserted.
 *
 * @throws     IndexOutOfBoundsException if the index is out of range <tt>(index
 *		   &lt; 0 || index &gt; size())</tt>.
 */
public void add(int index, Attribute attribute)
	throws IndexOutOfBoundsException
{
	attributes.add(index, attribute);
}

/**
 * Removes the element at the specified position in this list.
 * Shifts any subsequent elements to the left (subtracts one
 * from their indices).  Returns the element that was removed from the
 * list.
 *
 * @param index the index of the element to remove.
 *
 * @return the element previously at the specified position.
 *
 * @throws     IndexOutOfBoundsException if the index is out of range <tt>(index
 *		   &lt; 0 || index &gt;= size())</tt>.
 */
public Attribute remove(int index)
	throws IndexOutOfBoundsException
{
	return (Attribute) attributes.remove(index);
}

/**
 * Returns the index in this list of the first occurrence of the specified
 * element, or -1 if the list does not contain this element.
 * More formally, returns the lowest index <tt>i</tt> such that
 * <tt>(o==null ? get(i)==null : o.equals(get(i)))</tt>,
 * or -1 if there is no such index.
 *
 * @return the index in this list of the first occurrence of the specified
 *         element, or -1 if the list does not contain this element.
 */
public int indexOf(Attribute attr)
{
	return attributes.indexOf(attr);
}

/**
 * Returns the index in this list of the last occurrence of the specified
 * element, or -1 if the list does not contain this element.
 * More formally, returns the highest index <tt>i</tt> such that
 * <tt>(o==null ? get(i)==null : o.equals(get(i)))</tt>,
 * or -1 if there is no such index.
 *
 * @return the index in this list of the last occurrence of the specified
 *         element, or -1 if the list does not contain this element.
 */
public int lastIndexOf(Attribute attr)
{
	return attributes.lastIndexOf(attr);
}

/**
 * Returns a list iterator of the attributes in this list (in proper
 * sequence).
 *
 * @return a list iterator of the elements in this list (in proper
 *         sequence).
 */
public ListIterator listIterator()
{
	return attributes.listIterator();
}

/**
 * Returns a list iterator of the attributes in this list (in proper
 * sequence), starting at the specified position in this list.  The
 * specified index indicates the first element that would be returned by
 * an initial call to the <tt>next</tt> method.  An initial call to
 * the <tt>previous</tt> method would return the element with the
 * specified index minus one.
 *
 * @param index index of first element to be returned from the List
 *        iterator (by a call to the<tt>next</tt> method).
 * @return a list iterator of the elements in this list (in proper
 *         sequence), starting at the specified position in this list.
 *
 * @throws     IndexOutOfBoundsException if the index is out of range <tt>(index
 *		   &lt; 0 || index &gt; size())</tt>.
 */
public ListIterator listIterator(int index)
	throws IndexOutOfBoundsException
{
	return attributes.listIterator(index);
}

/**
 * Returns a view of the portion of this list between the specified
 * <tt>fromIndex</tt>, inclusive, and <tt>toIndex</tt>, exclusive.  (If
 * <tt>fromIndex</tt> and <tt>toIndex</tt> are equal, the returned list is
 * empty.)  The returned list is backed by this list, so non-structural
 * changes in the returned list are reflected in this list, and vice-versa.
 * The returned list supports all of the optional list operations supported
 * by this list.<p>
 *
 * <p>This method eliminates the need for explicit range operations (of
 * the sort that commonly exist for arrays).  Any operation that expects
 * a list can be used as a range operation by passing a subList view
 * instead of a whole list.  For example, the following idiom
 * removes a range of elements from a list:
 * <pre>
 *      list.subList(from, to).clear();
 * </pre>
 * Similar idioms may be constructed for <tt>indexOf</tt> and
 * <tt>lastIndexOf</tt>.<p>
 *
 * <p>The semantics of the list returned by this method become undefined if
 * the backing list (i.e., this list) is <i>structurally modified</i> in
 * any way other than via the returned list.  (Structural modifications are
 * those that change the size of this list, or otherwise perturb it in such
 * a fashion that iterations in progress may yield incorrect results.)
 *
 * @param fromIndex low endpoint (inclusive) of the subList.
 * @param toIndex high endpoint (exclusive) of the subList.
 * @return a view of the specified range within this list.
 * @throws IndexOutOfBoundsException endpoint index value out of range
 *	   <tt>(fromIndex &lt; 0 || toIndex &gt; size)</tt>
 * @throws IllegalArgumentException endpoint indices out of order
 *	   <tt>(fromIndex &gt; toIndex)</tt>
 */
public AttributeList subList(int fromIndex, int toIndex)
	throws IndexOutOfBoundsException
{
	// The result shares storage with this list rather than copying it. Structural changes to this
	// list make the view undefined, and its field is no longer a LinkedList, which writeObject
	// allows for.
	AttributeList attr = new AttributeList();
	attr.attributes = attributes.subList(fromIndex, toIndex);
	return attr;
}

//
// Utility methods
//

private void readObject(ObjectInputStream anInputStream)
	throws ClassNotFoundException, IOException
{
	// Restores the attributes field. It was always written as a serializable list, so a
	// deserialized sublist is an independent LinkedList.
	anInputStream.defaultReadObject();
}

private void writeObject(ObjectOutputStream anOutputStream)
	throws IOException
{
	ObjectOutputStream.PutField fields = anOutputStream.putFields();
	// A subList view of a LinkedList is not Serializable, so it is copied into a LinkedList before
	// writing. The field name must match the declared field or the stream cannot be read back.
	fields.put("attributes", (attributes instanceof Serializable)
		? attributes : new LinkedList(attributes));
	anOutputStream.writeFields();
}

/**
 * Writes the form the SOAPElement constructor reads: one child per attribute, in list order, with
 * compound values nested under an attributeSet element. Attributes of other types are left out.
 */
public SOAPElement toSOAPElement(String name)
	throws SOAPException
{
	SOAPFactory soapFactory = SOAPFactory.newInstance();
	SOAPElement attrSetElement = soapFactory.createElement(name);

	try
	{
		// Traverse Attribute List

		Iterator attrSetIt = this.iterator();
		while (attrSetIt.hasNext())
		{
			Attribute attr = (Attribute) attrSetIt.next();
			attr.getName();
			if (attr instanceof SimpleAttribute)
			{
				SimpleAttribute simpleAttr = (SimpleAttribute) attr;
				SOAPElement simpleAttrElement =
					soapFactory.createElement("simpleAttribute");
				simpleAttrElement.addAttribute(
					soapFactory.createName("name"),
					attr.getName());
				simpleAttrElement.addTextNode((String) simpleAttr.getValue());

				attrSetElement.addChildElement(simpleAttrElement);

				simpleAttrElement = null;

			}
			else if (attr instanceof CompoundAttribute)
			{
				CompoundAttribute compoundAttr = (CompoundAttribute) attr;
				SOAPElement compoundAttrElement =
					soapFactory.createElement("compoundAttribute");
				compoundAttrElement.addAttribute(
					soapFactory.createName("name"),
					attr.getName());
				// Recurse

				SOAPElement childAttrSetElement =
					((AttributeSet) compoundAttr.getValue())
						.toSOAPElement("attributeSet");
				// The nested set is attached before the compound element is added to the result,
				// which mirrors how the constructor looks for it as the first element child.
				compoundAttrElement.addChildElement(childAttrSetElement);
				attrSetElement.addChildElement(compoundAttrElement);

				compoundAttrElement = null;
			}
			else if (attr instanceof CompoundListAttribute)
			{
				CompoundListAttribute compoundListAttr =
					(CompoundListAttribute) attr;

				// A compound list writes its own name attribute and children.
				SOAPElement compoundListAttrElement =
					compoundListAttr.toSOAPElement("compoundListAttribute");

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
private static final long serialVersionUID = -8587466162130604967L;

/**
 * A LinkedList makes get, set and indexed add or remove walk the list, so they cost time linear in
 * the index.
 */
private List attributes = new LinkedList();
}

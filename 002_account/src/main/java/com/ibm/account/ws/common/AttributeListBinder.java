/*
 * Converts an AttributeList to and from a tree of SOAPElements, through the serialize and
 * deserialize methods the custom-binding layer calls on a WICustomBinder. Writing walks the list
 * and emits one child element per attribute. A simple attribute becomes simpleAttribute with a
 * name attribute and text. A compound attribute becomes compoundAttribute wrapping the nested set
 * that AttributeSetBinder builds. A compound list becomes compoundListAttribute, built recursively
 * here. Reading reverses this by matching child local names and hands nested sets to
 * AttributeSetBinder. No state is kept between calls, and conversion failures surface as
 * SOAPException.
 */
package com.ibm.account.ws.common;

import com.ibm.account.Attribute;
import com.ibm.account.AttributeList;
import com.ibm.account.AttributeSet;
import com.ibm.account.CompoundAttribute;
import com.ibm.account.CompoundListAttribute;
import com.ibm.account.SimpleAttribute;
import com.ibm.wsspi.webservices.binding.CustomBindingContext;

import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.Text;

import org.w3c.dom.Node;

public class AttributeListBinder implements WICustomBinder {

    /**
     * Names the bound XML type by namespace com.ibm.account and local name AttributeList.
     * getQNameScope marks it as a complexType, and getJavaName gives the Java class it stands for.
     */
    public QName getQName() {
        return new QName("com.ibm.account", "AttributeList");
    }

    public java.lang.String getQNameScope() {
        return "complexType";
    }

    public java.lang.String getJavaName() {
        return AttributeList.class.getName();
    }

    /**
     * Casts to AttributeList, so any other type fails with a ClassCastException that is rethrown
     * as SOAPException. The result is a new element from attrListToSOAPElement, not one added
     * under rootNode.
     */
    public SOAPElement serialize(Object object, SOAPElement rootNode, CustomBindingContext context) throws SOAPException {
        SOAPElement retVal = null;
        try {
            AttributeList attrList = (AttributeList) object;
            retVal = attrListToSOAPElement(attrList);
        } catch (Exception e) {
            throw new SOAPException(e);
        } 
        return retVal;
    }
    
    /**
     * The result comes wholly from soapElementToAttrList, which reads only the children of source
     * and never checks the name of source itself.
     */
    public Object deserialize(SOAPElement source, CustomBindingContext context) throws SOAPException {
        AttributeList retVal = new AttributeList();
        try {
            retVal = soapElementToAttrList(source);
        } catch (Exception e) {
            throw new SOAPException(e);
        }
        return retVal;
    }
    
    /**
     * Builds a detached attributeList element, adding children in the list's iteration order.
     * Example: a list holding simple attribute uid with value 42, then compound attribute addr,
     * yields simpleAttribute named uid with text 42, then compoundAttribute named addr that wraps
     * an attributeSet element. Attributes whose class matches none of the three branches are left
     * out.
     */
    public SOAPElement attrListToSOAPElement(AttributeList attrList) throws SOAPException {
        
        SOAPFactory soapFactory = SOAPFactory.newInstance();
        SOAPElement attrSetElement = soapFactory.createElement("attributeList");        
        try {
            for (Iterator attrSetIt = attrList.iterator();attrSetIt.hasNext();) {
                Attribute attr = (Attribute)attrSetIt.next();
                String attrName = attr.getName();
                if (attr instanceof SimpleAttribute) {
                    SimpleAttribute simpleAttr = (SimpleAttribute)attr;
                    SOAPElement simpleAttrElement = soapFactory.createElement("simpleAttribute");
                    Name attrNameAttr = soapFactory.createName("name");
                    simpleAttrElement.addAttribute(attrNameAttr,attr.getName());
                    // The value is cast to String. A value of any other type throws here, and the
                    // catch below turns that into a SOAPException, so no element is returned for
                    // the whole list.
                    simpleAttrElement.addTextNode((String)simpleAttr.getValue());
                    attrSetElement.addChildElement(simpleAttrElement);
                    simpleAttrElement = null;
                } else if (attr instanceof CompoundAttribute) {
                    CompoundAttribute compoundAttr = (CompoundAttribute)attr;
                    SOAPElement compoundAttrElement = soapFactory.createElement("compoundAttribute");
                    Name attrNameAttr = soapFactory.createName("name");
                    compoundAttrElement.addAttribute(attrNameAttr,attr.getName());
                    // A compound value is an AttributeSet, so its contents are written by
                    // AttributeSetBinder as an attributeSet element nested inside this
                    // compoundAttribute.
                    AttributeSetBinder asBinder = new AttributeSetBinder();
                    SOAPElement childAttrSetElement = asBinder.attrSetToSOAPElement((AttributeSet)compoundAttr.getValue());
                    compoundAttrElement.addChildElement(childAttrSetElement);
                    attrSetElement.addChildElement(compoundAttrElement);
                    compoundAttrElement = null;
                    asBinder = null;
                } else if (attr instanceof CompoundListAttribute) {
                    CompoundListAttribute compoundListAttr = (CompoundListAttribute)attr;
                    SOAPElement compoundListAttrElement = compoundListAttrToSOAPElement(compoundListAttr);
                    attrSetElement.addChildElement(compoundListAttrElement);
                    compoundListAttrElement = null;
                }
            }
        } catch (Exception e) {
            // Failures from nested binders and recursive calls are wrapped here too, so callers
            // only ever see SOAPException.
            throw new SOAPException(e);
        }
        return attrSetElement;
    }
    
    /**
     * Writes a compoundListAttribute element carrying the attribute's name, then one child per
     * list member, in the same three shapes attrListToSOAPElement uses. The value must be an
     * AttributeList, or the cast fails inside the try and becomes a SOAPException. Nested lists
     * recurse into this method, so the depth of the output follows the depth of the data.
     */
    public SOAPElement compoundListAttrToSOAPElement(CompoundListAttribute compoundListAttr) throws SOAPException {
        SOAPFactory soapFactory = SOAPFactory.newInstance();
        SOAPElement compoundListAttrElement = soapFactory.createElement("compoundListAttribute");
        Name attrNameName = soapFactory.createName("name");
        compoundListAttrElement.addAttribute(attrNameName,compoundListAttr.getName());
        try {
            AttributeList attrList = (AttributeList)compoundListAttr.getValue();
            for (Iterator attrListIt = attrList.iterator();attrListIt.hasNext();) {
                Attribute attr = (Attribute)attrListIt.next();
                String attrName = attr.getName();
                if (attr instanceof SimpleAttribute) {
                    SimpleAttribute simpleAttr = (SimpleAttribute)attr;
                    SOAPElement simpleAttrElement = soapFactory.createElement("simpleAttribute");
                    Name attrNameAttr = soapFactory.createName("name");
                    simpleAttrElement.addAttribute(attrNameAttr,attr.getName());
                    simpleAttrElement.addTextNode((String)simpleAttr.getValue());
                    compoundListAttrElement.addChildElement(simpleAttrElement);
                    simpleAttrElement = null;
                } else if (attr instanceof CompoundAttribute) {
                    CompoundAttribute compoundAttr = (CompoundAttribute)attr;
                    SOAPElement compoundAttrElement = soapFactory.createElement("compoundAttribute");
                    Name attrNameAttr = soapFactory.createName("name");
                    compoundAttrElement.addAttribute(attrNameAttr,attr.getName());
                    AttributeSetBinder asBinder = new AttributeSetBinder();
                    SOAPElement childAttrSetElement = asBinder.attrSetToSOAPElement((AttributeSet)compoundAttr.getValue());
                    compoundAttrElement.addChildElement(childAttrSetElement);
                    compoundListAttrElement.addChildElement(compoundAttrElement);
                    compoundAttrElement = null;
                    asBinder = null;
                } else if (attr instanceof CompoundListAttribute) {
                    CompoundListAttribute childCompoundListAttr = (CompoundListAttribute)attr;
                    SOAPElement childCompoundListAttrElement = compoundListAttrToSOAPElement(childCompoundListAttr);
                    compoundListAttrElement.addChildElement(childCompoundListAttrElement);
                    childCompoundListAttrElement = null;
                }
            }
        } catch (Exception e) {
            throw new SOAPException(e);
        }
        return compoundListAttrElement;
    }
    
    /**
     * Rebuilds an AttributeList from the element's children in document order. Text children, such
     * as whitespace between elements, are skipped. Elements whose local name is none of the three
     * known kinds are ignored, so unknown content is dropped without error. Only local names are
     * compared, so any namespace prefix on a child makes no difference.
     */
    public AttributeList soapElementToAttrList(SOAPElement soapElement) throws SOAPException {
        SOAPFactory soapFactory = SOAPFactory.newInstance();
        AttributeList retVal = new AttributeList();
        try {
            for (Iterator childElementsIt = soapElement.getChildElements();childElementsIt.hasNext();) {
                Object child = childElementsIt.next();
                if (child instanceof Text) {
                    continue;
                }
                SOAPElement childElement = (SOAPElement)child;
                String childElementName = childElement.getElementName().getLocalName();
                if (childElementName.equals("simpleAttribute")) {
                    Name childAttrName = soapFactory.createName("name");
                    String childName = childElement.getAttributeValue(childAttrName);
                    SimpleAttribute simpleAttr = new SimpleAttribute(childName);
                    // Only the first child node is read. An empty simpleAttribute leaves the value
                    // as the SimpleAttribute constructor set it, and a first child that is not
                    // Text, such as a nested element, fails the cast.
                    Node firstChild = childElement.getFirstChild();
                    if (firstChild != null) {
                        Text text = (Text)firstChild;
                        String textValue = text.getValue();
                        simpleAttr.setValue(textValue);
                    }
                    retVal.add(simpleAttr);
                } else if (childElementName.equals("compoundAttribute")) {
                    Name childAttrName = soapFactory.createName("name");
                    String childName = childElement.getAttributeValue(childAttrName);
                    CompoundAttribute compoundAttr = new CompoundAttribute(childName);
                    SOAPElement attrSetElement = null;
                    // Takes the first element child as the nested set without checking its name;
                    // the loop condition stops once one is found. With no element child, null goes
                    // to soapElementToAttrSet. That method then fails reading the children of
                    // null, and the error arrives here wrapped as a SOAPException.
                    for (Iterator childChildElementsIt = childElement.getChildElements();childChildElementsIt.hasNext() && attrSetElement == null;) {
                        Object o = childChildElementsIt.next();
                        if (o instanceof SOAPElement) {
                            attrSetElement = (SOAPElement)o;
                        }
                    }
                    AttributeSetBinder asBinder = new AttributeSetBinder();
                    AttributeSet attrSet = null;
                    attrSet = asBinder.soapElementToAttrSet(attrSetElement);
                    asBinder = null;
                    compoundAttr.setValue(attrSet);
                    retVal.add(compoundAttr);
                } else if (childElementName.equals("compoundListAttribute")) {
                    CompoundListAttribute compoundListAttr = soapElementToCompoundListAttr(childElement);
                    retVal.add(compoundListAttr);
                }
            }
        } catch (Exception e) {
            throw new SOAPException(e);
        }
        return retVal;
    }
    
    /**
     * The name attribute is read before the try; getAttributeValue gives null for an absent
     * attribute, and that null goes straight to the constructor. Children are then read with the
     * same rules as soapElementToAttrList. The list is attached with setValue only after every
     * child has been read.
     */
    public CompoundListAttribute soapElementToCompoundListAttr(SOAPElement soapElement) throws SOAPException {
        SOAPFactory soapFactory = SOAPFactory.newInstance();
        Name attrName = soapFactory.createName("name");
        String name = soapElement.getAttributeValue(attrName);
        CompoundListAttribute retVal = new CompoundListAttribute(name);
        
        try {
            AttributeList attrList = new AttributeList();
            for (Iterator childElementsIt = soapElement.getChildElements();childElementsIt.hasNext();) {
                Object child = childElementsIt.next();
                if (child instanceof Text) {
                    continue;
                }
                SOAPElement childElement = (SOAPElement)child;
                String childElementName = childElement.getElementName().getLocalName();
                if (childElementName.equals("simpleAttribute")) {
                    Name childAttrName = soapFactory.createName("name");
                    String childName = childElement.getAttributeValue(childAttrName);
                    SimpleAttribute simpleAttr = new SimpleAttribute(childName);
                    Node firstChild = childElement.getFirstChild();
                    if (firstChild != null) {
                        Text text = (Text)firstChild;
                        String textValue = text.getValue();
                        simpleAttr.setValue(textValue);
                    }
                    attrList.add(simpleAttr);
                } else if (childElementName.equals("compoundAttribute")) {
                    Name childAttrName = soapFactory.createName("name");
                    String childName = childElement.getAttributeValue(childAttrName);
                    CompoundAttribute compoundAttr = new CompoundAttribute(childName);
                    SOAPElement attrSetElement = null;
                    for (Iterator childChildElementsIt = childElement.getChildElements();childChildElementsIt.hasNext() && attrSetElement == null;) {
                        Object o = childChildElementsIt.next();
                        if (o instanceof SOAPElement) {
                            attrSetElement = (SOAPElement)o;
                        }
                    }
                    AttributeSetBinder asBinder = new AttributeSetBinder();
                    AttributeSet attrSet = null;
                    attrSet = asBinder.soapElementToAttrSet(attrSetElement);
                    asBinder = null;
                    compoundAttr.setValue(attrSet);
                    attrList.add(compoundAttr);
                    asBinder = null;
                } else if (childElementName.equals("compoundListAttribute")) {
                    CompoundListAttribute compoundListAttr = soapElementToCompoundListAttr(childElement);
                    attrList.add(compoundListAttr);
                }
            }
            retVal.setValue(attrList);
        } catch (Exception e) {
            throw new SOAPException(e);
        }
        return retVal;
    }
}

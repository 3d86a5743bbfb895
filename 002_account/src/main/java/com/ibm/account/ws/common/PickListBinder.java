package com.ibm.account.ws.common;

import com.ibm.account.PickList;
import com.ibm.account.PickListEntry;
import com.ibm.wsspi.webservices.binding.CustomBindingContext;

import java.util.Date;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.Text;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The generated binder class associated with this
 * Type {@link com.ibm.account.PickList}.
 */
public class PickListBinder implements WICustomBinder
{

    public QName getQName() {
        return new QName("com.ibm.account", "PickList");
    }

    public String getQNameScope() {
        return "complexType";
    }

    public String getJavaName() {
        return PickList.class.getName();
    }

	/**
	 * Any failure reaches the caller as a SOAPException, including a ClassCastException when the
	 * object is not a PickList.
	 */
	public SOAPElement serialize(
            Object object, 
            SOAPElement rootNode, 
            CustomBindingContext context) 
        throws SOAPException {
        
        SOAPElement retVal = null;
        try {
        	PickList pickList = (PickList)object;
        	retVal = pickListToSOAPElement(pickList);
        	
        } catch (Exception e) {
             throw new SOAPException(e);
        } // end catch
        
        return retVal;
        
    }



	/**
	 * This expects the layout that pickListToSOAPElement writes. Any parse failure is rethrown as
	 * a SOAPException.
	 */
	public Object deserialize(SOAPElement source, CustomBindingContext context)
			throws SOAPException {
        PickList retVal = null;
        try {
        	retVal = soapElementToPickList(source);
        } catch (Exception e) {
             throw new SOAPException(e);
        } // end catch
        
        return retVal;
        
 
	}

	/**
	 * Child order is a contract: type first, then date, then one pickListEntry per entry in
	 * iteration order. The reader takes type and date by position, so reordering or inserting
	 * children breaks it.
	 */
	public SOAPElement pickListToSOAPElement(PickList pickList) 
		throws SOAPException {
		SOAPFactory soapFactory = SOAPFactory.newInstance();
		SOAPElement pickListElement = null;
		try {
			pickListElement = soapFactory.createElement("pickList");
			SOAPElement pickListTypeElement = soapFactory.createElement("pickListType");
			pickListTypeElement.addTextNode(pickList.getType());
			pickListElement.addChildElement(pickListTypeElement);
			pickListTypeElement = null;

			
			// The date element is always added, and left empty when there is no timestamp, so it
			// stays the second child. It holds epoch milliseconds; a Date of 1000 ms writes
			// "1000".
			SOAPElement pickListDateElement = soapFactory.createElement("pickListDate");
			Date pickListDate = pickList.getTimestamp();
			if (pickListDate != null) {
				// do the round trip via SOAP
				pickListDateElement.addTextNode(String.valueOf(pickListDate.getTime()));
			}
			pickListElement.addChildElement(pickListDateElement);
			pickListDateElement = null;

			
			Iterator pickListIt = pickList.iterator();
			while (pickListIt.hasNext()) {
				PickListEntry pickListEntry = (PickListEntry)pickListIt.next();
				
				// The entry children must stay in the order name, language, description, active
				// flag, parent name, because the reader walks them by sibling position.
				SOAPElement pickListEntryElement = soapFactory.createElement("pickListEntry");
				pickListElement.addChildElement(pickListEntryElement);

				SOAPElement pickListEntryNameElement = soapFactory.createElement("pickListEntryName");
				pickListEntryNameElement.addTextNode(pickListEntry.getName());
				pickListEntryElement.addChildElement(pickListEntryNameElement);
				pickListEntryNameElement = null;

				SOAPElement pickListEntryLanguageElement = soapFactory.createElement("pickListEntryLanguage");
				pickListEntryLanguageElement.addTextNode(pickListEntry.getLanguage());
				pickListEntryElement.addChildElement(pickListEntryLanguageElement);
				pickListEntryLanguageElement   = null;
				
				
				SOAPElement pickListEntryDescriptionElement = soapFactory.createElement("pickListEntryDescription");
				pickListEntryDescriptionElement.addTextNode(pickListEntry.getDescription());
				pickListEntryElement.addChildElement(pickListEntryDescriptionElement);
				pickListEntryDescriptionElement   = null;
				
				
				SOAPElement pickListEntryActiveFlagElement = soapFactory.createElement("pickListEntryActiveFlag");
				pickListEntryActiveFlagElement.addTextNode(pickListEntry.getActiveFlag());
				pickListEntryElement.addChildElement(pickListEntryActiveFlagElement);
				pickListEntryActiveFlagElement = null;

				// This element is always added, and left empty when the parent name is null, so
				// every entry keeps five children. The reader turns the empty element back into
				// null.
				SOAPElement pickListEntryParentNameElement  = soapFactory.createElement("pickListEntryParentName");
				String pickListParentName  = pickListEntry.getParentName();
				if (pickListParentName != null) {
					pickListEntryParentNameElement.addTextNode(pickListParentName);
				}
				pickListEntryElement.addChildElement(pickListEntryParentNameElement);
				pickListEntryParentNameElement = null;
				
				pickListEntryElement  = null;
						
			}

			

			return pickListElement;

		} catch (Exception ex) {
			throw new SOAPException(ex);
		}
	}

	
	public PickList soapElementToPickList(SOAPElement soapElement) 
		throws SOAPException {
		SOAPFactory soapFactory = SOAPFactory.newInstance();
		PickList retVal = null;
		try {
			// This assumes the first child is pickListType, that it holds text, and that no
			// whitespace nodes sit between elements. Otherwise a cast or getValue throws and a
			// SOAPException results.
			Node pickListTypeNode = soapElement.getFirstChild();
			Text text = (Text)pickListTypeNode.getFirstChild();
			retVal = new PickList(text.getValue());
			
			
			
			Node pickListDateNode = pickListTypeNode.getNextSibling();
			text = (Text)pickListDateNode.getFirstChild();
			// An empty date leaves the timestamp unset. Non-numeric text throws
			// NumberFormatException, which is rethrown as a SOAPException.
			if (text != null) {
				Long dateLong = new Long(text.getValue());
				Date date = new Date(dateLong.longValue());
				retVal.setTimestamp(date);
				
			}
			
		
			// This matches the tag at any depth, in document order, so entries keep their written
			// order.
			NodeList pickListEntryNodeList = soapElement.getElementsByTagName("pickListEntry");
			int numEntries = pickListEntryNodeList.getLength();
			for (int i = 0; i < numEntries; i++) {
				Node pickListEntryNode = pickListEntryNodeList.item(i);
				
				Node pickListEntryNameNode = pickListEntryNode.getFirstChild();
				text = (Text)pickListEntryNameNode.getFirstChild();
				// Missing text becomes an empty string for name, language, description and active
				// flag, but null for the parent name.
				String name = (text != null) ? text.getValue() : "";
				
				Node pickListEntryLanguageNode  = pickListEntryNameNode.getNextSibling();
				text = (Text)pickListEntryLanguageNode.getFirstChild();
				String language = (text != null) ? text.getValue() : "";
				
				Node pickListEntryDescriptionNode = pickListEntryLanguageNode.getNextSibling();
				text = (Text)pickListEntryDescriptionNode.getFirstChild();
				String description = (text != null) ? text.getValue() : "";
				
				Node pickListEntryActiveFlagNode  = pickListEntryDescriptionNode.getNextSibling();
				text = (Text)pickListEntryActiveFlagNode.getFirstChild();
				String activeFlag = (text != null) ? text.getValue() : "";

				Node pickListEntryParentNameNode  = pickListEntryActiveFlagNode.getNextSibling();
				text = (Text)pickListEntryParentNameNode.getFirstChild();
				String parentName = null;
				if (text != null ) {
					parentName = text.getValue();
				}

				PickListEntry pickListEntry = new PickListEntry(name, language, description, activeFlag, parentName);
				retVal.add(pickListEntry);
			}
			
			return retVal;

		} catch (Exception ex) {
			throw new SOAPException(ex);
		}
	}


}

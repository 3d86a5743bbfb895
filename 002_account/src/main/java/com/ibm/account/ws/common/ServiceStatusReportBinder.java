/*
 * Converts ServiceStatusReport objects to and from a SOAP element tree for the custom binding
 * runtime, and the response binders delegate to it. Serialization builds a serviceStatusReport
 * element with fixed-order children: error code, status type, message, locale language and
 * country, one cookie element per cookie, then a payload element. The payload's single child
 * depends on the payload's runtime type, and attribute sets, lists and pick lists go through their
 * own binders. Deserialization walks children by local name in any order and skips unknown ones.
 * An unrecognized payload type on either side marks the report as an error with status type -2 and
 * catalog entry WICL16005.
 */
package com.ibm.account.ws.common;

import com.ibm.account.WIMessageConfig;
import com.ibm.account.ws.response.ServiceStatusReport;
import com.ibm.wsspi.webservices.binding.CustomBindingContext;

import java.util.Iterator;

import javax.servlet.http.Cookie;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.Text;

import org.w3c.dom.Node;

/**
 * Holds no fields. Each call builds its own SOAPFactory and helper binders.
 */
public class ServiceStatusReportBinder implements WICustomBinder {

	public ServiceStatusReportBinder() {
		super();
	}

	/**
	 * Subclasses override this with their own local name in the same namespace but keep this
	 * element layout.
	 */
	public QName getQName() {

		return new QName("com.ibm.account.ws.response", WICustomBinder.ELEMENT_SERVICE_STATUS_REPORT);
	}

	public String getQNameScope() {

		return "complexType";
	}

	public String getJavaName() {

		return ServiceStatusReport.class.getName();
	}

	/**
	 * rootNode and context are unused, since the element is built from a fresh factory. Any
	 * exception from the cast or the conversion is rethrown wrapped in a SOAPException.
	 */
	public SOAPElement serialize(Object object, SOAPElement rootNode,
			CustomBindingContext context) throws SOAPException {

		SOAPElement retVal = null;
		try {
			ServiceStatusReport ssr = (ServiceStatusReport) object;
			retVal = serviceStatusReportToSOAPElement(ssr);
		} catch (Exception e) {
			throw new SOAPException(e);
		}

		return retVal;
	}

	/**
	 * Callable directly, but unlike serialize it does not wrap runtime exceptions in a
	 * SOAPException.
	 */
	public SOAPElement serviceStatusReportToSOAPElement(ServiceStatusReport ssr) throws SOAPException {

		SOAPFactory soapFactory = SOAPFactory.newInstance();
		// Elements are created by local name with no namespace, which matches deserialize
		// comparing local names only.
		SOAPElement ssrElement = soapFactory.createElement(ELEMENT_SERVICE_STATUS_REPORT);

		// <errorCode>
		SOAPElement errorCodeElement = soapFactory.createElement(ELEMENT_ERROR_CODE);
		// Integers are written as decimal text, so an error code of 12 becomes "12", and
		// deserialize parses it back with new Integer.
		errorCodeElement.addTextNode(new Integer(ssr.getErrorCode()).toString());
		ssrElement.addChildElement(errorCodeElement);

		// <statusType>
		SOAPElement statusTypeElement = soapFactory.createElement(ELEMENT_STATUS_TYPE);
		statusTypeElement.addTextNode(new Integer(ssr.getStatusType()).toString());
		ssrElement.addChildElement(statusTypeElement);

		// <statusMsg>
		SOAPElement statusMsgElement = soapFactory.createElement(ELEMENT_STATUS_MSG);
		// The error code, status type and message elements stay referenced because the
		// unrecognized-payload branch below clears and rewrites their text.
		statusMsgElement.addTextNode(ssr.getStatusMessage());
		ssrElement.addChildElement(statusMsgElement);

		// <locLang>
		SOAPElement locLangElement = soapFactory.createElement(ELEMENT_LOC_LANG);
		locLangElement.addTextNode(ssr.getLocaleLanguage());
		ssrElement.addChildElement(locLangElement);
		locLangElement = null;

		// <locCountry>
		SOAPElement locCountryElement = soapFactory.createElement(ELEMENT_LOC_COUNTRY);
		locCountryElement.addTextNode(ssr.getLocaleCountry());
		ssrElement.addChildElement(locCountryElement);
		locCountryElement = null;

		// <cookie> * unbounded
		Iterator cookiesIt = ssr.getCookies().iterator();
		while (cookiesIt.hasNext()) {
			Cookie cookie = (Cookie) cookiesIt.next();
			SOAPElement cookieElement = soapFactory.createElement(ELEMENT_COOKIE);

			// Children are written as name, comment, domain, max age, path, secure flag, value,
			// version. On reading the order is free except that the name must come first, because
			// deserialize creates the Cookie from it.
			SOAPElement cookieNameElement = soapFactory.createElement(ELEMENT_COOKIE_NAME);
			cookieNameElement.addTextNode(cookie.getName());
			cookieElement.addChildElement(cookieNameElement);
			cookieNameElement = null;

			SOAPElement cookieCommentElement = soapFactory.createElement(ELEMENT_COOKIE_COMMENT);
			cookieCommentElement.addTextNode(cookie.getComment());
			cookieElement.addChildElement(cookieCommentElement);
			cookieCommentElement = null;

			SOAPElement cookieDomainElement = soapFactory.createElement(ELEMENT_COOKIE_DOMAIN);
			cookieDomainElement.addTextNode(cookie.getDomain());
			cookieElement.addChildElement(cookieDomainElement);
			cookieDomainElement = null;

			SOAPElement cookieMaxAgeElement = soapFactory.createElement(ELEMENT_COOKIE_MAX_AGE);
			// Max age keeps its sign, so the servlet default of -1 is written as "-1".
			cookieMaxAgeElement.addTextNode(new Integer(cookie.getMaxAge()).toString());
			cookieElement.addChildElement(cookieMaxAgeElement);
			cookieMaxAgeElement = null;

			SOAPElement cookiePathElement = soapFactory.createElement(ELEMENT_COOKIE_PATH);
			cookiePathElement.addTextNode(cookie.getPath());
			cookieElement.addChildElement(cookiePathElement);
			cookiePathElement = null;

			SOAPElement cookieIsSecureElement = soapFactory.createElement(ELEMENT_COOKIE_IS_SECURE);
			// Written as "true" or "false", which new Boolean reads back to the same flag.
			cookieIsSecureElement.addTextNode((new Boolean(cookie.getSecure())).toString());
			cookieElement.addChildElement(cookieIsSecureElement);
			cookieIsSecureElement = null;

			SOAPElement cookieValueElement = soapFactory.createElement(ELEMENT_COOKIE_VALUE);
			cookieValueElement.addTextNode(cookie.getValue());
			cookieElement.addChildElement(cookieValueElement);
			cookieValueElement = null;

			SOAPElement cookieVersionElement = soapFactory.createElement(ELEMENT_COOKIE_VERSION);
			cookieVersionElement.addTextNode(new Integer(cookie.getVersion()).toString());
			cookieElement.addChildElement(cookieVersionElement);
			cookieVersionElement = null;

			ssrElement.addChildElement(cookieElement);
		}

		// <payload>
		SOAPElement payloadElement = soapFactory.createElement(ELEMENT_PAYLOAD);
		Object payload = ssr.getPayload();
		if ( payload instanceof com.ibm.account.IdMapping ) {
			SOAPElement idMappingElement = soapFactory.createElement(ELEMENT_ID_MAPPING);
			com.ibm.account.IdMapping idMapping = (com.ibm.account.IdMapping) payload;
			SOAPElement mappedIdElement = soapFactory.createElement(ELEMENT_MAPPED_ID);
			mappedIdElement.addTextNode(idMapping.getMappedId());
			idMappingElement.addChildElement(mappedIdElement);

			SOAPElement mappedPasswordElement = soapFactory.createElement(ELEMENT_MAPPED_PASSWORD);
			mappedPasswordElement.addTextNode(idMapping.getMappedPassword());
			idMappingElement.addChildElement(mappedPasswordElement);
			payloadElement.addChildElement(idMappingElement);
		} else if ( payload instanceof com.ibm.account.AttributeSet ) {
			com.ibm.account.AttributeSet attrSet = (com.ibm.account.AttributeSet) payload;
			AttributeSetBinder asBinder = new AttributeSetBinder();
			SOAPElement attrSetElement = asBinder.attrSetToSOAPElement(attrSet);
			payloadElement.addChildElement(attrSetElement);
			attrSetElement = null;
			asBinder = null;
		} else if ( payload instanceof com.ibm.account.AttributeList ) {
			com.ibm.account.AttributeList attrList = (com.ibm.account.AttributeList) payload;
			AttributeListBinder alBinder = new AttributeListBinder();
			SOAPElement attrListElement = alBinder.attrListToSOAPElement(attrList);
			payloadElement.addChildElement(attrListElement);
			alBinder = null;
		} else if ( payload instanceof com.ibm.account.PickList ) {
			com.ibm.account.PickList pickList = (com.ibm.account.PickList) payload;
			PickListBinder plBinder = new PickListBinder();
			SOAPElement pickListElement = plBinder.pickListToSOAPElement(pickList);
			payloadElement.addChildElement(pickListElement);
			plBinder = null;
		} else if ( payload instanceof java.lang.Integer ) {
			// An Integer payload of 42 becomes an integer element with text "42" inside payload.
			Integer i = (Integer) payload;
			SOAPElement integerElement = soapFactory.createElement(ELEMENT_INTEGER);
			integerElement.addTextNode(i.toString());
			payloadElement.addChildElement(integerElement);
		} else if ( payload instanceof String ) {
			String s = (String) payload;
			SOAPElement stringElement = soapFactory.createElement(ELEMENT_STRING);
			stringElement.addTextNode(s);
			payloadElement.addChildElement(stringElement);
		} else if ( payload == null ) {
			// no payload: the payload element stays empty
		} else {	// don't recognize payload type.
			// The payload element stays empty and the already-built header is rewritten instead.
			// Status type becomes -2, and the error code and message come from WICL16005 with the
			// payload's class name as the message argument.
			statusTypeElement.removeContents();
			statusTypeElement.addTextNode(new Integer(-2).toString());

			// The catalog return code is parsed as an int. Non-numeric text throws
			// NumberFormatException, which serialize wraps in a SOAPException.
			int errorCode = Integer.parseInt(WIMessageConfig.getInstance().getMessageCatalog().getReturnCode("WICL16005"));
			errorCodeElement.removeContents();
			errorCodeElement.addTextNode(new Integer(errorCode).toString());

			String statusMessage = WIMessageConfig.getInstance().getMessageCatalog().getMessage("WICL16005", new Object[] {payload.getClass().getName()}).message;
			statusMsgElement.removeContents();
			statusMsgElement.addTextNode(statusMessage);
		} 
		ssrElement.addChildElement(payloadElement);

		return ssrElement;
	}

	/**
	 * Starts from a default ServiceStatusReport and sets only fields whose elements appear with
	 * text; missing or empty elements keep the defaults. Matching is by local name, so prefixes do
	 * not matter, and unknown children are skipped.
	 */
	public Object deserialize(SOAPElement source,
			CustomBindingContext context) throws SOAPException {

		ServiceStatusReport retVal = new ServiceStatusReport();
		try {
			Iterator childElementsIt = source.getChildElements();
			while ( childElementsIt.hasNext() ) {
				SOAPElement childElement = (SOAPElement) childElementsIt.next();
				String childElementName = childElement.getElementName().getLocalName();
				if ( childElementName.equals(ELEMENT_ERROR_CODE) ) {
					// Only the first child node is read, and it is cast to Text. The value is
					// parsed untrimmed: "12" sets 12, but surrounding whitespace makes parsing
					// throw, which ends the whole call with a SOAPException.
					Node firstChild = childElement.getFirstChild();
					if ( firstChild != null ) {
						Text text = (Text) firstChild;
						String textValue = text.getValue();
						retVal.setErrorCode(new Integer(textValue).intValue());
					}
				} else if ( childElementName.equals(ELEMENT_STATUS_TYPE) ) {		
					Node firstChild = childElement.getFirstChild();
					if ( firstChild != null ) {
						Text text = (Text) firstChild;
						String textValue = text.getValue();
						retVal.setStatusType(new Integer(textValue));	
					}
				} else if ( childElementName.equals(WICustomBinder.ELEMENT_STATUS_MSG) ) {
					Node firstChild = childElement.getFirstChild();
					if ( firstChild != null ) {
						Text text = (Text) firstChild;
						String textValue = text.getValue();
						retVal.setStatusMessage(textValue);
					}		
				} else if ( childElementName.equals(WICustomBinder.ELEMENT_LOC_LANG) ) {
					Node firstChild = childElement.getFirstChild();
					if ( firstChild != null ) {
						Text text = (Text) firstChild;
						String textValue = text.getValue();
						retVal.setLocaleLanguage(textValue);
					}		
				} else if ( childElementName.equals(WICustomBinder.ELEMENT_LOC_COUNTRY) ) {
					Node firstChild = childElement.getFirstChild();
					if ( firstChild != null ) {
						Text text = (Text) firstChild;
						String textValue = text.getValue();
						retVal.setLocaleCountry(textValue);
					}		
				} else if ( childElementName.equals(WICustomBinder.ELEMENT_COOKIE) ) {
					// Each cookie element yields one addCookie call. The Cookie exists only once
					// cookieName is read, so a later cookieName starts a fresh Cookie and drops
					// fields set before it. An element with no name adds null.
					Cookie cookie = null;
					Iterator cookieChildElementsIt = childElement.getChildElements();
					while ( cookieChildElementsIt.hasNext() ) {
						SOAPElement cookieChildElement = (SOAPElement) cookieChildElementsIt.next();
						String cookieChildElementName = cookieChildElement.getElementName().getLocalName();
						if ( cookieChildElementName.equals(WICustomBinder.ELEMENT_COOKIE_NAME) ) {
							Node firstChild = cookieChildElement.getFirstChild();
							if ( firstChild != null ) {
								Text text = (Text) firstChild;
								String textValue = text.getValue();
								// The value starts null and is filled in by cookieValue. The
								// servlet Cookie constructor rejects reserved or invalid names
								// with IllegalArgumentException, which surfaces as a
								// SOAPException.
								cookie = new Cookie(textValue, null);
							}
						} else if ( cookieChildElementName.equals(WICustomBinder.ELEMENT_COOKIE_VALUE) ) {
							Node firstChild = cookieChildElement.getFirstChild();
							if ( firstChild != null ) {
								Text text = (Text) firstChild;
								String textValue = text.getValue();
								cookie.setValue(textValue);
							}
						} else if ( cookieChildElementName.equals(WICustomBinder.ELEMENT_COOKIE_COMMENT) ) {
							Node firstChild = cookieChildElement.getFirstChild();
							if ( firstChild != null ) {
								Text text = (Text) firstChild;
								String textValue = text.getValue();
								cookie.setComment(textValue);
							}
						} else if ( cookieChildElementName.equals(WICustomBinder.ELEMENT_COOKIE_DOMAIN) ) {
							Node firstChild = cookieChildElement.getFirstChild();
							if ( firstChild != null ) {
								Text text = (Text) firstChild;
								String textValue = text.getValue();
								cookie.setDomain(textValue);
							}
						} else if ( cookieChildElementName.equals(WICustomBinder.ELEMENT_COOKIE_MAX_AGE) ) {
							Node firstChild = cookieChildElement.getFirstChild();
							if ( firstChild != null ) {
								Text text = (Text) firstChild;
								String textValue = text.getValue();
								cookie.setMaxAge(new Integer(textValue));
							}
						} else if ( cookieChildElementName.equals(WICustomBinder.ELEMENT_COOKIE_PATH) ) {
							Node firstChild = cookieChildElement.getFirstChild();
							if ( firstChild != null ) {
								Text text = (Text) firstChild;
								String textValue = text.getValue();
								cookie.setPath(textValue);
							}
						} else if ( cookieChildElementName.equals(WICustomBinder.ELEMENT_COOKIE_IS_SECURE) ) {
							Node firstChild = cookieChildElement.getFirstChild();
							if ( firstChild != null ) {
								Text text = (Text) firstChild;
								String textValue = text.getValue();
								// new Boolean yields true only for "true" in any letter case; any
								// other text sets the flag false.
								cookie.setSecure(new Boolean(textValue));
							}
						} else if ( cookieChildElementName.equals(WICustomBinder.ELEMENT_COOKIE_VERSION) ) {
							Node firstChild = cookieChildElement.getFirstChild();
							if ( firstChild != null ) {
								Text text = (Text) firstChild;
								String textValue = text.getValue();
								cookie.setVersion(new Integer(textValue));
							}
						} 
					}
					retVal.addCookie(cookie);
				} else if ( childElementName.equals(WICustomBinder.ELEMENT_PAYLOAD) ) {
					// Payload children are decoded in document order, and each recognized one
					// replaces the previous payload, so the last recognized child wins. An empty
					// payload element leaves the default payload.
					Iterator payloadChildElementsIt = childElement.getChildElements();
					while ( payloadChildElementsIt.hasNext() ) {
						SOAPElement payloadChildElement = (SOAPElement) payloadChildElementsIt.next();
						String payloadChildElementName = payloadChildElement.getElementName().getLocalName();
						if ( payloadChildElementName.equals(WICustomBinder.ELEMENT_ID_MAPPING) ) {
							// A missing mappedId or mappedPassword element leaves that IdMapping
							// field at its default.
							com.ibm.account.IdMapping idMapping = new com.ibm.account.IdMapping();
							Iterator idMappingChildElementsIt = payloadChildElement.getChildElements();
							while ( idMappingChildElementsIt.hasNext() ) {
								SOAPElement idMappingChildElement = (SOAPElement) idMappingChildElementsIt.next();
								String idMappingChildElementName = idMappingChildElement.getElementName().getLocalName();
								if ( idMappingChildElementName.equals(WICustomBinder.ELEMENT_MAPPED_ID) ) {
									Node firstChild = idMappingChildElement.getFirstChild();
									if ( firstChild != null ) {
										Text text = (Text) firstChild;
										String textValue = text.getValue();
										idMapping.setMappedId(textValue);
									}		
								
								} else if ( idMappingChildElementName.equals(WICustomBinder.ELEMENT_MAPPED_PASSWORD) ) {
									Node firstChild = idMappingChildElement.getFirstChild();
									if ( firstChild != null ) {
										Text text = (Text) firstChild;
										String textValue = text.getValue();
										idMapping.setMappedPassword(textValue);
									}		
								}
							}
							retVal.setPayload(idMapping);
						} else if ( payloadChildElementName.equals(WICustomBinder.ELEMENT_ATTRIBUTE_SET) ) {
							AttributeSetBinder asBinder = new AttributeSetBinder();
							com.ibm.account.AttributeSet attrSet = asBinder.soapElementToAttrSet(payloadChildElement);
							retVal.setPayload(attrSet);
							asBinder = null;
						} else if ( payloadChildElementName.equals(WICustomBinder.ELEMENT_ATTRIBUTE_LIST) ) {
							AttributeListBinder alBinder = new AttributeListBinder();
							com.ibm.account.AttributeList attrList = alBinder.soapElementToAttrList(payloadChildElement);
							retVal.setPayload(attrList);
							alBinder = null;
						} else if ( payloadChildElementName.equals(WICustomBinder.ELEMENT_PICK_LIST) ) {
							PickListBinder plBinder = new PickListBinder();
							com.ibm.account.PickList pickList = plBinder.soapElementToPickList(payloadChildElement);
							retVal.setPayload(pickList);
							plBinder = null;
						} else if ( payloadChildElementName.equals(WICustomBinder.ELEMENT_INTEGER) ) {
							// Unlike the string case below, an integer element must carry text.
							// With none, text is null and dereferencing it throws, which surfaces
							// as a SOAPException.
							Text text = (Text) payloadChildElement.getFirstChild();
							Integer i = new Integer(text.getValue());
							retVal.setPayload(i);
						} else if ( payloadChildElementName.equals(WICustomBinder.ELEMENT_STRING) ) {
							Text text = (Text) payloadChildElement.getFirstChild();
							// An element with no child text decodes as the empty string rather
							// than null.
							String s = ( text != null ) ? text.getValue() : "";
							retVal.setPayload(s);
						} else {	// don't recognize payload type.
							// Marks the report as an error the same way serialize does, but uses
							// the element's local name as the message argument. The payload is
							// left unchanged and decoding continues with the remaining children.
							retVal.setStatusType(-2);
							int errorCode = Integer.parseInt(WIMessageConfig.getInstance().getMessageCatalog().getReturnCode("WICL16005"));
							retVal.setErrorCode(errorCode);
							String statusMessage = WIMessageConfig.getInstance().getMessageCatalog().getMessage("WICL16005", new Object[] {payloadChildElementName}).message;
							retVal.setStatusMessage(statusMessage);
						}
					}
				}
			}
		} catch (Exception e) {
			// The stack trace is printed to standard error before wrapping, so decoding failures
			// show even if the caller discards the SOAPException.
			e.printStackTrace();
			throw new SOAPException(e);
		}

		return retVal;
	}

}

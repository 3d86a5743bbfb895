package com.ibm.account;

import com.ibm.account.util.CookieHelper;
import com.ibm.account.util.StringUtils;

import java.io.IOException;
import java.io.Serializable;

import javax.servlet.http.Cookie;

/**
 * <p>
 * The <code>Principal</code> class contains attributes that are useful for identifying the <code>Profile</code> or <code>User</code> from the IR DB. These attributes can be used as input only (not
 * output), because they cannot be guaranteed to be unique among any set of <code>Profile</code>/<code>User</code> records in the IR DB.</p>
 *
 */
public class Principal implements Serializable, SOAPSerializationConstants {
	private static final long serialVersionUID = -9027118359271232576L;
/**
 * The Empty Principal XML.
 */
private final static String EMPTY_PRINCIPAL_XML = "<principal/>";

// Attributes uses to identify a Profile/User:
private String sessionId = null;
/**
 * Every field except aliasId goes through its setter, which turns null into an empty, trimmed
 * string. The fields are null only after the default constructor or clear().
 */
private String profileId = null;
private String irUserId = null;
private String ibmUniqueId = null;
private String aliasId = null;

/**
* Default constructor.
*/
public Principal() {
	super();
}
/**
* Construct a new default <code>Principal</code> with default ids from the <code>Cookie</code>.
* 
* @param pcokThis The <code>Cookie</code> used to authenticate to get this <code>Principal</code>.
*/
public Principal(Cookie pcokThis){
	// The profile id is always set (possibly empty); the session id stays null when the cookie has
	// no visit id.
	super();
	String sProf = CookieHelper.getProfileId(pcokThis);
	setProfileId(sProf);
	String sVisit = CookieHelper.getVisitId(pcokThis);
	if (sVisit != null) setSessionId(sVisit);
}
/**
 * Method setSessionId.
 * @param psId the ID to use to identify this user in the DB.
 */
public void setSessionId(String psId){
	sessionId = StringUtils.nullToEmpty(psId).trim();
}

/**
 * Sets the profileId.
 * @param psId The profileId to set
 */
public void setProfileId(String psId) {
	this.profileId = StringUtils.nullToEmpty(psId).trim();
}

/**
 * Method setIRUserId.
 * @param psId String
 */
public void setIRUserId(String psId){
	irUserId = StringUtils.nullToEmpty(psId).trim();
}
/**
 * Method setIBMUniqueId.
 * @param psId String
 */
public void setIBMUniqueId(String psId) {
	ibmUniqueId = StringUtils.nullToEmpty(psId).trim();
}
/**
 * Method setAliasId.
 * @param psId String
 */
public void setAliasId(String psId) {
	// Unlike the other setters, this one stores the value untrimmed and keeps null.
	this.aliasId = psId;
}

/**
 * Method getSessionId.
 * @return String the ID to use to identify this user in the DB.
 */
public String getSessionId(){
	return sessionId;
}
/**
 * Gets the profileId.
 * @return Returns a String
 */
public String getProfileId() {
	return profileId;
}
/**
 * Method getIRUserId.
 * @return String
 */
public String getIRUserId(){
	return irUserId;
}
/**
 * Method getIBMUniqueId.
 * @return String
 */
public String getIBMUniqueId() {
	return ibmUniqueId;
}
/**
 * Method getAliasId.
 * @return String
 */
public String getAliasId() {
	return aliasId;
}

/**
* Method isANonNullableFieldPopulated.
* @return boolean true if at least one of the profile id and the session id is populated.
*/
public boolean isANonNullableFieldPopulated(){
	// This is the logical opposite of of calling isNull()
	if (isNull(profileId) && isNull(sessionId))
		return false;
	return true;
}
/**
 * Method isAnyFieldPopulated
 * @return boolean true if at least one of the profile id, session id, IR user id and IBM unique id is populated
 */
public boolean isAnyFieldPopulated(){
	// This is the logical opposite of calling isNull() on all fields
	if (isNull(profileId) && isNull(sessionId) && isNull(irUserId) && isNull(ibmUniqueId))
		return false;
	return true;
}

/**
 * Method isNull
 * @param ps String to check if it is empty, null, or the literal string "null"
 * @return boolean true if the String is null
 */
private boolean isNull(String ps) {
	String sVal = null;
	// Null, "" and the literal text "null" all count as unset. Whitespace does not, but the
	// setters trim it to "".
	if (ps != null && !(ps.equals("null")) && ps.length() > 0){
		sVal = ps;
	}
	if (sVal == null)
		return true;
	return false;
}
/**
* Method clear.
* Clear all of the fields of this <code>Principal</code>.
*/
public void clear(){
	sessionId = null;
	profileId = null;
	irUserId = null;
	ibmUniqueId = null;
	aliasId = null;
}

/**
 * Returns the <code>String</code> representation of this object.
 */
@Override
public String toString(){
	String retVal = null;
    // Returns null and prints the stack trace if building or serializing the element fails. The
    // indent-amount key is a Xalan output property.
    try {        
        javax.xml.soap.SOAPElement xml = toSOAPElement("principal");
        java.io.StringWriter sw = new java.io.StringWriter();
        javax.xml.transform.dom.DOMSource domSource = new javax.xml.transform.dom.DOMSource(xml); 
        javax.xml.transform.stream.StreamResult streamResult = new javax.xml.transform.stream.StreamResult(sw);
        javax.xml.transform.Transformer transformer = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(javax.xml.transform.OutputKeys.INDENT, "yes");
        transformer.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", "4");
        transformer.transform(domSource, streamResult);
        
        retVal = sw.toString();
    } catch (Exception e) {
        e.printStackTrace();
    }
    return retVal;
}

/**
 * Returns the <code>String</code> formatted in XML representation of this object.
 */
public String toXML() {
	return toString();
}

/**
 * Returns the <code>Principal</code> object formatted as a SOAPElement
 */
public javax.xml.soap.SOAPElement toSOAPElement(String name) throws javax.xml.soap.SOAPException {
    // A null field is written as an empty element with nil="true"; an empty string is written as
    // an empty text node, not as nil. The element names must match the names in Principal_Deser.
    javax.xml.soap.SOAPFactory soapFactory = javax.xml.soap.SOAPFactory.newInstance();    
    javax.xml.soap.Name nilAttrName = soapFactory.createName("nil");  
    
    javax.xml.soap.SOAPElement principalElement = soapFactory.createElement(name);
    
    javax.xml.soap.SOAPElement sessionIdElement = soapFactory.createElement("sessionId");
    if (this.getSessionId() != null) {
        sessionIdElement.addTextNode(this.getSessionId());                 
    } else {
        sessionIdElement.addAttribute(nilAttrName,"true");
    }
    principalElement.addChildElement(sessionIdElement); 
    
    javax.xml.soap.SOAPElement profileIdElement = soapFactory.createElement("profileId");
    if (this.getProfileId() != null) {
        profileIdElement.addTextNode(this.getProfileId());                 
    } else {
        profileIdElement.addAttribute(nilAttrName,"true");
    }
    principalElement.addChildElement(profileIdElement);  
    
    javax.xml.soap.SOAPElement irUserIdElement = soapFactory.createElement("IRUserId");
    if (this.getIRUserId() != null) {
        irUserIdElement.addTextNode(this.getIRUserId());                 
    } else {
        irUserIdElement.addAttribute(nilAttrName,"true");
    }
    principalElement.addChildElement(irUserIdElement);
    
    javax.xml.soap.SOAPElement ibmUniqueIdElement = soapFactory.createElement("IBMUniqueId");
    if (this.getIBMUniqueId() != null) {
        ibmUniqueIdElement.addTextNode(this.getIBMUniqueId());                 
    } else {
        ibmUniqueIdElement.addAttribute(nilAttrName,"true");
    }
    principalElement.addChildElement(ibmUniqueIdElement);
    
    javax.xml.soap.SOAPElement aliasIdElement = soapFactory.createElement("aliasId");
    if (this.getAliasId() != null) {
        aliasIdElement.addTextNode(this.getAliasId());                 
    } else {
        aliasIdElement.addAttribute(nilAttrName,"true");
    }
    principalElement.addChildElement(aliasIdElement);            
    
    return principalElement;
}

private void readObject(java.io.ObjectInputStream anInputStream) throws ClassNotFoundException, IOException {
	// Running the setters again after the default read turns null ids into "" (except the alias).
	// A cleared Principal therefore comes back with empty ids instead of nil ones.
	anInputStream.defaultReadObject();
	setIBMUniqueId(ibmUniqueId);
	setIRUserId(irUserId);
	setProfileId(profileId);
	setSessionId(sessionId);
	setAliasId(aliasId);
}

private void writeObject(java.io.ObjectOutputStream anOutputStream) throws IOException {
	anOutputStream.defaultWriteObject();
}

}

package com.ibm.account.idservices.common.profile;

import com.ibm.account.idservices.common.util.StringUtils;
import com.ibm.account.idservices.soap.serializer.CastorMarshaller;
import com.ibm.account.idservices.util.CookieHelper;

import java.io.Serializable;

import javax.servlet.http.Cookie;

/**
 * Represents the user's sign-on cookie data
 * 
 */
public class Principal implements Serializable
{
    /**
     * One static marshaller serves both the XML constructor and toXML for all instances.
     */
    private static final CastorMarshaller marshaller = new CastorMarshaller();
    
    private static final String EMPTY_PRINCIPAL_XML = "<principal/>"; 
    private String sessionID = null;
    private String profileID = null;
    private String IRUserID = null;
    private String IBMUniqueID = null;

    public Principal() {    // No op
    } // Principal

    /**
     * When getVisitId returns null, sessionID stays null, not the trimmed value the setters store.
     */
    public Principal(Cookie cookie) {
    	setProfileID(CookieHelper.getProfileId(cookie));
    	String visitID = CookieHelper.getVisitId(cookie);
    	if (visitID != null)
    		setSessionID(visitID);
    } // Principal
    
    public Principal(String xmlData) {
        // The unmarshalled object is cast to Principal. Any other result type throws
        // ClassCastException.
        Principal principalPassedIn = (Principal) marshaller.unmarshall(xmlData);

        // The values are copied through the setters, so they are trimmed again and IRUserID is
        // upper-cased again.
        this.setSessionID(principalPassedIn.getSessionID());
        this.setProfileID(principalPassedIn.getProfileID());
        this.setIRUserID(principalPassedIn.getIRUserID());
        this.setIBMUniqueID(principalPassedIn.getIBMUniqueID()); 
    } // Principal

    public void setSessionID(String sessID) {
    	sessionID = StringUtils.nullToEmpty(sessID).trim();
    } // setSessionID

    public void setProfileID(String profileID) {
    	this.profileID = StringUtils.nullToEmpty(profileID).trim();
    } // setProfileID

    public void setIRUserID(String IRUserID) {
    	// The value is upper-cased before trimming. toUpperCase() uses the default locale, so
    	// results can vary with the JVM's locale.
    	this.IRUserID = StringUtils.nullToEmpty(IRUserID).toUpperCase().trim();
    } // setIRUserID

    public void setIBMUniqueID(String IBMUniqueID) {
    	this.IBMUniqueID = StringUtils.nullToEmpty(IBMUniqueID).trim();
    }

    public String getSessionID() {
        return this.sessionID;
    }

    public String getProfileID() {
        return this.profileID;
    }

    public String getIRUserID() {
        return this.IRUserID;
    }

    public String getIBMUniqueID() {
        return this.IBMUniqueID;
    }

    /*
     * Return true if the Non Nullable values are populated.
     */
    public boolean isNonNullableFieldsPopulated() {
        // Either profileID or sessionID is enough. The two are ORed, not both required.
        return !isNull(this.profileID) || !isNull(this.sessionID);
    } // isNonNullableFieldsPopulated 

    /*
     * Return true if any values are populated.
     */
    public boolean isAnyFieldsPopulated() {
        return !isNull(this.profileID) || !isNull(this.sessionID) 
            || !isNull(this.IRUserID) || !isNull(this.IBMUniqueID);
    } // isAnyFieldsPopulated

    // Treats null, empty and the text "null" as unset values.
    private boolean isNull(String testString) {
        // Null, "" and the literal text "null" all count as unset.
        String valueStr = null;

        // Check to make sure that we have something to work with
        if ((testString != null) && (!testString.equals("null"))
            && (testString.length() > 0)) {
            valueStr = testString;
        }
        return valueStr == null;
    }

    /**
     * Clears all of the data from the Principal.
     */
    public void clear() {
        // Fields become null here, not "", so the getters return null until a setter runs again.
        sessionID = null;
        profileID = null;
        IRUserID = null;
        IBMUniqueID = null;
    }

    
    
    public String toString(){
        // Printing a Principal runs the full marshalling through toXML.
        return toXML();
    }
    
    /**
     * Outputs the Principal in an XML format for marshalling.
     * 
     * @return the Principal as XML
     */
    public String toXML() {
    	// An unpopulated principal returns the fixed empty element without calling the marshaller.
    	if (!isAnyFieldsPopulated()) return EMPTY_PRINCIPAL_XML; 
        return marshaller.marshall(this);
    } // toXML

  
} // Principal

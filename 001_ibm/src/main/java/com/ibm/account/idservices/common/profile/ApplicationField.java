package com.ibm.account.idservices.common.profile;

import java.io.Serializable;

/**
 * An ApplicationField represents application specific data for a single application
 * and field.  An application may retrieve and modify only those fields that are
 * owned by that application.  
 */
public class ApplicationField implements Serializable{

	// Field Declarations
	/** The application name that owns this field */
	private String application;
	/** The name or identifier of the field */
	private String key;
    /** The value of the field */
    private String value;

	/**
	 * Calculated value for the hashCode of the ApplicationField.  This 
	 * value is based on the application and the key.
	 */
	private int hashCode = 0;

	static final long serialVersionUID = -8214844606370148384L;

	/**
	 * Every constructor and the application and key setters must call updateHashCode, because
	 * hashCode() returns the cached value.
	 */
	public ApplicationField(String application, String key) {
		this.application = application;
		this.key = key;
		updateHashCode();
	}

    public ApplicationField(String application, String key, String value) {
        this.application = application;
        this.key = key;
        this.value = value;
        updateHashCode();
    }

	/**
	 * Determine if some other object is equal to this one.  To be equal, the object
	 * must be an ApplicationField object and the application and key values of the
	 * two objects must be equal.
	 * @return boolean 
	 */
	public boolean equals(Object obj) {
		if ( obj == null ) {
			return false;
		}
		if ( obj instanceof ApplicationField ) {
			ApplicationField other = (ApplicationField) obj;
			// Only application and key take part and value is ignored, which matches the hash.
			return (application == null ? other.application == null : application.equals(other.application))
				&& (key == null ? other.key == null : key.equals(other.key));
		} else {
            return false;
		}
	}
	
	/**
	 * Return the application field.
	 * @return String
	 */
	public String getApplication() {
		return application;
	}

	/**
	 * Return the key field.
	 * @return String
	 */
	public String getKey() {
		return key;
	}

	/**
	 * Return the value field.
	 * @return String
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Get the hash code of this object.  The hash code is calculated by concatenating 
     * the Strings from the application and key fields and returning the hash code 
     * of the result.  
	 * @return int
	 */
	public int hashCode() {
		// This is the cached value. Different pairs can collide: ("ab","c") and ("a","bc") both
		// hash the string "abc", which is allowed because equals still tells them apart.
		return hashCode;
	}

	/**
	 * Sets the application field.
	 * @param String
	 */
	public void setApplication(String application) {
		// Changing application or key of an instance held in a HashSet, or used as a HashMap key,
		// changes its hash, so later lookups miss it.
		this.application = application;
		updateHashCode();
	}

	/**
	 * Sets the key field.
	 * @param String
	 */
	public void setKey(String key) {
		this.key = key;
		updateHashCode();
	}

	/**
	 * Sets the value field of the application field.
	 * @param String 
	 */
	public void setValue(String value) {
		// value is not part of equality, so no rehash is needed.
		this.value = value;
	}

	// Internal methods
    /**
     * Calculates the hash code for this object because the hash code uses both the application and key          
     * fields (i.e., changing either field will change the hash code).  
     * 
     * The hash code is calculated as the concatenation of the application and key fields.
     * 
     * If either field has a null value then the hash code is set to 0.
     */
	private void updateHashCode() {
		if (application != null && key != null ) {
			hashCode = (application.concat(key)).hashCode();
        } else {
            // When either field is null the hash is 0, so all such instances share one bucket.
            hashCode = 0;
        }
	}
}

package com.ibm.account.idservices.common.profile;

import com.ibm.account.idservices.common.util.StringUtils;
import com.ibm.account.idservices.validation.RulesValidator;
import com.ibm.account.idservices.validation.ValidationException;

import java.io.Serializable;

/**
 * The Address class represents the portion of the ContactInfo object that relates
 * to a contact's physical location.
 */
public class Address implements Serializable {
	// Field Declarations

	private String addressLine1 = null;

	private String addressLine2 = null;

	private String addressLine3 = null;

	private String city = null;

	private String country = null;

	private String stateCode = null;
    
    private String state = null;

	private String county = null;

	private String postalCode = null;
    
    /**
     * Each setter sets all three flags to true when it really changes its field. No setter of a
     * field clears them; only their own setters do.
     */
    private boolean irDataModified = false;
    
    /**
     * This becomes true once any field stores a non-null value. Later clearing fields back to null
     * does not reset it.
     */
    private boolean hasPII = false;
    
    private boolean baseProfileModified = false;

	static final long serialVersionUID = 5700822567577179804L;
	
	// Some string constants
	private static final char NEWLINE = '\n';
	
	/**
	 * Return the addressLine1 field.
	 * @return String
	 */
	public String getAddressLine1() {
		return addressLine1;
	}

	/**
	 * Return the addressLine2 field.
	 * @return String
	 */
	public String getAddressLine2() {
		return addressLine2;
	}
    
    /**
     * Return the addressLine3 field.
     * @return String
     */
    public String getAddressLine3() {
        return addressLine3;
    }

	/**
	 * Returns the addressLine1, addressLine2, and addressLine3 fields as a single String
     * with the address lines delimited with a newline character, (\n)
	 * @return String
	 */
	public String getAddressLines() {
        // When all three lines are null the result is null, not an empty string.
        if ( addressLine1 == null && addressLine2 == null && addressLine3 == null ) {
            return null;
        }
        
		// For example, line1 "A", line2 null and line3 "C" give "A\n\nC", which setAddressLines
		// splits back into "A", null and "C".
		StringBuffer addressLines = new StringBuffer();
        if ( addressLine1 != null ) {
            addressLines.append( addressLine1 );
        }
        
        if ( addressLine2 != null || addressLine3 != null ) {
            // Line break between line 1 and line 2, kept even when line 2 is empty
            addressLines.append( NEWLINE );
        }

        if ( addressLine2 != null ) {		
    		addressLines.append( addressLine2 );
        }
        
        if ( addressLine3 != null ) {
            addressLines.append ( NEWLINE );
            addressLines.append( addressLine3 );
        }

		return addressLines.toString();
	}

	/**
	 * Return the city field.
	 * @return String
	 */
	public String getCity() {
		return city;
	}

	/**
	 * Return the country field.
	 * @return String
	 */
	public String getCountry() {
		return country;
	}

	/**
	 * Return the county field.
	 * @return String
	 */
	public String getCounty() {
		return county;
	}

	/**
	 * Return the postalCode field.
	 * @return String
	 */
	public String getPostalCode() {
		return postalCode;
	}
    
    /**
     * Return the state name field
     * @return String
     */
    public String getState() {
        return state;
    }
    
	/**
	 * Return the state code field.
	 * @return String
	 */
	public String getStateCode() {
		return stateCode;
	}
    
    public boolean hasPII() {
        return hasPII;
    }
    
    public boolean isBaseProfileModified() {
        return baseProfileModified;
    }

	/**
	 * Returns true if the address has been modified, false otherwise.
	 * @return boolean
	 */
	public boolean isIrDataModified() {
		return irDataModified;
	}

	/**
	 * Sets the addressLine1 field. If the value equals the current value of the field,
     * then the field will not be updated and the "has modifications" flag for the object 
     * will not be set.
	 * @param value
	 */
	public void setAddressLine1(String value) {
        // Empty input is stored as null, so "" and null count as the same value. Neither one marks
        // the address modified when the field is already empty.
        if ( value != null && value.length() == 0 ) {
            value = null;
        }
        
        // The flags change only on a real change, so setting the current value again is a no-op.
        if ( value == null && addressLine1 != null || 
             value != null && ! value.equals( addressLine1 ) ) {
		    addressLine1 = value;
            setBaseProfileModified( true );
            setIrDataModified( true );
            // hasPII follows the stored value, so clearing a field to null never sets it.
            if ( addressLine1 != null ) {
                setHasPII( true );
            }
        }
	}

	/**
	 * Sets the addressLine2 field.  If the value equals the current value of the field,
	 * then the field will not be updated and the "has modifications' flag for the object 
	 * will not be set.
	 * @param value
	 */
	public void setAddressLine2(String value) {
        // This uses the same empty-to-null and change-only rules as setAddressLine1.
        if ( value != null && value.length() == 0 ) {
            value = null;
        }
        
        if ( value == null && addressLine2 != null || 
             value != null && ! value.equals( addressLine2 ) ) {
		    addressLine2 = value;
            setBaseProfileModified( true );
            setIrDataModified( true );
            if ( addressLine2 != null ) {
                setHasPII( true );
            }
        }
	}
    
    /**
     * Sets the addressLine3 field.  If the value equals the current value of the field,
     * then the field will not be updated and the "has modifications' flag for the object 
     * will not be set.
     * @param value
     */
    public void setAddressLine3(String value) {
        // This uses the same empty-to-null and change-only rules as setAddressLine1.
        if ( value != null && value.length() == 0 ) {
            value = null;
        }
        
        if ( value == null && addressLine3 != null || 
             value != null && ! value.equals( addressLine3 ) ) {
            addressLine3 = value;
            setBaseProfileModified( true );
            setIrDataModified( true );
            if ( addressLine3 != null ) {
                setHasPII( true );
            }
        }        
    }

	/**
	 * Sets the addressLine1, addressLine2, and addressLine3 fields from a single String.
     * The address lines are assumed to be separated using the newline character (\n). If 
     * the address string contains more than 3 lines, everything after the second newline
     * is stored in addressLine3.
	 * @param value
	 */
	public void setAddressLines(String value) {
        if ( value == null ) {
            return;
        }
        int nlPos = value.indexOf( NEWLINE );
        if ( nlPos == -1 ) {
          setAddressLine1( value );
        } else {
          setAddressLine1( value.substring( 0, nlPos ) );
          int nlPos2 = value.indexOf( NEWLINE, nlPos + 1 );
          if ( nlPos2 == -1 ) {
              setAddressLine2( value.substring( nlPos + 1 ) );
          } else {
              setAddressLine2( value.substring( nlPos + 1, nlPos2 ) );
              // Everything after the second newline lands here, including any further newlines, so
              // "A\nB\nC\nD" stores "C\nD".
              setAddressLine3( value.substring( nlPos2 + 1 ) );
          }  
        }
	}

	/**
	 * Sets the "has modifications" flag.
     * @param value
	 */
	public void setBaseProfileModified( boolean value ) {
        baseProfileModified = value;
	}

	/**
	 * Sets the city field.  If the value equals the current value of the field,
	 * then the field will not be updated and the "has modifications' flag for the object 
	 * will not be set.
	 * @param value
	 */
	public void setCity(String value) {
        // This uses the same empty-to-null and change-only rules as setAddressLine1. The same
        // holds for every field setter below.
        if ( value != null && value.length() == 0 ) {
            value = null;
        }
        
        if ( value == null && city != null || 
             value != null && ! value.equals( city ) ) {
		    city = value;
            setBaseProfileModified( true );
            setIrDataModified( true );
            if ( city != null ) {
                setHasPII( true );
            }
        }
	}

	/**
	 * Sets the country field.  If the value equals the current value of the field,
	 * then the field will not be updated and the "has modifications' flag for the object 
	 * will not be set.
	 * @param value
	 */
	public void setCountry(String value) {
        if ( value != null && value.length() == 0 ) {
            value = null;
        }
        
        if ( value == null && country != null || 
             value != null && ! value.equals( country ) ) {
		    country = value;
            setBaseProfileModified( true );
            setIrDataModified( true );
            if ( country != null ) {
                setHasPII( true );
            }
        }
	}

	/**
	 * Sets the county field.  If the value equals the current value of the field,
	 * then the field will not be updated and the "has modifications' flag for the object 
	 * will not be set.
	 * @param value
	 */
	public void setCounty(String value) {
        if ( value != null && value.length() == 0 ) {
            value = null;
        }
        
        if ( value == null && county != null || 
             value != null && ! value.equals( county ) ) {
		    county = value;
            setBaseProfileModified( true );
            setIrDataModified( true );
            if ( county != null ) {
                setHasPII( true );
            }
        }
	}

    /**
     * Sets the HasPII field
     * @param value
     */
    public void setHasPII( boolean value ) {
        hasPII = value;
    }
    
	/**
	 * Sets the "has modifications" flag.
     * @param value
	 */
	public void setIrDataModified( boolean value ) {
        irDataModified = value;
	}

	/**
	 * Sets the postalCode field.  If the value equals the current value of the field,
	 * then the field will not be updated and the "has modifications' flag for the object 
	 * will not be set.
	 * @param value
	 */
	public void setPostalCode(String value) {
        if ( value != null && value.length() == 0 ) {
            value = null;
        }
        
        if ( value == null && postalCode != null || 
             value != null && ! value.equals( postalCode ) ) {
		    postalCode = value;
            setBaseProfileModified( true );
            setIrDataModified( true );
            if ( postalCode != null ) {
                setHasPII( true );
            }
        }
	}
    
    /**
     * Sets the state name field.  If the value equals the current value of the field,
     * then the field will not be updated and the "has modifications' flag for the object 
     * will not be set.
     * @param value
     */
    public void setState(String value) {
        if ( value != null && value.length() == 0 ) {
          value = null;
        }
        
        if ( value == null && state != null || 
             value != null && ! value.equals( state ) ) {
            state = value;
            setBaseProfileModified( true );
            setIrDataModified( true );
            if ( state != null ) {
                setHasPII( true );
            }
        }
    }

	/**
	 * Sets the stateCode field.  If the value equals the current value of the field,
	 * then the field will not be updated and the "has modifications' flag for the object 
	 * will not be set.
	 * @param value
	 */
	public void setStateCode(String value) {
        if ( value != null && value.length() == 0 ) {
            value = null;
        }
        
        if ( value == null && stateCode != null || 
             value != null && ! value.equals( stateCode ) ) {
            stateCode = value;
            setBaseProfileModified( true );
            setIrDataModified( true );
            if ( stateCode != null ) {
                setHasPII( true );
            }
        }
	}

	/**
	 * Simple encoding to XML
	 * @return XML representation of the Address object
	 */
	public String toXML() {
		StringBuffer buffer = new StringBuffer();
		toXML(buffer);
		return buffer.toString();
	}

	/**
	 * Simple encoding to XML.  Appends the XML stream to the string buffer passed in.
	 * @param Message to append XML representation to
	 */
	public void toXML(StringBuffer buffer) {
		// Every element is written whatever its field value, in this fixed order.
		buffer.append("<addressLine1>");
		buffer.append(StringUtils.escapeString(addressLine1));
		buffer.append("</addressLine1>\n");
		buffer.append("<addressLine2>");
		buffer.append(StringUtils.escapeString(addressLine2));
		buffer.append("</addressLine2>\n");
        buffer.append("<addressLine3>");
        buffer.append(StringUtils.escapeString(addressLine3));
        buffer.append("</addressLine3>\n");
		buffer.append("<city>");
		buffer.append(StringUtils.escapeString(city));
		buffer.append("</city>\n");
		buffer.append("<postalCode>");
		buffer.append(StringUtils.escapeString(postalCode));
		buffer.append("</postalCode>\n");
		buffer.append("<county>");
		buffer.append(StringUtils.escapeString(county));
		buffer.append("</county>\n");
		buffer.append("<stateCode>");
		buffer.append(StringUtils.escapeString(stateCode));
		buffer.append("</stateCode>\n");
        buffer.append("<state>");
        buffer.append(StringUtils.escapeString(state));
        buffer.append("</state>\n");
		buffer.append("<country>");
		buffer.append(StringUtils.escapeString(country));
		buffer.append("</country>\n");
		
	}
	
	/**
	 * Perform validation of the address object
	 */
	public void validate() throws ValidationException {
        // The validator collects errors for every field first. A single exception carrying the
        // whole list is thrown at the end, so a caller sees all failures at once.
        RulesValidator validator = new RulesValidator();
        
        validator.validate("addressLine1", addressLine1, 2, 65);
        validator.validate("addressLine2", addressLine2, 2, 65);
        validator.validate("addressLine3", addressLine3, 2, 65);
        
        validator.validate("city", city, 2, 50);
        
        validator.validate("country", country, 4, 5, 30, 0);
        
        validator.validate("stateCode", stateCode, 2, 10);
        
        validator.validate("state", state, 2, 255);

     
        validator.validate("county", county, 2, 30);

        validator.validate("postalCode", postalCode, 2, 10);
        
        
        if (validator.getErrorList().size() > 0) {
            ValidationException e = new ValidationException();
            e.setErrorList(validator.getErrorList());

            throw e;
        }
	}

}

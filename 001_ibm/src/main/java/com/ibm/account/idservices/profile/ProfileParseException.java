/*
 * Checked exception describing why a profile field failed to parse. It holds the field name and
 * value, an error text, a maximum length and an optional attribute name and value. Callers fill
 * these through setters after construction, and getMessage renders them all as one line.
 */
package com.ibm.account.idservices.profile;

/**
 * Exception signifying a state where a profile cannot be parsed 
 * 
 *
 */
public class ProfileParseException extends Exception {
    
	/**
	 * Ready-made error texts meant for setError; getMessage prints the chosen one after Error=.
	 */
	public static final String ERROR_FIELD_TOO_LONG = 
		"Field too long";
    public static final String ERROR_FIELD_REQUIRED = 
    	"A required field is missing or empty";
    public static final String ERROR_DATE_FORMAT = 
    	"The value for this field does not represent a valid date";
    public static final String ERROR_NUMBER_FORMAT = 
    	"The value for this field does not represent a valid number";
    public static final String ERROR_YESNO_FORMAT = 
    	"The value for this field must be 'Y' or 'N'";
    public static final String ERROR_BOOLEAN_FORMAT = 
    	"The value for this field must be 'true' or 'false'";
    public static final String ERROR_FIELD_VALUE =
    	"The value for this field is not allowed";
    public static final String ERROR_FIELD_FORMAT =
    	"The format of the field is incorrect";
    public static final String ERROR_FIELD_SBCS =
		"The field may only contain single-byte characters";
    public static final String ERROR_FIELD_PICKLIST_KEY = 
    	"The field may only contain characterts [0-9][a-Z]";
    public static final String ERROR_FIELD_PICKLIST_VALUE = 
    	"The field must be a valid picklist entry";
    
    /**
     * Unset fields keep these defaults, so getMessage prints null for each unset string and 0 for
     * maxLength.
     */
    private String fieldName = null;
    private String fieldValue = null;
    private String error = null;
    private int maxLength = 0;
    private String attributeName = null;
    private String attributeValue = null;
    
    public String getAttributeName() {
		return attributeName;
	}

	public String getAttributeValue() {
		return attributeValue;
	}

	public String getError() {
		return error;
	}
	
	public String getFieldName() {
		return fieldName;
	}
	
	public String getFieldValue() {
		return fieldValue;
	}
	
	public int getMaxLength() {
		return maxLength;
	}
	
	/**
	 * Builds the text from the fields alone, always in the same order. For example, with error
	 * ERROR_FIELD_TOO_LONG, field city and value Springfield set and nothing else, it returns:
	 * Error=Field too long Field="city" Value="Springfield" Attribute="null" Value="null"
	 * MaxLength="0".
	 */
	public String getMessage() {
		StringBuffer message = new StringBuffer();
		
		message.append("Error=");
		message.append(getError());
		message.append(" ");
		message.append("Field=\"");
		message.append(getFieldName());
		message.append("\" ");
		message.append("Value=\"");
		message.append(getFieldValue());
		message.append("\" ");
        // The second Value label here is the attribute's value, not the field's.
        message.append("Attribute=\"");
        message.append(getAttributeName());
        message.append("\" ");
        message.append("Value=\"");
        message.append(getAttributeValue());
        message.append("\" ");
		message.append("MaxLength=\"");
		message.append(getMaxLength());
		message.append("\"");
		
		return message.toString();
	}
	
	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}
	
	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}
	
	public void setError(String error) {
		this.error = error;
	}

    public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
    
	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}
	
	/**
	 * Stored as given with no range check, so a caller-set 0 looks the same as the untouched
	 * default.
	 */
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
}

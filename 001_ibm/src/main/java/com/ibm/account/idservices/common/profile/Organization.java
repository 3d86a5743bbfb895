package com.ibm.account.idservices.common.profile;

import com.ibm.account.idservices.common.util.StringUtils;
import com.ibm.account.idservices.validation.RulesValidator;
import com.ibm.account.idservices.validation.ValidationException;

import java.io.Serializable;

/**
 * The Organization class models an company/organization to which a user is
 * associated.
 *
 */
public class Organization implements Serializable {
	/** Organization's company name */
	private String organizationName = null;

	/**
	 * Organization's size, kept as a string though it will usually indicate
	 * the number of employees.
	 */
	private String companySize = null;

	// primary industry identifier
	private int primaryIndustryIdentifier;


	/**
	 * The name of the organization's primary industry
	 */
	private String primaryIndustry = null;

	/**
	 * The class name for the organization's primary industry
	 */
	private String primaryIndustryClass = null;

	/**
	 * The sector name for the organization's primary industry
	 */
	private String primaryIndustrySector = null;

	// rowId
	private int rowId;

	/**
	 * The Address object for this organization which holds the
	 * 'address' information
	 */
	private Address address = new Address();

	// True if any irData field has been modified
	private boolean irDataModified = false;

	// True if any non irData field has been modified
	private boolean baseProfileModified = false;

	// True if any personally identifiable information is stored here
	private boolean hasPII = false;

	// Version ID for serialization purposes
	static final long serialVersionUID = 9128164239236784659L;

	/**
	 * The address is created along with the object and no code in this class reassigns it. The
	 * getters below therefore call getAddress() without a null check.
	 */
	public Organization() {
	} // Organization

	/**
	 * Returns the address associated with this organization.
	 *
	 * @return the address associated with this organization
	 *
	 */
	public Address getAddress() {
		return address;
	} // getAddress

	/**
	 * Returns the size of the organization.
	 *
	 * @return a string representing the organization's size, or null if
	 *          it isn't set
	 */
	public String getCompanySize() {
		return companySize;
	} // getCompanySize
	
	/**
	 * 
	 * Returns the number of employees in the company, parsed from the
	 * companySize field.
	 * 
	 * @return -1 if the company size isn't set properly as an integer, else
	 *          the integer found in this field
	 */
	public int getEmployeeCount() {
		// -1 covers both an unset size and text that is not a plain int. For example, "250" gives
		// 250, while "250+", " 250" and "3000000000" give -1.
		int count = -1;
		
		if (companySize != null) {
			try {
				// The Integer is auto-unboxed. NumberFormatException is the only failure, since
				// companySize is not null here.
				count = new Integer(companySize);
			} catch (NumberFormatException ex) {
				// leave count as -1
			}
		}
		
		return count;
	} // getEmployeeCount

	/**
	 * Returns the Organization's company name associated with this object.
	 *
	 * @return the Organization's company name
	 *
	 */
	public String getOrganizationName() {
		return organizationName;
	} // getOrganizationName

	/**
	 * Returns the industry description code associated with this organization.
	 *
	 * @return a string representing the industry code for this organization
	 *
	 */
	public String getPrimaryIndustry() {
		return primaryIndustry;
	} // getPrimaryIndustry

	/**
	 * Returns the industry description class associated with this organization.
	 *
	 * @return a string representing the industry class for this organization
	 *
	 */
	public String getPrimaryIndustryClass() {
		return primaryIndustryClass;
	} // getPrimaryIndustryClass

	/**
	 * Returns the primary industry identifier associated with this Organization.
	 *
	 * @return the primary industry identifier for this organization
	 */
	public int getPrimaryIndustryIdentifier() {
		return primaryIndustryIdentifier;
	} // getPrimaryIndustryIdentifier

	/**
	 * Returns the industry description sector associated with this organization.
	 *
	 * @return a string representing the industry sector for this organization
	 *
	 */
	public String getPrimaryIndustrySector() {
		return primaryIndustrySector;
	} // getPrimaryIndustrySector

	/**
	 * Returns the row ID of this object.
	 *
	 * @return the row ID
	 */
	public int getRowId() {
		return rowId;
	} // getRowId

	/**
	 * Returns true if this org contains PII.
	 *
	 * @return true if this org contains PII.
	 */
	public boolean hasPII() {
		// PII is reported if either this object's flag or the address's flag is set.
		return hasPII || getAddress().hasPII();
	} // hasPII

	/**
	 * This method returns if any base profile fields of this organization or
	 * its address have changed.
	 *
	 * @return boolean - defaults to false if no changes
	 *
	 */
	public boolean isBaseProfileModified() {
		// Both modified getters OR this object's flag with the address's flag. Clearing only this
		// flag can still leave the result true.
		return baseProfileModified || getAddress().isBaseProfileModified();
	} // isBaseProfileModified

	/**
	 * This method returns if any of the iRDataModified attributes of this
	 * organization or its address have changed.
	 *
	 * @return boolean - defaults to false
	 *
	 */
	public boolean isIrDataModified() {
		return irDataModified || getAddress().isIrDataModified();
	} // isIrDataModified

	/**
	 * Sets the base profile modified to the value.
	 * 
	 * @param modified true if the base profile is modified
	 */
	public void setBaseProfileModified(boolean modified) {
		baseProfileModified = modified;
	}

	/**
	 * Sets the company size; an empty string is treated as null.
	 *
	 * @param string the new company size
	 */
	public void setCompanySize(String string) {
		// "" is folded into null, so it never counts as a change from an unset size.
		if (string != null && string.length() == 0)
			string = null;

		if ((string == null && companySize != null) ||
		    (string != null && !string.equals(companySize))) {
			companySize = string;
			// Company size marks only the base profile, never irData.
			setBaseProfileModified(true);
		}
	} // setCompanySize

	/**
	 * Set the hasPII flag.
	 * 
	 * @param hasPII true if this object has PII
	 */
	public void setHasPII(boolean hasPII) {
		this.hasPII = hasPII;
	}

	/**
	 * Sets the iRDataModified flag on this organization and its address.
	 *
	 * @param value boolean - the new flag state
	 */
	public void setIrDataModified(boolean value) {
		// The value is pushed down to the address as well. Passing false clears both flags, which
		// isIrDataModified needs in order to return false.
		irDataModified = value;

		if (address != null)
			address.setIrDataModified(value);
	} // setIrDataModified

	/**
	 * Sets the organization name; an empty string is treated as null.
	 *
	 * @param string the new organization name
	 */
	public void setOrganizationName(String string) {
		if (string != null && string.length() == 0)
			string = null;
		if ((string == null && organizationName != null) ||
		    (string != null && !string.equals(organizationName))) {
			organizationName = string;
			// The organization name is the only field here that also marks irData and PII.
			setBaseProfileModified(true);
			setIrDataModified(true);
			// hasPII is set when a name is stored but never cleared by this setter. Nulling the
			// name keeps hasPII true.
			if (organizationName != null)
				setHasPII(true);
		}
	} // setOrganizationName

	/**
	 * Sets the primary industry; an empty string is treated as null.
	 *
	 * @param string the new primary industry
	 */
	public void setPrimaryIndustry(String string) {
		if (string != null && string.length() == 0)
			string = null;

		if ((string == null && primaryIndustry != null) ||
		    (string != null && !string.equals(primaryIndustry))) {
			primaryIndustry = string;
			setBaseProfileModified(true);
		}
	} // setPrimaryIndustry

	/**
	 * Sets the primary industry class; an empty string is treated as null.
	 *
	 * @param string the new primary industry class
	 */
	public void setPrimaryIndustryClass(String string) {
		if (string != null && string.length() == 0)
			string = null;

		if ((string == null && primaryIndustryClass != null) ||
		    (string != null && !string.equals(primaryIndustryClass))) {
			primaryIndustryClass = string;
			setBaseProfileModified(true);
		}
	} // setPrimaryIndustryClass

	/**
	 * Sets the primary industry identifier.  Set to the passed in value only if
	 * the value is different from the current identifier.  Sets the
	 * baseProfileModified flag to true if the identifier was different from
	 * the current identifier.
	 *
	 * @param primaryIndustryIdentifier the new identifier
	 */
	public void setPrimaryIndustryIdentifier(int primaryIndustryIdentifier) {
		// The identifier starts at 0, so setting 0 on a new object is not a change.
		if (primaryIndustryIdentifier != this.primaryIndustryIdentifier) {
			this.primaryIndustryIdentifier = primaryIndustryIdentifier;
			setBaseProfileModified(true);
		}
	} // setPrimaryIndustryIdentifier

	/**
	 * Sets the primary industry sector; an empty string is treated as null.
	 *
	 * @param string the new primary industry sector
	 */
	public void setPrimaryIndustrySector(String string) {
		if (string != null && string.length() == 0)
			string = null;

		if ((string == null && primaryIndustrySector != null) ||
		    (string != null && !string.equals(primaryIndustrySector))) {
			primaryIndustrySector = string;
			setBaseProfileModified(true);
		}
	} // setPrimaryIndustrySector

	/**
	 * Sets the row ID of this object.
	 *
	 * @param i the row ID
	 */
	public void setRowId(int i) {
		// Setting the row ID does not mark the profile modified.
		rowId = i;
	} // setRowId

	/**
	 * Outputs the organization information in an XML format for marshaling.
	 *
	 * @return the organization information as XML
	 */
	public String toXML() {
		StringBuffer xml = new StringBuffer();
		toXML(xml);
		return xml.toString();
	} // toXML

	/**
	 * Outputs the organization information in a XML format into a StringBuffer
	 *
	 * @param result
	 *            place to stick the XML results
	 */
	public void toXML(StringBuffer result) {

		result.append("<organization>\n");

		result.append("<organizationName>");
		result.append(StringUtils.escapeString(organizationName));
		result.append("</organizationName>\n");

		result.append("<primaryIndustryIdentifier>");
		// The int is written as decimal with no escaping. It is 0 when never set.
		result.append(primaryIndustryIdentifier);
		result.append("</primaryIndustryIdentifier>\n");

		result.append("<primaryIndustry>");
		result.append(StringUtils.escapeString(primaryIndustry));
		result.append("</primaryIndustry>\n");

		result.append("<primaryIndustryClass>");
		result.append(StringUtils.escapeString(primaryIndustryClass));
		result.append("</primaryIndustryClass>\n");

		result.append("<primaryIndustrySector>");
		result.append(StringUtils.escapeString(primaryIndustrySector));
		result.append("</primaryIndustrySector>\n");

		result.append("<companySize>");
		result.append(StringUtils.escapeString(companySize));
		result.append("</companySize>\n");

		result.append("<organizationAddress>\n");
		// The address writes its own elements inside the organizationAddress wrapper.
		getAddress().toXML(result);
		result.append("</organizationAddress>\n");

		result.append("</organization>\n");
	} // toXML

	/**
	 * Validates the organization entries: the organization name, company
	 * size, primary industry, primary industry class and primary industry
	 * sector.
	 *
	 * Tests are run on all organization fields and all problems are reported
	 * instead of failing on the first error.
	 *
	 * @exception ValidationException
	 *            if a required field is missing or a field doesn't conform
	 *            to its rules
	 */
	public void validate() throws ValidationException {
		// All five fields go through one validator, so every problem is reported together.
		RulesValidator validator = new RulesValidator();
		validator.validate("organizationName", organizationName,
	        2,
	        30);
		validator.validate("companySize", companySize, 
				4,
			    3,
			    30,
			    0);
		validator.validate("primaryIndustry", primaryIndustry, 
				4,
				2,
				30,
				0);
		validator.validate("primaryIndustryClass", primaryIndustryClass, 
				4,
				14,
				30, 0);
		validator.validate("primaryIndustrySector", primaryIndustrySector, 
				4,
				16,
				30, 0);

		// Throw an exception if anything has gone wrong
		if (validator.getErrorList().size() > 0) {
			ValidationException ex = new ValidationException();
			ex.setErrorList(validator.getErrorList());
			throw ex;
		} // if there were errors
		
	} // validate

} // Organization

package com.ibm.account.idservices.common.profile;

import com.ibm.account.idservices.common.util.StringUtils;
import com.ibm.account.idservices.validation.RulesValidator;
import com.ibm.account.idservices.validation.ValidationException;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class is used to contain the email permission preferences for a profile.
 *
 */
public class EmailPermission implements Serializable {

	/**
	 * This is the name of the application that most recently updated the
	 * email permission preferences in the profile.
	 */
	private String lastPermissionUpdateApplication = null;

	/**
	 * This is the date that this profile was last updated, based on the
	 * email permission preferences.
	 */
	private java.util.Date permissionChangeDate = null;

	// True if the permission profile is modified
	private boolean permissionProfileModified = false;

	// True if the ir data is modified
	private boolean irDataModified = false;

	/**
	 * This is the reason that the profile should not be considered for
	 * sending unsolicited emails, such as marketing offers.
	 */
	private String suppressionReason = null;

	/**
	 * This is the email permission preference for this profile. This
	 * indicates the most recent email channel preference selection for this
	 * profile. Defaults to "U".
	 */
	private String emailPermission = null;

	// Version ID for serialization purposes.
	static final long serialVersionUID = -7622990138802443407L;

	/**
	 * SimpleDateFormat is not thread-safe, and this instance is shared by every EmailPermission,
	 * so toXML formats under a lock on it. The pattern has no zone, so times come out in the JVM
	 * default time zone, for example 2000-01-31T13:05:00.
	 */
	private static final SimpleDateFormat dateTimeFormatter =
		new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

	/**
	 * Constructs an EmailPermission instance with default values of
	 * "Undefined", "U", the current date/time, and unmodified attribute flag.
	 */
	public EmailPermission() {
		// Set default values
		setLastPermissionUpdateApplication("Undefined");
		// Each setter runs against a null field, so each one sets a modified flag. The resets
		// below must stay after the setters.
		setEmailPermission("U");
		// The change date defaults to the moment of construction.
		setPermissionChangeDate(new Date());

		// Ensure it comes back unmodified
		setPermissionProfileModified(false);
		setIrDataModified(false);
	} // EmailPermission

	/**
	 * Retrieves the current setting of emailPermission.
	 * @return  the email permission preference for this profile
	 */
	public String getEmailPermission() {
		return emailPermission;
	} // getEmailPermission

	/**
	 * Retrieves the current setting of lastPermissionUpdateApplication.
	 *
	 * @return  A string representing the application that made the most
	 *			recent changes to this permission.
	 */
	public String getLastPermissionUpdateApplication() {
		return lastPermissionUpdateApplication;
	} // getLastPermissionUpdateApplication

	/**
	 * Retrieves the current setting of permissionChangeDate.
	 *
	 * @return  The most recent date at which a permission change was
	 *			made to this profile.
	 */
	public java.util.Date getPermissionChangeDate() {
		return permissionChangeDate;
	} // getPermissionChangeDate

	/**
	 * Returns the suppression reason.
	 *
	 * @return  A string containing the reason that unsolicited emails
	 *			should not be sent to this profile
	 */
	public String getSuppressionReason() {
		return suppressionReason;
	} // getSuppressionReason

	/**
	 * Returns true if the permission profile is modified.
	 * 
	 * @return true if the permission profile is modified
	 */
	public boolean isPermissionProfileModified() {
		return permissionProfileModified;
	}

	/**
	 * Returns true if any of the iRDataModified attributes have changed.
	 *
	 * @return boolean - defaults to false
	 *
	 */
	public boolean isIrDataModified() {
		return irDataModified;
	} // isIrDataModified


	/**
	 * Sets the email permission; an empty string is treated as null.
	 *
	 * @param string the new email permission
	 */
	public void setEmailPermission(String string) {
		// "" is folded into null, so passing "" when the value is null is not a change.
		if (string != null && string.length() == 0)
			string = null;

		// Flags are set only when the value really differs. Setting the same value twice leaves
		// them as they were.
		if ((string == null && emailPermission != null) ||
		    (string != null && !string.equals(emailPermission))) {
			emailPermission = string;

			// We have mucked with the profile
			setPermissionProfileModified(true);
			// Of these setters, only the email permission also marks irData modified.
			setIrDataModified(true);
		}
	} // setEmailPermission

	/**
	 * Sets the last permission update application; an empty string is
	 * treated as null.
	 *
	 * @param string the application name
	 */
	public void setLastPermissionUpdateApplication(String string) {
		if (string != null && string.length() == 0)
			string = null;

		if ((string == null && lastPermissionUpdateApplication != null) ||
		    (string != null &&
		      !string.equals(lastPermissionUpdateApplication))) {
			lastPermissionUpdateApplication = string;

			// We have mucked with the profile
			setPermissionProfileModified(true);
		}
	} // setLastPermissionUpdateApplication

	/**
	 * Sets the permission change date.
	 *
	 * @param date the new permission change date
	 */
	public void setPermissionChangeDate(java.util.Date date) {
		// Date.equals compares millisecond instants. A different Date object for the same instant
		// is not a change.
		if ((date == null && permissionChangeDate != null) ||
		    (date != null && !date.equals(permissionChangeDate))) {
			permissionChangeDate = date;

			// We have mucked with the profile
			setPermissionProfileModified(true);
		}
	} // setPermissionChangeDate

	/**
	 * Sets the permission profile modified.
	 * 
	 * @param permissionProfileModified the permission profile modified to set
	 */
	public void setPermissionProfileModified(boolean permissionProfileModified) {
		this.permissionProfileModified = permissionProfileModified;
	}

	/**
	 * Sets the irDataModified flag.
	 *
	 * @param value the new flag state
	 */
	public void setIrDataModified(boolean value) {
		irDataModified = value;
	} // setIrDataModified


	/**
	 * Sets the suppression reason; an empty string is treated as null.
	 *
	 * @param string the new suppression reason
	 */
	public void setSuppressionReason(String string) {
		if (string != null && string.length() == 0)
			string = null;

		if ((string == null && suppressionReason != null) ||
		    (string != null && !string.equals(suppressionReason))) {
			suppressionReason = string;

			// We have mucked with the profile
			setPermissionProfileModified(true);
		}
	} // setSuppressionReason

	/**
	 * Outputs the EmailPermission in an XML format for marshaling.
	 *
	 * @return the EmailPermission as XML
	 */
	public String toXML() {
		StringBuffer xml = new StringBuffer();
		toXML(xml);
		return xml.toString();
	} // toXML

	/**
	 * Outputs the EmailPermission in a XML format into a StringBuffer
	 *
	 * @param result
	 *            place to stick the XML results
	 */
	public void toXML(StringBuffer result) {
		result.append("<permissions>\n");
		result.append("<permission>\n");
		result.append("<suppressionType>");
		result.append(StringUtils.escapeString(getEmailPermission()));
		result.append("</suppressionType>\n");
		result.append("<lastUpdateApp>");
		result.append(
			StringUtils.escapeString(getLastPermissionUpdateApplication()));
		result.append("</lastUpdateApp>\n");
		result.append("<lastUpdateDate>");

		// Format the date, if it has been set
		java.util.Date cal = getPermissionChangeDate();
		// A null date produces an empty lastUpdateDate element, not a missing one.
		if (cal != null) {
			// The lock guards the shared static formatter, as described at its declaration.
			synchronized (dateTimeFormatter) {
				result.append(dateTimeFormatter.format(cal));
			}
		} // set the cal field
		result.append("</lastUpdateDate>\n");
		result.append("<suppressionReason>");
		result.append(StringUtils.escapeString(getSuppressionReason()));
		result.append("</suppressionReason>\n");

		result.append("</permission>\n");
		result.append("</permissions>\n");
	} // toXML

	/**
	 * Validates the email permissions for this profile. The last permission
	 * update application, suppression reason and email permission must each
	 * be between one and thirty characters long.
	 *
	 * Tests are run on all email permission fields and all problems are reported
	 * instead of failing on the first error.
	 *
	 * @exception ValidationException
	 *            if a required field is missing or a field doesn't conform
	 *            to its rules
	 */
	public void validate() throws ValidationException {
		// All three fields are checked into one validator before anything is thrown. Because
		// suppressionReason starts as null, a new object may report it.
		RulesValidator validator = new RulesValidator();
		validator.validate("lastPermissionUpdateApplication",
		                   lastPermissionUpdateApplication,
		                   1,
		                   30);
		validator.validate("suppressionReason",
		                   suppressionReason,
		                   1,
		                   30);
		validator.validate("emailPermission",
		                   emailPermission,
		                   1,
		                   30);

		// Throw an exception if anything has gone wrong
		if (validator.getErrorList().size() > 0) {
			ValidationException ex = new ValidationException();
			ex.setErrorList(validator.getErrorList());
			throw ex;
		} // if there were errors
		
	} // validate

} // EmailPermission

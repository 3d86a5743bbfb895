package com.ibm.account.idservices.common.profile;

import com.ibm.account.idservices.common.util.StringUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class is used to contain the usage metrics of a profile: when it was
 * created, registered, retrieved and updated, by which application, its
 * status and the number of visits.
 *
 */
public class ProfileMetrics implements Serializable {

	/** This is the date the profile was created. */
	private Date profileCreateDate = null;

	/** This is the date the profile was last updated. */
	private Date lastProfileUpdateDate = null;

	/** This is the date the profile was last retrieved. */
	private Date lastProfileRetrievalDate = null;

	/** This is the date the end user last updated the profile explicitly. */
	private Date lastExplicitProfileUpdateDate = null;

	/** This is the date the end user registered. */
	private Date registrationDate = null;

	/** This is the name of the application that last updated the profile. */
	private String lastUpdateApplication = null;

	/** This is the status of the profile: U, L, E or D. */
	private String status = null;

	/** This is the number of visits of the end user. */
	private int visitCount = 0;

	// Version ID for serialization purposes.
	static final long serialVersionUID = -2146938262468537141L;

	private static final SimpleDateFormat dateTimeFormatter =
		new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

	public Date getProfileCreateDate() {
		return profileCreateDate;
	} // getProfileCreateDate

	public void setProfileCreateDate(Date value) {
		profileCreateDate = value;
	} // setProfileCreateDate

	public Date getLastProfileUpdateDate() {
		return lastProfileUpdateDate;
	} // getLastProfileUpdateDate

	public void setLastProfileUpdateDate(Date value) {
		lastProfileUpdateDate = value;
	} // setLastProfileUpdateDate

	public Date getLastProfileRetrievalDate() {
		return lastProfileRetrievalDate;
	} // getLastProfileRetrievalDate

	public void setLastProfileRetrievalDate(Date value) {
		lastProfileRetrievalDate = value;
	} // setLastProfileRetrievalDate

	public Date getLastExplicitProfileUpdateDate() {
		return lastExplicitProfileUpdateDate;
	} // getLastExplicitProfileUpdateDate

	public void setLastExplicitProfileUpdateDate(Date value) {
		lastExplicitProfileUpdateDate = value;
	} // setLastExplicitProfileUpdateDate

	public Date getRegistrationDate() {
		return registrationDate;
	} // getRegistrationDate

	public void setRegistrationDate(Date value) {
		registrationDate = value;
	} // setRegistrationDate

	public String getLastUpdateApplication() {
		return lastUpdateApplication;
	} // getLastUpdateApplication

	public void setLastUpdateApplication(String value) {
		lastUpdateApplication = value;
	} // setLastUpdateApplication

	public String getStatus() {
		return status;
	} // getStatus

	public void setStatus(String value) {
		status = value;
	} // setStatus

	public int getVisitCount() {
		return visitCount;
	} // getVisitCount

	public void setVisitCount(int value) {
		visitCount = value;
	} // setVisitCount

	/**
	 * Outputs the metrics as the <code>metrics</code> element that
	 * ProfileParser reads. Dates that are not set are left out; the create
	 * date is required, so a profile not created yet is written as created now.
	 *
	 * @return the metrics element
	 */
	public String toXML() {
		StringBuffer result = new StringBuffer("<metrics");
		appendDate(result, "lastProfileRetrievalDate", lastProfileRetrievalDate);
		appendDate(result, "lastProfileUpdateDate", lastProfileUpdateDate);
		result.append(" lastUpdateApplication=\"");
		result.append(StringUtils.escapeString(lastUpdateApplication)).append("\"");
		appendDate(result, "lastExplicitProfileUpdateDate", lastExplicitProfileUpdateDate);
		appendDate(result, "profileCreateDate",
			profileCreateDate == null ? new Date() : profileCreateDate);
		appendDate(result, "registrationDate", registrationDate);
		if (status != null) {
			result.append(" status=\"").append(StringUtils.escapeString(status)).append("\"");
		}
		result.append(" visitCount=\"").append(visitCount).append("\"/>\n");
		return result.toString();
	} // toXML

	private static void appendDate(StringBuffer result, String name, Date value) {
		if (value != null) {
			synchronized (dateTimeFormatter) {
				result.append(" ").append(name).append("=\"")
					.append(dateTimeFormatter.format(value)).append("\"");
			}
		}
	} // appendDate

} // ProfileMetrics

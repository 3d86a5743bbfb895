package com.ibm.account.idservices.common.profile;

import java.io.Serializable;

/**
 * This class holds the locales of a profile: the locale the end user prefers
 * and the locale the end user registered in. It is marshalled by Castor as
 * <code>profileLocale</code> (see XMLMapping.getProfileLocaleMapping).
 *
 */
public class ProfileLocale implements Serializable {

	/**
	 * This is the locale the end user prefers, e.g. en_US.
	 */
	private String preferredLanguageLocale = null;

	/**
	 * This is the locale the end user registered in.
	 */
	private String registrationLocale = null;

	// Version ID for serialization purposes.
	static final long serialVersionUID = 4383018127366212915L;

	/**
	 * Constructs an empty ProfileLocale.
	 */
	public ProfileLocale() {
	} // ProfileLocale

	/**
	 * Retrieves the preferred language locale.
	 * @return the locale the end user prefers
	 */
	public String getPreferredLanguageLocale() {
		return preferredLanguageLocale;
	} // getPreferredLanguageLocale

	/**
	 * Sets the preferred language locale.
	 * @param value the locale the end user prefers
	 */
	public void setPreferredLanguageLocale(String value) {
		preferredLanguageLocale = value;
	} // setPreferredLanguageLocale

	/**
	 * Retrieves the registration locale.
	 * @return the locale the end user registered in
	 */
	public String getRegistrationLocale() {
		return registrationLocale;
	} // getRegistrationLocale

	/**
	 * Sets the registration locale.
	 * @param value the locale the end user registered in
	 */
	public void setRegistrationLocale(String value) {
		registrationLocale = value;
	} // setRegistrationLocale

} // ProfileLocale

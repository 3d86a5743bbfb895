/*
 * Builds in-memory mapping documents from literal strings. Each method appends an XML declaration
 * and one mapping that binds a profile class's properties to element names, then returns it. The
 * methods share no state and take no input, so each call returns an equal new string.
 */
package com.ibm.account.idservices.soap.serializer;

/**
 * Helper functions used to create the xml Mapping Files used 
 * by Castor
 * 
 */
public class XMLMapping {

    /**
     * Private, so the class only serves its static methods.
     */
    private XMLMapping()
    {}

    /**
     * Maps four string properties of Principal to lower-case underscore elements under a principal
     * root, all marked not required; for example sessionID becomes session_id.
     */
    public static String getPrincipalMapping() {
		// Create the string buffer for the initial size of the buffer
		final StringBuffer xmlString = new StringBuffer(512);

		// 512 is only the starting capacity; the buffer grows as the literal text is appended.
		xmlString.append("<?xml version=\"1.0\"?>").append(
				"<mapping>").append(
				"<class name=\"com.ibm.account.idservices.common.profile.Principal\" >").append(
				"<description>Default mapping for class Principal</description>").append(
				"<map-to xml=\"principal\"/>").append(
				"<field name=\"sessionID\" type=\"string\" required=\"false\" direct=\"false\" transient=\"false\">").append(
				"<bind-xml name=\"session_id\" node=\"element\"/>").append(
				"</field>").append(
				"<field name=\"profileID\" type=\"string\" required=\"false\" direct=\"false\" transient=\"false\">").append(
				"<bind-xml name=\"profile_id\" node=\"element\"/>").append(
				"</field>").append(
				"<field name=\"IRUserID\" type=\"string\" required=\"false\" direct=\"false\" transient=\"false\">").append(
				"<bind-xml name=\"iruser_id\" node=\"element\"/>").append(
				"</field>").append(
				"<field name=\"IBMUniqueID\" type=\"string\" required=\"false\" direct=\"false\" transient=\"false\">").append(
				"<bind-xml name=\"unique_id\" node=\"element\"/>").append(
				"</field>").append("</class>").append("</mapping>");

		return xmlString.toString();
	}

	/**
	 * Maps two string properties of ProfileLocale to elements under a profileLocale root; unlike
	 * the Principal mapping, the fields give only name and type and leave the other attributes at
	 * the format's defaults.
	 */
	public static String getProfileLocaleMapping() {
		// Create the string buffer for the initial size of the buffer
		final StringBuffer xmlString = new StringBuffer(512);

		xmlString.append("<?xml version=\"1.0\"?>").append(
				"<mapping>").append(
				"<class name=\"com.ibm.account.idservices.common.profile.ProfileLocale\" >").append(
				"<description>Default mapping for class ProfileLocale</description>").append(
				"<map-to xml=\"profileLocale\"/>").append(
				"<field name=\"PreferredLanguageLocale\" type=\"string\">").append(
				"<bind-xml name=\"preferredLanguageLocale\" node=\"element\"/>").append(
				"</field>").append(
				"<field name=\"registrationLocale\" type=\"string\">").append(
				"<bind-xml name=\"registrationLocale\" node=\"element\"/>").append(
				"</field>").append("</class>").append("</mapping>");

		return xmlString.toString();
	}

}

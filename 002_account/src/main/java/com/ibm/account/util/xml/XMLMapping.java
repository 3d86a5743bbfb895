/*
 * Builds XML mapping documents as strings, each tying a Java class's fields to XML element names.
 * Each call builds a fresh document in a new buffer, and the class keeps no state.
 */
package com.ibm.account.util.xml;

public class XMLMapping {

    /**
     * Private, so the class offers only its static methods and cannot be instantiated.
     */
    private XMLMapping() { }

    /**
     * Maps Principal's four string fields to elements under a principal root, e.g. sessionID to
     * session_id; all are marked not required, so any may be absent.
     */
    public static String getPrincipalMapping() {
        // 512 is only the starting capacity; the buffer grows if the text runs longer.
        StringBuffer map = new StringBuffer(512);
        map.append("<?xml version=\"1.0\"?>")
          .append("<mapping>")
          .append("<class name=\"com.ibm.account.ws.profile.compat.Principal\" >")
          .append("<description>Default mapping for class Principal</description>")
          .append("<map-to xml=\"principal\"/>")
          .append("<field name=\"sessionID\" type=\"string\" required=\"false\" direct=\"false\" transient=\"false\">")
          .append("<bind-xml name=\"session_id\" node=\"element\"/>")
          .append("</field>")
          .append("<field name=\"profileID\" type=\"string\" required=\"false\" direct=\"false\" transient=\"false\">")
          .append("<bind-xml name=\"profile_id\" node=\"element\"/>")
          .append("</field>")
          .append("<field name=\"IRUserID\" type=\"string\" required=\"false\" direct=\"false\" transient=\"false\">")
          .append("<bind-xml name=\"iruser_id\" node=\"element\"/>")
          .append("</field>")
          .append("<field name=\"IBMUniqueID\" type=\"string\" required=\"false\" direct=\"false\" transient=\"false\">")
          .append("<bind-xml name=\"unique_id\" node=\"element\"/>")
          .append("</field>")
          .append("</class>")
          .append("</mapping>");
        return map.toString();
    }

    /**
     * Maps ProfileLocale's two fields to elements of nearly the same names;
     * PreferredLanguageLocale's element starts lowercase.
     */
    public static String getProfileLocaleMapping() {  
      StringBuffer map = new StringBuffer(512);
      map.append("<?xml version=\"1.0\"?>")
          .append("<mapping>")
          .append("<class name=\"com.ibm.account.ws.profile.compat.ProfileLocale\" >")
          .append("<description>Default mapping for class ProfileLocale</description>")
          .append("<map-to xml=\"profileLocale\"/>")
          .append("<field name=\"PreferredLanguageLocale\" type=\"string\">")
          .append("<bind-xml name=\"preferredLanguageLocale\" node=\"element\"/>")
          .append("</field>")
          .append("<field name=\"registrationLocale\" type=\"string\">")
          .append("<bind-xml name=\"registrationLocale\" node=\"element\"/>")
          .append("</field>")
          .append("</class>")
          .append("</mapping>");      
      return map.toString();
    }
     
}

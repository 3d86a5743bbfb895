package com.ibm.account.idservices.common.picklist;

import com.ibm.account.idservices.common.util.StringUtils;

import java.io.Serializable;
import java.text.MessageFormat;

/**
 * A PickList Entry is uniquely identified by the pickListName and name.  All other attributes are description
 * about the entry. 
 * 
 */

public class PickListEntry implements Serializable {
	// Field Declarations

	private String name = null;

	/**
	 * Like the other fields, this is set only through the constructor or a setter; none of them
	 * checks for null.
	 */
	private String language = null;

	private String description = null;

	private String activeFlag = null;

	private String parentName = null;

	/**
	 * Keep this value unchanged for as long as existing serialized entries must stay readable.
	 */
	static final long serialVersionUID = -2547979093380861188L;
	
	// Some message formatters used with java.text.MessageFormat
	private static final MessageFormat PICKLIST_ENTRY_FORMATTER =
	    new MessageFormat (
	        "<entry name=\"{0}\"><description language=\"{1}\">{2}</description></entry>\n");
	/**
	 * Used by toXML only when parentName is non-null. The parent attribute comes before the
	 * description, so the argument positions differ from the formatter above.
	 */
	private static final MessageFormat PICKLIST_WITH_PARENT_FORMATTER =
	    new MessageFormat (
	        "<entry name=\"{0}\" parent=\"{1}\"><description language=\"{2}\">{3}</description></entry>\n");

	/**
	 * Create a PickList Entry object
	 * @param String name
	 * @param String language
	 * @param String description
	 * @param String active
	 * @param String parentName
	 */
	public PickListEntry(
		String name,
		String language,
		String description,
		String active,
		String parentName) {
		setName(name);
		setLanguage(language);
		setDescription(description);
		setActiveFlag(active);
		setParentName(parentName);
	}

	/**
	 * Returns the activeFlag field 
	 * @return String 
	 */
	public String getActiveFlag() {
		return activeFlag;
	}
	
	/**
	 * Return the description field
	 * @return String
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Returns the language field
	 * @return String
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * Returns the name field
	 * @return String
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the parentName field. Used to establish hierarchies within picklists.
	 * @return
	 */
	public String getParentName() {
		return parentName;
	}

	/**
	 * Sets the activeFlag field
	 * @param activeFlag 
	 */
	public void setActiveFlag(String activeFlag) {
		this.activeFlag = activeFlag;
	}

	/**
	 * Sets the description field
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Sets the language field
	 * @param language
	 */
	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * Sets the name field
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Sets the parentName field. 
	 * @param parentEntry
	 */
	public void setParentName(String parentEntry) {
		this.parentName = parentEntry;
	}

	/**
	 * Get the popup menu HTML entry for this PickList Entry.  So the popip menu include
	 * selected entry of the selected entry attribute.
	 * 
	 * @param String
	 *            language code
	 * @param String
	 *            name of selected entry
	 */
	public String toPopupMenu(String code, String selected) {
		// code, language and name must be non-null, since the first two are upper-cased and name
		// is compared. The language match ignores case, so "en" matches "EN". An entry in any
		// other language returns an empty string, so callers can concatenate the output of every
		// entry.
		StringBuffer sb = new StringBuffer();
		if (code.toUpperCase().equals(language.toUpperCase())) {
			sb.append("<option value=\"");
			sb.append(StringUtils.escapeString(name));
			sb.append("\"");
			// This is an exact, case-sensitive match, so a null selected marks no option.
			if (name.equals(selected)) {
				sb.append(" selected");
			}
			sb.append(">");
			sb.append(StringUtils.escapeString(description));
			sb.append("</option>\n");
		}

		return sb.toString();
	}

	public String toString() {
		// Null fields print as the text null.
		StringBuffer s = new StringBuffer();
		s.append("[Name =\"");
		s.append(getName());
		s.append("\" Language = \"");
		s.append(getLanguage());
		s.append("\" Description = \"");
		s.append(getDescription());
		s.append("\"]");

		return s.toString();
	}

	/**
	 * Simple encoding to XML
	 * @return XML representation of PickList Entry object
	 */
	public String toXML() {
		StringBuffer buffer = new StringBuffer();
		toXML(buffer);
		return buffer.toString();
	}

	/**
	 * Simple encoding to XML
	 * @param Message to append XML representation to
	 */
	public void toXML(StringBuffer b) {
	    Object [] msgParms;
	    // A null parent selects the formatter without a parent attribute, so a top-level entry
	    // carries no empty parent="" attribute.
	    if (parentName == null) {
	        msgParms = new Object[] {
	                name,
	                language,
	                StringUtils.escapeString(description)
	        };
	        b.append(PICKLIST_ENTRY_FORMATTER.format(msgParms));
	    } else {
	        msgParms = new Object[] {
	                name,
	                parentName,
	                language,
	                StringUtils.escapeString(description)
	        };
	        b.append(PICKLIST_WITH_PARENT_FORMATTER.format(msgParms));
	    }
	}
}

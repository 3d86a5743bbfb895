package com.ibm.account;

import com.ibm.account.util.StringUtils;

import java.io.Serializable;
import java.text.MessageFormat;

/**
 * A pick list entry object has a name, description, language, active flag and an optional parent name.
 */
public class PickListEntry implements Serializable {
	private static final long serialVersionUID = -7615346946358664615L;
	/**
	 * MessageFormat writes a null name or language as the text "null". Only the description is
	 * escaped; name, parent and language are inserted as they are.
	 */
	private static final String PICKLIST_ENTRY_FORMAT = "<entry name=\"{0}\"><description language=\"{1}\">{2}</description></entry>\n";
	private static final String PICKLIST_WITH_PARENT_FORMAT = "<entry name=\"{0}\" parent=\"{1}\"><description language=\"{2}\">{3}</description></entry>\n";

	private String name = null;
	private String language = null;
	private String description = null;
	private String activeFlag = null;
	private String parentName = null;

	/**
	 * Basic constructor for a PickListEntry object.
	 * 
	 * @param name <code>String</code> to set picklist entry name
	 * @param language <code>String</code> to set language specific to the entry
	 * @param descr <code>String</code> descr of the picklist entry
	 * @param activeFlag <code>String</code> ("Y" = yes) to set activeFlag status
	 * @param parentName <code>String</code> to set the parent name
	 */
	public PickListEntry(String name, String language, String descr, String activeFlag, String parentName) {
		setName(name);
		setLanguage(language);
		setDescription(descr);
		setActiveFlag(activeFlag);
		setParentName(parentName);
	}

	/**
	 * Returns the active flag for this entry.
	 * 
	 * @return <code>String</code> value of activeFlag
	 */
	public String getActiveFlag() {
		return activeFlag;
	}

	/**
	 * Returns the descr.
	 * 
	 * @return <code>String</code> value of descr
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Returns the language.
	 * 
	 * @return <code>String</code> value of lang
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * Returns the name.
	 * 
	 * @return <code>String</code> value of name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the parent name.
	 * 
	 * @return <code>String</code> value of parent name
	 */
	public String getParentName() {
		return parentName;
	}

	/**
	 * Sets the active flag for this entry ("Y" for active, "N" for inactive).
	 * 
	 * @param newFlag The active flag value.
	 */
	public void setActiveFlag(final String newFlag) {
		activeFlag = newFlag;
	}

	/**
	 * Sets the descr.
	 * 
	 * @param s The value from the descr type which specifies what the user sees in the popup.
	 */
	public void setDescription(String s) {
		description = s;
	}

	/**
	 * Sets the language.
	 * 
	 * @param newLanguage <code>String</code> to set picklist entry language
	 */
	public void setLanguage(String newLanguage) {
		// Name, language and parent are trimmed, but the description is stored exactly as given.
		language = (newLanguage == null) ? null : newLanguage.trim();
	}

	/**
	 * Sets the name.
	 * 
	 * @param newName <code>String</code> to set picklist entry name
	 */
	public void setName(String newName) {
		name = (newName == null) ? null : newName.trim();
	}

	/**
	 * Sets the parent name.
	 * 
	 * @param newParentName <code>String</code> to set picklist entry parent name
	 */
	public void setParentName(String newParentName) {
		parentName = (newParentName == null) ? null : newParentName.trim();
	}

	/**
	 * Returns an HTML option element for this entry, or an empty string if the entry is not in the given language.
	 * 
	 * @param language <code>String</code> the language to display
	 * @param selected <code>String</code> of the selected value
	 * @return <code>String</code> the HTML option element
	 */
	public String toPopupMenu(final String language, final String selected) {
		// The language match ignores case; entries in other languages return an empty string, so
		// whole lists can be concatenated. Both languages must be non-null.
		StringBuffer sb = new StringBuffer();
		if (language.toUpperCase().equals(this.language.toUpperCase())) {
			sb.append("<option value=\"");
			sb.append(StringUtils.escapeString(name));
			sb.append("\"");
			if (selected != null && name.trim().equals(selected.trim())) {
				sb.append(" selected");
			}
			sb.append(">");
			sb.append(StringUtils.escapeString(description));
			sb.append("</option>\n");
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[Name =\"");
		sb.append(getName());
		sb.append("\" Language = \"");
		sb.append(getLanguage());
		sb.append("\" Description = \"");
		sb.append(getDescription());
		sb.append("\"]");
		return sb.toString();
	}

	/**
	 * Default toXML representation of the entry.
	 * 
	 * @return <code>String</code> representing the entry
	 */
	public String toXML() {
		StringBuffer sb = new StringBuffer();
		toXML(sb);
		return sb.toString();
	}

	public void toXML(StringBuffer sb) {
		Object[] args = { name, language, StringUtils.escapeString(description) };
		MessageFormat mf = new MessageFormat(PICKLIST_ENTRY_FORMAT);
		// An empty parent name still produces a parent attribute; only null leaves it out.
		if (parentName != null) {
			args = (Object[]) null;
			args = new Object[] { name, parentName, language, StringUtils.escapeString(description) };
			mf = null;
			mf = new MessageFormat(PICKLIST_WITH_PARENT_FORMAT);
		}
		sb.append(mf.format(args));
		mf = null;
		args = (Object[]) null;
	}
}

package com.ibm.account.idservices.common.profile;

import com.ibm.account.idservices.common.util.StringUtils;
import com.ibm.account.idservices.validation.RulesValidator;
import com.ibm.account.idservices.validation.ValidationException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Contains a set of Contact Interest Areas. A Contact is a profile that has
 * limits on the customizable information that is stored for a profile. This
 * object contains the customizable information that is allowed for Contact
 * profiles. Interest Areas have Interest Area Groups, which define the level of
 * item that is interesting.
 * 
 * @see ApplicationGroup
 * @see ContactInterestAreaGroup
 */
public class ContactInterestAreas implements Serializable {
	/*
	 * Contains all of the ContactInterestAreaGroups, one per ApplicationGroup,
	 * stored at the index of the ApplicationGroup's int value.
	 */
	private ArrayList interestGroups = null;

	// True if a contactInterest area is modified
	private boolean interestAreasModified = false;

	// Version ID for serialization purposes.
	static final long serialVersionUID = -8069748375273601146L;

	/**
	 * Simple constructor to initialize the interest areas.
	 */
	public ContactInterestAreas() {
		// The list index must equal ApplicationGroup.intValue(). Every lookup below calls
		// get(group.intValue()) and depends on that match.
		interestGroups = new ArrayList(4);

		// This code only works if the ApplicationGroup ints are not changed
		for (int i = 0; i < 4; i++) {
			// Slot i holds the group for ApplicationGroup.toApplicationGroup(i). Only this
			// constructor adds to the list, so it always has exactly four entries. Renumbering
			// ApplicationGroup would make each lookup return the wrong group.
			interestGroups.add(new ContactInterestAreaGroup(ApplicationGroup
					.toApplicationGroup(i)));
		}
	} // ContactInterestAreas

	/**
	 * This method adds an interest area to an interest area group. If the
	 * interest area is already in that group, it is not added again.
	 * 
	 * @param group
	 *            the interest area group that this area should be added to
	 * @param interestAreaId
	 *            the string identifier for this interest area
	 * @return true if it was added, false if it was not
	 */
	public boolean addInterest(ApplicationGroup group, String interestAreaId) {

		if (group == null)
			throw new IllegalArgumentException("Group may not be null");
		if (interestAreaId == null)
			throw new IllegalArgumentException("Interest area ID may not be null");

		// This is a positional lookup. An ApplicationGroup whose intValue() is outside 0 to 3
		// throws IndexOutOfBoundsException here, not a false return.
		ContactInterestAreaGroup newGroup = (ContactInterestAreaGroup) interestGroups
				.get(group.intValue());

		// If the group was not located, then this can't be added.
		if (newGroup != null) {
			// A duplicate id gives false. The flag is ORed with its old value, so a rejected add
			// never clears an earlier modification.
			boolean added = newGroup.add(interestAreaId);
			// If anything was added, then we have changed this contact.
			setInterestAreasModified(added || interestAreasModified);

			return added;
		} else
			return false;
	} // addInterest

	/**
	 * Returns all of the Contact Interest Area Groups in this set of Contact
	 * Interests.
	 * 
	 * @return all of the ContactInterestAreaGroups
	 */
	public Iterator getInterestGroups() {
		return interestGroups.iterator();
	} // getInterestGroups

	/**
	 * Returns true if the interest areas are modified.
	 * 
	 * @return true if the interest areas are modified
	 */
	public boolean isInterestAreasModified() {
		return interestAreasModified;
	}

	/**
	 * Removes all of the interest areas in this ContactInterestAreas.
	 */
	public void removeAllInterestAreas() {
		// An already empty set is left alone, so clearing it does not mark the contact modified.
		if (size() > 0) {
			// Remove all of the things
			Iterator i = getInterestGroups();
			while (i.hasNext()) {
				ContactInterestAreaGroup group = (ContactInterestAreaGroup) i
						.next();
				group.removeAll();
			}

			// We have altered the interest areas
			setInterestAreasModified(true);
		}
	}

	/**
	 * Removes all of the interest areas within an ApplicationGroup.
	 * 
	 * @param group
	 *            the ApplicationGroup to wipe out
	 */
	public void removeInterest(ApplicationGroup group) {

		if (group == null)
			throw new IllegalArgumentException("Group may not be null");

		ContactInterestAreaGroup newGroup = (ContactInterestAreaGroup) interestGroups
				.get(group.intValue());

		// Only a group that actually holds entries is cleared and flagged. Emptying an empty group
		// is not a change.
		if (newGroup != null && newGroup.size() > 0) {
			newGroup.removeAll();

			// Data has been modified
			setInterestAreasModified(true);
		}
	} // removeInterest

	/**
	 * This method removes an interest area from an interest area group.
	 * 
	 * @param group the interest area group that this area should be removed from
	 * @param interestAreaId the string identifier for this interest area
	 * @return true if it was removed, false otherwise
	 */
	public boolean removeInterest(ApplicationGroup group, String interestAreaId) {

		if (group == null)
			throw new IllegalArgumentException("Group may not be null");
		if (interestAreaId == null)
			throw new IllegalArgumentException("Interest area ID may not be null");

		ContactInterestAreaGroup newGroup = (ContactInterestAreaGroup) interestGroups
				.get(group.intValue());

		// If the group was not located, then nothing can be removed.
		if (newGroup != null) {
			// As in addInterest, a failed remove leaves any earlier modification flag set.
			boolean removed = newGroup.remove(interestAreaId);
			// If anything was removed, then we have changed this contact.
			setInterestAreasModified(removed || interestAreasModified);

			return removed;
		} else
			return false;
	} // removeInterest

	/**
	 * Set the interest areas modified if the interest areas are modified.
	 * 
	 * @param modified true if the interest areas was modified
	 */
	public void setInterestAreasModified(boolean modified) {
		this.interestAreasModified = modified;
	}

	/**
	 * Returns the number of interest areas in this set.
	 * 
	 * @return the number of interest areas in all of the interest area groups
	 */
	public int size() {
		// The count adds up all four groups. For example, 2 ids in one group and 3 in another give
		// 5.
		int count = 0;
		Iterator i = getInterestGroups();

		while (i.hasNext()) {
			ContactInterestAreaGroup group = (ContactInterestAreaGroup) i.next();
			count += group.size();
		}

		return count;
	} // size

	/**
	 * Outputs the Contact Interest Areas in an XML format for marshaling.
	 *
	 * @return the set of Contact Interest Areas as XML
	 */
	public String toXML() {
		StringBuffer xml = new StringBuffer();
		toXML(xml);
		return xml.toString();
	} // toXML

	/**
	 * Outputs the Contact Interest Areas in a XML format into a StringBuffer
	 *
	 * @param result
	 *            place to stick the XML results
	 */
	public void toXML(StringBuffer result) {
		ContactInterestAreaGroup group = null;
		Iterator i = getInterestGroups();

		Iterator j = null;
		// With no ids the output is just the opening and closing interests tags. Areas appear in
		// group index order, then in each group's own iteration order.
		result.append("<interests>\n");
		while (i.hasNext()) {
			group = (ContactInterestAreaGroup) i.next();
			j = group.iterator();
			while (j.hasNext()) {
				result.append("<interestArea applicationGroup=\"");
				result.append(ApplicationGroup.asText(group.getGroupId()));
				result.append("\" ");
				result.append("taxonomyCode=\"");
				// Only the id is escaped. The applicationGroup attribute is the text that
				// ApplicationGroup.asText returns.
				result.append(StringUtils.escapeString((String) j.next()));
				result.append("\">");
				result.append("</interestArea>\n");
			} // while there are interest areas
		} // while there are interest area groups

		result.append("</interests>\n");
	} // toXML

	/**
	 * Validates the Contact Interest Area entries. Every interest area ID in
	 * every interest area group is checked, and all problems are reported
	 * together instead of failing on the first error.
	 *
	 * @exception ValidationException
	 *            if a required field is missing or a field doesn't conform
	 *            to its rules
	 */
	public void validate() throws ValidationException {
		// One validator collects errors across all groups, so a single exception reports every bad
		// id.
		RulesValidator validator = new RulesValidator();
		ContactInterestAreaGroup group = null;
		Iterator i = getInterestGroups();
		Iterator j = null;
		int idCount = 0;

		while (i.hasNext()) {
			group = (ContactInterestAreaGroup) i.next();
			j = group.iterator();

			// Numbering restarts at 1 for each group. The same name, for example
			// contactInterestArea1, can therefore appear once per group.
			idCount = 0;

			// Validate all of the interest areas
			while (j.hasNext()) {
				++idCount;

				validator.validate(
					 "contactInterestArea" + idCount,
					 (String) j.next(),
					 4,
					 7,
					 30,
					 0);
			}
		}

		// Throw an exception if any problems were found
		if (validator.getErrorList().size() > 0) {
			ValidationException ex = new ValidationException();
			ex.setErrorList(validator.getErrorList());
			throw ex;
		} // if there were errors

	} // validate

} // ContactInterestAreas

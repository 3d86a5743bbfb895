package com.ibm.account.idservices.common.profile;

import com.ibm.account.idservices.common.util.StringUtils;
import com.ibm.account.idservices.validation.RulesValidator;
import com.ibm.account.idservices.validation.ValidationException;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;

/**
 * This class represents the custom informational fields that an application
 * would like to store on the account profile. Each custom field is uniquely
 * identified by an associated application name and the custom field name.
 * Using an application name affords each application the opportunity to
 * establish and maintain its own set of custom fields without having to be
 * concerned with managing conflicts between similarly named fields. This
 * class does not restrict what information is stored in the custom fields
 * collection.
 */
public class CustomFields implements Serializable {
	// all of the application fields of this profile
	HashSet theAppFields = null;

	// True if the custom field profile is modified
	private boolean customFieldsModified = false;
	
	// Version ID for serialization purposes
	static final long serialVersionUID = -4647577207723812919L;

	/**
	 * Constructor method. Creates a new HashSet for storing the custom fields
	 * information.
	 */
	public CustomFields() {
		// initialize the list of application fields
		theAppFields = new HashSet();
	} // CustomFields
	
	/**
	 * Adds an application field to the correct collection.
	 * 
	 * @param field the new field info to add in this object
	 * @return true if the field was added, false otherwise
	 */
	public boolean addField(ApplicationField field) {

		// A null field returns false and leaves the modified flag untouched.
		boolean added = false;

		if (field != null) {
			// The HashSet decides duplicates with ApplicationField's equals and hashCode. A
			// rejected duplicate returns false and keeps any earlier modification flag.
			added = theAppFields.add(field);

			// We have changed the customfields!
			setCustomFieldsModified(added || customFieldsModified);
		}

		return added;
	} // addField
	
	/**
	 * Adds an application field to the HashSet theAppFields.
	 * If an equivalent field is already present in the HashSet,
	 * the field will not be added. That is, applications cannot specify
	 * two fields that have the same application and key, but different
	 * values.
	 *
	 * @param  application the application having custom data
	 * @param  fieldName the key used to find the field
	 * @param  fieldValue the new value of the field
	 * @return true if the field was added, false otherwise
	 */
	public boolean addField(String application, String fieldName,
	                        String fieldValue) {

		boolean added = false;

		// we don't want to allow nulls into the set
		if ((application != null) && (fieldName != null)) {
			ApplicationField newApp = new ApplicationField(application,
			                                               fieldName,
			                                               fieldValue);

			added = theAppFields.add(newApp);

			// We have altered the custom fields
			setCustomFieldsModified(added || customFieldsModified);
		}

		return added;
	} // addField

	/**
	 * Retrieves the field for the specified field name and
	 * application. To obtain a field using a field key, the application
	 * must know the application name and field name of the field being
	 * retrieved.
	 *
	 * @param  application the application having custom data
	 * @param  fieldName the key used to find the field
	 * @return  the field with this application and key, or null
	 *         if the field couldn't be found
	 */
	public ApplicationField getField(String application, String fieldName) {

		ApplicationField field = null;

		// null application or field name can't match anything
		if ((application != null) && (fieldName != null)) {
			// This is a linear scan that matches on application and key alone, whatever
			// ApplicationField.equals compares.
			Iterator iter = this.iterator();

			// loop through the set to find the application name and
			// field name that match.
			while (iter.hasNext()) {
				field = (ApplicationField)iter.next();

				if (field.getApplication().equals(application) &&
				    field.getKey().equals(fieldName))
					return field;
			}
		}

		// Null is returned both for a null argument and for no match.
		return null;
	} // getField

	/**
	 * Returns true if the custom fields collection is modified.
	 * 
	 * @return true if the custom fields collection is modified
	 */
	public boolean isCustomFieldsModified() {
		return customFieldsModified;
	}

	/**
	 * Returns an iterator of all the custom fields in this object.
	 * 
	 * @return an Iterator for all the ApplicationField objects
	 */
	public Iterator iterator() {
		return theAppFields.iterator();
	} // iterator

	/**
	 * Removes all the fields in this CustomFields.
	 */
	public void removeAllFields() {
		
		// Clearing an empty set is not treated as a change.
		if (size() > 0) {
			// Wipe out all of the fields
			theAppFields.clear();
			
			setCustomFieldsModified(true);
		}
	} // removeAllFields

	/**
	 * Removes all the fields for a specific Application.
	 *
	 * @param application this is the name of the application whose custom
	 *                    fields are to be removed.
	 */
	public void removeAllFields(String application) {

		if (application != null) {
			ApplicationField field = null;

			// We don't have a unique identifier for this application, so
			//   all the fields have to be examined and matched by app.
			for (Iterator i = this.iterator(); i.hasNext();) {
				field = (ApplicationField) i.next();
				if (field.getApplication().equals(application)) {
				
					// This is one of the custom fields of this application
					i.remove();
					// The flag is set once per match. If this application has no fields, the flag
					// keeps its previous value.
					setCustomFieldsModified(true);
					
				} // found one of the fields
			} // end while more fields
		} // application is not null
	} // removeAllFields

	/**
	 * Removes a field from this object. 
	 *
	 * @param field the field to remove from this object
	 * @return true if the field was removed, false if not
	 */
	public boolean removeField(ApplicationField field) {

		boolean removed = false;

		if (field != null) {
			removed = theAppFields.remove(field);

			// The custom fields have changed
			setCustomFieldsModified(removed || customFieldsModified);
		}
		
		return removed;
	} // removeField

	/**
	 * Removes a field from the hashset theAppFields. The application
	 * name and key value must match. The value of the field is ignored.
	 *
	 * @return  true if successful, false if not
	 */
	public boolean removeField(String application, String fieldName) {

		// The probe carries a null value. It removes a stored field only if that field equals the
		// probe under ApplicationField.equals.
		boolean removed = theAppFields.remove(new ApplicationField(application, fieldName, null));
		
		// The custom fields have changed
		setCustomFieldsModified(removed || customFieldsModified);

		return removed;
	} // removeField

	/**
	 * Set the custom fields modified if the custom fields are modified.
	 * 
	 * @param modified true if the custom fields were modified
	 */
	public void setCustomFieldsModified(boolean modified) {
		this.customFieldsModified = modified;
	}

	/**
	 * Returns the number of custom fields associated with this object.
	 * 
	 * @return the number of custom fields
	 */
	public int size() {
		return theAppFields.size();
	} // size

	/**
	 * Outputs the custom fields in an XML format for marshaling.
	 *
	 * @return the set of custom fields as XML
	 */
	public String toXML() {
		StringBuffer xml = new StringBuffer();
		toXML(xml);
		return xml.toString();
	} // toXML
	
	/**
	 * Outputs the custom fields in a XML format into a StringBuffer
	 *
	 * @param result place to stick the XML results
	 */
	public void toXML(StringBuffer result) {
		ApplicationField fld = null;

		// Print out all of the custom fields
		result.append("<customFields>\n");
		// Element order follows HashSet iteration and is unspecified. Callers must not rely on the
		// order of customField elements.
		for (Iterator i = this.iterator(); i.hasNext();) {
			fld = (ApplicationField) i.next();

			result.append("<customField application=\"");
			result.append(StringUtils.escapeString(fld.getApplication()));
			result.append("\" ");

			result.append("key=\"");
			result.append(StringUtils.escapeString(fld.getKey()));
			result.append("\">");

			// The value becomes element text, while application and key are written as attributes.
			result.append(StringUtils.escapeString(fld.getValue()));
			result.append("</customField>\n");
		}
		result.append("</customFields>\n");
	} // toXML
	
	/**
	 * Validates the custom fields for this profile:
	 *
	 * <ul>
	 * <li>Application: length must be between one and fifty characters
	 * <li>Application Key (ID): length must be between one and 254 characters
	 * <li>Application Value: length must be between one and 762 characters
	 * </ul>
	 *
	 * Tests are run on all custom fields and all problems are reported
	 * instead of failing on the first error.
	 * 
	 * @exception ValidationException
	 *            if a required field is missing or a field doesn't conform
	 *            to its rules
	 */
	public void validate() throws ValidationException {
		RulesValidator validator = new RulesValidator();
		ApplicationField field = null;
		int appCount = 0;

		// Check in all of the application fields
		for (Iterator i = this.iterator(); i.hasNext();) {
			// The number is the field's position in iteration order, starting at 1. It is not a
			// stored identifier.
			++appCount;

			field = (ApplicationField) i.next();

			// The three length ranges (1–50, 1–254, 1–762) match the class javadoc. All fields are
			// checked before any exception is thrown.
			validator.validate("customApp" + appCount,
			                   field.getApplication(),
			                   1,
			                   50);
			validator.validate("customAppKey" + appCount,
			                   field.getKey(),
			                   1,
			                   254);
			validator.validate("customAppVal" + appCount,
			                   field.getValue(),
			                   1,
			                   762);
		} // while there are more custom fields

		// throw an exception if any validation failed
		if (validator.getErrorList().size() > 0) {
			ValidationException ex = new ValidationException();
			ex.setErrorList(validator.getErrorList());
			throw ex;
		} // if errors were found
		
	} // validate

} // CustomFields

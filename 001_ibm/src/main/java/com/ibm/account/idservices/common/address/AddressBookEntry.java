/*
 * Holds one address-book entry: a label, optional name, organization and contact strings, and a
 * nested Address. Setters turn an empty string into null and raise a modified flag only when the
 * stored value actually changes, so callers can test isAddressBookEntryModified to see whether
 * anything needs saving and clear it afterwards. Equality and hash code depend on the label alone.
 * toXML writes every field, escaped through StringUtils, followed by the nested address, while
 * validate runs each optional field through RulesValidator and throws all collected errors
 * together.
 */
package com.ibm.account.idservices.common.address;

import com.ibm.account.idservices.common.profile.Address;
import com.ibm.account.idservices.common.util.StringUtils;
import com.ibm.account.idservices.validation.RulesValidator;
import com.ibm.account.idservices.validation.ValidationException;

import java.io.Serializable;

/**
 *
 * The AddressBookEntry class contains identity data, 
 * contact data, and a mailing address for a person from a user's 
 * familiar entities list. 
 */
public class AddressBookEntry implements Serializable
{
	private String cellularPhoneNumber = null;//NULLABLE
	private String daytimeFaxPhoneNumber = null;//NULLABLE
	private String daytimePhoneExtensionNumber = null;//NULLABLE
	private String daytimePhoneNumber = null;//NULLABLE
	private String emailAddress = null;//NULLABLE
	private String eveningPhoneNumber = null;//NULLABLE
	private String firstName = null;//NULLABLE
	private String jobTitle = null;//NULLABLE
	/**
	 * Unlike the other strings this one carries no NULLABLE mark; equals and hashCode call methods
	 * on it, so it must be non-null before an entry is compared or hashed.
	 */
	private String label = null;
	private String lastName = null;//NULLABLE
	private String middleName = null;//NULLABLE
	private String organizationName = null;//NULLABLE
	private String pagerPhoneNumber = null;//NULLABLE
	private String pagerPINCode = null;//NULLABLE
	private String salutation = null;//NULLABLE
	private String suffix = null;//NULLABLE
	/**
	 * Starts as a fresh Address rather than null, so toXML can call its toXML without a check;
	 * getAddress hands out this same object, and edits made through it do not touch
	 * addressBookEntryModified.
	 */
	private Address theAddress = new Address();
	/*
	 * Set whenever a setter actually changes the value of a field.
	 */
	private boolean addressBookEntryModified = false;
	/**
	 * Fixes the serialized form's identity, so entries serialized earlier can still be read;
	 * changing it makes those streams fail to deserialize.
	 */
	static final long serialVersionUID = 8936213710829612749L;

	/**
	 * Identity is the label only: two entries labelled "Home" with different phone numbers are
	 * equal. The comparison is case-sensitive, and it calls equals on the other entry's label, so
	 * that label must be non-null too.
	 */
	public boolean equals(Object aObject)
	{
		if (aObject == null)
		{
			return false;
		}

		return ((aObject instanceof AddressBookEntry)
			&& ((AddressBookEntry) aObject).getLabel().equals(this.getLabel()));
	}

	public Address getAddress()
	{
		return theAddress;
	}

	public String getCellularPhoneNumber()
	{
		return cellularPhoneNumber;
	}
	public String getDaytimeFaxPhoneNumber()
	{
		return daytimeFaxPhoneNumber;
	}
	public String getDaytimePhoneExtensionNumber()
	{
		return daytimePhoneExtensionNumber;
	}
	public String getDaytimePhoneNumber()
	{
		return daytimePhoneNumber;
	}
	public String getEmailAddress()
	{
		return emailAddress;
	}
	public String getEveningPhoneNumber()
	{
		return eveningPhoneNumber;
	}
	public String getFirstName()
	{
		return firstName;
	}
	public String getJobTitle()
	{
		return jobTitle;
	}
	public String getLabel()
	{
		return label;
	}
	public String getLastName()
	{
		return lastName;
	}
	public String getMiddleName()
	{
		return middleName;
	}
	public String getOrganizationName()
	{
		return organizationName;
	}
	public String getPagerPhoneNumber()
	{
		return pagerPhoneNumber;
	}
	public String getPagerPINCode()
	{
		return pagerPINCode;
	}
	public String getSalutation()
	{
		return salutation;
	}
	public String getSuffix()
	{
		return suffix;
	}

	/**
	 * Derived from the label alone, matching equals; relabelling an entry while it sits in a
	 * hash-based set or map key leaves it filed under its old hash.
	 */
	public int hashCode()
	{
		return label.hashCode();
	}
	public boolean isAddressBookEntryModified()
	{
		return addressBookEntryModified;
	}

	/**
	 * Lets a caller reset the flag, for example after persisting the entry, so that later setter
	 * calls can be detected again.
	 */
	public void setAddressBookEntryModified(boolean aBoolean)
	{
		addressBookEntryModified = aBoolean;
	}
	/**
	 * Every optional setter follows this pattern. Example: stored value null, call with "" gives
	 * null, which matches, so the flag stays as it was; call with "555" differs from null, so it
	 * is stored and the flag is set.
	 */
	public void setCellularPhoneNumber(String aNumber)
	{
		if (aNumber != null && aNumber.length() == 0)
		{
			aNumber = null; //set empty String to null
		}
		// A null-safe inequality test: the first half covers clearing a value, the second covers
		// any non-null value that differs from the stored one, including a stored null.
		if ((aNumber == null && cellularPhoneNumber != null) || (aNumber != null && !aNumber.equals(cellularPhoneNumber)))
		{
			this.cellularPhoneNumber = aNumber;
			setAddressBookEntryModified(true);
		}
	}
	public void setDaytimeFaxPhoneNumber(String aNumber)
	{
		if (aNumber != null && aNumber.length() == 0)
		{
			aNumber = null; //set empty String to null
		}
		if ((aNumber == null && daytimeFaxPhoneNumber != null) || (aNumber != null && !aNumber.equals(daytimeFaxPhoneNumber)))
		{
			this.daytimeFaxPhoneNumber = aNumber;
			setAddressBookEntryModified(true);
		}
	}
	public void setDaytimePhoneExtensionNumber(String aNumber)
	{
		if (aNumber != null && aNumber.length() == 0)
		{
			aNumber = null; //set empty String to null
		}
		if ((aNumber == null && daytimePhoneExtensionNumber != null)
			|| (aNumber != null && !aNumber.equals(daytimePhoneExtensionNumber)))
		{
			this.daytimePhoneExtensionNumber = aNumber;
			setAddressBookEntryModified(true);
		}
	}
	/**
	 * Same empty-to-null and change-detection rule as the cellular number setter.
	 */
	public void setDaytimePhoneNumber(String aNumber)
	{
		if (aNumber != null && aNumber.length() == 0)
		{
			aNumber = null; //set empty String to null
		}
		if ((aNumber == null && daytimePhoneNumber != null) || (aNumber != null && !aNumber.equals(daytimePhoneNumber)))
		{
			this.daytimePhoneNumber = aNumber;
			setAddressBookEntryModified(true);
		}
	}
	public void setEmailAddress(String anAddress)
	{
		if (anAddress != null && anAddress.length() == 0)
		{
			anAddress = null; //set empty String to null
		}
		if ((anAddress == null && emailAddress != null) || (anAddress != null && !anAddress.equals(emailAddress)))
		{
			this.emailAddress = anAddress;
			setAddressBookEntryModified(true);
		}
	}
	public void setEveningPhoneNumber(String aNumber)
	{
		if (aNumber != null && aNumber.length() == 0)
		{
			aNumber = null; //set empty String to null
		}
		if ((aNumber == null && eveningPhoneNumber != null) || (aNumber != null && !aNumber.equals(eveningPhoneNumber)))
		{
			this.eveningPhoneNumber = aNumber;
			setAddressBookEntryModified(true);
		}
	}
	/**
	 * Same pattern as the other setters; passing the value already stored leaves the flag as it
	 * was.
	 */
	public void setFirstName(String aName)
	{
		if (aName != null && aName.length() == 0)
		{
			aName = null; //set empty String to null
		}
		if ((aName == null && firstName != null) || (aName != null && !aName.equals(firstName)))
		{
			this.firstName = aName;
			setAddressBookEntryModified(true);
		}
	}
	public void setJobTitle(String aTitle)
	{
		if (aTitle != null && aTitle.length() == 0)
		{
			aTitle = null; //set empty String to null
		}
		if ((aTitle == null && jobTitle != null) || (aTitle != null && !aTitle.equals(jobTitle)))
		{
			this.jobTitle = aTitle;
			setAddressBookEntryModified(true);
		}
	}
	/**
	 * Unlike the other setters, this one keeps empty strings as they are and never sets the
	 * modified flag, yet changing the label changes the result of equals and hashCode.
	 */
	public void setLabel(String aLabel)
	{
		this.label = aLabel;
	}
	public void setLastName(String aName)
	{
		if (aName != null && aName.length() == 0)
		{
			aName = null; //set empty String to null
		}
		if ((aName == null && lastName != null) || (aName != null && !aName.equals(lastName)))
		{
			this.lastName = aName;
			setAddressBookEntryModified(true);
		}
	}
	public void setMiddleName(String aName)
	{
		if (aName != null && aName.length() == 0)
		{
			aName = null; //set empty String to null
		}
		if ((aName == null && middleName != null) || (aName != null && !aName.equals(middleName)))
		{
			this.middleName = aName;
			setAddressBookEntryModified(true);
		}
	}
	public void setOrganizationName(String aName)
	{
		if (aName != null && aName.length() == 0)
		{
			aName = null; //set empty String to null
		}
		if ((aName == null && organizationName != null) || (aName != null && !aName.equals(organizationName)))
		{
			this.organizationName = aName;
			setAddressBookEntryModified(true);
		}
	}
	public void setPagerPhoneNumber(String aNumber)
	{
		if (aNumber != null && aNumber.length() == 0)
		{
			aNumber = null; //set empty String to null
		}
		if ((aNumber == null && pagerPhoneNumber != null) || (aNumber != null && !aNumber.equals(pagerPhoneNumber)))
		{
			this.pagerPhoneNumber = aNumber;
			setAddressBookEntryModified(true);
		}
	}
	public void setPagerPINCode(String aCode)
	{
		if (aCode != null && aCode.length() == 0)
		{
			aCode = null; //set empty String to null
		}
		if ((aCode == null && pagerPINCode != null) || (aCode != null && !aCode.equals(pagerPINCode)))
		{
			this.pagerPINCode = aCode;
			setAddressBookEntryModified(true);
		}
	}
	public void setSalutation(String aSalutation)
	{
		if (aSalutation != null && aSalutation.length() == 0)
		{
			aSalutation = null; //set empty String to null
		}
		if ((aSalutation == null && salutation != null) || (aSalutation != null && !aSalutation.equals(salutation)))
		{
			this.salutation = aSalutation;
			setAddressBookEntryModified(true);
		}
	}
	public void setSuffix(String aSuffix)
	{
		if (aSuffix != null && aSuffix.length() == 0)
		{
			aSuffix = null; //set empty String to null
		}
		if ((aSuffix == null && suffix != null) || (aSuffix != null && !aSuffix.equals(suffix)))
		{
			this.suffix = aSuffix;
			setAddressBookEntryModified(true);
		}
	}
	/**
	 * Convenience form that writes into a new buffer and returns only this entry's XML.
	 */
	public String toXML()
	{
		StringBuffer stringBuffer = new StringBuffer();
		toXML(stringBuffer);
		return stringBuffer.toString();
	}
	/**
	 * Appends to the caller's buffer and returns the whole buffer's contents, so when several
	 * entries share one buffer the returned string also contains the text written before this
	 * call.
	 */
	public String toXML(StringBuffer aBuffer)
	{
		// The label goes into an attribute rather than a child element, escaped like the other
		// values.
		aBuffer.append("<addressBookEntry label=\"");
		aBuffer.append(StringUtils.escapeString(label));
		aBuffer.append("\">\n");
		aBuffer.append("<cellularPhoneNumber>");
		aBuffer.append(StringUtils.escapeString(cellularPhoneNumber));
		aBuffer.append("</cellularPhoneNumber>\n");
		aBuffer.append("<daytimeFaxPhoneNumber>");
		aBuffer.append(StringUtils.escapeString(daytimeFaxPhoneNumber));
		aBuffer.append("</daytimeFaxPhoneNumber>\n");
		aBuffer.append("<daytimePhoneExtensionNumber>");
		aBuffer.append(StringUtils.escapeString(daytimePhoneExtensionNumber));
		aBuffer.append("</daytimePhoneExtensionNumber>\n");
		aBuffer.append("<daytimePhoneNumber>");
		aBuffer.append(StringUtils.escapeString(daytimePhoneNumber));
		aBuffer.append("</daytimePhoneNumber>\n");
		aBuffer.append("<emailAddress>");
		aBuffer.append(StringUtils.escapeString(emailAddress));
		aBuffer.append("</emailAddress>\n");
		aBuffer.append("<eveningPhoneNumber>");
		aBuffer.append(StringUtils.escapeString(eveningPhoneNumber));
		aBuffer.append("</eveningPhoneNumber>\n");
		aBuffer.append("<firstName>");
		aBuffer.append(StringUtils.escapeString(firstName));
		aBuffer.append("</firstName>\n");
		aBuffer.append("<jobTitle>");
		aBuffer.append(StringUtils.escapeString(jobTitle));
		aBuffer.append("</jobTitle>\n");
		aBuffer.append("<lastName>");
		aBuffer.append(StringUtils.escapeString(lastName));
		aBuffer.append("</lastName>\n");
		aBuffer.append("<middleName>");
		aBuffer.append(StringUtils.escapeString(middleName));
		aBuffer.append("</middleName>\n");
		aBuffer.append("<organizationName>");
		aBuffer.append(StringUtils.escapeString(organizationName));
		aBuffer.append("</organizationName>\n");
		aBuffer.append("<pagerPINCode>");
		aBuffer.append(StringUtils.escapeString(pagerPINCode));
		aBuffer.append("</pagerPINCode>\n");
		aBuffer.append("<pagerPhoneNumber>");
		aBuffer.append(StringUtils.escapeString(pagerPhoneNumber));
		aBuffer.append("</pagerPhoneNumber>\n");
		aBuffer.append("<salutation>");
		aBuffer.append(StringUtils.escapeString(salutation));
		aBuffer.append("</salutation>\n");
		aBuffer.append("<suffix>");
		aBuffer.append(StringUtils.escapeString(suffix));
		aBuffer.append("</suffix>\n");
		// The wrapper element encloses whatever Address.toXML appends to the same buffer, so the
		// address markup is nested inside this entry.
		aBuffer.append("<address>\n");
		theAddress.toXML(aBuffer);
		aBuffer.append("</address>\n");
		aBuffer.append("</addressBookEntry>\n");
		return aBuffer.toString();
	}
	/**
	 * Only the label is set; every optional field starts null and the modified flag starts false.
	 */
	public AddressBookEntry(String aLabel)
	{
		this.label = aLabel;
	}

	/**
	 * Validates the entry's fields against the rules and throws a
	 * ValidationException carrying every error found.
	 */
	public void validate() throws ValidationException
	{
		// A new validator per call, so errors from an earlier validate call cannot carry over into
		// this one.
		RulesValidator validator = new RulesValidator();

		// Each call names one field and passes its value with two numbers, the smaller first; the
		// calls simply accumulate errors, so all fields are checked before anything is thrown.
		validator.validate("cellularPhoneNumber", cellularPhoneNumber, 1, 40);

		validator.validate("daytimeFaxPhoneNumber", daytimeFaxPhoneNumber, 1, 40);

		validator.validate("daytimePhoneExtensionNumber", daytimePhoneExtensionNumber, 1, 5);

		validator.validate("daytimePhoneNumber", daytimePhoneNumber, 1, 40);

		validator.validate("emailAddress", emailAddress, 1, 80);

		validator.validate("eveningPhoneNumber", eveningPhoneNumber, 1, 40);

		validator.validate("firstName", firstName, 2, 35);

		validator.validate("jobTitle", jobTitle, 2, 35);

		validator.validate("lastName", lastName, 2, 35);

		validator.validate("middleName", middleName, 2, 16);

		validator.validate("pagerPINCode", pagerPINCode, 1, 40);

		validator.validate("pagerPhoneNumber", pagerPhoneNumber, 1, 40);

		validator.validate("salutation", salutation, 2, 16);

		validator.validate("suffix", suffix, 2, 6);

		// Neither the label nor the nested address is passed to the validator here.
		validator.validate("organizationName", organizationName, 2, 30);

		// The errors are copied into the exception's own list so the caller receives every problem
		// at once; with an empty list the method returns normally.
		if (validator.getErrorList().size() > 0)
		{
			ValidationException vE = new ValidationException();
			vE.getErrorList().appendErrors(validator.getErrorList());
			throw vE;
		}
	}
}

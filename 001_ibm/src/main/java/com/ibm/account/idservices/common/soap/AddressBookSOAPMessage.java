package com.ibm.account.idservices.common.soap;

/**
 * SOAP message carrying an address book over MQ.
 * 
 * <p>The address book is added with <code>addParameter(AddressBook)</code>;
 * the message type tells it apart from a profile message (type 1).</p>
 */
public class AddressBookSOAPMessage extends SOAPMessage
{
	// Message type of an address book message
	private static final int ADDRESSBOOK_MESSAGE_TYPE = 2;

	/**
	 * Constructor for an empty address book message
	 */
	public AddressBookSOAPMessage()
	{
		super();
		setType(ADDRESSBOOK_MESSAGE_TYPE);
	}
}

package com.ibm.account.idservices.address;

import com.ibm.account.idservices.common.address.AddressBook;
import com.ibm.account.idservices.common.mq.IDSPubSubFactory;
import com.ibm.account.idservices.common.mq.IDSTopicPublisher;
import com.ibm.account.idservices.common.soap.AddressBookSOAPMessage;
import com.ibm.account.idservices.validation.WIException;

import java.util.ResourceBundle;

import org.apache.log4j.Category;

/**
 * This class publishes an address book to a given queue.
 */

public class MQAddressBookPersister extends AddressBookPersister {
	
	//class constants
	private static final String CLASS_NAME   = "MQAddressBookPersister: ";
	private static final String TOPIC_CONNECTION_FACTORY = "topicConnectionFactory";
	private static final String ADDRESSBOOK_TOPIC = "addressBookTopic";
	
	
	//member variables
	private ResourceBundle properties = null;
	/**
	 * Static, so each new instance overwrites the names that every other instance sees.
	 */
	private static String  tcf = null;
	private static String  topic = null;
	private IDSTopicPublisher msgPublisher = null;

	/**
	 * Constructor
	 */
	public MQAddressBookPersister() {
		// A missing bundle or key is only logged, so construction still succeeds; persist then
		// fails with WIMQ13001 instead.
		super();
		try {
			//load the properties bundle
			properties = ResourceBundle.getBundle("MQSeries");
			tcf   = properties.getString(TOPIC_CONNECTION_FACTORY);
			topic = properties.getString(ADDRESSBOOK_TOPIC);
		} catch (Exception e) {
			((Category) logger).error(CLASS_NAME + "Could not retrieve properties file for MQSeries settings");
			((Category) logger).error(e);
		}
	}
	
	/**
	 * This method publishes an address book to a given topic
	 * @param addressBook AddressBook The address book to save
	 * @throws WIException 
	 */
	public void persist(AddressBook  addressBook) throws WIException {
		// Both names are set only by a constructor that read them from the bundle.
		if (tcf != null && topic !=null ) {
			((Category) logger).info(CLASS_NAME + "Persisting addressBook to MQ");
			
			//obtain factory instance
			((Category) logger).debug(CLASS_NAME + "Getting factory instance");
			IDSPubSubFactory factory = IDSPubSubFactory.getInstance();
			
			((Category) logger).debug(CLASS_NAME + "Obtaining topic publisher");			
			try {			
			 	msgPublisher = factory.getTopicPublisher(tcf, topic);
			} catch(Exception e) {
				if (msgPublisher != null) msgPublisher.close();
				throw new WIException(
						 CLASS_NAME + "persist",
						 "WIMQ13002",
						 null, e);
			}
			
			try{
				//create an address book soap message
				AddressBookSOAPMessage msg = new AddressBookSOAPMessage();
				
				//add the address book
				msg.addParameter(addressBook);
	
				((Category) logger).info(CLASS_NAME + "Publishing message to MQ");
				((Category) logger).debug(msg.toXML());
				
				//publish message to MQ
				msgPublisher.publish(msg.toXML());
				
				((Category) logger).info(CLASS_NAME + "Message published");
				msgPublisher.close();
			} catch(Throwable e) {
				throw new WIException(
						CLASS_NAME + "persist",
						"WIMQ13025",
						null,
						e);
			} finally {
				if (msgPublisher != null) msgPublisher.close();				
			}
		} else {
			throw new WIException(
					CLASS_NAME + "persist",
					"WIMQ13001",
					null);
		}
	}

	/**
	 * This method persists an address book when given an XML string
	 * @param addressBookXML String address book in XML format
	 * @throws WIException 
	 */
	public void persist(String addressBookXML) throws WIException {
		((Category) logger).info(CLASS_NAME + "Persisting addressBook to MQ");

		AddressBook addressBook = null;

		// A parse failure is rewrapped with WIAB05002 and nothing is published.
		try {
			AddressBookFactory factory = AddressBookFactory.getInstance();
			addressBook = factory.createAddressBookFromXML(addressBookXML);
		} catch (WIException e) {
			throw new WIException(
					CLASS_NAME + "persist",
					"WIAB05002",
					null, e);
		}

		//publish the parsed address book
		this.persist(addressBook);
	}
}

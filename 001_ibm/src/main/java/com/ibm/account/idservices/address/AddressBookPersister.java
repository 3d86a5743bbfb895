package com.ibm.account.idservices.address;

import com.ibm.account.idservices.common.address.AddressBook;
import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.validation.WIException;

import org.apache.log4j.Logger;

/**
 * Abstract base class for persistence of {@link AddressBook} objects.
 */
public abstract class AddressBookPersister {

	
	/* 
	 * Commit immediately persists the data, commit delay defers
	 * the transaction until further notice.
	 */
	public static final String COMMIT_IMMEDIATE = "immediate";
	public static final String COMMIT_DELAY = "twophase";
	
	/**
	 * The logger to which messages may be sent
	 */
	protected Logger logger = null;
	
	/**
	 * Whether the current updates have been committed
	 */
	protected boolean pendingCommit = false;
	
	/**
	 * Creates the persister and obtains the environment's logger.
	 */
	public AddressBookPersister() {
		super();
		// Set here so subclasses without their own constructor, such as
		// DatabaseAddressBookPersister, can log.
		logger = IDSEnvironment.getInstance().getLogger();
	}


	/**
	 * Persists an {@link AddressBook} object using the current transaction settings.
	 * 
	 * @param addressBook
	 *            The addressBook to be persisted
	 * @throws WIException
	 *             if an error occurs during persistence.
	 */ 
	public void persist(AddressBook addressBook) throws WIException {
		// This base version only logs and stores nothing, so subclasses override it to persist.
		logger.info("AddressBookPersister: Persisting AddressBook");		
	}
}

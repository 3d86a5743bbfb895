package com.ibm.account.idservices.address;

import com.ibm.account.idservices.common.address.AddressBook;
import com.ibm.account.idservices.idframework.DataSourceManager;
import com.ibm.account.idservices.validation.WIException;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Implementation of the abstract AddressBookPersister class which allows an AddressBook
 * object to be persisted to the database.
 */
public class DatabaseAddressBookPersister extends AddressBookPersister {

	/**
	 * Perform an update of the AddressBook table in the database.
	 */
	public void persist(AddressBook addressBook) throws WIException {
		
		// Provide the required database interfaces
		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement selectStatement = null;
		PreparedStatement deleteStatement = null;
		PreparedStatement insertStatement = null;
        int contactId = 0;
		Object securityToken = null;

		// Record the start of the process
		logger.info(CLASS_NAME + "Persisting AddressBook to the database");
		try {
			logger.debug(CLASS_NAME + "Obtaining database connection");
			connection = DataSourceManager.getInstance().getConnection();
			// Auto-commit is off so the delete and insert commit together. A failure between them
			// rolls back and keeps the old row.
			connection.setAutoCommit(false);
			 
            logger.info(CLASS_NAME + "Looking up row_id from profileId");
            // Get the profile Identifier
            String profileIdentifier = addressBook.getProfileIdentifier();
            // Thrown before any write, so nothing needs rolling back. The finally block still
            // closes the connection.
            if (profileIdentifier == null) {
                throw new WIException(CLASS_NAME + "persist", "WIDB12005", null);
            }
            
            // Look up the contact's row_id in the contacts table.
            selectStatement = connection.prepareStatement(SELECT_ROW_ID_FROM_PROFILE_ID_SQL);
            selectStatement.setString(1, profileIdentifier);
            resultSet = selectStatement.executeQuery();
            // Only the first matching contact is used.
            if (resultSet.next()) {
                contactId = resultSet.getInt(1);
            }
            else {
                throw new WIException(CLASS_NAME + "persist", "WIDB12006", new Object[] {
                    profileIdentifier });
            }
            
            // deleting the old address book.
			logger.info(CLASS_NAME + "Deleting old addressbook");
			// Replace rather than update: every row for the contact is removed before the single
			// insert.
			deleteStatement = connection.prepareStatement(DELETE_ADDRESSBOOK_SQL);
			deleteStatement.setInt(1, contactId);
			deleteStatement.execute();
			// Closed early. The second close in finally has its errors ignored.
			deleteStatement.close();

			// Invoke a SQL Insert against the database 'CCP_CONTACT_ADDR' table.
			logger.info(CLASS_NAME + "Inserting new addressbook");
			insertStatement = connection
					.prepareStatement(INSERT_ADDRESSBOOK_SQL);
			insertStatement.setInt(1, contactId);
			// The last update date must be set; its millisecond value becomes the timestamp.
			insertStatement.setTimestamp(2, new Timestamp(addressBook.getLastUpdateDate().getTime()));
			insertStatement.setString(3, ADDRESSBOOK_SCHEMA_VERSION);

			String xml = addressBook.toXML();
			// Passed as a character stream so long XML can fill the CLOB column. The length is the
			// count of chars.
			insertStatement.setCharacterStream(4,
	                 new StringReader(xml), xml.length());
			insertStatement.execute();
			
			// Commit the transaction
			logger.info(CLASS_NAME + "Comitting transaction");
			connection.commit();

		} catch (SQLException e) {
			// Back out current transaction in the event of failure
			try {
				logger.warn(CLASS_NAME + "Rolling back transaction");
				// Rolling back undoes the delete as well as any partial insert.
				connection.rollback();
			} catch (SQLException r) {
				// Eat exceptions as there is nothing we can do here.
			}
			// The original SQLException is kept as the cause.
			throw new WIException(CLASS_NAME + "persist", "WIDB12004", null, e);
		} finally {
			// Each resource is null-checked because the failure may come before it was created.
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (Exception e) { }
			}
			if (selectStatement != null) {
				try {
					selectStatement.close();
				} catch (Exception e) { }
			}
			if (deleteStatement != null) {
				try {
					deleteStatement.close();
				} catch (Exception e) { }
			}
			if (insertStatement != null) {
				try {
					insertStatement.close();
				} catch (Exception e) { }
			}
			if (connection != null) {
				try {
					connection.close();
				} catch (Exception e) { }
			}
		}
	}
	
	/**
	 * Implementation will simply parse the XML into an AddressBook object and persist it to the database.
	 */
	public void persist( String xmlAddressBook ) throws WIException {
		// The XML is parsed by the factory, and the object overload does the write.
		AddressBook addressBook = AddressBookFactory.getInstance().createAddressBookFromXML( xmlAddressBook );
		persist( addressBook );
	}

	private static final String CLASS_NAME = "DatabaseAddressBookPersister: ";

	/**
	 * Must match the contact join in AddressBookFactory's select, including profile type 'U'.
	 */
	private static final String SELECT_ROW_ID_FROM_PROFILE_ID_SQL = "SELECT row_id FROM s_contact WHERE c_profile_id = ? and c_profile_type = 'U'";
	private static final String DELETE_ADDRESSBOOK_SQL = "DELETE FROM ccp_contact_addr WHERE contact_id = ?";
	private static final String INSERT_ADDRESSBOOK_SQL = "INSERT INTO ccp_contact_addr "
			+ " (contact_id, last_upd, schema_ver, addr_book_entry) values (?, ?, ?, ?)";

	private static final String ADDRESSBOOK_SCHEMA_VERSION = "1.0";
}

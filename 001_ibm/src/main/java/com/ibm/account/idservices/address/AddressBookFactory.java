/*
 * Chooses how address books are persisted for this server and reads a profile's stored address
 * book XML from the database. Callers share one lazily created instance from getInstance. The
 * lookup method joins the contact-address and contact tables on the profile id and reads the first
 * row's CLOB as a string. When nothing is stored, it falls back to the XML of a new empty
 * AddressBook for that id.
 */
package com.ibm.account.idservices.address;

import com.ibm.account.idservices.common.address.AddressBook;
import com.ibm.account.idservices.common.address.AddressBookClientFactory;
import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.idframework.DataSourceManager;
import com.ibm.account.idservices.validation.WIException;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class AddressBookFactory extends AddressBookClientFactory {
    
    /**
     * This ClientFactory implementation is a singleton. 
     */
    private static AddressBookFactory instance = null;
    
    
    /**
     * Hiding the default constructor from the outside world.  
     */
    private AddressBookFactory() {
    }

    
    public AddressBookPersister createAddressBookPersister() {
        
        IDSEnvironment env = IDSEnvironment.getInstance();
        // The "IDMANAGER" role gets the MQ persister and any other role gets the database one; a
        // null role throws NullPointerException here.
        if (env.getServerRole().equals("IDMANAGER")) {
            return new MQAddressBookPersister();
        } else {
            return new DatabaseAddressBookPersister();
        }  
    }
    
    
    public AddressBook createNewAddressBook(String profileIdentifier) {
        
        // A null id yields no book rather than one with a null identifier.
        if (profileIdentifier == null) {
            return null;
        }
        return new AddressBook(profileIdentifier);
    }
    
    
    /**
     * Returns the single ClientFactory instance.
     * 
     * @return The single ClientFactory instance.
     */
    public static AddressBookFactory getInstance() {
        
        // The instance is built on the first call and reused afterwards, with no locking around
        // the check.
        if (instance == null) {
            instance = new AddressBookFactory();
        }
        return instance;
    }
    
  public String lookupAddressBookFromProfileId(
            String profileId) throws WIException {
        
        if (profileId == null) {
            return null;
        }
        else {
            logger.debug( "AddressBookFactory: Retrieving address book from database" );
            Connection connection = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            String addressBookEntry = null;
            try {
                connection = DataSourceManager.getInstance().getConnection();
                stmt = connection.prepareStatement(SELECT_ADDRESSBOOK_SQL);
                stmt.setString(1, profileId);
                rs = stmt.executeQuery();
                // Only the first matching row is read, and any further rows are ignored.
                if (rs.next()) { 
                    Clob dbClob = rs.getClob(1);
                    // CLOB positions start at 1, so (1, length) copies the whole value, with its
                    // length narrowed to int.
                    addressBookEntry = dbClob.getSubString(1, (new Long(dbClob.length())).intValue());
                }
            }
            catch (SQLException se) {
                throw new WIException( 
                        CLASS_NAME+"lookupAddressBookFromProfileId", 
                        "WIAB05001", 
                        new Object[] {
                                profileId
                        }, 
                        se);
            }
            finally {
                // Each resource may still be null if an earlier step failed; that
                // NullPointerException is caught and ignored like any close failure.
                try { rs.close(); } catch (Exception e) { /* Eat exceptions */ }
                try { stmt.close(); } catch (Exception e) { /* Eat exceptions */ }
                try { connection.close(); } catch (Exception e) { /* Eat exceptions */ }
            }
            // With no stored row, the caller still gets valid XML for an empty book instead of
            // null.
            if (addressBookEntry == null) {
                return createNewAddressBook(profileId).toXML();
            }
            else {
                return addressBookEntry;
            }
        }
    }

    private static final String CLASS_NAME = "AddressBookFactory: ";
    private static final String SELECT_ADDRESSBOOK_SQL =
        "SELECT addr_book_entry FROM ccp_contact_addr, s_contact" +
        " WHERE c_profile_id = ? AND c_profile_type = 'U'" +
        " AND row_id = contact_id";

    private Logger logger = IDSEnvironment.getInstance().getLogger();
}

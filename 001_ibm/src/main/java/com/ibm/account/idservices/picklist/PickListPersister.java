package com.ibm.account.idservices.picklist;

import com.ibm.account.idservices.common.picklist.PickList;
import com.ibm.account.idservices.common.picklist.PickListEntry;
import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.idframework.DataSourceManager;
import com.ibm.account.idservices.validation.WIException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Encapsulates the persistence of a <code>PickList</code> object to the WebIdentity database.  
 * Each entry in the pick list is persisted via to the s_lst_of_val table via 
 * an update or insert statement.
 * <p>
 * Only a single add pick list occurs for each type of pick list among multiple languages.  The workflow is as follows
 * <ol>
 * <li>Set the active indicator to 'N' for all entries of the pick list type
 * <li>Update or insert into the s_lst_of_val table for each entry in the pick list
 * <li>Update the parent row id of each entry
 * </ol>
 * 
 */

public class PickListPersister {
	/**
	 * Class name for tracing purposes
	 */
	private static final String CLASS_NAME = "PickListPersister: ";
	
	/**
	 * Indicates whether an entry is active
	 */
	protected static final String ACTIVE = "Y";
	
	/**
	 * Indicates whether an entry is not active
	 */
	protected static final String NOTACTIVE = "N";
	
	/**
	 * Name of the list of values table
	 */
	private static final String LST_OF_VAL_TABLE = "s_lst_of_val";
	
	/**
	 * Database connection error.
	 */
	protected static final String IDS_DBERR_CONNECT = "Database Connection Error.";
	
	/**
	 * Database error setting autocommit off.
	 */
	protected static final String IDS_DBERR_AUTOCOMMIT = "Database Error Setting AutoCommit Off.";
	
	/**
	 * Persist error on pick list.
	 */
	protected static final String IDS_DBERR_COMMIT = "Persist Error on PickList.";
	
	
	/**
	 * Statement to set all list of values to inactive for the respective type
	 */
	protected static final String updateActiveSQL = "UPDATE " + LST_OF_VAL_TABLE + " SET active_flg = 'N' " +
		"WHERE type = ?";
	
	/**
	 * Statement to update a list of values record for the respective type
	 */
	private static final String updateSQL = "UPDATE " + LST_OF_VAL_TABLE + " SET active_flg = 'Y', " + 
		"desc_text = ?, last_upd = CURRENT TIMESTAMP " +
		"WHERE type = ? " +
		"AND name = ? " + 
		"AND lang_id = ?";
	
	/**
	 * Statement to insert a list of values record for the respective type
	 */
	private static final String insertSQL = "INSERT INTO " + LST_OF_VAL_TABLE + " (type, name, desc_text, lang_id, active_flg)" +
		"VALUES (?, ?, ?, ?, 'Y')";
	
	/**
	 * Statement to updated a list of values record with the designated parent row id
	 */
	private static final String updateParentSQL = "UPDATE " + LST_OF_VAL_TABLE + " SET par_row_id = " +
		" (SELECT row_id FROM " + LST_OF_VAL_TABLE + " WHERE type = ? AND lang_id = ? AND name = ?) " +
		"WHERE type = ? AND name = ? " +
		"AND lang_id = ?";
	
	/**
	 * Log4J logger
	 */
	protected Logger logger = null;	
	
	/**
	 * Contructor
	 */
	public PickListPersister(){
    logger = IDSEnvironment.getInstance().getLogger();
	}

	/**
	 * Persists a picklist to the database.
	 * 
	 * @param picklist
	 * @throws WIException
	 */
	public void persist(PickList picklist) throws WIException {
		// The statements and connection start as null so the cleanup code can tell which of them
		// were opened before a failure.
		Connection con = null;
		Iterator entries = null;
		PickListEntry currentEntry = null;
		
		PreparedStatement pstmtInsert = null;
		PreparedStatement pstmtUpdateActive = null;
		PreparedStatement pstmtUpdate = null;
		PreparedStatement pstmtUpdateParent = null;

		logger.info(CLASS_NAME + "Persisting picklist to the database");

		// Get the connection
		logger.debug(CLASS_NAME + "Getting connection");
		try {
			con = DataSourceManager.getInstance().getConnection();
		}
		catch (com.ibm.account.idservices.validation.WIException ie) {
			// A connection failure is rethrown under code WIDB0010, with the original exception
			// kept as the cause.
			throw new com.ibm.account.idservices.validation.WIException("PickListPersister: persist",
						"WIDB0010", null, ie);
		}

		// Make sure autocommit is turned off
		try {
			// Autocommit must be off so that deactivating the type and writing its entries form
			// one unit. If a step fails, the rollback leaves the earlier rows as they were instead
			// of leaving every one of them 'N'.
			con.setAutoCommit(false);
		}
		catch (SQLException sqle) {
			// try to close the connection
			try { if (con != null) con.close(); } catch (SQLException sqle2) { }
			throw new WIException("PickListPersister: persist", "WIDB12013", null, sqle);
		}
		
		// Obtain the type of this picklist
		String picklistType = picklist.getType();

		// Prepare statements
		logger.debug(CLASS_NAME + "Preparing statements");
		try {
			if (pstmtInsert == null)
				pstmtInsert = con.prepareStatement(insertSQL);
			if (pstmtUpdateActive == null)
				pstmtUpdateActive = con.prepareStatement(updateActiveSQL);
			if (pstmtUpdate == null)
				pstmtUpdate = con.prepareStatement(updateSQL);
			if (pstmtUpdateParent == null)
				pstmtUpdateParent = con.prepareStatement(updateParentSQL);
		
			// Set any current entries for this type in lst_of_val to In-active
			logger.debug(CLASS_NAME + "Setting current entries to inactive");
			// Every row of the type is marked inactive first. Any entry missing from this pick
			// list therefore stays inactive after the commit. Entries that are present are set
			// back to 'Y' by the update or the insert.
			pstmtUpdateActive.setString(1, picklistType);
			pstmtUpdateActive.executeUpdate();

			// Persist the picklist entries to WebIdentity's lst_of_val table
			logger.debug(CLASS_NAME + "Processing entries");
			for (entries = picklist.iterator(); entries.hasNext();) {
				currentEntry = (PickListEntry) entries.next();
				// Attempt update
				logger.debug(CLASS_NAME + "Attempting update for " + currentEntry.toString());
				pstmtUpdate.setString(1, currentEntry.getDescription());
				pstmtUpdate.setString(2, picklistType);
				pstmtUpdate.setString(3, currentEntry.getName());
				pstmtUpdate.setString(4, currentEntry.getLanguage());
				pstmtUpdate.executeUpdate();

				// If update failed, then try insert
				if (pstmtUpdate.getUpdateCount() != 1) {
					logger.debug(CLASS_NAME + "Attempting insert for " + currentEntry.toString());
					pstmtInsert.setString(1, picklistType);
					pstmtInsert.setString(2, currentEntry.getName());
					pstmtInsert.setString(3, currentEntry.getDescription());
					pstmtInsert.setString(4, currentEntry.getLanguage());
					pstmtInsert.executeUpdate();
				}
			}
			logger.debug(CLASS_NAME + "Entries processed");
			// This first commit makes the deactivation and all entry writes durable. A later
			// failure in the parent pass rolls back only the parent links.
			con.commit();
			logger.debug(CLASS_NAME + "Picklist committed");
			pstmtUpdate.close();
			pstmtInsert.close();
			pstmtUpdateActive.close();
			
			logger.info(CLASS_NAME + "PickList persisted");

			// Update the parent references
			logger.info(CLASS_NAME + "Updating parents");
			// Parents are linked in a second pass because a child may come before its parent in
			// the list. The subselect can find the parent row only once every entry has been
			// written. If no parent row matches, including when the parent name is null,
			// par_row_id is set to NULL.
			for (entries = picklist.iterator(); entries.hasNext();) {
				currentEntry = (PickListEntry) entries.next();
				// The first three values bind the parent lookup and the last three select the
				// child row. Both use the same type and language, so a parent is only resolved
				// within the child's own language.
				pstmtUpdateParent.setString(1, picklistType);
				pstmtUpdateParent.setString(2, currentEntry.getLanguage());
				pstmtUpdateParent.setString(3, currentEntry.getParentName());
				pstmtUpdateParent.setString(4, picklistType);
				pstmtUpdateParent.setString(5, currentEntry.getName());
				pstmtUpdateParent.setString(6, currentEntry.getLanguage());
				pstmtUpdateParent.executeUpdate();
			}
			con.commit();
			pstmtUpdateParent.close();
			con.close();
			
			logger.info(CLASS_NAME + "Parents updated");
		}
		catch (SQLException sqle) {
			// The rollback undoes only the work since the last commit, so a failure in the parent
			// pass keeps the committed entries.
			try {
				con.rollback();
				con.close();
			} catch (SQLException sqle2) { }
			
			try {
				if (pstmtUpdateActive != null)
					pstmtUpdateActive.close();	
				if (pstmtUpdate != null)
					pstmtUpdate.close();
				if (pstmtInsert != null)
					pstmtInsert.close();
				if (pstmtUpdateParent != null)
					pstmtUpdateParent.close();
			} catch (Exception e) { }
			
			throw new WIException("PickListPersister: persist", "WIDB12014", null, sqle);
		}
		finally {
			// This runs on success and on failure alike. Close errors are ignored so they cannot
			// replace the WIException thrown by the catch block.
			try {
				if (pstmtUpdateActive != null)
					pstmtUpdateActive.close();	
				if (pstmtUpdate != null)
					pstmtUpdate.close();
				if (pstmtInsert != null)
					pstmtInsert.close();
				if (pstmtUpdateParent != null)
					pstmtUpdateParent.close();
				if (con != null)
					con.close();
			} catch (Exception e) { }
		}

		return;
	}	
}

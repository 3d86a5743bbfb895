package com.ibm.account.idservices.picklist;

import com.ibm.account.idservices.common.picklist.PickList;
import com.ibm.account.idservices.common.picklist.PickListEntry;
import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.idframework.DataSourceManager;
import com.ibm.account.idservices.validation.WIException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

import org.apache.log4j.Category;

/**
 * Handles saving picklists whose picklist entries have a parent pick list value to
 * the database. Basically just fills up the PAR_ROW_ID colum when it is supposed to.
 *
 */
public class ParentPickListPersister extends PickListPersister
{

    // The class name
    private static final String CLASS_NAME = "ParentPickListPersister: ";

    // The table we're working with.
    private static final String LST_OF_VAL_TABLE = "s_lst_of_val";

    // Statements
    private PreparedStatement plNoParentInsertStatement = null;
    /**
     * These are fields rather than locals. The finally block in persist resets them to null, so
     * each call prepares them on its own connection.
     */
    private PreparedStatement plCheckParentStatement = null;
    private PreparedStatement plGetMinIdStatement = null;

    // SQL used for the statements. Just constants

    // Used to check to see if a parent exists. 
    // Needs three parms: $type, lang_id, and parent_name
    private static final String checkParentSQL = 
               "SELECT row_id FROM " +
               LST_OF_VAL_TABLE + 
               " WHERE type = ?" +
               " AND lang_id = ?" +
               " AND name = ?" +
               " AND active_flg='Y'";

    /**
     * The minimum spans every type in the table, so negative placeholder ids stay unique across
     * all picklists.
     */
    private static final String getMinIdSQL = "SELECT min(par_row_id) FROM " + LST_OF_VAL_TABLE;

    // UPDATE statement that reactivates an entry under its active parent, or refreshes
    // an entry that is still waiting for its parent
    private static final String updateSQL = "UPDATE " + LST_OF_VAL_TABLE + " SET" +
                                                            " active_flg = CASE WHEN par_row_id < 0 THEN 'N' ELSE 'Y' END," +
                                                            " desc_text = ?," +
                                                            " last_upd = CURRENT TIMESTAMP " +
                                            "WHERE type = ? AND name = ? AND lang_id = ? AND " +
                                            "(par_row_id =  (SELECT row_id FROM " + LST_OF_VAL_TABLE +
                                            " WHERE type =? AND lang_id= ? AND name = ? AND active_flg = 'Y')" +
                                            " OR (par_row_id < 0 AND NOT EXISTS (SELECT row_id FROM " + LST_OF_VAL_TABLE +
                                            " WHERE type =? AND lang_id= ? AND name = ? AND active_flg = 'Y')))";

    /**
     * par_row_id receives either the active parent's row_id or a negative placeholder for an entry
     * whose parent is not yet present.
     */
    private static final String insertSQL = "INSERT INTO " + LST_OF_VAL_TABLE + " " +
                                                           "(type, name, desc_text, lang_id, " +
                                                           "active_flg, par_row_id)" +
                                                           "VALUES (?, ?, ?, ?, ?, ?)";                                     

    
    /**
     * ParentPickListPersister() - Create a new instance of this class.
     * 
     */
    public ParentPickListPersister()
    {
        super();
        // logger comes from PickListPersister and is cast to log4j Category at each use.
        logger = IDSEnvironment.getInstance().getLogger();
    }


    /**
     * persist() - Persist method for picklists with parents. 
     * 
     *
     */
    public void persist(PickList pl)
    throws WIException
    {
        // which picklist do we care about
        String type = pl.getType();
        
        // some db structures
        PreparedStatement statement = null;
        PreparedStatement deactivateStatement = null;
        PreparedStatement parAttempt = null;
        Statement noParStatement = null;

        // some state stuff
        int nextParRowId = -100;
        int minParRowId = 0;

        // nullify this for now
        String parentType = null;

        // Figure out what kind of picklist this is. This should be a map.
        // Maybe this code should get pushed up to PickList? Later..
        if (type.equals("STATE_ABBREV"))
        {
            // Child type to parent type: STATE_ABBREV under COUNTRY, IBM_INDUSTRY under
            // IBM_SECTOR, IBM_INDUSTRY_CLS under IBM_INDUSTRY, and IBM_ISIC_CD under
            // IBM_INDUSTRY_CLS. For any other type parentType stays null. A null bound to type = ?
            // matches no row in SQL, so no parent is ever found.
            parentType = "COUNTRY";
        }
        else if (type.equals("IBM_INDUSTRY"))
        {
            parentType = "IBM_SECTOR";
        }
        else if (type.equals("IBM_INDUSTRY_CLS"))
        {
            parentType = "IBM_INDUSTRY";
        }
        else if (type.equals("IBM_ISIC_CD"))
        {
            parentType = "IBM_INDUSTRY_CLS";
        }
        // end of map
        
        // two different children result sets. Maybe we can get by with one. somehow.
        ResultSet rs = null;
        ResultSet childRS = null;
        
        // Done with declarations. Now what?
        ((Category) logger).debug(CLASS_NAME + "Persisting a " + 
                      type +
                      "picklist to the database");
        // get a connection
        Connection conn = null;

        ((Category) logger).debug(CLASS_NAME + "Getting connection");
        
        try
        {
            conn = DataSourceManager.getInstance().getConnection();
        }
        catch (WIException e)
        {
            // Failure to obtain a connection is rethrown under WIDB0010 with the original as
            // cause.
            throw new WIException(CLASS_NAME + "persist",
                                  "WIDB0010",
                                  null,
                                  e);
        }
        
        // setup our connection for transactions
        try
        {
            // Auto-commit is off so the deactivation, updates and inserts commit or roll back as
            // one unit. Otherwise a failure midway could leave the whole picklist inactive.
            conn.setAutoCommit(false);
        }
        catch (SQLException e)
        {
            try
            {
                // after an exception, make sure the connection is closed.
                if (conn != null)
                {
                    // The caller never receives this connection, so it is closed here before
                    // rethrowing.
                    conn.close();
                }
            }
            catch (SQLException e2)
            {
                // ignore these
            }
                    
            throw new WIException(CLASS_NAME + "persist",
                                  "WIDB12013",
                                  null,
                                  e);
        }


        ((Category) logger).debug(CLASS_NAME + "Preparing statements");
        // setup our prepared statements. Could use a lot of cleanup
        try
        {
            // one statement for shared code
            if (statement == null)
            {
                statement = conn.prepareStatement(insertSQL);
            }

            // sets active = N where type = ?
            if (deactivateStatement == null)
            {
                deactivateStatement = conn.prepareStatement("UPDATE " + 
                                                            LST_OF_VAL_TABLE +
                                                            " SET active_flg = 'N'" +
                                                            " WHERE type = ?");
            }


            // special update statement
            if (parAttempt == null)
            {
                parAttempt = conn.prepareStatement(updateSQL);
            }

            // Get the row id of the parent to update. update against the parent picklist 
            // where the parent's name = ?
            // finds the par_row_id
            // Needs three parms: $type, lang_id, and parent_name
            if (plCheckParentStatement == null)
            {
                // The field statements are null on each entry because the finally block resets
                // them, so all five are prepared on the current connection.
                plCheckParentStatement = conn.prepareStatement(checkParentSQL);
            }

            // get the lowest row_id
            if (plGetMinIdStatement == null)
            {
                plGetMinIdStatement = conn.prepareStatement(getMinIdSQL);
            }

            ((Category) logger).debug(CLASS_NAME + "Setting current entries to inactive");
            // Set all the entries for this picklist to be inactive
            deactivateStatement.setString(1, type);
            // Every row of this type is marked inactive first, and the update loop reactivates
            // rows still supplied. Entries missing from pl therefore stay inactive after commit.
            // This must run before the loop, or it would undo the reactivation.
            deactivateStatement.executeUpdate();
            
            // 
            // get minimum existing parent ID  
            ((Category) logger).debug(CLASS_NAME + "Setting the magic seed");
            rs = plGetMinIdStatement.executeQuery();
            // An aggregate always yields one row. On an empty table min is SQL NULL, getInt
            // returns 0, and the seed -100 is used.
            rs.next();
            minParRowId = rs.getInt(1); 
            if (minParRowId < 0)
            {
                // For example, a minimum of -103 makes the next placeholder -104.
                nextParRowId = minParRowId - 1;
            }
            else
            {
                // no negative ids in use yet, start from the seed
                nextParRowId = -100;
            }
            ((Category) logger).debug(CLASS_NAME + "Processing entries");
            // process the entries.
            // check for existence
            // If exists do an update
            // if not, check the parent for anything
            //   if there is a parent, then assign its row_id. Active = Y
            //   if not, add it and assign it -100, and decrement. Active = N
            for (Iterator i = pl.iterator(); i.hasNext(); )
            {
                PickListEntry ple = (PickListEntry) i.next();

                // check to see if this entry exists.
                ((Category) logger).debug(CLASS_NAME + "Attempting update for " +
                              ple.toString());
                
                // Parameters follow updateSQL: 1 is the description; 2-4 are the entry's type,
                // name and language; 5-7 are parent type, language and parent name for the
                // active-parent subquery; 8-10 repeat those three for the NOT EXISTS check. The
                // subqueries take language before name.
                parAttempt.setString(1, ple.getDescription());
                parAttempt.setString(2, type);
                parAttempt.setString(3, ple.getName());
                parAttempt.setString(4, ple.getLanguage());
                parAttempt.setString(5, parentType);
                parAttempt.setString(6, ple.getLanguage());
                parAttempt.setString(7, ple.getParentName());
                parAttempt.setString(8, parentType);
                parAttempt.setString(9, ple.getLanguage());
                parAttempt.setString(10, ple.getParentName());

                // A row matches when it points at the currently active parent, which sets it
                // active. It also matches when it holds a placeholder while that parent is still
                // absent, and the CASE keeps it inactive. A placeholder row whose parent has since
                // appeared matches neither branch, so a new row is inserted and the old one stays
                // inactive. Any count other than exactly one leads to an insert.
                parAttempt.executeUpdate();

                // if we didn't up do anything, then it didn't exist. Do an insert instead.
                 if (parAttempt.getUpdateCount() != 1)
                 {
                       
                       ((Category) logger).debug(CLASS_NAME + "Attempting insert for " + 
                                     ple.toString());

                       // Whether this entry has a parent or not, it's selection of
                       // parent row id relies on the parent not being in the database
                       // or not. Let's see if this entry's parent exists in the database. If
                       // so, we'll set our parent row id to that row.
                       ((Category) logger).debug(CLASS_NAME + "Checking if a parent row exists " +
                              ple.toString());
                       // Only active parent rows count. The parent picklist must already be stored
                       // and active, e.g. COUNTRY before STATE_ABBREV, or the children get
                       // placeholders.
                       plCheckParentStatement.setString(1, parentType);
                       plCheckParentStatement.setString(2, ple.getLanguage());
                       plCheckParentStatement.setString(3, ple.getParentName());
                          
                       // Two result sets is bad. Too bad.
                       childRS = plCheckParentStatement.executeQuery();
                          
                       // set up our parameters for the statement
                       statement.setString(1, type);
                       statement.setString(2, ple.getName());
                       statement.setString(3, ple.getDescription());
                       statement.setString(4, ple.getLanguage());

                      // if there is an entry for our parent name, then set our parent row id to that id
                      // and set to active
                      if (childRS.next())
                      {
                          // The first matching parent row is used, and the entry is inserted
                          // active under that row_id.
                          int parRowId = childRS.getInt(1);
                          statement.setString(5, "Y");
                          statement.setInt(6, parRowId);
                      }
                      else
                      {
                          statement.setString(5, "N");
                          // Post-decrement: the first orphan gets the current value, e.g. -100,
                          // and the next gets -101. Orphans are inserted inactive.
                          statement.setInt(6, nextParRowId--);
                      }
                      
                      statement.executeUpdate();
                 } 
            }
                ((Category) logger).debug(CLASS_NAME + "Entries processed");

                // our previous entries have been set to inactive. Reactive as necessary.
                // now we're done, commit it.
                conn.commit();
            ((Category) logger).debug(CLASS_NAME + type + " Picklist committed");


                // close up
                parAttempt.close();
                statement.close();
                deactivateStatement.close();
                plCheckParentStatement.close();
                plGetMinIdStatement.close();

                ((Category) logger).info(CLASS_NAME + type + " PickList persisted");
            
        }
        catch (SQLException e)
        {
		

		    try
            {
                // Rollback also undoes the initial deactivation, leaving the stored picklist as it
                // was before the call.
                conn.rollback();
                conn.close();
            }
            catch (SQLException e2)
            {
                // Just gotta go with the first error.
            }

            try
            {
                // shouldn't need to do this.
                if (deactivateStatement != null)
                {
                    deactivateStatement.close();
                }

                if (parAttempt != null)
                {
                    parAttempt.close();
                }

                if (statement != null)
                {
                    statement.close();
                }

                if (noParStatement != null)
                {
                    noParStatement.close();
                }
            }
            catch(Exception e2)
            {
                // don't care
            }
            throw new WIException(CLASS_NAME + "persist",
                                  "WIDB12014",
                                  null,
                                  e);
        }
        finally
        {
            // Statements may already be closed by the success or error path; closing a closed JDBC
            // statement has no effect.
            try
            {
                // close down.
                if (deactivateStatement != null)
                {
                    deactivateStatement.close();
                }

                if (parAttempt != null)
                {
                    parAttempt.close();
                }
        
                if (statement != null)
                {
                    statement.close();
                }
            
            if (plCheckParentStatement != null)
            {
                plCheckParentStatement.close();
            }

            if (plGetMinIdStatement != null)
            {
                plGetMinIdStatement.close();
            }

                if (conn != null)
                {
                    conn.close();
                }
            }
            catch(Exception e)
            {
                // don't care
            }

            // the statements belong to the closed connection; prepare them again next time
            plCheckParentStatement = null;
            plGetMinIdStatement = null;
        }
    }
}

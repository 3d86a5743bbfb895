/*
 * Writes a profile object into relational tables, with each public call running as one JDBC
 * transaction. The public entry points persist and persistPermissionOnly open a connection, turn
 * off auto-commit, run doPersist, and then commit or roll back. persist can run doPersist a second
 * time with the profile type temporarily set to "M", so the same data also lands in a second
 * contact row. doPersist finds or creates the s_contact row and its child rows and stores that
 * row_id on the profile. It then calls the persist method for each part whose modified flag is set
 * and ends with metrics. Every later statement is keyed by that row_id, so the lookup or creation
 * step has to run first.
 */
package com.ibm.account.idservices.profile;

import com.ibm.account.idservices.common.profile.Address;
import com.ibm.account.idservices.common.profile.ApplicationField;
import com.ibm.account.idservices.common.profile.ApplicationGroup;
import com.ibm.account.idservices.common.profile.ContactContentPreferencesGroup;
import com.ibm.account.idservices.common.profile.ContactInterestAreaGroup;
import com.ibm.account.idservices.common.profile.EmailPermission;
import com.ibm.account.idservices.common.profile.Organization;
import com.ibm.account.idservices.common.profile.Profile;
import com.ibm.account.idservices.common.profile.ProfileMetrics;
import com.ibm.account.idservices.idframework.DataSourceManager;
import com.ibm.account.idservices.validation.WIException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Category;

/**
 * This class persists a profile within the database.
 * 
 */
public class DatabaseProfilePersister extends ProfilePersister
{
	/**
	 * The class name, used when logging
	 */
	private static String CLASS_NAME = "DatabaseProfilePersister: ";
	/**
	 * Joins the registration locale and the character encoding into c_orig_code_set. For locale
	 * "en_US" and encoding "UTF-8" the stored value is "en_US|UTF-8"; with both null it is just
	 * "|".
	 */
	private static final String PIPE_SEPARATOR = "|";
	/**
	 * Written to c_ibm_regn_flg from isRegistered(); TRUE_NO is the value written when it returns
	 * false.
	 */
	private static final String TRUE_YES = "Y";
	private static final String TRUE_NO = "N";
	/**
	 * Only the profile id and type are supplied; row_id is generated by the database and read back
	 * afterwards through IDENTITY_VAL_LOCAL.
	 */
	private static final String insertNewContactRecordSQL = "INSERT INTO s_contact (c_profile_id, c_profile_type) VALUES (?,?)";
	/**
	 * A contact row is identified by the pair of profile id and type, so the same id can own one
	 * "U" row and one "M" row.
	 */
	private static final String selectRowIdFromProfileIdSQL = "SELECT row_id FROM s_contact WHERE c_profile_id = ? and c_profile_type = ?";
	/**
	 * This and the next two inserts create placeholder s_contact_xm rows that carry little more
	 * than a type. The matching UPDATE statements filter on par_row_id and type, and they would
	 * change nothing if these rows did not exist.
	 */
	public static final String insertBaseProfileJobFunctionSQL = "INSERT INTO s_contact_xm (par_row_id, type) VALUES(?, 'IBM_JOB_FUNCTION')";
	public static final String insertBaseProfileBuyingAuthoritySQL = "INSERT INTO s_contact_xm (par_row_id, type) VALUES(?, 'IBM_CONTACT_INTEREST_AUTH')";
	public static final String insertPermissionProfileSuppressionSQL = "INSERT INTO s_contact_xm (par_row_id, type, x_suppress_reason, x_suppress_source, x_suppress_medium, x_suppress_type) VALUES (?, 'SUPPRESSION_PERMISSION','CR','C','E','U')";
	public static final String insertBaseProfileAddressSQL = "INSERT INTO s_addr_per (per_id, addr_type_cd) VALUES(?, 'RES')";
	/**
	 * Creates an organization row holding nothing but a generated row_id. Its id is read back and
	 * linked to the contact through pr_dept_ou_id.
	 */
	public static final String insertBaseProfileOrgSQL = "INSERT INTO s_org_ext (row_id) values (default)";
	/**
	 * The organization and organization-address updates reach their rows only through this
	 * pr_dept_ou_id link; they never take the organization id as a parameter.
	 */
	public static final String connectContactToOrgSQL = "UPDATE s_contact SET pr_dept_ou_id = ? WHERE row_id = ?";
	public static final String insertBaseProfileOrgAddrSQL = "INSERT INTO s_addr_org (ou_id, addr_type_cd) VALUES(?, 'CMA')";
	/**
	 * Has 38 positional markers, filled in exactly this order by persistBaseProfileIdentity, with
	 * the contact row_id last, so adding or moving a column means changing both places. The
	 * challenge answer goes through the database encrypt function. The last_upd value set here is
	 * overwritten by updateMetricsSQL later in the same doPersist call.
	 */
	private static final String updateBaseProfileSQL =
		"UPDATE s_contact SET "
			+ " last_upd = CURRENT TIMESTAMP, "
			+ " x_salutation= ?, fst_name = ?, c_alias_id = ?, x_mid_name = ?, last_name = ?, per_title_suffix = ?, home_ph_num = ?, work_ph_num = ?, x_work_ph_num_ext = ?, fax_ph_num = ?, cell_ph_num = ?, email_addr = ?, " +
			" x_pager_ph_num = ?, x_pager_pin = ?, x_country_iso_cd = ?, pref_lang_id = ?, x_pref_curcy_id = ?, c_pref_lang_locale = ?, job_title = ?, c_web_seg_class = ?, c_audience_type = ?, c_implct_perm_flg = ?, c_usr_persnlz_flg = ?, owner_per_id = ?, x_mkt_rep = ?, ou_mail_stop = ?, x_2nd_dept_name = ?,"
			+ " c_ibm_regn_id = ?,c_ibm_regn_fmt_type = ?, c_ibm_perm_regn_id = ?, c_ibm_regn_flg = ?, " 
			+ " c_challenge_ques = ?, c_challenge_ansr = encrypt(cast (? as varchar(128))), c_prvcy_plcy_ver = ?, c_orig_code_set = ?, c_ibm_regn_srch_id = ?, c_ibm_user_flg = ?" 
			+ " WHERE row_id = ?";
	/**
	 * Both this update and the next change only the placeholder row of their type, so they depend
	 * on createNewProfileRecord having inserted that row.
	 */
	public static final String updateBaseProfileJobFunctionSQL = "UPDATE s_contact_xm SET x_job_function = ? WHERE par_row_id = ? AND type = 'IBM_JOB_FUNCTION'";
	public static final String updateBaseProfileBuyingAuthoritySQL = "UPDATE s_contact_xm SET x_interest_auth = ? WHERE par_row_id = ? AND type = 'IBM_CONTACT_INTEREST_AUTH'";
	/**
	 * The eighth marker is the contact row_id, which is also the per_id of the residential address
	 * row inserted at creation.
	 */
	public static final String updateBaseProfileAddressSQL =
		"UPDATE s_addr_per SET "
			+ "addr = ?, city = ?, country = ?, state = ?, zipcode = ?, x_state_desc = ?, county = ? "
			+ "WHERE per_id = ?";
	/**
	 * The last marker is the contact row_id. The subquery turns it into the linked organization
	 * row, so a contact with no linked organization gets no update.
	 */
	public static final String updateBaseProfileOrgSQL =
		"UPDATE s_org_ext SET "
			+ "name = ?, pr_indust_id = ?, x_enterprise_emp = ?, c_pr_indust_sector = ?, c_pr_indust = ?, c_pr_indust_class = ? "
			+ "WHERE row_id = (SELECT pr_dept_ou_id FROM s_contact where row_id = ?)";
	public static final String updateBaseProfileOrgAddrSQL =
		"UPDATE s_addr_org SET "
			+ "addr = ?, city = ?, country = ?, state = ?, zipcode = ?, x_state_desc = ?, county = ? "
			+ "WHERE ou_id = (SELECT pr_dept_ou_id FROM s_contact where row_id = ?)";
	/**
	 * Changes the suppression type and reason of the contact's permission row, along with the time
	 * and application of the change.
	 */
	public static final String updatePermissionProfileSuppressionSQL = "UPDATE s_contact_xm SET x_suppress_type = ?, x_suppress_reason = ?, last_upd = ?, c_last_upd_appl = ? " + " WHERE par_row_id = ? AND type = 'SUPPRESSION_PERMISSION'";
	/**
	 * Appends one history row per permission change, keyed by e-mail address; the medium, source
	 * and text columns are fixed literals.
	 */
	public static final String insertHistorySQL = "INSERT INTO ccp_suppress_hist (suppress_type, suppress_reason, last_upd, last_upd_appl, email_addr,suppress_medium, suppress_source, appl_reason_text) VALUES (?,?,?,?,?,'E','C','not used')";
	/**
	 * Each delete and insert pair replaces a whole list. All rows of that type are removed for the
	 * contact, and then one row is added per current value.
	 */
	private static final String deleteInterestAreaSQL = "DELETE FROM s_contact_xm WHERE par_row_id = ? AND type = 'CCP_CONTACT_INTEREST_AREA'";
	private static final String insertInterestAreaSQL = "INSERT INTO s_contact_xm (par_row_id, type, c_wst_intrst_area, x_interest_source, attrib_08, c_appl_group) VALUES(?, 'CCP_CONTACT_INTEREST_AREA', ?, 'C', 'N', ?)";
	private static final String deleteContentPrefsSQL = "DELETE FROM s_contact_xm WHERE par_row_id = ? AND type = 'IBM_MESSAGE_TYPE'";
	private static final String insertContentPrefsSQL = "INSERT INTO s_contact_xm (par_row_id, type, x_message_type, c_appl_group) VALUES(?, 'IBM_MESSAGE_TYPE', ?, ?)";
	/**
	 * Has nine markers, filled by persistMetrics in this order with row_id last.
	 */
	private static final String updateMetricsSQL = "UPDATE s_contact SET created = ?, c_last_retrval_dt = ?, last_upd = ?, c_last_upd_appl = ?, c_last_explct_upd= ?, c_ibm_regn_date = ?, c_stat_flg = ?, c_visit_count = ? WHERE row_id = ?";
	/**
	 * Custom fields live in a separate table keyed by contact_id and are replaced as a whole set,
	 * using the same delete-then-insert pattern.
	 */
	private static final String deleteCustomFieldsSQL = "DELETE FROM ccp_con_appl_attr WHERE contact_id = ?";
	private static final String insertCustomFieldsSQL = "INSERT INTO ccp_con_appl_attr (contact_id, appl_name, appl_attr_name, appl_attr_val) values (?,?,?,?)";

	/**
	 * Write the contact record to the database
	 * @param profileToSave Profile being saved
	 * @param conn Database connection that will be used to make the changes
	 */
	private void createNewProfileRecord(Profile profileToSave, Connection conn) throws SQLException
	{
		// insert s_contact record
		PreparedStatement pst = null;
		PreparedStatement identityPst = null;
		ResultSet rs = null;

		logger.info(CLASS_NAME + "Preparing to insert new contact record");
		// The contact insert must come first because every following statement needs its generated
		// row_id.
		pst = conn.prepareStatement(DatabaseProfilePersister.insertNewContactRecordSQL);
		logger.debug(CLASS_NAME + "Setting parameters");
		pst.setString(1, profileToSave.getProfileIdentifier());
		pst.setString(2, profileToSave.getProfileType());
		logger.debug(CLASS_NAME + "Executing statement");
		pst.execute();

		// Retrieve row_id for new record
		logger.info(CLASS_NAME + "Retrieve row_id for newly created contact record");
		// IDENTITY_VAL_LOCAL returns the identity value most recently generated on this
		// connection. The query therefore has to run right after the insert whose id is wanted,
		// and the same prepared query is reused below for the organization id.
		identityPst = conn.prepareStatement("VALUES INTEGER(IDENTITY_VAL_LOCAL())");
		logger.debug(CLASS_NAME + "Executing statement");
		rs = identityPst.executeQuery();

		if (!rs.next())
		{
			// 1 row wasn't returned - should never happen
			logger.error(CLASS_NAME + "Could not retrieve row_id for newly created contact record");
			logger.error(CLASS_NAME + "ProfileId = " + profileToSave.getProfileIdentifier());
			logger.error(CLASS_NAME + "ProfileType = " + profileToSave.getProfileType());
		}

		// Stores the row_id on the profile so that every later statement in doPersist, and in the
		// caller's second pass, can key on it.
		profileToSave.setRowId(rs.getInt(1));
		logger.debug(CLASS_NAME + "Row ID = " + new Integer(profileToSave.getRowId()));
		rs.close();

		// Write an address record
		logger.info(CLASS_NAME + "Preparing to insert new address");
		// One statement variable is reused throughout: each step closes the previous statement
		// before preparing the next one.
		pst.close();
		pst = conn.prepareStatement(DatabaseProfilePersister.insertBaseProfileAddressSQL);
		logger.debug(CLASS_NAME + "Setting parameters");
		pst.setInt(1, profileToSave.getRowId());
		logger.debug(CLASS_NAME + "Executing statement");
		pst.execute();

		// Write an organization record
		logger.info(CLASS_NAME + "Preparing to insert new organization");
		pst.close();
		pst = conn.prepareStatement(DatabaseProfilePersister.insertBaseProfileOrgSQL);
		logger.debug(CLASS_NAME + "Executing statement");
		pst.execute();

		// retrieve organization row_id
		logger.info(CLASS_NAME + "Retrieve row_id for newly created organization record");
		// Run again right after the organization insert, so that this time it yields the new
		// organization row_id.
		rs = identityPst.executeQuery();
		if (!rs.next())
		{
			// 1 row wasn't returned - should never happen
			logger.error(CLASS_NAME + "Could not retrieve row_id for newly created organization record");
			logger.error(CLASS_NAME + "ProfileId = " + profileToSave.getProfileIdentifier());
			logger.error(CLASS_NAME + "ProfileType = " + profileToSave.getProfileType());
			logger.error(CLASS_NAME + "Row_ID = " + profileToSave.getRowId());
		}

		// Stores the organization id on the profile's Organization, which must be non-null here.
		// The link update and the organization address insert below both read it.
		profileToSave.getOrganization().setRowId(rs.getInt(1));
		rs.close();

		// connect Contact to Organization
		logger.info(CLASS_NAME + "Preparing to connect Contact to Organization");
		pst.close();
		pst = conn.prepareStatement(DatabaseProfilePersister.connectContactToOrgSQL);
		logger.debug(CLASS_NAME + "Setting parameters");
		// Points the contact's pr_dept_ou_id at the new organization; the subqueries in
		// updateBaseProfileOrgSQL and updateBaseProfileOrgAddrSQL depend on this link.
		pst.setInt(1, profileToSave.getOrganization().getRowId());
		pst.setInt(2, profileToSave.getRowId());
		logger.debug(CLASS_NAME + "Executing statement");
		pst.execute();

		// Write an organization address record
		logger.info(CLASS_NAME + "Preparing to insert Org address");
		pst.close();
		pst = conn.prepareStatement(DatabaseProfilePersister.insertBaseProfileOrgAddrSQL);
		logger.debug(CLASS_NAME + "Setting parameters");
		// The organization address is keyed by the organization id (ou_id), unlike the other child
		// rows, which use the contact row_id.
		pst.setInt(1, profileToSave.getOrganization().getRowId());
		logger.debug(CLASS_NAME + "Executing statement");
		pst.execute();

		// insert job function record
		logger.info(CLASS_NAME + "Preparing to insert new job function");
		pst.close();
		pst = conn.prepareStatement(DatabaseProfilePersister.insertBaseProfileJobFunctionSQL);
		logger.debug(CLASS_NAME + "Setting parameters");
		pst.setInt(1, profileToSave.getRowId());
		logger.debug(CLASS_NAME + "Executing statement");
		pst.execute();

		// insert buying authority record
		logger.info(CLASS_NAME + "Preparing to insert new job function");
		pst.close();
		pst = conn.prepareStatement(DatabaseProfilePersister.insertBaseProfileBuyingAuthoritySQL);
		logger.debug(CLASS_NAME + "Setting parameters");
		pst.setInt(1, profileToSave.getRowId());
		logger.debug(CLASS_NAME + "Executing statement");
		pst.execute();

		// insert email permission record
		logger.info(CLASS_NAME + "Preparing to insert new permission record");
		pst.close();
		pst = conn.prepareStatement(DatabaseProfilePersister.insertPermissionProfileSuppressionSQL);
		logger.debug(CLASS_NAME + "Setting parameters");
		// The permission row starts with fixed suppression codes; persistPermissionProfile later
		// overwrites its type and reason.
		pst.setInt(1, profileToSave.getRowId());
		logger.debug(CLASS_NAME + "Executing statement");
		pst.execute();
		pst.close();
		identityPst.close();

	}

	/**
	 * Persist the profile and associated records into the database
	 * @param conn Connection
	 * @param profileToSave The profile that we will persist into the database
	 */
	public void doPersist(Connection conn, Profile profileToSave) throws SQLException
	{
		ResultSet rs = null;
		PreparedStatement pst = null;
		logger.info(CLASS_NAME + "Persisting profile to the database");
		logger.info(CLASS_NAME + "Id = " + profileToSave.getProfileIdentifier() + " type = " + profileToSave.getProfileType());

		// For a profile marked as existing, the row_id is looked up by id and type. If no row is
		// found, the profile is switched to new so that the base records get created below.
		if (!profileToSave.isNewProfile())
		{
			// get row_id of contact to be udpated
			pst = conn.prepareStatement(DatabaseProfilePersister.selectRowIdFromProfileIdSQL);
			pst.setString(1, profileToSave.getProfileIdentifier());
			pst.setString(2, profileToSave.getProfileType());
			rs = pst.executeQuery();

			if (rs.next())
			{
				// Only the first matching row is read.
				profileToSave.setRowId(rs.getInt(1));
				logger.info(CLASS_NAME + "DatabaseProfilePersister: row_id for profileId=" + profileToSave.getProfileIdentifier() + ", type=" + profileToSave.getProfileType() + " is " + profileToSave.getRowId());
			}
			else
			{
				// there are no rows in the database, the user is a new profile
				profileToSave.setNewProfile(true);
			}
			rs.close();
			pst.close();
		}

		// Add the profile if the user logged on but has no records in the database
		if (profileToSave.isNewProfile())
		{
			logger.info(CLASS_NAME + "This is a new Profile, will insert base records");
			// The inserted child rows are placeholders. They get values only through the updates
			// below, so for a new profile each part is filled only if its modified flag is set.
			createNewProfileRecord(profileToSave, conn);
		}

		if (profileToSave.isBaseProfileModified())
		{
			//			--------------------------------------------------------------------------------------
			//			Modified record - will persist
			logger.info(CLASS_NAME + "Base profile has been modified, will update the records");
			// Runs all six base-profile updates together whenever the single base-modified flag is
			// set.
			persistBaseProfile(profileToSave, conn);
		}

		EmailPermission emailPermission = profileToSave.getEmailPermission();
		// The permission is skipped both when it is absent and when it is unchanged.
		if (emailPermission != null)
		{
			if (emailPermission.isPermissionProfileModified())
			{
				//				--------------------------------------------------------------------------------------
				//				Modified record - will persist
				logger.info(CLASS_NAME + "Permission profile has been modified, will update the record");
				persistPermissionProfile(profileToSave, conn);
			}
		}

		if (profileToSave.isPersonalizationProfileModified())
		{
			//			--------------------------------------------------------------------------------------
			//			Modified record - will persist
			logger.info(CLASS_NAME + "Personalization profile has been modified, will update the records");
			// Replaces interest areas and content preferences together; which groups are written
			// depends on the current profile type.
			persistPersonalizationProfile(profileToSave, conn);
		}

		// only persist custom fields if the class of the profile being saved is user
		if (profileToSave.getProfileType().equals("U"))
		{
			// Custom fields are written only for type "U", so the marketing pass in persist never
			// touches ccp_con_appl_attr.
			if (profileToSave.getCustomFields().isCustomFieldsModified())
			{
				logger.info(CLASS_NAME + "Custom fields have been modified, will update the records");
				persistCustomFields(profileToSave, conn);
			}
		}

		// always persist metrics information, these stats could change at every session
		persistMetrics(profileToSave, conn);
	}

	
	/**
	 * @see ProfilePersister#persist(Profile)
	 */
	public void persist(Profile profileToSave) throws WIException
	{
		Connection conn = null;

		logger.info(CLASS_NAME + "Persisting profile to the database");
		// Type "M" is rejected before any connection is opened. Marketing rows are written only
		// through the second pass below, which sets the type itself.
		if (profileToSave.getProfileType().equals("M"))
		{
			throw new WIException(CLASS_NAME + "persist", "WIDB12017", null);
		}
		
		try
		{
			logger.debug(CLASS_NAME + "Obtaining database connection");
			// Auto-commit is switched off on this connection so that all statements from both
			// passes commit or roll back as one unit.
			conn = DataSourceManager.getInstance().getConnection();
			/* (begin transaction) */
			conn.setAutoCommit(false);
			// commit logic
			doPersist(conn,profileToSave);
			// also apply the changes to the marketing profile
			if (applyToMarketingProfile())
			{
				// The second pass reuses the same Profile object. The lookup now finds the "M" row
				// and overwrites rowId and the organization id. The newProfile flag carries over
				// from the first pass: if the "U" row was just created, the flag is still true,
				// the lookup is skipped, and a fresh "M" contact with its own child rows is
				// inserted.
				profileToSave.setProfileType("M");
				try
				{
					doPersist(conn,profileToSave);
				}
				finally
				{
					// Restores the type in a finally block so the caller never sees "M", even when
					// the second pass throws. It always sets "U", not whatever value the profile
					// held before.
					profileToSave.setProfileType("U");
				}
			}
			
			logger.info(CLASS_NAME + "Comitting transaction");
			// Commits only after both passes succeed, so the user and marketing rows stay
			// consistent with each other.
			conn.commit();

			// Now that the profile(s) has/have been saved, mark them as existing
			// records (s_contact) so that subsequent updates will perform SQL updates
			profileToSave.setNewProfile(false);
			// Flags are cleared only after a successful commit. On failure they stay set, so a
			// later call writes the same parts again.
			profileToSave.resetChangedFlags();

		}
		catch (SQLException e)
		{			
			// error handling
			// Abort
			try
			{
				logger.error(CLASS_NAME + "DatabaseProfilePersister: Rolling back transaction");
				// Any failure of the rollback itself is swallowed, so the SQLException that is
				// wrapped and thrown below is always the original one.
				conn.rollback();
				
			}
			catch (Exception etc)
			{
				logger.info(CLASS_NAME + "Error posting message to IDS.FAILURES queue");
				// do nothing - 
			}
			// Only SQLException is caught here; the caller receives it wrapped, with the cause
			// attached.
			throw new WIException(CLASS_NAME + "persist", "WIDB12016", null, e);
		}
		finally
		{
			try
			{
				logger.debug(CLASS_NAME + "Closing connection");
				// Closing runs on both success and failure, and any error while closing is
				// ignored.
				conn.close();
			}
			catch (Exception e)
			{
				// do nothing
			}
		}
	}

	/**
	 * update the base profile data
	 */
	private void persistBaseProfile(Profile profileToSave, Connection conn) throws SQLException
	{
		
		logger.info(CLASS_NAME + "Persisting the Identity part of the base profile");
		// The six updates are separate statements keyed by the contact row_id and share the
		// caller's transaction. An SQLException from any one of them stops the rest and propagates
		// up to the rollback in persist.
		persistBaseProfileIdentity(profileToSave, conn);
		logger.info(CLASS_NAME + "Persisting the Address part of the base profile");
		persistBaseProfileAddress(profileToSave, conn);
		logger.info(CLASS_NAME + "Persisting the Organization part of the base profile");
		persistBaseProfileOrganization(profileToSave, conn);
		logger.info(CLASS_NAME + "Persisting the Organization address part of the base profile");
		persistBaseProfileOrganizationAddress(profileToSave, conn);
		logger.info(CLASS_NAME + "Persisting the Job function");
		persistBaseProfileJobFunction(profileToSave, conn);
		logger.info(CLASS_NAME + "Persisting the Buying Authority");
		persistBaseProfileBuyingAuthority(profileToSave, conn);
		
	}
	
	/**
	 * persist the address fields for the base profile
	 */
	private void persistBaseProfileAddress(Profile profileToSave, Connection conn) throws SQLException
	{
		PreparedStatement pst = null;
		Address addressToSave = profileToSave.getHomeAddress();
		// With no home address, the update is skipped and the placeholder row from creation keeps
		// its empty columns.
		if (addressToSave == null)
		{
			logger.warn(CLASS_NAME + "Null address - nothing to persist");
		}
		else
		{
			try
			{
				logger.info(CLASS_NAME + "Preparing to update base profile - address");
				pst = conn.prepareStatement(DatabaseProfilePersister.updateBaseProfileAddressSQL);
				logger.debug(CLASS_NAME + "Setting parameters");
				pst.setString(1, addressToSave.getAddressLines());
				pst.setString(2, addressToSave.getCity());
				pst.setString(3, addressToSave.getCountry());
				// The state code goes into the state column, while the state text goes into
				// x_state_desc at marker 6.
				pst.setString(4, addressToSave.getStateCode());
				pst.setString(5, addressToSave.getPostalCode());
				pst.setString(6, addressToSave.getState());
				pst.setString(7, addressToSave.getCounty());
				pst.setInt(8, profileToSave.getRowId());

				logger.debug(CLASS_NAME + "Executing statement");
				pst.execute();

			}
			catch (SQLException e)
			{
				// Rethrown unchanged; the finally block only has to close the statement.
				throw e;
			}
			finally
			{
				// close statement
				try
				{
					pst.close();
				}
				catch (Exception e)
				{
					// do nothing
				}
			}
		}
	}
	
	
	/**
	 * Persist the buying authority for the base profile
	 */
	private void persistBaseProfileBuyingAuthority(Profile profileToSave, Connection conn) throws SQLException
	{
		PreparedStatement pst = null;

		try
		{
			// update the buying authority record
			logger.info(CLASS_NAME + "Preparing to update base profile - job function");
			pst = conn.prepareStatement(DatabaseProfilePersister.updateBaseProfileBuyingAuthoritySQL);
			logger.debug(CLASS_NAME + "Setting parameters");
			// Stored in x_interest_auth of the contact's IBM_CONTACT_INTEREST_AUTH row.
			pst.setString(1, profileToSave.getBuyingAuthority());
			pst.setInt(2, profileToSave.getRowId());

			logger.debug(CLASS_NAME + "Executing update statement");
			pst.execute();
			
		}
		catch (SQLException e)
		{
			throw e;
		}
		finally
		{
			// close statement
			try
			{
				pst.close();
			}
			catch (Exception e)
			{
				// do nothing
			}
		}
	}
	
	/**
	 * Identity data fields for the personal profile 
	 */
	private void persistBaseProfileIdentity(Profile profileToSave, Connection conn) throws SQLException
	{
		PreparedStatement pst = null;
		// Every setter advances index, so the parameter position follows the order of the calls.
		// The trailing numbers mark positions 1, 6, 11 and so on up to 31.
		int index = 1;

		try
		{
			logger.info(CLASS_NAME + "Preparing to update base profile");
			
			// Runs on the same connection before the statement that calls encrypt on the challenge
			// answer.
			DataSourceManager.setupEncryption(conn);
					
			pst = conn.prepareStatement(DatabaseProfilePersister.updateBaseProfileSQL);
			logger.debug(CLASS_NAME + "Setting parameters");
			pst.setString(index++, profileToSave.getSalutation());					// 1
			pst.setString(index++, profileToSave.getFirstName());
			pst.setString(index++, profileToSave.getAliasId());
			pst.setString(index++, profileToSave.getMiddleName());
			pst.setString(index++, profileToSave.getLastName());
			pst.setString(index++, profileToSave.getSuffix());					// 6
			pst.setString(index++, profileToSave.getEveningPhoneNumber());
			pst.setString(index++, profileToSave.getDaytimePhoneNumber());
			pst.setString(index++, profileToSave.getDaytimePhoneExtensionNumber());
			pst.setString(index++, profileToSave.getDaytimeFaxPhoneNumber());
			pst.setString(index++, profileToSave.getCellularPhoneNumber());		// 11
			pst.setString(index++, profileToSave.getEmailAddress());
			pst.setString(index++, profileToSave.getPagerPhoneNumber());
			pst.setString(index++, profileToSave.getPagerPINCode());
			pst.setString(index++, profileToSave.getContactCountryCode());
			pst.setString(index++, profileToSave.getPreferredLanguage());		// 16
			pst.setString(index++, profileToSave.getPreferredCurrencyCode());
			pst.setString(index++, profileToSave.getPreferredLanguageLocale());
			pst.setString(index++, profileToSave.getJobTitle());
			pst.setString(index++, profileToSave.getWebSegmentClassification());
			pst.setString(index++, profileToSave.getAudienceType());				// 21
			pst.setString(index++, profileToSave.getImplicitPermission());
			pst.setString(index++, profileToSave.getUserPersonalizationFlag());
			pst.setString(index++, profileToSave.getMarketingRepresentativeSerialNumber());
			pst.setString(index++, profileToSave.getMarketingRepresentativeName());
			pst.setString(index++, profileToSave.getMailStop());				// 26
			pst.setString(index++, profileToSave.getDepartmentName());
			// The registration id is stored exactly as given at marker 28; an upper-cased copy
			// goes to the search column further down.
			pst.setString(index++, profileToSave.getIrUserId());
			pst.setString(index++, profileToSave.getUseridFormat());
			pst.setString(index++, profileToSave.getIbmPermRegistrationId());
			
			// Derives the Y/N value for c_ibm_regn_flg from isRegistered().
			String registered = null;
			if (profileToSave.isRegistered()) 
				{registered = DatabaseProfilePersister.TRUE_YES;}
			else 
				{registered = DatabaseProfilePersister.TRUE_NO;}

			pst.setString(index++, registered);					// 31
			pst.setString(index++, profileToSave.getChallengeQuestion());
			pst.setString(index++, profileToSave.getChallengeAnswer());
			pst.setString(index++, profileToSave.getPrivacyPolicyVersion());
			
//			persist Region | Encoding
			StringBuffer origCodeSet = new StringBuffer();
			// Either part may be null and is then left out, but the separator is always written,
			// so a missing locale still yields a value such as "|UTF-8".
			if (profileToSave.getRegistrationLocale() != null)
				origCodeSet.append(profileToSave.getRegistrationLocale());
			
			origCodeSet.append(DatabaseProfilePersister.PIPE_SEPARATOR);
			
			if(profileToSave.getCharacterEncoding() != null)
				origCodeSet.append(profileToSave.getCharacterEncoding());
			
			pst.setString(index++, origCodeSet.toString());
			
			String irId = profileToSave.getIrUserId();
			// Upper-cased for the search column: "jdoe" is stored as "jdoe" in c_ibm_regn_id and
			// as "JDOE" in c_ibm_regn_srch_id. A null id stays null in both columns.
			if (irId != null) irId = irId.toUpperCase();
			pst.setString(index++, irId);
			
			// Marker 37 is the Y/N value from isIbmUser().
			if (profileToSave.isIbmUser()) 
			{pst.setString(index++, "Y");}
		else 
			{pst.setString(index++, "N");}

			// Marker 38 is the row_id of the WHERE clause; it must remain the last setter.
			pst.setInt(index++, profileToSave.getRowId());

			logger.debug(CLASS_NAME + "Executing statement");
			pst.execute();

		}
		catch (SQLException e)
		{
			throw e;
		}
		finally
		{
			// close statement
			try
			{
				pst.close();
			}
			catch (Exception e)
			{
				// do nothing
			}
		}
	}
	
	

	/**
	 * persist the job function for the base profile
	 */
	private void persistBaseProfileJobFunction(Profile profileToSave, Connection conn) throws SQLException
	{
		PreparedStatement pst = null;

		try
		{
			// update the job function record
			logger.info(CLASS_NAME + "Preparing to update base profile - job function");
			pst = conn.prepareStatement(DatabaseProfilePersister.updateBaseProfileJobFunctionSQL);
			logger.debug(CLASS_NAME + "Setting parameters");
			pst.setString(1, profileToSave.getJobFunction());
			pst.setInt(2, profileToSave.getRowId());

			logger.debug(CLASS_NAME + "Executing update statement");
			pst.execute();
			
		}
		catch (SQLException e)
		{
			throw e;
		}
		finally
		{
			// close statement
			try
			{
				pst.close();
			}
			catch (Exception e)
			{
				// do nothing
			}
		}
	}
	
	
	/**
	 * Organization fields for the personal profile 
	 */
	private void persistBaseProfileOrganization(Profile profileToSave, Connection conn) throws SQLException
	{
		PreparedStatement pst = null;
		Organization orgToSave = profileToSave.getOrganization();
		// With no organization the update is skipped. persistBaseProfileOrganizationAddress,
		// however, still reads getOrganization() afterwards.
		if (orgToSave == null)
		{
			logger.warn(CLASS_NAME + "Null organization - nothing to persist");
		}
		else
		{
			// persist the organization
			try
			{
				logger.info(CLASS_NAME + "Preparing to update base profile - organization part");
				pst = conn.prepareStatement(DatabaseProfilePersister.updateBaseProfileOrgSQL);
				logger.debug(CLASS_NAME + "Setting parameters");
				pst.setString(1, orgToSave.getOrganizationName());
				// The primary industry identifier is always written as an int, with no null case.
				pst.setInt(2, orgToSave.getPrimaryIndustryIdentifier());
				// only set if we really have a number
				if (orgToSave.getEmployeeCount() >= 0)
				{
				    
					pst.setInt(3, orgToSave.getEmployeeCount());
				}
				else
				{
					// Negative employee counts are stored as SQL NULL. For example, -1 gives NULL,
					// while 0 or 250 are stored as given.
					pst.setNull(3, Types.INTEGER);
				}
				pst.setString(4, orgToSave.getPrimaryIndustrySector());
				pst.setString(5, orgToSave.getPrimaryIndustry());
				pst.setString(6, orgToSave.getPrimaryIndustryClass());
				// This is the contact row_id; the subquery resolves the organization through
				// pr_dept_ou_id.
				pst.setInt(7, profileToSave.getRowId());

				logger.debug(CLASS_NAME + "Executing statement");
				pst.execute();

			}
			catch (SQLException e)
			{
				throw e;
			}
			finally
			{
				// close statement
				try
				{
					pst.close();
				}
				catch (Exception e)
				{
					// do nothing
				}
			}
		}
	}
	
	
	/**
	 * Updates the organization address found through the contact's pr_dept_ou_id; it requires
	 * getOrganization() to be non-null, and a null address is skipped.
	 */
	private void persistBaseProfileOrganizationAddress(Profile profileToSave, Connection conn) throws SQLException
	{
		PreparedStatement pst = null;
		Address addressToSave = profileToSave.getOrganization().getAddress();
		if (addressToSave == null)
		{
			logger.warn(CLASS_NAME + "Null organization address - nothing to persist");
		}
		else
		{
			try
			{
				logger.info(CLASS_NAME + "Preparing to update base profile - organization address");
				pst = conn.prepareStatement(DatabaseProfilePersister.updateBaseProfileOrgAddrSQL);
				logger.debug(CLASS_NAME + "Setting parameters");
				pst.setString(1, addressToSave.getAddressLines());
				pst.setString(2, addressToSave.getCity());
				pst.setString(3, addressToSave.getCountry());
				pst.setString(4, addressToSave.getStateCode());
				pst.setString(5, addressToSave.getPostalCode());
				pst.setString(6, addressToSave.getState());
				pst.setString(7, addressToSave.getCounty());
				// This is the contact row_id, not the organization id; the subquery maps one to
				// the other.
				pst.setInt(8, profileToSave.getRowId());

				logger.debug(CLASS_NAME + "Executing statement");
				pst.execute();

			}
			catch (SQLException e)
			{
				throw e;
			}
			finally
			{
				// close statement
				try
				{
					pst.close();
				}
				catch (Exception e)
				{
					// do nothing
				}
			}
		}
	}

	
	
	/**
	 * persist the application specific fields for the base profile
	 */
	public void persistCustomFields(Profile profileToSave, Connection conn) throws SQLException
	{
		PreparedStatement pst1 = null;
		PreparedStatement pst = null;

		try
		{
			// delete fields
			logger.info(CLASS_NAME + "Preparing to delete custom fields");

			// Removes every custom field of the contact before inserting the current set, so an
			// empty collection leaves the contact with no rows.
			pst1 = conn.prepareStatement(DatabaseProfilePersister.deleteCustomFieldsSQL);
			logger.debug(CLASS_NAME + "Setting parameters");
			pst1.setInt(1, profileToSave.getRowId());

			logger.debug(CLASS_NAME + "Executing update statement");
			pst1.execute();
			pst1.close();

			// insert fields
			logger.info(CLASS_NAME + "Preparing to insert custom fields");
			pst = conn.prepareStatement(DatabaseProfilePersister.insertCustomFieldsSQL);
			logger.debug(CLASS_NAME + "Setting parameters");
			// Each ApplicationField becomes one row in iteration order. The single prepared insert
			// is re-executed with new parameters, and no de-duplication is done here.
			Iterator it = profileToSave.getCustomFields().iterator();
			while (it.hasNext())
			{
				ApplicationField field = (ApplicationField) it.next();
				pst.setInt(1, profileToSave.getRowId());
				pst.setString(2, field.getApplication());
				pst.setString(3, field.getKey());
				pst.setString(4, field.getValue());

				logger.debug(CLASS_NAME + "Executing update statement");
				pst.execute();
			}

		}
		catch (SQLException e)
		{
			throw e;
		}
		finally
		{
			// close statement
			try
			{
				pst.close();
			}
			catch (Exception e)
			{
				// do nothing
			}
		}
	}
	
		
	/**
	 * Metrics fields for the personal profile. This method will not abort if a field is null
	 */
	public void persistMetrics(Profile profileToSave, Connection conn) throws SQLException
	{
		PreparedStatement pst = null;
		try
		{

			logger.info(CLASS_NAME + "Preparing to update metrics");
			pst = conn.prepareStatement(DatabaseProfilePersister.updateMetricsSQL);

			logger.debug(CLASS_NAME + "Setting parameters");
			int index = 1;
			// The metrics object is dereferenced without a null check, so it must be present.
			ProfileMetrics metrics = profileToSave.getProfileMetrics();

			Timestamp profileCreateDate = null;
			Timestamp lastProfileRetrievalDate = null;
			Timestamp lastProfileUpdateDate = null;
			Timestamp lastExplicitProfileUpdateDate = null;
			Timestamp registrationDate = null;
			
			//			------------------------------
			// Checking for null values
			//			------------------------------
			
			// if the profileCreateDate is null we will set it to the current date
			Date dt = metrics.getProfileCreateDate();
			// A missing creation date becomes the current time and is also the fallback for the
			// last update date below.
			if (dt == null) {dt = new Date();}
			profileCreateDate = new Timestamp(dt.getTime());
			//			1: profileCreateDate
			pst.setTimestamp(index++, profileCreateDate);


			// if the lastProfileRetrievalDate is null store null
			dt = metrics.getLastProfileRetrievalDate();
			if (dt != null)
			{
				lastProfileRetrievalDate = new Timestamp(dt.getTime());
			}
			// Passing a null Timestamp stores SQL NULL for the retrieval date.
			pst.setTimestamp(index++, lastProfileRetrievalDate);


			// if the lastProfileUpdateDate is null set to the value profileCreateDate
			dt = metrics.getLastProfileUpdateDate();
			if (dt == null)
			{
				// With no update date, the creation date is reused. If both are null, both columns
				// get the same current time.
				dt = profileCreateDate;
			}
			lastProfileUpdateDate = new Timestamp(dt.getTime());
			//		3: lastProfileUpdateDate
			pst.setTimestamp(index++, lastProfileUpdateDate);

			//		4: lastUpdateApplication
			pst.setString(index++, metrics.getLastUpdateApplication());

			// if the lastExplicitProfileUpdateDate is null store null
			dt = metrics.getLastExplicitProfileUpdateDate();
			if (dt != null)
			{
				lastExplicitProfileUpdateDate = new Timestamp(dt.getTime());
			}
			pst.setTimestamp(index++, lastExplicitProfileUpdateDate);


			// if the registrationDate is null store null
			dt = metrics.getRegistrationDate();
			if (dt != null)
			{
				registrationDate = new Timestamp(dt.getTime());
			}
			
			pst.setTimestamp(index++, registrationDate);
			String status = metrics.getStatus();
			// Only "U" and "L" are kept. Null, "" or "X" are all stored as "U".
			if (status == null || !(status.equals("U") || status.equals("L")))
			{
				status = "U";
			}
			//		7: status
			pst.setString(index++, status);

			//		8: visitCount
			pst.setInt(index++, metrics.getVisitCount());

			//		9: rowId where clause
			pst.setInt(index++, profileToSave.getRowId());

			logger.debug(CLASS_NAME + "Executing update statement");
			pst.execute();

		}
		catch (SQLException e)
		{
			throw e;
		}
		finally
		{
			// close statement
			try
			{
				pst.close();
			}
			catch (Exception e)
			{
				// do nothing
			}
		}

	}
	
	/**
	 * Runs the same transaction steps as persist but does no "M" check and no marketing pass.
	 * Because it calls the full doPersist, every modified part is written, not only the
	 * permission.
	 */
	public void persistPermissionOnly(Profile profileToSave) throws WIException
	{
		Connection conn = null;
		Statement stmt  = null; 
		
		logger.info(CLASS_NAME + "Persisting profile permissions to the database");

		try
		{
			logger.debug(CLASS_NAME + "Obtaining database connection");
			conn = DataSourceManager.getInstance().getConnection();
			/* (begin transaction) */
			conn.setAutoCommit(false);
			  
			// commit logic
			doPersist(conn,profileToSave);
			
			logger.info(CLASS_NAME + "Comitting transaction");
			// Commits the whole doPersist run as one unit; as in persist, the flags below are
			// cleared only after this succeeds.
			conn.commit();

			// Now that the profile(s) has/have been saved, mark them as existing
			// records (s_contact) so that subsequent updates will perform SQL updates
			profileToSave.setNewProfile(false);
			profileToSave.resetChangedFlags();
			
            logger.debug(CLASS_NAME + "Closing connection");

		}
		catch (SQLException e)
		{			
			// error handling
			// Abort

			try
			{
				logger.warn(CLASS_NAME + "DatabaseProfilePersister: Rolling back transaction");
				conn.rollback();
				
			}
			catch (Exception etc)
			{
				logger.info(CLASS_NAME + "Error rolling back transaction");
				// do nothing - 
			}
			// Uses its own error code so callers can tell a failure here from one raised by
			// persist.
			throw new WIException(CLASS_NAME + "persistPermissionOnly", "WIDB12015", null, e);
		}
		finally
		{		
				try
				{
					stmt.close();
				}
				catch (Exception e)
				{
					// do nothing
				}

				try
				{
					conn.close();
				}
				catch (Exception e)
				{
					// do nothing
				}
			}
	
		
	}

	/**
	 * persist the email permission for the profile - add a new record in the history 
	 */
	private void persistPermissionProfile(Profile profileToSave, Connection conn) throws SQLException
	{
		PreparedStatement pst = null;
		PreparedStatement stmt = null; // inserts into ccp_suppress_hist after s_contact_xm is updated
		EmailPermission permissionToSave = profileToSave.getEmailPermission();
				
		// doPersist already checks for null before calling, so this branch matters only for other
		// callers.
		if (permissionToSave == null)
		{
			logger.warn(CLASS_NAME + "Null permissions - nothing to persist");
		}
		else
		{
			// persist the permission
			try
			{
				logger.info(CLASS_NAME + "Preparing to update base profile - e-mail permission");
				pst = conn.prepareStatement(DatabaseProfilePersister.updatePermissionProfileSuppressionSQL);
				logger.debug(CLASS_NAME + "Setting parameters");
				pst.setString(1, permissionToSave.getEmailPermission());
				
				String suppressionReason = permissionToSave.getSuppressionReason();
				if (suppressionReason == null)
				{
					// A null reason becomes "CR", and the same value is used for both the update
					// and the history row.
					suppressionReason = "CR";
				}
				pst.setString(2,suppressionReason);
								
				Timestamp ts = null;
				if (permissionToSave.getPermissionChangeDate() != null)
				{
					// Without a change date, ts stays null, so both the permission row and the
					// history row get SQL NULL.
					ts = new Timestamp(permissionToSave.getPermissionChangeDate().getTime());
				}
						
				pst.setTimestamp(3, ts);
				pst.setString(4, permissionToSave.getLastPermissionUpdateApplication());
				// The update is keyed by the row_id of the current pass, so the "M" pass changes
				// the marketing contact's permission row.
				pst.setInt(5, profileToSave.getRowId());
				
				logger.debug(CLASS_NAME + "Executing update statement");
				pst.execute(); //do the update here

				// if the profile type is user, insert a new history record with the permission and the related fields
				if (profileToSave.getProfileType().equals("U"))
				{
					// insert into ccp_suppress_hist
					logger.debug(CLASS_NAME + "Executing insert statement");
					// History rows are written only for type "U", so the marketing pass adds no
					// second history entry for the same change.
					stmt = conn.prepareStatement(DatabaseProfilePersister.insertHistorySQL);
					stmt.setString(1, permissionToSave.getEmailPermission());
					stmt.setString(2, suppressionReason);
					stmt.setTimestamp(3,ts);
					stmt.setString(4, permissionToSave.getLastPermissionUpdateApplication());
					stmt.setString(5, profileToSave.getEmailAddress());
					
					try
					{
						// A constraint violation here is logged and ignored, so the update above
						// still stands and the method continues. Any other SQLException goes to
						// the outer catch and propagates.
						stmt.execute();
					}
					catch (SQLIntegrityConstraintViolationException dke)
					{
						logger.info(CLASS_NAME + "The history for this e-mail address has already been updated");
						// do nothing
					}	
					// The history statement is closed only on this path; the finally block closes
					// pst alone.
					stmt.close();
				
				}
			}
			catch (SQLException e)
			{
				throw e;
			}
			finally
			{
				// close statement
				try
				{
					pst.close();
				}
				catch (Exception e)
				{
					// do nothing
				}
			}
		}
		
	}
	
	
	/**
	 * persist the contact interest areas and contents preferencces for this profile
	 */
	private void persistPersonalizationProfile(Profile profileToSave, Connection conn) throws SQLException
	{
		PreparedStatement pStmt1 = null;
		PreparedStatement pStmt2 = null;
		ContactInterestAreaGroup interestGroup = null;
		ContactContentPreferencesGroup contentGroup = null;
		Iterator interestAreaGroups = null;
		Iterator contentPrefsGroups = null;

		
		try
		{	// delete existing interest areas
			logger.info(CLASS_NAME + "Deleteting existing interest areas");
			// Removes every interest-area row of the contact first, so groups missing from the
			// profile disappear from the table.
			pStmt1 = conn.prepareStatement(DatabaseProfilePersister.deleteInterestAreaSQL);
			logger.debug(CLASS_NAME + "Setting parameters");
			pStmt1.setInt(1, profileToSave.getRowId());

			logger.debug(CLASS_NAME + "Executing delete statement");
			pStmt1.execute();
			pStmt1.close();

			// insert fields
			logger.info(CLASS_NAME + "Inserting new interest areas");
			pStmt1 = conn.prepareStatement(DatabaseProfilePersister.insertInterestAreaSQL);
			logger.debug(CLASS_NAME + "Setting parameters");

			// loop through groups
			interestAreaGroups = profileToSave.getContactInterests().getInterestGroups();
			while (interestAreaGroups.hasNext())
			{
				// A "U" profile writes every group, while an "M" profile writes only ECAMPAIGN. On
				// the marketing contact, rows from other groups are therefore deleted and not
				// re-inserted. For example, an ECAMPAIGN group with 2 values and another group
				// with 3 yields 5 rows for "U" and 2 for "M".
				interestGroup = (ContactInterestAreaGroup) interestAreaGroups.next();
				
				// user profile - persist all groups; marketing profile - only persist e-Campaign
				if ( profileToSave.getProfileType().equals("U") 
						|| (profileToSave.getProfileType().equals("M") && interestGroup.getGroupId() == ApplicationGroup.ECAMPAIGN) )
				{
					
				// get the values for the group
				Iterator it = interestGroup.iterator();

				while (it.hasNext())
				{
					// get the interest area
					pStmt1.setInt(1, profileToSave.getRowId());     //s_contact.row_id - par_row_id
					// Each value in a group becomes one row, labeled with the group's text from
					// ApplicationGroup.asText.
					pStmt1.setString(2, (String) it.next());    		//interest area    - interest_area
					pStmt1.setString(3, ApplicationGroup.asText(interestGroup.getGroupId())); // group logicalname				

					logger.debug(CLASS_NAME + "Executing insert statement");
					pStmt1.execute();
				}
			
				}
			}
			pStmt1.close();

			// delete Content preferences
			String tempValue1 = null;

			logger.info(CLASS_NAME + "Deleteting existing content preferences ");
			// Content preferences are replaced with the same delete-all-then-insert pattern and
			// the same group filter.
			pStmt2 = conn.prepareStatement(DatabaseProfilePersister.deleteContentPrefsSQL);
			logger.debug(CLASS_NAME + "Setting parameters");
			pStmt2.setInt(1, profileToSave.getRowId());

			logger.debug(CLASS_NAME + "Executing delete statement");
			pStmt2.execute();
			pStmt2.close();

			// insert Content preferences 
			logger.info(CLASS_NAME + "Inserting new content preferences");
			pStmt2 = conn.prepareStatement(DatabaseProfilePersister.insertContentPrefsSQL);
			logger.debug(CLASS_NAME + "Setting parameters");

			// loop through groups
			contentPrefsGroups = profileToSave.getContentPreferences().getContentGroups();
			
			while (contentPrefsGroups.hasNext())
			{
				// Each element is cast to ContactContentPreferencesGroup, and its values are cast
				// to String, so any other element type raises ClassCastException.
				contentGroup = (ContactContentPreferencesGroup) contentPrefsGroups.next();
						
				// get the values for the group
				Iterator it = contentGroup.iterator();
				
				// user profile - persist all groups; marketing profile - only persist e-Campaign
				if ( profileToSave.getProfileType().equals("U") 
						|| (profileToSave.getProfileType().equals("M")
								&& contentGroup.getGroupId() == ApplicationGroup.ECAMPAIGN
						 )
					)
				{
					
					while (it.hasNext())
					{
						// get the content preference
						tempValue1 = (String) it.next();
		
						pStmt2.setInt(1, profileToSave.getRowId()); //s_contact.row_id - par_row_id		
						pStmt2.setString(2, tempValue1);     				//content preference
						pStmt2.setString(3, ApplicationGroup.asText(contentGroup.getGroupId())); 					// group logicalname
		
						logger.debug(CLASS_NAME + "Executing insert statement");
						pStmt2.execute();
					}
				}
			}
			pStmt2.close();
		}
		catch (SQLException e)
		{
			throw e;
		}
		finally
		{
			// close statement
			try
			{
				// Both statements are closed again in finally. Closing an already closed JDBC
				// statement has no effect, and any other error while closing is ignored.
				pStmt1.close();
			}
			catch (Exception e)
			{
				// do nothing
			}
			try
			{
				pStmt2.close();
			}
			catch (Exception e)
			{
				// do nothing
			}
		}
	}
	
}

/*
 * Builds, loads and identifies user profiles. New profiles get a 32-character hex ID made from a
 * time-based UUID, and their metrics are preset. Stored profiles are read through JDBC: one joined
 * query fills the base fields, and six follow-up queries on the same connection add job function,
 * buying authority, interests, content preferences, e-mail permission and custom fields. Profile
 * IDs can also be found from a registration user ID or a unique ID; the session is tried first and
 * the database second. Every database method opens its own pooled connection and closes all its
 * resources in finally.
 */
package com.ibm.account.idservices.profile;

import com.ibm.account.idservices.common.profile.Address;
import com.ibm.account.idservices.common.profile.ApplicationGroup;
import com.ibm.account.idservices.common.profile.ContactContentPreferences;
import com.ibm.account.idservices.common.profile.ContactInterestAreas;
import com.ibm.account.idservices.common.profile.CustomFields;
import com.ibm.account.idservices.common.profile.EmailPermission;
import com.ibm.account.idservices.common.profile.Organization;
import com.ibm.account.idservices.common.profile.Principal;
import com.ibm.account.idservices.common.profile.Profile;
import com.ibm.account.idservices.common.profile.ProfileClientFactory;
import com.ibm.account.idservices.common.profile.ProfileMetrics;
import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.idframework.DataSourceManager;
import com.ibm.account.idservices.idframework.SessionFinder;
import com.ibm.account.idservices.validation.WIException;
import com.ibm.account.idservices.validation.WIRuntimeException;
import com.ibm.registration.service.UserDetails;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.doomdark.uuid.UUID;
import org.doomdark.uuid.UUIDGenerator;

/**
 * Singleton factory that extends ProfileClientFactory; callers reach it through getInstance,
 * because the constructor is private.
 */
public class ProfileFactory extends ProfileClientFactory {
	private static final String CLASS_NAME = "ProfileFactory: ";

	/**
	 * Created eagerly when the class initializes, so the logger and UUID generator are fetched
	 * once, at class load time.
	 */
	private static final ProfileFactory instance = new ProfileFactory();

	/**
	 * Shared by every call to generateNewUniqueId; this class adds no locking around it.
	 */
	private UUIDGenerator idGenerator;
	/**
	 * Only the first sixteen characters are ever indexed, because each nibble is 0 to 15, so
	 * generated IDs are always lowercase hex.
	 */
	private static final String K_HEX_CHARS = "0123456789abcdefABCDEF";
	/**
	 * Number of UUID bytes turned into hex; at two characters per byte this gives a 32-character
	 * ID.
	 */
	private static final int UUIDLEN = 16;
	/**
	 * Sentinel profile ID meaning that there is no profile: creation swaps it for a fresh ID, and
	 * lookup returns null without querying.
	 */
	private static final String NULL_PROFILE_ID = "0";
	
	
	/**
	 * Separator between the locale and the code page inside the stored code-set column.
	 */
	private static final String PIPE_SEPARATOR = "|";

	private Logger logger;

	/**
	 * Column order here is the contract with populateBaseProfile, which reads columns 1 to 66
	 * positionally; adding, removing or reordering a column must be mirrored there. The challenge
	 * answer is read through decrypt_char, which is why callers run
	 * DataSourceManager.setupEncryption on the connection before executing this query.
	 */
	private static final String profileSelectSQL =
	"SELECT c.row_id, x_salutation, fst_name,c_alias_id, x_mid_name, last_name, per_title_suffix, " +
	"home_ph_num, work_ph_num, x_work_ph_num_ext, fax_ph_num, cell_ph_num, x_pager_ph_num, x_pager_pin, " +
	"x_country_iso_cd, pref_lang_id, x_pref_curcy_id, c_pref_lang_locale, job_title, " +
	"email_addr, c_web_seg_class, c_audience_type, c_implct_perm_flg, c_usr_persnlz_flg, " +
	" owner_per_id, x_mkt_rep, ou_mail_stop, x_2nd_dept_name, c.created, c_ibm_regn_date, " +
	"c.last_upd, c_last_upd_appl, c_last_explct_upd, c_last_retrval_dt, c_stat_flg, c_visit_count, " +
	" ap.addr, ap.city, ap.state, ap.x_state_desc, ap.zipcode, ap.county, ap.country, " +
	"ao.addr, ao.city, ao.state, ao.x_state_desc, ao.zipcode, ao.county, ao.country, " +
	"o.row_id, o.name, o.x_enterprise_emp, o.pr_indust_id, o.c_pr_indust_sector, " +
	"o.c_pr_indust, o.c_pr_indust_class, c_ibm_regn_id, c_ibm_regn_fmt_type, c_ibm_perm_regn_id, " +
	"c_challenge_ques, decrypt_char(c_challenge_ansr), " +
	" c_prvcy_plcy_ver, c_orig_code_set, c_ibm_user_flg, c_ibm_regn_flg " +
	"FROM s_contact c, s_addr_per ap, s_addr_org ao, s_org_ext o " +
	"WHERE c.row_id = ap.per_id  " +
	"AND c.pr_dept_ou_id = o.row_id  " +
	"AND o.row_id = ao.ou_id " +
	"AND c_profile_id = ? " +
	"AND c_profile_type = ?"; // M or U
	// use ? for binding parameter values
	private static final String jobFunctionSelectSQL =
	"SELECT x_job_function FROM s_contact_xm WHERE par_row_id = ? " + // 1
	" AND type = 'IBM_JOB_FUNCTION'" ;

	/**
	 * Keyed by the contact row ID; populateBuyingAuthority reads only the first row returned.
	 */
	private static final String buyingAuthoritySelectSQL =
	"SELECT x_interest_auth FROM s_contact_xm WHERE par_row_id = ? " + // 1
	"AND type = 'IBM_CONTACT_INTEREST_AUTH'";

	/**
	 * Ordered by application group and then interest area, so interests reach addInterest grouped
	 * by application group.
	 */
	private static final String interestAreasSelectSQL =
	"SELECT c_wst_intrst_area, c_appl_group " +
	" FROM s_contact c, s_contact_xm xm " +
	"WHERE c.c_profile_id = ? AND c.c_profile_type = ? " + // M or U
	"AND c.row_id = xm.par_row_id AND xm.type = 'CCP_CONTACT_INTEREST_AREA' " +
	"ORDER BY c_appl_group, c_wst_intrst_area";

	/**
	 * Ordered by application group and then message type, so preferences are added grouped by
	 * application group.
	 */
	private static final String contentPreferencesSelectSQL =
	"SELECT x_message_type, c_appl_group FROM s_contact c, s_contact_xm xm " +
	"WHERE c.c_profile_id = ? AND c.c_profile_type = ? " + // M or U
	"AND c.row_id = xm.par_row_id AND xm.type = 'IBM_MESSAGE_TYPE' ORDER BY c_appl_group, x_message_type";

	/**
	 * The profile type is fixed to 'U' here, so the permission read for a profile of either type
	 * comes from the 'U' contact that has the same profile ID.
	 */
	private static final String permissionFromEmailSQL =
	"SELECT cx.x_suppress_type, cx.x_suppress_reason, cx.c_last_upd_appl, cx.last_upd FROM s_contact c, s_contact_xm cx " +
	"WHERE c.c_profile_id = ? " +
	"AND c.c_profile_type = 'U' " +
	"AND c.row_id = cx.par_row_id AND cx.type = 'SUPPRESSION_PERMISSION'";

	/**
	 * Chosen by lookupProfilesFromEmail when the permission type is "P"; it matches permission
	 * records whose suppress type is 'S' or 'U'. Within one profile ID the DESC order puts 'U'
	 * rows before 'M' rows.
	 */
	private static final String lookupSuppressedProfilesFromEmail =
	"SELECT c.c_profile_id, c.c_profile_type, c.created, c.c_ibm_regn_date, c.last_upd, " +
	" c.c_last_upd_appl, c.c_last_explct_upd, c.c_last_retrval_dt, c.c_stat_flg, c.c_visit_count " +
	" FROM s_contact c, s_contact_xm cx " +
	"WHERE c.row_id = cx.par_row_id AND cx.type = 'SUPPRESSION_PERMISSION' AND c.email_addr = ? " + // 1
	"AND ( cx.x_suppress_type = 'S' OR cx.x_suppress_type = 'U' ) " +
	"AND cx.last_upd < ? " + // 2
	"ORDER BY c.c_profile_id, c.c_profile_type DESC";

	/**
	 * Chosen for any permission type other than "P"; it matches only records whose suppress type
	 * is 'P'. Its columns are in the same order as the other e-mail query, so one row reader
	 * serves both.
	 */
	private static final String lookupUnSuppressedProfilesFromEmail =
	"SELECT c.c_profile_id, c.c_profile_type, c.created, c.c_ibm_regn_date, c.last_upd, c.c_last_upd_appl, c.c_last_explct_upd, c.c_last_retrval_dt, c.c_stat_flg, c.c_visit_count " +
	"FROM s_contact c, s_contact_xm cx WHERE c.row_id = cx.par_row_id AND cx.type = 'SUPPRESSION_PERMISSION' " +
	" AND c.email_addr = ? " + // 1
	"AND (cx.x_suppress_type = 'P') " +
	"AND cx.last_upd < ? " + // 2
	"ORDER BY c.c_profile_id, c.c_profile_type DESC";
	// the date limits the result to permission records last updated before it

	private static final String applicationAttributeSelect =
	"SELECT appl_name, appl_attr_name, appl_attr_val FROM ccp_con_appl_attr WHERE contact_id = ?";

	/**
	 * Callers bind an uppercased user ID, so matching depends on the search column being stored in
	 * uppercase.
	 */
	private final static String profileIdFromIrIdSelect =
	"SELECT c_profile_id FROM s_contact WHERE  c_ibm_regn_srch_id = ?";

	/**
	 * Bound with the decrypted unique ID, which may be null when decryption failed.
	 */
	private final static String profileIdFromIrUniqueIdSelect =
	"SELECT c_profile_id FROM s_contact WHERE  c_ibm_perm_regn_id = ?";


	/**
	 * Needs IDSEnvironment to be ready when this class first loads, because the static instance
	 * runs this constructor at that time.
	 */
	private ProfileFactory() {
		super();
		logger = IDSEnvironment.getInstance().getLogger();
		idGenerator = UUIDGenerator.getInstance();
	}

	/**
	 * Returns null for any type other than "U" or "M" before an ID is generated, so invalid input
	 * costs no UUID.
	 */
	public Profile createNewProfile(String type) {
		if (( type == null) || !(type.equals("U") || type.equals("M"))) {
			return null;
		}
		return createNewProfile(generateNewUniqueId(), type);
	}

	/**
	 * The caller's ID is kept unless it is the "0" sentinel. The result is marked new, has status
	 * "U" and a visit count of 0, and its last-update date equals its create date.
	 */
	public Profile createNewProfile(String profileId, String type) {
		
		if ((profileId == null ) ||
		    (type  == null) ||
		    !(type.equals("U") || type.equals("M"))) {
			return null;
		}
		if (profileId.equals(NULL_PROFILE_ID)) {
			logger.info(CLASS_NAME + "Null profile ID passed, generating a new ID");
			profileId = generateNewUniqueId();
		}
		Profile result = new Profile();
		Principal principal = new Principal();
		principal.setProfileID(profileId);
		result.setPrincipal(principal);
		result.setProfileIdentifier(profileId);
		result.setProfileType(type);
		result.setNewProfile(true);	
		ProfileMetrics profileMetrics = result.getProfileMetrics();
		profileMetrics.setProfileCreateDate(new Date());
		profileMetrics.setLastProfileUpdateDate(profileMetrics.getProfileCreateDate());
		profileMetrics.setStatus("U");
		profileMetrics.setVisitCount(0);
		return result; 
	}

	/**
	 * Never returns null for a valid type: the "0" sentinel gives a profile with a fresh ID, and a
	 * profile ID not found in the database gives a new profile that keeps that ID. Database
	 * failures in the lookup propagate as WIException instead of falling back to a new profile.
	 */
	public Profile createProfileFromProfileId(String profileId, String type) throws WIException {
		if ((profileId == null ) ||
		    (type  == null) ||
		    !(type.equals("U") || type.equals("M"))) {
			return null;
		}
		if (profileId.equals(NULL_PROFILE_ID)) {
			logger.info(CLASS_NAME + "Null profile ID passed, creating a new Profile");
			return createNewProfile(type);
		}
		// lookup profile based on ID; if it doesn't exist, a new profile will be returned.
		Profile result =  lookupProfileFromProfileId(profileId, type);
		if (result == null) {
			result = createNewProfile(profileId, type);
		}		
		return result;
	}

	/**
	 * The match is exact and case-sensitive: only "MQ" selects the MQ persister, while null, "mq"
	 * or any other value gets the database persister.
	 */
	public ProfilePersister createProfilePersister(String storageType) throws WIException {
		if ((storageType != null) && storageType.equals("MQ"))	{
			return new MQProfilePersister();
		}	
		else {
			return new DatabaseProfilePersister();
		}
	}

	/**
	 * Masking with 0xff turns a signed byte into 0 to 255 before it is split into two nibbles. For
	 * example, byte -89 becomes 167, so 167 >> 4 = 10 gives 'a' and 167 & 0xF = 7 gives '7', which
	 * appends "a7".
	 */
	public String generateNewUniqueId() {
		UUID u = idGenerator.generateTimeBasedUUID();
		byte[] data = u.toByteArray();            
		StringBuffer b = new StringBuffer(2*UUIDLEN);
		for (int i = 0; i < UUIDLEN; i++) {
			int value = data[i] & 0xff;
			b.append(K_HEX_CHARS.charAt(value >> 4));
			b.append(K_HEX_CHARS.charAt(value & 0xF));
		}
		return b.toString();
	}

	/**
	 * Returns the same eagerly created instance on every call.
	 */
	public static ProfileFactory getInstance() {
		return instance;
	}

	/**
	 * Tries the session first through SessionFinder; only when that leaves the principal without a
	 * profile ID does it query the database. Any failure, including one in the session lookup, is
	 * wrapped in the unchecked WIRuntimeException with code WIDB12007, unlike the checked
	 * exception of the unique-ID variant. Returns null for a null input or when no row matches.
	 */
	public String getProfileIdFromIrUserId(String userId) throws WIRuntimeException {
		Connection c = null;
		PreparedStatement s = null;
		ResultSet rs = null;
		String result = null;
		if (userId == null ) {
			return null;
		}
		try {
			Principal p = new Principal();
			p.setIRUserID(userId);
			SessionFinder.getInstance().populatePrincipal(p);
			String profileID = p.getProfileID();
			if (profileID != null) {
				result  = profileID;
			}
			else {		
				c = DataSourceManager.getInstance().getConnection();
				s = c.prepareStatement(profileIdFromIrIdSelect);
				// Uppercased to match how the search column is compared in
				// profileIdFromIrIdSelect.
				s.setString(1, userId.toUpperCase());
				rs = s.executeQuery();
				if (rs.next()) {
					result = rs.getString(1);
				}
			}
		}
		catch (Throwable t) {
			throw new WIRuntimeException(CLASS_NAME + "getProfileIdFromIrUserId", "WIDB12007",
			new Object[]{userId},t);
		}
		finally {
			// When the session answered, the statement, result set and connection are still null;
			// the NullPointerException from closing them is swallowed by these empty catches.
			try {
				s.close();
			}
			catch (Exception e) {
			}

			try {
				rs.close();
			}
			catch (Exception e) {
			}

			try {
				c.close();
			}
			catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Same session-then-database order as getProfileIdFromIrUserId, but keyed on the decrypted
	 * unique ID and wrapping failures in the checked WIException with code WIDB12008. The error
	 * parameters carry the encrypted input, not the decrypted value.
	 */
	public String getProfileIdFromIrUniqueId(String psUniqueId) throws WIException {
		Connection c = null;
		PreparedStatement s = null;
		ResultSet rs = null;
		String result = null;
		String lsUID = null;
		if (psUniqueId == null ) {
			return null;
		}

		// decrypt the unique ID; a failure is logged and the lookup goes on with a null ID
		try {
			lsUID = UserDetails.decryptUniqueId(psUniqueId);
		} catch (Throwable t) {
			logger.warn(CLASS_NAME + "getProfileIdFromIrUniqueId - UserDetails.decryptUniqueId(psUniqueId) threw the following error: " + t);
			// A ServiceException is an expected decryption failure; any other Throwable gets an
			// extra warning pointing at the decryption configuration.
			if (!(t instanceof com.ibm.registration.service.ServiceException)) {
				logger.warn(CLASS_NAME + "getProfileIdFromIrUniqueId - This is a RunTimeException.  Check configuration for UserDetails.decryptUniqueId()");
			}
		}

		try {

			// try the session first
			Principal p = new Principal();
			p.setIBMUniqueID(lsUID);
			SessionFinder.getInstance().populatePrincipal(p);
			String profileID = p.getProfileID();
			if (profileID != null) {
					result  = profileID;

			}

			else {		
				c = DataSourceManager.getInstance().getConnection();
				s = c.prepareStatement(profileIdFromIrUniqueIdSelect);
				s.setString(1, lsUID);
				rs = s.executeQuery();
				if (rs.next()) {
					result = rs.getString(1);
				}
			}
		}
		catch (Throwable t) {
			throw new WIException(CLASS_NAME + "getProfileIdFromIrUniqueId", "WIDB12008",
			new Object[]{psUniqueId},t);
		}
		finally {
			// Closing a resource that was never opened throws NullPointerException, which each
			// empty catch absorbs so that the remaining closes still run.
			try {
				s.close();
			}
			catch (Exception e) {
			}
			try {
				rs.close();
			}
			catch (Exception e) {
			}
			try {
				c.close();
			}
			catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Returns null for an invalid type, for the "0" sentinel, or when no contact row matches; it
	 * never creates a profile. Any failure, including a WIException from a populate helper, is
	 * caught by the Throwable handler and rewrapped with code WIDB12024.
	 */
	public Profile lookupProfileFromProfileId(String profileId, String profileType) throws WIException {
		Profile result = null;
		Connection c = null;
		PreparedStatement profileS = null;
		PreparedStatement jobFunctionS = null;
		PreparedStatement buyingAuthorityS = null;
		PreparedStatement interestsS = null;
		PreparedStatement contentPreferencesS = null;
		PreparedStatement permissionS = null;
		PreparedStatement customFieldsS = null;
		ResultSet rs = null;
		if (( profileId == null ) ||
		    ( profileType == null ) ||
		    !(profileType.equals("U") || profileType.equals("M"))) {
			return null;
		}
		if (profileId.equals(NULL_PROFILE_ID)) {
			logger.info(CLASS_NAME + "Null profile ID passed, no need to do the lookup");
			return null;
		}
		try {
			logger.info(CLASS_NAME + "Looking up profile " + profileId);
			c = DataSourceManager.getInstance().getConnection(); 

			// setup encryption mechanism:
			DataSourceManager.setupEncryption(c);

			profileS = c.prepareStatement(profileSelectSQL);
			profileS.setString(1, profileId);
			profileS.setString(2, profileType);
			rs = profileS.executeQuery();
			// Only the first matching row is used; a second contact with the same ID and type
			// would be ignored.
			if (rs.next()) {
				logger.info(CLASS_NAME + "Profile found");
				result = new Profile();
				result.setProfileIdentifier(profileId);
				result.setProfileType(profileType);

				logger.info(CLASS_NAME + "Populating principal");
				// set the principal -- currently we're just seting the profileId
				Principal p = new Principal();
				p.setProfileID(profileId);
				result.setPrincipal(p);

				logger.info(CLASS_NAME + "Populating base profile");
				// Must run before the sub-queries, because it sets the row ID that three of them
				// bind.
				populateBaseProfile(result, rs);
				
				
				logger.info(CLASS_NAME + "Populating job function");
				jobFunctionS = c.prepareStatement(jobFunctionSelectSQL);
				jobFunctionS.setInt(1, result.getRowId());
				rs = jobFunctionS.executeQuery();
				populateJobFunction(result, rs);
				// Each sub-query result set is closed before rs is reassigned, so that only the
				// last one is left for the finally block.
				rs.close();

				logger.info(CLASS_NAME + "Populating buying authority");
				buyingAuthorityS = c.prepareStatement(buyingAuthoritySelectSQL);
				buyingAuthorityS.setInt(1, result.getRowId());
				rs = buyingAuthorityS.executeQuery();
				populateBuyingAuthority(result,rs);
				rs.close();

				logger.info(CLASS_NAME + "Populating interest areas");
				interestsS = c.prepareStatement(interestAreasSelectSQL);
				interestsS.setString(1, profileId);
				interestsS.setString(2, profileType);
				rs = interestsS.executeQuery();
				populateInterestAreaProfile(result, rs);
				rs.close();

				logger.info(CLASS_NAME + "Populating content preferences");
				contentPreferencesS = c.prepareStatement(contentPreferencesSelectSQL);
				contentPreferencesS.setString(1, profileId);
				contentPreferencesS.setString(2, profileType);
				rs = contentPreferencesS.executeQuery();
				populateContentPreferencesProfile(result, rs);
				rs.close();

				logger.info(CLASS_NAME + "Populating e-mail permissions");
				permissionS = c.prepareStatement(permissionFromEmailSQL);
				permissionS.setString(1, profileId);
				// Only the profile ID is bound, because the permission query fixes the type to 'U'
				// itself.
				rs = permissionS.executeQuery();
				populatePermissions(result, rs);
				rs.close();

				logger.info(CLASS_NAME + "Populating custom fields");
				customFieldsS = c.prepareStatement(applicationAttributeSelect);
				customFieldsS.setInt(1, result.getRowId());
				rs = customFieldsS.executeQuery();
				populateCustomFields(result, rs);
				rs.close();

				// Cleared because the populated profile already exists in storage.
				result.setNewProfile(false);
			}
			else {
				result = null;
			}
		}
		catch (Throwable t) {
			throw new WIException(CLASS_NAME + "lookupProfileFromProfileId", "WIDB12024",
			null, t);
		}
		finally {
			// The statements are closed separately because a failure part-way leaves the later
			// ones null; each close is guarded on its own so that one failure does not skip the
			// rest.
			try {
				profileS.close();
			}
			catch (Exception e) {
			}

			try {
				jobFunctionS.close();
			}
			catch (Exception e) {
			}

			try {
				buyingAuthorityS.close();
			}
			catch (Exception e) {
			}

			try {
				interestsS.close();
			}
			catch (Exception e) {
			}

			try{
				contentPreferencesS.close();
			}
			catch (Exception e) {
			}

			try {
				permissionS.close();
			}
			catch (Exception e) {
			}

			try {
				customFieldsS.close();
			}
			catch (Exception e) {
			}

			try {
				rs.close();
			}
			catch (Exception e) {
			}

			try {
				c.close();
			}
			catch (Exception e) {
			}
		}
		if (result == null) {
			return null;
		}
		// profile has just been looked up and populated; no changes have been made
		result.resetChangedFlags();
		// A profile whose registration flag column was not 'Y' is marked as needing a new
		// registration.
		result.setNewRegistrationRequired(!result.isRegistered());
		return result;
	}

	/**
	 * Builds lightweight profiles that carry only the ID, type, e-mail and metrics for each
	 * contact whose permission record matches and was last updated before lastUpdate. Returns
	 * null, not an empty Vector, both for null arguments and when no rows match.
	 */
	public Vector lookupProfilesFromEmail(String emailAddress, String permissionType, Date lastUpdate)
		throws WIException {

		Vector result = new Vector();
		Connection c = null;
		PreparedStatement s = null;
		ResultSet rs = null;
		Profile user = null;
		Principal principal = null;
		ProfileMetrics profileMetrics = null;

		if ((emailAddress == null) ||
		    (permissionType == null) ||
		    (lastUpdate == null)) {
			return null;
		}
		String sql;
		int j;

		if (permissionType.equals("P")) {
			sql = lookupSuppressedProfilesFromEmail;
		}
		else {
			sql = lookupUnSuppressedProfilesFromEmail;
		}

		try {
			c = DataSourceManager.getInstance().getConnection();
			s = c.prepareStatement(sql);
			s.setString(1, emailAddress);
			// Converted to a Timestamp so the comparison keeps the time of day and not just the
			// date.
			s.setTimestamp(2, new Timestamp(lastUpdate.getTime()));
			rs = s.executeQuery();
			while (rs.next()) {
				// Reset for each row, because the column index walks across the row positionally.
				j = 1;
				user = new Profile();
				user.setProfileIdentifier(rs.getString(j++));
				principal = new Principal();
				principal.setProfileID(user.getProfileIdentifier());
				user.setPrincipal(principal);
				user.setProfileType(rs.getString(j++));
				// Set from the argument, not from a column, since the query already filtered on
				// this exact address.
				user.setEmailAddress(emailAddress);
				profileMetrics =  user.getProfileMetrics();
				profileMetrics.setProfileCreateDate(rs.getTimestamp(j++));
				profileMetrics.setRegistrationDate(rs.getTimestamp(j++));
				profileMetrics.setLastProfileUpdateDate(rs.getTimestamp(j++));
				profileMetrics.setLastUpdateApplication(rs.getString(j++));
				profileMetrics.setLastExplicitProfileUpdateDate(rs.getTimestamp(j++));
				profileMetrics.setLastProfileRetrievalDate(rs.getTimestamp(j++));
				profileMetrics.setStatus(rs.getString(j++));
				profileMetrics.setVisitCount(rs.getInt(j++));
				// Same post-load step as lookupProfileFromProfileId: clear change tracking, then
				// derive whether a new registration is needed.
				user.resetChangedFlags();
				user.setNewRegistrationRequired(!user.isRegistered());
				result.addElement(user);
			}
		}
		catch (Throwable t) {
			throw new WIException(CLASS_NAME + "lookupProfilesFromEmail", "WIDB12023",
			null, t);
		}
		finally {
			try {
				s.close();
			}
			catch (Exception e) {
			}
			try {
				rs.close();
			}
			catch (Exception e) {
			}
			try {
				c.close();
			}
			catch (Exception e) {
			}
		}
		// Empty results are turned into null, so callers must check for null rather than for size.
		if (result.size() == 0) {
			result = null;
		}
		return result;
	}
	/**
	 * Reads the profileSelectSQL row in strict column order through the running index j, so every
	 * statement here depends on that query's select list. The final column, number 66, is read
	 * with j not incremented.
	 */
	private void populateBaseProfile(Profile p, ResultSet rs) throws SQLException {
		int j = 1;
		p.setRowId(rs.getInt(j++));
		p.setSalutation(rs.getString(j++));
		p.setFirstName(rs.getString(j++));

		p.setAliasId(rs.getString(j++));
		p.setMiddleName(rs.getString(j++));

		p.setLastName(rs.getString(j++));

		p.setSuffix(rs.getString(j++));
		p.setEveningPhoneNumber(rs.getString(j++));
		p.setDaytimePhoneNumber(rs.getString(j++));
		p.setDaytimePhoneExtensionNumber(rs.getString(j++));
		p.setDaytimeFaxPhoneNumber(rs.getString(j++));
		p.setCellularPhoneNumber(rs.getString(j++));
		p.setPagerPhoneNumber(rs.getString(j++));
		p.setPagerPINCode(rs.getString(j++));
		p.setContactCountryCode(rs.getString(j++));
		p.setPreferredLanguage(rs.getString(j++));
		p.setPreferredCurrencyCode(rs.getString(j++));
		p.setPreferredLanguageLocale(rs.getString(j++));
		p.setJobTitle(rs.getString(j++));
		p.setEmailAddress(rs.getString(j++));
		p.setWebSegmentClassification(rs.getString(j++));

		p.setAudienceType(rs.getString(j++));
		p.setImplicitPermission(rs.getString(j++));
		p.setUserPersonalizationFlag(rs.getString(j++));
		p.setMarketingRepresentativeSerialNumber(rs.getString(j++));
		p.setMarketingRepresentativeName(rs.getString(j++));
		p.setMailStop(rs.getString(j++));
		p.setDepartmentName(rs.getString(j++));
		
		// Columns 29 to 36 map to the metrics in the same order as the metrics columns of the
		// e-mail lookups.
		ProfileMetrics profileMetrics = p.getProfileMetrics();
		profileMetrics.setProfileCreateDate(rs.getTimestamp(j++));
		profileMetrics.setRegistrationDate(rs.getTimestamp(j++));
		profileMetrics.setLastProfileUpdateDate(rs.getTimestamp(j++));
		profileMetrics.setLastUpdateApplication(rs.getString(j++));
		profileMetrics.setLastExplicitProfileUpdateDate(rs.getTimestamp(j++));
		profileMetrics.setLastProfileRetrievalDate(rs.getTimestamp(j++));
		profileMetrics.setStatus(rs.getString(j++));
		profileMetrics.setVisitCount(rs.getInt(j++));

		Address a = p.getHomeAddress();
		a.setAddressLines(rs.getString(j++));
		a.setCity(rs.getString(j++));
		a.setStateCode(rs.getString(j++));
		a.setState(rs.getString(j++));
		a.setPostalCode(rs.getString(j++));
		a.setCounty(rs.getString(j++));
		a.setCountry(rs.getString(j++));

		// The organization address takes the second address block, columns 44 to 50, which come
		// from the s_addr_org join.
		a = p.getOrganization().getAddress();
		a.setAddressLines(rs.getString(j++));
		a.setCity(rs.getString(j++));
		a.setStateCode(rs.getString(j++));
		a.setState(rs.getString(j++));
		a.setPostalCode(rs.getString(j++));
		a.setCounty(rs.getString(j++));
		a.setCountry(rs.getString(j++));

		Organization o = p.getOrganization();
		o.setRowId(rs.getInt(j++));
		o.setOrganizationName(rs.getString(j++));
		o.setCompanySize(rs.getString(j++));
		o.setPrimaryIndustryIdentifier(rs.getInt(j++));
		o.setPrimaryIndustrySector(rs.getString(j++));
		o.setPrimaryIndustry(rs.getString(j++));
		o.setPrimaryIndustryClass(rs.getString(j++));
		p.setIrUserId(rs.getString(j++));
		// A null format column becomes "abstract", so the profile never holds a null user ID
		// format.
		String f = rs.getString(j++);
		if (f == null) f = "abstract";
		p.setUseridFormat(f);
		p.setIbmPermRegistrationId(rs.getString(j++));
		p.setChallengeQuestion(rs.getString(j++));
		p.setChallengeAnswer(rs.getString(j++));
		p.setPrivacyPolicyVersion(rs.getString(j++));
		String codeSet = rs.getString(j++);
		// The code set is split only when it contains a pipe. For example, "en_US|UTF-8" sets the
		// locale to "en_US" and the encoding to "UTF-8", while a value with no pipe, or a null,
		// leaves both unset.
		if (codeSet != null) {
    			int pipePos = codeSet.indexOf(PIPE_SEPARATOR);
    			if (pipePos > -1) {
    				String lastProfileLocale = codeSet.substring(0, pipePos);
    				String lastProfileCodePage = codeSet.substring(pipePos+1);
    				p.setRegistrationLocale(lastProfileLocale);
    				p.setCharacterEncoding(lastProfileCodePage);
    			}
		}
		String ibmUser = rs.getString(j++);
		// Only an exact "Y" counts as true; null, "N" or any other value sets false.
		if (ibmUser != null && ibmUser.equals("Y"))
			p.setIbmUser(true);
		else
			p.setIbmUser(false);
			
		String isRegistered = rs.getString(j);
		if (isRegistered != null && isRegistered.equals("Y"))
			p.setRegistered(true);
		else
			p.setRegistered(false);
		
		
	}

	/**
	 * Reads at most one row; with no row, the buying authority is left unchanged.
	 */
	private void populateBuyingAuthority(Profile profile, ResultSet rs) throws WIException {
		try {
			if (rs.next()) {
				profile.setBuyingAuthority(rs.getString(1));
			}
		}
		catch (Throwable t) {
			throw new WIException(CLASS_NAME + "populateBuyingAuthority", "WIDB12025",
			new Object[]{"BuyingAuthority"}, t);
		}
	}

	/**
	 * Adds every row, and each message type is filed under the application group converted from
	 * the second column.
	 */
	private void populateContentPreferencesProfile(Profile profile, ResultSet rs) throws WIException {
		ContactContentPreferences pref = profile.getContentPreferences();
		String contentPref;
		ApplicationGroup applicationGroup;
		try {
			while (rs.next()) {
				contentPref = rs.getString(1);
				applicationGroup = ApplicationGroup.toApplicationGroup(rs.getString(2));
				pref.addContentPreference(applicationGroup,contentPref);
			}
		}
		catch (Throwable t) {
			throw new WIException(CLASS_NAME + "populateContentPreferencesProfile", "WIDB12025",
			new Object[]{"ContentPreferences"}, t);
		}
	}

	/**
	 * Public, unlike the other populate helpers. Each row adds one triple of application name,
	 * attribute name and attribute value; no rows leaves the custom fields unchanged.
	 */
	public void populateCustomFields(Profile profile, ResultSet rs) throws WIException {
		CustomFields fields = profile.getCustomFields();
		try {
			while (rs.next()) {
				fields.addField(rs.getString(1),rs.getString(2),rs.getString(3));
			}
		}
		catch (Throwable t) {
			throw new WIException(CLASS_NAME + "populateCustomFields", "WIDB12025",
			new Object[]{"CustomFields"}, t);
		}
	}

	/**
	 * Adds each interest row under its converted application group; the query's ordering keeps
	 * groups contiguous.
	 */
	private void populateInterestAreaProfile(Profile profile, ResultSet rs) throws WIException {
		ContactInterestAreas interests = profile.getContactInterests();
		String interest;
		ApplicationGroup applicationGroup;
		try {
			while (rs.next()) {
				interest = rs.getString(1);
				applicationGroup = ApplicationGroup.toApplicationGroup(rs.getString(2));
				interests.addInterest(applicationGroup, interest);
			}
		}
		catch (Throwable t) {
			throw new WIException(CLASS_NAME + "populateInterestAreaProfile", "WIDB12025",
			new Object[]{"InterestAreaProfile"}, t);
		}
	}

	/**
	 * Only the first job-function row is used; any further rows are ignored.
	 */
	private void populateJobFunction(Profile profile, ResultSet rs) throws WIException {
		try {
			if (rs.next()){
				profile.setJobFunction(rs.getString(1));
			}
		}
		catch (Throwable t) {
			throw new WIException(CLASS_NAME + "populateJobFunction", "WIDB12025",
			new Object[]{"JobFunction"}, t);
		}
	}

	/**
	 * Copies the first permission row: suppress type, reason, last updating application and change
	 * timestamp. With no row, the EmailPermission object is left as the profile created it.
	 */
	private void populatePermissions(Profile profile, ResultSet rs) throws WIException {
		EmailPermission permission = profile.getEmailPermission();
		try {
			if (rs.next()) {
				permission.setEmailPermission(rs.getString(1));
				permission.setSuppressionReason(rs.getString(2));
				permission.setLastPermissionUpdateApplication(rs.getString(3));
				permission.setPermissionChangeDate(rs.getTimestamp(4));
			}
		}
		catch (Throwable t) {
			throw new WIException(CLASS_NAME + "populatePermissions", "WIDB12025",
			new Object[]{"Permissions"}, t);
		}
	}

	/**
	 * Checks existence by running the full profile query with the type fixed to "U", so a profile
	 * that exists only as type "M" reports false. A null ID returns false without touching the
	 * database.
	 */
	public boolean profileExists(String profileID) throws WIException {
		boolean result = false;
		Connection c = null;
		PreparedStatement s = null;
		ResultSet rs = null;
		if (profileID == null) {
			return false;
		}
		try {
			c = DataSourceManager.getInstance().getConnection();

			// setup encryption mechanism:
			DataSourceManager.setupEncryption(c);

			s = c.prepareStatement(profileSelectSQL);
			s.setString(1, profileID);
			s.setString(2, "U");
			rs = s.executeQuery();
			if (rs.next()) {
				result = true;
			}
		}
		catch (Throwable t) {
			throw new WIException(CLASS_NAME + "profileExists", "WIDB12026",
			null, t);
		}
		finally {
			// Same guarded close sequence as the other lookups, so a failure while connecting
			// still reaches the connection close.
			try {
				s.close();
			}
			catch (Exception e) {
			}
			try {
				rs.close();
			}
			catch (Exception e) {
			}
			try {
				c.close();
			}
			catch (Exception e) {
			}
		}
		return result;
	}
}

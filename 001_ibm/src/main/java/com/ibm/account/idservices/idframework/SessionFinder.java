package com.ibm.account.idservices.idframework;

import com.ibm.account.idservices.common.profile.Principal;
import com.ibm.account.idservices.common.util.IDSEnvironment;

import org.apache.log4j.Logger;

/**
 * SessionFinder looks for a live session of a principal before the profile
 * store is asked. The profile server keeps no session store of its own, so no
 * session is found here: the principal's profile id is left as it is (null),
 * which makes the caller read the profile id from the database.
 */
public class SessionFinder {

	private static final String CLASS_NAME = "SessionFinder: ";

	private static final SessionFinder INSTANCE = new SessionFinder();

	private Logger logger;

	private SessionFinder()
	{
		this.logger = IDSEnvironment.getInstance().getLogger();
	}

	/**
	 * Returns the singleton instance of the SessionFinder.
	 * @return the SessionFinder
	 */
	public static SessionFinder getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Fills the profile id of the principal from a live session for its IR user id
	 * or IBM unique id. When no session is found the principal is not changed.
	 * Never throws.
	 * @param principal the principal carrying the IR user id or IBM unique id
	 */
	public void populatePrincipal(Principal principal)
	{
		if (principal == null) {
			return;
		}
		logger.debug(CLASS_NAME + "populatePrincipal - no session for IR user id "
				+ principal.getIRUserID() + " / unique id " + principal.getIBMUniqueID());
	}
}

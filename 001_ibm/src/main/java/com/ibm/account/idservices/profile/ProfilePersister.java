package com.ibm.account.idservices.profile;

import com.ibm.account.idservices.common.profile.Profile;
import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.validation.WIException;

import org.apache.log4j.Logger;

/**
 * The class representing the mechanism for persisting 
 * profiles to a destination.
 * Supports immediate and two-phase (commit/rollback) commits.
 */

public abstract class ProfilePersister {
	/**
	 * Log4J logger 
	 */
	protected Logger logger = null;
	
	/**
	 * Flag dictating if a commit is required for the persister.
	 * Will start out as false and only be set to true if the invoking
	 * object specifies that a two-phase commit is required.
	 */
	protected boolean pendingCommit = false;
	
	/**
	 * Commit immediate after
	 */
	public final static String COMMIT_IMMEDIATE = "immediate";
	
	/**
	 * Delay commit until commit is called
	 */
	public final static String COMMIT_DELAY = "twophase";
		
	/**
	 * The marketing scope flag indicates whether the profile
	 * that is being persisted will be checked against marketing
	 * scopes.  By default, the flag is set to false.  It only
	 * needs to set explicitly for marketing horizontal page
	 * update.
	 */
	private boolean marketingScope = false;
	
	private static
	String CLASS_NAME = "ProfilePersister: ";
	
	/**
	 * Constructor.  Obtains the logger.
	 */
	public ProfilePersister() {
		// Every subclass constructor runs this first, so logger is set before any subclass code
		// uses it.
		logger = IDSEnvironment.getInstance().getLogger();
	}
	
	
	/**
	 * Returns whether the marketing scope will be applied to the
	 * profile being persisted or not.
	 * 
	 * @return boolean true if apply scope, false otherwise
	 */
	public boolean applyToMarketingProfile() {
		// This stays false unless setMarketingScope(true) is called. MQProfilePersister sends it
		// as the is:marketing_scope header.
		return marketingScope;
	}
	
	
	/**
	 * Closes any open connections
	 */
	public void close() {
		// The base versions of close, commit, persist with a commit type, and rollback only log or
		// return. Subclasses supply the real behaviour.
		return;
	}
	
	
	/**
	 * Commits the profile to the destination
	 * @throws WIException
	 */
	public void commit() throws WIException
	{
		logger.info(CLASS_NAME + "Committing changes...");
		return;
	}

	
/**
 * Method to indicate whether this persister has a pending commit request
 * that has not yet been committed.
 * 
 * @return boolean
 */
public boolean hasPendingCommit() {
	// The base class never sets pendingCommit. Only subclasses change it.
	return pendingCommit;
}
	
	
	/**
	 * Persist the profile to the destination
	 * @throws WIException
	 */
	public void persist(Profile profile) throws WIException {
		logger.info("Persisting profile");
		// The one-argument form always passes COMMIT_IMMEDIATE. A subclass that overrides only the
		// two-argument form therefore commits immediately through this path.
		persist(profile, ProfilePersister.COMMIT_IMMEDIATE);
		return;			
	}	
	
	
	/**
	 * Method that allows the invoking program to set the flag
	 * indicating if and how the persister will commit any changes made.
	 * 
	 * @param commitType The flag defining the type of commit requested
	 * @throws WIException
	 */
	public void persist(Profile profile, String commitType) throws WIException {
		logger.info("Persisting profile using commit method" + commitType);
		return;
	}
	
	
	/**
	 * Rollback any pending changes
	 */
	public void rollback() throws WIException {
		logger.info("Rolling back changes");
		return;
	}
	
	
	/**
	 * Sets the marketing scope application flag.
	 * 
	 * @param marketingScope
	 */
	public void setMarketingScope(boolean marketingScope) {
		this.marketingScope = marketingScope;
	}	
}

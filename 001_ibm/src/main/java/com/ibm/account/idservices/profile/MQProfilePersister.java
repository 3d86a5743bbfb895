package com.ibm.account.idservices.profile;

import com.ibm.account.idservices.common.mq.IDSPubSubFactory;
import com.ibm.account.idservices.common.mq.IDSTopicPublisher;
import com.ibm.account.idservices.common.profile.Profile;
import com.ibm.account.idservices.common.soap.SOAPMessage;
import com.ibm.account.idservices.idframework.Transaction;
import com.ibm.account.idservices.idframework.TransactionStatManager;
import com.ibm.account.idservices.idframework.TransactionType;
import com.ibm.account.idservices.validation.WIException;

import java.util.ResourceBundle;

/**
 * Profile persister that persists profiles over MQ
 *
 */

public class MQProfilePersister extends ProfilePersister {
	
	/**
	 * Class name for tracing purposes 
	 */
	private static final String CLASS_NAME = "MQProfilePersister: ";
	
	/**
	 * Resource bundle to obtain the required MQSeries properties
	 */
	private ResourceBundle properties = null;		
	
	/**
	 * The name of the topic connection factory
	 */
	private static String tcf = null;
	
	/**
	 * The name of the topic
	 */
	private static String profileTopic = null;
	
	/**
	 * Property file
	 */
	private static final String PROPERTY_FILE = "MQSeries";
	
	/**
	 * Name of the property that contains the value of the
	 * topic connection factory
	 */
	private static final String TOPIC_CONNECTION_FACTORY = "topicConnectionFactory";
	
	/**
	 * Name of the property that contains the name of the profile 
	 * topic
	 */
	private static final String PROFILE_TOPIC = "profileTopic";
	
	/**
	 * The message to be published
	 */
	private SOAPMessage message = null;
	
	/**
	 * The MQ message publisher
	 */
	private IDSTopicPublisher msgPublisher = null;
	
	/**
	 * Constructor.  Reads the names of the topic connection factory
	 * and the profile topic
	 * @throws WIException
	 */
	public MQProfilePersister() throws WIException {
		super();
		
		// Obtain the name of the connection factory and profile topic
		// from the property file
		try {
			// tcf and profileTopic are static. Every construction rereads the file and overwrites
			// the values shared by all instances. Any failure, including a missing key, becomes
			// WIMQ13005 naming MQSeries.properties.
			properties = ResourceBundle.getBundle(PROPERTY_FILE);
			tcf = properties.getString(TOPIC_CONNECTION_FACTORY);
			profileTopic = properties.getString(PROFILE_TOPIC);
		} catch (Throwable e) {
			throw new WIException("MQProfilePersister: MQProfilePersister",
				"WIMQ13005", new Object[] { PROPERTY_FILE + ".properties" }, e);
		}
	}
		
	/**
	 * Builds the MQ message that contains the profile data.
	 * 
	 * @param profile
	 * @throws WIException
	 */
	private void buildMessage(Profile profile) throws WIException {
		try {
			logger.debug(CLASS_NAME + "Getting factory instance");
			IDSPubSubFactory factory = IDSPubSubFactory.getInstance();
			logger.debug(CLASS_NAME + "Obtaining topic publisher");
			// A publisher is obtained for each message and stored in the field. Commit and
			// rollback close it later.
			msgPublisher = factory.getTopicPublisher(tcf, profileTopic);
			logger.debug(CLASS_NAME + "Building SOAP message...");
			message = new SOAPMessage();
			message.setType(1);
			// Each header value is the text "true" or "false".
			message.addHeader("is:baseprofile_changed", 
				new Boolean(profile.isBaseProfileModified()).toString());
			message.addHeader("is:permission_changed", 
				new Boolean(profile.getEmailPermission().isPermissionProfileModified()).toString());
			message.addHeader("is:irdata_changed", 
				new Boolean(profile.isIrDataModified()).toString());
			message.addHeader("is:personalization_changed", 
				new Boolean(profile.isPersonalizationProfileModified()).toString());
			message.addHeader("is:custom_changed", 
				new Boolean(profile.getCustomFields().isCustomFieldsModified()).toString());
			
			// Add the header to indicate whether the marketing scope needs to be applied
			// to the profile being persisted
			message.addHeader("is:marketing_scope", 
				new Boolean(applyToMarketingProfile()).toString());

			logger.debug(CLASS_NAME + "Adding profile to SOAP message...");
			message.addParameter(profile);
			
			// Once a message is built, commit will publish it, even when persist was given the
			// delay type.
			pendingCommit = true;
		}
		catch (Throwable t)	{
			throw new WIException(CLASS_NAME + "buildMessage", 
				"WIGN00008", null, t);
		}		
		return;
	}
	
	/**
	 * Commits the message to the MQ topic
	 * @throws WIException
	 */
	public void commit() throws WIException {
		logger.info(CLASS_NAME + "Committing changes...");
		try
		{
			// Without a built message or a publisher, commit only logs a warning and throws
			// nothing.
			if (pendingCommit) {
				if (msgPublisher != null) {
					Transaction transaction = null;
			    	
		      // Start persist to MQ transaction
		      transaction = new Transaction(TransactionType.PERSIST_TO_MQ);
		      transaction.start();
		      
					// pendingCommit is cleared only after publish returns. If publishing fails, it
					// stays true and the error is wrapped as WIMQ13004.
					msgPublisher.publish(message.toXML());
					pendingCommit = false;
					
					// Log MQ transaction
					transaction.finish();
					TransactionStatManager.getInstance().addTransaction(transaction);
					
					msgPublisher.close();
				} else {
					logger.warn(CLASS_NAME + "MessagePublisher is null...unable to commit.");
				}
			} else {
				logger.warn(CLASS_NAME + "pendingCommit flag is false, nothing to commit");
			}
		}
		catch (Throwable e) {
			throw new WIException(CLASS_NAME + "commit", "WIMQ13004", null, e);
		}
		finally
		{
			if (msgPublisher != null) {
				msgPublisher.close();
			}
		}
	}

	/**
	 * Persist the profile to the destination
	 * @throws WIException
	 */
	public void persist(Profile profile, String commitType) throws WIException {
		logger.info(CLASS_NAME + "persist type: " + commitType);
		// A null commit type is only logged. Nothing is built or published, and no exception is
		// thrown.
		if (commitType == null) {
			logger.error(CLASS_NAME + "No commit type specified");
		} else {
			try {
				buildMessage(profile);				
			} catch (Exception e) {
				throw new WIException(CLASS_NAME + "persist", "WIMQ13003", null, e);
			}
			
			pendingCommit = true;
			
			// For an unknown commit type the message stays built and pendingCommit stays true, so
			// a later commit still publishes it.
			if (commitType.equals(ProfilePersister.COMMIT_IMMEDIATE)) {
				commit();
			} else if (commitType.equals(ProfilePersister.COMMIT_DELAY)) {
				// delay the commit until called
			} else {
				logger.error(CLASS_NAME + "Unknown commit type");
			}
		}
	}
	
	/**
	 * Rollback any pending changes
	 */
	public void rollback() {
		// After a rollback, commit finds nothing pending and only logs a warning.
		message = null;
		if (msgPublisher != null) {
			msgPublisher.close();
			msgPublisher = null;
		}
		pendingCommit = false;
	}
}

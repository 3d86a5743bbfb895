package com.ibm.account.idservices.common.mq;

import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.validation.WIException;
import com.ibm.mq.jms.BrokerCommandFailedException;

import javax.jms.JMSException;
import javax.jms.MessageListener;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

import org.apache.log4j.Logger;

/**
 * Generic subscriber for JMS
 * 
 * This subscriber will allow the calling class to pass in the MessageListener
 * that will handle the callback.
 * 
 * Supports both non-durable subscriptions and durable subscriptions
 * identified by a client ID.
 */

public class IDSTopicSubscriber
{
	private static String CLASS_NAME = "IDSTopicSubscriber: ";
	private static String MQ_DUP_SUBSCRIPTION_ERROR = "MQJMS3023";
	private static int MQRCCF_SUBSCRIPTION_LOCKED = 3156;

	// Logger
	private Logger logger;

	// Topic name
	private String topicName = null;

	// Topic Connection Factory name
	private String tcfName = null;
	
	// ClientID used as the name of the durable subscription
	private String clientID = null;
	
	// Topic connection factory
	private TopicConnectionFactory topicConnectionFactory = null;

	// Topic Connection 
	private TopicConnection topicConnection = null;

	// TopicSession
	private TopicSession topicSession = null;

	// Topic Subscriber
	private TopicSubscriber topicSubscriber = null;

	// Topic
	private Topic topic = null;

	// Our callback listener
	private MessageListener messageListener = null;
	
	//Our exception listener
	private ConnectionExceptionListener exceptionListener = null;

	/**
	 * Non-durable subscription
	 * 
	 * @param aFactoryName
	 * @param aTopicName
	 * @param aListener
	 * 
	 */ 
	public IDSTopicSubscriber(String aFactoryName, String aTopicName, MessageListener aListener)
	{
		// Setup logger
		logger = IDSEnvironment.getInstance().getLogger();

		tcfName = aFactoryName;
		topicName = aTopicName;

		// Setup connection
		initialize();

		try
		{
			// Create the subscriber
			logger.debug(CLASS_NAME + "creating topicSubscriber...");
			topicSubscriber = topicSession.createSubscriber(topic);

			// Give the subscriber the listener
			logger.debug(CLASS_NAME + "setting message listener to: " + aListener);
			topicSubscriber.setMessageListener(aListener);

			// Start listening!
			logger.debug(CLASS_NAME + "starting topicConnection..." );
			topicConnection.start();
		}
		catch (JMSException jmse)
		{
			handleJMSException(jmse);
			//We want to make sure the connection is closed
			close();
		}

	}
	
	/**
	 * Durable subscription
	 * 
	 * @param aFactoryName
	 * @param aTopicName
	 * @param aListener
	 * @param aClientID
	 * 
	 */ 
	public IDSTopicSubscriber(String aFactoryName, String aTopicName, MessageListener aListener, String aClientID)
	{
		// Setup logger
		logger = IDSEnvironment.getInstance().getLogger();

		tcfName = aFactoryName;
		topicName = aTopicName;

		clientID = aClientID;
		
		// Setup connection
		initialize();

		try
		{
			// Create the durable subscriber
			logger.debug(CLASS_NAME + "creating durable topicSubscriber using ID: " + clientID);
			topicSubscriber = topicSession.createDurableSubscriber(topic, clientID);

			// Give the subscriber the listener
			logger.debug(CLASS_NAME + "setting message listener to: " + aListener);
			topicSubscriber.setMessageListener(aListener);

			// Start listening!
			logger.debug(CLASS_NAME + "starting topicConnection..." );
			topicConnection.start();
		}
		// Handle specifc error for multi-thread subscription
		catch (BrokerCommandFailedException bcfe)
		{
			if( bcfe.getReason() == MQRCCF_SUBSCRIPTION_LOCKED )
			{
				logger.warn(CLASS_NAME + "System is already subscribed to this topic, no need to subscribe again");
			}
			else
			{
				handleJMSException(bcfe);
			}
			close();
		}
		// This is a general MQ exception
		catch (JMSException jmse)
		{
			logger.error(CLASS_NAME + "JMSException: " + jmse );

			// Only ignore duplicate subscription error
			if (MQ_DUP_SUBSCRIPTION_ERROR.equals(jmse.getErrorCode()))
			{
				logger.warn(CLASS_NAME + "System is already subscribed to this topic, no need to subscribe again");
			} 
			else 
			{
				handleJMSException(jmse);
			}

			//We want to make sure the connection is closed
			close();
		}		
	}
	
	// We want to make sure we close the topicSubscriber and topicConnection
	public void close()
	{
		try {
			if (topicSubscriber != null)
				topicSubscriber.close();
		} catch(Exception e) {}
		
		try {
			if (topicSession != null)
				topicSession.close();
		} catch(Exception e) {}
		
		try {
			if (topicConnection != null)
				topicConnection.close();
		} catch(Exception e) {}
	}
	
	public void initialize()
	{
		// Grab the topic connection factory
		topicConnectionFactory =
			MQConfigurator.getInstance().lookupTopicConnectionFactory(tcfName);

		logger.debug(CLASS_NAME + "found factory: " + tcfName + ": " + topicConnectionFactory);

		// Grab the topic
		topic = MQConfigurator.getInstance().lookupTopic(topicName);
		
		logger.debug(CLASS_NAME + "found topic: " + topicName + ": " + topic);

		try
		{

			// Create a TopicConnection
			logger.debug(CLASS_NAME + "creating topicConnection..." );
			topicConnection = topicConnectionFactory.createTopicConnection();

			// Add the exception listener
			logger.debug(CLASS_NAME + "Connection MetaData: " + topicConnection.getMetaData().toString());
			logger.debug(CLASS_NAME + "adding ConnectionExceptionListener to the topicConnection...");
			exceptionListener = new ConnectionExceptionListener(topicConnection);
			topicConnection.setExceptionListener(exceptionListener);

			// Create an AUTO_ACKNOWLEDGE topicSession
			logger.debug(CLASS_NAME + "creating topicSession..." );
			topicSession =
				topicConnection.createTopicSession(false, TopicSession.AUTO_ACKNOWLEDGE);

		}
		// This is a general MQ exception
		catch (JMSException jmse)
		{
			logger.error(CLASS_NAME + "JMSException: " + jmse );

			// Only ignore duplicate subscription error
			if (MQ_DUP_SUBSCRIPTION_ERROR.equals(jmse.getErrorCode()))
			{
				logger.warn(CLASS_NAME + "System is already subscribed to this topic, no need to subscribe again");
			} 
			else 
			{
				handleJMSException(jmse);
			}
			
			//We want to make sure the connection is closed
			close();
			throw new IllegalStateException("JMS Exception while setting up subscriber -" + jmse);
		}		
		catch (WIException wie)
		{
			logger.error(CLASS_NAME + "WIException: " + wie );
			//We want to make sure the connection is closed
			close();
		}		
		
	}

	
	/**
	 * We want to show the linked exception
	 * @param jmse
	 */
	protected void handleJMSException(JMSException jmse)
	{
		logger.error(CLASS_NAME + "JMSException: " + jmse);
		Exception linkedException = jmse.getLinkedException();
		if (linkedException != null)
		{
			logger.error(CLASS_NAME + "Linked JMSException: " + linkedException);
			if (linkedException instanceof JMSException)
			{
				linkedException = ((JMSException) linkedException).getLinkedException();
				logger.error(CLASS_NAME + "SubLinked JMSException: " + linkedException);
			}
		}
	}


}

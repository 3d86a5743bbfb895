package com.ibm.account.idservices.common.mq;

import com.ibm.account.idservices.common.profile.Principal;
import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.validation.WIException;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;

import org.apache.log4j.Logger;

/**
 * 
 * <p>Title: IDSTopicPublisher</p>
 * <p>Description: This class represents an IDS publisher of a JMS Topic</p>
 *
 */
public class IDSTopicPublisher
{
	// Class name for logging
	private static String CLASSNAME = "IDSTopicPublisher: ";

	// Logger
	private Logger logger;
	
	// Topic name
	private String topicName = null;

	// Topic Connection Factory name
	private String tcfName = null;

	// Topic connection factory
	private TopicConnectionFactory topicConnectionFactory = null;

	// Topic Connection 
	private TopicConnection topicConnection = null;

	// Topic Session
	private TopicSession topicSession = null;

	// Topic Publisher
	private TopicPublisher topicPublisher = null;

	// Topic
	private Topic topic = null;

	// Text Message
	private TextMessage textMessage = null;

	// ConnectionExceptionListener
	private ConnectionExceptionListener exceptionListener = null;



	public IDSTopicPublisher(String aFactoryName, String aTopicName)
	{
		// Setup logger
		logger = IDSEnvironment.getInstance().getLogger();

		tcfName = aFactoryName;
		topicName = aTopicName;

		// Grab the topic connection factory
		topicConnectionFactory =
			MQConfigurator.getInstance().lookupTopicConnectionFactory(tcfName);

		// Grab the topic
		topic = MQConfigurator.getInstance().lookupTopic(topicName);

		// The connection is never started, because JMS needs start() only for receiving, not for
		// publishing. The lookups above run outside this try, so their exceptions leave before
		// anything is opened.
		try
		{
			// Create a TopicConnection
			topicConnection = topicConnectionFactory.createTopicConnection();

			// Add the exception listener
			exceptionListener = new ConnectionExceptionListener(topicConnection);
			topicConnection.setExceptionListener(exceptionListener);

			// Create a TopicSession
			topicSession = topicConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);

			// Create a topic publisher
			topicPublisher = topicSession.createPublisher(topic);
		}
		// This is a general MQ exception
		catch (JMSException jmse)
		{
			MQConfigurator.handleJMSException(jmse, logger);
			// Need to close the connection if we catch an exception
			close();
			// Any setup failure closes the partial connection and rethrows unchecked. A
			// constructed instance therefore always has a session and a publisher.
			throw new IllegalStateException("JMS Exception while setting up publisher -" + jmse);
		}
		// This is an unknown exception - maybe runtime
		catch (Throwable t)
		{
			logger.error(CLASSNAME + "Exception: " + t, t);
			// Need to close the connection if we catch an exception
			close();
			throw new IllegalStateException("Major Exception while setting up publisher -" + t);
		}

	}


	/**
	 * close() also closes this session. JMS sessions are single-threaded, so callers must not
	 * build messages with it concurrently with publish.
	 */
	public TopicSession getTopicSession()
	{
		return topicSession;
	}

	public void publish(String message) throws WIException
	{
		javax.jms.TextMessage messageToPublish = null;
		// After close() the session is closed too, so createTextMessage fails. That surfaces as
		// WIException, not as the IllegalStateException of the typed overloads.
		try
		{
			// Build the message
			messageToPublish = topicSession.createTextMessage();
			messageToPublish.setText(message);

			// Publish the message
			publish(messageToPublish);
		}
		// This is a general MQ exception
		catch (JMSException jmse)
		{
			MQConfigurator.handleJMSException(jmse, logger);
			throw new WIException("IDSTopicPublisher: failed to publish message -" + jmse);
		}
	}

	public void publish(Principal principal) throws WIException
	{
		javax.jms.ObjectMessage messageToPublish = null;
		try
		{
			// Build the message
			messageToPublish = topicSession.createObjectMessage();
			messageToPublish.setObject(principal);

			// Publish the message
			publish(messageToPublish);
		}
		// This is a general MQ exception
		catch (JMSException jmse)
		{
			MQConfigurator.handleJMSException(jmse, logger);
			throw new WIException("IDSTopicPublisher: failed to publish principal -" + jmse);
		}
	}

	public void publish(ObjectMessage message) throws WIException {
		// Make sure we still have a connection
		if (topicConnection == null)
		{
			// close() nulls topicConnection, so publishing after close gets an unchecked exception
			// rather than WIException.
			throw new IllegalStateException("IDSTopicPublisher: Already closed, can't publish.");
		}
		try {
			topicPublisher.publish(message);
		} catch (JMSException jmse) {
			MQConfigurator.handleJMSException(jmse, logger);
			throw new WIException("IDSTopicPublisher: failed to publish object message -" + jmse);
		}
	}

	public void publish(TextMessage message) throws WIException {
		// Make sure we still have a connection
		if (topicConnection == null)
		{
			throw new IllegalStateException("IDSTopicPublisher: Already closed, can't publish.");
		}
		try {
			topicPublisher.publish(message);
		} catch (JMSException jmse) {
			MQConfigurator.handleJMSException(jmse, logger);
			throw new WIException("IDSTopicPublisher: failed to publish text message -" + jmse);
		}
	}

	public void close()
	{
		try
		{
			// A repeat close() does nothing because the field is nulled after a successful close.
			// If close throws, the field stays set and the error is only logged.
			if (topicConnection != null)
			{
				/*
				 * closing the connection also closes the topic session and publisher
				 */
				topicConnection.close();
				topicConnection = null;
			}
		}
		catch (Throwable t)
		{
			logger.error("IDSTopicPublisher: Failed to close Topic Publisher - " + t, t);
		}
	}

	protected void finalize() throws Throwable
	{
		if (topicConnection != null)
		{
			// Reaching here means close() was never called, hence the error log. The garbage
			// collector decides when this runs, so it does not replace close().
			logger.error("IDSTopicPublisher: Closing Topic Publisher through finalize!");
			close();
		}
		super.finalize();
	}

}

package com.ibm.account.idservices.common.mq;

import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQSimpleConnectionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;
import javax.jms.Topic;
import javax.jms.TopicConnectionFactory;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * This class is responsible for looking up JMS Queues, Topics and their
 * connection factories through JNDI.
 * 
 */
public class MQConfigurator {

	/**
	 * Class name
	 */
	private final static String CLASSNAME = "MQConfigurator: ";
	
	/**
	 * Properties file name
	 */
	private static final String PROPERTYFILE = "MQSeries";

	/**
	 * Singleton instance
	 */
	private static MQConfigurator s_instance = new MQConfigurator();

	/**
	 * any exception thrown during initialization
	 */
	protected static Throwable s_startupException;
	
	/**
	 * Environment.
	 */
	protected Properties _environment = null;

	/**
	 * The JNDI context
	 */
	protected Context _jndiContext =	null;
	
	/**
	 * MQ properties.
	 **/
	private ResourceBundle _properties = null;

	/**
	 * Our logger.
	 */
	private Logger _logger = null;
	
	/**
	 * Map of JMS Queues that we've looked up so far.
	 **/
	protected Map _queues =	new HashMap();

	/**
	 * Map of JMS Topics that we've looked up so far.
	 **/
	protected Map _topics = new HashMap();

	/**
	 * Map of JMS QueueConnectionFactories that we've looked up so far.
	 **/
	protected Map _queueConnectionFactories =	new HashMap();

	/**
	 * Map of JMS TopicConnectionFactories that we've looked up so far.
	 **/
	protected Map _topicConnectionFactories		= new HashMap();		
	
	/**
	 * Constructor, initializes the JNDI resources.
	 */
	public MQConfigurator() {
		
		_logger = IDSEnvironment.getInstance().getLogger();
			
		try {
			_properties = ResourceBundle.getBundle(PROPERTYFILE);
		} catch (Throwable e) {
			_logger.error(CLASSNAME + "Exception: " + e);
			//We want to make sure we show a more descriptive error than null
			s_startupException = e;
			// Without the bundle there is nothing to configure. Returning here leaves _jndiContext
			// null, and getInstance() then refuses all access.
			return;
		}
		
		try {
			_environment = new Properties();
			_environment.setProperty(Context.INITIAL_CONTEXT_FACTORY,
				_properties.getString("initialContextFactory"));
			_environment.setProperty(Context.PROVIDER_URL,
				_properties.getString("providerURL"));
			
			_logger.info(CLASSNAME + "initialContextFactory: " +_properties.getString("initialContextFactory"));
			_logger.info(CLASSNAME + "providerUrl: " +_properties.getString("providerURL"));
			_jndiContext = new InitialContext(_environment);	
				
			// Force MQ to use its internal pooling...
			try
			{
				// MQEnvironment.setDefaultConnectionManager is static, so this pool becomes the
				// default for MQ connections across this JVM, not only the ones made here.
				MQSimpleConnectionManager mqCM = new MQSimpleConnectionManager();
				mqCM.setActive(1);
				// 3600000 ms is one hour.
				mqCM.setTimeout(3600000);
				mqCM.setHighThreshold(50);
				MQEnvironment.setDefaultConnectionManager(mqCM);
			}
			catch (Throwable t)
			{
				// A pooling failure is not recorded in s_startupException, so getInstance() and
				// the JNDI lookups still work without pooling.
				_logger.error(CLASSNAME + "Failed to setup connection pooling.  System will continue WITHOUT pooling: " + t, t);
			}
			
		} catch (NamingException e) {
			_logger.error(CLASSNAME + MQConstants.IDS_MQERR_CONTEXT + e);
			//We want to make sure we show a more descriptive error than null
			s_startupException = e;
		} catch (Throwable e) {
			_logger.error(CLASSNAME + "Exception: " + e);
			//We want to make sure we show a more descriptive error than null
			s_startupException = e;
		}
	}
	
	/**
	 * Returns the singleton instance.
	 */
	public static MQConfigurator getInstance() {
		// s_startupException has no initializer, so the value the constructor sets while
		// s_instance is being created survives class initialization. An initializer placed after
		// s_instance would reset it to null. Once it is set, every call here throws.
		if (s_startupException != null) {
			throw new IllegalStateException(
				"MQConfigurator failed to initialize - " + s_startupException);
		}
		return s_instance;
	}

	/**
	 * Returns the MQ properties.
	 */
	public ResourceBundle getProperties() {
		return _properties;
	}
	
	
	/**
	 * Returns a queue mapping to the queue with the given name.
	 * 
	 * @param queueName
	 * 
	 * @return the queue
	 */
	public Queue lookupQueue(String queueName) {

		// Only a successful lookup is cached. A NamingException is logged and becomes an
		// IllegalArgumentException, so a later call tries JNDI again. A JNDI object of another
		// type fails the cast with a ClassCastException that is not caught here.
		Queue queue = (Queue) _queues.get(queueName);
		if (queue == null) {
			try {
				queue = (Queue) _jndiContext.lookup(queueName);
				_queues.put(queueName, queue);
			} catch (NamingException e) {
				_logger.error(CLASSNAME + MQConstants.IDS_MQERR_LOOKUP + e);
			}
			if (queue == null) {
				throw new IllegalArgumentException(
					"MQConfigurator - No QUEUE found for :" + queueName);
			}
		}
				
		return queue;		
	}
	
	/**
	 * Returns a queue connection factory mapping to a queue connection 
	 * factory with the given name.
 	 * 
	 * @param qcfName
	 * 
	 * @return the queue connection factory
	 */
	public QueueConnectionFactory lookupQueueConnectionFactory(String qcfName) {

		// Same caching and failure rules as lookupQueue.
		QueueConnectionFactory qcf = (QueueConnectionFactory) _queueConnectionFactories.get(qcfName);
		if (qcf == null) {
			try {
				qcf = (QueueConnectionFactory) _jndiContext.lookup(qcfName);
				_queueConnectionFactories.put(qcfName, qcf);
			} catch (NamingException e) {
				_logger.error(CLASSNAME + MQConstants.IDS_MQERR_LOOKUP + e);
			}
			if (qcf == null) {
				throw new IllegalArgumentException(
					"MQConfigurator - No QUEUECONNECTIONFACTORY found for :" + qcfName);
			}
		}
				
		return qcf;		
		
	}
	
	/**
	 * Returns a topic mapping to the topic with the given name.
	 * 
	 * @param topicName
	 * 
	 * @return the topic
	 */
	public Topic lookupTopic(String topicName) {

		// Same caching and failure rules as lookupQueue.
		Topic topic = (Topic) _topics.get(topicName);
		if (topic == null) {
			try {
				topic = (Topic) _jndiContext.lookup(topicName);
				_topics.put(topicName, topic);
			} catch (NamingException e) {
				_logger.error(CLASSNAME + MQConstants.IDS_MQERR_LOOKUP + e);
			}
			if (topic == null) {
				throw new IllegalArgumentException(
					"MQConfigurator - No TOPIC found for :" + topicName);
			}
		}
				
		return topic;		
	}
	
	/**
	 * Returns a topic connection factory mapping to a topic connection 
	 * factory with the given name.
	 * 
	 * @param tcfName
	 * 
	 * @return the topic connection factory
	 */
	public TopicConnectionFactory lookupTopicConnectionFactory(String tcfName) {

		// Same caching and failure rules as lookupQueue.
		TopicConnectionFactory tcf = (TopicConnectionFactory) _topicConnectionFactories.get(tcfName);
		if (tcf == null) {
			try {
				tcf = (TopicConnectionFactory) _jndiContext.lookup(tcfName);
				_topicConnectionFactories.put(tcfName, tcf);
			} catch (NamingException e) {
				_logger.error(CLASSNAME + MQConstants.IDS_MQERR_LOOKUP + e);
			}
			if (tcf == null) {
				throw new IllegalArgumentException(
					"MQConfigurator - No TOPICONNECTIONFACTORY found for :" + tcfName);
			}
		}
				
		return tcf;		
	}

	/**
	 * Static function for displaying a JMSException for different 
	 * classes to use.
	 * 
	 * We want to show the linked exception
	 * @param jmse
	 */
	protected static void handleJMSException(JMSException jmse, Logger logger)
	{
		// Only the linked exception and the one linked beneath it are logged, each with its stack
		// trace. jmse itself is not logged here.
		Exception linkedException = jmse.getLinkedException();
		if (linkedException != null)
		{
			logger.error(CLASSNAME + "Linked JMSException: " + linkedException, linkedException);
			if (linkedException instanceof JMSException)
			{
				linkedException = ((JMSException) linkedException).getLinkedException();
				logger.error(CLASSNAME + "SubLinked JMSException: " + linkedException, linkedException);
			}
		}
	}
}

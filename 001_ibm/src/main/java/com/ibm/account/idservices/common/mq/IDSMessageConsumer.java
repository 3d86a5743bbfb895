/*
 * Receives messages asynchronously from a named queue. The constructor looks up the connection
 * factory and queue through the MQ configuration and opens a non-transacted, auto-acknowledge
 * session. It registers the caller's MessageListener on a receiver and only then starts the
 * connection, after which the provider calls the listener for each arriving message. The JMS
 * objects stay open until close is called, and setup errors are logged and cleaned up rather than
 * thrown.
 */
package com.ibm.account.idservices.common.mq;

import com.ibm.account.idservices.common.util.IDSEnvironment;

import javax.jms.JMSException;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;
import javax.jms.Session;

import org.apache.log4j.Logger;

public class IDSMessageConsumer {
    private static String CLASSNAME = "IDSMessageConsumer: ";

    private Logger logger = IDSEnvironment.getInstance().getLogger();

    // MQConstants
    private String queueName = null;
    /**
     * Unlike the failure consumer, these names are given by the caller for each instance and
     * resolved through MQConfigurator.
     */
    private String qcfName = null;

    // JMSObjects
    private QueueConnectionFactory queueConnectionFactory = null;
    private QueueConnection queueConnection = null;
    private QueueSession queueSession = null;
    private QueueReceiver queueReceiver = null;
    private Queue queue = null;
    private MessageListener messageListener = null;
    private ConnectionExceptionListener exceptionListener = null;

    /**
     * Construction never throws a JMSException. If setup fails, the listener is simply never
     * called and the failure is visible only in the log.
     */
    public IDSMessageConsumer(String qcfName, String queueName, MessageListener msgListener) {
        this.qcfName = qcfName;
        this.queueName = queueName;

        this.queueConnectionFactory = MQConfigurator.getInstance()
                .lookupQueueConnectionFactory(this.qcfName);
        this.queue = MQConfigurator.getInstance().lookupQueue(this.queueName);

        try {
            logger.debug(CLASSNAME + "creating queueConnection...");
            queueConnection = queueConnectionFactory.createQueueConnection();

            // Associate a ConnectionExceptionListener to the queueConnection.
            logger.debug(CLASSNAME
                    + "adding ConnectionExceptionListener to the queueConnection...");
            exceptionListener = new ConnectionExceptionListener(queueConnection);
            queueConnection.setExceptionListener(exceptionListener);

            logger.debug(CLASSNAME + "creating queueSession...");
            queueSession = queueConnection.createQueueSession(
                    false,
                    Session.AUTO_ACKNOWLEDGE);

            logger.debug(CLASSNAME + "creating queueReceiver...");
            queueReceiver = queueSession.createReceiver(queue);

            logger.debug(CLASSNAME + "setting messageListener...");
            // The listener is set before start, so no message can arrive before a listener is in
            // place. With AUTO_ACKNOWLEDGE each message is acknowledged once onMessage returns
            // normally.
            queueReceiver.setMessageListener(msgListener);

            // Start the queueConection. JMS objects are stopped after creation
            // and must be started by the client to receive messages.
            logger.debug(CLASSNAME + "starting queueConnection...");
            queueConnection.start();

        } catch (JMSException e) {
            logger.error(CLASSNAME + "JMSException: " + e, e);
            handleJMSException(e);
            close();
        } catch (Exception e) {
            logger.error(CLASSNAME + "Exception: " + e, e);
            close();
        }
    }

	/**
	 * Handles JMSExceptions by printing the linked exceptions if they exist
	 * 
	 * @param e
	 */
    protected void handleJMSException(JMSException e) {
        /* capture and output the linked exception */
        Exception linkedException = e.getLinkedException();
        // At most two levels of linked exceptions are logged, and a nested JMSException without
        // its own link is logged as null.
        if (linkedException != null) {
            logger.error(CLASSNAME + "Linked JMSException: " + linkedException);

            /* check for nested JMSException */
            if (linkedException instanceof JMSException) {
                Exception subLinkedException = ((JMSException) linkedException)
                        .getLinkedException();
                logger.error(CLASSNAME + "SubLinked JMSException: "
                        + subLinkedException);
            }
        }

    }

    /**
     * Closing the connection stops delivery to the listener. Each close sits in its own try, so an
     * error on the receiver or session still lets the connection close.
     */
    public void close() {
        try {
            if (queueReceiver != null)
                queueReceiver.close();
        } catch (Exception e) {
        }
        try {
            if (queueSession != null)
                queueSession.close();
        } catch (Exception e) {
        }
        try {
            if (queueConnection != null)
                queueConnection.close();
        } catch (Exception e) {
        }
    }
}

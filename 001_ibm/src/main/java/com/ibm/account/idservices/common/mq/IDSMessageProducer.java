/*
 * Sends text messages to a named queue. The constructor resolves the connection factory and queue
 * through the MQ configuration and opens a connection, a non-transacted session and a sender.
 * putMessage then sends on that sender until close releases them. The connection is not started,
 * which JMS does not require for sending. If setup fails, the fields stay null and putMessage
 * reports this by throwing a JMSException.
 */
package com.ibm.account.idservices.common.mq;

import com.ibm.account.idservices.common.util.IDSEnvironment;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.log4j.Logger;

public class IDSMessageProducer {
    private static String CLASSNAME = "IDSMessageProducer: ";

    private Logger logger = IDSEnvironment.getInstance().getLogger();

    // MQConstants
    private String queueName = null;
    private String qcfName = null;

    // JMSObjects
    private QueueConnectionFactory queueConnectionFactory = null;
    private QueueConnection queueConnection = null;
    private QueueSession queueSession = null;
    private QueueSender queueSender = null;
    private Queue queue = null;
    /**
     * This holds only the latest message built by putMessage(String) and is replaced on every such
     * call.
     */
    private TextMessage textMessage = null;
    private ConnectionExceptionListener exceptionListener = null;

    /**
     * Setup errors are logged and partly opened resources are closed rather than thrown, so the
     * null checks in putMessage are where a failed setup surfaces.
     */
    public IDSMessageProducer(String qcfName, String queueName) {
        this.qcfName = qcfName;
        this.queueName = queueName;

        this.queueConnectionFactory = MQConfigurator.getInstance()
                .lookupQueueConnectionFactory(this.qcfName);
        queue = MQConfigurator.getInstance().lookupQueue(this.queueName);

        try {
            logger.debug(CLASSNAME + "creating queueConnection...");
            queueConnection = queueConnectionFactory.createQueueConnection();

            // Associate a ConnectionExceptionListener to the queueConnection.
            logger.info(CLASSNAME
                    + "adding ConnectionExceptionListener to the queueConnection...");
            exceptionListener = new ConnectionExceptionListener(queueConnection);
            queueConnection.setExceptionListener(exceptionListener);

            logger.debug(CLASSNAME + "creating queueSession...");
            queueSession = queueConnection.createQueueSession(
                    false,
                    Session.AUTO_ACKNOWLEDGE);

            logger.debug(CLASSNAME + "creating queueSender...");
            // The sender is bound to this queue, so every send through it goes there.
            queueSender = queueSession.createSender(queue);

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
     * Closes the sender, then the session, then the connection, each guarded separately so that
     * one close error does not leave the connection open.
     */
    public void close() {
        try {
            if (queueSender != null)
                queueSender.close();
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

    /**
     * The string is wrapped in a new TextMessage from this producer's session and sent with the
     * sender's default delivery settings.
     */
    public void putMessage(String message) throws JMSException {
        if (queueSession == null || queueSender == null)
            throw new JMSException(CLASSNAME + "producer was not initialised");
        textMessage = queueSession.createTextMessage();
        textMessage.setText(message);
        queueSender.send(textMessage);
    }

    /**
     * The caller's message is sent as it is; only the sender is checked, since no session is
     * needed to send.
     */
    public void putMessage(TextMessage message) throws JMSException {
        if (queueSender == null)
            throw new JMSException(CLASSNAME + "producer was not initialised");
        queueSender.send(message);
    }

    /**
     * Handles JMSExceptions by printing the linked exceptions if they exist
     * 
     * @param e
     */
    protected void handleJMSException(JMSException e) {
        /* capture and output the linked exception */
        Exception linkedException = e.getLinkedException();
        // At most two levels are logged; a nested link that is absent is logged as null.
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

}

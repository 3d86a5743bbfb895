/*
 * Reads and cleans up a failure queue whose connection factory and queue names come from the MQ
 * configuration properties. The constructor opens one connection and one non-transacted,
 * auto-acknowledge session, then starts the connection. getMessage and getProfileIDs browse the
 * queue without consuming it. They parse each text message as a SOAP message whose first parameter
 * is a Profile, and return either the full message parts or profile-to-message-ID keys. A message
 * that fails to parse is removed at once through removeMessageFromQueue, which consumes it by
 * message-ID selector on the same session. Callers finish with close, which releases the receiver,
 * session and connection.
 */
package com.ibm.account.idservices.common.mq;

import com.ibm.account.idservices.common.profile.Profile;
import com.ibm.account.idservices.common.soap.SOAPMessage;
import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.validation.WIException;

import java.util.Enumeration;
import java.util.Vector;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.log4j.Logger;

public class IDSFailureMessageConsumer {
    // Traceconstants
    private final static String CLASS_NAME = "IDSFailureMessageConsumer: ";
    /**
     * The logger is taken from the shared environment for each instance.
     */
    private Logger logger = IDSEnvironment.getInstance().getLogger();

    // MQConstants
    private final static String queueName = MQConfigurator.getInstance()
            .getProperties().getString("failureQueue");
    /**
     * Both names are read once, when the class is initialised, so every instance uses the same
     * factory and the queue named by the failureQueue property, and later property changes are not
     * picked up.
     */
    private final static String qcfName = MQConfigurator.getInstance()
            .getProperties()
            .getString("queueConnectionFactory");

    // JMSObjects
    private QueueConnectionFactory queueConnectionFactory = null;
    /**
     * The connection and session are opened once in the constructor and shared by every browser
     * and receiver that later calls create.
     */
    private QueueConnection queueConnection = null;
    private QueueSession queueSession = null;
    /**
     * queueBrowser and queueReceiver are not reused: each getMessage or getProfileIDs call, and
     * each removeMessageFromQueue call, overwrites them with a new object.
     */
    private QueueBrowser queueBrowser = null;
    private QueueReceiver queueReceiver = null;
    private Queue queue = null;
    private ConnectionExceptionListener exceptionListener = null;

    /**
     * Errors inside the try are logged, and whatever was opened is closed, instead of being
     * thrown, so the JMS fields may stay null after construction.
     */
    public IDSFailureMessageConsumer() {
        // Both lookups run outside the try, so an exception raised by a lookup reaches the caller.
        // A null factory only shows up later, as a NullPointerException caught by the Exception
        // branch.
        this.queueConnectionFactory = MQConfigurator.getInstance()
                .lookupQueueConnectionFactory(this.qcfName);
        queue = MQConfigurator.getInstance().lookupQueue(this.queueName);

        try {
            logger.debug(CLASS_NAME + "creating queueConnection...");
            queueConnection = queueConnectionFactory.createQueueConnection();

            logger.debug(CLASS_NAME + "creating queueSession...");
            // The session is non-transacted with AUTO_ACKNOWLEDGE, so a message taken by
            // removeMessageFromQueue is acknowledged as soon as receiveNoWait returns it, with no
            // commit step.
            queueSession = queueConnection.createQueueSession(
                    false,
                    Session.AUTO_ACKNOWLEDGE);

            // Associate a ConnectionExceptionListener to the queueConnection.
            logger.info(CLASS_NAME
                    + "adding ConnectionExceptionListener to the queueConnection...");
            // The listener is notified by the provider of asynchronous connection failures, which
            // would otherwise go unreported between calls.
            exceptionListener = new ConnectionExceptionListener(queueConnection);
            queueConnection.setExceptionListener(exceptionListener);

            // Start the queueConnection: a queueBrowser is only given the
            // messages of a started connection.
            queueConnection.start();

        } catch (JMSException e) {
            // Linked provider exceptions are logged first, then the JMSException itself, then
            // every resource opened so far is released.
            handleJMSException(e);
            logger.error(CLASS_NAME + "JMSException: " + e);
            close();
        } catch (Exception e) {
            logger.error(CLASS_NAME + "Exception: " + e);
            close();
        }
    }

    /**
     * Closes the receiver, the session and the connection in that order, each in its own try so
     * that a failure in one does not stop the others. Errors are dropped and the fields are not
     * cleared. The browser is not closed here, but under JMS rules closing the session closes it
     * too.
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

    /**
     * Browses without consuming and returns a flat Vector with three entries per usable message:
     * the JMSMessageID, the Profile as XML and the parsed SOAPMessage. For example, two usable
     * messages give six elements [id1, xml1, soap1, id2, xml2, soap2], so the result is read in
     * steps of three. A null jmsMessageId browses the whole queue; otherwise only the matching
     * message is returned, at most three elements.
     */
    public Vector getMessage(String jmsMessageId) {
        TextMessage textMessage = null;
        Vector retVector = new Vector();
        Enumeration queueMsgs = null;
        try {
            logger.debug(CLASS_NAME + "creating queueBrowser...");
            /**
             * if jmsMessageId is null then use the queueBrowser with no
             * messageSelector
             */
            if (jmsMessageId == null) {
                queueBrowser = queueSession.createBrowser(queue);
            } else {
                logger.debug(CLASS_NAME
                        + "using MessageSelector: JMSMessageId = '"
                        + jmsMessageId + "'");
                // The ID is placed between single quotes exactly as given, so it must not contain
                // a quote itself, or the selector is rejected with a JMSException.
                queueBrowser = queueSession
                        .createBrowser(queue, "JMSMessageID = '"
                                + jmsMessageId + "'");
            }

            logger.debug(CLASS_NAME + "looping thru messages in queue...");
            /**
             * loop through the soapMessages
             */
            queueMsgs = queueBrowser.getEnumeration();
            SOAPMessage soapMsg = null;
            // This holds the ID of the message being parsed, so the catch block below removes
            // exactly that message.
            String jmsMessageID = "";

            // The outer if only chooses between looping and logging that the queue is empty.
            if (queueMsgs.hasMoreElements()) {
                while (queueMsgs.hasMoreElements()) {
                    textMessage = (TextMessage) queueMsgs.nextElement();
                    // The ID is read outside the inner try, so a JMSException here ends the whole
                    // browse through the outer catch instead of removing the message.
                    jmsMessageID = textMessage.getJMSMessageID();
                    logger.info(CLASS_NAME
                            + "got message with JMSMessageID = "
                            + jmsMessageID);

                    /**
                     * parse the soapMessage
                     */
                    logger.debug(CLASS_NAME + "Parsing soap message...");
                    try {
                        soapMsg = new SOAPMessage(textMessage.getText());
                        // Only the first SOAP parameter is used. A message with a null parameter
                        // array is skipped and left on the queue. A parse error, an empty
                        // parameter array, or a first parameter that is not a Profile all land in
                        // the catch, and that message is removed.
                        Object[] params = soapMsg.getParameters();
                        Profile profile = null;
                        if (params != null) {
                            profile = (Profile) params[0];
                        }

                        logger
                                .debug(CLASS_NAME
                                        + "Parsing soap header modifier flags...");

                        // add JMSMessageID, Profile, SOAPMessage
                        if (profile != null) {
                            retVector.addElement(textMessage.getJMSMessageID());
                            retVector.addElement(profile.toXML());
                            retVector.addElement(soapMsg);
                        }
                    } catch (Throwable t) {
                        logger.error(CLASS_NAME
                                + "Error parsing soap message...");
                        logger.error(CLASS_NAME + "SOAPMessage:\n"
                                + textMessage.getText());
                        logger.error(CLASS_NAME
                                + "Remove message from queue.");
                        try {
                            // If the removal fails as well, the ID and full text are logged so the
                            // message can be removed by hand, and the loop still continues.
                            removeMessageFromQueue(jmsMessageID);

                        } catch (Throwable t_) {
                            logger
                                    .error(CLASS_NAME
                                            + "Error: Unable to remove message from queue.");
                            logger
                                    .error(CLASS_NAME
                                            + "      "
                                            + " Please contact system support to manually remove message from queue.");
                            logger.error(CLASS_NAME + "      "
                                    + " JMSMessageID: " + jmsMessageID);
                            logger.error(CLASS_NAME + "      "
                                    + " MessageText:\n"
                                    + textMessage.getText());
                        }
                    }

                }
            } else {
                logger.info(CLASS_NAME + "No messages on queue...");
            }
        } catch (JMSException e) {
            // close shuts the session and connection here, not just the browser, so this instance
            // cannot browse again afterwards.
            handleJMSException(e);
            logger.error(CLASS_NAME + "JMSException: " + e);
            close();
        }

        // close the queueBrowser after retrieving the Enumeration of
        // queueMessages
        try {
            // This runs on both the success path and the JMSException path, and errors on close
            // are ignored.
            queueBrowser.close();
        } catch (JMSException e) {
        }

        // return a Vector of MessageComponents
        return retVector;
    }

    /**
     * Retrieves the JMSIds of all messages in the failure queue. The JMSId is
     * combined with the profileID in a delimited String.
     * 
     * @return Vector of profileId~JMSId Strings delimited by ~
     */
    public Vector getProfileIDs() {
        // Unlike getMessage, this always browses the whole queue; each message gets the same skip
        // and remove rules. A Profile identifier P1 with JMSMessageID ID:42 gives the entry
        // "P1~ID:42".
        Vector idsVector = new Vector();
        TextMessage textMessage = null;
        Enumeration queueMsgs = null;
        try {
            logger.debug(CLASS_NAME + "creating queueBrowser...");
            queueBrowser = queueSession.createBrowser(queue);

            logger.debug(CLASS_NAME + "getting messages...");
            /**
             * loop through the soapMessages
             */
            queueMsgs = queueBrowser.getEnumeration();
            SOAPMessage soapMsg = null;
            String jmsMessageId = "";

            if (queueMsgs.hasMoreElements()) {
                while (queueMsgs.hasMoreElements()) {
                    textMessage = (TextMessage) queueMsgs.nextElement();
                    // The ID is read before the inner try so that the catch can remove this
                    // message by ID.
                    jmsMessageId = textMessage.getJMSMessageID();

                    /**
                     * parse the soapMessage
                     */
                    logger.debug(CLASS_NAME + "Parsing soap message. "
                            + "JMSMessageID = " + jmsMessageId);
                    try {
                        soapMsg = new SOAPMessage(textMessage.getText());
                        Object[] params = soapMsg.getParameters();
                        Profile profile = null;
                        if (params != null) {
                            profile = (Profile) params[0];
                        }

                        // The identifier is concatenated as it is, so a null identifier appears as
                        // the text null before the '~'.
                        if (profile != null) {
							idsVector.addElement(profile.getProfileIdentifier()
									+ "~" + textMessage.getJMSMessageID());
						}

                    } catch (Throwable t) {
                        logger.error(CLASS_NAME
                                + "Error parsing soap message..." + t);
                        logger.error(CLASS_NAME + "SOAPMessage:\n"
                                + textMessage.getText());
                        logger
                                .error(CLASS_NAME
                                        + "Removing message from queue...");
                        try {
                            // Remove the unparseable message(s) from the queue
                            removeMessageFromQueue(jmsMessageId);
                        } catch (Throwable t_) {
                            logger
                                    .error(CLASS_NAME
                                            + "Error: Unable to remove message from queue.");
                            logger
                                    .error(CLASS_NAME
                                            + "      "
                                            + " Please contact system support to manually remove message from queue.");
                            logger.error(CLASS_NAME + "      "
                                    + " JMSMessageID: " + jmsMessageId);
                            logger.error(CLASS_NAME + "      "
                                    + " MessageText:\n"
                                    + textMessage.getText());
                        }
                    }

                }
            } else {
                logger.info(CLASS_NAME + "No messages on queue...");
            }
        } catch (JMSException e) {
            // As in getMessage, this closes the whole consumer, not just the browser.
            handleJMSException(e);
            logger.error(CLASS_NAME + "JMSException: " + e);
            close();
        }

        // close the queueBrowser after retrieving the Enumeration of
        // queueMessages
        try {
            queueBrowser.close();
        } catch (JMSException e2) {
        }

        // Messages that were skipped or removed contribute no entry.
        return idsVector;
    }

    /**
     * Remove a single message from the failure queue. This is a non-blocking
     * receive; a warning is logged if the message is not found.
     * 
     * @param jmsMessageId
     *            The jms ID of the message.
     * @throws WIException
     *             A JMS error occurred while removing the message.
     */
    public void removeMessageFromQueue(String jmsMessageId) throws WIException {
        // Consumes at most one message, the one whose ID matches, and discards it; nothing is
        // returned to the caller.
        TextMessage textMessage = null;
        String messageSelector = null;

        try {
            // If the messageId string is empty or null set it to a empty
            // string.
            if (jmsMessageId == null || jmsMessageId.length() == 0) {
                // A null or empty ID becomes the empty string, so the selector never contains the
                // word null.
                jmsMessageId = "";
            }

            messageSelector = "JMSMessageID = '" + jmsMessageId + "'";

            logger
                    .debug(CLASS_NAME + "creating queueReceiver using "
                            + "MessageSelector: " + messageSelector);

            // Each call creates a new receiver in the shared field, and the end of this method
            // closes it again.
            queueReceiver = queueSession.createReceiver(queue, messageSelector);

            // Start the queueConection. JMS objects are stopped after creation
            // and must be started by the client to receive messages.
            queueConnection.start();

            logger.debug(CLASS_NAME + "receive message.");
            // receiveNoWait returns null at once when no message matches, so a missing message
            // only produces a warning, never an exception. Under AUTO_ACKNOWLEDGE a returned
            // message is acknowledged on return and so leaves the queue.
            textMessage = (TextMessage) queueReceiver.receiveNoWait();
            if (textMessage == null) {
                logger.warn(CLASS_NAME + "unable to remove message from queue: "
                        + messageSelector);
            } else {
                logger.debug(CLASS_NAME + "message removed from queue.");
            }
        } catch (JMSException e) {
            handleJMSException(e);
            // The code WIMQ13011 is raised with the ID and the received message as arguments;
            // String.valueOf gives "null" when nothing was received.
            throw new WIException(CLASS_NAME + "removeMessageFromQueue",
                    "WIMQ13011", new Object[] { jmsMessageId,
                            String.valueOf(textMessage) }, e);
        }

        // close the queueReceiver
        try {
            // Errors on close are ignored, since the message has already been consumed or was
            // absent.
            queueReceiver.close();
        } catch (JMSException e1) {
        }
    }

    /**
     * Handles JMSExceptions by printing the linked exceptions if they exist
     * @param e
     */
    protected void handleJMSException(JMSException e){
        /* capture and output the linked exception */
        Exception linkedException = e.getLinkedException();
        // At most two levels are logged: the linked exception and, if that is itself a
        // JMSException, its own linked exception, which is logged as null when absent.
        if (linkedException != null) {
            logger.error(CLASS_NAME + "Linked JMSException: "
                    + linkedException);
            
            /* check for nested JMSException */
            if (linkedException instanceof JMSException) {
                Exception subLinkedException = ((JMSException)linkedException).getLinkedException();
                logger.error(CLASS_NAME + "SubLinked JMSException: "
                        + subLinkedException);
            }
        }

    }

}

/*
 * Hands out new point-to-point messaging objects from one shared factory instance, which is built
 * eagerly when the class loads. Each object returned opens its own JMS connection, which the
 * caller must close.
 */
package com.ibm.account.idservices.common.mq;

import javax.jms.MessageListener;

public class IDSPointToPointFactory {
    private static IDSPointToPointFactory instance = new IDSPointToPointFactory();

    private IDSPointToPointFactory() {
    };

    public IDSFailureMessageConsumer getFailureMessageConsumer() {
        return new IDSFailureMessageConsumer();
    }

    public static IDSPointToPointFactory getInstance() {
        if (instance == null) {
            instance = new IDSPointToPointFactory();
        }
        return instance;
    }

    /**
     * Nothing is cached: every call builds a new consumer with a separate connection.
     */
    public IDSMessageConsumer getMessageConsumer(String qcfName, String queueName, MessageListener messageListener) {
        return new IDSMessageConsumer(qcfName, queueName, messageListener);
    }

    public IDSMessageProducer getMessageProducer(String qcfName, String queueName) {
        return new IDSMessageProducer(qcfName, queueName);
    }

}

/*
 * Holds one shared factory instance, built when the class loads, that creates topic publishers and
 * subscribers. It passes the connection factory name, topic property, listener and client ID
 * through unchanged, and every call returns a new object.
 */
package com.ibm.account.idservices.common.mq;

import javax.jms.MessageListener;

public class IDSPubSubFactory {
    private static IDSPubSubFactory instance = new IDSPubSubFactory();

    private IDSPubSubFactory() {
    };

    public static IDSPubSubFactory getInstance() {
        if (instance == null) {
            instance = new IDSPubSubFactory();
        }
        return instance;
    }

    public IDSTopicPublisher getTopicPublisher(String qcfName, String topicProperty) {
        return new IDSTopicPublisher(qcfName, topicProperty);
    }

    public IDSTopicSubscriber getTopicSubscriber(String qcfName, String topicProperty, MessageListener listener ) {
        return new IDSTopicSubscriber(qcfName, topicProperty, listener);
    }

    /**
     * This overload differs from the three-argument one only in also handing a client ID to the
     * subscriber.
     */
    public IDSTopicSubscriber getTopicSubscriber(String qcfName, String topicProperty, MessageListener listener, String clientID ) {
        return new IDSTopicSubscriber(qcfName, topicProperty, listener, clientID);
    }

}

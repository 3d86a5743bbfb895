/*
 * Stand-in for IBM MQ's com.ibm.mq.MQSimpleConnectionManager (IBM MQ base classes, which can't be had): MQ's own
 * connection pool. IBM MQ's pooling settings have no counterpart with the JMS provider used here (ActiveMQ, whose
 * factory opens a new connection for each publisher), so every setting is a no-op.
 */
package com.ibm.mq;

public class MQSimpleConnectionManager {

	public void setActive(int active) {
	}

	public void setTimeout(long timeout) {
	}

	public void setHighThreshold(int highThreshold) {
	}
}

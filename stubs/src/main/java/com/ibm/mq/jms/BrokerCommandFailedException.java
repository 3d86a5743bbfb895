/*
 * Stand-in for IBM MQ JMS's com.ibm.mq.jms.BrokerCommandFailedException (IBM MQ JMS, which can't be had): the
 * pub/sub broker refused a command, with an MQ reason code. Other JMS providers never throw it.
 */
package com.ibm.mq.jms;

import javax.jms.JMSException;

public class BrokerCommandFailedException extends JMSException {

	private final int reason;

	public BrokerCommandFailedException(String message, int reason) {
		super(message, String.valueOf(reason));
		this.reason = reason;
	}

	public int getReason() {
		return reason;
	}
}

/*
 * Stand-in for IBM MQ's com.ibm.mq.MQEnvironment (IBM MQ base classes, which can't be had): only IBM MQ reads the
 * default connection manager, so setting it is a no-op.
 */
package com.ibm.mq;

public class MQEnvironment {

	public static void setDefaultConnectionManager(MQSimpleConnectionManager manager) {
	}
}

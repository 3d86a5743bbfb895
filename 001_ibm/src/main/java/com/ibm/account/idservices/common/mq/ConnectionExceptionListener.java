package com.ibm.account.idservices.common.mq;

import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.validation.WIException;

import javax.jms.Connection;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;

import org.apache.log4j.Logger;

/**
 * Exception listener for a JMS queue or topic connection.
 * 
 * The JMS provider calls it when it finds a problem with the connection
 * outside of a call made by the client (e.g. the connection to the broker
 * was lost). The exception and its linked exceptions are logged.
 */
public class ConnectionExceptionListener implements ExceptionListener
{
	// Class name for logging
	private static String CLASSNAME = "ConnectionExceptionListener: ";

	// Logger
	private Logger logger = IDSEnvironment.getInstance().getLogger();

	// The connection this listener watches
	private Connection connection = null;

	/**
	 * Constructor
	 * 
	 * @param aConnection the queue or topic connection to watch
	 * @throws WIException the connection is null
	 */
	public ConnectionExceptionListener(Connection aConnection) throws WIException
	{
		if (aConnection == null)
		{
			throw new WIException(CLASSNAME + "ConnectionExceptionListener",
				"WIMQ13028", null);
		}
		connection = aConnection;
	}

	/**
	 * Logs an exception reported on the connection
	 * 
	 * @param jmse the exception
	 */
	public void onException(JMSException jmse)
	{
		logger.error(CLASSNAME + "JMSException on connection " + connection + ": " + jmse);
		MQConfigurator.handleJMSException(jmse, logger);
	}
}

package com.ibm.account.idservices.common.mq;

/**
 * Constants for use by interfaces to the MQ component
 */
public class MQConstants {

		/**
		 * Error creating initial context.
		 */
		public static final String IDS_MQERR_CONTEXT	= "IDSMQ: Error creating initial context.";
		/**
		 * JNDI lookup failure.
		 */
		public static final String IDS_MQERR_LOOKUP	= "IDSMQ: JNDI lookup failure.";
		/**
		 * File error.
		 */
		public static final String IDS_MQERR_FILE	= "IDSMQ: File error. ";

}

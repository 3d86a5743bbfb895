package com.ibm.account.idservices.validation;

import java.util.Locale;

/**
 * Result of one validation run: an Operation value, an optional catalog message ID with its
 * parameters, and an optional exception. A new instance reports NOT_RUN.
 */
public class Status 
	{	
		// instance variables
		protected Operation status = NOT_RUN;
		protected String messageId;
		protected Object[] msgParams;
		protected Throwable exception;
	
		/**
		 * Status Operation class
		 * 
		 */
		public static class Operation
		{
			private int    code = -2;
			private String codeStr;
			
			/**
			 * Private, so only Status creates Operation values. getReturnCode compares them with
			 * ==, which relies on the shared constants below being the only instances.
			 */
			private Operation(int code, String codeStr)
			{
				this.code = code;
				this.codeStr = codeStr;
			}
			
			public String toString()
			{
				return codeStr;
			}
			
			public int getCode()
			{
				return code;
			}
			
			
		}
	
		/**
		 * Codes run from -1 to 3. getCode exposes the number and toString exposes the name.
		 */
		public static final Operation FAILURE = (new Status.Operation(0, "FAILURE"));
		  public static final Operation SUCCESS = (new Status.Operation(1, "SUCCESS"));
		  public static final Operation WARNING = (new Status.Operation(2, "WARNING"));
		  public static final Operation NOT_RUN = (new Status.Operation(3, "NOT_RUN"));
		  public static final Operation NOT_RUNNABLE = (new Status.Operation(-1, "NOT_RUNNABLE"));

		
		
		/**
		 * getReturnCode returns SUCCESSRC for SUCCESS and UNKNOWNRC when no message ID is set.
		 */
		public static final String SUCCESSRC = "0";
		public static final String UNKNOWNRC = "5001";
		

	
		public Throwable getException()
			{
				return exception;
			}
	
		public MessageCatalog.Message getMessage()
		{
			// A message ID takes precedence over the exception. Without an ID, the exception's
			// toString text is used. Returns null when neither is set.
			if (messageId != null) {
				return WIMessageConfig.getInstance().getMessageCatalog().getMessage(
		                  messageId, msgParams);
			} else if (exception != null) {
				return new MessageCatalog.Message(exception.toString(), null);
			} else {
				return null;
			}
		}
	
		/**
		   * Returns Localized message.
		   *
		   * @param locale
		   *            A Locale identifying User's requested language
		   */
		  public MessageCatalog.Message getMessage(Locale locale) {
		    // Same precedence as getMessage(). The locale affects only the catalog lookup, not the
		    // exception fallback.
		    if (messageId != null) {
		      return WIMessageConfig.getInstance().getMessageCatalog().getMessage(
		          messageId, msgParams, locale);
		    } else if (exception != null) {
		      return new MessageCatalog.Message(exception.toString(), null);
		    } else {
		      return null;
		    }
		  }
	
		
		/**
		 * Returns a String message ID.
		 *
		 * @return the message ID
		 */
		public String getMessageId()
		{
			return messageId;
		}
	
	
		/**
		 * Returns the return or reason code associated with the Message.
		 *
		 * @return status return/reason code
		 */
		public String getReturnCode()
			{
		    // SUCCESS always yields "0", even when a message ID is set. Any other status is mapped
		    // through the catalog by message ID.
		    if (status == SUCCESS)
		      return SUCCESSRC;
		    else if (messageId == null)
		      return UNKNOWNRC;
		    else
		      return WIMessageConfig.getInstance().getMessageCatalog().getReturnCode(messageId);
		  }


		
		
		/**
		 * Returns the status.
		 *
		 * @return Status
		 */
		public Operation getStatus()
			{
				return status;
	  	}

	
		public String getStatusString()
		{
			return status.toString();
		}
	
	
		/**
		 * Sets a failure exception status.
		 *
		 */
		public void setException(Throwable exception)
		  {
		    setException(exception, FAILURE);
		  }
		
		
		/**
		 * Sets an exception status.
		 *
		 * Sets the exception and, for a WIException, takes over its message ID and parameters.
		 *
		 */
		public void setException(Throwable exception, Operation status)
			{
				this.exception = exception;
				this.status = status;
		    
				// Only a WIException supplies an ID and parameters. For any other throwable, the
				// earlier messageId and msgParams stay in place.
				if (exception instanceof WIException) {
					messageId = ((WIException) exception).messageId;
					msgParams = ((WIException) exception).messageParams;
				}

	  	}
	
	
		/**
		 * Sets the Status.
		 *
		 * Sets status along with the messageId and msgParams passed in. 
		 * The status MUST be part of the Operation object.
		 */
		public void setStatus(Operation status, String messageId, Object[] msgParams)
			{
				this.status = status;
	      
				this.messageId = messageId;
				this.msgParams = msgParams;
			}
	
	
		/**
		 * Sets the Status.
		 *
		 * Sets status along with the messageId, msgParams and exception passed in. 
		 * The status MUST be part of the Operation object.
		 */
		public void setStatus(Operation status, String messageId, Object[] msgParams, Throwable exception)
			{
				this.status = status;
	      
				this.messageId = messageId;
				this.msgParams = msgParams;
				this.exception = exception;
			}
	
	
		/**
		 * Sets a successful status.
		 *
		 */
		public void setSuccessFul()
			{
				// Only the status changes. Any message ID or exception set earlier is kept.
				this.status = SUCCESS;
			}
	
		
		/**
		 * String representation of the object.
		 * Contains status instance.
		 *
		 * @return <i>String</i>.
		 */
		public String toString()
		{
			return "Status (" + status + "):" + messageId + "[" + msgParams
		  	+ "]";
	  }
	
		
	}

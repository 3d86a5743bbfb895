package com.ibm.account;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Base for message lookups. catalog and returnCodes are static, so all instances and subclasses
 * share one set of entries.
 */
public abstract class MessageCatalog {
    
  /*
   * Message Container Class
   * This message class is for containing information about messages - so far it only
   * deals with short messages but can be extended to contain longer messages too
   */
  public static class Message {
      public String message;
      public Message( String message ) { this.message = message; }
      public String toString() { return message; }
  }
  
  // class attributes
  protected static HashMap catalog = new HashMap();
  
  /**
   * Maps a message id to a return code, for getReturnCode.
   */
  protected static HashMap returnCodes = new HashMap();
  
  // Message to be returned when messageId is unknown or no mapped return code exists
  //  - what general/default code to return with a missing/unknown return code
  private final String CODE_FOR_NO_MESSAGE_ID_NOR_RETURN_CODE = "-99999";

  /**
   * Constructor (from property file)
   */
  protected MessageCatalog( Map env ) {
  }
  
  /**
   * Constructor for subclasses
   */
  protected MessageCatalog() {
  }
  
  /**
   * Return the formatted message for the exception's message id and parameters
   */
  public String getMessage( WIException wie ) {
  	return getMessage(wie.messageId, wie.messageParams).message;
  }
  
  /**
   * Return message formatted with the message parameters passed
   */
  public Message getMessage( String messageId, Object[] params ) {

    // An unknown id does not throw. For example, id WIPA09013 with params { "SAX" } gives "Message
    // Id (WIPA09013) not found.{SAX}".
    String message = (String)catalog.get( messageId );
    if (message == null)  {
      if (message == null) {
        // message is missing -- report the id and the parameters instead
        StringBuffer noMessage = new StringBuffer("Message Id (");
        noMessage.append(messageId).append(") not found.");
        if (params != null) {
	        for (int i = 0; i < params.length; i++) {
	          noMessage.append("{").append(params[i]).append("}");
	        }
        }
        return new Message(noMessage.toString());
      }
    }
    // MessageFormat fills {0}, {1}, and so on in the stored text from params, by position.
    return new Message(MessageFormat.format(message, params));
    
  }

	/**
	 * Return the message without parameter substitution
	 * 
	 * @param messageId
	 * @return String
	 */
	public String getMessage(String messageId) {

		String message = (String) catalog.get(messageId);
		return message;
	}

  /**
   * Return the return code mapped to the message id, else the message id, else a default code
   */
  public String getReturnCode( String messageId ) {
  	
  	String retCode = (String)returnCodes.get( messageId );
  	// Falls back to the message id itself, and to -99999 only when the id is null too.
  	return retCode != null ? retCode : (messageId != null ? messageId : CODE_FOR_NO_MESSAGE_ID_NOR_RETURN_CODE);    	
  }

  /**
   * builds key searched for in the Hashtable
   */
  protected static Object buildKey( String messageId, Locale locale ) {

    String retString = null;
    
  	// Key form is id, underscore, locale. For example, WIPA09010 with en_US gives WIPA09010_en_US.
  	// A null locale yields the bare id; a null id yields null.
  	if (messageId == null)  return null;
  	else if (locale == null)  return messageId;
  	
  	StringBuffer sb = new StringBuffer();
  	// ${message id}_${locale}
  	sb.append( messageId ).append('_').append( locale.toString() );
    retString = sb.toString();
    return retString;
  }
  
  
}

/*
 * Holds one validation error as a field name, a message ID and its arguments, and turns the ID
 * into a message or return code through a message catalog shared by all instances.
 */
package com.ibm.account.idservices.validation;

import java.util.Locale;

public class ErrorDescription
{
    private String fieldName = null;

    private String messageID = null;

    private Object[] messageParms = null;

    private static MessageCatalog msgCat = null;

    // the catalog is the one WIMessageConfig configures, as Status uses
    private static MessageCatalog getMessageCatalog()
    {
        // The catalog is fetched from WIMessageConfig on first use and reused afterwards.
        if ( msgCat == null )
        {
            msgCat = WIMessageConfig.getInstance().getMessageCatalog();
        }
        return msgCat;
    }

    public String getFieldName()
    {
        return fieldName;
    }

    public void setFieldName( String fieldName )
    {
        this.fieldName = fieldName;
    }

    public String getMessageID()
    {
        return messageID;
    }

    public void setMessageID( String messageID )
    {
        this.messageID = messageID;
    }

    public Object[] getMessageParms()
    {
        return messageParms;
    }

    public void setMessageParms( Object[] parms )
    {
        messageParms = parms;
    }

    /**
     * Overwrites all three values at once; Context relies on this when a validator records an
     * error.
     */
    public void put( String fieldName, String messageID, Object[] parms )
    {
        this.fieldName = fieldName;
        this.messageID = messageID;
        this.messageParms = parms;
    }

    public MessageCatalog.Message getMessage( Locale locale )
    {
        return getMessageCatalog().getMessage( this.messageID, this.messageParms, locale );
    }

    public MessageCatalog.Message getMessage()
    {
        // Passes a null locale, leaving the choice to the catalog.
        return this.getMessage( null );
    }

    public String getReturnCode()
    {
        return getMessageCatalog().getReturnCode( this.messageID );
    }
}

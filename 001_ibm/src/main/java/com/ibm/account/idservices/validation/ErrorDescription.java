package com.ibm.account.idservices.validation;

import java.util.Locale;

public class ErrorDescription
{
    private String fieldName = null;

    private String messageID = null;

    private Object[] messageParms = null;

    private static MessageCatalog msgCat = null;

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

    public void put( String fieldName, String messageID, Object[] parms )
    {
        this.fieldName = fieldName;
        this.messageID = messageID;
        this.messageParms = parms;
    }

    public MessageCatalog.Message getMessage( Locale locale )
    {
        return msgCat.getMessage( this.messageID, this.messageParms, locale );
    }

    public MessageCatalog.Message getMessage()
    {
        return this.getMessage( null );
    }

    public String getReturnCode()
    {
        return msgCat.getReturnCode( this.messageID );
    }
}

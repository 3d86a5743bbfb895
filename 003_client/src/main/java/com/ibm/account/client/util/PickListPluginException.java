/*
 * Checked exception that PickListPlugin.process throws when parsing fails or when the entry count
 * differs from the trailer record count.
 */
package com.ibm.account.client.util;

public class PickListPluginException extends Exception
{

    public PickListPluginException()
    {
        super();
    }

    /**
     * @param message
     */
    public PickListPluginException(String message)
    {
        super(message);
    }

    /**
     * @param message
     * @param cause
     */
    public PickListPluginException(String message, Throwable cause)
    {
        // Wraps any other failure during parsing or processing, keeping it as the cause.
        super(message, cause);
    }

    /**
     * @param cause
     */
    public PickListPluginException(Throwable cause)
    {
        super(cause);
    }

}

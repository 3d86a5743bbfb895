package com.ibm.account.config;

import com.ibm.account.WIException;

/**
 * A generic exception for whenever there is a problem with configuration of a component.
 * 
 */
public class ConfigException extends WIException {

	public ConfigException() {super();}

	public ConfigException(String pString) {super(pString);}

    /**
     * Constructor.
     * 
     * @param pMessageMethod The method identifier.
     * @param pMsgNumber The message number in the method .properties file.
     * @param pMsgParams The message parameters.
     */
    public ConfigException(String pMessageMethod, String pMsgNumber, Object[] pMsgParams)
    {
    	// Passes the message method, id and parameters to WIException unchanged.
    	super(pMessageMethod, pMsgNumber, pMsgParams);
    }

    /**
     * This constructor is used to support original exceptions.
     * 
     * @param pMessageMethod The method identifier.
     * @param pMsgNumber The message number in the method .properties file.
     * @param pMsgParams The message parameters.
     * @param pOrig An original exception.
     */
    public ConfigException(String pMessageMethod, String pMsgNumber, Object[] pMsgParams, Throwable pOrig)
    {
        super(pMessageMethod, pMsgNumber, pMsgParams, pOrig);
    }

    /**
     * This constructor is used to support original exceptions.
     * 
     * @param pOrig The original exception.
     */
    public ConfigException(Throwable pOrig)
    {
        // WIMessageConfig reads this wrapped throwable back through origException when it reports
        // a load failure.
        super(pOrig);
    }
}

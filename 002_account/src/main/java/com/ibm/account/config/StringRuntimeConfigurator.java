package com.ibm.account.config;

import com.ibm.ebiz.fwk.config.runtime.BaseRuntimeConfigurator;
import com.ibm.ebiz.fwk.config.runtime.RuntimeConfigurationProvider;

/**
 * This class is an String runtime configurator.  In this base implementation,
 * we will swap in vars and the system properties in accordance with the rules
 * provided by ConfigVariable and the fwk logic.
 *
 */
public class StringRuntimeConfigurator extends BaseRuntimeConfigurator {

    /**
     * Keeps no state. All substitution rules come from BaseRuntimeConfigurator and the provider
     * passed in.
     */
    public StringRuntimeConfigurator() {}
    
    /**
     * Given a String, return the String with all wildcards replaced.
     */
    public Object adaptConfiguration(Object inputObject, RuntimeConfigurationProvider provider) {
        String retVal = null;
        // A null input returns null instead of throwing. Any input that is not a String throws a
        // RuntimeException.
        if (inputObject != null) {
            if (!(inputObject instanceof String)) {
                throw new RuntimeException("Object must be of type String.");
            }
            String originalString = (String) inputObject;
            retVal = replaceAllWildcards(originalString, provider);
        }//if
        return retVal;
    }//adaptConfiguration

}//StringRuntimeConfigurator

package com.ibm.account.util.xml;

import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * This singleton factory retrieves a concrete marshaller based on the
 * property 'marshaller' in the resource MarshallFactory.properties.
 * Set this value to be the full class path for the concrete implementation,
 * and 'mappingLocation' to the base location of the mapping files.
 * For example:
 * marshaller=com.ibm.account.util.xml.CastorMarshallerFM
 */
public class MarshallFactory
{
    private static MarshallFactory instance = null;
    private MarshallerImpl impl = null;
    
    private MarshallFactory()
    {
        initialize();
    }
    
    /**
     * Return an instance of this factory
     * @return this factory
     */
    public static MarshallFactory getInstance()
    {
        // Creation is not synchronized. Concurrent first calls can each build a factory and load
        // the bundle.
        if (instance == null)
        {
            instance = new MarshallFactory();
        }
        return instance;
    }
    
    /**
     * Return a concrete implementation of the
     * Marshaller
     * @return marshaller
     */
    public MarshallerImpl getMarshaller()
    {
        // This is null when the bundle settings were missing or the class could not be
        // instantiated, so callers must check.
        return impl;
    }
    
    /**
     * Initialize resources for this factory
     */
    private void initialize()
    {
        String bundleName = MarshallFactory.class.getName();
        // The bundle is named after this class's fully qualified name. If none is found, getBundle
        // throws a MissingResourceException that is not caught here.
        PropertyResourceBundle resource = 
            (PropertyResourceBundle)ResourceBundle.getBundle( bundleName );
        String marshallerClassName = null;
        String baseMappingLocation = null;
        try
        {
            marshallerClassName = resource.getString( "marshaller" );
            // If "marshaller" is missing, "mappingLocation" is never read. Both must be present or
            // impl stays null.
            baseMappingLocation = resource.getString( "mappingLocation" );
        }
        catch (MissingResourceException mre)
        {
            System.err.println( "Missing setting '" + mre.getKey() + "' in " + 
                                bundleName + " bundle." );
        }
        if (marshallerClassName != null && baseMappingLocation != null)
        {
            try
            {
                // The named class needs an accessible no-argument constructor and must extend
                // MarshallerImpl.
                impl = 
                    (MarshallerImpl)Class.forName( marshallerClassName ).newInstance();
                if (impl != null)
                {
                    impl.setBaseMappingLocation( baseMappingLocation );
                }
            }
            catch (InstantiationException ie)
            {
                System.err.println( "'marshaller' setting in " + bundleName + 
                                    " bundle cannot be instantiated: " + ie );
            }
            catch (IllegalAccessException ia)
            {
                System.err.println( "'marshaller' setting in " + bundleName + 
                                    " bundle is not accessible: " + ia );
            }
            catch (ClassNotFoundException cnfe)
            {
                System.err.println( "'marshaller' setting in " + bundleName + 
                                    " bundle names a class that was not found: " + cnfe );
            }
            catch (ClassCastException cce)
            {
                System.err.println( "'marshaller' setting in " + bundleName + 
                                    " bundle has incorrect base class." );
            }
        }
    }
}

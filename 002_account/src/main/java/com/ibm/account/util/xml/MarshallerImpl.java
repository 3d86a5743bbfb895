package com.ibm.account.util.xml;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.xml.sax.InputSource;

/**
 * Extend this class to create XML
 * marshalling classes.
 */
public abstract class MarshallerImpl
{
    protected String baseMappingLocation = null;


	/**
	 * Unmarsall the xml String passed in. 
	 * @param obj: instance object to which the xml object will be mapped to.
	 * @param xml: the XML representation of the object
	 * @return Marshallable: the instantiated marshallable object
	 */
	public abstract Marshallable unmarshall( Object obj, String xml );
	
	/**
	 * Marshall the xml object passed in
	 * @param obj: object instance to marshall
	 * @return String xmlString: the xmlString representing the object which was marshalled
	 */
	public abstract String marshall( Object obj );

	/**
	 * Unmarsall the xml passed in via source.
	 * @param obj: instance object to which the xml object will be mapped to.
	 * @param source: the XML representation of the object
	 * @return Marshallable: the instantiated marshallable object
	 */
	public abstract Marshallable unmarshall( Object obj, InputSource source );
    
    /**
     * Get the base location for object mapping files
     * @return location
     */
    protected String getBaseMappingLocation()
    {
        return baseMappingLocation;
    }
    
    /**
     * Set the base location for object mapping files
     * @param pathLocation
     */
    public void setBaseMappingLocation( String pathLocation )
    {
        baseMappingLocation = pathLocation;
    }
    
    /**
     * Returns the mapping from the objects mapping file
     * @param obj
     * @return the contents of the mapping file
     */
    protected String readMappingFromFile( Object obj )
    {
        // setBaseMappingLocation must have been called first, or endsWith throws a
        // NullPointerException.
        String baseMappingLocation = getBaseMappingLocation();
        String directorySeparator = new String( new char[]{File.separatorChar} );
        if (!baseMappingLocation.endsWith( directorySeparator ))
        {
            baseMappingLocation = baseMappingLocation.concat( directorySeparator );
        }
        // The file name is the fully qualified class name with no extension. For example, base
        // "/maps" and class com.x.Foo give "/maps/com.x.Foo".
        String fileName = baseMappingLocation + obj.getClass().getName();
        File mappingFile= new File( fileName );
        StringBuffer mapping = new StringBuffer();
        BufferedReader reader = null;
        try
        {
            reader =
                new BufferedReader( new FileReader( mappingFile ) );
            String line = null;
            while ( (line = reader.readLine()) != null )
            {
                // Line breaks are dropped, so text that ends a line runs straight into the next
                // line.
                mapping.append( line );
            }
        }
        catch (FileNotFoundException fnfe)
        {
            // Read failures are printed, not thrown. The caller receives an empty or partial
            // string.
            System.err.println( "Mapping file not found: " + fileName );
        }
        catch (IOException ioe)
        {
            System.err.println( "Error reading file: " + fileName );
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException ioe)
                {
                    System.err.println( "Error closing file: " + fileName );
                }
            }
        }
        return mapping.toString();            
    }
}

/*
 * Marshals Marshallable objects to XML and unmarshals XML into an instance the caller supplies,
 * using Castor. Every call builds a fresh Mapping from the text that readMappingFromFile returns
 * for the object. Unlike CastorMarshaller, it keeps no cache and no binder map, so the object
 * passed in alone decides which mapping is used. Failures print to standard output or standard
 * error and return null.
 */
package com.ibm.account.util.xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.xml.sax.InputSource;

/**
 *
 * This class wraps CASTOR framework environment in order
 * to facilitate 'code-less' marshalling capability.  Clients should use
 * this class for marshalling and unmarshalling of objects.
 *
 */
public class CastorMarshallerFM extends MarshallerImpl
{
    /**
     * Prints to standard output, while marshall and getMapping print to standard error.
     */
    private static void out( Object obj )
    {
        System.out.println( obj );
    }
	/**
	 * @see com.ibm.account.util.xml.Marshaller#marshall(Object)
	 */
	public String marshall( Object obj )
	{
        // Objects that are not Marshallable, including null, return null without calling Castor.
        if( obj instanceof Marshallable )
        {
            StringWriter writer = new StringWriter();
            try
            {
                org.exolab.castor.xml.Marshaller marshaller = new org.exolab.castor.xml.Marshaller( writer );

                //lookup mapping for the object
                marshaller.setMapping( getMapping(obj) );
                // Writes a fragment without the XML declaration.
                marshaller.setMarshalAsDocument( false );
                marshaller.marshal( obj );

                // write out the buffer
                writer.close();
            }
            catch (MappingException me)
            {
                System.err.println( me );
                return null;
            }
            catch (ValidationException ve)
            {
                System.err.println( ve );
                return null;
            }
            catch (MarshalException me)
            {
                System.err.println( me );
                return null;
            }
            catch (IOException ioe)
            {
                System.err.println( ioe );
                return null;
            }
            // Reached only when marshalling succeeded; a closed StringWriter still returns its
            // contents.
            return writer.toString();
        }
        else
        {
            return null;
        }
	}

	public Marshallable unmarshall( Object obj, String xml )
	{
        // A null argument returns null instead of throwing, unlike CastorMarshaller.unmarshall.
        if( obj == null || xml == null )
        {
            return null;
        }
		// obj is both the instance Castor fills and the key for the mapping; a result that is not
		// Marshallable throws ClassCastException, which is not caught.
		try {
            // Use the Castor Unmarshaller class
            Unmarshaller unmarshaller = new Unmarshaller( obj );

            // Load the correct mapping for the object
            unmarshaller.setMapping( getMapping( obj ) );

            // create object from xml
            Marshallable result = (Marshallable)unmarshaller.unmarshal( new StringReader( xml ) );

            // return new object
            return result;
        }
		catch (ValidationException ve) {
			// Validation failures return null without printing anything, unlike the other two
			// cases.
			return null;
		}
		catch (MappingException me) {
            out(me);
            return null;
		}
        catch (MarshalException me) {
            out(me);
            return null;
        }
	}

    /**
     * Same steps as the String overload, but reads from the given InputSource instead of wrapping
     * the text in a StringReader.
     */
    public Marshallable unmarshall( Object obj, InputSource src )
	{
        if( obj == null || src == null )
        {
            return null;
        }
		try {
            // Use the Castor Unmarshaller class
            Unmarshaller unmarshaller = new Unmarshaller( obj );

            // Load the correct mapping for the object
            unmarshaller.setMapping( getMapping( obj ) );

            // create object from xml
            Marshallable result = (Marshallable)unmarshaller.unmarshal( src );

            // return new object
            return result;
        }
		catch (ValidationException ve) {
			return null;
		}
		catch (MappingException me) {
            out(me);
            return null;
		}
		catch (MarshalException me) {
           out(me);
           return null;
        }
	}


	private Mapping getMapping( Object obj )
	{
		Mapping mapping = null;
		try
		{
            // Reads and parses the mapping on every call; nothing is kept between calls.
            String map = readMappingFromFile( obj );
            mapping = new Mapping();
			mapping.loadMapping( new InputSource( new StringReader( map ) ) );
		}
        catch (IOException e) {
			System.err.println( e );
		}
		catch (MappingException me) {
			System.err.println( me );
		}
		// Null when reading the text fails; when parsing fails, the new Mapping on which
		// loadMapping failed.
		return mapping;
	}
}

/*
 * Turns objects into XML and XML back into objects through Castor, using one static map that an
 * ObjectBinder fills once, when the class loads, from the file named by the "marshaller.castor"
 * setting or from CastorMarshaller.xml. marshall looks an object up by its Java class name.
 * unmarshall looks the XML up by its root element name, builds an empty instance from that entry,
 * and then finds the mapping under the instance's class name. A mapping entry starts as a Method
 * that returns mapping XML and is replaced by the loaded Mapping on first use. Failures return
 * null, which lets the shown MarshallingFactory fall back to NativeMarshaller.
 */
package com.ibm.account.util.xml;

import com.ibm.account.config.Environment;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.xml.sax.InputSource;

/**
 * <p>The CastorMarshaller class is a wrapper to the Castor marshalling APIs.</p>
 */
public class CastorMarshaller extends MarshallerBase
{
    /**
     * The code here reads Mapping or Method values under class-name keys and Constructor or
     * MethodObjectPair values under XML-name keys; getObjectMapping overwrites Method values, so
     * the contents change after startup.
     */
    private static Map _mappings; // stores binding for an object to its working xml mapping files
    private static final String DEFAULT_BINDER_XML_FILENAME = "CastorMarshaller.xml";

    // initialize a map for key = OTR code and value = Castor xml mapping.
    static
    {
    	// The map is filled once per class load, so later edits to the binder file are not seen by
    	// a running program.
    	populateMappings();
    }

	private static void populateMappings()
	{
		// A missing setting (null) falls back to the default file name below.
		String filename = Environment.getInstance().getString( "marshaller.castor" );
		if( filename == null )
		{
			filename = DEFAULT_BINDER_XML_FILENAME;
		}
		ObjectBinder binder = new ObjectBinder( filename );
		binder.populateObjectBinder();
		_mappings = binder.getBindingMap();
	}

    /**
     * @see com.ibm.account.util.xml.MarshallerBase#marshall(Object)
     */
    public String marshall(Object o)
    {
        // A null object is rejected with an exception instead of null, so MarshallingFactory never
        // reaches its fallback for it.
        if (o == null)
        {
            throw new IllegalArgumentException("Object.class cannot be null");
        }

        StringWriter sw = null;
        try
        {
        	String className = o.getClass().getName();
        	// if we do not have a matching binding for the object, then use the
        	// default marshaller.
        	if( !_mappings.containsKey( className ) )
        	{
        		// Null here means the class has no Castor binding; MarshallingFactory.doMarshall
        		// then tries NativeMarshaller.
        		return null;
        	}

            // create a container for the XML
            sw = new StringWriter();

            // get a marshaller from Castor with our appropriate mapping
            org.exolab.castor.xml.Marshaller marshaller = new org.exolab.castor.xml.Marshaller(sw);
            logger.info("retrieving map for class " + className);
            // The first call for a class runs its mapping method and caches the result; later
            // calls reuse the cached Mapping.
            Mapping objectMapping = getObjectMapping(className);
            if (objectMapping == null)
            {
            	// getObjectMapping has already logged the reason; returning null hands the object
            	// to the fallback marshaller.
            	return null;
            }
            marshaller.setMapping(objectMapping);
            // Writes a fragment without the XML declaration.
            marshaller.setMarshalAsDocument(false);
            logger.info("Starting marshaller for class " + className);
            marshaller.marshal(o);

            logger.info("created xml for class =" + className);

            //write out the buffer
            sw.close();
            // The string is taken before the finally block runs, so setting sw to null there does
            // not change the returned XML.
            return sw.toString();
        }
        catch (MappingException mae)
        {
            // sw already exists when Castor can fail, so the log shows whatever XML was written
            // before the failure.
            logger.error("ReasonCode=OTR: CastorMarshaller.marshall: problem with mapping " + sw.toString());
            logger.error(mae);
            return null;
        }
        catch (ValidationException ve)
        {
            logger.error("ReasonCode=OTR: CastorMarshaller.marshall: problem with validation " + sw.toString());
            logger.error(ve);
            return null;
        }
        catch (MarshalException me)
        {
            logger.error("ReasonCode=OTR: CastorMarshaller.marshall: problem with marshaller " + sw.toString());
            logger.error(me);
            return null;
        }
        catch (IOException ioe)
        {
            logger.error("ReasonCode=OTR: CastorMarshaller.marshall: problem with io marshaller " + sw.toString());
            logger.error(ioe);
            return null;
        }
        finally
        {
        	// The success path has already closed sw, so this close runs a second time on that
        	// path; this block also clears the local reference.
        	try
			{
        		if( sw != null )
        		{
        			sw.close();
        		}
			}
			catch (IOException ioe)
			{
				logger.error( ioe.getMessage(), ioe );
			}
			sw = null;
        }
    }

    /**
     * @see com.ibm.account.util.xml.MarshallerBase#unmarshall(String)
     */
    public Object unmarshall( String xml )
    {
        if (xml == null)
        {
            throw new IllegalArgumentException ("xml file cannot be null");
        }

        // Takes the root element name, e.g. "<WIBANK00001 CASE_NUMBER=\"1234\">" gives
        // WIBANK00001; that name, not a class name, is the lookup key.
        String xmlName = getXMLObjectName(xml);
        if (xmlName == null)
        {
            logger.warn("unable to find XML object name from xml: " + xml);
            return null;
        }
        Object obj = _mappings.get(xmlName );

        // if we found a matching binding entry, then we know what object to create
        // for the xml.
        if (obj != null)
        {
            try
            {
                String className = obj.getClass().getName();
                // Compares exact runtime class names, so only Constructor and MethodObjectPair
                // entries are accepted; each one is used to build an empty instance for Castor to
                // fill.
                if (className.equals( Constructor.class.getName()))
                {
                	// newInstance(null) calls a constructor with no arguments; a constructor that
                	// needs parameters throws IllegalArgumentException, which is not caught here.
                	obj = ((Constructor)obj).newInstance(null);
                }
                else if (className.equals( MethodObjectPair.class.getName()))
                {
                	// invoke(null) passes no arguments; an incompatible object/method pair throws
                	// IllegalStateException, which reaches the caller.
                	obj = ((MethodObjectPair)obj).invoke(null);
                }
                else
                {
                    logger.error("CastorMarshaller: unmarshall - object type not supported " + className);
                    return null;
                }

                // The mapping is found under the built instance's class name, so the map also
                // needs an entry for that class, or the method returns null.
                className = obj.getClass().getName();
                // Castor is given the new instance as its root object to fill.
                Unmarshaller unmarshaller = new Unmarshaller (obj);

                logger.info("retrieving map for class " + className);
                Mapping objectMapping = getObjectMapping(className);
                if (objectMapping == null)
                {
                	return null;
                }

                logger.info("setting map for class " + className);
                unmarshaller.setMapping(objectMapping);

                logger.info("starting the unmarshall for class " + className);
                Object result =  unmarshaller.unmarshal(new StringReader(xml));

                return result;
            }
            catch (MappingException mae)
            {
                logger.error("ReasonCode=OTR: CastorMarshaller.unmarshall: problem with mapping " + xml);
                logger.error(mae);
                return null;
            }
            catch (ValidationException ve)
            {
                logger.error("ReasonCode=OTR: CastorMarshaller.unmarshall: problem with validation " + xml );
                logger.error(ve);
                return null;
            }
            catch (MarshalException me)
            {
                logger.error("ReasonCode=OTR: CastorMarshaller.unmarshall: problem with unmarshaller " + xml);
                logger.error(me);
                return null;
            }
            catch (InvocationTargetException ite)
            {
            	logger.error (ite.getMessage(), ite);
            	return null;
            }
            catch (IllegalAccessException iae)
            {
            	logger.error (iae.getMessage(), iae);
            	return null;
            }
            catch (InstantiationException ie)
            {
            	logger.error (ie.getMessage(), ie);
            	return null;
            }
        }
        // if the binding was not found, we return null value.
        return null;
    }

    /**
     * Returns the Castor mapping for an object
     *
     * @param className to get mapping for
     *
     * @return the Castor mapping, or null if it could not be obtained
     */
    private static Mapping getObjectMapping(String className)
    {
    	Mapping objectMapping = null;
        // A class with no entry gives null here, which falls to the unrecognized-type branch and
        // returns null.
        Object obj = _mappings.get(className);
        try
        {
	        // the binding already holds a loaded mapping
	        if( obj instanceof Mapping )
	        {
	        	objectMapping = ((Mapping)obj);
	        }
	        else if( obj instanceof Method )
	        {
	        	// we expect a method call that will get a mapping file.
	        	Method getMappingMethod = (Method)obj;
	        	// Called statically with no arguments, it must return the mapping XML as a String;
	        	// any other result type raises ClassCastException, which the general handler below
	        	// catches.
	        	String xmlMap = (String)getMappingMethod.invoke(null, null);

	            objectMapping = new Mapping();
	            objectMapping.loadMapping(new InputSource(new StringReader(xmlMap)));
	            // Replaces the Method entry with the loaded Mapping, so the method runs once per
	            // class; the map is static and shared by all instances.
	            setObjectMapping(className, objectMapping);
	        }
	        else
	        {
	        	logger.error("ReasonCode=OTR: CastorMarshaller.getObjectMapping: unrecognized obj type" );
	        }
        }
        catch (MappingException me)
        {
        	// The entry is only replaced after loadMapping succeeds, so after any failure the next
        	// call runs the method again.
        	logger.error("ReasonCode=OTR: CastorMarshaller.getObjectMapping: problem with mapping");
        	logger.error(me);
        	objectMapping = null;
        }
        catch (Exception e)
        {
        	logger.error("ReasonCode=OTR: CastorMarshaller.getObjectMapping: unexpected exception");
        	logger.error(e);
        	objectMapping = null;
        }
        return objectMapping;
    }

    /**
     * Set mapping in cache
     *
     * @param className class name the mapping is stored under
     * @param objectMapping the mapping to cache
     */
	private static void setObjectMapping(String className, Mapping objectMapping)
	{
		// Overwrites any existing value under the same key.
		_mappings.put(className, objectMapping);
	}
}

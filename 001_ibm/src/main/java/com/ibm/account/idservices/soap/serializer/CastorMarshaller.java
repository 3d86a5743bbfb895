package com.ibm.account.idservices.soap.serializer;

import com.ibm.account.idservices.common.util.IDSEnvironment;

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
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.xml.sax.InputSource;

/**
 *
 * <p><b>Description</b>:
 *
 *      CastorMarshaller controls all of the marshalling which is done in the API via
 *  xml mapping files using the Castor API.
 * </p>
 *
 * <p><b>Usage</b>:
 *          // Unmarshall the xml to an object
 *          TargetSystem aTargetSystem = (TargetSystem)_marshaller.unmarshall(sReq);
 *
 *          // Marshall the object to an xml
 *          String xml = _marshaller.marshall(aTargetSystem);
 * </p>
 *
 */
public class CastorMarshaller extends MarshallerBase {
    private static final String DEFAULT_BINDER_XML_FILENAME = "CastorMarshaller.xml";
    /**
     * Keyed by Java class name for marshalling and by XML root element name for unmarshalling.
     * Values are a Mapping, a Method returning mapping XML text, a Constructor or a
     * MethodObjectPair. Method entries are replaced by their loaded Mapping on first use.
     */
    private static Map _mappings = null;
    
    /**
     * Runs once when the class is initialised, so every instance shares one map.
     */
    static
    {
            populateMappings();
    }


    private static void populateMappings() {
            // binder file name comes from the environment properties, with a default fallback
            String filename = IDSEnvironment.getInstance().getProperty("marshaller.castor");
            if (filename == null) filename = DEFAULT_BINDER_XML_FILENAME;

            ObjectBinder binder = new ObjectBinder(filename);
            binder.populateObjectBinder();
            _mappings = binder.getBindingMap();
    }

    /**
     * Constructor for CastorMarshaller.
     */
    public CastorMarshaller() {
        super();
    }

    /**
     * Marshalls the object to xml using a Castor mapping
     *
     * @param obj an object that must have a specified Castor mapping
     * @return the xml string representing the obj
     */
    public String marshall(Object obj) {
        String retval = null;

        if (obj == null) {
            throw new IllegalArgumentException("Object.class cannot be null");
        }

        StringWriter writer = null;
        org.exolab.castor.mapping.Mapping objMap = null;


        try {
            String className = obj.getClass().getName();

            //quick check to see if a castor mapping exists.
            if (!_mappings.containsKey(className)) {
                return null;
            }

            writer = new StringWriter();
            Marshaller marshaller = new Marshaller(writer);

            logger.info("retrieving map for class " + className);
            objMap = getObjectMapping(className);

            // no usable mapping for this class
            if (objMap == null) return null;

            marshaller.setMapping(objMap);
            // Writes a fragment with no XML declaration, so the result can sit inside a larger
            // message.
            marshaller.setMarshalAsDocument(false);

            logger.info("Starting marshaller for class " + className);
            marshaller.marshal(obj);

            logger.info("created xml for class =" + className);
            // Closing a StringWriter leaves its buffer intact, so toString below still returns the
            // text.
            writer.close();
            retval = writer.toString();
        } catch (MappingException me) {
            logger.error("ReasonCode=OTR: CastorMarshaller.marshall: problem with mapping " + writer.toString());
            logger.error(me);
        } catch (ValidationException ve) {
            logger.error("ReasonCode=OTR: CastorMarshaller.marshall: problem with validation " + writer.toString());
            logger.error(ve);
        } catch (MarshalException me) {
            logger.error("ReasonCode=OTR: CastorMarshaller.marshall: problem with marshaller " + writer.toString());
            logger.error(me);
        } catch (IOException ie) {
            logger.error("ReasonCode=OTR: CastorMarshaller.marshall: problem with io marshaller " + writer.toString());
            logger.error(ie);
        } finally {
                try {
                    if (writer != null)
                        writer.close();
                } catch (IOException ioe) {
                    logger.error(ioe.getMessage() , ioe);
                }
                writer = null;

        }
        return retval;
    }

    /**
     * Unmarshall the xml to a business object by using
     * a castor mapping
     *
     * @param xml xml string
     * @return Object the object represented by the xml
     */
    public Object unmarshall(String xml) {

        if (xml == null) {
            throw new IllegalArgumentException("xml file cannot be null");
        }

        // The first tag of the document is the lookup key, so the root element name must match a
        // key in the binder map.
        String className = getXMLObjectName(xml);
        if (className == null) {
         logger.warn ("unable to find XML object name from xml: " + xml);
         return null;
        }

        Object o = _mappings.get(className);

        if (o != null) {

            try {
                Object obj = null;

                // instantiate the target object for this request
                String tempClassName = o.getClass().getName();
                // Compares exact class names, so a subclass of either type falls to the
                // unsupported branch.
                if (tempClassName.equals(Constructor.class.getName())) {
                    Constructor c = (Constructor)o;
                    // A null argument array calls the no-argument constructor.
                    obj = c.newInstance(null);
                } else if (tempClassName.equals(com.ibm.account.idservices.soap.serializer.MethodObjectPair.class.getName())) {
                    MethodObjectPair moc = (MethodObjectPair) o;
                    // Calls the paired method with no arguments. An invalid pair throws
                    // IllegalStateException, which is not caught here.
                    obj = moc.invoke(null);
                } else {
                    logger.error("CastorMarshaller: unmarshall - object type not supported " + tempClassName);
                    return null;
                }

                // The mapping is looked up by the created object's class name, not the element
                // name. Both keys must therefore be present in the map.
                String realClassName = obj.getClass().getName();
                Unmarshaller unmarshaller = new Unmarshaller(obj);

                logger.info("retrieving map for class " + realClassName);
                Mapping objMap = getObjectMapping(realClassName);

                logger.info("setting map for class " + realClassName);
                unmarshaller.setMapping(objMap);


                logger.info("starting the unmarshall for class " + realClassName);

                return unmarshaller.unmarshal(new StringReader(xml));
            } catch (MappingException me) {
                logger.error("ReasonCode=OTR: CastorMarshaller.unmarshall: problem with mapping " + xml);
                logger.error(me);
            } catch (ValidationException ve) {
                logger.error("ReasonCode=OTR: CastorMarshaller.unmarshall: problem with validation " + xml);
                logger.error(ve);
            } catch (MarshalException me) {
                logger.error("ReasonCode=OTR: CastorMarshaller.unmarshall: problem with unmarshaller " + xml);
                logger.error(me);
            } catch (InvocationTargetException ite) {
                logger.error(ite.getMessage(), ite);
            } catch (IllegalAccessException iae) {
                logger.error(iae.getMessage(), iae);
            } catch (InstantiationException ie) {
                logger.error(ie.getMessage(), ie);
            }
        }

        // Null covers both a missing entry and any handled failure above, and the caller falls
        // back on it.
        return null;
    }

    /**
     * Get the object mapping which corresponds to the class name
     * specified
     *
     * @param className class name
     * @return Mapping to be used for castor marshalling
     */
    private static org.exolab.castor.mapping.Mapping getObjectMapping(String className) {
        org.exolab.castor.mapping.Mapping retVal = null;
        Object temp = _mappings.get(className);
        try {
            if (temp instanceof Mapping) {
                retVal = (Mapping) temp;
            } else if (temp instanceof Method) {
                Method m = (Method)temp;
                String map = (String)m.invoke(null, null);
                retVal = new Mapping();
                retVal.loadMapping(new InputSource(new StringReader(map)));
                // Replaces the Method entry, so later calls skip the reload.
                setObjectMapping(className, retVal);
            } else {
                logger.error("ReasonCode=OTR: CastorMarshaller.getObjectMapping: unrecognized obj type");
                retVal = null;
            }
        } catch (MappingException me) {
            logger.error("ReasonCode=OTR: CastorMarshaller.getObjectMapping: problem with mapping");
            logger.error(me);
            retVal = null;
        } catch (Exception e) {
            logger.error("ReasonCode=OTR: CastorMarshaller.getObjectMapping: unexpected exception");
            logger.error(e);
            retVal = null;
        }

        return retVal;
    }

    /**
     * There is a localized cache of mapping files
     * which are used for castor. A loaded mapping
     * is stored here and used for all future
     * requests of that object type.
     *
     * @param className class name
     * @param obj the mapping corresponding to the class name
     */
    private static void setObjectMapping(String className, Mapping obj) {
        _mappings.put(className, obj);
    }

}

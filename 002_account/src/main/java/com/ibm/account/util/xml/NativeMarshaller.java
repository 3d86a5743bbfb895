package com.ibm.account.util.xml;

import com.ibm.account.PickList;
import com.ibm.account.PickListClientFactory;
import com.ibm.account.WIException;
import com.ibm.account.WIRuntimeException;
import com.ibm.account.config.Environment;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * The NativeMarshaller utilizes reflection to 
 * unmarshall XML documents which do not contain
 * a mapping.  Reflection is used in conjunction with the
 * binder to quickly determine the XML document type.  This
 * is important so as to determine if this marshalling
 * technology can (or cannot) support the object type.
 * <br>
 * The MarshallFactory MUST be able to provide the appropriate
 * marshaller for an object at anytime so as to ensure that
 * objects are unmarshalled properly.
 * 
 */
public class NativeMarshaller extends MarshallerBase
{
	private static String CLASS_NAME = "NativeMarshaller: ";
	private static final String DEFAULT_BINDER_XML_FILENAME = "NativeMarshaller.xml";
	private static Map bindingMap;

	static
	{
		// The binder file comes from the "marshaller.native" setting, or NativeMarshaller.xml when
		// that setting is absent.
		populateBindingMap();
	}


    private static void populateBindingMap()
	{
			String filename = Environment.getInstance().getString( "marshaller.native" );
			if( filename == null )
			{
				filename = DEFAULT_BINDER_XML_FILENAME;
			}
    	ObjectBinder binder = new ObjectBinder( filename );
    	binder.populateObjectBinder();
    	bindingMap = binder.getBindingMap();
	}

	/**
	 * Marshall the supplied object to XML
	 * @param obj to marshall
	 * @return String xml representation of the object (can return null)
	 */
    public String marshall(Object obj)
	{
        if (obj == null)
        {
            throw new IllegalArgumentException( "obj cannot be null" );
        }
		String className = obj.getClass().getName();
		String objXML = null;
		try
		{
            // Marshalling is keyed by class name. An entry that is not a Method causes a
            // ClassCastException, which is logged below, and null is returned.
            if (bindingMap.containsKey( className ))
            {
                Method method = (Method)bindingMap.get( className );
                Class returnType = method.getReturnType();
                // A method that does not return String raises WIException. The catch below logs it
                // and the result is null.
                if (returnType == null ||
                    (returnType != null && !returnType.getName().equals( String.class.getName() )) )
                {
                    Object[] exceptionMsg = { "String" };
                    throw new WIException( "NativeMarshaller: marshall -", "WIGN00014", exceptionMsg );
                }
                // An instance method is called on obj with no arguments. A static method receives
                // obj as its only argument.
                if (!Modifier.isStatic( method.getModifiers()))
                {
                    objXML = (String)method.invoke( obj, null );
                }
                else
                {
                    Object[] methodParam = new Object[]{obj};
                    objXML = (String)method.invoke( null, methodParam );
                }
            }
        }
		catch( Throwable e )
		{
			logger.error( "NativeMarshaller: marshall - " + e.getMessage(), e );
		}
		return objXML;
    }

    /**
     * Unmarshall the supplied xml
     * @param xml to unmarshall
     * @return Object resulting from the unmarshall operation (can return null)
     */
    public Object unmarshall(String xml)
	{
		if (xml == null)
		{
			throw new IllegalArgumentException ("xml cannot be null");
		}

		String xmlName = getXMLObjectName( xml );
		if( xmlName == null )
		{
			logger.warn( "unable to find XML object name from xml: " + xml );
			return null;
		}

        Object newObj = null;
		try
		{
            // Unmarshalling is keyed by root element name. The Constructor, or the pair's method,
            // must accept the XML string as its only argument.
            if (bindingMap.containsKey( xmlName ))
            {
                AccessibleObject method = (AccessibleObject)bindingMap.get( xmlName );
                String methodClassType = method.getClass().getName();
                Object [] param = new Object[]{xml};
                // The match is on the exact class name, so subclasses fall into the unsupported
                // branch and null is returned.
                if (methodClassType.equals( Constructor.class.getName() ))
                {
                    newObj = ((Constructor)method).newInstance( param );
                }
                else if (methodClassType.equals( MethodObjectPair.class.getName() ))
                {
                    newObj = ((MethodObjectPair)method).invoke( param );
                }
                else
                {
                    logger.error( "NativeMarshaller: unmarshall - only Constructor, " +
                    		      "and MethodObjectPair supported. No support for " + 
                    		      method.getClass().getName() );
                }
            }
            return newObj;
		}
		catch (Throwable t)
		{
			// Unlike marshall, failures here are thrown. A WIException is wrapped, a
			// WIRuntimeException passes through unchanged, and anything else is wrapped with the
			// element name.
			if( t instanceof WIException )
			{
				throw new WIRuntimeException( t );
			}
			else if( t instanceof WIRuntimeException )
			{
				throw (WIRuntimeException)t;
			}
			String sOrigErrMsg = "";
			if( t instanceof InvocationTargetException )
			{	
				InvocationTargetException ite = (InvocationTargetException)t;
				// The message from the invoked method's own exception is included, because the
				// InvocationTargetException message alone is usually empty.
				sOrigErrMsg = "Original error: " + ite.getTargetException().toString();
			}
			throw new WIRuntimeException( CLASS_NAME + "unmarshal", 
			                              "WIPA09012",
			                               new Object[]{xmlName, sOrigErrMsg}, 
			                               t );
		}
    }   
    
    
    private static String getPickListType( String xml )
    {
    	String typeStr = "type=";
    	// indexOf finds the first "type=" anywhere, including inside a longer attribute name such
    	// as "subtype=".
    	int n = xml.indexOf( typeStr );
    	int gtPos   = xml.indexOf( '>' );
    	// no "type=" attribute in the opening tag: no type
    	if( n == -1 || gtPos < n + typeStr.length() )
    	{
    		return null;
    	}
    	// For <PL type="STATE" x="1">, the text after "type=" is "STATE" x="1", quotes become
    	// spaces, and cutting at the first space gives STATE. Single quotes are kept.
    	String target = xml.substring( n + typeStr.length(), gtPos );
    	target = target.replace( '"', ' ' ).trim();
    	n = target.indexOf( ' ' );
    	if( n > -1 )
    	{
    		target = target.substring( 0, n ).trim();
    	}
    	return target;
    }
	    
	/**
	 * Returns the picklist as represented by the xml string that was passed in
	 * @param plXML string representing the picklist
	 * @return PickList object representing the xml string
	 * @throws WIException if problems were encountered
	 */
	public static PickList doPickListUnmarshall( String plXML )
		throws WIException
	{
		// from the plXML, determine the picklist type (in the "type=" 
		// optional attribute.  if none found, then just leave default 
		// value as null.
		String plType = getPickListType( plXML );
		// create a PickListClientFactory for the type we found in the XML.
		PickListClientFactory plf = new PickListClientFactory( plType );
		// A null type is passed through, letting the factory use its default picklist type.
		return plf.createPickListFromXML( plXML );
	}
}

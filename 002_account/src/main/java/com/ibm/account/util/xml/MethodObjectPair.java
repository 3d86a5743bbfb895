package com.ibm.account.util.xml;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Represents a method and an object pairing.  This class
 * is used in conjunction with a binder so as to facilitate
 * the instantiation of objects directly from XML without the
 * aid of marshalling technologies, such as Castor.
 * 
 * To configure this pair you must add the 'type' attribute as follows,
 * 
 * e.g   <entry code="aCode" type="MethodObjectPair" 
 *                       objectClass="className" methodName="method"/>
 * 
 */
public class MethodObjectPair extends AccessibleObject
{
    /**
     * This class extends AccessibleObject so it can share the binding map with Constructor
     * entries, which NativeMarshaller casts to AccessibleObject.
     */
    private static final String CLASS_NAME = "MethodObjectPair: ";
    private Object _o;
    private Method _m;
	
    /**
     * Default constructor
     */
	public MethodObjectPair()
	{
	}
	
	/**
	 * Creates the pair for usage.  A check is done to ensure
	 * that the object is compatible with the method.
	 * 
	 * @param obj
	 * @param method
	 */
	public MethodObjectPair( Object obj, Method method )
	{
        // A null object is accepted only with a static method. Otherwise the object must be an
        // instance of the method's declaring class.
        if (!isPairValid( obj, method ))
        {
            throw new IllegalArgumentException( CLASS_NAME + 
                "setObject - object and method are not compatible");
        }
		_o = obj;
		_m = method;
	}
	
	/**
	 * @return the object associated with the pair
	 */
	public Object getObject()
	{
        return _o;
	}
	
	/**
	 * @return the method that is associated with this pair
	 */
	public Method getMethod()
	{
        return _m;
	}
	
    /**
     * Set the object for this pairing
     * @param obj
     */
	public void setObject(Object obj)
	{
        // A null object is always rejected here. With no method set yet, any non-null object
        // passes, so objects should be set before methods.
        if (!isObjectValid(obj))
        {
            throw new IllegalArgumentException( CLASS_NAME + 
                "setObject - object not compatible with method" );
        }
        _o = obj;
	}
	
    /**
     * Set the method for this pair. A check is made to
     * ensure the method can be invoked upon the object
     * supplied via setObject method.
     */
    public void setMethod(Method method)
	{
        // With no object set, only a static method is accepted.
        if (!isMethodValid(method))
        {
            throw new IllegalArgumentException( CLASS_NAME +
                "setMethod - method not compatible with object" );
        }
        _m = method;
	}
	
    /**
     * Invoke the method on the object
     * @param param to pass to the method signature
     * @return the object resulting from the method call
     */
	public Object invoke(Object[] param) throws InvocationTargetException, IllegalAccessException
    {
        // The pair is checked again because a default-constructed pair may still be missing its
        // method.
        if (!isPairValid(getObject(), getMethod()))
        {
            throw new IllegalStateException( CLASS_NAME +
                "invoke - can not invoke as object/method are not compatible" );
        }
        // param supplies the method's arguments. NativeMarshaller passes the XML string, and
        // CastorMarshaller passes null for no arguments.
        return _m.invoke( _o, param );
    }

    /**
     * Ensure the method can be invoked on this objects class
     * @param method to verify
     * @return boolean, true if object and method are compatible
     */
	private boolean isMethodValid(Method method)
    {
        if (method == null)
        {
            return false;
        }
        Object obj = getObject();
        if ((obj == null && Modifier.isStatic( method.getModifiers() )) ||
            (obj != null && method.getDeclaringClass().isInstance( obj )) )
        {
            return true;
        }
        return false;
    }

    /**
     * Ensure this object can be used as the context for
     * invoking the method
     * @param obj to set
     * @return boolean
     */
	private boolean isObjectValid(Object obj)
    {
        Method m = getMethod();
        if ((m == null && obj != null) ||
            (obj != null && m != null && m.getDeclaringClass().isInstance( obj )) )
        {
            return true;
        }
        return false;
    }

    /**
     * Ensures that the object and method are compatible
     * @param obj
     * @param method
     * @return boolean
     */
	private boolean isPairValid( Object obj, Method method)
    {
        if (method != null)
        {
            Class underlyingClass = method.getDeclaringClass();
            if ( (obj == null && Modifier.isStatic( method.getModifiers() )) ||
                 (obj != null && underlyingClass.isInstance( obj ) ) )
            {
                return true;
            }
            return false;
        }
        return false;
    }

}

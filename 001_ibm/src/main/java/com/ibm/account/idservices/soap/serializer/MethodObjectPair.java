/*
 * Binds a reflective Method to the object it should run on and enforces that they fit: a null
 * target is accepted only for a static method, otherwise the target must be an instance of the
 * method's declaring class. invoke rechecks this before calling, so an instance built with the
 * no-argument constructor throws IllegalStateException until a valid method is set.
 * CastorMarshaller calls invoke with null arguments to build target objects.
 */
package com.ibm.account.idservices.soap.serializer;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class MethodObjectPair extends AccessibleObject {
    private static final String CLASS_NAME = "MethodObjectPair: ";
    private Object _o;
    private Method _m;
    
    public MethodObjectPair() {
	super();
    }
    
    public MethodObjectPair(Object o, Method m) {
	if (!isPairValid(o,m)) {
	    throw new IllegalArgumentException(CLASS_NAME + "setObject - object and method are not compatible");
	}
	_o = o;
	_m = m;
    }
    
    public Object getObject() {
	return _o;
    }
    
    public Method getMethod() {
	return _m;
    }
    
    /**
     * With no method yet, any non-null object passes; a null object is always rejected here.
     */
    public void setObject(Object o) {
	if (!isObjectValid(o)) {
	    throw new IllegalArgumentException(CLASS_NAME + "setObject - object not compatible with method");
	}
	_o = o;
    }
    
    /**
     * For an instance method, call setObject first; with no object set, only a static method is
     * accepted.
     */
    public void setMethod(Method m) {
	if (!isMethodValid(m)) {
	    throw new IllegalArgumentException(CLASS_NAME + "setMethod - method not compatible with object");
	}	
	_m = m;
    }
    
    public Object invoke(Object[] args) throws InvocationTargetException, IllegalAccessException {
	if (!isPairValid(this.getObject(), this.getMethod())) {
	    throw new IllegalStateException(CLASS_NAME + "invoke - can not invoke as object/method are not compatible");
	}
	
	// The arguments go straight to Method.invoke, and a static pair is called with a null
	// receiver.
	return _m.invoke(_o, args);	
    }
    
    private boolean isMethodValid(Method m) {
	if (m == null) {
	    return false;
	}
	
	Object o = getObject();
	return (o == null && Modifier.isStatic(m.getModifiers())) ||
	(o != null && m.getDeclaringClass().isInstance(o));
    }
    
    private boolean isObjectValid(Object o) {
	Method m = this.getMethod();
	return (m == null && o != null) || (o != null && m != null && m.getDeclaringClass().isInstance(o));
    }
    
    private boolean isPairValid(Object o, Method m) {
	if (m != null) {
	    Class c = m.getDeclaringClass();
	    return (o == null && Modifier.isStatic(m.getModifiers())) ||
	    (o != null && c.isInstance(o));
	} else
	    return false;
    }
}

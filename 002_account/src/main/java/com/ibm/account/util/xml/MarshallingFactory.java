package com.ibm.account.util.xml;

/**
 * Responsible for providing a *single* interface point to two
 * underlying marshalling technologies.  Always runs requests through
 * the Castor engine first.
 */
public class MarshallingFactory
{
	/**
	 * The instance is created eagerly when the class loads, which also triggers the static binder
	 * loading of both marshallers.
	 */
	private static MarshallingFactory instance = new MarshallingFactory(); 
	private NativeMarshaller main; 
	private CastorMarshaller castor;

	/**
	 * Constructor (private)
	 */	
	private MarshallingFactory()
	{ 
		castor = new CastorMarshaller(); 
		main   = new NativeMarshaller();
	}

	/**
	 * Obtain an instance of this factory
	 * @return factory
	 */
	public static MarshallingFactory getInstance()
	{
		if (instance == null)
			instance = new MarshallingFactory();
		return instance;		
	}
	 
	/**
	 * Marshall object into xml
	 * @param obj
	 * @return xml 
	 */	
	public String doMarshall( Object obj )
	{
		// Castor is tried first. Null, whether from a missing binding or a failure, falls back to
		// the native marshaller, and if both fail the result is null.
		String target = castor.marshall( obj );
		if (target == null)
		{
			target = main.marshall( obj );
		}
		return target;
	}

	/**
	 * Unmarshall xml into an object 
	 * @param xml
	 * @return Object
	 */
	public Object doUnmarshall( String xml )
	{
		Object target = castor.unmarshall( xml );
		if (target == null)
		{
			// Unlike Castor's null returns, the native unmarshaller can throw WIRuntimeException.
			target = main.unmarshall( xml );
		}
		return target;
	}
}

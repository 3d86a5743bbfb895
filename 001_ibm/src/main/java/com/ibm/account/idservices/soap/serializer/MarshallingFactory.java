/*
 * Single shared instance that marshals and unmarshals by trying the Castor marshaller first and
 * falling back to the native marshaller whenever Castor returns null.
 */
package com.ibm.account.idservices.soap.serializer;

public class MarshallingFactory {
	private static MarshallingFactory instance = new MarshallingFactory();
	private NativeMarshaller main;
	private CastorMarshaller castor = new CastorMarshaller();

	private MarshallingFactory() {
		super();
		main = new NativeMarshaller();
	}

	public static MarshallingFactory getInstance() {
		if (instance == null) {
			instance = new MarshallingFactory();
		}
		return instance;
	}
	
	public String doMarshall(Object obj) {
		String retval = castor.marshall(obj);
		// Castor returns null for classes with no Castor mapping and after logging a failure, so
		// those cases are handled by the native marshaller.
		if(retval==null) {
			retval = main.marshall(obj);
		}
		return retval;
	}

	public Object doUnmarshall(String xml) {
		Object obj = castor.unmarshall(xml);
		if(obj==null) {
			obj = main.unmarshall(xml);
		}
		return obj;
	}
	
}

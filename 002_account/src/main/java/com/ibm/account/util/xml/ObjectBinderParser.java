package com.ibm.account.util.xml;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds the binding table from an object binding xml document.
 */
public class ObjectBinderParser extends DefaultHandler {
	// xml tags
	private static final String XML_NAME_TAG = "xmlName";

	private static final String OBJ_NAME_TAG = "objName";

	private static final String CLASS_TAG = "class";

	private static final String INSTANCE_METHOD_TAG = "instance_method";

	private static final String METHOD_TAG = "method";

	private static final String METHOD_NAME_TAG = "method_name";

	private static final String PARAMTYPE_TAG = "paramType";

	private static final String STATIC_ATTR_TAG = "static";

	private static final String MARSHALLER_TAG = "Marshaller";

	private static final String UNMARSHALLER_TAG = "Unmarshaller";

	private static final String SERIALIZER_TAG = "Serializer";

	private static final String YES_TEXT_VALUE = "yes";

	private static final String CONSTRUCTOR_TEXT_VALUE = "CONSTRUCTOR";

	private Map bindingTable;
	/**
	 * SAX may deliver an element's text in several chunks, so they are collected here until the
	 * element closes.
	 */
	private StringBuffer elementTextBuffer = new StringBuffer();

	// internal variables to help with parsing
	private AccessibleObject targetMethod;
	private String xmlName;
	private String objName;
	private Class currentClass;
	private String currentMethodName;
	/**
	 * Parameter classes for the next binding, in the order the paramType elements appear.
	 */
	private ArrayList paramType = new ArrayList();
	private Object instanceObj;
	private boolean isStatic;

	/**
	 * Leaves bindingTable null, so setBindingTable must be called before parsing.
	 */
	public ObjectBinderParser() {
	}

	public ObjectBinderParser(Map bindingMap) {
		this.bindingTable = bindingMap;
	}

	public void setBindingTable(Map table) {
		if (table == null) {
			throw new IllegalArgumentException(
					"ObjectBinderParser: setBindingTable - table can not be null");
		}
		this.bindingTable = table;
	}

	public Map getBindingTable() {
		return bindingTable;
	}

	/**
	 * Receive notification of character data inside an element.
	 * 
	 * @param ch
	 *            The characters.
	 * @param start
	 *            The start position in the character array.
	 * @param length
	 *            The number of characters to use from the character array.
	 * 
	 * @throws org.xml.sax.SAXException
	 *             Any SAX exception, possibly wrapping another exception.
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// Newlines are dropped here and surrounding blanks are trimmed in endElement.
		for (int i = 0; i < length; i++) {
			if (ch[start + i] != '\n') {
				elementTextBuffer.append(ch[start + i]);
			}

		}

	}

	/**
	 * Receive notification of the start of an element.
	 * 
	 * @param uri
	 *            The Namespace URI, or the empty string if the element has no
	 *            Namespace URI or if Namespace processing is not being
	 *            performed.
	 * @param localName
	 *            The local name (without prefix), or the empty string if
	 *            Namespace processing is not being performed.
	 * @param qName
	 *            The qualified name (with prefix), or the empty string if
	 *            qualified names are not available.
	 * @param attributes
	 *            The attributes attached to the element. If there are no
	 *            attributes, it shall be an empty Attributes object.
	 * @throws org.xml.sax.SAXException
	 *             Any SAX exception, possibly wrapping another exception.
	 */
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Only the exact value "yes" marks a method static. The flag stays set until the next
		// reset.
		if (qName.equals(METHOD_TAG)) {
			if (attributes.getLength() > 0) {
				String staticValue = attributes
						.getValue(ObjectBinderParser.STATIC_ATTR_TAG);
				if (staticValue != null
						&& staticValue.equals(YES_TEXT_VALUE)) {

					isStatic = true;
				}
			}
		}
	}

	/**
	 * Receive notification of the end of an element.
	 * 
	 * @param namespaceURI
	 *            The Namespace URI, or the empty string if the element has no
	 *            Namespace URI or if Namespace processing is not being
	 *            performed.
	 * @param localName
	 *            The local name (without prefix), or the empty string if
	 *            Namespace processing is not being performed.
	 * @param qName
	 *            The qualified name (with prefix), or the empty string if
	 *            qualified names are not available.
	 * @throws org.xml.sax.SAXException
	 *             Any SAX exception, possibly wrapping another exception.
	 */
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		String elementText = elementTextBuffer.toString().trim();
		// Cleared at every end tag, so a parent element's text never includes its children's text.
		elementTextBuffer.setLength(0);

		try {
			if (qName.equals(PARAMTYPE_TAG)) {
				this.addToMethodParam(elementText);
			} else if (qName.equals(METHOD_NAME_TAG)) {
				currentMethodName = elementText;
			} else if (qName.equals(XML_NAME_TAG)) {
				xmlName = elementText;
			} else if (qName.equals(OBJ_NAME_TAG)) {
				objName = elementText;
			} else if (qName.equals(CLASS_TAG)) {
				// Class.forName also initializes the class, so its static initializers run during
				// parsing.
				currentClass = Class.forName(elementText);
			} else if (qName.equals(MARSHALLER_TAG)) {
				// Marshallers are keyed by objName and stored as a bare Method. The static
				// attribute plays no part here.
				targetMethod = createMarshallerMethod(currentMethodName,
						getParam());
				bindingTable.put(objName, targetMethod);
				reset();
			} else if (qName.equals(UNMARSHALLER_TAG)) {
				// The method name CONSTRUCTOR stores the class's constructor with the collected
				// parameter types instead of a method.
				if (!currentMethodName.equals(CONSTRUCTOR_TEXT_VALUE)) {
					targetMethod = createUnmarshallerMethod(currentMethodName,
							getParam());
				} else {
					targetMethod = currentClass.getConstructor(getParam());
				}
				// Unmarshallers are keyed by xmlName, not objName.
				bindingTable.put(xmlName, targetMethod);
				// Clears per-method state only. xmlName and objName survive until Serializer
				// closes, so one Serializer block can hold both a marshaller and an unmarshaller.
				reset();
			} else if (qName.equals(INSTANCE_METHOD_TAG)) {
				Method instanceMethod;

				// The element text names a no-argument method on currentClass. It is invoked with
				// no target, so it must be static. Its result becomes the instance used by the
				// following marshaller or unmarshaller.
				instanceMethod = currentClass.getMethod(elementText, null);
				instanceObj = instanceMethod.invoke(null, null);
			} else if (qName.equals(SERIALIZER_TAG)) {
				resetAll();
			}
		} catch (Exception e) {
			// Wrapping every failure as a SAXException lets ObjectBinder log it and clear the map.
			throw new SAXException(e);
		}
	}

	private AccessibleObject createUnmarshallerMethod(String methodName,
			Class[] methodParam) throws IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		Method method = null;
		AccessibleObject result = null;

		// Non-static: uses the instance_method result if there is one, else a new object from the
		// public no-argument constructor. The method is looked up on that object's runtime class
		// and stored with the object.
		if (!isStatic) {
			Object obj = null;
			if (instanceObj == null) {
				obj = currentClass.newInstance();
			} else {
				obj = instanceObj;
			}

			method = obj.getClass().getMethod(methodName, methodParam);

			result = new MethodObjectPair(obj, method);
		} else {
			// Static: paired with a null target.
			method = currentClass.getMethod(methodName, methodParam);
			result = new MethodObjectPair(null, method);
		}

		return result;
	}

	private AccessibleObject createMarshallerMethod(String methodName,
			Class[] methodParam) throws NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {
		AccessibleObject result = null;

		if (instanceObj == null) {
			result = currentClass.getMethod(methodName, methodParam);
		} else {
			result = instanceObj.getClass().getMethod(methodName, methodParam);
		}

		return result;
	}

	private void addToMethodParam(String className)
			throws ClassNotFoundException {
		if (className == null) {
			throw new IllegalArgumentException(
					"ObjectBinderParser: addToMethodParam - className can not be null");
		}
		Class paramClass = Class.forName(className);
		paramType.add(paramClass);
	}

	private Class[] getParam() {
		// Null rather than an empty array when no parameters were given. Reflection lookups treat
		// null as no parameters.
		Class[] result = (Class[]) null;
		if (paramType.size() > 0) {
			Class[] classes = new Class[paramType.size()];
			result = (Class[]) paramType.toArray(classes);
		}

		return result;
	}

	private void reset() {
		targetMethod = null;
		currentClass = null;
		currentMethodName = null;
		paramType.clear();
		instanceObj = null;
		isStatic = false;
	}

	private void resetAll() {
		xmlName = null;
		objName = null;

		reset();
	}

}

/*
 * A SAX handler that turns a binder document into reflective accessors stored in a map supplied by
 * the caller. characters buffers the text, and endElement uses it to record the class, method
 * name, parameter types and map keys in fields. When a Marshaller or Unmarshaller element closes,
 * endElement resolves a Method, Constructor or MethodObjectPair and stores it under objName or
 * xmlName. State carries across elements, so class, method and parameter elements must close
 * before their Marshaller or Unmarshaller. reset clears this state after each entry, and resetAll
 * also clears the keys when a Serializer closes. Any failure inside endElement is rethrown as
 * SAXException.
 */
package com.ibm.account.idservices.soap.serializer;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

    /**
     * All parse state lives in instance fields, so each instance serves one parse at a time.
     */
    public class ObjectBinderParser extends DefaultHandler {        
        // private constants
                          
        private static final String XML_NAME_TAG = "xmlName";
        private static final String OBJ_NAME_TAG = "objName";
        private static final String CLASS_TAG = "class";
        /**
         * This element's text names a public static no-argument method of the current class, whose
         * result becomes the target object for the current entry.
         */
        private static final String INSTANCE_METHOD_TAG = "instance_method";
        private static final String METHOD_TAG = "method";
        private static final String METHOD_NAME_TAG = "method_name";
        private static final String PARAMTYPE_TAG = "paramType";
        /**
         * An attribute on the method element; only the exact value yes marks the entry static.
         */
        private static final String STATIC_ATTR_TAG = "static";
        private static final String MARSHALLER_TAG = "Marshaller";
        private static final String UNMARSHALLER_TAG = "Unmarshaller";
        private static final String SERIALIZER_TAG = "Serializer";
        
        private static final String YES_TEXT_VALUE = "yes";
        /**
         * A method name that selects a public constructor of the current class instead of a
         * method; it is checked only for Unmarshaller entries.
         */
        private static final String CONSTRUCTOR_TEXT_VALUE = "CONSTRUCTOR";

        // private variables
        
	    // Map (key: tagName , value: AccessibleObject representation of the
	    // method or Constructor )
	    private Map bindingTable;

        // collect the element value/text
	    private StringBuffer elementTextBuffer = new StringBuffer();
	    
	    
	    // holds the constructor or method reference
	    private AccessibleObject targetMethod;
	
	    /**
	     * Key for Unmarshaller entries; reset keeps it and only resetAll clears it.
	     */
	    private String xmlName;
	    /**
	     * Key for Marshaller entries, kept until resetAll like xmlName.
	     */
	    private String objName;
	    /**
	     * Needed by instance_method, by constructor lookups and by method lookups when no instance
	     * object exists.
	     */
	    private Class currentClass;
	    private String currentMethodName;
	    /**
	     * Parameter classes in document order, which matters because getMethod and getConstructor
	     * match parameters by position.
	     */
	    private ArrayList paramType = new ArrayList();
	    /**
	     * When set, marshaller methods are looked up on its class, and non-static unmarshaller
	     * methods are bound to it instead of a new instance.
	     */
	    private Object instanceObj;
	    /**
	     * Raised only in startElement and lowered only in reset, so it applies to the entry being
	     * built.
	     */
	    private boolean isStatic;
	
	
	    /**
	     * Leaves bindingTable null; setBindingTable must be called before parsing, or the first
	     * put fails and surfaces as a SAXException.
	     */
	    public ObjectBinderParser()
	    {
	        super();
	    }
	    
	    /**
	     * Stores the map without the null check that setBindingTable makes; entries are written
	     * into it directly.
	     */
	    public ObjectBinderParser(Map aTable)
	    {
	        super();
	        this.bindingTable = aTable;

	    }
	    
	
	    public void setBindingTable(Map aTable)
	    {
	      if( aTable == null)
	      {
	        throw new IllegalArgumentException("ObjectBinderParser: " +
	                            "setBindingTable - table can not be null");
	      }
	      this.bindingTable = aTable;
	    }
	
	
	    public Map getBindingTable()
	    {
	        return bindingTable;
	    }
	
        /**
         * SAX may split one element's text across several calls, so the chunks are appended and
         * read only when an element ends. Only line feeds are dropped; other whitespace stays for
         * the trim in endElement.
         */
        public void characters(char[] buf, int offset, int length)
           throws SAXException
       {
           for(int i =0; i< length; i++)
           {
             // throw characters that are CR
             if( !(buf[offset+i] == '\n'))
               elementTextBuffer.append(buf[offset+i]);
           }
       }
       
       /**
        * Only the method element is examined; a static attribute other than yes leaves the flag as
        * it was rather than clearing it.
        */
       public void startElement(java.lang.String namespaceURI, java.lang.String localName, java.lang.String qName, org.xml.sax.Attributes atts)
        throws SAXException
        {
          
          // If the element is METHOD_TAG check if static attr is set to 
          // yes => then set the isStatic to true
          
          if(qName.equals(METHOD_TAG)) 
          {
            if(atts.getLength() > 0)
            {
              String isStaticAttrValue = atts.getValue(STATIC_ATTR_TAG);

              if(isStaticAttrValue != null && isStaticAttrValue.equals(YES_TEXT_VALUE))
              {
                isStatic = true;
              }
               
            }

          }
        }
        
        public void endElement(java.lang.String namespaceURI,
		    java.lang.String sName,
		    java.lang.String qName)
		    throws SAXException
		    {
		      // The buffer holds all text since the previous closing tag, including whitespace
		      // before this element's start tag; trim removes it, and clearing here starts the
		      // next value fresh.
		      String elementTextValue = elementTextBuffer.toString().trim();
		      elementTextBuffer.setLength(0);

              try
              {
		          // Each recognized element stores its value and returns; any other element just
		          // discards its text.
		          if(qName.equals(PARAMTYPE_TAG))
		          {		      
		              // add to the methodParam
		              addToMethodParam(elementTextValue);
                      return;
		          }
		          if(qName.equals(METHOD_NAME_TAG))
		          {
		              currentMethodName = elementTextValue;
		              return;
		          }
		          if(qName.equals(XML_NAME_TAG))
		          {
		              xmlName = elementTextValue;
		              return;
		          }
		          if(qName.equals(OBJ_NAME_TAG))
		          {
		              objName = elementTextValue;
		              return;
		          }
		          if(qName.equals(CLASS_TAG))
		          {
                    // Loads and initializes the named class; an unknown name becomes a
                    // SAXException through the catch below.
                    currentClass = Class.forName(elementTextValue);
                    return;
		          }
		          // objName must already be set, since the Hashtable that ObjectBinder supplies
		          // rejects a null key.
		          if(qName.equals(MARSHALLER_TAG))
		          {
		              // create a new method from the values 
		              //- methodName, resultClassName, and Params
                      targetMethod = createMarshallerMethod(currentMethodName, getParam());
		             
                      // put the result in the map table
                      bindingTable.put(objName, targetMethod);

                      // reset the values
                      reset();
                      return;
		          }
		          // method_name must be set before this point, or the equals call throws and
		          // parsing stops; the constructor branch passes the listed parameter types to
		          // getConstructor.
		          if(qName.equals(UNMARSHALLER_TAG))
		          {
		              // create a new constructor or method from the values - 
		              //methodName, resultClassName, and Params
		              if(!currentMethodName.equals(CONSTRUCTOR_TEXT_VALUE))
		                targetMethod = createUnmarshallerMethod(currentMethodName, 
		                                                        getParam());
		              else
		                targetMethod = currentClass.getConstructor(getParam());

		              // put the result in the map table
		              bindingTable.put(xmlName, targetMethod);

                      // reset the values
                      reset();
                      return;
		          }
		          // Calls the factory now, during parsing, and keeps its result as the target
		          // object until the next reset.
		          if(qName.equals(INSTANCE_METHOD_TAG))
		          {
		              // create a new instance

		              Method instanceMethod = currentClass.getMethod(elementTextValue, null);

		              // invoke this method => gives you back an instance
		              instanceObj = (Object)instanceMethod.invoke(null, null);

                      return;
		          }
		          // Ends a group, clearing the keys as well as the per-entry state.
		          if(qName.equals(SERIALIZER_TAG))
		          {
		              // reset the values
		              resetAll();
		              return;
		          } 
                  
              }
              catch(Exception e) {
                // Wrapping lets checked reflection exceptions leave a SAX callback; ObjectBinder
                // then empties the whole table.
                throw new SAXException(e);
              }		      
		      
          }



          /**
           * For non-static entries the receiver is the instance_method result if there is one,
           * otherwise a new instance made with the class's no-argument constructor, and the method
           * is found on the receiver's class. Static entries pair the method with a null receiver.
           */
          private AccessibleObject createUnmarshallerMethod(String methodName,
                                                            Class[] paramType)
                                               throws IllegalAccessException,
                                                      InstantiationException,  
                                                      NoSuchMethodException,                        
                                                      InvocationTargetException
                                                   
            {
                AccessibleObject methodObj = null;
                
                
                if(!isStatic)
                {
                  Method instMethod = null;
                  
                  Object obj = null;

                  // check if we have obj created
                  if(instanceObj == null)
                    obj = currentClass.newInstance();
                  else
                    obj = instanceObj;

                  // Looks up on the receiver's runtime class, which may differ from currentClass
                  // when the factory supplied the object.
                  instMethod = obj.getClass().getMethod(methodName, paramType);
                  methodObj = new MethodObjectPair(obj, instMethod);
                }
                else {
                 // static 
                  Method statMethod = currentClass.getMethod(methodName, paramType);
                  methodObj = new MethodObjectPair(null, statMethod);
                }

                return methodObj;

                
            }



            
            /**
             * Returns the bare Method rather than a MethodObjectPair, because NativeMarshaller
             * supplies the receiver or argument at call time; the static flag plays no part here.
             */
            private AccessibleObject createMarshallerMethod(String methodName,
                                                            Class[] paramType)
                                               throws NoSuchMethodException,                                                                   
                                                      IllegalAccessException, 
                                                      InvocationTargetException                                                   
            {           
            
                
                AccessibleObject methodObj = null;
                                                
                Method mShaller = null;          
                
                if(instanceObj == null)
                {
                   // no instance object created => look up on the configured class
                   mShaller =  currentClass.getMethod(methodName, paramType);
                }
                else 
                {
                  // object created => instance method
                   mShaller =  instanceObj.getClass().getMethod(methodName, paramType);
                }
                return mShaller;
                
            }
            
            /**
             * adds a className (string) to the 
             * list of Param that is used by the 
             * marshaller object
             *
             */
            
            private void addToMethodParam(String className)
                                        throws ClassNotFoundException
            {
                // check if className is not null
                
                if(className == null)
                {
                    // Reached only with null; any other value goes to Class.forName, which accepts
                    // reference type names but not primitive names such as int.
                    throw new IllegalArgumentException("ObjectBinderParser: " +
                                    "addToMethodParam - className can not be null"); 
                }

                // create class
                Class param = Class.forName(className);
                
                // add the param to the list
                paramType.add(param);

            }


            /**
             * returns a Class array representation of the
             * methodParam that can be used by the 
             * getMethod() of Class
             *
             */
            private Class[] getParam()
            {   
                // Returns null, not an empty array, when no parameters were listed; getMethod and
                // getConstructor treat null as no parameters, so a no-argument member is chosen.
                Class[] param = null;
                
                // create an array (use size of the list)
                
                if(paramType.size() >0)
                {
                  // The array is exactly sized and typed as Class[], so toArray fills and returns
                  // this same array and the cast succeeds.
                  Object[] tmpArray = new Class[paramType.size()];
                  
                  // convert to array
                  param = (Class[]) paramType.toArray(tmpArray);
                }

                // return the array


                return  param;
            }
           
            /**
             * The class, method name, parameters, instance object and static flag must be given
             * again for the next entry; the keys survive for later entries in the same group.
             */
            private void reset()
            {
                // clean-up
                targetMethod = null;
                currentClass = null;
                currentMethodName = null;
                paramType.clear();
                instanceObj = null;
                isStatic = false;
            }
            
            private void resetAll()
            {
                // clean-up
                xmlName = null;
                objName = null;
                reset();
            }
          
          

    }

/*
 * Converts objects to and from XML by reflection, using a binding table built once when the class
 * loads, from an XML resource read by ObjectBinder. marshall looks up the object's class name to
 * find a Method returning String. unmarshall gets an object name from the XML and looks up a
 * Constructor or MethodObjectPair that takes the XML string. Marshalling failures are logged and
 * give null, while unmarshalling failures are rethrown as WIRuntimeException. A separate static
 * path reads a type attribute from raw XML and hands the XML to a picklist factory for that type.
 */
package com.ibm.account.idservices.soap.serializer;

import com.ibm.account.idservices.common.picklist.PickList;
import com.ibm.account.idservices.common.picklist.PickListClientFactory;
import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.validation.WIException;
import com.ibm.account.idservices.validation.WIRuntimeException;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

public class NativeMarshaller extends MarshallerBase
{
  private static String CLASS_NAME = "NativeMarshaller: ";
  private static final String DEFAULT_BINDER_XML_FILENAME = "NativeMarshaller.xml";
  /**
   * Shared by all instances. Keys are class names for marshalling (Method values) and XML names
   * for unmarshalling (Constructor or MethodObjectPair values), all taken from the same parsed
   * file.
   */
  private static Map bindingMap = null;
  
  static
  {
    // Runs once at class load, so every call sees this table; if parsing fails ObjectBinder
    // empties it, and lookups then simply miss.
    populateBindingMap();
  }
  
  private static void populateBindingMap()
  {
    // The marshaller.native property overrides the resource name; ObjectBinder resolves either
    // name from the classpath root.
    String filename = IDSEnvironment.getInstance().getProperty("marshaller.native");
    if(filename == null)
      filename = DEFAULT_BINDER_XML_FILENAME;
    
    ObjectBinder objectBinder = new ObjectBinder(filename); 

    // Fills the binder's map in place; the map fetched next is that same object.
    objectBinder.populateObjectBinder();

    // get the binding table
    bindingMap = objectBinder.getBindingMap();    
  }
  
  /**
   * marshall
   * 
   * Returns a marshalled WebIdentity object in XML form.
   *
   *@param obj   the object to be marshalled
   *@return   XML representation of obj  
   */
  public String marshall(Object obj) 
  {
    if(obj == null )
      throw new IllegalArgumentException("obj cannot be null");

    // The runtime class's full name is the key, so a subclass is found only if it has its own
    // entry.
    String objName = obj.getClass().getName();
    
    // lookup objName/Tag
    String marshalledResult = null;
    
    try
    {
      // check if objName  exists in Map
      if(bindingMap.containsKey(objName))
      {
        // An instance method is invoked on obj with no arguments; a static one is invoked with obj
        // as its single argument.
        Method method = (Method)bindingMap.get(objName);
        
        // check if the returning type is String
        Class returnType = method.getReturnType();
        // Only a method declared to return String is accepted; anything else raises WIException,
        // which the catch below logs, so the caller again gets null.
        if(returnType == null || (returnType!= null && !returnType.getName().equals(String.class.getName())) )
        {
          Object[] params = { "String" };
          throw new WIException(CLASS_NAME +"marshall -", "WIGN00014", params);
        }


        // check the modifier (static or instance)
        if((method.getModifiers() & Modifier.STATIC) < 1)
        {
          // instance method          
          marshalledResult =  (String)method.invoke(obj, null);
        }
        else {
          // static method
          marshalledResult = (String)method.invoke(null, obj);
        }
          
      }                
    }
    catch(Throwable t)
    {
      // Every failure here, including the WIException above, is only logged; marshall never throws
      // after the null check.
      logger.error(CLASS_NAME + "marshall - " + t.getMessage(), t);      
    }


    return marshalledResult;
  }

  /**
   * unmarshall
   * 
   * Reads the xml and returns a WebIdentity object.
   *
   *@return Object   WebIdentity object indicated by the xml  
   *@param xml  the xml 
   */
  public Object unmarshall(String xml) 
  {
    if(xml == null )
      throw new IllegalArgumentException("xml cannot be null");

    // parse the xml for the WI object name
    String xmlObjName = getXMLObjectName(xml);
    // Without a name there is no lookup key, so the XML is logged and null is returned rather than
    // an exception.
    if(xmlObjName == null)
    {
      logger.warn("unable to find XML object name from xml: " + xml);
      return null;
    }
    
    // lookup objName/AccessibleObject (Method or Constructor)
    Object obj = null;
    
    try
    {
      // check if objName  exists in Map
      if(bindingMap.containsKey(xmlObjName))
      {
        AccessibleObject accObj = (AccessibleObject)bindingMap.get(xmlObjName);
        // Matching is by exact runtime class name, not instanceof.
        String objClass = accObj.getClass().getName();
        Object[] params = { xml };
        
        if(objClass.equals(Constructor.class.getName()))
        {
          obj = ((Constructor)accObj).newInstance(params);
        }
        else if(objClass.equals(MethodObjectPair.class.getName()))
        {
          obj = ((MethodObjectPair)accObj).invoke(params);
        }
        else 
          logger.error("NativeMarshaller: unmarshall - "+
                       "only Constructor, and MethodObjectPair "
                        +"supported. No support for " + accObj.getClass().getName()
                      );              
      }
    }
    catch(Throwable t)
    {           
      // WIException is wrapped and WIRuntimeException is rethrown as is; only other failures get
      // the WIPA09012 wrapping below.
      if(t instanceof WIException)
        throw new WIRuntimeException(t);
      else if (t instanceof WIRuntimeException)
        throw (RuntimeException)t;
        
      String moreInfo = "";
      
      // check if it's InvocationTargetExcpetion => get more info
      if(t instanceof InvocationTargetException)
      {
        // A WIException thrown inside the constructor or method arrives wrapped in this type, so
        // it takes this path and not the passthrough above.
        InvocationTargetException ite = (InvocationTargetException)t; 
      
        moreInfo = "Original error: " + ite.getTargetException().toString();
      }
      
      Object[] idsRuntimeParams = { xmlObjName, moreInfo };          
      
      throw new WIRuntimeException(CLASS_NAME+"unmarshal","WIPA09012", idsRuntimeParams, t);            
    }


    // Stays null when the name is unbound or the accessor type is unsupported.
    return obj;
  }

  /**
   * Takes the text between the first "type=" and the first '>', turns double quotes into spaces,
   * trims, and keeps the first space-separated token. For <pickList type="country" lang="en"> the
   * slice is "country" lang="en", which becomes country  lang= en after the quote replacement and
   * trim, and is then cut to country. The first '>' must come after "type=", so the attribute has
   * to sit in the first tag.
   */
  private static String getPickListType(final String xml)
    {
        final int index = xml.indexOf("type=");
        final int endIndex = xml.indexOf('>');
        String type = xml.substring(index + "type=".length(), endIndex);

        type = type.replace('"', ' ');
        type = type.trim();

        final int tmpIndex = type.indexOf(' ');

        if (tmpIndex > -1)
        {
            type = type.substring(0, tmpIndex);
            type = type.trim();
        }

        return type;
    }
    
    /**
     * Passes the whole XML to a factory chosen by the parsed type; the declared WIException is not
     * caught here.
     */
    public static PickList doPickListUnmarshall(final String xml) throws WIException
    {
        final String type = getPickListType(xml);

        PickList pList = null;
        
        pList = (PickList)new PickListClientFactory(type).createPickListFromXML(xml);

        return pList;
    }
}

package com.ibm.account.idservices.soap.serializer;

import com.ibm.account.idservices.common.util.IDSEnvironment;
import com.ibm.account.idservices.validation.WIRuntimeException;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.soap.encoding.soapenc.SoapEncUtils;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.util.Bean;
import org.apache.soap.util.xml.DOMWriter;
import org.apache.soap.util.xml.Deserializer;
import org.apache.soap.util.xml.NSStack;
import org.apache.soap.util.xml.QName;
import org.apache.soap.util.xml.Serializer;
import org.apache.soap.util.xml.XMLJavaMappingRegistry;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Apache SOAP serializer and deserializer that hands element XML to MarshallingFactory.
 */
public class WISerializer implements Serializer, Deserializer
{
  /**
   * May be null if initialisation order leaves it unset; the constructor fetches it again.
   */
  private static MarshallingFactory marshaller = MarshallingFactory.getInstance();
  private static Logger logger  = IDSEnvironment.getInstance().getLogger();
  
  
  public WISerializer()
  {
      if(marshaller == null )
        marshaller = MarshallingFactory.getInstance();
        
      if(logger == null )
        logger = IDSEnvironment.getInstance().getLogger();

  }
  
  
  public void marshall(java.lang.String inScopeEncStyle,
                         java.lang.Class javaType,
                         java.lang.Object src,
                         java.lang.Object context,
                         java.io.Writer sink,
                         NSStack nsStack,
                         XMLJavaMappingRegistry xjmr,
                         SOAPContext jc)
                  throws java.lang.IllegalArgumentException,
                         java.io.IOException 
  {
                    
      // For symmetry with unmarshall(), use a scope here.
      nsStack.pushScope();

      // A null source is written as a null structure with no body.
      if (src != null)
      {
        // This writes the start tag.  
        SoapEncUtils.generateStructureHeader(inScopeEncStyle, javaType, context,
                                           sink, nsStack, xjmr);  
        
        // convert obj to string using marshall(), and write it out
        String xmlOut = marshaller.doMarshall(src);
        
        // check if there is a valid xml 
        if(xmlOut == null)
          throw new IOException("Unable to marshall class " + src.getClass().getName());

        // write xml out to writer
        sink.write(xmlOut);
        
        // The closing tag uses the string form of context, which must match the name the header
        // wrote.
        sink.write("</"+context+">");

      }
      else
          SoapEncUtils.generateNullStructure(inScopeEncStyle, javaType, context,
                                           sink, nsStack, xjmr);
      

      // For a StringWriter sink this logs everything written so far, not just this element.
      logger.info("marshalled Object:" + System.getProperty("line.separator") + sink.toString());
      
      // Pairs with the pushScope call at the start.
      nsStack.popScope();      
  }

  /**
     * Returns the unmarshalled object wrapped in a Bean.
     *
     * @param inScopeEncStyle Encoding style.
     * @param root QName associated with the top-level element (the
     *  argument '<b>el</b>').  This is normally obtained from the
     *  <i>href</i> attribute value.  The contents of this QName
     *  depends on the type of element specified by <i>el</i>. If
     *  there is no associated QName, null is passed in.  null may
     *  be passed in for <i>root</i> for the types: IDREF, REF and
     *  NULL.
     * @param el DOM element.
     * @param xjmr XMLJavaJappingRegistry. This is passed in to
     *  aid in the discovery of the type mapping.
     * @param jc <code>SOAPContext</code> object
     * @pre root != null
     * @exception IllegalArgumentException If there is any error in
     *  the input argument.
     */       
    public Bean unmarshall(String inScopeEncStyle,
                           QName root,
                           Node el,
                           XMLJavaMappingRegistry xjmr,
                           SOAPContext jc)
                     throws java.lang.IllegalArgumentException
    {
        Object obj = null;
        String xml = null;
        
        // A null root fails inside this try, is logged, and ends as IllegalArgumentException with
        // xml=null.
        try 
        {            
            // get the Object XML
            xml = getObjXMLFromNodeUsingName(el, root.getLocalPart() );

            // create the object using the marshaller            
            obj = marshaller.doUnmarshall(xml);

        }
        catch(Throwable t)
        {
          // WIRuntimeException passes through unchanged; other failures are logged and reported as
          // IllegalArgumentException below.
          if(t instanceof WIRuntimeException)
            throw (WIRuntimeException)t;
            
          logger.error(t.getMessage(), t);
        }
        
        // throw exception if object is null
        if(obj == null)
        {
          throw new IllegalArgumentException("Could not unmarshall using xml="+ xml);
        }

        // The Bean carries the runtime class, not the declared type.
        return new Bean(obj.getClass(), obj);
    }

    
        
    
   /**
    * gets the Obj XML from the first child node
    * of the given node that has the given name.
    * 
    * <objXML>....</objXML> 
    * 
    */
    private String getObjXMLFromNodeUsingName(Node input, String matchNodeName)
    {
        // Only direct children are searched.
        if( input == null)
          throw new IllegalArgumentException("Source node can not be null");
        
        String wantedNode = null;
        
        NodeList childNodes = input.getChildNodes();        
                
        Node matchNode = null;
        
        // searh for the correct node
        for(int i =0; i < childNodes.getLength(); i++)
        {
          Node tmpCurrentNode = childNodes.item(i);
          String tmpName = tmpCurrentNode.getNodeName();
          // getNodeName includes any prefix, so ns:foo does not match a local part of foo.
          if(tmpName.equals(matchNodeName))
          {
            // points to the first node
            matchNode = tmpCurrentNode;                          
            break;
          }
        }
        

        // check if found
        if(matchNode == null)
          throw new IllegalArgumentException("Not able to find the " 
                                            + matchNodeName + " node");

        // get xml from the node
        wantedNode = DOMWriter.nodeToString(matchNode);
        // The matched element is serialized with its own start and end tags.
        return wantedNode;    
      
    } 

    
}

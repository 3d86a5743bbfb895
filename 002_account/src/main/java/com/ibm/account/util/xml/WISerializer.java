package com.ibm.account.util.xml;

import com.ibm.account.WIRuntimeException;
import com.ibm.account.config.Environment;

import java.io.IOException;
import java.io.Writer;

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
 * This class is used as the soap serializer/deserializer for the WI
 * objects that need to be serialized/deserialized as part of the 
 * web services call. 
 */
public class WISerializer implements Serializer, Deserializer {

    /**
     * Shared by all instances. The constructor fetches again if the static lookup gave null.
     */
    private static MarshallingFactory marshaller = MarshallingFactory.getInstance();
    private static Logger logger = Environment.getInstance().getLogger();

    public WISerializer() { 
        if (marshaller == null) {
            marshaller = MarshallingFactory.getInstance();
        }
        
        if (logger == null) {
             logger = Environment.getInstance().getLogger();
        }
    }

    /**
     * <p>
     * Method that marshalls the java object to xml using the
     * marshaller declared above. Uses SoapEncUtils to write out the
     * SOAP specific state.
     * </p>
     * 
     * <p>
     * The xml is sent to the param sink so the calling object can alter
     * the xml representation of the object.
     * </p>
     * @see org.apache.soap.util.xml.Serializer#marshall(java.lang.String, java.lang.Class, java.lang.Object, java.lang.Object, java.io.Writer, org.apache.soap.util.xml.NSStack, org.apache.soap.util.xml.XMLJavaMappingRegistry, org.apache.soap.rpc.SOAPContext)
     */
    public void marshall(String inScopeEncStyle, Class javaType, Object src,
        Object context, Writer sink, NSStack nsStack,
        XMLJavaMappingRegistry xjmr, SOAPContext ctx) throws IllegalArgumentException, java.io.IOException {
            
        // Every namespace declared while writing this value is scoped to this element.
        nsStack.pushScope();

        if (src != null) {
            // Writes the opening tag named by context. The closing tag below must use the same
            // name.
            SoapEncUtils.generateStructureHeader(inScopeEncStyle, javaType,
            context, sink, nsStack, xjmr);
            
            String objXML = marshaller.doMarshall(src);
            
            // A null result from the factory is reported as an IOException rather than writing an
            // empty element.
            if (objXML == null) {
                throw new java.io.IOException("Unable to marshall class " + src.getClass().getName());
            }
            
            sink.write(objXML);
            sink.write("</" + context + ">");
        } else {
            SoapEncUtils.generateNullStructure(inScopeEncStyle, javaType,
                context, sink, nsStack, xjmr);
        }
        
        // What is logged is whatever the Writer's toString returns, which can hold more than this
        // object.
        logger.info("marshalled Object:" + System.getProperty("line.separator") + sink.toString());
        
        nsStack.popScope();
    }

    /**
     * <p>
     * Non-SOAP-specific unmarshalling of data from source.
     * </p>
     * @see org.apache.soap.util.xml.Deserializer#unmarshall(java.lang.String, org.apache.soap.util.xml.QName, org.w3c.dom.Node, org.apache.soap.util.xml.XMLJavaMappingRegistry, org.apache.soap.rpc.SOAPContext)
     */
    public Bean unmarshall(String inScopeEncStyle, QName elementType, Node src,
        XMLJavaMappingRegistry xjmr, SOAPContext ctx) throws IllegalArgumentException  {
            
        Object target = null;
        String objXML = null;
            
        try {
            String targetNodeName = elementType.getLocalPart();
            objXML = getObjXMLFromNodeUsingName(src, targetNodeName);
            target = marshaller.doUnmarshall(objXML);         
        } catch (Throwable t) {
            // WIRuntimeException passes through unchanged. Any other failure is logged and ends in
            // the IllegalArgumentException below.
            if (t instanceof WIRuntimeException) {
              throw (WIRuntimeException)t;
            }
            logger.error(t.getMessage(), t);
        }
            
        if (target == null) {
            // objXML is still null here if the child node was not found.
            throw new IllegalArgumentException("Could not unmarshall using xml=" + objXML);    
        }
       
        return new Bean(target.getClass(), target);
    }

    /**
     * Returns the first direct child whose node name equals nodeName. The name includes any
     * prefix, so a prefixed child does not match a bare local part.
     */
    private String getObjXMLFromNodeUsingName(Node src, String nodeName) {
        if (src == null) {
            throw new IllegalArgumentException("Source node can not be null");
        }
        
        NodeList childs = src.getChildNodes();
        Node target = null;
        Node n = null;
        
        for (int i = 0; i < childs.getLength(); i++) {
            n = childs.item(i);
            
            if (n.getNodeName().equals(nodeName)) {
                target = n;
                break;
            }
        }
        
        if (target == null) {
            throw new IllegalArgumentException("Not able to find the " + nodeName + " node");
        }
        
        return DOMWriter.nodeToString(target);
    }

}

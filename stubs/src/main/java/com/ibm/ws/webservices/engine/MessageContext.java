/*
 * Stand-in for WebSphere's com.ibm.ws.webservices.engine.MessageContext: holds the call settings a generated stub
 * primes for one operation; client.Stub.Invoke applies them to an Apache Axis 1.4 Call.
 */
package com.ibm.ws.webservices.engine;

import java.util.HashMap;
import java.util.Map;

import org.apache.axis.AxisEngine;
import org.apache.axis.client.Call;

import com.ibm.ws.webservices.engine.description.OperationDesc;

public class MessageContext implements Cloneable {

	private AxisEngine engine;
	private OperationDesc operation;
	private boolean useSOAPAction;
	private String soapActionURI;
	private String encodingStyle;
	private HashMap properties = new HashMap();

	public MessageContext(AxisEngine engine) {
		this.engine = engine;
	}

	public void setOperation(OperationDesc operation) {
		this.operation = operation;
	}

	public OperationDesc getOperation() {
		return operation;
	}

	public void setUseSOAPAction(boolean useSOAPAction) {
		this.useSOAPAction = useSOAPAction;
	}

	public boolean getUseSOAPAction() {
		return useSOAPAction;
	}

	public void setSOAPActionURI(String soapActionURI) {
		this.soapActionURI = soapActionURI;
	}

	public String getSOAPActionURI() {
		return soapActionURI;
	}

	public void setEncodingStyle(String encodingStyle) {
		this.encodingStyle = encodingStyle;
	}

	public String getEncodingStyle() {
		return encodingStyle;
	}

	/** WebSphere's "send_type_attr" is what Axis calls Call.SEND_TYPE_ATTR ("sendXsiTypes"). */
	public void setProperty(String name, Object value) {
		properties.put("send_type_attr".equals(name) ? Call.SEND_TYPE_ATTR : name, value);
	}

	public Map getProperties() {
		return properties;
	}

	public Object clone() throws CloneNotSupportedException {
		MessageContext copy = (MessageContext) super.clone();
		copy.properties = (HashMap) properties.clone();
		return copy;
	}
}

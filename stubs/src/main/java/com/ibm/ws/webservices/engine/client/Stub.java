/*
 * Stand-in for WebSphere's com.ibm.ws.webservices.engine.client.Stub (base of generated JAX-RPC stubs), over
 * Apache Axis 1.4's client Stub: Invoke makes one Axis Call from the operation's message context.
 */
package com.ibm.ws.webservices.engine.client;

import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.axis.AxisEngine;
import org.apache.axis.client.Call;
import org.apache.axis.utils.JavaUtils;

import com.ibm.ws.webservices.engine.MessageContext;
import com.ibm.ws.webservices.engine.WebServicesFault;
import com.ibm.ws.webservices.engine.description.OperationDesc;
import com.ibm.ws.webservices.engine.encoding.TypeMapping;
import com.ibm.ws.webservices.engine.xmlsoap.ext.ParamValue;

public abstract class Stub extends org.apache.axis.client.Stub {

	protected AxisEngine engine;
	protected URL connection;
	protected MessageContext[] messageContexts;
	private TypeMapping typeMapping = new TypeMapping();

	/** The stub's type mapping; the stub registers its types there and every call uses them. */
	protected TypeMapping getTypeMapping(String encodingStyle) {
		return typeMapping;
	}

	/** Gives an operation's message context the properties set on the stub. */
	protected void primeMessageContext(MessageContext mc) {
		for (Iterator it = cachedProperties.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			mc.setProperty((String) entry.getKey(), entry.getValue());
		}
	}

	protected Object convert(Object value, Class type) {
		return JavaUtils.convert(value, type);
	}

	public static class Invoke {

		private Stub stub;
		private URL connection;
		private MessageContext mc;
		private Object[] parameters;

		public Invoke(Stub stub, URL connection, MessageContext mc, Object[] parameters) {
			this.stub = stub;
			this.connection = connection;
			this.mc = mc;
			this.parameters = parameters;
		}

		/** Sends the request (parameters marked in-header go as SOAP headers) and answers the return value. */
		public Vector invoke() throws WebServicesFault {
			try {
				Call call = stub._createCall();
				call.setTargetEndpointAddress(connection);
				OperationDesc operation = mc.getOperation();
				call.setOperation(operation);
				call.setOperationName(operation.getElementQName());
				call.setOperationStyle(operation.getStyle());
				call.setOperationUse(operation.getUse());
				call.setUseSOAPAction(mc.getUseSOAPAction());
				call.setSOAPActionURI(mc.getSOAPActionURI());
				call.setEncodingStyle(mc.getEncodingStyle());
				for (Iterator it = mc.getProperties().entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					call.setProperty((String) entry.getKey(), entry.getValue());
				}
				stub.typeMapping.registerWith(call);
				Vector result = new Vector();
				result.add(new ParamValue(call.invoke(parameters)));
				return result;
			} catch (Exception e) {
				throw WebServicesFault.makeFault(e);
			}
		}
	}
}

/*
 * Stand-in for WebSphere's com.ibm.ws.webservices.engine.description.OperationDesc, over Apache Axis 1.4's
 * OperationDesc.
 */
package com.ibm.ws.webservices.engine.description;


import javax.xml.namespace.QName;

public class OperationDesc extends org.apache.axis.description.OperationDesc {

	public OperationDesc(String name, QName elementQName, ParameterDesc[] parameters, ParameterDesc returnDesc,
			FaultDesc[] faults, String soapAction) {
		super();
		setName(name);
		setElementQName(elementQName);
		for (int i = 0; i < parameters.length; i++) {
			addParameter(parameters[i]);
		}
		setReturnQName(returnDesc.getQName());
		setReturnType(returnDesc.getTypeQName());
		setReturnClass(returnDesc.getJavaType());
		for (int i = 0; i < faults.length; i++) {
			addFault(faults[i]);
		}
		setSoapAction(soapAction);
	}

	/** WebSphere's descriptor options (WSDL names); Axis has no use for them. */
	public void setOption(String name, Object value) {
	}
}

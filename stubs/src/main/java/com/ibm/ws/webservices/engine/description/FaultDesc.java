/*
 * Stand-in for WebSphere's com.ibm.ws.webservices.engine.description.FaultDesc, over Apache Axis 1.4's FaultDesc.
 */
package com.ibm.ws.webservices.engine.description;

public class FaultDesc extends org.apache.axis.description.FaultDesc {
}

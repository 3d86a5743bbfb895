/*
 * Stand-in for WebSphere's com.ibm.wsspi.webservices.binding.CustomBindingContext: the project only passes it on.
 */
package com.ibm.wsspi.webservices.binding;

public interface CustomBindingContext {
}

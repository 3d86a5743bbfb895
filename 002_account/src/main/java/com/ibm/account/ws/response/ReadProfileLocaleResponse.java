package com.ibm.account.ws.response;

/**
 * Has only the implicit no-arg constructor. It cannot wrap an existing ServiceStatusReport.
 */
public class ReadProfileLocaleResponse extends ServiceStatusReport {
	// No Methods Implemented
}

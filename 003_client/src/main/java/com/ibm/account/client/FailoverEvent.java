/*
 * Carries the details of one failover attempt to a FailoverEventMonitorIfc: the primary, secondary
 * and next target URLs, whether the secondary call succeeded, and the fault that started it. The
 * constructor and setters are protected, so only code in this package or a subclass can build and
 * fill an event. Listeners get read-only access through the public getters. toString renders every
 * field in one quoted line for logging.
 */
package com.ibm.account.client;

import com.ibm.ws.webservices.engine.WebServicesFault;

/**
 * 
 * This class represents an event of connecting to a remote target. It holds
 * the primary, secondary and next target URL strings, whether the access to
 * the secondary target succeeded, and the fault that started the failover.
 */
public class FailoverEvent {
	private String primaryUrl = null;

	private String secondaryUrl = null;

	private boolean secondaryAccessSuccessful = false;

	private String nextUrl = null;

	private Throwable initialFault = null;

	/**
	 * Every field keeps its null or false default until the matching setter is called.
	 */
	protected FailoverEvent() {
	}

	public String getNextUrl() {
		return this.nextUrl;
	}

	public String getPrimaryUrl() {
		return this.primaryUrl;
	}

	public boolean wasSecondaryAccessSuccessful() {
		return this.secondaryAccessSuccessful;
	}

	public String getSecondaryUrl() {
		return this.secondaryUrl;
	}

	protected void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
	}

	protected void setPrimaryUrl(String primaryUrl) {
		this.primaryUrl = primaryUrl;
	}

	protected void setSecondaryAccessSuccessful(boolean retryFalied) {
		this.secondaryAccessSuccessful = retryFalied;
	}

	protected void setSecondaryUrl(String secondaryUrl) {
		this.secondaryUrl = secondaryUrl;
	}

	public Throwable getInitialFault() {
		return initialFault;
	}

	protected void setInitialFault(Throwable initialFault) {
		this.initialFault = initialFault;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("primaryURL = '").append(this.primaryUrl).append("', ");
		sb.append("secondaryURL = '").append(this.secondaryUrl).append("', ");
		sb.append("succeeded = '").append(this.secondaryAccessSuccessful)
				.append("', ");
		sb.append("nextURL = '").append(this.nextUrl).append("', ");
		sb.append("initialFault = '");
		// A WebServicesFault contributes its full dump, and any other Throwable contributes only
		// getMessage(). A missing fault prints as the literal initialFault = 'null', so the line
		// stays well formed.
		if (initialFault instanceof WebServicesFault) {
			sb.append(((WebServicesFault) initialFault).dumpToString());
		} else if (initialFault != null) {
			sb.append(initialFault.getMessage());
		} else {
			sb.append("null");
		}
		sb.append("'");
		return sb.toString();
	}
}

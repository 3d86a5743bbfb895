package com.ibm.account.client;

/**
 * 
 * This interface allows the service caller to be notified when failover should
 * be taking place.
 */
public interface FailoverEventMonitorIfc {
	/**
	 * Called with an event carrying the primary, secondary and next URLs and the fault that
	 * started the failover.
	 */
	public abstract void failoverEvent(FailoverEvent evt);
}

package com.ibm.registration.log;

/** Switch for the performance metrics of the registration services
* (system property <code>registration.metrics=true</code>).
*/
public class PerfMonitor
{
  public static boolean metricsEnabled = Boolean.getBoolean("registration.metrics");
}

package com.ibm.registration.log;

import org.apache.log4j.Logger;

/** Writes one performance metric line: class, method, elapsed time and outcome.
*/
public class PerfMetric
{
  private static Logger logger = Logger.getLogger(PerfMetric.class);

  public static void log(String inClass,String inMethod,long inStartTime,boolean inFailed)
  {
    long elapsed = System.currentTimeMillis() - inStartTime;
    logger.info(inClass+"."+inMethod+" "+elapsed+"ms"+(inFailed?" failed":" ok"));
  } /** end of log()
  */
}

package com.ibm.webframe.gsp.parser;

/**
 * Thrown by SessionManagerHelper when a required element is missing or a value cannot be read.
 */
public class IllegalSessionDataParserException extends java.lang.Exception
{
  /** Constructs an <code>IllegalSessionDataParserException</code> with no 
   * detail message.
   */
  public IllegalSessionDataParserException() 
  {
    super();
  }

  /** Constructs an <code>IllegalSessionDataParserException</code> with the 
   * specified detail message.
   * @param s - the detail message.
   */
  public IllegalSessionDataParserException(String s) 
  {
    super(s);
  }
}

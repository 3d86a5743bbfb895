/*
 * Subclass of WIException that adds no fields, constructors or behaviour.
 */
package com.ibm.account;

public class SearchFilterNotSpecificException extends WIException {}

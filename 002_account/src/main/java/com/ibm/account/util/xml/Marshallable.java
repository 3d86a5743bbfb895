package com.ibm.account.util.xml;

/**
 * This marker interface identifies classes that have
 * been "activated" for Castor XML marshalling.
 */
public interface Marshallable { }

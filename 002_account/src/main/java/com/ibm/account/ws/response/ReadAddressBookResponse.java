/*
 * Declares no members, so it has only the implicit no-argument constructor.
 */
package com.ibm.account.ws.response;

public class ReadAddressBookResponse extends ServiceStatusReport {

}

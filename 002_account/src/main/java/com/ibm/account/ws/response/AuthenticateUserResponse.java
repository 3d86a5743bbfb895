/*
 * Reads the authentication outcome from an XML string payload.
 */
package com.ibm.account.ws.response;

public class AuthenticateUserResponse extends ServiceStatusReport {
	public AuthenticateUserResponse() {}
	
	public AuthenticateUserResponse(ServiceStatusReport ssr) {
		super(ssr);
	}
	
	/**
	 * AuthPerson parses the payload and reads its Auth or Not_Auth element. A non-String or
	 * unparsable payload prints a stack trace and yields false.
	 */
	public boolean isAuthenticated() {
		boolean retVal = false;
		try {
			AuthPerson person = new AuthPerson((String) getPayload());
			retVal = person.isAuthenticated();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retVal;
	}
}

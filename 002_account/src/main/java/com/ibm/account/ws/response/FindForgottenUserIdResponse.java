/*
 * Reads a count of matching records from the report's payload.
 */
package com.ibm.account.ws.response;

public class FindForgottenUserIdResponse extends ServiceStatusReport {
	public FindForgottenUserIdResponse() {}
	
	public FindForgottenUserIdResponse(ServiceStatusReport ssr) {
		super(ssr);
	}
	
	/**
	 * A null payload gives 0. A payload that is not an Integer throws ClassCastException, because
	 * nothing here catches it.
	 */
	public int getMatchingRecordsCount() {
		int retVal = 0;
		Object payload = getPayload();
		if (payload != null) {
			Integer matchingRecordsCount = (Integer) payload;
			retVal = matchingRecordsCount.intValue();
		}
		return retVal;
	}
}

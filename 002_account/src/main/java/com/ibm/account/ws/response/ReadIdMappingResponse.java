/*
 * Builds IdMappings from the report's XML string payload.
 */
package com.ibm.account.ws.response;

import com.ibm.account.IdMappings;

public class ReadIdMappingResponse extends ServiceStatusReport {
	public ReadIdMappingResponse() {}
	
	public ReadIdMappingResponse(ServiceStatusReport ssr) {
		super(ssr);
	}
	
	/**
	 * Returns null and prints a stack trace when the payload is not a String or IdMappings
	 * construction fails.
	 */
	public IdMappings getIdMappings(){
		IdMappings retVal = null;
		try{
			retVal = new IdMappings((String) getPayload());
		} catch (Exception e){
			e.printStackTrace();
		}
		return retVal;
	}
}

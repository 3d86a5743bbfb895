/*
 * Reads role membership from an XML string payload.
 */
package com.ibm.account.ws.response;

public class IsRoleMemberResponse extends ServiceStatusReport {
	public IsRoleMemberResponse() {}
	
	public IsRoleMemberResponse(ServiceStatusReport ssr) {
		super(ssr);
	}
	
	/**
	 * A null payload fails inside RoleMember's own parse, which prints the message and leaves the
	 * flag false, so this catch is not reached.
	 */
	public boolean isRoleMember() {
		boolean retVal = false;
		try {
			RoleMember roleMember = new RoleMember((String) getPayload());
			retVal = roleMember.isRoleMember();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retVal;
	}
}

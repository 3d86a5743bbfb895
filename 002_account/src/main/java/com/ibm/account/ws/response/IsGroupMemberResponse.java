/*
 * Reads group membership from an XML string payload.
 */
package com.ibm.account.ws.response;

public class IsGroupMemberResponse extends ServiceStatusReport {
	public IsGroupMemberResponse() {}
	
	public IsGroupMemberResponse(ServiceStatusReport ssr) {
		super(ssr);
	}
	
	/**
	 * GroupMember sets the flag from a GroupMember or Not_GroupMember element. Any failure prints
	 * a stack trace and leaves the result false.
	 */
	public boolean isGroupMember() {
		boolean retVal = false;
		try {
			GroupMember groupMember = new GroupMember((String) getPayload());
			retVal = groupMember.isGroupMember();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retVal;
	}
}

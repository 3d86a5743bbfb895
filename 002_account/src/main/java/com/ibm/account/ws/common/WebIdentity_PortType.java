/*
 * Declares the remote operations of a web identity service as a java.rmi.Remote interface, so any
 * call can fail with RemoteException when the remote invocation breaks. Each operation returns a
 * ServiceStatusReport or one of its subclasses in com.ibm.account.ws.response, and those
 * subclasses add typed readers over the report's payload. Most operations take a Principal first.
 * Parameters are positional and carry no meaningful names. Callers should check a report's status
 * before reading its payload.
 */
package com.ibm.account.ws.common;

public interface WebIdentity_PortType extends java.rmi.Remote {
	/**
	 * The read and write profile operations share one signature and both return an
	 * AttributeSetResponse, whose payload reader yields null unless the payload is an
	 * AttributeSet.
	 */
	public com.ibm.account.ws.response.AttributeSetResponse readProfile(
			com.ibm.account.Principal in0, com.ibm.account.AttributeSet in1) throws java.rmi.RemoteException;

	public com.ibm.account.ws.response.AttributeSetResponse writeProfile(
			com.ibm.account.Principal in0, com.ibm.account.AttributeSet in1) throws java.rmi.RemoteException;

	/**
	 * Both maps are raw HashMap types, so their key and value types are not checked at compile
	 * time.
	 */
	public com.ibm.account.ws.response.ReadPickListResponse readPickList(java.lang.String in0, java.util.HashMap in1,
			java.util.HashMap in2) throws java.rmi.RemoteException;

	public com.ibm.account.ws.response.ServiceStatusReport resetPassword(com.ibm.account.Principal in0,
			java.lang.String in1, java.lang.String in2, java.lang.String in3) throws java.rmi.RemoteException;

	/**
	 * The response reports how many records matched; a missing payload reads as 0.
	 */
	public com.ibm.account.ws.response.FindForgottenUserIdResponse findForgottenUserId(java.lang.String in0)
			throws java.rmi.RemoteException;

	/**
	 * Its response exposes the status message as a correlation id, but only when the error code is
	 * 0.
	 */
	public com.ibm.account.ws.response.FindOrganizationAssociationResponse findOrganizationAssociation(
			java.lang.String in0, com.ibm.account.AttributeSet in1, java.lang.String in2, int in3, int in4)
			throws java.rmi.RemoteException;

	/**
	 * Returns an AttributeListResponse rather than FindPersonAssociationResponse.
	 */
	public com.ibm.account.ws.response.AttributeListResponse findPersonAssociation(java.lang.String in0,
			com.ibm.account.AttributeSet in1) throws java.rmi.RemoteException;

	public com.ibm.account.ws.response.ServiceStatusReport addToGroup(com.ibm.account.Principal in0)
			throws java.rmi.RemoteException;

	public com.ibm.account.ws.response.ServiceStatusReport addToRole(com.ibm.account.Principal in0,
			java.lang.String in1, java.lang.String in2) throws java.rmi.RemoteException;

	/**
	 * The outcome is parsed from an XML string payload when isAuthenticated is called on the
	 * response.
	 */
	public com.ibm.account.ws.response.AuthenticateUserResponse authenticateUser(java.lang.String in0,
			java.lang.String in1) throws java.rmi.RemoteException;

	public com.ibm.account.ws.response.ServiceStatusReport createIdMapping(com.ibm.account.Principal in0,
			com.ibm.account.IdMapping in1, java.lang.String in2) throws java.rmi.RemoteException;

	public com.ibm.account.ws.response.ReadIdMappingResponse readIdMapping(com.ibm.account.Principal in0,
			java.lang.String in1) throws java.rmi.RemoteException;

	public com.ibm.account.ws.response.IsGroupMemberResponse isGroupMember(com.ibm.account.Principal in0)
			throws java.rmi.RemoteException;

	public com.ibm.account.ws.response.IsRoleMemberResponse isRoleMember(com.ibm.account.Principal in0,
			java.lang.String in1, java.lang.String in2) throws java.rmi.RemoteException;

	public com.ibm.account.ws.response.ServiceStatusReport removeFromGroup(com.ibm.account.Principal in0)
			throws java.rmi.RemoteException;

	public com.ibm.account.ws.response.ServiceStatusReport removeFromRole(com.ibm.account.Principal in0,
			java.lang.String in1, java.lang.String in2) throws java.rmi.RemoteException;

	public com.ibm.account.ws.response.ServiceStatusReport removeIdMapping(java.lang.String in0, java.lang.String in1)
			throws java.rmi.RemoteException;

	public com.ibm.account.ws.response.KeepAliveSessionResponse keepAliveSession(com.ibm.account.Principal in0)
			throws java.rmi.RemoteException;

	public com.ibm.account.ws.response.QuerySessionInventoryResponse querySessionInventory(com.ibm.account.Principal in0)
			throws java.rmi.RemoteException;

	/**
	 * The only operation that takes no arguments; it returns the SessionResponse base type.
	 */
	public com.ibm.account.ws.response.SessionResponse querySessionRegistry() throws java.rmi.RemoteException;

	public com.ibm.account.ws.response.ReadSessionDataResponse readSessionData(com.ibm.account.Principal in0,
			java.lang.String in1) throws java.rmi.RemoteException;

	public com.ibm.account.ws.response.WriteSessionDataResponse writeSessionData(com.ibm.account.Principal in0,
			java.lang.String in1) throws java.rmi.RemoteException;

	public com.ibm.account.ws.response.ServiceStatusReport expireSession(com.ibm.account.Principal in0, int in1)
			throws java.rmi.RemoteException;
}

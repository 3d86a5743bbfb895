package com.ibm.account.ws.common;

import com.ibm.account.AttributeSet;
import com.ibm.account.OrgSearchCriteria;
import com.ibm.account.Principal;
import com.ibm.account.ws.response.AttributeListResponse;
import com.ibm.account.ws.response.ServiceStatusReport;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Profile Web Service interface.
 */
public interface ProfileServer_PortType extends Remote
{
    /**
    * Revoke a user in the directory
    */
    public ServiceStatusReport revokeUser(Principal caller, int revocationType) throws RemoteException;
    
    /**
    * Find an organization based on search criteria
    */
    public AttributeListResponse findOrganization(OrgSearchCriteria orgSearchCriteria, AttributeSet attrs, int timeoutInSeconds) throws RemoteException;
}

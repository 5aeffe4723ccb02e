/*
 * Remote EJB interface for managing provider users: save one, delete or fetch one by typed id,
 * fetch one by user name, or list those matching a filter string. Clients obtain it from
 * SecurityProviderHome.create().
 */
package com.alvilin.server.ejb.security;

import com.alvilin.client.persistence.ProviderUser;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

/**
 * Remote interface of the SecurityProvider service.
 */
public interface SecurityProvider extends EJBObject {
    /**
     * Over RMI the argument is passed as a serialized copy, so callers should use the returned
     * user.
     */
    public ProviderUser saveProviderUser(ProviderUser user) throws RemoteException, AlraNoException;
    public void deleteProviderUser(ID<POType.ProviderUser> userId) throws RemoteException, AlraNoException;
    public ProviderUser getProviderUser(ID<POType.ProviderUser> userId) throws RemoteException, AlraNoException;
    public ProviderUser getProviderUserByName(String userName) throws RemoteException, AlraNoException;
    public List<ProviderUser> listProviderUsersWithFilter(String filter) throws RemoteException, AlraNoException;
}

/*
 * Remote EJB interface for reading and editing access-control entries and permissions on objects.
 * The objectId parameters are raw IDs, so an ID of any object kind compiles. Every call may throw
 * RemoteException or AlraNoException.
 */
package com.alvilin.server.ejb.security;

import com.alvilin.client.persistence.TWAclEntry;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.security.TWPrincipal;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

import javax.ejb.EJBObject;

/**
 * Remote interface of the AuthorizationService service.
 */
public interface AuthorizationService extends EJBObject {
    public List<TWAclEntry> getAclEntries(ID objectId) throws RemoteException, AlraNoException;
    public Set<TWPermission> getPermissions(ID objectId) throws RemoteException, AlraNoException;
    public boolean checkPermission(ID objectId, TWPermission permission) throws RemoteException, AlraNoException;
    /**
     * This overload names the user to check; the two-argument form takes no user ID.
     */
    public boolean checkPermission(ID objectId, TWPermission permission, ID<POType.User> userId) throws RemoteException, AlraNoException;
    /**
     * add, change and delete each take the object, principal and permission in that order and
     * return a primitive boolean.
     */
    public boolean addPermission(ID objectId, TWPrincipal principal, TWPermission permission) throws RemoteException, AlraNoException;
    public boolean changePermission(ID objectId, TWPrincipal principal, TWPermission permission) throws RemoteException, AlraNoException;
    public boolean deletePermission(ID objectId, TWPrincipal principal, TWPermission permission) throws RemoteException, AlraNoException;
    /**
     * One overload clears entries for the object alone, the other for one principal on it. The two
     * methods after these take a group ID or a user ID instead of an object ID.
     */
    public void deleteAllPermissions(ID objectId) throws RemoteException, AlraNoException;
    public void deleteAllPermissions(ID objectId, TWPrincipal principal) throws RemoteException, AlraNoException;
    public void deleteAllPermissionsForGroup(ID<POType.UserGroup> groupId) throws RemoteException, AlraNoException;
    public void deleteAllPermissionsForUser(ID<POType.User> userId) throws RemoteException, AlraNoException;
}

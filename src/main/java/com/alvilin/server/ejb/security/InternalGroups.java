/*
 * Remote EJB interface that manages internal user groups: it creates, updates and deletes them and
 * changes their user and group members. In each add and remove call the member's ID comes first
 * and the internal group's ID second. These calls have overloads with a doCacheReset flag, and the
 * shorter forms omit it. Every call may throw RemoteException or AlraNoException.
 */
package com.alvilin.server.ejb.security;

import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.gartaro.langutil.collections.Pair;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

import javax.ejb.EJBObject;

/**
 * Remote interface of the InternalGroups service.
 */
public interface InternalGroups extends EJBObject {
    /**
     * create and update both take a UserGroup and return one; delete takes only the group ID.
     */
    public UserGroup createInternalGroup(UserGroup userGroup) throws RemoteException, AlraNoException;
    public UserGroup updateInternalGroup(UserGroup userGroup) throws RemoteException, AlraNoException;
    public void deleteInternalGroup(ID<POType.UserGroup> internalGroupId) throws RemoteException, AlraNoException;
    public void addUserToInternalGroup(ID<POType.User> userId, ID<POType.UserGroup> internalGroupId) throws RemoteException, AlraNoException;
    public void addUserToInternalGroup(ID<POType.User> userId, ID<POType.UserGroup> internalGroupId, boolean doCacheReset) throws RemoteException, AlraNoException;
    public void removeUserFromInternalGroup(ID<POType.User> userId, ID<POType.UserGroup> internalGroupId) throws RemoteException, AlraNoException;
    public void removeUserFromInternalGroup(ID<POType.User> userId, ID<POType.UserGroup> internalGroupId, boolean doCacheReset) throws RemoteException, AlraNoException;
    /**
     * The set methods take a Collection of member IDs, with the internal group ID last.
     */
    public void setUserMembersForInternalGroup(Collection<ID<POType.User>> userIds, ID<POType.UserGroup> internalGroupId) throws RemoteException, AlraNoException;
    /**
     * Both ID parameters here are UserGroup IDs, so swapping member and parent still compiles.
     */
    public void addGroupToInternalGroup(ID<POType.UserGroup> groupId, ID<POType.UserGroup> internalGroupId) throws RemoteException, AlraNoException;
    public void addGroupToInternalGroup(ID<POType.UserGroup> groupId, ID<POType.UserGroup> internalGroupId, boolean doCacheReset) throws RemoteException, AlraNoException;
    public void removeGroupFromInternalGroup(ID<POType.UserGroup> groupId, ID<POType.UserGroup> internalGroupId) throws RemoteException, AlraNoException;
    public void removeGroupFromInternalGroup(ID<POType.UserGroup> groupId, ID<POType.UserGroup> internalGroupId, boolean doCacheReset) throws RemoteException, AlraNoException;
    public void setGroupMembersForInternalGroup(Collection<ID<POType.UserGroup>> groupIds, ID<POType.UserGroup> internalGroupId) throws RemoteException, AlraNoException;
    /**
     * Batch form: each Pair holds two UserGroup IDs, the member first and the parent second, as
     * the parameter name gives.
     */
    public void addGroupsToInternalGroups(List<Pair<ID<POType.UserGroup>, ID<POType.UserGroup>>> memberParentPairs) throws RemoteException, AlraNoException;
}

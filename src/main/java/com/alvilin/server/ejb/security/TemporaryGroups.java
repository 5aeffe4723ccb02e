/*
 * Remote EJB interface that creates a temporary user group for a list of user ids and deletes such
 * a group by its typed id; both calls may throw RemoteException or AlraNoException.
 */
package com.alvilin.server.ejb.security;

import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

/**
 * Remote interface of the TemporaryGroups service.
 */
public interface TemporaryGroups extends EJBObject {
    public UserGroup createTemporaryGroup(UserGroup userGroup, List<Object> userIds) throws RemoteException, AlraNoException;
    public void deleteTemporaryGroup(ID<POType.UserGroup> groupId) throws RemoteException, AlraNoException;
}

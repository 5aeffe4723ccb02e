/*
 * Declares the yes/no permission checks the authorization service answers remotely for help
 * processing, users, roles, process instances, tasks, reassignment and numbered actions. Most
 * checks come in a single-item form and a Collection form. The Collection forms still return one
 * boolean for the whole group, and canExecuteActionBulk alone returns a Set of BigDecimal values.
 * Each call may fail with RemoteException from the EJB transport or with AlraNoException.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Set;

import javax.ejb.EJBObject;

/**
 * Remote interface of the AuthorizationAPI service.
 */
public interface AuthorizationAPIInterface extends EJBObject {
    public boolean processHelp_canView(BigDecimal userId) throws RemoteException, AlraNoException;
    public boolean processHelp_canEdit(BigDecimal userId) throws RemoteException, AlraNoException;
    public boolean canSearchOnUser(BigDecimal userId) throws RemoteException, AlraNoException;
    /**
     * Takes many user ids but answers with one boolean, so the result alone does not show which id
     * failed.
     */
    public boolean canSearchOnUsers(Collection<BigDecimal> userIds) throws RemoteException, AlraNoException;
    public boolean canSearchOnRole(BigDecimal roleId) throws RemoteException, AlraNoException;
    public boolean canSearchOnRoles(Collection<BigDecimal> roleIds) throws RemoteException, AlraNoException;
    public boolean canViewInstance(BigDecimal instanceId) throws RemoteException, AlraNoException;
    public boolean canViewInstances(Collection<BigDecimal> instanceIds) throws RemoteException, AlraNoException;
    public boolean canViewTask(BigDecimal taskId) throws RemoteException, AlraNoException;
    public boolean canViewTasks(Collection<BigDecimal> taskIds) throws RemoteException, AlraNoException;
    /**
     * The user id comes first and the task id second. Both are BigDecimal, so swapped arguments
     * still compile.
     */
    public boolean canReassignToUser(BigDecimal userId, BigDecimal taskId) throws RemoteException, AlraNoException;
    public boolean canReassignsToUser(BigDecimal userId, Collection<BigDecimal> taskIds) throws RemoteException, AlraNoException;
    /**
     * The role id comes before the task id, which matches canReassignToUser. A swap is not caught
     * by the compiler.
     */
    public boolean canReassignToRole(BigDecimal roleId, BigDecimal taskId) throws RemoteException, AlraNoException;
    public boolean canReassignsToRole(BigDecimal roleId, Collection<BigDecimal> taskIds) throws RemoteException, AlraNoException;
    /**
     * action is a plain int code and data an untyped Object, so the compiler checks neither. The
     * two methods below take a raw Collection the same way.
     */
    public boolean canExecuteAction(int action, Object data) throws RemoteException, AlraNoException;
    public boolean canExecutesAction(int action, Collection datas) throws RemoteException, AlraNoException;
    /**
     * Takes the same inputs as canExecutesAction but answers with a Set of BigDecimal values
     * instead of one boolean.
     */
    public Set<BigDecimal> canExecuteActionBulk(int action, Collection datas) throws RemoteException, AlraNoException;
}

/*
 * Remote task management: assigning, reassigning to a user or role, and changing due date and
 * priority, each for one task or for a collection. Single-task forms return a boolean, and most of
 * them take a needAuthorizationCheck flag. Collection forms return an int and take no such flag.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;

import javax.ejb.EJBObject;

/**
 * Remote interface of the TaskAPI service.
 */
public interface TaskAPIInterface extends EJBObject {
    public boolean assignTask(BigDecimal taskId) throws RemoteException, AlraNoException;
    /**
     * This overload names the target user. The one-argument form names none.
     */
    public boolean assignTask(BigDecimal taskId, BigDecimal userId) throws RemoteException, AlraNoException;
    /**
     * assignTasks and reassignTasks take a raw Collection, so element types are not checked by the
     * compiler, unlike the Collection<BigDecimal> forms.
     */
    public int assignTasks(Collection taskIds) throws RemoteException, AlraNoException;
    public int assignTasks(Collection taskIds, BigDecimal userId) throws RemoteException, AlraNoException;
    public boolean reassignTask(BigDecimal taskId, boolean needAuthorizationCheck) throws RemoteException, AlraNoException;
    public int reassignTasks(Collection taskIds) throws RemoteException, AlraNoException;
    public boolean reassignTaskToUser(BigDecimal taskId, BigDecimal userId, boolean needAuthorizationCheck) throws RemoteException, AlraNoException;
    public int reassignTasksToUser(Collection<BigDecimal> taskIds, BigDecimal userId) throws RemoteException, AlraNoException;
    public boolean reassignTaskToRole(BigDecimal taskId, BigDecimal roleId, boolean needAuthorizationCheck) throws RemoteException, AlraNoException;
    public int reassignTasksToRole(Collection<BigDecimal> taskIds, BigDecimal roleId) throws RemoteException, AlraNoException;
    /**
     * force and needAuthorizationCheck are adjacent booleans, so their order must be kept by
     * callers. dueDateOkForTask below checks a date for one task separately.
     */
    public boolean changeTaskDueDate(BigDecimal taskId, Date dueDate, boolean force, boolean needAuthorizationCheck) throws RemoteException, AlraNoException;
    public int changeTasksDueDate(Collection<BigDecimal> taskIds, Date dueDate, boolean force) throws RemoteException, AlraNoException;
    public boolean dueDateOkForTask(BigDecimal taskId, Date dueDate) throws RemoteException, AlraNoException;
    /**
     * The priority is a typed ID<POType.Priority>, while the task stays a BigDecimal.
     */
    public boolean changeTaskPriority(BigDecimal taskId, ID<POType.Priority> priorityId, boolean needAuthorizationCheck) throws RemoteException, AlraNoException;
    public int changeTasksPriority(Collection<BigDecimal> taskIds, ID<POType.Priority> priorityId) throws RemoteException, AlraNoException;
}

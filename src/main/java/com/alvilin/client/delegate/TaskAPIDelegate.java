/*
 * Declares the client-side task operations reached through this delegate: assigning, reassigning
 * to a user or role, changing due date and changing priority. Most operations come in pairs: a
 * single-task form that takes a BigDecimal task id and returns boolean, and a bulk form that takes
 * a collection of ids and returns int. Only the single-task reassign, due-date and priority forms
 * take a needAuthorizationCheck flag; the bulk forms have none.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

/**
 * Assignment, reassignment, due date and priority of tasks.
 */
@DelegateBean(jndiConstant = "EJB_TASK_API", remoteInterfaceName = "com.alvilin.server.ejb.api.TaskAPIInterface")
public interface TaskAPIDelegate extends AbstractDelegate {
    /**
     * The one-argument form names no user, unlike the overload below that takes a userId.
     */
    public boolean assignTask(BigDecimal taskId) throws AlraNoException;
    public boolean assignTask(BigDecimal taskId, BigDecimal userId) throws AlraNoException;
    public int assignTasks(Collection taskIds) throws AlraNoException;
    public int assignTasks(Collection taskIds, BigDecimal userId) throws AlraNoException;
    public boolean reassignTask(BigDecimal taskId, boolean needAuthorizationCheck) throws AlraNoException;
    public int reassignTasks(Collection taskIds) throws AlraNoException;
    public boolean reassignTaskToUser(BigDecimal taskId, BigDecimal userId, boolean needAuthorizationCheck) throws AlraNoException;
    public int reassignTasksToUser(Collection<BigDecimal> taskIds, BigDecimal userId) throws AlraNoException;
    public boolean reassignTaskToRole(BigDecimal taskId, BigDecimal roleId, boolean needAuthorizationCheck) throws AlraNoException;
    public int reassignTasksToRole(Collection<BigDecimal> taskIds, BigDecimal roleId) throws AlraNoException;
    public boolean changeTaskDueDate(BigDecimal taskId, Date dueDate, boolean force, boolean needAuthorizationCheck) throws AlraNoException;
    public int changeTasksDueDate(Collection<BigDecimal> taskIds, Date dueDate, boolean force) throws AlraNoException;
    public boolean dueDateOkForTask(BigDecimal taskId, Date dueDate) throws AlraNoException;
    /**
     * The priority is given as a typed ID of POType.Priority, not as a BigDecimal like the task
     * ids.
     */
    public boolean changeTaskPriority(BigDecimal taskId, ID<POType.Priority> priorityId, boolean needAuthorizationCheck) throws AlraNoException;
    public int changeTasksPriority(Collection<BigDecimal> taskIds, ID<POType.Priority> priorityId) throws AlraNoException;
}

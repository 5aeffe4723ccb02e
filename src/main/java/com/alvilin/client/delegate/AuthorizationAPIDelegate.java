/*
 * Declares yes-or-no permission checks on users, roles, process instances, tasks, reassignment and
 * actions, every one throwing AlraNoException. Most checks come as a single-id form and a
 * collection form, such as canViewInstance and canViewInstances, with ids as BigDecimal. The
 * annotation carries the JNDI constant and remote interface name for this delegate.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Set;

/**
 * Runtime authorization checks: process help, user and role searches, instances, tasks, reassignment and actions.
 */
@DelegateBean(jndiConstant = "EJB_AUTHORIZATION_API", remoteInterfaceName = "com.alvilin.server.ejb.api.AuthorizationAPIInterface")
public interface AuthorizationAPIDelegate extends AbstractDelegate {
    public boolean processHelp_canView(BigDecimal userId) throws AlraNoException;
    public boolean processHelp_canEdit(BigDecimal userId) throws AlraNoException;
    public boolean canSearchOnUser(BigDecimal userId) throws AlraNoException;
    public boolean canSearchOnUsers(Collection<BigDecimal> userIds) throws AlraNoException;
    public boolean canSearchOnRole(BigDecimal roleId) throws AlraNoException;
    public boolean canSearchOnRoles(Collection<BigDecimal> roleIds) throws AlraNoException;
    public boolean canViewInstance(BigDecimal instanceId) throws AlraNoException;
    public boolean canViewInstances(Collection<BigDecimal> instanceIds) throws AlraNoException;
    public boolean canViewTask(BigDecimal taskId) throws AlraNoException;
    public boolean canViewTasks(Collection<BigDecimal> taskIds) throws AlraNoException;
    /**
     * The target user comes first and the task second; canReassignsToUser keeps that order with a
     * collection of task ids.
     */
    public boolean canReassignToUser(BigDecimal userId, BigDecimal taskId) throws AlraNoException;
    public boolean canReassignsToUser(BigDecimal userId, Collection<BigDecimal> taskIds) throws AlraNoException;
    public boolean canReassignToRole(BigDecimal roleId, BigDecimal taskId) throws AlraNoException;
    public boolean canReassignsToRole(BigDecimal roleId, Collection<BigDecimal> taskIds) throws AlraNoException;
    /**
     * The action is a plain int code and its data an untyped Object, so nothing here checks that
     * the two fit together.
     */
    public boolean canExecuteAction(int action, Object data) throws AlraNoException;
    public boolean canExecutesAction(int action, Collection datas) throws AlraNoException;
    /**
     * The only check that does not return a boolean: it answers with a set of BigDecimal values
     * rather than one result for the whole collection.
     */
    public Set<BigDecimal> canExecuteActionBulk(int action, Collection datas) throws AlraNoException;
}

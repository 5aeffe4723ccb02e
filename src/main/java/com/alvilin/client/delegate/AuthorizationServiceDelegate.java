/*
 * Declares the authorization operations callable on objects identified by an ID: reading
 * access-control entries and permissions, checking a permission with or without an explicit user
 * ID, adding, changing or deleting a permission for a principal, and bulk removal by object, by
 * object and principal, by group or by user. The annotation ties the interface to a JNDI constant
 * name and a remote interface name.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.TWAclEntry;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.security.TWPrincipal;
import com.alvilin.server.ejb.security.TWPermission;

import java.util.List;
import java.util.Set;

@DelegateBean(
    jndiConstant =
        "EJB_AUTHORIZATION_SERVICE",
    remoteInterfaceName =
        "com.alvilin.server.ejb.security.AuthorizationService"
)
public interface AuthorizationServiceDelegate extends AbstractDelegate
{
    /**
     * Every method may throw AlraNoException. The default implementation routes any failure,
     * including lookup failures, through BusinessDelegateException.asBusinessDelegateException.
     */
    List<TWAclEntry> getAclEntries( ID objectId ) throws AlraNoException;

    Set<TWPermission> getPermissions( ID objectId ) throws AlraNoException;

    /**
     * Takes no user ID. The default implementation forwards both arguments unchanged on whichever
     * route it takes.
     */
    boolean checkPermission( ID objectId, TWPermission permission ) throws AlraNoException;

    boolean checkPermission( ID objectId, TWPermission permission, ID<POType.User> userId ) throws AlraNoException;

    boolean addPermission( ID objectId, TWPrincipal principal, TWPermission permission ) throws AlraNoException;

    boolean changePermission( ID objectId, TWPrincipal principal, TWPermission permission ) throws AlraNoException;

    boolean deletePermission( ID objectId, TWPrincipal principal, TWPermission permission ) throws AlraNoException;

    void deleteAllPermissions( ID objectId ) throws AlraNoException;

    /**
     * Narrows the bulk removal to one principal on the object. The one-argument form takes only
     * the object.
     */
    void deleteAllPermissions( ID objectId, TWPrincipal principal ) throws AlraNoException;

    void deleteAllPermissionsForGroup( ID<POType.UserGroup> groupId ) throws AlraNoException;

    void deleteAllPermissionsForUser( ID<POType.User> userId ) throws AlraNoException;
}

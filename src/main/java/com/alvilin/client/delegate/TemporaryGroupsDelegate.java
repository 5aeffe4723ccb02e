/*
 * Declares the client's access to the temporary-groups security service: creating a group from a
 * UserGroup and a list of user ids, which returns a UserGroup, and deleting a group by its typed
 * group ID.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.List;

/**
 * Temporary (ad hoc) user groups.
 */
@DelegateBean(jndiConstant = "EJB_TEMPORARY_GROUPS", remoteInterfaceName = "com.alvilin.server.ejb.security.TemporaryGroups")
public interface TemporaryGroupsDelegate extends AbstractDelegate {
    public UserGroup createTemporaryGroup(UserGroup userGroup, List<Object> userIds) throws AlraNoException;
    public void deleteTemporaryGroup(ID<POType.UserGroup> groupId) throws AlraNoException;
}

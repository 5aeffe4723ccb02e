package com.alvilin.client.delegate;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.Collection;
import java.util.List;

/**
 * These string values are not checked by the compiler. Renaming the remote interface or the JNDI
 * constant without updating them breaks the binding.
 */
@DelegateBean(jndiConstant = "EJB_INTERNAL_GROUPS", remoteInterfaceName = "com.alvilin.server.ejb.security.InternalGroups")
public interface InternalGroupsDelegate extends AbstractDelegate {

    /**
     * Creates a new Internal Group
     *
     * @param aGroup the group to create.
     * @return the newly created group (with ID set) to the group provided.
     * @throws com.alvilin.core.AlraNoException
     *
     */
    public abstract UserGroup createInternalGroup(UserGroup aGroup) throws AlraNoException;

    /**
     * Updates Internal Group
     *
     * @param aGrp the newly updated group.
     * @return the updated group.
     * @throws com.alvilin.core.AlraNoException
     *
     */
    public abstract UserGroup updateInternalGroup(UserGroup aGrp) throws AlraNoException;

    /**
     * Deletes an Internal Group
     *
     * @param groupID the ID of the group to be deleted
     * @throws com.alvilin.core.AlraNoException
     *
     */
    public abstract void deleteInternalGroup(ID<POType.UserGroup> groupID) throws AlraNoException;


    /**
     * Add a user to an Internal Group
     *
     * @param userID  the ID of the user to be added to the group
     * @param groupID the ID of the group to which the user is to be added
     * @throws com.alvilin.core.AlraNoException
     *
     */


    public abstract void addUserToInternalGroup(ID<POType.User> userID, ID<POType.UserGroup> groupID) throws AlraNoException;


    /**
     * Add a user to an Internal Group
     *
     * @param userID  the ID of the user to be added to the group
     * @param groupID the ID of the group to which the user is to be added
     * @throws com.alvilin.core.AlraNoException
     *
     */
    public abstract void addUserToInternalGroup(ID<POType.User> userID, ID<POType.UserGroup> groupID, boolean userStoreOnly) throws AlraNoException;

    /**
     * Remove a user from an Internal Group
     *
     * @param userID  the ID of the user to be removed from the group
     * @param groupID the ID of the group from which the user is to be removed
     * @throws com.alvilin.core.AlraNoException
     *
     */


    public abstract void removeUserFromInternalGroup(ID<POType.User> userID, ID<POType.UserGroup> groupID) throws AlraNoException;

    /**
     * Remove a user from an Internal Group
     *
     * @param userID  the ID of the user to be removed from the group
     * @param groupID the ID of the group from which the user is to be removed
     * @throws com.alvilin.core.AlraNoException
     *
     */
    public abstract void removeUserFromInternalGroup(ID<POType.User> userID, ID<POType.UserGroup> groupID, boolean userStoreOnly) throws AlraNoException;

    /**
     * Set the members for an Internal Group
     *
     * @param userIDs the IDs of the users are to be added to the group
     * @param groupID the ID of the group to which the user is to be added
     * @throws com.alvilin.core.AlraNoException
     *
     */
    public abstract void setUserMembersForInternalGroup(Collection<ID<POType.User>> userIDs, ID<POType.UserGroup> groupID) throws AlraNoException;

    /**
     * Add a group to an Internal Group
     *
     * @param groupToAddID the ID of the group to be added to the Internal Group
     * @param groupID      the ID of the Internal Group to which the group is to be added
     * @throws com.alvilin.core.AlraNoException
     *
     */
    public abstract void addGroupToInternalGroup(ID<POType.UserGroup> groupToAddID, ID<POType.UserGroup> groupID) throws AlraNoException;

    /**
     * Add a group to an Internal Group
     *
     * @param groupToAddID the ID of the group to be added to the Internal Group
     * @param groupID      the ID of the Internal Group to which the group is to be added
     * @throws com.alvilin.core.AlraNoException
     *
     */
    public abstract void addGroupToInternalGroup(ID<POType.UserGroup> groupToAddID, ID<POType.UserGroup> groupID, boolean userStoreOnly) throws AlraNoException;


    /**
     * Remove a group from an Internal Group
     *
     * @param groupToRemoveID the ID of the group to be removed from the Internal Group
     * @param groupID         the ID of the Internal Group from which the group is to be removed
     * @throws com.alvilin.core.AlraNoException
     *
     */


    public abstract void removeGroupFromInternalGroup(ID<POType.UserGroup> groupToRemoveID, ID<POType.UserGroup> groupID) throws AlraNoException;

    /**
     * Remove a group from an Internal Group
     *
     * @param groupToRemoveID the ID of the group to be removed from the Internal Group
     * @param groupID         the ID of the Internal Group from which the group is to be removed
     * @throws com.alvilin.core.AlraNoException
     *
     */
    public abstract void removeGroupFromInternalGroup(ID<POType.UserGroup> groupToRemoveID, ID<POType.UserGroup> groupID, boolean userStoreOnly) throws AlraNoException;

    /**
     * Set the members for an Internal Group
     *
     * @param userGroupIDs the IDs of the groups are to be added to the Internal Group
     * @param groupID      the ID of the group to which the group is to be added
     * @throws com.alvilin.core.AlraNoException
     *
     */
    public abstract void setGroupMembersForInternalGroup(Collection<ID<POType.UserGroup>> userGroupIDs, ID<POType.UserGroup> groupID) throws AlraNoException;

    /**
     * Add a list of group to an Internal Group
     *
     * @param groupsIDs the IDs of the groups are to be added to the Internal Groups
     * @throws com.alvilin.core.AlraNoException
     *
     */
    public abstract void addGroupsToInternalGroups(List<Pair<ID<POType.UserGroup>, ID<POType.UserGroup>>> groupsIDs) throws AlraNoException;
}

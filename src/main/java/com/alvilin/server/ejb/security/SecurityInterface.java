/*
 * Remote EJB interface for looking up users and groups, reading and writing user attributes and
 * preferences, assumed-user handling and membership checks. Calls about the current user take a
 * UserPreference argument, while lookups of other users take IDs or names. Every call may throw
 * RemoteException or AlraNoException, and initializeNewLogin may also throw DisabledUserException.
 */
package com.alvilin.server.ejb.security;

import com.alvilin.client.common.ListResult;
import com.alvilin.client.persistence.UserAttributeDefinition;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.ProcessUserPreferences;
import com.alvilin.core.UserInfo;
import com.alvilin.core.UserLocalePreferences;
import com.alvilin.core.UserPreference;
import com.alvilin.data.AssumeUserInfo;
import com.alvilin.data.UserGroupAutoCompleteData;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.utility.DisabledUserException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * Remote interface of the Security service.
 */
public interface SecurityInterface extends EJBObject {
    /**
     * Current and real user come in pairs: the current-user getters take a UserPreference, and the
     * real-user getters take none.
     */
    public ID<POType.User> getCurrentUserId(UserPreference userPreference) throws RemoteException, AlraNoException;
    public String getCurrentUserName(UserPreference userPreference) throws RemoteException, AlraNoException;
    public ID<POType.User> getRealUserId() throws RemoteException, AlraNoException;
    public String getRealUserName() throws RemoteException, AlraNoException;
    public List<String> initializeNewLogin(UserPreference userPreference) throws RemoteException, AlraNoException, DisabledUserException;
    /**
     * String filter overloads: this one returns a ListResult of UserInfo, the next two return
     * plain name lists, and one of those is capped by maxResults.
     */
    public ListResult<UserInfo> listUsersWithFilter(String filter) throws RemoteException, AlraNoException;
    public List<String> listUserNamesWithFilter(String filter) throws RemoteException, AlraNoException;
    public List<String> listUserNamesWithFilter(String filter, int maxResults) throws RemoteException, AlraNoException;
    public UserGroup getGroupByName(String group) throws RemoteException, AlraNoException;
    public UserGroup getGroup(ID<POType.UserGroup> groupId) throws RemoteException, AlraNoException;
    public UserInfo getUserByName(String userName) throws RemoteException, AlraNoException;
    /**
     * Takes a list and returns a list; nothing in the signature ties the result order to the input
     * order.
     */
    public List<UserInfo> getOrCreateUsersByNames(List<String> userNames) throws RemoteException, AlraNoException;
    public List<UserInfo> listAllUsers() throws RemoteException, AlraNoException;
    public void syncUsers(List<String> userNames) throws RemoteException, AlraNoException;
    /**
     * Both filter and filterType are plain Strings, so a swap still compiles and their order must
     * be kept by position.
     */
    public List<UserGroupAutoCompleteData> retrieveUsersRolesWithFilter(String filter, String filterType) throws RemoteException, AlraNoException;
    /**
     * Both membership lists take the current user's UserPreference and return UserGroup lists.
     */
    public List<UserGroup> listCurrentUserGroupMemberships(UserPreference userPreference) throws RemoteException, AlraNoException;
    public List<UserGroup> listCurrentUserSecurityGroupMemberships(UserPreference userPreference) throws RemoteException, AlraNoException;
    public UserInfo getUserInformation(ID<POType.User> userId, UserPreference userPreference) throws RemoteException, AlraNoException;
    public List<UserGroup> listAllGroups() throws RemoteException, AlraNoException;
    /**
     * Takes a persistence Filter, any of the serializable query objects from that package.
     */
    public List<UserGroup> listGroups(Filter groupFilter) throws RemoteException, AlraNoException;
    /**
     * These overloads follow the user ones: the second caps the result at maxResults.
     */
    public ListResult<UserGroup> listGroupsWithFilter(String filter) throws RemoteException, AlraNoException;
    public ListResult<UserGroup> listGroupsWithFilter(String filter, int maxResults) throws RemoteException, AlraNoException;
    /**
     * Attribute definitions are found by ID or by name. The values for a user come back as a
     * String-to-String map.
     */
    public List<UserAttributeDefinition> listUserAttributeDefinitions() throws RemoteException, AlraNoException;
    public UserAttributeDefinition getUserAttributeDefinition(ID<POType.UserAttributeDefinition> id) throws RemoteException, AlraNoException;
    public UserAttributeDefinition getUserAttributeDefinitionByName(String userAttributeDefinitionName) throws RemoteException, AlraNoException;
    public Map<String, String> getUserAttributes(ID<POType.User> id) throws RemoteException, AlraNoException;
    /**
     * Set and get pairs for process and locale preferences, each keyed by user ID.
     */
    public void setProcessUserPreferences(ID<POType.User> userId, ProcessUserPreferences processUserPreferences) throws RemoteException, AlraNoException;
    public ProcessUserPreferences getProcessUserPreferences(ID<POType.User> userId) throws RemoteException, AlraNoException;
    public void setUserLocalePreferences(ID<POType.User> userId, UserLocalePreferences userLocalePreferences) throws RemoteException, AlraNoException;
    public UserLocalePreferences getUserLocalePreferences(ID<POType.User> userId) throws RemoteException, AlraNoException;
    /**
     * Takes the full value map; removeUserAttributes takes only the user ID.
     */
    public void setUserAttributes(ID<POType.User> id, Map<String, String> valueMap) throws RemoteException, AlraNoException;
    public void removeUserAttributes(ID<POType.User> id) throws RemoteException, AlraNoException;
    /**
     * The assumed-user calls each take the UserPreference last. addAssumeUser takes a grant date
     * and an expiration date as java.util.Date values, in that order.
     */
    public List<AssumeUserInfo> listAssumeUsers(UserPreference userPreference) throws RemoteException, AlraNoException;
    public List<AssumeUserInfo> listGrantAccessUsers(UserPreference userPreference) throws RemoteException, AlraNoException;
    public void addAssumeUser(String assumeUserName, Date grantDate, Date expirationDate, UserPreference userPreference) throws RemoteException, AlraNoException;
    public void deleteAssumeUser(String assumeUserName, UserPreference userPreference) throws RemoteException, AlraNoException;
    public void assumeUser(String assumeUserName, UserPreference userPreference) throws RemoteException, AlraNoException;
    public void unassumeUser(UserPreference userPreference) throws RemoteException, AlraNoException;
    /**
     * Takes no arguments and returns java.util.Locale values.
     */
    public List<Locale> getInstalledLocales() throws RemoteException, AlraNoException;
    /**
     * There are descendant and children variants for users, and descendant, children and ancestor
     * variants for groups, each keyed by a group ID.
     */
    public List<UserInfo> listUserDescendantsByGroup(ID<POType.UserGroup> groupId) throws RemoteException, AlraNoException;
    public List<UserInfo> listUserChildrenByGroup(ID<POType.UserGroup> groupId) throws RemoteException, AlraNoException;
    public List<UserGroup> listGroupDescendantsByGroup(ID<POType.UserGroup> groupId) throws RemoteException, AlraNoException;
    public List<UserGroup> listGroupChildrenByGroup(ID<POType.UserGroup> groupId) throws RemoteException, AlraNoException;
    public List<UserGroup> listGroupAncestorsByGroup(ID<POType.UserGroup> groupId) throws RemoteException, AlraNoException;
    /**
     * Takes a group name as a String and returns a list of Strings.
     */
    public List<String> updateGroupMembership(String groupName) throws RemoteException, AlraNoException;
    /**
     * isMemberOf checks by user and group IDs. isCurrentUserMemberOfGroup takes a UserPreference
     * and a group String instead.
     */
    public boolean isMemberOf(ID<POType.User> userId, ID<POType.UserGroup> groupId) throws RemoteException, AlraNoException;
    public boolean isCurrentUserMemberOfGroup(UserPreference userPreference, String groupMembership) throws RemoteException, AlraNoException;
    public List<UserInfo> getUsersByIds(List<ID<POType.User>> userIds) throws RemoteException, AlraNoException;
    /**
     * Raw List parameter: elements of any type compile, unlike the typed getUsersByIds above.
     */
    public List<UserInfo> getOrCreateUsersByIdsOrNames(List idsOrNames) throws RemoteException, AlraNoException;
    /**
     * Takes a user ID and returns a primitive boolean.
     */
    public boolean isAdminUser(ID<POType.User> userId) throws RemoteException, AlraNoException;
}

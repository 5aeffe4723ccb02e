/*
 * Declares the client-side contract for security operations: resolving the current and real user,
 * starting a login, looking up users and groups and walking group hierarchies, reading and writing
 * user attributes and preferences, and managing assumed users. Every method declares
 * AlraNoException, so each call site must handle it. The @DelegateBean annotation names the JNDI
 * constant and the remote interface this delegate is bound to.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.common.ListResult;
import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.UserAttributeDefinition;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.ProcessUserPreferences;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserInfo;
import com.alvilin.core.UserLocalePreferences;
import com.alvilin.core.UserPreference;
import com.alvilin.data.AssumeUserInfo;
import com.alvilin.data.UserGroupAutoCompleteData;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.utility.DisabledUserException;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The specification for the SecurityDelegate.  Refer to documentation for <code>SecurityInterface</code>, as it defines the details for all of the methods.
 */
@DelegateBean(jndiConstant = "EJB_SECURITY",
              remoteInterfaceName = "com.alvilin.server.ejb.security.SecurityInterface")
public interface SecurityDelegate extends AbstractDelegate {
    /**
     * Takes the caller's UserPreference, while getRealUserId and getRealUserName take no
     * arguments, so only the current-user pair can vary with caller-supplied state.
     */
    public ID<POType.User> getCurrentUserId(UserPreference userPreference) throws AlraNoException;

    public String getCurrentUserName(UserPreference userPreference) throws AlraNoException;

    public ID<POType.User> getRealUserId() throws AlraNoException;

    public String getRealUserName() throws AlraNoException;

    /**
     * DisabledUserException is declared apart from AlraNoException so callers can treat a
     * disabled account differently from other login failures.
     */
    public List<String> initializeNewLogin(UserPreference userPreference) throws DisabledUserException,AlraNoException;

    /**
     * Returns a ListResult wrapper, while listUserNamesWithFilter returns a plain list of names
     * for the same String filter.
     */
    public ListResult<UserInfo> listUsersWithFilter(String filter) throws AlraNoException;

    public List<String> listUserNamesWithFilter(String filter) throws AlraNoException;

    /**
     * Overload that adds a maxResults argument; the one-argument form carries no limit in its
     * signature.
     */
    public List<String> listUserNamesWithFilter(String filter, int maxResults) throws AlraNoException;

    public UserGroup getGroupByName(String group) throws AlraNoException;

    public UserGroup getGroup(ID<POType.UserGroup> groupId) throws AlraNoException;

    public UserInfo getUserByName(String userName) throws AlraNoException;

    /**
     * Works on a batch of names and returns one list of UserInfo for the batch.
     */
    public List<UserInfo> getOrCreateUsersByNames(List<String> userNames) throws AlraNoException;

    public List<UserInfo> listAllUsers() throws AlraNoException;

    public void syncUsers(List<String> userNames) throws AlraNoException;


    /**
     * filterType is a free String rather than an enum, so accepted values are not checked at
     * compile time.
     */
    public List<UserGroupAutoCompleteData> retrieveUsersRolesWithFilter(String filter, String filterType) throws AlraNoException;

    public List<UserGroup> listCurrentUserGroupMemberships(UserPreference userPreference) throws AlraNoException;

    public List<UserGroup> listCurrentUserSecurityGroupMemberships(UserPreference userPreference) throws AlraNoException;

    public UserInfo getUserInformation(ID<POType.User> userId, UserPreference userPreference) throws AlraNoException;

    public List<UserGroup> listAllGroups() throws AlraNoException;

    /**
     * Takes a server-side persistence Filter, while listGroupsWithFilter takes a plain String
     * filter.
     */
    public List<UserGroup> listGroups(Filter groupFilter) throws AlraNoException;

    public ListResult<UserGroup> listGroupsWithFilter(String filter) throws AlraNoException;

    public ListResult<UserGroup> listGroupsWithFilter(String filter, int maxResults) throws AlraNoException;

    public List<UserAttributeDefinition> listUserAttributeDefinitions() throws AlraNoException;

    public UserAttributeDefinition getUserAttributeDefinition(ID<POType.UserAttributeDefinition> id) throws AlraNoException;

    public UserAttributeDefinition getUserAttributeDefinitionByName(String userAttributeDefinitionName) throws AlraNoException;

    /**
     * User attributes travel as a String-to-String map per user ID; setUserAttributes and
     * removeUserAttributes use the same ID type.
     */
    public Map<String, String> getUserAttributes(ID<POType.User> id) throws AlraNoException;

    /**
     * Process and locale preferences each have their own setter and getter pair keyed by user ID.
     */
    public void setProcessUserPreferences(ID<POType.User> userId, ProcessUserPreferences processUserPreferences) throws AlraNoException;

    public ProcessUserPreferences getProcessUserPreferences(ID<POType.User> userId) throws AlraNoException;

    public void setUserLocalePreferences(ID<POType.User> userId, UserLocalePreferences userLocalePreferences) throws AlraNoException;

    public UserLocalePreferences getUserLocalePreferences(ID<POType.User> userId) throws AlraNoException;

    public void setUserAttributes(ID<POType.User> id, Map<String, String> valueMap) throws AlraNoException;

    public void removeUserAttributes(ID<POType.User> id) throws AlraNoException;

    public List<AssumeUserInfo> listAssumeUsers(UserPreference userPreference) throws AlraNoException;

    public List<AssumeUserInfo> listGrantAccessUsers(UserPreference userPreference) throws AlraNoException;

    /**
     * The grant and expiration bounds are passed as java.util.Date values alongside the name of
     * the user being granted.
     */
    public void addAssumeUser(String assumeUserName, Date grantDate, Date expirationDate, UserPreference userPreference) throws AlraNoException;

    public void deleteAssumeUser(String assumeUserName, UserPreference userPreference) throws AlraNoException;

    /**
     * unassumeUser takes no user name, only the preference, so it acts on whatever assumption that
     * preference's user holds.
     */
    public void assumeUser(String assumeUserName, UserPreference userPreference) throws AlraNoException;

    public void unassumeUser(UserPreference userPreference) throws AlraNoException;

    public List<Locale> getInstalledLocales() throws AlraNoException;

    /**
     * Descendants and children are queried separately for both users and groups, each keyed by a
     * group ID.
     */
    public List<UserInfo> listUserDescendantsByGroup(ID<POType.UserGroup> groupId) throws AlraNoException;

    public List<UserInfo> listUserChildrenByGroup(ID<POType.UserGroup> groupId) throws AlraNoException;

    public List<UserGroup> listGroupDescendantsByGroup(ID<POType.UserGroup> groupId) throws AlraNoException;

    public List<UserGroup> listGroupChildrenByGroup(ID<POType.UserGroup> groupId) throws AlraNoException;

    public List<UserGroup> listGroupAncestorsByGroup(ID<POType.UserGroup> groupId) throws AlraNoException;

    public List<String> updateGroupMembership(String groupName) throws AlraNoException;

    /**
     * Checks membership by IDs, while isCurrentUserMemberOfGroup takes the group as a String and
     * resolves the user from the preference.
     */
    public boolean isMemberOf(ID<POType.User> userId, ID<POType.UserGroup> groupId) throws AlraNoException;

    public boolean isCurrentUserMemberOfGroup(UserPreference userPreference, String groupMembership) throws AlraNoException;

    public List<UserInfo> getUsersByIds(List<ID<POType.User>> userIds) throws AlraNoException;

    /**
     * Takes a raw List, so the element types of the mixed IDs or names are not checked at compile
     * time.
     */
    public List<UserInfo> getOrCreateUsersByIdsOrNames(List idsOrNames) throws AlraNoException;

    public boolean isAdminUser(ID<POType.User> userId) throws AlraNoException;
}

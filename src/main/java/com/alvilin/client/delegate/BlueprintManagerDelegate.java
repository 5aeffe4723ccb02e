package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.blueprint.BlueprintSession;
import com.alvilin.data.blueprint.Project;

import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * This is the client-side contract for Blueprint operations. The annotation names the JNDI
 * constant and the remote interface this delegate is bound to. Every call except removeMetadata
 * takes the BlueprintSession returned by login, so login must succeed first. removeMetadata needs
 * only a versioning context and a subscription id. publish returns a String, and its overwrite
 * flag decides whether an existing repository in Blueprint is replaced. Failures are reported as
 * AlraNoException.
 */
@DelegateBean(
        jndiConstant = "EJB_BLUEPRINT_MANAGER",
        remoteInterfaceName = "com.alvilin.server.ejb.blueprint.BlueprintManager"
)
public interface BlueprintManagerDelegate extends AbstractDelegate {

    /**
     * Login to Blueprint services at the given URL.
     *
     * @param username the user's username
     * @param password the user's password
     * @return the session for use by other delegate calls
     * @throws com.alvilin.core.AlraNoException on failure
     */
    public BlueprintSession login(URL blueprintServerUrl, String username, String password) throws AlraNoException;

    /**
     * Login to Blueprint services at the given URL.
     *
     * @param username the user's username
     * @param password the user's password
     * @param token    the user's token
     * @return the session for use by other delegate calls
     * @throws com.alvilin.core.AlraNoException on failure
     */
    public BlueprintSession login(URL blueprintServerUrl, String username, String password, String token) throws AlraNoException;

    /**
     * Retrieve a list of Blueprint Projects
     *
     * @param session the session object from the {@link #login} call
     * @return the projects
     * @throws com.alvilin.core.AlraNoException on failure
     */
    public List<Project> getBlueprintProjects(BlueprintSession session)
            throws AlraNoException;

    /**
     * Given a Blueprint project ID, obtain the list of processes within that project.
     *
     * @param session the session object from the {@link #login} call
     * @param projectId obtained from a {@link com.alvilin.data.blueprint.Project}
     * @throws com.alvilin.core.AlraNoException on failure
     */
    public List<com.alvilin.data.blueprint.Process> getBlueprintProcesses(BlueprintSession session, String projectId)
            throws AlraNoException;

    /**
     * Subscribes to the given Blueprint process.
     *
     * @param session the session object from the {@link #login} call
     * @param context the requestor's version
     * @param properties a map of configuration options to link the blueprint process
     *                   to the actual repository
     */
    void subscribe(BlueprintSession session, VersioningContext context,
                   Map<String, String> properties) throws AlraNoException;

    /**
     * Detaches the current repository from the given Blueprint Process.
     *
     * @param session the session object from the {@link #login} call
     * @param context the requestor's version
     * @param subscriptionId the unique id of the subscription
     */
    void unsubscribe(BlueprintSession session, VersioningContext context,
                     ID<POType.BlueprintSubscription> subscriptionId) throws AlraNoException;
    
    /**
     * Publishes the current repository to Blueprint with a given comment.
     *
     * @param session the session object from the {@link #login} call
     * @param context the requestor's version
     * @param subscriptionId the unique id of the subscription
     * @param comment the comment for the snapshot to be published
     * @param overwrite true for overwrite, false for not overwriting an existing repository in blueprint
     */
    String publish(BlueprintSession session, VersioningContext context,
                   ID<POType.BlueprintSubscription> subscriptionId, String comment, boolean overwrite)
            throws AlraNoException;

    /**
     * Updates a Blueprint subscription for a given repository.
     *
     * @param session the session object from the {@link #login} call
     * @param context the requestor's version
     * @param subscriptionId the unique id of the subscription
     */
    void update(BlueprintSession session, VersioningContext context,
                ID<POType.BlueprintSubscription> subscriptionId) throws AlraNoException;
    
    /**
     * Removes metadata about the connection between a particular subscription in Blueprint and a repository.
     *
     * @param context the requestor's version
     * @param subscriptionId the unique id of the subscription
     */
    void removeMetadata(VersioningContext context, ID<POType.BlueprintSubscription> subscriptionId) throws AlraNoException;
}

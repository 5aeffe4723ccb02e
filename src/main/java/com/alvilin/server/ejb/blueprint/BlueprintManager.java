package com.alvilin.server.ejb.blueprint;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.blueprint.BlueprintSession;
import com.alvilin.data.blueprint.Project;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * Apart from login and removeMetadata, every operation takes the BlueprintSession that login
 * returns, so a session has to be obtained first.
 */
public interface BlueprintManager extends EJBObject {

    /**
     * Overload without a server name; the four-argument form also passes twServerName.
     */
    public BlueprintSession login(URL blueprintServer, String userId, String creds) throws RemoteException, AlraNoException, AlraNoException;

    public BlueprintSession login(URL blueprintServer, String userId, String creds, String twServerName) throws RemoteException, AlraNoException, AlraNoException;
    /**
     * Gets the Blueprint projects available to the given session.
     *
     * @param blueprintSession the Blueprint session
     */
    public List<Project> getBlueprintProjects(BlueprintSession blueprintSession) throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Gets the list of Blueprint processes available in the given solution.
     *
     * @param blueprintSession
     * @param twSolutionName
     */
    public List<com.alvilin.data.blueprint.Process> getBlueprintProcesses(BlueprintSession blueprintSession, String twSolutionName) throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Subscribes the given versioning context to Blueprint.
     *
     * @param bpSession
     * @param context
     * @param options
     */
    public void subscribe(BlueprintSession bpSession,
                          VersioningContext context,
                          Map<String, String> options)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Removes the given Blueprint subscription.
     *
     * @param bpSession
     * @param context
     * @param subscriptionId
     * @throws RemoteException
     * @throws AlraNoException
     * @throws AlraNoException
     */
    public void unsubscribe(BlueprintSession bpSession,
                            VersioningContext context,
                            ID<POType.BlueprintSubscription> subscriptionId) throws RemoteException, AlraNoException, AlraNoException;

    /**
     *
     * @param bpSession
     * @param context
     * @param subscriptionId
     * @param promotionComment
     * @param snapshotAssetsOnly
     * @throws RemoteException
     * @throws AlraNoException
     * @throws AlraNoException
     */
    public String publish(BlueprintSession bpSession,
                        VersioningContext context,
                        ID<POType.BlueprintSubscription> subscriptionId,
                        String promotionComment,
                        boolean snapshotAssetsOnly
                        ) throws RemoteException, AlraNoException, AlraNoException;

    /**
     * @param bpSession
     * @param version
     * @param subscriptionId
     * @throws RemoteException
     * @throws AlraNoException
     * @throws AlraNoException
     */
    public void update(BlueprintSession bpSession,
                       VersioningContext version,
                       ID<POType.BlueprintSubscription> subscriptionId
    ) throws RemoteException, AlraNoException, AlraNoException;


    /**
     * Takes no BlueprintSession, so it can be called without logging in to Blueprint; it works
     * only from the versioning context and subscription ID.
     */
    public void removeMetadata(VersioningContext version,
                            ID<POType.BlueprintSubscription> subscriptionId) throws RemoteException, AlraNoException, AlraNoException;
}

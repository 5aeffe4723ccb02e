/*
 * Remote access to scoreboards reached through favorites. It lists the current favorites, gets the
 * Scoreboard a favorite points to, renders content as a String, and checks whether a scoreboard is
 * exposed to the current user.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.HttpRequestModel;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ScoreboardAPI service.
 */
public interface ScoreboardAPIInterface extends EJBObject {
    public Collection<Favorite> getScoreboardFavorites() throws RemoteException, AlraNoException;
    public Scoreboard getScoreboardByFavoriteId(ID<POType.Favorite> id) throws RemoteException, AlraNoException;
    /**
     * Renders by favorite id. The later overload renders from a scoreboard reference plus a
     * snapshot id instead.
     */
    public String getScoreboardContent(ID<POType.Favorite> id, HttpRequestModel request) throws RemoteException, AlraNoException;
    public boolean isScoreboardExposedToCurrentUser(VersioningContext versioningContext, ID<POType.Scoreboard> reportId) throws RemoteException, AlraNoException;
    /**
     * Second rendering route: a Reference to the scoreboard and an ID of the snapshot. As in the
     * first form, the request model comes last.
     */
    public String getScoreboardContent(Reference<POType.Scoreboard> reference, ID<POType.Snapshot> snapshot, HttpRequestModel requestModel) throws RemoteException, AlraNoException;
}

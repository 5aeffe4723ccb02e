/*
 * Declares the scoreboard operations: listing favorites, resolving a favorite ID to its
 * Scoreboard, producing scoreboard content as a String for an HTTP request, and checking exposure
 * to the current user. The annotation records a JNDI constant and a remote interface name for it.
 * Every method declares AlraNoException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.HttpRequestModel;

import java.util.Collection;

/**
 * Scoreboards: favorites, content and exposure.
 */
@DelegateBean(jndiConstant = "EJB_SCOREBOARD_API", remoteInterfaceName = "com.alvilin.server.ejb.api.ScoreboardAPIInterface")
public interface ScoreboardAPIDelegate extends AbstractDelegate {
    public Collection<Favorite> getScoreboardFavorites() throws AlraNoException;
    public Scoreboard getScoreboardByFavoriteId(ID<POType.Favorite> id) throws AlraNoException;
    /**
     * Content by favorite ID; the overload below takes a scoreboard reference and a snapshot ID
     * instead.
     */
    public String getScoreboardContent(ID<POType.Favorite> id, HttpRequestModel request) throws AlraNoException;
    /**
     * Needs a versioning context as well as the scoreboard ID.
     */
    public boolean isScoreboardExposedToCurrentUser(VersioningContext versioningContext, ID<POType.Scoreboard> reportId) throws AlraNoException;
    public String getScoreboardContent(Reference<POType.Scoreboard> reference, ID<POType.Snapshot> snapshot, HttpRequestModel requestModel) throws AlraNoException;
}

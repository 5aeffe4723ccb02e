/*
 * Singleton factory for artifact persistent objects that creates empty artifacts and finds or
 * deletes them by contribution through the inherited persistence delegate, each call scoped to a
 * versioning context. Every query passes the artifact type from getPOType together with a
 * contribution filter, which findByPathInContribution also narrows by path.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindByContributionFilter;

import java.util.List;

public class ArtifactFactory extends AbstractLibraryPOFactory<POType.Artifact, Artifact>
{
    private static final ArtifactFactory INSTANCE = new ArtifactFactory();
    
    public static ArtifactFactory getInstance()
    {
        return INSTANCE;
    }

    protected ArtifactFactory()
    {
    }
    
    protected POType.Artifact getPOType()
    {
        return POType.Artifact;
    }

    public Artifact create()
    {
        return new Artifact();
    }

    public Artifact findByPathInContribution(VersioningContext context, ID<POType.Contribution> contributionId,
                                               String path) throws AlraNoException
    {
        // Expects a single match for the contribution and path, and the cast assumes the delegate
        // returns an Artifact for this type.
        return (Artifact)
                this.psDelegate.findSingleByFilter(context, getPOType(),
                                                   new FindByContributionFilter(contributionId, path));
    }

    public List<Artifact> findAllInContribution(VersioningContext context, ID<POType.Contribution> contributionId)
               throws AlraNoException
    {
        return this.psDelegate.findByFilter(context, getPOType(),
                                            new FindByContributionFilter(contributionId));
    }

    public void removeAllInContribution(VersioningContext context, ID<POType.Contribution> contributionId) throws AlraNoException
    {
        // Removes every artifact the contribution filter matches, with no path narrowing.
        this.psDelegate.removeByFilter(context, getPOType(), new FindByContributionFilter(contributionId));
    }    
}

/*
 * Factory for Branch persistence objects, which are unversioned: every lookup passes
 * VersioningContext.none() to the delegate. Lookups go by project, project plus name or acronym,
 * branch id, or a project's default workspace. Lookups by project short name resolve the Project
 * through ProjectFactory first. genUniqueBranchAcronym probes existing acronyms until it finds a
 * free one. save and both remove overloads persist through the superclass first and then send a
 * POEvent.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.event.POEvent;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.util.BranchAcronymUtil;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.FindByBranchIdFilter;
import com.alvilin.server.ejb.persistence.FindByProjectIdAndBranchAcronymFilter;
import com.alvilin.server.ejb.persistence.FindByProjectIdAndBranchNameFilter;
import com.alvilin.server.ejb.persistence.FindByProjectIdFilter;
import com.alvilin.server.ejb.persistence.FindDefaultWorkspaceInProject;
import com.alvilin.utility.WLELoggerUtils;

import java.util.List;
import java.util.logging.Logger;

public class BranchFactory extends AbstractUnversionedPOFactory<POType.Branch, Branch>
{
    private static final Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    /**
     * Shared instance from getInstance; the public constructors still allow separate factories,
     * for example one bound to its own persistence delegate.
     */
    static BranchFactory factory = new BranchFactory();

    public BranchFactory()
    {
    }

    public BranchFactory(PersistenceServicesDelegate persistenceServicesDelegate)
    {
        super(persistenceServicesDelegate, true);
    }

    public static BranchFactory getInstance()
    {
        return factory;
    }

    protected POType.Branch getPOType()
    {
        return POType.Branch;
    }

    public Branch create()
    {
        return createBranch();
    }

    public Branch createBranch()
    {
        return new Branch();
    }

    @SuppressWarnings("unchecked")
    public List<Branch> findByProject(ID<POType.Project> projectId) throws AlraNoException
    {
        return psDelegate.findByFilter(VersioningContext.none(), (POType) getPOType(), new FindByProjectIdFilter(projectId));
    }

    /*
     * Returns existing branches in a project.  The Filter object defines what Branches are returned.
     */
    @SuppressWarnings("unchecked")
    public List<Branch> findByProject(Filter branchFilter) throws AlraNoException
    {
        return psDelegate.findByFilter(VersioningContext.none(), (POType) getPOType(), branchFilter);
    }

    public Branch findByBranchNameProjectId(ID<POType.Project> projectId, String branchName)
            throws AlraNoException
    {
        return (Branch) psDelegate.findSingleByFilter(VersioningContext.none(), (POType) getPOType(),
                    new FindByProjectIdAndBranchNameFilter(branchName, projectId));
    }

    /**
     * An unknown short name returns null here, while findDefaultBranchInProject throws for the
     * same case.
     */
    public Branch findByAcronymInProject(String projectShortName, String branchAcronym) 
                throws AlraNoException
    {
        Project project = ProjectFactory.getInstance().findByShortName(projectShortName);
        if (project == null)
        {
            return null;
        }

        return findByAcronymProjectId(project.getId(), branchAcronym);
    }

    /**
     * The filter pairs the acronym with the project, so one acronym can exist in several projects
     * and the lookup returns only the single branch within this project.
     */
    public Branch findByAcronymProjectId(ID<POType.Project> projectId, String branchAcronym)
            throws AlraNoException
    {
        return (Branch) psDelegate.findSingleByFilter(VersioningContext.none(), (POType) getPOType(),
                new FindByProjectIdAndBranchAcronymFilter(branchAcronym, projectId));
    }

    public Branch findByBranchId(ID<POType.Branch> branchID) throws AlraNoException
    {
        return (Branch) psDelegate.findSingleByFilter(VersioningContext.none(), (POType) getPOType(),
                new FindByBranchIdFilter(branchID));
    }

    /**
     * An unknown short name is logged and then thrown as a AlraNoException. For a known
     * project, the result is whatever the single-result default-workspace filter yields.
     */
    public Branch findDefaultBranchInProject(String shortName) throws AlraNoException
    {
        Project project = ProjectFactory.getInstance().findByShortName(shortName);
        if (project != null)
        {
            ID<POType.Project> projectId = project.getId();
            // The true flag is passed to FindDefaultWorkspaceInProject together with the project
            // id to select the default workspace.
            return (Branch) psDelegate.findSingleByFilter(VersioningContext.none(), (POType) getPOType(),
                        new FindDefaultWorkspaceInProject(projectId, true));
        }
        else
        {
            // The same message key and shortName argument are used both to log the error and to
            // throw it.
            final AlraNoException e = new AlraNoException("client.persistenceBranchFactory.shortNameDoesNotExist",
                    new Object[]{shortName});
            WLELoggerUtils.logError(logger, "client.persistenceBranchFactory.shortNameDoesNotExist",
                    new Object[]{shortName}, e);
            throw e;
        }
    }

    /**
     * The base acronym is tried first, then genAcronymFrom(base, 1), genAcronymFrom(base, 2) and
     * so on. Each candidate is built from the base, not from the previous candidate. Example: if
     * the base and the candidate with sequence 1 both exist, the loop returns the candidate with
     * sequence 2. Each candidate costs one lookup.
     */
    public String genUniqueBranchAcronym(ID<POType.Project> projectId, String branchName)
            throws AlraNoException
    {
        int seqNum = 1;
        String baseBranchAcronym = BranchAcronymUtil.genAcronymFrom(branchName);
        String branchAcronym = baseBranchAcronym;

        while (isAcronymAlreadyPresent(projectId, branchAcronym))
        {
            StringBuilder sb = new StringBuilder();
            branchAcronym = BranchAcronymUtil.genAcronymFrom(baseBranchAcronym, seqNum);

            seqNum++;
        }

        return branchAcronym;
    }

    /**
     * True whenever the single-result acronym lookup in that project returns a branch.
     */
    public boolean isAcronymAlreadyPresent(ID<POType.Project> projectId, String branchAcronym)
            throws AlraNoException
    {
        return (findByAcronymProjectId(projectId, branchAcronym) != null);
    }

    public void save(Branch po) throws AlraNoException
    {                                                
        // event type: 2 for a new branch, 3 for a modified one
        int type = po.isNew() ? 2 : 3;
        // type was read before super.save runs, so it records whether the branch was new before it
        // was persisted.
        super.save(po);
        // The event is sent only after super.save returns; if save throws, no event goes out.
        sendEvent(new POEvent(po.getId(), type));
    }

    /**
     * Delegates to save, so it also sends the new or modified event.
     */
    public void internalSave(Branch po) throws AlraNoException
    {
        save(po);
    }

    public void remove(ID<POType.Branch> id) throws AlraNoException
    {
        super.remove(id);
        // Event type 1 marks a removal; it is sent only after super.remove succeeds.
        sendEvent(new POEvent(id, 1));
    }

    public void remove(Branch branch) throws AlraNoException
    {        
        super.remove(branch);
        // The id is read from the branch object after its removal to build the removal event.
        sendEvent(new POEvent(branch.getId(), 1));
    }
}

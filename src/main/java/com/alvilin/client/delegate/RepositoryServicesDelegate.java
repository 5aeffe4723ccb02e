package com.alvilin.client.delegate;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.RepositoryHistoryAction;
import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.InstallationStatus;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.RepositoryHistory;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotWithDependentProjectsTO;
import com.alvilin.client.persistence.UserFavorite;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.diff.DiffResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.DeploymentPackageData;
import com.alvilin.data.MigrationInstruction;
import com.alvilin.data.ProcessAppDeployment;
import com.alvilin.data.refactoring.DependencyTree;
import com.alvilin.expimp.BPMNImportOptions;
import com.alvilin.expimp.BPMNImportResult;
import com.alvilin.expimp.ImportResult;
import com.alvilin.expimp.TWImportInfo;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.InstallationPackage;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Business Delegate Class for accessing RepositoryServices EJB.
 *
 */
@DelegateBean(jndiConstant = "EJB_REPOSITORY_SERVICES", remoteInterfaceName = "com.alvilin.server.ejb.repositoryservices.RepositoryServices")
public interface RepositoryServicesDelegate extends AbstractDelegate
{

    /**
     * Returns the repository id typed as POType.Repository, so generics keep it from being passed
     * where a branch, project or snapshot id is expected. Like every call here, it reports failure
     * through AlraNoException.
     */
    public ID<POType.Repository> getRepositoryId() throws AlraNoException;

    /**
     * Deploy a project to server forcing a complete snapshot overwrite.  The method will accept a
     * snapshot name and description for the snapshot that is newly created upon branch deployment.  A branch deployment is
     * issued when the context points to a branch plus no snapshot, therefore a snapshot is newly created upon deployment.
     * If the context points to a branch plus a snapshot, then the snapshot name and description are ignored.
     *
     * @param context     - either a snapshot, branch, or branch+snapshot context.  If the context points to a branch plus a
     *                    snapshot, a snapshot deployment is assumed.
     * @param server      - the Server to deploy to.
     * @param nameAndDesc - snapshot name and description if the supplied versioning context refers to a Branch+NSnapshot otherwise null.
     * @return Deployment POJO containing logs and statistics of the deployment.
     * @throws AlraNoException
     */
    //Named Snapshots
    public Deployment deploySnapshot(VersioningContext context, Server server, Map<String, String> nameAndDesc) throws AlraNoException;

    /**
     * Compare Two Named Snapshots.
     *
     * @param now The snapshot of current changes to compare against
     * @param old The old snapshot of the Repository Item to compare against
     * @return List of DiffElements
     * @throws AlraNoException
     */
    public DiffResult compareSnapshots(Snapshot now, Snapshot old) throws AlraNoException;

    /**
     * Retrieves common ancestor / Nearest Common  ancestor for the two supplied snapshots.
     *
     * @param snapshot1 The First named snapshot to find the nearest common ancestor.
     * @param snapshot2 The second named snapshot to find the nearest common ancestor.
     * @return Snapshot representing the NCA of snapshot1 and snapshot2.
     * @throws AlraNoException
     */
    public Snapshot findCommonAncestor(Snapshot snapshot1, Snapshot snapshot2) throws AlraNoException;

    /**
     * Retrieve the ChangeList for the given root type, between Snapshots startSnapshot and endSnapshot.
     *
     * @param expectedRootType Type of the RepositoryPO Items to compare.
     * @param startSnapshot Snapshot on RepositoryPO Item from which to start comparing for changes.
     * @param endSnapshot   Snapshot to end compares for changes.
     * @return DiffResult the ChangeList.
     * @throws AlraNoException
     */
    public DiffResult getChangeLists(POType expectedRootType, Snapshot startSnapshot, Snapshot endSnapshot) throws AlraNoException;

    /**
     * Creates a new branch without a base in the given project.
     *
     * @param branchName Name of the new branch.
     * @param project    Project to create the branch in.
     * @return new branch.
     */
    public Branch createNewBaselessBranch(String branchName, Project project) throws AlraNoException;

    /**
     * Creates a new branch with the supplied versioning context as the source.
     *
     * @param branchName Name of the new branch.
     * @param context    Context to use as source
     * @return new branch.
     */
    public Branch createNewBranch(String branchName, VersioningContext context) throws AlraNoException;

    /**
     * Creates a new branch with the supplied versioning context as the source.
     *
     * @param branchName        Name of the new branch.
     * @param branchDescription Description of the new branch.
     * @param context           Context to use as source
     * @return new branch.
     */
    public Branch createNewBranch(String branchName, String branchDescription, VersioningContext context)
        throws AlraNoException;

    /**
     * Updates a branch (name and/or desc)
     *
     * @param branchId    Id of the branch to update.
     * @param name        New name of the branch.
     * @param description New description of the branch.
     */
    public Branch updateBranch(ID<POType.Branch> branchId, String name, String description) throws AlraNoException;

    /**
     * Fetches the last nSnapshot most recently created branches.
     *
     * @param nSnapshot The number of branches to fetch
     * @return List of created Branches POs.
     * @throws AlraNoException
     */
    public List<Branch> getLastCreatedBranches(int nSnapshot) throws AlraNoException;

    /**
     * Finds the last nSnapshot most recently modified branches.
     *
     * @param nSnapshot Number of branches to find
     * @return List of recently modified Branches.
     * @throws AlraNoException
     */
    public List<Branch> getLastModifiedBranches(int nSnapshot) throws AlraNoException;

    /**
     * Sets/Unsets item as a Favorite by the user.
     *
     * @param itemId     Id of the repository item to set the user favorite
     * @param userId     Id of the user that's setting the favorite
     * @param isFavorite true if user favorite, false otherwise
     * @throws AlraNoException
     */
    public void setFavorite(ID<POType.User> userId, ID itemId, boolean isFavorite) throws AlraNoException;

    /**
     * Arguments go user first, then item, the same order as setFavorite's signature. The item id
     * is a raw ID, so an item of any type can be checked.
     */
    public boolean isFavorite(ID<POType.User> userId, ID itemId) throws AlraNoException;

    /**
     * Fetches the user's favorites among the given items.
     *
     * @param userId  Id of the user to get favorites for
     * @param itemIds Ids of the items to check
     * @return Collection of the user's favorites.
     */
    public List<UserFavorite> getFavorites(ID<POType.User> userId, List<ID> itemIds) throws AlraNoException;

    /**
     * Fetches all user favorites.
     *
     * @param userId id of user to fetch favorites for.
     * @return List of user favorites.
     * @throws AlraNoException
     */
    public List<UserFavorite> getFavorites(ID<POType.User> userId) throws AlraNoException;

    /**
     * Archives an item residing in the repository.
     *
     * @param draftId Id of item to be archived.
     * @throws AlraNoException
     */
    public void archive(ID draftId) throws AlraNoException;

    /**
     * UnArchive an item residing in the repository.
     *
     * @param draftId Id of item to be unarchived.
     * @throws AlraNoException
     */
    public void unArchive(ID draftId) throws AlraNoException;

    /**
     * Get information about deployments (Process or Service App) to server.
     *
     * @param serverId - Server id
     * @return List of deployments on the server.
     * @throws AlraNoException
     */
    public List<ProcessAppDeployment> getProcessAppDeployments(ID<POType.Server> serverId) throws AlraNoException;

    /**
     * Enable branching on the given project. Once enabled Branches for the project can be created.
     *
     * @param projectID ID of the project to enable branching on.
     * @throws AlraNoException
     */
    public void enableBranching(ID<POType.Project> projectID) throws AlraNoException;

    /**
     * Disable branching on the given Project.
     *
     * @param projectID ID of the Project reference
     * @throws AlraNoException
     */
    public void disableBranching(ID<POType.Project> projectID) throws AlraNoException;

    /**
     * Creates a bare Project based on the given name.
     *
     * @param name        Name of the project
     * @param shortName   Short name of the project
     * @param description Front description of the project
     * @param comment     Comment / back description of the project.
     * @param mutable     Whether the created project should be Mutable or not.
     * @return The project that was created and its branch.
     * @throws AlraNoException
     */
    public Pair<Project, Branch> createNewProject(String name, String shortName, String description, String comment, boolean mutable) throws AlraNoException;

    /**
     * Checks if a Project ID can be deleted.
     *
     * @param projectId Project ID of Project to delete.
     * @return true if project can be deleted, false otherwise
     * @throws AlraNoException
     */
    public boolean canDeleteProject(ID<POType.Project> projectId) throws AlraNoException;

    /**
     * Deletes ALL contents referred by projectId from the repository.
     *
     * @param projectId Project reference Id to drill and delete.
     * @throws AlraNoException
     */
    public void deleteProject(ID<POType.Project> projectId) throws AlraNoException;


    /**
     * Updating a project (name and/or desc)
     *
     * @param projectId Id of the project to update.
     * @param name      New name of the project.
     * @param shortName New short name of the project.
     * @param desc      New description of the project.
     */
    public Project updateProject(ID<POType.Project> projectId, String name, String shortName, String desc) throws AlraNoException;

    /**
     * Returns the number of servers for the given branch.
     *
     * @param branchId Id of the branch.
     */
    public int getBranchServerCount(ID<POType.Branch> branchId) throws AlraNoException;

    /**
     * Updates Deployment Destinations for Draft Snapshots.
     *
     * @param serverId  id of server
     * @param snapshots Collection of registered Snapshot IDs
     * @param active    bool to toggle active/not-active
     * @throws AlraNoException
     */
    public void updateDeploymentInfo(ID<POType.Server> serverId, Map<ID<POType.Snapshot>, Long> snapshots, boolean active) throws AlraNoException;

    /**
     * Registers a new Server to the current Repository
     *
     * @param physicalLogicalName Physical and Logical Name of the Server.
     * @param logsDir             The address of the server.
     * @param serverPort          The port that server runs on.
     * @param transportProtocol   The Servers Protocol - http or https
     * @param context             Transport context - /bpmStudio/bpm
     * @param username            Username for authenticated servers
     * @param password            Password for authenticated servers
     * @param description         Description of the server to register
     * @return the newly created server.
     * @throws AlraNoException
     */
    public Server registerServer(ID<POType.Server> serverId, String physicalLogicalName, String logsDir,
                                 String serverPort, String transportProtocol, String context, String username, String password,
                                 String description, boolean secure, String truststorePath, String truststorePassword) throws AlraNoException;

    /**
     * Registers a new Server to the current Repository.
     *
     * @param physicalLogicalName Physical and Logical Name of the Server.
     * @param serverAddress       The address of the server.
     * @param serverPort          The port that server runs on.
     * @param transportProtocol   The Servers Protocol - http or https
     * @param context             Transport context - /bpmStudio/bpm
     * @param username            Username for authenticated servers
     * @param password            Password for authenticated servers
     * @param description         Description of the server to register
     * @return the newly created server.
     * @throws AlraNoException
     */
    public Server registerServer(ID<POType.Server> serverId, String physicalLogicalName, String serverAddress,
                                 String serverPort, String transportProtocol, String context, String username, String password,
                                 String description, boolean secure, String truststorePath, String truststorePassword,
                                 String serverType) throws AlraNoException;

    /**
     * Registers a new Server to the current Repository.
     *
     * @param physicalLogicalName Physical and Logical Name of the Server.
     * @param serverAddress       The address of the server.
     * @param serverPort          The port that server runs on.
     * @param transportProtocol   The Servers Protocol - http or https
     * @param context             Transport context - /bpmStudio/bpm
     * @param username            Username for authenticated servers
     * @param password            Password for authenticated servers
     * @param description         Description of the server to register
     * @return the newly created server.
     * @throws AlraNoException
     */
    public Server registerServer(ID<POType.Server> serverId, String physicalLogicalName, String serverAddress,
                                 String serverPort, String transportProtocol, String context, String username, String password,
                                 String description, boolean secure, boolean autoConfigure, String truststorePath, String truststorePassword,
                                 String serverType) throws AlraNoException;

    /**
     * Shuts down the given server.
     *
     * @throws AlraNoException
     */
    public Server shutdownServer(ID<POType.Server> serverId) throws AlraNoException;

    /**
     * Adds the supplied action to the repository history, against the supplied projectId
     *
     * @param projectId Project Id to register the action against
     * @param action    Action to record
     * @throws AlraNoException
     */
    public void addToHistory(ID<POType.Project> projectId, RepositoryHistoryAction action) throws AlraNoException;

    /**
     * Gets the complete history for the supplied project Id, ordered by time descending (newest first)
     *
     * @param projectId Project Id to find history for
     * @return List of history items, ordered by nTimeStamp descending, so newest items are first.
     * @throws AlraNoException
     */
    public List<RepositoryHistory> getHistory(ID<POType.Project> projectId) throws AlraNoException;

    /**
     * For the supplied branch, find the toolkit snapshots that are usable by this repository instance.
     *
     * @param branchId       Id of the branch.
     * @param includeDeleted whether deleted snapshots are included.
     * @throws AlraNoException
     */
    public List<SnapshotWithDependentProjectsTO> getToolkitSnapshots(ID<POType.Branch> branchId, boolean includeDeleted) throws AlraNoException;

    /**
     * Export a BOM at the given versioning context, including all dependencies.
     *
     * @throws AlraNoException
     */
    public ExportImportPackage exportWithDependencies(VersioningContext ctx) throws AlraNoException;

    /**
     * Imports a zip file expected to be a valid export of the repository. If a BOM is detected, as well as any dependent projects/snapshots,
     * then these are cascaded as appropriate.
     *
     * @return a branch for the main imported BOM.
     * @throws AlraNoException
     */
    public VersioningContext importUploadedFile(String file) throws AlraNoException;

    /**
     * Imports a package expected to be a valid export of the repository. If a BOM is detected, as well as any dependent projects/snapshots,
     * then these are cascaded as appropriate.
     *
     * @param exportPackage      the package to import.
     * @param snapshotsOverwrite flag for overwriting the last snapshot on destination branch if the snapshot names are matching.
     * @return a branch for the main imported BOM.
     * @throws AlraNoException
     */
    public VersioningContext importPackage(ExportImportPackage exportPackage, boolean snapshotsOverwrite) throws AlraNoException;

    /**
     * Takes root persistence objects only, since the list element type is AbstractRootPO. It sits
     * with importUploadedFile and importPackage but returns nothing, unlike them.
     */
    public void commitPOListFromImport(List<AbstractRootPO> poList) throws AlraNoException;

    /**
     * Checks whether there is both read/write access to the System Installation Folder.
     *
     * @return true if has read/write, false otherwise
     * @throws AlraNoException
     */
    public boolean checkSystemDataAccess() throws AlraNoException;

    //Project Dependency Operations

    public ProjectDependency addProjectDependency(VersioningContext context, ID<POType.Snapshot> snapshotId) throws AlraNoException;

    /**
     * Points an existing dependency, chosen by its id, at another snapshot within the given
     * context. addProjectDependency above takes no dependency id because it creates the dependency
     * from the snapshot alone.
     */
    public ProjectDependency updateProjectDependency(VersioningContext context, ID<POType.ProjectDependency> dependencyId, ID<POType.Snapshot> snapshotId) throws AlraNoException;

    /**
     * Imports into an existing versioning context. The two imports below take
     * BranchCreationDetails instead of a context.
     */
    public ImportResult importModel(VersioningContext context, TWImportInfo importInfo) throws AlraNoException;

    /**
     * The source is named by a String id rather than passed as bytes or as a package. The result
     * is the VersioningContext the import produced from bcd.
     */
    public VersioningContext import60Model(BranchCreationDetails bcd, String uploadid) throws AlraNoException;

    /**
     * Like import60Model, the source is named by a String id. selectedProcess and importOptions go
     * alongside it, and the outcome comes back as a BPMNImportResult rather than a context.
     */
    public BPMNImportResult importBPMN(BranchCreationDetails creationDetails, String fileId, String selectedProcess, BPMNImportOptions importOptions) throws AlraNoException;

    /**
     * Exports from a snapshot id only. A branch or branch-plus-snapshot VersioningContext, as
     * exportWithDependencies accepts, cannot be passed here.
     */
    public ExportImportPackage exportBPMN(ID<POType.Snapshot> snapshotId) throws AlraNoException;

    /**
     * Takes the same arguments as updateProjectDependency (context, dependency id and snapshot
     * id), and it likewise returns a ProjectDependency.
     */
    public ProjectDependency ignoreProjectDependencyUpdate(VersioningContext context, ID<POType.ProjectDependency> dependencyId, ID<POType.Snapshot> snapshotId) throws AlraNoException;

    /**
     * Removes by dependency id within the context and returns nothing, unlike add and update.
     */
    public void removeProjectDependency(VersioningContext context, ID<POType.ProjectDependency> dependencyId) throws AlraNoException;

    //Snapshot Operations

    public Snapshot createSnapshot(ID<POType.Branch> branchId, String name, String description) throws AlraNoException;

    /**
     * Changes name and description of a snapshot by its own id. createSnapshot above needs the
     * branch id instead because the snapshot does not exist yet.
     */
    public Snapshot updateSnapshot(ID<POType.Snapshot> snapshotId, String name, String description) throws AlraNoException;

    //Project Asset Operations

    /**
     * Reverts the given collection of item ids to the versions of the supplied context and makes them the latest.
     *
     * @param ctx      Source context (branch+snapshot) for revert data.
     * @param itemIds  collection of item ids to revert to old versions
     * @return updated versioning context.
     * @throws AlraNoException
     */
    public VersioningContext revertItems(VersioningContext ctx, Collection<ID> itemIds) throws AlraNoException;

    /**
     * Copies items from a start context to the latest version of the end context
     */
    public VersioningContext copyItemsToTip(VersioningContext startContext, Collection<ID> itemIds) throws AlraNoException;

    /**
     * Clones the project from the supplied snapshot and branch.
     *
     * @throws AlraNoException
     */
    public Pair<Project, Branch> cloneProject(VersioningContext ctx) throws AlraNoException;

    /**
     * Takes the new project's name, short name and mutable flag, as createNewProject does.
     * makeShortNameFromProjectName at the end of this interface returns a String that can be
     * passed as shortName.
     */
    public VersioningContext copyItemsToNewProject(VersioningContext context, String name, String shortName, boolean mutable, Collection<ID> itemIds) throws AlraNoException;

    /**
     * All three arguments are snapshot ids of the same type, so the compiler cannot catch start,
     * end and new being passed in the wrong order.
     */
    public void undoMoveItems(ID<POType.Snapshot> startSnapshotId, ID<POType.Snapshot> endSnapshotId, ID<POType.Snapshot> newSnapshotId) throws AlraNoException;

    /**
     * Compute a tree of dependencies given a set of items in the specified context.  Depending on excludeParentRelationships,
     * the immediate parents of the current item set are cut out.
     *
     * @throws AlraNoException
     */
    public DependencyTree getDependencyTree(VersioningContext context, Collection<ID> currentItems, boolean excludeParentRelationships) throws AlraNoException;

    /**
     * Copies items to the latest version of the target branch.
     */
    public VersioningContext copyItemsToExistingProject(VersioningContext fromContext, ID<POType.Branch> toBranchId, Collection<ID> itemIds, boolean mutable) throws AlraNoException;

    /**
     * Creates duplicates of the listed items within the current branch.
     *
     * @throws AlraNoException
     */
    public VersioningContext duplicateItemsWithinProject(VersioningContext context, Collection<ID> itemIds) throws AlraNoException;

    /**
     * This method will move items from the current project to a new project.
     *
     * @throws AlraNoException
     */
    public VersioningContext moveItemsToNewProject(VersioningContext ctx, String projectName, String projectShortName, boolean mutable, Collection<ID> itemIds) throws AlraNoException;

    /**
     * Moves assets/managed assets to an existing branch.
     *
     * @param ctx      The current context where the items exist.
     * @throws AlraNoException
     */
    public VersioningContext moveItemsToExistingProject(VersioningContext ctx, ID<POType.Branch> newBranch, Collection<ID> itemIds) throws AlraNoException;

    /**
     * T must be a POType.WithUUID of itself, so only types that carry a UUID can be looked up. The
     * returned TWTreeElement is typed with the same T as the reference.
     */
    public <T extends POType.WithUUID<T>> TWTreeElement<T> getBrokenReference(VersioningContext context, Reference<T> reference) throws AlraNoException;


    /**
     * Creates a new managed asset "container" at a given context.
     *
     * @param ctx         working container for asset
     * @param name        unique name of asset
     * @param type        type of asset. Extensibility dependent on a suitable implementation of {@link ManagedAsset.AssetType}
     * @param fileName    original file name
     * @param contentType mime type
     * @param size        size of asset
     * @return new managed asset POJO
     * @throws AlraNoException
     * @see #getAssetData(com.alvilin.client.persistence.common.versioning.VersioningContext, java.lang.String,
     *      com.alvilin.client.persistence.ManagedAsset.AssetType)
     */
    public ManagedAsset createManagedAsset(VersioningContext ctx, String name, ManagedAsset.AssetType type, String fileName, String contentType, long size) throws AlraNoException;

    /**
     * Sets raw data for an asset at a given context.
     *
     * @param ctx          working container for asset.
     * @param existingPojo Asset POJO to set the data on.
     * @param data         raw data
     * @return the new version TWUUID
     * @throws AlraNoException          if the repository/branch referred by the context cannot be found or the user does not have the
     *                                     right permissions.
     */
    public TWUUID setAssetData(VersioningContext ctx, ManagedAsset existingPojo, byte[] data) throws AlraNoException;

    /**
     * Retrieves raw data for an asset at a given context. This method encapsulates the following steps: a) finds the container for the asset, and
     * b) retrieves the appropriate {@link com.alvilin.client.persistence.ManagedAsset.AssetData} for the context/container combination.
     *
     * @param ctx  working container for asset
     * @param guid asset guid
     * @param type asset type
     * @return a container with the POJO and the raw data (if this was expected)
     * @throws AlraNoException
     */
    public ManagedAsset.AssetData getAssetData(VersioningContext ctx, String guid, ManagedAsset.AssetType type) throws AlraNoException;

    /**
     * Takes a branch id, while setDefaultSnapshot below takes a snapshot id. The two are separate
     * calls.
     */
    public void setDefaultWorkspace(ID<POType.Branch> branchId) throws AlraNoException;

    /**
     * Counterpart of setDefaultWorkspace, keyed by snapshot id instead of branch id.
     */
    public void setDefaultSnapshot(ID<POType.Snapshot> snapId) throws AlraNoException;

    // Repository History Caching Changes.
    public List<Snapshot> getLastNSnapshots(ID<POType.Branch> branchId, int nSnapshots) throws AlraNoException;

    /**
     * The branch date is passed as a long, not a Date, and the result is a single Snapshot rather
     * than a list.
     */
    public Snapshot getPreviousNamedSnapshot(ID<POType.Branch> branchId, long branchCreateDate) throws AlraNoException;

    /**
     * Bounds are longs, like branchCreateDate above, while getSnapshotRange below uses int start
     * and end.
     */
    public List<Snapshot> getSnapshotHistories(ID<POType.Branch> branchId, long after, long before) throws AlraNoException;

    /**
     * Returns a long per branch and belongs to the repository history caching group with the
     * snapshot lookups around it.
     */
    public long getLastSnapshotCacheUpdate(ID<POType.Branch> branchId) throws AlraNoException;

    /**
     * Returns the branch's named snapshots in one list. getLastNSnapshots and getSnapshotRange
     * take a count or int bounds instead.
     */
    public List<Snapshot> getAllNamedSnapshots(ID<POType.Branch> branchId) throws AlraNoException;

    /**
     * start and end are ints, so they are not the long values that getSnapshotHistories takes.
     */
    public List<Snapshot> getSnapshotRange(ID<POType.Branch> branchId, int start, int end) throws AlraNoException;

    /**
     * Same int start and end shape as getSnapshotRange, but keyed by project id, matching
     * getHistory.
     */
    public List<RepositoryHistory> getHistoryRange(ID<POType.Project> projectID, int start, int end) throws AlraNoException;

    /**
     * Project-keyed counterpart of getLastSnapshotCacheUpdate, paired with getHistory and
     * getHistoryRange.
     */
    public long getLastRepositoryHistoryCacheUpdate(ID<POType.Project> projectId) throws AlraNoException;

    //Caching Changes (Servers/ProjectAsset Caching)
    public List<Project> getAllProjects(boolean includeArchived) throws AlraNoException;

    /**
     * Takes an explicit user id. getAllReadableProjects below has no user argument.
     */
    public List<Project> getProjectReadableBy(ID<POType.User> userId, boolean includeArchived) throws AlraNoException;

    public List<Project> getAllReadableProjects(boolean includeArchived) throws AlraNoException;

    /**
     * Takes the same includeArchived flag as the project lists above. Pass the flag value that
     * matches the list being compared against.
     */
    public long getLastProjectCacheUpdate(boolean includeArchived) throws AlraNoException;

    /**
     * Takes no argument, unlike getLastServerDeploymentCacheUpdate below, which is keyed by
     * server.
     */
    public long getLastSnapshotDeploymentCacheUpdate() throws AlraNoException;

    /**
     * The parameter named item is a snapshot id, and the result lists Deployment objects for it.
     */
    public List<Deployment> getDeployments(ID<POType.Snapshot> item) throws AlraNoException;

    public long getLastServerDeploymentCacheUpdate(ID<POType.Server> server) throws AlraNoException;

    /**
     * Takes the destination snapshot, the migration instructions, the package and an
     * InstallationStatus, and returns nothing.
     */
    public void performInstallationAndMigration(ID<POType.Snapshot> destSnapshot,
                                                List<MigrationInstruction> mi,
                                                ExportImportPackage repoPO,
                                                InstallationStatus is) throws AlraNoException;

    /**
     * Options are free-form String pairs. The return type is InstallationPackage rather than the
     * ExportImportPackage of exportWithDependencies.
     */
    public InstallationPackage exportWithMigrationInstruction(VersioningContext originalContext, Map<String, String> options) throws AlraNoException;

    /**
     * Keyed by both the destination snapshot and the destination server.
     */
    public DeploymentPackageData retrieveDeploymentPackage(ID<POType.Snapshot> dest, ID<POType.Server> destServer) throws AlraNoException;

    /**
     * Changes mutability after creation. createNewProject and copyItemsToNewProject set it up
     * front through their mutable flag.
     */
    public void makeImmutable(ID<POType.Project> projectId) throws AlraNoException;

    /**
     * Reverse of makeImmutable, keyed by the same project id.
     */
    public void makeMutable(ID<POType.Project> projectId) throws AlraNoException;

    /**
     * Returns a String usable as the shortName argument of createNewProject, updateProject and
     * copyItemsToNewProject.
     */
    public String makeShortNameFromProjectName(String projectName) throws AlraNoException;
}

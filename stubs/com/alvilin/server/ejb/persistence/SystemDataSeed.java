package com.alvilin.server.ejb.persistence;

/*
 * Stand-in for the system data that an installed server holds and for the server's creation of
 * process applications: the system toolkit (project TWSYS with one branch and one snapshot holding
 * the system classes read from the seed resource), and new process applications whose tip
 * depends on that snapshot. Everything goes through the factories into the persistence service
 * registered in the Registry. The server's other creations go the same way: a snapshot of a branch,
 * a branch of a project, a dependency on a snapshot, and the process app, branch and snapshot that an
 * imported package names. A new snapshot holds a copy of what its branch's tip holds, a new branch's
 * tip a copy of what its source context holds.
 */

import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.common.versioning.VersioningUtils;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.GUID;
import com.alvilin.core.Registry;
import com.alvilin.core.util.BranchAcronymUtil;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.ExportImportPackageReader;
import com.alvilin.schema.alrano.x700.xpackage.PackageTarget;

public final class SystemDataSeed {
    public static final String SYSTEM_SHORT_NAME = "TWSYS";

    private SystemDataSeed() {
    }

    /** Saves the system toolkit unless it exists; returns the context of its snapshot. */
    public static synchronized VersioningContext seed() throws AlraNoException {
        Project system = ProjectFactory.getInstance().findQuietlyByShortName(SYSTEM_SHORT_NAME);
        if (system != null) {
            Branch branch = BranchFactory.getInstance().findByProject(system.getId()).get(0);
            return VersioningContext.forSnapshot(branch.getTipSnapshotId());
        }
        Snapshot snapshot = createProject(BranchCreationDetails.forNewProject("System Data", SYSTEM_SHORT_NAME, null, true, "Main", "Main", true), true);
        VersioningContext context = VersioningContext.forSnapshot(snapshot.getId());
        for (TWClass twClass : TWClassFactory.getInstance().readSystemClasses()) TWClassFactory.getInstance().save(context, twClass);
        return context;
    }

    /** A new process application (seeding the system toolkit first), whose first snapshot holds what its tip starts with; returns the tip context of its branch. */
    public static VersioningContext createProcessApp(BranchCreationDetails details) throws AlraNoException {
        VersioningContext systemContext = seed();
        VersioningContext initial = VersioningContext.forSnapshot(createProject(details, false).getId());
        dependOn(initial, ProjectDependencyFactory.getInstance().create(), systemContext.getSnapshotId());
        ProjectDefaultsFactory.getInstance().save(initial, ProjectDefaultsFactory.getInstance().create(initial));
        return VersioningContext.forTipOfBranch(initial.getBranchId());
    }

    public static VersioningContext createProcessApp(String name, String shortName) throws AlraNoException {
        return createProcessApp(BranchCreationDetails.forNewProject(name, shortName, null, false, "Main", "Main", true));
    }

    /** Points the dependency of the context at the snapshot and its branch, named after the snapshot's process app; saves it. */
    public static ProjectDependency dependOn(VersioningContext context, ProjectDependency dependency, ID<POType.Snapshot> snapshotId) throws AlraNoException {
        Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
        Project project = ProjectFactory.getInstance().findByPrimaryKey(snapshot.getProjectId());
        dependency.setName(project.getName());
        dependency.setTargetSnapshotId(snapshotId);
        dependency.setTargetBranchId(snapshot.getBranchId());
        dependency.setIsSystem(project.isSystemData());
        dependency.setTargetSystemData(project.isSystemData());
        ProjectDependencyFactory.getInstance().save(context, dependency);
        return dependency;
    }

    private static Snapshot createProject(BranchCreationDetails details, boolean system) throws AlraNoException {
        Project project = ProjectFactory.getInstance().create();
        project.setName(details.getProjectName());
        project.setShortName(details.getShortName());
        project.setDescription(details.getDescription());
        project.setIsSystem(system);
        project.setIsToolkit(details.isToolkit());
        ProjectFactory.getInstance().save(project);
        Branch branch = BranchFactory.getInstance().create();
        branch.setName(details.getBranchName());
        branch.setAcronym(details.getBranchAcronym() != null ? details.getBranchAcronym() : BranchAcronymUtil.genAcronymFrom(details.getBranchName()));
        branch.setGuid(GUID.generateGUID());
        branch.setProjectId(project.getId());
        branch.setIsDefault(details.isDefaultBranch());
        BranchFactory.getInstance().save(branch);
        return createSnapshot(branch.getId(), null, "Initial", "I", null);
    }

    /** A new snapshot of the branch (with the ID given, or a new one) holding a copy of the tip, which becomes the branch's latest. */
    public static Snapshot createSnapshot(ID<POType.Branch> branchId, ID<POType.Snapshot> id, String name, String acronym, String description) throws AlraNoException {
        Branch branch = BranchFactory.getInstance().findByPrimaryKey(branchId);
        Snapshot snapshot = SnapshotFactory.getInstance().create();
        snapshot.setId(id);
        snapshot.setName(name);
        snapshot.setAcronym(acronym);
        snapshot.setDescription(description);
        snapshot.setBranchId(branchId);
        snapshot.setProjectId(branch.getProjectId());
        SnapshotFactory.getInstance().save(snapshot);
        copy(VersioningContext.forTipOfBranch(branchId), VersioningContext.forSnapshot(snapshot.getId()));
        branch.setTipSnapshotId(snapshot.getId());
        BranchFactory.getInstance().save(branch);
        return snapshot;
    }

    /** A new branch of the project of the context, with an acronym of its own in the project and a first snapshot holding a copy of the context. */
    public static Branch createBranch(VersioningContext base, String name, String description) throws AlraNoException {
        ID<POType.Project> projectId = VersioningUtils.getProject(base).getId();
        Branch branch = BranchFactory.getInstance().create();
        branch.setName(name);
        branch.setDescription(description);
        branch.setAcronym(BranchFactory.getInstance().genUniqueBranchAcronym(projectId, name));
        branch.setGuid(GUID.generateGUID());
        branch.setProjectId(projectId);
        branch.setIsDefault(Boolean.FALSE);
        BranchFactory.getInstance().save(branch);
        createSnapshot(branch.getId(), null, "Initial", "I", null);
        copy(base, VersioningContext.forTipOfBranch(branch.getId()));
        return BranchFactory.getInstance().findByPrimaryKey(branch.getId());
    }

    /** The context {@code to} holds from now on a copy of what {@code from} holds, in the registered persistence service. */
    public static void copy(VersioningContext from, VersioningContext to) throws AlraNoException {
        ((PersistenceServicesStandIn) Registry.getInstance().getDelegate(PersistenceServicesDelegate.class)).copy(from, to);
    }

    /**
     * The snapshot that the package's descriptor names; when the repository does not hold it, it is
     * made on the default branch of the process app of the descriptor's short name, which is made
     * first when there is none.
     */
    public static Snapshot importSnapshot(ExportImportPackage archive) throws AlraNoException {
        ExportImportPackageReader reader = archive.createReader();
        try {
            PackageTarget target = reader.getDescriptor().getTarget();
            ID<POType.Snapshot> id = POType.Snapshot.cast(ID.fromExternalString(target.getSnapshot().getId()));
            Snapshot snapshot = SnapshotFactory.getInstance().findQuietlyByPrimaryKey(id);
            if (snapshot != null) return snapshot;
            String shortName = target.getProject().getShortName();
            ID<POType.Branch> branchId = ProjectFactory.getInstance().findQuietlyByShortName(shortName) == null
                    ? createProcessApp(target.getProject().getName(), shortName).getBranchId()
                    : BranchFactory.getInstance().findDefaultBranchInProject(shortName).getId();
            return createSnapshot(branchId, id, target.getSnapshot().getName(),
                    BranchAcronymUtil.genAcronymFrom(target.getSnapshot().getName()), null);
        } finally {
            reader.close();
        }
    }
}

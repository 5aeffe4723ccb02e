package com.alvilin.server.ejb.persistence;

/*
 * Stand-in for the system data that an installed server holds and for the server's creation of
 * process applications: the system toolkit (project TWSYS with one branch and one snapshot holding
 * the system classes read from the seed resource), and new process applications whose tip
 * depends on that snapshot. Everything goes through the factories into the persistence service
 * registered in the Registry.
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
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.GUID;
import com.alvilin.core.util.BranchAcronymUtil;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;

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

    /** A new process application (seeding the system toolkit first); returns the tip context of its branch. */
    public static VersioningContext createProcessApp(BranchCreationDetails details) throws AlraNoException {
        VersioningContext systemContext = seed();
        Snapshot snapshot = createProject(details, false);
        VersioningContext tip = VersioningContext.forTipOfBranch(snapshot.getBranchId());
        ProjectDependency dependency = ProjectDependencyFactory.getInstance().create();
        dependency.setName("System Data");
        dependency.setTargetSnapshotId(systemContext.getSnapshotId());
        dependency.setIsSystem(Boolean.TRUE);
        dependency.setTargetSystemData(Boolean.TRUE);
        ProjectDependencyFactory.getInstance().save(tip, dependency);
        ProjectDefaultsFactory.getInstance().save(tip, ProjectDefaultsFactory.getInstance().create(tip));
        return tip;
    }

    public static VersioningContext createProcessApp(String name, String shortName) throws AlraNoException {
        return createProcessApp(BranchCreationDetails.forNewProject(name, shortName, null, false, "Main", "Main", true));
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
        Snapshot snapshot = SnapshotFactory.getInstance().create();
        snapshot.setName("Initial");
        snapshot.setAcronym("I");
        snapshot.setBranchId(branch.getId());
        snapshot.setProjectId(project.getId());
        SnapshotFactory.getInstance().save(snapshot);
        branch.setTipSnapshotId(snapshot.getId());
        BranchFactory.getInstance().save(branch);
        return snapshot;
    }
}

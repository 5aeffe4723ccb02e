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
        Snapshot snapshot = createProject("System Data", SYSTEM_SHORT_NAME, true);
        VersioningContext context = VersioningContext.forSnapshot(snapshot.getId());
        for (TWClass twClass : TWClassFactory.getInstance().readSystemClasses()) TWClassFactory.getInstance().save(context, twClass);
        return context;
    }

    /** A new process application (seeding the system toolkit first); returns the tip context of its branch. */
    public static VersioningContext createProcessApp(String name, String shortName) throws AlraNoException {
        VersioningContext systemContext = seed();
        Snapshot snapshot = createProject(name, shortName, false);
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

    private static Snapshot createProject(String name, String shortName, boolean system) throws AlraNoException {
        Project project = ProjectFactory.getInstance().create();
        project.setName(name);
        project.setShortName(shortName);
        project.setIsSystem(system);
        project.setIsToolkit(system);
        ProjectFactory.getInstance().save(project);
        Branch branch = BranchFactory.getInstance().create();
        branch.setName("Main");
        branch.setAcronym("Main");
        branch.setGuid(GUID.generateGUID());
        branch.setProjectId(project.getId());
        branch.setIsDefault(Boolean.TRUE);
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

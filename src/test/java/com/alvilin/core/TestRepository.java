/*
 * Builds repository data for tests. newProjectContext installs the persistence services, saves the
 * system classes in a new system snapshot, and returns a project snapshot that has default
 * settings and a System Data dependency aimed at that snapshot. newClass defines and saves classes
 * in such a context, looking up each property type by name with ReferenceHelper. exportPackage
 * writes a package file that holds only a descriptor.
 */
package com.alvilin.core;

import java.io.File;
import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicLong;

import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.ExportImportPackageWriter;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;
import com.alvilin.schema.alrano.x700.xpackage.PackageTarget;
import com.alvilin.server.ejb.persistence.PersistenceServicesStandIn;

/**
 * Test helper: a fresh repository (the persistence stand-in, installed as the start does) holding the
 * system classes in a system snapshot, and a project snapshot with its settings (ProjectDefaults)
 * whose active dependency marked as system data leads there.
 */
public final class TestRepository
{
    /**
     * Snapshot ids start at 1001 and rise by two per project context, one for system and one for
     * project; the AtomicLong keeps them distinct within one JVM run.
     */
    private static final AtomicLong snapshots = new AtomicLong(1000);

    private TestRepository()
    {
    }

    public static VersioningContext newProjectContext() throws AlraNoException
    {
        // Installed before any factory is used in this call.
        PersistenceServicesStandIn.install();
        ID<POType.Snapshot> systemSnapshot = ID.get(POType.Snapshot, BigDecimal.valueOf(snapshots.incrementAndGet()));
        // The system classes are read once and saved under the system snapshot, so the project can
        // reach them through its dependency.
        TWClassFactory.getInstance().save(VersioningContext.forSnapshot(systemSnapshot), TWClassFactory.getInstance().readSystemClasses());
        VersioningContext project = VersioningContext.forSnapshot(ID.get(POType.Snapshot, BigDecimal.valueOf(snapshots.incrementAndGet())));
        ProjectDependency dependency = ProjectDependencyFactory.getInstance().create();
        dependency.setName("System Data");
        dependency.setTargetSnapshotId(systemSnapshot);
        // Boolean.TRUE marks the dependency as system data.
        dependency.setTargetSystemData(Boolean.TRUE);
        ProjectDependencyFactory.getInstance().save(project, dependency);
        ProjectDefaultsFactory.getInstance().save(project, ProjectDefaultsFactory.getInstance().create());
        return project;
    }

    /** Saves a complex class; properties are given as name, class name pairs ("X[]" for a list). */
    public static TWClass newClass(VersioningContext context, String name, String... properties) throws AlraNoException
    {
        TWClass twClass = TWClassFactory.getInstance().createTWClass(true);
        twClass.setName(name);
        // Properties come in name and type pairs, so i steps by 2; an odd count makes properties[i
        // + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < properties.length; i += 2) {
            String type = properties[i + 1];
            TWClassProperty property = twClass.getDefinition().addProperty(properties[i]);
            // A type ending in [] makes a list property and is stripped before lookup: "Record[]"
            // gives a list of class Record.
            property.setArrayProperty(type.endsWith("[]"));
            property.setClassRef(ReferenceHelper.getClassByName(context, type.replace("[]", "")));
        }
        TWClassFactory.getInstance().save(context, twClass);
        // Read back by id after saving, so callers get what the factory holds rather than the
        // object built here.
        return TWClassFactory.getInstance().findByPrimaryKey(context, twClass.getId());
    }

    /** A package file whose descriptor names the snapshot and its process app. */
    public static File exportPackage(String name, String shortName, ID<POType.Snapshot> snapshot, String snapshotName) throws Exception
    {
        // An empty .twx temp file is made; it is not deleted here, so removing it is up to the
        // caller.
        File file = File.createTempFile("export", ".twx");
        PackageDescriptor descriptor = PackageDescriptor.Factory.newInstance();
        PackageTarget target = descriptor.addNewTarget();
        target.addNewProject().setName(name);
        target.getProject().setShortName(shortName);
        target.addNewSnapshot().setId(ID.toExternalString(snapshot));
        target.getSnapshot().setName(snapshotName);
        ExportImportPackageWriter writer = new ExportImportPackage(file).createWriter();
        writer.setDescriptor(descriptor);
        // Closing the writer finishes the package; only the descriptor goes into it.
        writer.close();
        return file;
    }
}

/*
 * Checks the id and reference layer. An ID turned into its external string or toString and parsed
 * back equals the original, and a POType cast accepts only ids of its own type. A Reference pairs
 * a DependencyPath of project dependency ids with a target id. The second test seeds two process
 * apps, saves a report in a snapshot of one, and links the other to it with a saved
 * ProjectDependency. It then checks that the one-step reference resolves and finds the report, and
 * that a path whose second step names no dependency fails.
 */
package com.alvilin.client.persistence.common;

import static org.junit.Assert.*;

import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportFactory;
import com.alvilin.client.persistence.common.versioning.VersionDetails;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.server.ejb.persistence.PersistenceServicesStandIn;
import com.alvilin.server.ejb.persistence.SystemDataSeed;

import java.math.BigDecimal;
import java.util.Collections;

import org.junit.Test;

/** The keys the jobs rest on: IDs in their string forms, and references followed through dependencies. */
public class ReferenceTest {
    @Test
    public void idsSurviveTheirStringForms() {
        // One numeric id and one generated id, so the string forms are checked for both kinds.
        ID<POType.Snapshot> snapshot = ID.get(POType.Snapshot, BigDecimal.valueOf(2064));
        ID<POType.Component.Coach> coach = TWUUID.newID(POType.Component.Coach);
        assertEquals(snapshot, ID.fromExternalString(ID.toExternalString(snapshot)));
        assertEquals(coach, ID.fromExternalString(ID.toExternalString(coach)));
        assertEquals(coach, ID.fromString(coach.toString()));
        assertEquals(BigDecimal.valueOf(2064), ID.getBigDecimal(snapshot));
        // cast types the parsed id as Snapshot; casting a Snapshot id to Branch throws
        // ClassCastException.
        assertSame(POType.Snapshot, POType.Snapshot.cast(ID.fromExternalString(ID.toExternalString(snapshot))).getType());
        try {
            POType.Branch.cast(snapshot);
            fail();
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void referencesFollowDependencies() throws Exception {
        PersistenceServicesStandIn.install();
        VersioningContext app = SystemDataSeed.createProcessApp("Front", "FR");
        VersioningContext toolkit = SystemDataSeed.createProcessApp("Back", "BK");
        // The context of the toolkit's snapshot, taken from its version details. The report is
        // saved there, not in the app.
        VersioningContext toolkitSnapshot = VersioningContext.forSnapshot(VersionDetails.get(toolkit).getSnapshotId());
        Report report = ReportFactory.getInstance().createReport(true);
        report.setName("Shared");
        ReportFactory.getInstance().save(toolkitSnapshot, report);
        ProjectDependency dep = ProjectDependencyFactory.getInstance().create();
        dep.setName("Back");
        // The dependency is saved in the app and points at the toolkit snapshot.
        dep.setTargetSnapshotId(toolkitSnapshot.getSnapshotId());
        ProjectDependencyFactory.getInstance().save(app, dep);

        // One-step path: from the app through dep to the toolkit snapshot, then the report id.
        Reference<POType.Report> ref = new Reference<POType.Report>(new DependencyPath(Collections.singletonList(dep.getId())), report.getId());
        assertEquals(toolkitSnapshot, Reference.resolve(app, ref).getVersioningContext());
        // Lookup from the app follows the same path and finds the report saved in the toolkit
        // snapshot.
        assertEquals("Shared", ReportFactory.getInstance().findByPrimaryKey(app, ref).getName());
        assertFalse(Reference.isLocal(ref));

        // prepend puts dep in front again, giving dep, dep. The second step is sought among the
        // toolkit's dependencies, where it does not exist.
        Reference<POType.Report> broken = Reference.prepend(new DependencyPath(Collections.singletonList(dep.getId())), ref);
        // resolveQuietly returns null for the broken reference, while resolve throws
        // BrokenReferenceException.
        assertNull(Reference.resolveQuietly(app, broken));
        try {
            Reference.resolve(app, broken);
            fail("the second step names no dependency of the toolkit");
        } catch (BrokenReferenceException expected) {
        }
    }
}

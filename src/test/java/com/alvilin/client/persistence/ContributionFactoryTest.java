/*
 * Checks ContributionFactory and ContributionHelper against a new process app with two snapshots
 * on one branch. Contributions saved in each snapshot are compared into added, modified and
 * removed sets, looked up by name, and classified by their projectNature property into archive
 * types and deploy flags. ArtifactPath is checked on its own for splitting and joining
 * contribution-relative paths.
 */
package com.alvilin.client.persistence;

import static org.junit.Assert.*;

import com.alvilin.client.persistence.common.versioning.VersionDetails;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.PersistenceServicesStandIn;
import com.alvilin.server.ejb.persistence.SystemDataSeed;
import com.ibm.bpm.fds.common.data.ContributionArchive.ContributionArchiveType;
import com.ibm.bpm.fds.common.data.ContributionArchive.JavaDeployFlag;

import org.junit.Before;
import org.junit.Test;

/** Contribution deltas between snapshots, archive types and artifact paths. */
public class ContributionFactoryTest {
    private final ContributionFactory factory = ContributionFactory.getInstance();
    private VersioningContext basis;
    private VersioningContext current;

    @Before
    public void setUp() throws Exception {
        PersistenceServicesStandIn.install();
        VersioningContext tip = SystemDataSeed.createProcessApp("Deploy", "DPL");
        // basis is the snapshot the new app was created with, read through VersionDetails from its
        // tip context.
        basis = VersioningContext.forSnapshot(VersionDetails.get(tip).getSnapshotId());
        Snapshot next = SnapshotFactory.getInstance().create();
        next.setBranchId(tip.getBranchId());
        SnapshotFactory.getInstance().save(next);
        // current is a second snapshot saved with the tip's branch id, so basis and current belong
        // to the same branch.
        current = VersioningContext.forSnapshot(next.getId());
    }

    /**
     * Every contribution gets one property, projectNature, whose value decides the archive type
     * asserted below; the name goes through setTruncatedName.
     */
    private Contribution contribution(String name, String nature) {
        Contribution c = factory.createContribution(true);
        c.setTruncatedName(name);
        ContributionProperty p = c.addProp();
        p.setName("projectNature");
        p.setPropValue(nature);
        return c;
    }

    @Test
    public void deltaBetweenSnapshots() throws Exception {
        Contribution kept = contribution("Kept", "org.eclipse.jdt.core.javanature");
        Contribution changed = contribution("Changed", "org.eclipse.jdt.core.javanature");
        Contribution dropped = contribution("Dropped", "org.eclipse.jdt.core.javanature");
        // All three start in basis; current then gets kept unchanged, changed with a new nature
        // and a new one, while dropped is never saved there.
        for (Contribution c : new Contribution[] {kept, changed, dropped}) factory.save(basis, c);
        factory.save(current, kept);
        // Editing the first property's value after the basis save is what makes changed count as
        // modified.
        changed.getProps().get(0).setPropValue("com.ibm.wbit.project.generalmodulenature");
        factory.save(current, changed);
        Contribution added = contribution("Added", "x");
        factory.save(current, added);

        ContributionDelta delta = factory.getContributionDelta(basis, current, false);
        assertEquals("Added", delta.getAdded().iterator().next().getName());
        assertEquals("Changed", delta.getModified().iterator().next().getName());
        assertEquals("Dropped", delta.getRemoved().iterator().next().getName());
        assertFalse(delta.isChanged("Kept"));
        // Comparing a snapshot with itself gives an empty delta.
        assertTrue(factory.getContributionDelta(current, current, false).isEmpty());
    }

    @Test
    public void findingByNameSelectsThatContribution() throws Exception {
        factory.save(current, contribution("One", "x"));
        factory.save(current, contribution("Two", "x"));
        assertEquals("Two", factory.getContributionByName(current, "Two", false).getName());
        // The four-argument form with true last answers null for a missing name, while the
        // three-argument form below throws AlraNoException.
        assertNull(factory.getContributionByName(current, "Three", false, true));
        try {
            factory.getContributionByName(current, "Three", false);
            fail();
        } catch (AlraNoException expected) {
        }
    }

    @Test
    public void archiveTypesAndDeployFlags() {
        Contribution java = contribution("Lib", "org.eclipse.jdt.core.javanature");
        assertEquals(ContributionArchiveType.JAVA_PROJECT, ContributionHelper.getContributionArchiveType(java));
        // A Java-nature contribution also reports advanced archives.
        assertTrue(ContributionHelper.hasAdvancedArchives(java));
        ContributionDependency dep = java.addDep();
        dep.setDeployWith(true);
        // A dependency marked deploy-with gives DEPLOY_JAVA_WITH when read against the Java
        // contribution; read against the module below, the same dependency gives null.
        assertEquals(JavaDeployFlag.DEPLOY_JAVA_WITH, ContributionHelper.getContributionDependencyProperty(dep, java, null));
        Contribution module = contribution("Mod", "com.ibm.wbit.project.generalmodulenature");
        ContributionProperty skip = module.addProp();
        skip.setName("shouldBeDeployed");
        skip.setPropValue("false");
        // A shouldBeDeployed property set to "false" on a module-nature contribution makes its
        // archive type SCA_MODULE_IGNORED.
        assertEquals(ContributionArchiveType.SCA_MODULE_IGNORED, ContributionHelper.getContributionArchiveType(module));
        assertNull(ContributionHelper.getContributionDependencyProperty(dep, module, null));
        // A nature value that matches neither nature above, here "a, b", falls to OTHER.
        assertEquals(ContributionArchiveType.OTHER, ContributionHelper.getContributionArchiveType(contribution("Other", "a, b")));
        // The 70-character name is cut to 64 for getName, while getFilename keeps all 70.
        Contribution longName = contribution("x".repeat(70), "x");
        assertEquals(64, longName.getName().length());
        assertEquals(70, longName.getFilename().length());
    }

    @Test
    public void artifactPaths() {
        ArtifactPath p = new ArtifactPath("Lib/src/a/B.java");
        assertEquals("Lib", p.getContributionName());
        // The path splits at the first slash: "Lib" is the contribution name, and the rest keeps
        // its leading slash.
        assertEquals("/src/a/B.java", p.getArtifactPath());
        // Joining "Lib/" with "/src/a/B.java" leaves a single slash between the parts.
        assertEquals("Lib/src/a/B.java", new ArtifactPath("Lib/", "/src/a/B.java").getPath());
        try {
            // A path with no slash is rejected with IllegalArgumentException.
            new ArtifactPath("nosep");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}

/*
 * Runs factories against PersistenceServicesStandIn with an event publisher that appends to a
 * list. The tests check creation, finders and their filters, saving, removal and, for a project,
 * the events published for each change. Projects, branches and servers are saved directly, while
 * reports, services and similar objects are saved and found within a VersioningContext created by
 * SystemDataSeed. For a missing project or server the quiet finders answer null, while the plain
 * ones throw AlraNoException.
 */
package com.alvilin.client.persistence;

import static org.junit.Assert.*;

import com.alvilin.client.event.DistributedEvent;
import com.alvilin.client.event.POEvent;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.PersistenceServicesStandIn;
import com.alvilin.server.ejb.persistence.SystemDataSeed;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Factories create, find, save and remove through the persistence service, and events go out. */
public class FactoriesTest {
    /**
     * Collects every event published during one test; JUnit creates a new instance, and so a new
     * list, for each test.
     */
    private final List<DistributedEvent> events = new ArrayList<DistributedEvent>();

    @Before
    public void install() {
        PersistenceServicesStandIn.install();
        // The publisher is set after install, so events from this test go into the list.
        PersistenceServicesStandIn.setEventPublisher(events::add);
    }

    @After
    public void uninstall() {
        // Clearing the publisher means it no longer holds on to this test's list once the test
        // ends.
        PersistenceServicesStandIn.setEventPublisher(null);
    }

    @Test
    public void unversionedLifecycleWithFiltersAndEvents() throws Exception {
        ProjectFactory projects = ProjectFactory.getInstance();
        Project project = projects.create();
        project.setName("Hiring");
        project.setShortName("HR");
        // A created project is new until its first save, which gives it an id.
        assertTrue(project.isNew());
        projects.save(project);
        ID<POType.Project> id = project.getId();
        assertNotNull("save assigns the id", id);
        assertFalse(project.isNew());
        assertEquals("Hiring", projects.findByPrimaryKey(id).getName());
        assertEquals(id, projects.findByShortName("HR").getId());
        // The quiet finder answers null for an unknown short name.
        assertNull(projects.findQuietlyByShortName("XX"));

        Branch branch = BranchFactory.getInstance().create();
        branch.setName("Main");
        branch.setAcronym("M");
        // The branch belongs to the project through the id just assigned, so the project has to be
        // saved first.
        branch.setProjectId(id);
        BranchFactory.getInstance().save(branch);
        assertEquals(branch.getId(), BranchFactory.getInstance().findByBranchNameProjectId(id, "Main").getId());
        assertTrue(BranchFactory.getInstance().isAcronymAlreadyPresent(id, "M"));
        // With "M" already taken in this project, the generator has to return some other acronym.
        assertNotEquals("M", BranchFactory.getInstance().genUniqueBranchAcronym(id, "M"));

        project.setName("Hiring 2");
        // The second save of the changed name and the removal each publish an event, after the one
        // from the first save.
        projects.save(project);
        projects.remove(project);
        // After removal the quiet finder answers null for the old id.
        assertNull(projects.findQuietlyByPrimaryKey(id));

        List<Integer> projectEventTypes = new ArrayList<Integer>();
        // Only POEvents about this project's id are kept, so events from the branch save are left
        // out.
        for (DistributedEvent e : events)
            if (e instanceof POEvent && id.equals(((POEvent) e).getId())) projectEventTypes.add(((POEvent) e).getType());
        // each change is announced once: added, changed, removed
        assertEquals(List.of(2, 3, 1), projectEventTypes);
    }

    @Test
    public void versionedObjectsLiveInTheirContext() throws Exception {
        VersioningContext tip = SystemDataSeed.createProcessApp("Claims", "CLM");
        Report report = ReportFactory.getInstance().createReport(true);
        report.setName("Weekly");
        // Versioned objects are saved into a context; tip is the one createProcessApp returned.
        ReportFactory.getInstance().save(tip, report);
        Report found = ReportFactory.getInstance().findByName(tip, "Weekly");
        // The found report is a separate instance with the same guid that carries the tip context.
        assertEquals(report.getGuid(), found.getGuid());
        assertEquals(tip, found.getVersioningContext());
        assertNotSame("a copy comes back", report, found);
        // The same name looked up in VersioningContext.none() finds nothing, so lookups stay
        // within their context.
        assertNull(ReportFactory.getInstance().findByName(VersioningContext.none(), "Weekly"));
        assertEquals(1, ReportFactory.getInstance().findAll(tip).size());
        // Removal also takes the context; afterwards findAll on tip is empty.
        ReportFactory.getInstance().remove(tip, found);
        assertTrue(ReportFactory.getInstance().findAll(tip).isEmpty());

        TWProcess service = TWProcessFactory.getInstance().createProcess(true);
        service.setName("Lookup");
        service.setProcessType(TWProcess.ServiceType.INTEGRATION.getType());
        // The single input parameter and the artifact reference are what the finders below look
        // for.
        service.addProcessParameter().setParameterType(TWProcessParameter.PARAMETER_TYPE_INPUT);
        com.alvilin.client.persistence.common.Reference<POType.Artifact> artifact =
                com.alvilin.client.persistence.common.Reference.getLocalReference(com.alvilin.core.TWUUID.newID(POType.Artifact));
        service.addArtifactReference().setArtifactRef(artifact);
        TWProcessFactory.getInstance().save(tip, service);
        // findProcessElement is static and takes a local reference to the service id; the element
        // it returns lists that single input parameter.
        assertEquals(1, TWProcessFactory.findProcessElement(tip,
                com.alvilin.client.persistence.common.Reference.getLocalReference(service.getId())).getInputParameters().size());
        assertEquals(1, TWProcessFactory.getInstance().findAllByType(tip, TWProcess.ServiceType.INTEGRATION).size());
        assertEquals(service.getId(), TWProcessFactory.getInstance().findAllProcessesReferencing(tip, artifact).get(0).getId());
        // No installation has been saved in this app, so findInstallation answers null.
        assertNull(TWProcessFactory.getInstance().findInstallation(tip));
    }

    @Test
    public void findersSelectByTheirFilters() throws Exception {
        VersioningContext tip = SystemDataSeed.createProcessApp("Billing", "BIL");
        // A second app is created to serve as the toolkit; its project is then found by its short
        // name "WID".
        VersioningContext toolkit = SystemDataSeed.createProcessApp("Widgets", "WID");
        Project widgets = ProjectFactory.getInstance().findByShortName("WID");
        widgets.setIsToolkit(Boolean.TRUE);
        ProjectFactory.getInstance().save(widgets);
        // The system app's short name is filtered out before comparing, so only the projects
        // created here are checked.
        assertEquals(List.of("WID"), ProjectFactory.getInstance().findAllToolkits().stream().map(Project::getShortName)
                .filter(n -> !n.equals(SystemDataSeed.SYSTEM_SHORT_NAME)).toList());
        ID<POType.Snapshot> snapshot = com.alvilin.client.persistence.common.versioning.VersionDetails.get(tip).getSnapshotId();
        // The tip's snapshot id, read through VersionDetails, leads back to the BIL project.
        assertEquals("BIL", ProjectFactory.getInstance().findBySnapshot(snapshot).getShortName());
        assertEquals(tip.getBranchId(), BranchFactory.getInstance().findDefaultBranchInProject("BIL").getId());
        // Per these assertions, a new app already has exactly one active project dependency and no
        // inactive one.
        assertEquals(1, ProjectDependencyFactory.getInstance().findActive(tip).size());
        assertTrue(ProjectDependencyFactory.getInstance().findInactive(tip).isEmpty());

        ManagedAsset jar = ManagedAssetFactory.getInstance().createManagedAsset();
        jar.setName("lib.jar");
        jar.setAssetType(ManagedAsset.AssetType.JAR);
        jar.setMimeType("application/java-archive");
        ManagedAssetFactory.getInstance().save(toolkit, jar);
        // The JAR asset is found in the toolkit context, but with the "text/plain" MIME filter
        // nothing matches, since its MIME type is "application/java-archive".
        assertEquals(1, ManagedAssetFactory.getInstance().findJarManagedAsset(toolkit).size());
        assertTrue(ManagedAssetFactory.getInstance().findJarManagedAsset(toolkit, "text/plain").isEmpty());

        ID<POType.BPD> bpd = com.alvilin.core.TWUUID.newID(POType.BPD);
        BpdParameterPO parameter = BpdParameterPOFactory.getInstance().create();
        // The BPD id is newly generated, so only this parameter can match it.
        parameter.setBpdId(bpd);
        BpdParameterPOFactory.getInstance().save(tip, parameter);
        assertEquals(1, BpdParameterPOFactory.getInstance().findByBpdId(tip, bpd).size());

        EnvironmentVariableValue value = EnvironmentVariableValueFactory.getInstance().create();
        value.setBranchId(tip.getBranchId());
        value.setTip(Boolean.TRUE);
        value.setEnvVarId(com.alvilin.core.TWUUID.newID(POType.EnvironmentVariable));
        // The value is tied to a branch and marked tip, with no snapshot id set, so the branch
        // finder sees it and the snapshot finder does not.
        EnvironmentVariableValueFactory.getInstance().save(value);
        assertEquals(1, EnvironmentVariableValueFactory.getInstance().findByBranchAndEnvVarId(tip.getBranchId(), value.getEnvVarId()).size());
        assertTrue(EnvironmentVariableValueFactory.getInstance().findBySnapshotId(snapshot).isEmpty());
    }

    @Test
    public void missingObjectsAreErrorsOnlyWhenAsked() throws Exception {
        // The id value -5 belongs to no saved server.
        ID<POType.Server> unknown = ID.get(POType.Server, java.math.BigDecimal.valueOf(-5));
        assertNull(ServerFactory.getInstance().findQuietlyByPrimaryKey(unknown));
        try {
            ServerFactory.getInstance().findByPrimaryKey(unknown);
            fail();
        } catch (AlraNoException expected) {
        }
        // Two interchanges are saved under the same name, "Twin".
        for (int i = 0; i < 2; i++) {
            MonitorProjectInterchange mpi = MonitorProjectInterchangeFactory.getInstance().create();
            mpi.setName("Twin");
            MonitorProjectInterchangeFactory.getInstance().save(mpi);
        }
        try {
            // findByName expects a single match and throws AlraNoException when two objects match.
            MonitorProjectInterchangeFactory.getInstance().findByName("Twin");
            fail("two objects match a single-object filter");
        } catch (AlraNoException expected) {
        }
    }

    @Test
    public void serverRemovalTakesItsCapabilitiesAlong() throws Exception {
        Server server = ServerFactory.getInstance().create();
        server.setName("s1");
        // The offline flag is what findServersWithOfflineStatus(true) selects on.
        server.setIsOffline(Boolean.TRUE);
        ServerFactory.getInstance().save(server);
        ServerCapability capability = ServerCapabilityFactory.getInstance().create();
        capability.setServerId(server.getId());
        ServerCapabilityFactory.getInstance().save(capability);
        assertEquals(1, ServerFactory.getInstance().findServersWithOfflineStatus(true).size());
        assertEquals(1, ServerCapabilityFactory.getInstance().findByServerId(server.getId()).size());
        // Removing the server also removes the capabilities saved with its id, so the lookup
        // afterwards is empty.
        ServerFactory.getInstance().remove(server);
        assertTrue(ServerCapabilityFactory.getInstance().findByServerId(server.getId()).isEmpty());
    }
}

/*
 * Checks two persistence paths of model objects. export writes an object into a JDOM element and
 * overlay reads it into a fresh object; saveXML and loadXML do the same for settings kept as XML
 * data. Each round trip builds an object, writes it, loads a new object from the element and
 * compares fields, including list order, parent links and values filled in on load. The dependency
 * test lists the references an object holds with getExternalDependencies and rewrites them with
 * updateExternalDependencies from an old-to-new reference map. That call returns true when a
 * reference was rewritten and false when a repeat finds nothing left to map.
 */
package com.alvilin.client.persistence;

import static org.junit.Assert.*;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.TWUUID;
import com.alvilin.data.sla.SLACondition;
import com.alvilin.expimp.ExportImportContext;

import java.util.Collections;
import java.util.List;

import org.jdom.Element;
import org.junit.Test;

/** XML export/overlay and saveXML/loadXML; listing and rewriting references to other objects. */
public class XmlAndDependenciesTest {
    private static final ExportImportContext CONTEXT = new ExportImportContext(null, false);

    /**
     * Builds a condition that differs from others only by scope, so order after the round trip can
     * be checked through the scopes.
     */
    private static SLACondition condition(int scope) {
        SLACondition c = new SLACondition();
        c.setScope(scope);
        return c;
    }

    @Test
    public void slaRoundTripKeepsConditionsInOrder() throws Exception {
        SLA sla = SLAFactory.getInstance().createSLA(true);
        sla.setName("Late");
        // Conditions present after creation are cleared, so the export holds exactly the three
        // added at indexes 0, 1 and 2.
        sla.getConditions().clear();
        sla.addCondition(condition(1), 0);
        sla.addCondition(condition(2), 1);
        sla.addCondition(condition(3), 2);
        sla.setEmailAddress("ops@example.com");
        sla.setSendEmail(Boolean.TRUE);
        Element exported = new Element("sla");
        sla.export(exported, CONTEXT);

        SLA loaded = SLAFactory.getInstance().createSLA(false);
        // The target is created with false and filled only by overlay.
        loaded.overlay(exported, CONTEXT);
        assertEquals("Late", loaded.getName());
        assertEquals("ops@example.com", loaded.getEmailAddress());
        assertEquals(3, loaded.getConditions().size());
        // Scope 1 first and scope 3 last show that the order of addition survives.
        assertEquals(Integer.valueOf(1), loaded.getConditions().get(0).getScope());
        assertEquals(Integer.valueOf(3), loaded.getConditions().get(2).getScope());

        // Cloning the loaded SLA keeps both the condition list and the send-email flag.
        SLA copy = loaded.clonePO();
        assertEquals(3, copy.getConditions().size());
        assertEquals(Boolean.TRUE, copy.getSendEmail());
    }

    @Test
    public void reportOverlayRestoresPagesAndDefaultPage() throws Exception {
        Report report = ReportFactory.getInstance().createReport(true);
        report.setName("Quarterly");
        ReportPage page = report.addReportPage();
        page.setName("Summary");
        // The page gets an id before export. After overlay, the default page must be the very
        // object held in the loaded page list.
        page.setId(TWUUID.newID(POType.ReportPage));
        report.setDefaultReportPage(page);
        Element exported = new Element("report");
        report.export(exported, CONTEXT);

        Report loaded = new Report();
        loaded.overlay(exported, CONTEXT);
        assertEquals("Quarterly", loaded.getName());
        assertEquals(1, loaded.getReportPages().size());
        assertSame(loaded.getReportPages().get(0), loaded.getDefaultReportPage());
    }

    @Test
    public void contributionOverlayKeepsTheFullFilename() throws Exception {
        Contribution contribution = new Contribution();
        // 70 characters go in through setTruncatedName. After overlay the name is cut to 64
        // characters while the filename keeps all 70.
        contribution.setTruncatedName("x".repeat(70));
        Element exported = new Element("contribution");
        contribution.export(exported, CONTEXT);
        Contribution loaded = new Contribution();
        loaded.overlay(exported, CONTEXT);
        assertEquals(64, loaded.getName().length());
        assertEquals(70, loaded.getFilename().length());
    }

    @Test
    public void environmentVariableOverlayKeepsDefaultsPerEnvironment() throws Exception {
        EnvironmentVariable var = new EnvironmentVariable();
        var.setName("url");
        ID<POType.EnvironmentType> test = ID.get(POType.EnvironmentType, java.math.BigDecimal.valueOf(1));
        // Default values are kept per environment type id, here the type with id 1.
        var.setDefaultForEnvironment("http://test", test);
        Element exported = new Element("envVar");
        var.export(exported, CONTEXT);
        EnvironmentVariable loaded = new EnvironmentVariable();
        loaded.overlay(exported, CONTEXT);
        assertEquals("url", loaded.getName());
        assertNotNull("a guid is made when the data has none", loaded.getGuid());
        assertEquals("http://test", loaded.getDefaultValForEnvTypeId(test));
        // A single space is stored as an empty string, and the change marks the variable as
        // modified.
        loaded.setDefaultForEnvironment(" ", test);
        assertEquals("", loaded.getDefaultValForEnvTypeId(test));
        assertTrue(loaded.isLocallyModified());
    }

    @Test
    public void dependenciesAreListedAndRewritten() {
        SLA sla = SLAFactory.getInstance().createSLA(true);
        sla.setId(TWUUID.newID(POType.SLA));
        Reference<POType.BPD> oldRef = Reference.getLocalReference(TWUUID.newID(POType.BPD));
        Reference<POType.BPD> newRef = Reference.getLocalReference(TWUUID.newID(POType.BPD));
        sla.setBpdId(oldRef);
        // One dependency results: its target is the reference and its location is the property
        // name bpdId.
        List<PODependency> deps = sla.getExternalDependencies();
        assertEquals(1, deps.size());
        assertEquals(oldRef, deps.get(0).getTarget());
        assertEquals("bpdId", deps.get(0).getLocation());
        // The first update rewrites the BPD id and returns true. The second finds the old
        // reference gone and returns false.
        assertTrue(sla.updateExternalDependencies(Collections.<Reference, Reference>singletonMap(oldRef, newRef)));
        assertEquals(newRef, sla.getBpdId());
        assertFalse(sla.updateExternalDependencies(Collections.<Reference, Reference>singletonMap(oldRef, newRef)));

        TWProcess process = new TWProcess();
        // A child artifact reference counts as a dependency of the process. Rewriting through the
        // process sets the child's artifact id to the new reference's target id.
        ProcessArtifactReference ref = process.addArtifactReference();
        Reference<POType.Artifact> artifact = Reference.getLocalReference(TWUUID.newID(POType.Artifact));
        Reference<POType.Artifact> moved = Reference.getLocalReference(TWUUID.newID(POType.Artifact));
        ref.setArtifactRef(artifact);
        assertEquals(1, process.getExternalDependencies().size());
        assertTrue(process.updateExternalDependencies(Collections.<Reference, Reference>singletonMap(artifact, moved)));
        assertEquals(Reference.getTargetId(moved), ref.getArtifactId());

        SimulationScenario scenario = SimulationScenarioFactory.getInstance().createSimulationScenario(true);
        // The filter holds the old BPD reference. The scenario's update rewrites it in the filter
        // object itself and returns true.
        com.alvilin.optimizer.scenario.SimulationProcessFilter filter = new com.alvilin.optimizer.scenario.SimulationProcessFilter(oldRef);
        scenario.addProcessFilter(filter);
        assertTrue("a rewritten filter counts as a change", scenario.updateExternalDependencies(Collections.<Reference, Reference>singletonMap(oldRef, newRef)));
        assertEquals(newRef, filter.getBpdRef());
    }

    @Test
    public void metricAndScenarioSettingsRoundTrip() throws Exception {
        com.alvilin.server.ejb.persistence.PersistenceServicesStandIn.install();
        // A custom resource metric for a new process app, saved with saveXML and loaded into a
        // metric created with false.
        Metric metric = MetricFactory.getInstance().createCustomResourceMetric(
                com.alvilin.server.ejb.persistence.SystemDataSeed.createProcessApp("Cost", "CST"), "Cost");
        Element xml = new Element("xmlData");
        metric.saveXML(xml);
        Metric loaded = MetricFactory.getInstance().createMetric(false);
        loaded.loadXML(xml);
        // Item type configurations come back keyed by number: 2 and 4 are present and 1 is absent,
        // so loading does not fill every type.
        assertNotNull(loaded.getItemTypeConfiguration(2));
        assertNotNull(loaded.getItemTypeConfiguration(4));
        assertNull(loaded.getItemTypeConfiguration(1));
        assertEquals(2, loaded.getItemTypeConfiguration(4).getDefaultSettings().getAssignmentType());

        SimulationScenario scenario = SimulationScenarioFactory.getInstance().createSimulationScenario(true);
        Reference<POType.BPD> bpd = Reference.getLocalReference(TWUUID.newID(POType.BPD));
        scenario.addProcessFilter(new com.alvilin.optimizer.scenario.SimulationProcessFilter(bpd));
        // Limiting instances and the maximum of 25 must both survive saveXML and loadXML.
        scenario.setLimitProcessInstances(true);
        scenario.setMaxInstances(25);
        Element settings = new Element("xmlData");
        scenario.saveXML(settings);
        SimulationScenario back = SimulationScenarioFactory.getInstance().createSimulationScenario(false);
        back.loadXML(settings);
        assertEquals(25, back.getMaxInstances());
        assertTrue(back.isLimitProcessInstances());
        assertEquals(bpd, back.getProcessFilters().get(0).getBpdRef());
        // Loaded filters get the new scenario as their parent.
        assertSame(back, back.getProcessFilters().get(0).getParent());
    }
}

/*
 * Exercises persistence-side helpers of several domain objects: EPV variable values chosen by
 * effective time within a snapshot, a time schedule's period list, connector definitions parsed
 * from XML, and organization charts written to and read back from XMI data with their external
 * references. The EPV and schedule tests first install ServerStandIn and
 * PersistenceServicesStandIn. The connector and org-chart tests install neither.
 */
package com.alvilin.client.persistence;

import static org.junit.Assert.*;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersionDetails;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;
import com.alvilin.organization.OrganizationChart;
import com.alvilin.organization.OrganizationPackage;
import com.alvilin.organization.OrganizationUnitNode;
import com.alvilin.server.eai.core.InternalAlraNoReflectionConnector;
import com.alvilin.server.ejb.persistence.PersistenceServicesStandIn;
import com.alvilin.server.ejb.persistence.SystemDataSeed;

import java.sql.Timestamp;
import java.util.Collections;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.junit.Test;

/** Current EPV values, connector definitions and organization charts read from XMI. */
public class DomainHelpersTest {
    /**
     * Empty implementation whose class name is written into the connector definition below, so
     * that definition names a class implementing InternalAlraNoReflectionConnector.
     */
    public static class Internal implements InternalAlraNoReflectionConnector {
    }

    /**
     * Saves one value for the variable in the snapshot; at is milliseconds since the epoch and
     * becomes the effectiveOn timestamp.
     */
    private static EpvVarValue value(VersioningContext snapshot, EpvVar var, String value, long at) throws Exception {
        EpvVarValue v = EpvVarValueFactory.getInstance().create();
        v.setSnapshotId(snapshot.getSnapshotId());
        v.setEpvVarId(var.getId());
        v.setValue(value);
        v.setEffectiveOn(new Timestamp(at));
        EpvVarValueFactory.getInstance().save(v);
        return v;
    }

    @Test
    public void currentEpvValueIsTheLatestInEffect() throws Exception {
        com.alvilin.server.ejb.standin.ServerStandIn.install();
        PersistenceServicesStandIn.install();
        VersioningContext tip = SystemDataSeed.createProcessApp("Rates", "RT");
        VersioningContext snapshot = VersioningContext.forSnapshot(VersionDetails.get(tip).getSnapshotId());
        Epv epv = EpvFactory.getInstance().createEpv(true);
        epv.setName("Rates");
        EpvVar var = epv.addEpvVar();
        var.setName("rate");
        EpvVar unset = epv.addEpvVar();
        unset.setName("fee");
        unset.setDefaultValue("5");
        EpvFactory.getInstance().save(tip, epv);
        // The values saved below refer to var.getId(), so the variable needs its id from this save
        // first.
        assertNotNull("the variable got its id on save", var.getId());
        // The values are saved out of order, effective at 3000, 1000 and 2000 ms, so the results
        // below are shown not to follow insertion order.
        value(snapshot, var, "3", 3000);
        value(snapshot, var, "1", 1000);
        value(snapshot, var, "2", 2000);
        // At 2500 ms the values from 1000 and 2000 are in effect and the later one, "2", is
        // current; the one from 3000 is not yet in effect.
        assertEquals("2", EpvVarValueFactory.getInstance().getCurrentValue(snapshot, var, new java.util.Date(2500)).getValue());
        // Index 2 holds "3", the value saved first but effective latest, so the list is ordered by
        // effective time: 1000, 2000, 3000.
        assertEquals("3", var.getEpvVarValues(snapshot).get(2).getValue());
        // Without a date the current value is "3", the one with the latest effective time of all
        // three.
        assertEquals("3", var.getCurrentValue(snapshot).getValue());
        // fee has no saved values, so its current value comes from its default "5".
        assertEquals("5", unset.getCurrentValue(snapshot).getValue());
        // Only the value effective at 3000 lies after the 2500 cutoff, hence a count of 1.
        assertEquals(1, EpvVarValueFactory.getInstance()
                .findValuesAfterCutoffBySnapshotAndEpvVarRef(snapshot.getSnapshotId(), Reference.getLocalReference(var.getId()), new java.util.Date(2500)).size());
    }

    @Test
    public void savedScheduleKeepsItsPeriodsOnTheServer() throws Exception {
        com.alvilin.server.ejb.standin.ServerStandIn.install();
        PersistenceServicesStandIn.install();
        TimePeriod period = TimePeriodFactory.getInstance().create();
        period.setName("mornings");
        // The period is saved before it is added; the schedule then reads it back by name.
        TimePeriodFactory.getInstance().save(period);
        TimeSchedule schedule = new TimeSchedule();
        // The schedule is built with new and given a new TimeSchedule id instead of coming from a
        // factory.
        schedule.setId(TWUUID.newID(POType.TimeSchedule));
        schedule.addTimePeriod(period);
        assertEquals("mornings", schedule.getTimePeriodList(true).get(0).getName());
        schedule.removeTimePeriod(period);
        assertTrue(schedule.getTimePeriodList(true).isEmpty());
    }

    @Test
    public void internalReflectionConnectorDefinition() throws Exception {
        ConnectorDef connector = ConnectorDefFactory.getInstance().createConnector(true);
        // The definition's type is ReflectionConnector, its javaClassName is Internal, which
        // implements InternalAlraNoReflectionConnector, and its methodName element supplies "run".
        connector.setDefinition("<connector type=\"alrano.connector.ReflectionConnector\"><javaClassName>" + Internal.class.getName()
                + "</javaClassName><methodName>run</methodName></connector>");
        assertTrue(connector.isInternalReflectionConnector());
        assertTrue(connector.isConnector2());
        assertNull(connector.getConnectorConfiguration());
        // Although the XML type is ReflectionConnector, the reported Connector2 class name is the
        // InternalReflectionConnector one.
        assertEquals("alrano.connector.InternalReflectionConnector", connector.getConnector2ClassName());
        assertEquals("run", connector.getInternalReflectionMethod());
        // java.lang.String does not implement that interface, and with it the check answers false.
        connector.setDefinition("<connector type=\"alrano.connector.ReflectionConnector\"><javaClassName>java.lang.String</javaClassName></connector>");
        assertFalse("a new definition is read again", connector.isInternalReflectionConnector());
    }

    @Test
    public void orgChartDependenciesComeFromTheXmi() throws Exception {
        Reference<POType.Participant> team = Reference.getLocalReference(TWUUID.newID(POType.Participant));
        Reference<POType.Participant> renamed = Reference.getLocalReference(TWUUID.newID(POType.Participant));
        // The chart is created through the EMF package's factory from its "OrganizationChart"
        // classifier, and its one node refers to team.
        OrganizationChart chart = (OrganizationChart) OrganizationPackage.eINSTANCE.getEFactoryInstance().create(
                (org.eclipse.emf.ecore.EClass) OrganizationPackage.eINSTANCE.getEClassifier("OrganizationChart"));
        OrganizationUnitNode node = new OrganizationUnitNode();
        node.setOrganizationUnitRef(team);
        chart.getNodes().add(node);
        Resource resource = new XMIResourceImpl();
        resource.getContents().add(chart);
        OrgChart orgChart = OrgChartFactory.getInstance().createOrgChart(true);
        // The OrgChart is given the XMI resource holding the chart, and getXmlData then yields
        // that chart as XML text.
        orgChart.setResource(resource);

        OrgChart loaded = new OrgChart();
        // A new OrgChart loaded only from that XML finds the same node reference and lists team as
        // the target of its first external dependency.
        loaded.setXmlData(orgChart.getXmlData());
        assertEquals(team, loaded.getOrganizationChart().getNodes().get(0).getOrganizationUnitRef());
        assertEquals(team, loaded.getExternalDependencies().get(0).getTarget());
        // The call answers true for a map from team to renamed; reloading its XML shows that the
        // node now refers to renamed.
        assertTrue(loaded.updateExternalDependencies(Collections.<Reference, Reference>singletonMap(team, renamed)));
        OrgChart reloaded = new OrgChart();
        reloaded.setXmlData(loaded.getXmlData());
        assertEquals(renamed, reloaded.getOrganizationChart().getNodes().get(0).getOrganizationUnitRef());

        OrgChart broken = new OrgChart();
        // The XML is cut off; setXmlData accepts it, and the error comes only when getResource
        // tries to load it.
        broken.setXmlData("<organization:OrganizationChart");
        try {
            broken.getResource();
            fail("data that does not load is an error");
        } catch (AlraNoException e) {
            // refused
        }
    }
}

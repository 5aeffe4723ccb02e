/*
 * Exercises the model objects' property layer through their public API: generic access by property
 * name, modification tracking, cloning, property validators, uniqueness among sibling children and
 * the change events sent to PropertyChangeListeners. Each test builds fresh objects through the
 * factories or constructors, edits them, then checks the typed getters, the errors collected by
 * validate, or what a listener recorded. Several checks read validation errors by position, so
 * they depend on the order in which validators append errors. Listeners are added after setup, so
 * changes made before they are attached are not recorded.
 */
package com.alvilin.client.persistence;

import static org.junit.Assert.*;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

/** Properties, change tracking, validators and the domain rules of the model objects. */
public class ModelEditingTest {
    /**
     * Gives each call a new empty list; validate appends to the list it is given, so results of an
     * earlier call never mix into this one.
     */
    private static List<ValidationError> validate(AbstractPO po) {
        List<ValidationError> errors = new ArrayList<ValidationError>();
        po.validate(errors);
        return errors;
    }

    @Test
    public void propertiesAndChangeTracking() throws Exception {
        Report report = ReportFactory.getInstance().createReport(true);
        // Clears the modification state left by creation, so the first assertion finds name
        // unmodified.
        report.clearLocalModificationState();
        assertFalse(report.isPropertyModified("name"));
        // setPropertyValue returns true for this change and writes through to the typed getter. It
        // also marks the property and the whole object as locally modified.
        assertTrue(report.setPropertyValue("name", "Sales"));
        assertEquals("Sales", report.getName());
        assertTrue(report.isPropertyModified("name") && report.isLocallyModified());
        Collection<String> names = report.getPropertyNames();
        assertTrue(names.contains("name") && names.contains(Report.PROPERTY_LINKED_EPVS));
        // Mutates the returned collection on purpose. The next call does not contain mine, so each
        // call builds a new collection and callers may change it freely.
        names.add("mine");
        assertFalse("each call gives a new collection", report.getPropertyNames().contains("mine"));
        // The clone reports itself as new yet carries over property values such as the name.
        Report copy = (Report) report.clonePO();
        assertTrue(copy.isNew());
        assertEquals("Sales", copy.getName());
        // 65 characters is over the name's length limit. The string validator's
        // too-many-characters message must be the first error validate appends, because only index
        // 0 is read.
        report.setName("x".repeat(65));
        List<ValidationError> errors = validate(report);
        assertEquals(StringPropertyValidator.MESSAGE_ID_TOO_MANY_CHARACTERS, errors.get(0).getMessageId());
    }

    @Test
    public void epvVariableNamesAreUniqueAndRevalidatedOnRename() throws Exception {
        Epv epv = EpvFactory.getInstance().createEpv(true);
        // Two variables in one Epv get the same display name and the same variable name.
        EpvVar a = epv.addEpvVar();
        a.setName("rate");
        a.setVarName("rate");
        EpvVar b = epv.addEpvVar();
        b.setName("rate");
        b.setVarName("rate");
        List<ValidationError> errors = new ArrayList<ValidationError>();
        // Both validators are called directly with the clashing value and share one error list.
        // Index 0 holds the varName result, an error, and index 1 the name result, only a warning.
        a.getPropertyValidator("varName").validate("rate", errors);
        a.getPropertyValidator("name").validate("rate", errors);
        assertEquals(2, errors.size());
        assertEquals("the variable name clash is an error", ValidationError.SEVERITY_ERROR, errors.get(0).getSeverity());
        assertEquals("the display name clash is a warning", ValidationError.SEVERITY_WARNING, errors.get(1).getSeverity());
        // The error message quotes the clashing value.
        assertTrue(errors.get(0).getMessage().contains("rate"));

        List<String> revalidated = new ArrayList<String>();
        // The listener on a records property names. Renaming sibling b must fire a varName event
        // on a, so a's uniqueness is checked again.
        a.addPropertyChangeListener((PropertyChangeEvent e) -> revalidated.add(e.getPropertyName()));
        b.setVarName("other");
        assertTrue("renaming a sibling revalidates this name", revalidated.contains("varName"));
        errors.clear();
        // Even with no sibling clash left, the varName validator reports a value containing a
        // space and an exclamation mark.
        a.getPropertyValidator("varName").validate("not valid!", errors);
        assertFalse(errors.isEmpty());
    }

    @Test
    public void environmentVariableNamesNameTheClash() {
        EnvironmentVariableSet set = new EnvironmentVariableSet();
        EnvironmentVariable a = set.addEnvironmentVariable();
        EnvironmentVariable b = set.addEnvironmentVariable();
        // Both variables in the set get new ids and the name host, so the name appears twice.
        for (EnvironmentVariable v : new EnvironmentVariable[] {a, b}) {
            v.setId(com.alvilin.core.TWUUID.newID(com.alvilin.client.persistence.common.POType.EnvironmentVariable));
            v.setName("host");
        }
        List<ValidationError> errors = new ArrayList<ValidationError>();
        com.alvilin.client.persistence.common.validator.EnvironmentVariableNameValidator validator =
                new com.alvilin.client.persistence.common.validator.EnvironmentVariableNameValidator(64);
        // The validator is bound to a and validates host, yielding exactly one error whose message
        // quotes the name.
        validator.setModelObject(a);
        validator.validate("host", errors);
        assertEquals(1, errors.size());
        assertEquals("An environment variable named \"host\" already exists.", errors.get(0).getMessage());
    }

    @Test
    public void reportPagesAndLinks() throws Exception {
        Report report = ReportFactory.getInstance().createReport(true);
        ReportPage first = report.addReportPage();
        first.setName("First");
        // Making the page the default also sets its isDefaultPage flag.
        report.setDefaultReportPage(first);
        assertTrue(first.isDefaultPage());
        // Checked against the ReportPage class, the name counts as taken because a page named
        // First exists. Checked against that page itself, its own name is not a clash.
        assertFalse(report.isUnique("First", ReportPage.class, "name"));
        assertTrue(report.isUnique("First", first, "name"));
        // Removing the default page clears both the default page and the stored start page id.
        report.removeReportPage(first);
        assertNull(report.getDefaultReportPage());
        assertNull(report.getDefaultStartPageId());
        ReportChart chart = report.addReportChart();
        // getDataElement runs before setChartData; after reportDataChanged, the generic chartData
        // value holds the new XML.
        chart.getDataElement();
        chart.setChartData("<chart><bars/></chart>");
        chart.reportDataChanged();
        assertTrue(((String) chart.getPropertyValue("chartData")).contains("bars"));
        ReportEpvLink link = report.addReportEpvLink();
        // If the linked-epvs property were null, this would compare link with null and fail. So
        // adding a link must also set that property, and the link must be the first in
        // getReportEpvLinks.
        assertSame(link, report.getPropertyValue(Report.PROPERTY_LINKED_EPVS) == null ? null : report.getReportEpvLinks().get(0));
    }

    @Test
    public void listEventsCarryTheListsBeforeTheChange() {
        // Gathers old values from the events of both objects, in firing order.
        List<Object> oldValues = new ArrayList<Object>();
        BPDEventPO event = new BPDEventPO();
        // Taken before the setter, so the event can be shown to carry this same list instance as
        // its old value.
        List<ParameterMapping> mappings = event.getParameterMappings();
        event.addPropertyChangeListener((PropertyChangeEvent e) -> oldValues.add(e.getOldValue()));
        event.setParameterMappings(new ArrayList<ParameterMapping>(List.of(new ParameterMapping())));
        assertSame(mappings, oldValues.get(0));

        // A layout link reached through a new report and datasource. The first filter param is
        // added before the listener, so only the second addition is recorded.
        ReportDatasourceLayoutLink filter = ReportFactory.getInstance().createReport(true).addReportDatasource().addReportDatasourceLayoutLink();
        filter.setName("byRegion");
        filter.addFilterParam("region", "EU");
        filter.addPropertyChangeListener((PropertyChangeEvent e) -> oldValues.add(e.getOldValue()));
        filter.addFilterParam("year", "2020");
        // Index 1 is the filter's event. Its old value is the list before the change, holding only
        // region, so its size is 1.
        assertEquals(1, ((List<?>) oldValues.get(1)).size());
    }

    @Test
    public void layoutFilterScriptAndDisplayAreKeptApart() {
        Layout layout = LayoutFactory.getInstance().createLayout(true);
        // The layout is given the report filter document type before the script and display are
        // written.
        layout.setDocumentType(Layout.REPORT_FILTER_DOCUMENT_TYPE);
        layout.setFilterScript("tw.local.x > 1");
        List<String> changed = new ArrayList<String>();
        layout.addPropertyChangeListener((PropertyChangeEvent e) -> changed.add(e.getPropertyName()));
        // Setting the display leaves the script unchanged and fires an event under the synthetic
        // filter-display property name.
        layout.setFilterDisplay("X above one");
        assertEquals("tw.local.x > 1", layout.getFilterScript());
        assertEquals("X above one", layout.getFilterDisplay());
        assertTrue(changed.contains(Layout.SYNTH_PROPERTY_FILTER_DISPLAY));
        layout.setReportCount(3);
        assertEquals(Integer.valueOf(3), layout.getReportCount());
    }

    @Test
    public void boundsAssetsGroupsAndSchedules() throws Exception {
        TimingIntervalBound bound = new TimingIntervalBound();
        // A bound with no references fails validation at error severity.
        assertEquals(ValidationError.SEVERITY_ERROR, validate(bound).get(0).getSeverity());
        bound.setBpdRef(com.alvilin.client.persistence.common.Reference.getLocalReference(com.alvilin.core.TWUUID.newID(com.alvilin.client.persistence.common.POType.BPD)));
        // A BPD reference alone passes. Adding a process reference as well makes the first error
        // fatal.
        assertTrue(validate(bound).isEmpty());
        bound.setProcessRef(com.alvilin.client.persistence.common.Reference.getLocalReference(com.alvilin.core.TWUUID.newID(com.alvilin.client.persistence.common.POType.TWProcess)));
        assertEquals(ValidationError.SEVERITY_FATAL, validate(bound).get(0).getSeverity());

        ManagedAsset asset = ManagedAssetFactory.getInstance().createManagedAsset();
        asset.setAssetType(ManagedAsset.AssetType.JAR);
        // JAR maps to the code J, and J maps back to JAR.
        assertEquals("J", asset.getAssetTypeCode());
        assertEquals(ManagedAsset.AssetType.JAR, ManagedAsset.getAssetTypeForString("J"));
        asset.setLength(0L);
        // A length of zero fails validation.
        assertFalse(validate(asset).isEmpty());

        TrackingGroup group = new TrackingGroup();
        TrackedVariable v1 = group.addTrackedVariable();
        v1.setName("amount");
        // Checked against a second tracked variable, the name amount is taken by v1. Checked
        // against v1 itself, it is not.
        assertFalse(group.isUnique("amount", group.addTrackedVariable(), "name"));
        assertTrue(group.isUnique("amount", v1, "name"));

        TimeSchedule schedule = new TimeSchedule();
        schedule.setName(TimeSchedule.DEFAULT_24X7);
        // The 24x7 default name gets its own display name.
        assertEquals("All day, every day", schedule.getDisplayName());
        TimePeriod period = new TimePeriod();
        // Effective days are a comma-separated string. mon,tue makes Tuesday effective and leaves
        // Sunday out.
        period.setEffectiveDays("mon,tue");
        schedule.addTimePeriod(period);
        assertEquals("a schedule not yet saved keeps periods in memory", 1, schedule.getTimePeriodList().size());
        assertTrue(period.isEffectiveOnTuesday() && !period.isEffectiveOnSunday());

        Priority priority = new Priority();
        priority.setId(Priority.PRIORITY_ID_HIGH);
        // Display names are looked up by locale; the high priority id gives High in English.
        assertEquals("High", priority.getPropertyValue("displayName", Locale.ENGLISH));
        Project system = new Project();
        // The short name TWSYS makes the project system data and not process portal.
        system.setShortName("TWSYS");
        assertTrue(system.isSystemData() && !system.isProcessPortal());
    }
}

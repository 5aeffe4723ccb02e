/*
 * Holds a report record's scalar properties and six ordered lists of child records (pages, charts,
 * datasources and three kinds of link), and tracks changes to both. Scalar setters call
 * firePropertyChange, which records a name only when the value differs. Child lists are created
 * lazily; adding a child sets its parent and fires an event, and removing one moves it into a
 * matching removed_ list. The recursive operations (clearing modification state, setting record
 * state, finding and updating dependencies, XML output, export, overlay from an element and
 * cloning) each handle the scalars and then walk the six lists in the same fixed order.
 * clearLocalModificationState resets the change set and the removed_ lists across the tree.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportChart;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportEpvLink;
import com.alvilin.client.persistence.ReportPage;
import com.alvilin.client.persistence.ReportRbgLink;
import com.alvilin.client.persistence.ReportTGLink;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.GUID;
import com.alvilin.core.TWUUID;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.jdom.Element;

/**
 * Generated base of Report: its stored properties, children and change tracking.
 */
public abstract class ReportAutoGen extends AbstractLibraryPO<POType.Report> implements Serializable, VersionedPO, NamedPO, DescribedPO, POWithGUID {
    private static final long serialVersionUID = 1L;
    protected ID<POType.Report> reportId;
    protected String name;
    /**
     * Transient, so it is rebuilt lazily by getPropertyValidator after deserialization.
     */
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected String guid;
    protected TWUUID versionId;
    /**
     * Stored as an ID, not as a loaded UserGroup, so changing it never touches a group object.
     */
    protected ID<POType.UserGroup> securityGroup;
    /**
     * An ID of a page rather than the page itself; nothing here checks that it belongs to
     * reportPages.
     */
    protected ID<POType.ReportPage> defaultStartPageId;
    protected List<ReportPage> reportPages;
    /**
     * Children removed from reportPages since the last clearLocalModificationState; null until the
     * first removal. Each removed_ field below plays the same role for its own child list.
     */
    protected List<ReportPage> removed_reportPages;
    protected List<ReportChart> reportCharts;
    protected List<ReportChart> removed_reportCharts;
    protected List<ReportDatasource> reportDatasources;
    protected List<ReportDatasource> removed_reportDatasources;
    protected List<ReportEpvLink> reportEpvLinks;
    protected List<ReportEpvLink> removed_reportEpvLinks;
    protected List<ReportRbgLink> reportRbgLinks;
    protected List<ReportRbgLink> removed_reportRbgLinks;
    protected List<ReportTGLink> reportTGLinks;
    protected List<ReportTGLink> removed_reportTGLinks;
    /**
     * Null until the first real scalar change or a clear. Child additions and removals are tracked
     * through the lists and events, not here.
     */
    protected Set<String> changedProperties;

    public ReportAutoGen() {
    }

    public ID<POType.Report> getId() {
        return reportId;
    }

    public void setId(ID<POType.Report> newValue) {
        setReportId(newValue);
    }

    public POType getPOType() {
        return POType.Report;
    }

    public void setReportId(ID<POType.Report> newValue) {
        ID<POType.Report> oldValue = this.reportId;
        this.reportId = newValue;
        firePropertyChange("reportId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        // The superclass receives the name before this class's field changes; getName returns only
        // this class's field.
        super.setName(newValue);
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String newValue) {
        String oldValue = this.description;
        this.description = newValue;
        firePropertyChange("description", oldValue, newValue);
    }

    public String getGuid() {
        return this.guid;
    }

    public void setGuid(String newValue) {
        String oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange("guid", oldValue, newValue);
    }

    public TWUUID getVersionId() {
        return this.versionId;
    }

    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = this.versionId;
        this.versionId = newValue;
        firePropertyChange("versionId", oldValue, newValue);
    }

    public ID<POType.UserGroup> getSecurityGroup() {
        return this.securityGroup;
    }

    public void setSecurityGroup(ID<POType.UserGroup> newValue) {
        ID<POType.UserGroup> oldValue = this.securityGroup;
        this.securityGroup = newValue;
        firePropertyChange("securityGroup", oldValue, newValue);
    }

    public ID<POType.ReportPage> getDefaultStartPageId() {
        return this.defaultStartPageId;
    }

    public void setDefaultStartPageId(ID<POType.ReportPage> newValue) {
        ID<POType.ReportPage> oldValue = this.defaultStartPageId;
        this.defaultStartPageId = newValue;
        firePropertyChange("defaultStartPageId", oldValue, newValue);
    }

    public List<ReportPage> getReportPages() {
        // Returns the live list, so adding to it directly skips setParent and fireObjectAdded, and
        // removing from it directly skips removed_reportPages.
        if (reportPages == null) reportPages = CollectionsFactory.newArrayList();
        return reportPages;
    }

    public ReportPage addReportPage() {
        // The new page is built with this report as its owner, so the instance must really be a
        // Report or the cast throws ClassCastException.
        return addReportPage(new ReportPage((Report) this));
    }

    public ReportPage addReportPage(ReportPage child) {
        // The parent is set before the page joins the list, and the event fires last, so listeners
        // see a fully attached child. The list allows duplicates, so adding the same page twice
        // lists it twice.
        child.setParent((Report) this);
        getReportPages().add(child);
        fireObjectAdded(child);
        return child;
    }

    public void removeReportPage(ReportPage child) {
        // Only the first equal element is removed. If the page is absent, nothing is recorded and
        // no event fires, and the page's parent is left as it was.
        if (getReportPages().remove(child)) {
            if (removed_reportPages == null) removed_reportPages = CollectionsFactory.newArrayList();
            removed_reportPages.add(child);
            fireObjectRemoved(child);
        }
    }

    public List<ReportChart> getReportCharts() {
        // Same lazy, live-list pattern as getReportPages; the other four child lists below follow
        // it too.
        if (reportCharts == null) reportCharts = CollectionsFactory.newArrayList();
        return reportCharts;
    }

    public ReportChart addReportChart() {
        return addReportChart(new ReportChart((Report) this));
    }

    public ReportChart addReportChart(ReportChart child) {
        child.setParent((Report) this);
        getReportCharts().add(child);
        fireObjectAdded(child);
        return child;
    }

    public void removeReportChart(ReportChart child) {
        if (getReportCharts().remove(child)) {
            if (removed_reportCharts == null) removed_reportCharts = CollectionsFactory.newArrayList();
            removed_reportCharts.add(child);
            fireObjectRemoved(child);
        }
    }

    public List<ReportDatasource> getReportDatasources() {
        if (reportDatasources == null) reportDatasources = CollectionsFactory.newArrayList();
        return reportDatasources;
    }

    public ReportDatasource addReportDatasource() {
        return addReportDatasource(new ReportDatasource((Report) this));
    }

    public ReportDatasource addReportDatasource(ReportDatasource child) {
        child.setParent((Report) this);
        getReportDatasources().add(child);
        fireObjectAdded(child);
        return child;
    }

    public void removeReportDatasource(ReportDatasource child) {
        // Like every remove method here, a removed child is kept in its removed_ list until the
        // next clearLocalModificationState, so that list can grow across repeated removals.
        if (getReportDatasources().remove(child)) {
            if (removed_reportDatasources == null) removed_reportDatasources = CollectionsFactory.newArrayList();
            removed_reportDatasources.add(child);
            fireObjectRemoved(child);
        }
    }

    public List<ReportEpvLink> getReportEpvLinks() {
        if (reportEpvLinks == null) reportEpvLinks = CollectionsFactory.newArrayList();
        return reportEpvLinks;
    }

    public ReportEpvLink addReportEpvLink() {
        return addReportEpvLink(new ReportEpvLink((Report) this));
    }

    public ReportEpvLink addReportEpvLink(ReportEpvLink child) {
        child.setParent((Report) this);
        getReportEpvLinks().add(child);
        fireObjectAdded(child);
        return child;
    }

    public void removeReportEpvLink(ReportEpvLink child) {
        if (getReportEpvLinks().remove(child)) {
            if (removed_reportEpvLinks == null) removed_reportEpvLinks = CollectionsFactory.newArrayList();
            removed_reportEpvLinks.add(child);
            fireObjectRemoved(child);
        }
    }

    public List<ReportRbgLink> getReportRbgLinks() {
        if (reportRbgLinks == null) reportRbgLinks = CollectionsFactory.newArrayList();
        return reportRbgLinks;
    }

    public ReportRbgLink addReportRbgLink() {
        return addReportRbgLink(new ReportRbgLink((Report) this));
    }

    public ReportRbgLink addReportRbgLink(ReportRbgLink child) {
        child.setParent((Report) this);
        getReportRbgLinks().add(child);
        fireObjectAdded(child);
        return child;
    }

    public void removeReportRbgLink(ReportRbgLink child) {
        if (getReportRbgLinks().remove(child)) {
            if (removed_reportRbgLinks == null) removed_reportRbgLinks = CollectionsFactory.newArrayList();
            removed_reportRbgLinks.add(child);
            fireObjectRemoved(child);
        }
    }

    public List<ReportTGLink> getReportTGLinks() {
        if (reportTGLinks == null) reportTGLinks = CollectionsFactory.newArrayList();
        return reportTGLinks;
    }

    public ReportTGLink addReportTGLink() {
        return addReportTGLink(new ReportTGLink((Report) this));
    }

    public ReportTGLink addReportTGLink(ReportTGLink child) {
        child.setParent((Report) this);
        getReportTGLinks().add(child);
        fireObjectAdded(child);
        return child;
    }

    public void removeReportTGLink(ReportTGLink child) {
        if (getReportTGLinks().remove(child)) {
            if (removed_reportTGLinks == null) removed_reportTGLinks = CollectionsFactory.newArrayList();
            removed_reportTGLinks.add(child);
            fireObjectRemoved(child);
        }
    }

    /**
     * Only "name" has a validator defined here, created once with argument 64 and bound to this
     * object. Every other name is answered by the superclass.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals("name")) {
            if (nameValidator == null) {
                nameValidator = new StringPropertyValidator(64);
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
            }
            return nameValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    /**
     * Lists only scalar properties; the six child lists are not name-accessible through
     * getPropertyValue or setPropertyValue.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("reportId");
        result.add("name");
        result.add("description");
        result.add("guid");
        result.add("versionId");
        result.add("securityGroup");
        result.add("defaultStartPageId");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("reportId")) return this.reportId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("description")) return this.description;
        if (propertyName.equals("guid")) return this.guid;
        if (propertyName.equals("versionId")) return this.versionId;
        if (propertyName.equals("securityGroup")) return this.securityGroup;
        if (propertyName.equals("defaultStartPageId")) return this.defaultStartPageId;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Writes go through the typed setters, so change tracking and events apply. A wrongly typed
     * value throws ClassCastException, except that the generic parameter of an ID is not checked
     * at runtime.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("reportId")) {
            setReportId((ID<POType.Report>) propertyValue);
            return true;
        }
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("description")) {
            setDescription((String) propertyValue);
            return true;
        }
        if (propertyName.equals("guid")) {
            setGuid((String) propertyValue);
            return true;
        }
        if (propertyName.equals("versionId")) {
            setVersionId((TWUUID) propertyValue);
            return true;
        }
        if (propertyName.equals("securityGroup")) {
            setSecurityGroup((ID<POType.UserGroup>) propertyValue);
            return true;
        }
        if (propertyName.equals("defaultStartPageId")) {
            setDefaultStartPageId((ID<POType.ReportPage>) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
        // Removed children are dropped rather than cleared; only the children still in each list
        // have their own state reset.
        removed_reportPages = null;
        for (ReportPage child : getReportPages()) child.clearLocalModificationState();
        removed_reportCharts = null;
        for (ReportChart child : getReportCharts()) child.clearLocalModificationState();
        removed_reportDatasources = null;
        for (ReportDatasource child : getReportDatasources()) child.clearLocalModificationState();
        removed_reportEpvLinks = null;
        for (ReportEpvLink child : getReportEpvLinks()) child.clearLocalModificationState();
        removed_reportRbgLinks = null;
        for (ReportRbgLink child : getReportRbgLinks()) child.clearLocalModificationState();
        removed_reportTGLinks = null;
        for (ReportTGLink child : getReportTGLinks()) child.clearLocalModificationState();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // Identity, then equals, decides. For example, replacing a versionId with an equal TWUUID
        // records nothing, while null to any value records the name.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
        // Only current children receive the new state; children in removed_ lists keep theirs.
        for (ReportPage child : getReportPages()) child.setRecordStateRecursively(newState);
        for (ReportChart child : getReportCharts()) child.setRecordStateRecursively(newState);
        for (ReportDatasource child : getReportDatasources()) child.setRecordStateRecursively(newState);
        for (ReportEpvLink child : getReportEpvLinks()) child.setRecordStateRecursively(newState);
        for (ReportRbgLink child : getReportRbgLinks()) child.setRecordStateRecursively(newState);
        for (ReportTGLink child : getReportTGLinks()) child.setRecordStateRecursively(newState);
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        int reportPagesIndex = 0;
        // Each child gets a path built from the parent location, the list name and a zero-based
        // position. For example, with location "x/", the second page receives "x/reportPages1/".
        // Counters restart at 0 for each list.
        for (ReportPage child : getReportPages()) child.internalFindDependencies(sourceId, location + "reportPages" + reportPagesIndex++ + "/", l);
        int reportChartsIndex = 0;
        for (ReportChart child : getReportCharts()) child.internalFindDependencies(sourceId, location + "reportCharts" + reportChartsIndex++ + "/", l);
        int reportDatasourcesIndex = 0;
        for (ReportDatasource child : getReportDatasources()) child.internalFindDependencies(sourceId, location + "reportDatasources" + reportDatasourcesIndex++ + "/", l);
        int reportEpvLinksIndex = 0;
        for (ReportEpvLink child : getReportEpvLinks()) child.internalFindDependencies(sourceId, location + "reportEpvLinks" + reportEpvLinksIndex++ + "/", l);
        int reportRbgLinksIndex = 0;
        for (ReportRbgLink child : getReportRbgLinks()) child.internalFindDependencies(sourceId, location + "reportRbgLinks" + reportRbgLinksIndex++ + "/", l);
        int reportTGLinksIndex = 0;
        for (ReportTGLink child : getReportTGLinks()) child.internalFindDependencies(sourceId, location + "reportTGLinks" + reportTGLinksIndex++ + "/", l);
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        // The non-short-circuit |= visits every child even after one reports true. The result is
        // true if the superclass or any child changed anything; for example, false from the
        // superclass and true from one chart gives true.
        for (ReportPage child : getReportPages()) rc |= child.updateExternalDependencies(dependencyUpdates);
        for (ReportChart child : getReportCharts()) rc |= child.updateExternalDependencies(dependencyUpdates);
        for (ReportDatasource child : getReportDatasources()) rc |= child.updateExternalDependencies(dependencyUpdates);
        for (ReportEpvLink child : getReportEpvLinks()) rc |= child.updateExternalDependencies(dependencyUpdates);
        for (ReportRbgLink child : getReportRbgLinks()) rc |= child.updateExternalDependencies(dependencyUpdates);
        for (ReportTGLink child : getReportTGLinks()) rc |= child.updateExternalDependencies(dependencyUpdates);
        return rc;
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent("reportId", reportId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("description", description));
        root.addContent(createElementWithContent("guid", guid));
        root.addContent(createElementWithContent("versionId", versionId));
        root.addContent(createElementWithContent("securityGroup", securityGroup));
        root.addContent(createElementWithContent("defaultStartPageId", defaultStartPageId));
        // Each child is written into its own element named after its type, in list order, with all
        // pages before any chart and so on.
        for (ReportPage child : getReportPages()) {
            Element element = new Element("ReportPage");
            child.toXML(element);
            root.addContent(element);
        }
        for (ReportChart child : getReportCharts()) {
            Element element = new Element("ReportChart");
            child.toXML(element);
            root.addContent(element);
        }
        for (ReportDatasource child : getReportDatasources()) {
            Element element = new Element("ReportDatasource");
            child.toXML(element);
            root.addContent(element);
        }
        for (ReportEpvLink child : getReportEpvLinks()) {
            Element element = new Element("ReportEpvLink");
            child.toXML(element);
            root.addContent(element);
        }
        for (ReportRbgLink child : getReportRbgLinks()) {
            Element element = new Element("ReportRbgLink");
            child.toXML(element);
            root.addContent(element);
        }
        for (ReportTGLink child : getReportTGLinks()) {
            Element element = new Element("ReportTGLink");
            child.toXML(element);
            root.addContent(element);
        }
        // The superclass content is appended after all child elements.
        super.toXML(root);
    }

    /**
     * Mirrors toXML in field and list order but writes values through ExportImportUtil and
     * children through their export method.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement("reportId", this.reportId));
            element.addContent(ExportImportUtil.exportToElement("name", this.name));
            element.addContent(ExportImportUtil.exportToElement("description", this.description));
            element.addContent(ExportImportUtil.exportToElement("guid", this.guid));
            element.addContent(ExportImportUtil.exportToElement("versionId", this.versionId));
            element.addContent(ExportImportUtil.exportToElement("securityGroup", this.securityGroup));
            element.addContent(ExportImportUtil.exportToElement("defaultStartPageId", this.defaultStartPageId));
            for (ReportPage child : getReportPages()) {
                Element childElement = new Element("ReportPage");
                child.export(childElement, exportImportContext);
                element.addContent(childElement);
            }
            for (ReportChart child : getReportCharts()) {
                Element childElement = new Element("ReportChart");
                child.export(childElement, exportImportContext);
                element.addContent(childElement);
            }
            for (ReportDatasource child : getReportDatasources()) {
                Element childElement = new Element("ReportDatasource");
                child.export(childElement, exportImportContext);
                element.addContent(childElement);
            }
            for (ReportEpvLink child : getReportEpvLinks()) {
                Element childElement = new Element("ReportEpvLink");
                child.export(childElement, exportImportContext);
                element.addContent(childElement);
            }
            for (ReportRbgLink child : getReportRbgLinks()) {
                Element childElement = new Element("ReportRbgLink");
                child.export(childElement, exportImportContext);
                element.addContent(childElement);
            }
            for (ReportTGLink child : getReportTGLinks()) {
                Element childElement = new Element("ReportTGLink");
                child.export(childElement, exportImportContext);
                element.addContent(childElement);
            }
        } catch (Exception e) {
            // Any failure, checked or unchecked, from any field or child is rethrown as an
            // ExportImportException.
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // A property is only overwritten when its element is present; absent elements leave
            // the current value. reportId is never read, so overlay keeps this object's identity.
            if (ExportImportUtil.getChildElement(element, "name") != null) setName(ExportImportUtil.getString(element, "name"));
            if (ExportImportUtil.getChildElement(element, "description") != null) setDescription(ExportImportUtil.getString(element, "description"));
            if (ExportImportUtil.getChildElement(element, "guid") != null) setGuid(ExportImportUtil.getString(element, "guid"));
            // The text is read before the presence check, but it is only used when the element
            // exists. Null or empty text clears versionId rather than being parsed.
            String versionIdText = ExportImportUtil.getString(element, "versionId");
            if (ExportImportUtil.getChildElement(element, "versionId") != null) setVersionId(versionIdText == null || versionIdText.length() == 0 ? null : TWUUID.fromString(versionIdText));
            if (ExportImportUtil.getChildElement(element, "securityGroup") != null) setSecurityGroup(ExportImportUtil.getID(POType.UserGroup, element, "securityGroup"));
            if (ExportImportUtil.getChildElement(element, "defaultStartPageId") != null) setDefaultStartPageId(ExportImportUtil.getID(POType.ReportPage, element, "defaultStartPageId"));
            // A list is replaced wholesale only when the element holds at least one child of that
            // type; zero such children leave the current list unchanged.
            if (!element.getChildren("ReportPage").isEmpty()) {
                // Iterating a copy lets removeReportPage change the live list without breaking the
                // loop. Each old page lands in removed_reportPages and fires a removal event.
                for (ReportPage child : new ArrayList<ReportPage>(getReportPages())) removeReportPage(child);
                // New pages are created attached to this report, then filled from their elements
                // in document order.
                for (Object o : element.getChildren("ReportPage")) addReportPage().overlay((Element) o, exportImportContext);
            }
            if (!element.getChildren("ReportChart").isEmpty()) {
                for (ReportChart child : new ArrayList<ReportChart>(getReportCharts())) removeReportChart(child);
                for (Object o : element.getChildren("ReportChart")) addReportChart().overlay((Element) o, exportImportContext);
            }
            if (!element.getChildren("ReportDatasource").isEmpty()) {
                for (ReportDatasource child : new ArrayList<ReportDatasource>(getReportDatasources())) removeReportDatasource(child);
                for (Object o : element.getChildren("ReportDatasource")) addReportDatasource().overlay((Element) o, exportImportContext);
            }
            if (!element.getChildren("ReportEpvLink").isEmpty()) {
                for (ReportEpvLink child : new ArrayList<ReportEpvLink>(getReportEpvLinks())) removeReportEpvLink(child);
                for (Object o : element.getChildren("ReportEpvLink")) addReportEpvLink().overlay((Element) o, exportImportContext);
            }
            if (!element.getChildren("ReportRbgLink").isEmpty()) {
                for (ReportRbgLink child : new ArrayList<ReportRbgLink>(getReportRbgLinks())) removeReportRbgLink(child);
                for (Object o : element.getChildren("ReportRbgLink")) addReportRbgLink().overlay((Element) o, exportImportContext);
            }
            if (!element.getChildren("ReportTGLink").isEmpty()) {
                for (ReportTGLink child : new ArrayList<ReportTGLink>(getReportTGLinks())) removeReportTGLink(child);
                for (Object o : element.getChildren("ReportTGLink")) addReportTGLink().overlay((Element) o, exportImportContext);
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public AbstractPO clonePO() throws AlraNoException {
        // reportId is not copied, so the clone has no ID of its own.
        Report cloning = new Report();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setDescription(this.description);
        // A fresh GUID is generated instead of copying this one, while versionId, securityGroup
        // and defaultStartPageId are copied as they are.
        cloning.setGuid(GUID.generateGUID());
        cloning.setVersionId(this.versionId);
        cloning.setSecurityGroup(this.securityGroup);
        cloning.setDefaultStartPageId(this.defaultStartPageId);
        // Each child is cloned through its own clonePO and attached with the add method, which
        // sets its parent to the new report.
        for (ReportPage child : getReportPages()) cloning.addReportPage((ReportPage) child.clonePO());
        for (ReportChart child : getReportCharts()) cloning.addReportChart((ReportChart) child.clonePO());
        for (ReportDatasource child : getReportDatasources()) cloning.addReportDatasource((ReportDatasource) child.clonePO());
        for (ReportEpvLink child : getReportEpvLinks()) cloning.addReportEpvLink((ReportEpvLink) child.clonePO());
        for (ReportRbgLink child : getReportRbgLinks()) cloning.addReportRbgLink((ReportRbgLink) child.clonePO());
        for (ReportTGLink child : getReportTGLinks()) cloning.addReportTGLink((ReportTGLink) child.clonePO());
        // Only the clone itself is marked as new here; its children keep whatever state their own
        // clonePO gave them.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}

/*
 * Holds a report datasource's name, description, script and layout reference, plus three ordered
 * lists of child links, under a Report parent. It also records which properties changed and which
 * children were removed since the last reset. Every setter goes through the overridden
 * firePropertyChange, which marks a property as modified only when its value really differs.
 * Tree-wide operations (resetting modification state, setting record state, finding or rewriting
 * dependencies, XML output, export, overlay and cloning) first handle this object's own
 * properties, then visit the IC links, the service links and the layout links, in that order. The
 * child lists are created lazily by their getters, so code here reads them through the getters and
 * never through the raw fields.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceICLink;
import com.alvilin.client.persistence.ReportDatasourceLayoutLink;
import com.alvilin.client.persistence.ReportDatasourceServiceLink;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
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
 * Generated base of ReportDatasource: its stored properties, children and change tracking.
 */
public abstract class ReportDatasourceAutoGen extends AbstractPO implements Serializable {
    private static final long serialVersionUID = 1L;
    protected String name;
    /**
     * Built on first request by getPropertyValidator; being transient, it is null again after
     * deserialization and is then rebuilt on the next request.
     */
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected String script;
    protected Reference<POType.Layout> layoutRef;
    protected List<ReportDatasourceICLink> reportDatasourceICLinks;
    /**
     * Children taken out through removeReportDatasourceICLink since the last
     * clearLocalModificationState; stays null until the first such removal.
     */
    protected List<ReportDatasourceICLink> removed_reportDatasourceICLinks;
    protected List<ReportDatasourceServiceLink> reportDatasourceServiceLinks;
    /**
     * Same bookkeeping as the IC link list, for removed service links.
     */
    protected List<ReportDatasourceServiceLink> removed_reportDatasourceServiceLinks;
    protected List<ReportDatasourceLayoutLink> reportDatasourceLayoutLinks;
    /**
     * Same bookkeeping as the IC link list, for removed layout links.
     */
    protected List<ReportDatasourceLayoutLink> removed_reportDatasourceLayoutLinks;
    protected Report parent;
    /**
     * Names of properties whose value changed since the last reset; null until the first change or
     * reset, which isPropertyModified reads as "nothing modified".
     */
    protected Set<String> changedProperties;

    public ReportDatasourceAutoGen() {
    }

    public ReportDatasourceAutoGen(Report parent) {
        this.parent = parent;
    }

    public Report getParent() {
        return parent;
    }

    public void setParent(Report parent) {
        this.parent = parent;
    }

    /** Takes this object out of its parent. */
    public void remove() {
        // Goes through the parent so the parent's own removal handling applies; a detached
        // datasource is left untouched.
        if (parent != null) parent.removeReportDatasource((ReportDatasource) this);
    }

    public VersioningContext getVersioningContext() {
        VersioningContext context = super.getVersioningContext();
        // With no context set on this object, the Report parent's context is used, so a datasource
        // inherits versioning from its report; the instanceof test also covers a null parent.
        return context == null && parent instanceof AbstractPO ? ((AbstractPO) parent).getVersioningContext() : context;
    }

    public ID getId() {
        return null;
    }

    public POType getPOType() {
        return null;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Each setter captures the old value before assigning so firePropertyChange can compare the
     * two and decide whether to mark the property modified.
     */
    public void setName(String newValue) {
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

    public String getScript() {
        return this.script;
    }

    public void setScript(String newValue) {
        String oldValue = this.script;
        this.script = newValue;
        firePropertyChange("script", oldValue, newValue);
    }

    public Reference<POType.Layout> getLayoutRef() {
        return this.layoutRef;
    }

    public void setLayoutRef(Reference<POType.Layout> newValue) {
        Reference<POType.Layout> oldValue = this.layoutRef;
        this.layoutRef = newValue;
        firePropertyChange("layoutRef", oldValue, newValue);
    }

    public List<ReportDatasourceICLink> getReportDatasourceICLinks() {
        // Returns the live list, created empty on first access so callers never see null; adding
        // to it directly skips setParent and fireObjectAdded, so the add and remove methods are
        // the way to keep parents and events in step.
        if (reportDatasourceICLinks == null) reportDatasourceICLinks = CollectionsFactory.newArrayList();
        return reportDatasourceICLinks;
    }

    public ReportDatasourceICLink addReportDatasourceICLink() {
        // The new link is constructed with this datasource as its parent, then passes through the
        // overload below, which appends it and fires the add event.
        return addReportDatasourceICLink(new ReportDatasourceICLink((ReportDatasource) this));
    }

    public ReportDatasourceICLink addReportDatasourceICLink(ReportDatasourceICLink child) {
        // The parent is set before the add event fires, so listeners already see the child
        // attached.
        child.setParent((ReportDatasource) this);
        getReportDatasourceICLinks().add(child);
        fireObjectAdded(child);
        return child;
    }

    public void removeReportDatasourceICLink(ReportDatasourceICLink child) {
        // Only a child actually found in the list is recorded and announced; calling again for a
        // child already taken out changes nothing.
        if (getReportDatasourceICLinks().remove(child)) {
            if (removed_reportDatasourceICLinks == null) removed_reportDatasourceICLinks = CollectionsFactory.newArrayList();
            removed_reportDatasourceICLinks.add(child);
            fireObjectRemoved(child);
        }
    }

    public List<ReportDatasourceServiceLink> getReportDatasourceServiceLinks() {
        if (reportDatasourceServiceLinks == null) reportDatasourceServiceLinks = CollectionsFactory.newArrayList();
        return reportDatasourceServiceLinks;
    }

    public ReportDatasourceServiceLink addReportDatasourceServiceLink() {
        return addReportDatasourceServiceLink(new ReportDatasourceServiceLink((ReportDatasource) this));
    }

    public ReportDatasourceServiceLink addReportDatasourceServiceLink(ReportDatasourceServiceLink child) {
        child.setParent((ReportDatasource) this);
        getReportDatasourceServiceLinks().add(child);
        fireObjectAdded(child);
        return child;
    }

    public void removeReportDatasourceServiceLink(ReportDatasourceServiceLink child) {
        // Same removal bookkeeping as for IC links, kept in the service-link removed list.
        if (getReportDatasourceServiceLinks().remove(child)) {
            if (removed_reportDatasourceServiceLinks == null) removed_reportDatasourceServiceLinks = CollectionsFactory.newArrayList();
            removed_reportDatasourceServiceLinks.add(child);
            fireObjectRemoved(child);
        }
    }

    public List<ReportDatasourceLayoutLink> getReportDatasourceLayoutLinks() {
        if (reportDatasourceLayoutLinks == null) reportDatasourceLayoutLinks = CollectionsFactory.newArrayList();
        return reportDatasourceLayoutLinks;
    }

    public ReportDatasourceLayoutLink addReportDatasourceLayoutLink() {
        return addReportDatasourceLayoutLink(new ReportDatasourceLayoutLink((ReportDatasource) this));
    }

    public ReportDatasourceLayoutLink addReportDatasourceLayoutLink(ReportDatasourceLayoutLink child) {
        child.setParent((ReportDatasource) this);
        getReportDatasourceLayoutLinks().add(child);
        fireObjectAdded(child);
        return child;
    }

    public void removeReportDatasourceLayoutLink(ReportDatasourceLayoutLink child) {
        // Same removal bookkeeping as for IC links, kept in the layout-link removed list.
        if (getReportDatasourceLayoutLinks().remove(child)) {
            if (removed_reportDatasourceLayoutLinks == null) removed_reportDatasourceLayoutLinks = CollectionsFactory.newArrayList();
            removed_reportDatasourceLayoutLinks.add(child);
            fireObjectRemoved(child);
        }
    }

    public TWPropertyValidator getPropertyValidator(String propertyName) {
        // Only "name" gets a validator at this level; it is created once with the argument 64,
        // bound to this object and property, and reused. Every other name is answered by the
        // superclass.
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

    public Collection<String> getPropertyNames() {
        // Extends the collection that the superclass returns, so that collection must accept
        // additions.
        Collection<String> result = super.getPropertyNames();
        result.add("name");
        result.add("description");
        result.add("script");
        result.add("layoutRef");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        // Reads the fields directly; a name not matched here falls through to the superclass, so
        // base-level properties stay reachable by name.
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("description")) return this.description;
        if (propertyName.equals("script")) return this.script;
        if (propertyName.equals("layoutRef")) return this.layoutRef;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Routes through the setters so change tracking and events behave as with direct calls;
     * returns true once a known name is handled, otherwise whatever the superclass returns. A
     * value of the wrong type throws ClassCastException.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("description")) {
            setDescription((String) propertyValue);
            return true;
        }
        if (propertyName.equals("script")) {
            setScript((String) propertyValue);
            return true;
        }
        if (propertyName.equals("layoutRef")) {
            // The generic cast is unchecked at runtime, so any Reference is accepted here whatever
            // its type argument.
            setLayoutRef((Reference<POType.Layout>) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        // Resets to an empty set rather than null and forgets every removed child, then recurses
        // so the whole subtree reports itself unmodified.
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
        removed_reportDatasourceICLinks = null;
        for (ReportDatasourceICLink child : getReportDatasourceICLinks()) child.clearLocalModificationState();
        removed_reportDatasourceServiceLinks = null;
        for (ReportDatasourceServiceLink child : getReportDatasourceServiceLinks()) child.clearLocalModificationState();
        removed_reportDatasourceLayoutLinks = null;
        for (ReportDatasourceLayoutLink child : getReportDatasourceLayoutLinks()) child.clearLocalModificationState();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        // Listeners are notified first on every call, even when old and new are equal; only the
        // tracking below depends on equality.
        super.firePropertyChange(propName, oldValue, newValue);
        // Identity covers both-null and same-object cases and equals covers the rest. Example:
        // setting name from "a" to "a" fires the event but marks nothing, while null to "a" fails
        // both tests and marks "name".
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    /**
     * Applies the state to this object first and then depth-first to every child in all three
     * lists.
     */
    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
        for (ReportDatasourceICLink child : getReportDatasourceICLinks()) child.setRecordStateRecursively(newState);
        for (ReportDatasourceServiceLink child : getReportDatasourceServiceLinks()) child.setRecordStateRecursively(newState);
        for (ReportDatasourceLayoutLink child : getReportDatasourceLayoutLinks()) child.setRecordStateRecursively(newState);
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        // The location acts as a path prefix: with location "ds/" this records "ds/layoutRef", and
        // the second IC link's dependencies are collected under "ds/reportDatasourceICLinks1/".
        if (layoutRef != null) l.add(new PODependency(sourceId, location + "layoutRef", layoutRef));
        int reportDatasourceICLinksIndex = 0;
        // The index is post-incremented, so numbering starts at 0 separately for each list.
        for (ReportDatasourceICLink child : getReportDatasourceICLinks()) child.internalFindDependencies(sourceId, location + "reportDatasourceICLinks" + reportDatasourceICLinksIndex++ + "/", l);
        int reportDatasourceServiceLinksIndex = 0;
        for (ReportDatasourceServiceLink child : getReportDatasourceServiceLinks()) child.internalFindDependencies(sourceId, location + "reportDatasourceServiceLinks" + reportDatasourceServiceLinksIndex++ + "/", l);
        int reportDatasourceLayoutLinksIndex = 0;
        for (ReportDatasourceLayoutLink child : getReportDatasourceLayoutLinks()) child.internalFindDependencies(sourceId, location + "reportDatasourceLayoutLinks" + reportDatasourceLayoutLinksIndex++ + "/", l);
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        // When the update map has an entry keyed by the current layout reference, the replacement
        // goes through setLayoutRef, so it is tracked as a modification and fires an event.
        if (layoutRef != null && dependencyUpdates.containsKey(layoutRef)) {
            setLayoutRef(POType.Layout.cast(dependencyUpdates.get(layoutRef)));
            rc = true;
        }
        // The non-short-circuit |= still updates every child after one has reported a change; rc
        // is true if this object or any descendant changed.
        for (ReportDatasourceICLink child : getReportDatasourceICLinks()) rc |= child.updateExternalDependencies(dependencyUpdates);
        for (ReportDatasourceServiceLink child : getReportDatasourceServiceLinks()) rc |= child.updateExternalDependencies(dependencyUpdates);
        for (ReportDatasourceLayoutLink child : getReportDatasourceLayoutLinks()) rc |= child.updateExternalDependencies(dependencyUpdates);
        return rc;
    }

    public void toXML(Element root) {
        // Writes the four properties, then one element per child named after its type in list
        // order, and lets the superclass append its content last.
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("description", description));
        root.addContent(createElementWithContent("script", script));
        root.addContent(createElementWithContent("layoutRef", layoutRef));
        for (ReportDatasourceICLink child : getReportDatasourceICLinks()) {
            Element element = new Element("ReportDatasourceICLink");
            child.toXML(element);
            root.addContent(element);
        }
        for (ReportDatasourceServiceLink child : getReportDatasourceServiceLinks()) {
            Element element = new Element("ReportDatasourceServiceLink");
            child.toXML(element);
            root.addContent(element);
        }
        for (ReportDatasourceLayoutLink child : getReportDatasourceLayoutLinks()) {
            Element element = new Element("ReportDatasourceLayoutLink");
            child.toXML(element);
            root.addContent(element);
        }
        super.toXML(root);
    }

    /**
     * Mirrors toXML but uses ExportImportUtil and hands the context down to each child; any
     * exception inside, checked or unchecked, is rethrown as an ExportImportException.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement("name", this.name));
            element.addContent(ExportImportUtil.exportToElement("description", this.description));
            element.addContent(ExportImportUtil.exportToElement("script", this.script));
            element.addContent(ExportImportUtil.exportToElement("layoutRef", this.layoutRef));
            for (ReportDatasourceICLink child : getReportDatasourceICLinks()) {
                Element childElement = new Element("ReportDatasourceICLink");
                child.export(childElement, exportImportContext);
                element.addContent(childElement);
            }
            for (ReportDatasourceServiceLink child : getReportDatasourceServiceLinks()) {
                Element childElement = new Element("ReportDatasourceServiceLink");
                child.export(childElement, exportImportContext);
                element.addContent(childElement);
            }
            for (ReportDatasourceLayoutLink child : getReportDatasourceLayoutLinks()) {
                Element childElement = new Element("ReportDatasourceLayoutLink");
                child.export(childElement, exportImportContext);
                element.addContent(childElement);
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // A property changes only if its element is present, so a partial element leaves the
            // other values as they are.
            if (ExportImportUtil.getChildElement(element, "name") != null) setName(ExportImportUtil.getString(element, "name"));
            if (ExportImportUtil.getChildElement(element, "description") != null) setDescription(ExportImportUtil.getString(element, "description"));
            if (ExportImportUtil.getChildElement(element, "script") != null) setScript(ExportImportUtil.getString(element, "script"));
            if (ExportImportUtil.getChildElement(element, "layoutRef") != null) setLayoutRef(ExportImportUtil.getReference(POType.Layout, element, "layoutRef"));
            // A child list is replaced as a whole only when the element holds at least one child
            // of that type; with none, the current children are kept.
            if (!element.getChildren("ReportDatasourceICLink").isEmpty()) {
                // Iterates over a copy because each removal changes the live list; the removals
                // also land in the removed list so the old children are tracked as gone.
                for (ReportDatasourceICLink child : new ArrayList<ReportDatasourceICLink>(getReportDatasourceICLinks())) removeReportDatasourceICLink(child);
                // Each new child is added first, so it already has its parent, and is then filled
                // from its element in document order.
                for (Object o : element.getChildren("ReportDatasourceICLink")) addReportDatasourceICLink().overlay((Element) o, exportImportContext);
            }
            if (!element.getChildren("ReportDatasourceServiceLink").isEmpty()) {
                for (ReportDatasourceServiceLink child : new ArrayList<ReportDatasourceServiceLink>(getReportDatasourceServiceLinks())) removeReportDatasourceServiceLink(child);
                for (Object o : element.getChildren("ReportDatasourceServiceLink")) addReportDatasourceServiceLink().overlay((Element) o, exportImportContext);
            }
            if (!element.getChildren("ReportDatasourceLayoutLink").isEmpty()) {
                for (ReportDatasourceLayoutLink child : new ArrayList<ReportDatasourceLayoutLink>(getReportDatasourceLayoutLinks())) removeReportDatasourceLayoutLink(child);
                for (Object o : element.getChildren("ReportDatasourceLayoutLink")) addReportDatasourceLayoutLink().overlay((Element) o, exportImportContext);
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Copies the effective versioning context (possibly the parent's) onto the clone explicitly,
     * since the clone has no parent to fall back on. Child links are cloned deeply, while the
     * layout reference object itself is shared. Because the values pass through setters on a fresh
     * object, each non-null property ends up marked modified on the clone, and the clone is
     * finally marked RECORD_STATE_NEW.
     */
    public AbstractPO clonePO() throws AlraNoException {
        ReportDatasource cloning = new ReportDatasource();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setDescription(this.description);
        cloning.setScript(this.script);
        cloning.setLayoutRef(this.layoutRef);
        for (ReportDatasourceICLink child : getReportDatasourceICLinks()) cloning.addReportDatasourceICLink((ReportDatasourceICLink) child.clonePO());
        for (ReportDatasourceServiceLink child : getReportDatasourceServiceLinks()) cloning.addReportDatasourceServiceLink((ReportDatasourceServiceLink) child.clonePO());
        for (ReportDatasourceLayoutLink child : getReportDatasourceLayoutLinks()) cloning.addReportDatasourceLayoutLink((ReportDatasourceLayoutLink) child.clonePO());
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}

/*
 * Holds a contribution record with scalar fields (id, name, file name, GUID, version id, archive
 * type) and two owned child lists, properties and dependencies. Scalar setters record changed
 * names in changedProperties; children are added with their parent set to this object, and removed
 * ones are kept in removed_props or removed_deps until clearLocalModificationState discards them.
 * Record state, modification reset, dependency search and dependency updates run on the superclass
 * first and are then passed down to every child. toXML and export write the scalars and then one
 * prop or dep element per child. overlay reads that shape back, replacing a child list only when
 * the element holds at least one child of that kind.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.Contribution;
import com.alvilin.client.persistence.ContributionDependency;
import com.alvilin.client.persistence.ContributionProperty;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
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
 * Generated base of Contribution: its stored properties, children and change tracking.
 */
public abstract class ContributionAutoGen extends AbstractLibraryPO<POType.Contribution> implements Serializable, VersionedPO, NamedPO, POWithGUID {
    private static final long serialVersionUID = 1L;
    protected ID<POType.Contribution> contributionId;
    protected String name;
    /**
     * Transient and created lazily in getPropertyValidator, so it is rebuilt on first use after
     * deserialization.
     */
    protected transient StringPropertyValidator nameValidator;
    protected String filename;
    protected String guid;
    protected TWUUID versionId;
    protected String archiveType;
    /**
     * Created on the first call to getProps; other code should go through getProps, because the
     * field may still be null.
     */
    protected List<ContributionProperty> props;
    /**
     * Children taken out by removeProp since the last clearLocalModificationState; null until the
     * first removal.
     */
    protected List<ContributionProperty> removed_props;
    protected List<ContributionDependency> deps;
    protected List<ContributionDependency> removed_deps;
    /**
     * Names of scalar properties that really changed; child additions and removals are never
     * recorded here.
     */
    protected Set<String> changedProperties;

    public ContributionAutoGen() {
    }

    public ID<POType.Contribution> getId() {
        return contributionId;
    }

    public void setId(ID<POType.Contribution> newValue) {
        setContributionId(newValue);
    }

    public POType getPOType() {
        return POType.Contribution;
    }

    public ID<POType.Contribution> getContributionId() {
        return this.contributionId;
    }

    public void setContributionId(ID<POType.Contribution> newValue) {
        ID<POType.Contribution> oldValue = this.contributionId;
        this.contributionId = newValue;
        firePropertyChange("contributionId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        // The superclass setter runs before this class's field and change event are updated.
        super.setName(newValue);
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public String getFilename() {
        return this.filename;
    }

    public void setFilename(String newValue) {
        String oldValue = this.filename;
        this.filename = newValue;
        firePropertyChange("filename", oldValue, newValue);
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

    /**
     * Readable through getPropertyValue("archiveType") and tracked like the other scalar fields.
     */
    public void setArchiveType(String newValue) {
        String oldValue = this.archiveType;
        this.archiveType = newValue;
        firePropertyChange("archiveType", oldValue, newValue);
    }

    public List<ContributionProperty> getProps() {
        if (props == null) props = CollectionsFactory.newArrayList();
        return props;
    }

    /**
     * Creates a child already pointing at this object; the cast requires the runtime object to be
     * a Contribution, otherwise ClassCastException.
     */
    public ContributionProperty addProp() {
        return addProp(new ContributionProperty((Contribution) this));
    }

    /**
     * Sets the child's parent before adding it, so a child passed in from elsewhere now points to
     * this contribution; the list insert then raises an object-added event.
     */
    public ContributionProperty addProp(ContributionProperty child) {
        child.setParent((Contribution) this);
        getProps().add(child);
        fireObjectAdded(child);
        return child;
    }

    /**
     * Nothing happens if the child is not in the list; otherwise it is kept in removed_props and
     * an object-removed event is fired. The child's parent field is left unchanged.
     */
    public void removeProp(ContributionProperty child) {
        if (getProps().remove(child)) {
            if (removed_props == null) removed_props = CollectionsFactory.newArrayList();
            removed_props.add(child);
            fireObjectRemoved(child);
        }
    }

    public List<ContributionDependency> getDeps() {
        if (deps == null) deps = CollectionsFactory.newArrayList();
        return deps;
    }

    public ContributionDependency addDep() {
        return addDep(new ContributionDependency((Contribution) this));
    }

    public ContributionDependency addDep(ContributionDependency child) {
        child.setParent((Contribution) this);
        getDeps().add(child);
        fireObjectAdded(child);
        return child;
    }

    /**
     * Same rule as removeProp, using removed_deps for dependencies.
     */
    public void removeDep(ContributionDependency child) {
        if (getDeps().remove(child)) {
            if (removed_deps == null) removed_deps = CollectionsFactory.newArrayList();
            removed_deps.add(child);
            fireObjectRemoved(child);
        }
    }

    /**
     * Only name gets a validator here, built once with 64 and bound to this object; any other name
     * goes to the superclass.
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

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("contributionId");
        result.add("name");
        result.add("filename");
        result.add("guid");
        result.add("versionId");
        result.add("archiveType");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("contributionId")) return this.contributionId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("filename")) return this.filename;
        if (propertyName.equals("guid")) return this.guid;
        if (propertyName.equals("versionId")) return this.versionId;
        if (propertyName.equals("archiveType")) return this.archiveType;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("contributionId")) {
            setContributionId((ID<POType.Contribution>) propertyValue);
            return true;
        }
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("filename")) {
            setFilename((String) propertyValue);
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
        if (propertyName.equals("archiveType")) {
            setArchiveType((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Resets this object's tracking, forgets the removed children, then asks each remaining child
     * to reset its own state; children already removed are not reset.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
        removed_props = null;
        for (ContributionProperty child : getProps()) child.clearLocalModificationState();
        removed_deps = null;
        for (ContributionDependency child : getDeps()) child.clearLocalModificationState();
    }

    /**
     * Only scalar setters reach this method; child list changes go through fireObjectAdded and
     * fireObjectRemoved instead.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    /**
     * Reports scalar properties only, so adding or removing a child never makes any property count
     * as modified.
     */
    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    /**
     * Sets the state on this object through the superclass and then on every property and
     * dependency child.
     */
    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
        for (ContributionProperty child : getProps()) child.setRecordStateRecursively(newState);
        for (ContributionDependency child : getDeps()) child.setRecordStateRecursively(newState);
    }

    /**
     * Each child gets a location made of the given prefix, the list name and its index, e.g.
     * prefix "" gives "props0/", "props1/" and "deps0/"; the post-increment happens as the string
     * is built, so the first child gets 0.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        int propsIndex = 0;
        for (ContributionProperty child : getProps()) child.internalFindDependencies(sourceId, location + "props" + propsIndex++ + "/", l);
        int depsIndex = 0;
        for (ContributionDependency child : getDeps()) child.internalFindDependencies(sourceId, location + "deps" + depsIndex++ + "/", l);
    }

    /**
     * Uses |= rather than || so every child is visited even after one has reported a change;
     * returns true if the superclass or any child changed something.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        for (ContributionProperty child : getProps()) rc |= child.updateExternalDependencies(dependencyUpdates);
        for (ContributionDependency child : getDeps()) rc |= child.updateExternalDependencies(dependencyUpdates);
        return rc;
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent("contributionId", contributionId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("filename", filename));
        root.addContent(createElementWithContent("guid", guid));
        root.addContent(createElementWithContent("versionId", versionId));
        root.addContent(createElementWithContent("archiveType", archiveType));
        // Children are written after the scalar fields, each inside its own prop or dep element,
        // and before the superclass content.
        for (ContributionProperty child : getProps()) {
            Element element = new Element("prop");
            child.toXML(element);
            root.addContent(element);
        }
        for (ContributionDependency child : getDeps()) {
            Element element = new Element("dep");
            child.toXML(element);
            root.addContent(element);
        }
        super.toXML(root);
    }

    /**
     * Unlike toXML, no superclass method is called here, and any exception, including one thrown
     * by a child, is rethrown as an ExportImportException.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement("contributionId", this.contributionId));
            element.addContent(ExportImportUtil.exportToElement("name", this.name));
            element.addContent(ExportImportUtil.exportToElement("filename", this.filename));
            element.addContent(ExportImportUtil.exportToElement("guid", this.guid));
            element.addContent(ExportImportUtil.exportToElement("versionId", this.versionId));
            element.addContent(ExportImportUtil.exportToElement("archiveType", this.archiveType));
            for (ContributionProperty child : getProps()) {
                Element childElement = new Element("prop");
                child.export(childElement, exportImportContext);
                element.addContent(childElement);
            }
            for (ContributionDependency child : getDeps()) {
                Element childElement = new Element("dep");
                child.export(childElement, exportImportContext);
                element.addContent(childElement);
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // Only fields whose element is present are set, so a missing element keeps the current
            // value; contributionId is never read, so the id stays as it was.
            if (ExportImportUtil.getChildElement(element, "name") != null) setName(ExportImportUtil.getString(element, "name"));
            if (ExportImportUtil.getChildElement(element, "filename") != null) setFilename(ExportImportUtil.getString(element, "filename"));
            if (ExportImportUtil.getChildElement(element, "guid") != null) setGuid(ExportImportUtil.getString(element, "guid"));
            // An absent or empty versionId text becomes null instead of being passed to
            // TWUUID.fromString; the text is read before the presence check but is used only when
            // the element exists.
            String versionIdText = ExportImportUtil.getString(element, "versionId");
            if (ExportImportUtil.getChildElement(element, "versionId") != null) setVersionId(versionIdText == null || versionIdText.length() == 0 ? null : TWUUID.fromString(versionIdText));
            if (ExportImportUtil.getChildElement(element, "archiveType") != null) setArchiveType(ExportImportUtil.getString(element, "archiveType"));
            // The list is replaced only when at least one prop element is present, so an import
            // with none leaves the existing properties alone. Removal iterates over a copy because
            // removeProp changes the live list, and each removed child ends up in removed_props.
            if (!element.getChildren("prop").isEmpty()) {
                for (ContributionProperty child : new ArrayList<ContributionProperty>(getProps())) removeProp(child);
                // Each element becomes a new child made by addProp(), already parented here, which
                // is then filled by its own overlay.
                for (Object o : element.getChildren("prop")) addProp().overlay((Element) o, exportImportContext);
            }
            // Same replace-all rule for dependencies, with removed ones kept in removed_deps.
            if (!element.getChildren("dep").isEmpty()) {
                for (ContributionDependency child : new ArrayList<ContributionDependency>(getDeps())) removeDep(child);
                for (Object o : element.getChildren("dep")) addDep().overlay((Element) o, exportImportContext);
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Children are copied through their own clonePO and attached with addProp or addDep, which
     * reparents them to the clone. The clone gets a new GUID and no contributionId, and
     * setRecordState here marks only the clone itself, not its children.
     */
    public AbstractPO clonePO() throws AlraNoException {
        Contribution cloning = new Contribution();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setFilename(this.filename);
        cloning.setGuid(GUID.generateGUID());
        cloning.setVersionId(this.versionId);
        cloning.setArchiveType(this.archiveType);
        for (ContributionProperty child : getProps()) cloning.addProp((ContributionProperty) child.clonePO());
        for (ContributionDependency child : getDeps()) cloning.addDep((ContributionDependency) child.clonePO());
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}

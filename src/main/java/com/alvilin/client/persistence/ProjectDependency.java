/*
 * Holds a project dependency as a persistent object: a name, a target snapshot and a target
 * branch, and three flags for active, system and target system data. Setters store the value,
 * notify through firePropertyChange and record real changes in changedProperties until
 * clearLocalModificationState clears them. The by-name accessors mirror the same seven properties
 * and pass any other name to the base class. getTarget turns the target snapshot into a
 * VersioningContext, and equals and hashCode compare dependencies by id and target snapshot, with
 * equals also checking name and the active flag.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.util.Collection;
import java.util.Set;
import org.jdom.Element;

/**
 * ProjectDependency: its stored properties and change tracking.
 */
public class ProjectDependency extends AbstractLibraryPO<POType.ProjectDependency> implements Serializable, VersionedPO, NamedPO {
    private static final long serialVersionUID = 1L;
    protected ID<POType.ProjectDependency> projectDependencyId;
    protected String name;
    protected ID<POType.Snapshot> targetSnapshotId;
    protected ID<POType.Branch> targetBranchId;
    /**
     * The three flags start as FALSE, but their setters accept null; isTargetSystemData reads null
     * as false, while getIsActive and getIsSystem return null as it is.
     */
    protected Boolean isActive = Boolean.FALSE;
    protected Boolean isSystem = Boolean.FALSE;
    protected Boolean targetSystemData = Boolean.FALSE;
    /**
     * Names of properties whose value really changed since creation or the last
     * clearLocalModificationState; null until the first such change.
     */
    protected Set<String> changedProperties;

    public ProjectDependency() {
    }

    public ID<POType.ProjectDependency> getId() {
        return projectDependencyId;
    }

    public void setId(ID<POType.ProjectDependency> newValue) {
        setProjectDependencyId(newValue);
    }

    public POType getPOType() {
        return POType.ProjectDependency;
    }

    public ID<POType.ProjectDependency> getProjectDependencyId() {
        return this.projectDependencyId;
    }

    public void setProjectDependencyId(ID<POType.ProjectDependency> newValue) {
        ID<POType.ProjectDependency> oldValue = this.projectDependencyId;
        this.projectDependencyId = newValue;
        firePropertyChange("projectDependencyId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        // The base class receives the new name before the local field is updated and the change is
        // recorded.
        super.setName(newValue);
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public ID<POType.Snapshot> getTargetSnapshotId() {
        return this.targetSnapshotId;
    }

    public void setTargetSnapshotId(ID<POType.Snapshot> newValue) {
        ID<POType.Snapshot> oldValue = this.targetSnapshotId;
        this.targetSnapshotId = newValue;
        firePropertyChange("targetSnapshotId", oldValue, newValue);
    }

    public ID<POType.Branch> getTargetBranchId() {
        return this.targetBranchId;
    }

    public void setTargetBranchId(ID<POType.Branch> newValue) {
        ID<POType.Branch> oldValue = this.targetBranchId;
        this.targetBranchId = newValue;
        firePropertyChange("targetBranchId", oldValue, newValue);
    }

    public Boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean newValue) {
        Boolean oldValue = this.isActive;
        this.isActive = newValue;
        firePropertyChange("isActive", oldValue, newValue);
    }

    public Boolean getIsSystem() {
        return this.isSystem;
    }

    public void setIsSystem(Boolean newValue) {
        Boolean oldValue = this.isSystem;
        this.isSystem = newValue;
        firePropertyChange("isSystem", oldValue, newValue);
    }

    /**
     * This flag has no Boolean getter; it is read through isTargetSystemData or
     * getPropertyValue("targetSystemData").
     */
    public void setTargetSystemData(Boolean newValue) {
        Boolean oldValue = this.targetSystemData;
        this.targetSystemData = newValue;
        firePropertyChange("targetSystemData", oldValue, newValue);
    }

    /**
     * Appends the seven names to the base class's collection, after the base names.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("projectDependencyId");
        result.add("name");
        result.add("targetSnapshotId");
        result.add("targetBranchId");
        result.add("isActive");
        result.add("isSystem");
        result.add("targetSystemData");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("projectDependencyId")) return this.projectDependencyId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("targetSnapshotId")) return this.targetSnapshotId;
        if (propertyName.equals("targetBranchId")) return this.targetBranchId;
        if (propertyName.equals("isActive")) return this.isActive;
        if (propertyName.equals("isSystem")) return this.isSystem;
        if (propertyName.equals("targetSystemData")) return this.targetSystemData;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true for the seven names handled here, applying the value through its setter so the
     * change is tracked; a value of the wrong type throws ClassCastException, and other names go
     * to the base class.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("projectDependencyId")) {
            setProjectDependencyId((ID<POType.ProjectDependency>) propertyValue);
            return true;
        }
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("targetSnapshotId")) {
            setTargetSnapshotId((ID<POType.Snapshot>) propertyValue);
            return true;
        }
        if (propertyName.equals("targetBranchId")) {
            setTargetBranchId((ID<POType.Branch>) propertyValue);
            return true;
        }
        if (propertyName.equals("isActive")) {
            setIsActive((Boolean) propertyValue);
            return true;
        }
        if (propertyName.equals("isSystem")) {
            setIsSystem((Boolean) propertyValue);
            return true;
        }
        if (propertyName.equals("targetSystemData")) {
            setTargetSystemData((Boolean) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Resets to an empty set, so no property reads as modified afterwards.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * Notifies on every set but records only real changes: isActive from FALSE to FALSE returns
     * here, FALSE to TRUE is recorded, and null to FALSE also counts as a change.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    /**
     * Writes the seven fields, then lets the base class add its content to the same root.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent("projectDependencyId", projectDependencyId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("targetSnapshotId", targetSnapshotId));
        root.addContent(createElementWithContent("targetBranchId", targetBranchId));
        root.addContent(createElementWithContent("isActive", isActive));
        root.addContent(createElementWithContent("isSystem", isSystem));
        root.addContent(createElementWithContent("targetSystemData", targetSystemData));
        super.toXML(root);
    }

    /**
     * Copies versioning context, name, both targets and the three flags but not the id, and marks
     * the copy as a new record. A flag copied as FALSE is not recorded as changed in the copy,
     * since the field already holds FALSE, while a TRUE flag or a non-null target is.
     */
    public AbstractPO clonePO() throws AlraNoException {
        ProjectDependency cloning = new ProjectDependency();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setTargetSnapshotId(this.targetSnapshotId);
        cloning.setTargetBranchId(this.targetBranchId);
        cloning.setIsActive(this.isActive);
        cloning.setIsSystem(this.isSystem);
        cloning.setTargetSystemData(this.targetSystemData);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }


    /**
     * Built from the snapshot id alone: a context for that snapshot when one is set, otherwise
     * null, even if targetBranchId is set.
     */
    public VersioningContext getTarget() {
        return targetSnapshotId == null ? null : VersioningContext.forSnapshot(targetSnapshotId);
    }

    /**
     * True only for Boolean.TRUE; both null and FALSE give false.
     */
    public boolean isTargetSystemData() {
        return Boolean.TRUE.equals(targetSystemData);
    }

    /**
     * Accepts any ProjectDependency, subclasses included, and compares id, target snapshot, name
     * and active flag with null-tolerant Objects.equals; target branch and the other two flags are
     * not compared.
     */
    public boolean equals(Object o) {
        if (!(o instanceof ProjectDependency)) return false;
        ProjectDependency d = (ProjectDependency) o;
        return java.util.Objects.equals(projectDependencyId, d.projectDependencyId) && java.util.Objects.equals(targetSnapshotId, d.targetSnapshotId)
                && java.util.Objects.equals(name, d.name) && java.util.Objects.equals(isActive, d.isActive);
    }

    /**
     * Hashes only id and target snapshot, both of which equals also compares, so equal
     * dependencies get equal hashes; two that differ only in name share a hash without being
     * equal.
     */
    public int hashCode() {
        return java.util.Objects.hash(projectDependencyId, targetSnapshotId);
    }
}

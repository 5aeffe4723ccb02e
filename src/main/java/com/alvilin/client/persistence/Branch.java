/*
 * Holds one branch record of a project as a persistent object: its identifiers, name, acronym,
 * description, GUID, owning project, tip snapshot, default flag and last-modified time. Each
 * setter stores the value and then calls the overridden firePropertyChange. That method notifies
 * the base class and, when the value really changed, records the property name in
 * changedProperties, so isPropertyModified can answer per property until
 * clearLocalModificationState empties the set. getPropertyNames, getPropertyValue and
 * setPropertyValue give name-based access to the same fields and hand unknown names to the base
 * class, while toXML and clonePO copy the fields out.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.GUID;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Set;
import org.jdom.Element;

/**
 * A branch (track) of a project; its tip snapshot is its latest state.
 */
public class Branch extends AbstractRootPO<POType.Branch> implements Serializable, UnversionedPO, NamedPO, DescribedPO {
    private static final long serialVersionUID = 1L;
    /**
     * Identity of the record; getId and setId read and write this same field, so both routes fire
     * the "branchId" change.
     */
    protected ID<POType.Branch> branchId;
    protected String name;
    /**
     * Created lazily by getPropertyValidator; being transient, it is null after deserialization
     * and is rebuilt on the next request for the "name" validator.
     */
    protected transient StringPropertyValidator nameValidator;
    protected String acronym;
    protected String description;
    protected String guid;
    protected ID<POType.Project> projectId;
    protected ID<POType.Snapshot> tipSnapshotId;
    /**
     * Starts as FALSE rather than null, so a first setIsDefault(FALSE) is not counted as a change,
     * while setIsDefault(TRUE) is.
     */
    protected Boolean isDefault = Boolean.FALSE;
    protected Timestamp lastModified;
    /**
     * Names of properties whose value changed since the last clearLocalModificationState; null
     * until the first real change or clear, which isPropertyModified treats as empty.
     */
    protected Set<String> changedProperties;

    public Branch() {
    }

    public ID<POType.Branch> getId() {
        return branchId;
    }

    public void setId(ID<POType.Branch> newValue) {
        // Delegates to setBranchId, so the generic id setter also records a change.
        setBranchId(newValue);
    }

    public POType getPOType() {
        return POType.Branch;
    }

    public ID<POType.Branch> getBranchId() {
        return this.branchId;
    }

    public void setBranchId(ID<POType.Branch> newValue) {
        // The old value is captured before assignment so firePropertyChange can compare it with
        // the new one; every setter below follows the same pattern.
        ID<POType.Branch> oldValue = this.branchId;
        this.branchId = newValue;
        firePropertyChange("branchId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public String getAcronym() {
        return this.acronym;
    }

    public void setAcronym(String newValue) {
        String oldValue = this.acronym;
        this.acronym = newValue;
        firePropertyChange("acronym", oldValue, newValue);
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

    public ID<POType.Project> getProjectId() {
        return this.projectId;
    }

    public void setProjectId(ID<POType.Project> newValue) {
        ID<POType.Project> oldValue = this.projectId;
        this.projectId = newValue;
        firePropertyChange("projectId", oldValue, newValue);
    }

    public ID<POType.Snapshot> getTipSnapshotId() {
        return this.tipSnapshotId;
    }

    public void setTipSnapshotId(ID<POType.Snapshot> newValue) {
        ID<POType.Snapshot> oldValue = this.tipSnapshotId;
        this.tipSnapshotId = newValue;
        firePropertyChange("tipSnapshotId", oldValue, newValue);
    }

    public void setIsDefault(Boolean newValue) {
        Boolean oldValue = this.isDefault;
        this.isDefault = newValue;
        firePropertyChange("isDefault", oldValue, newValue);
    }

    public Timestamp getLastModified() {
        return this.lastModified;
    }

    public void setLastModified(Timestamp newValue) {
        Timestamp oldValue = this.lastModified;
        this.lastModified = newValue;
        firePropertyChange("lastModified", oldValue, newValue);
    }

    public TWPropertyValidator getPropertyValidator(String propertyName) {
        // Only "name" has a validator of its own here; any other name goes to the base class. A
        // null propertyName throws here from equals.
        if (propertyName.equals("name")) {
            if (nameValidator == null) {
                // Built once with 64, bound to this object and property, then returned again on
                // later calls.
                nameValidator = new StringPropertyValidator(64);
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
            }
            return nameValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    public Collection<String> getPropertyNames() {
        // Appends this class's nine property names to whatever the base class returns, so the base
        // result must accept additions.
        Collection<String> result = super.getPropertyNames();
        result.add("branchId");
        result.add("name");
        result.add("acronym");
        result.add("description");
        result.add("guid");
        result.add("projectId");
        result.add("tipSnapshotId");
        result.add("isDefault");
        result.add("lastModified");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("branchId")) return this.branchId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("acronym")) return this.acronym;
        if (propertyName.equals("description")) return this.description;
        if (propertyName.equals("guid")) return this.guid;
        if (propertyName.equals("projectId")) return this.projectId;
        if (propertyName.equals("tipSnapshotId")) return this.tipSnapshotId;
        if (propertyName.equals("isDefault")) return this.isDefault;
        if (propertyName.equals("lastModified")) return this.lastModified;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Casts without checking, so a value of the wrong type throws ClassCastException before any
     * field changes. Returns true for each of the nine names handled here, and otherwise returns
     * the base class's answer.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("branchId")) {
            setBranchId((ID<POType.Branch>) propertyValue);
            return true;
        }
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("acronym")) {
            setAcronym((String) propertyValue);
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
        if (propertyName.equals("projectId")) {
            setProjectId((ID<POType.Project>) propertyValue);
            return true;
        }
        if (propertyName.equals("tipSnapshotId")) {
            setTipSnapshotId((ID<POType.Snapshot>) propertyValue);
            return true;
        }
        if (propertyName.equals("isDefault")) {
            setIsDefault((Boolean) propertyValue);
            return true;
        }
        if (propertyName.equals("lastModified")) {
            setLastModified((Timestamp) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // Replaces the set rather than leaving it null, so every property reads as unmodified
        // afterwards.
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // The base class is called for every set, whether or not the value changed; only a real
        // change is recorded. Equal references, including two nulls, and equal values return
        // early. A change from null to "x" is recorded because oldValue is null, and a change from
        // "x" to null is recorded because "x".equals(null) is false.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void toXML(Element root) {
        // Writes this class's fields first, then lets the base class add its own elements to the
        // same root.
        root.addContent(createElementWithContent("branchId", branchId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("acronym", acronym));
        root.addContent(createElementWithContent("description", description));
        root.addContent(createElementWithContent("guid", guid));
        root.addContent(createElementWithContent("projectId", projectId));
        root.addContent(createElementWithContent("tipSnapshotId", tipSnapshotId));
        root.addContent(createElementWithContent("isDefault", isDefault));
        root.addContent(createElementWithContent("lastModified", lastModified));
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        // The copy gets a fresh GUID, no branchId and RECORD_STATE_NEW, so it becomes a new record
        // rather than the same branch; the other field values are shared references.
        Branch cloning = new Branch();
        cloning.setVersioningContext(this.getVersioningContext());
        // Copying through setters fills the copy's changedProperties. For example, with name
        // "Main" and isDefault FALSE, "name" is recorded but "isDefault" is not, because the copy
        // already starts at FALSE.
        cloning.setName(this.name);
        cloning.setAcronym(this.acronym);
        cloning.setDescription(this.description);
        cloning.setGuid(GUID.generateGUID());
        cloning.setProjectId(this.projectId);
        cloning.setTipSnapshotId(this.tipSnapshotId);
        cloning.setIsDefault(this.isDefault);
        cloning.setLastModified(this.lastModified);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}

/*
 * Stores a snapshot's identity, names, owning branch and project, original creation time and
 * installed flag as tracked properties of a root object. Each of the eight setters calls
 * firePropertyChange, which notifies through the superclass and records the property name only
 * when its value actually changes; getPropertyValue and setPropertyValue reach the same fields by
 * name. clearLocalModificationState resets that record and isPropertyModified reads it, while
 * toXML writes all eight values ahead of the superclass's content. clonePO builds a new unsaved
 * snapshot with everything except its id.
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
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Set;
import org.jdom.Element;

/**
 * A named, unchanging state of a branch.
 */
public class Snapshot extends AbstractRootPO<POType.Snapshot> implements Serializable, UnversionedPO, NamedPO, DescribedPO {
    private static final long serialVersionUID = 1L;
    protected ID<POType.Snapshot> snapshotId;
    protected String name;
    /**
     * Transient, so it is null after deserialization and is rebuilt by getPropertyValidator on the
     * next request.
     */
    protected transient StringPropertyValidator nameValidator;
    protected String acronym;
    protected String description;
    /**
     * The branch and project the snapshot belongs to, stored as ids; clonePO copies both.
     */
    protected ID<POType.Branch> branchId;
    protected ID<POType.Project> projectId;
    protected Timestamp origCreatedOn;
    /**
     * Defaults to FALSE, so getIsInstalled never starts out null and a new snapshot is not
     * installed until setIsInstalled says so.
     */
    protected Boolean isInstalled = Boolean.FALSE;
    protected Set<String> changedProperties;

    public Snapshot() {
    }

    public ID<POType.Snapshot> getId() {
        return snapshotId;
    }

    public void setId(ID<POType.Snapshot> newValue) {
        // Delegates so that setId and setSnapshotId fire the same snapshotId change.
        setSnapshotId(newValue);
    }

    public POType getPOType() {
        return POType.Snapshot;
    }

    public ID<POType.Snapshot> getSnapshotId() {
        return this.snapshotId;
    }

    public void setSnapshotId(ID<POType.Snapshot> newValue) {
        ID<POType.Snapshot> oldValue = this.snapshotId;
        this.snapshotId = newValue;
        firePropertyChange("snapshotId", oldValue, newValue);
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

    /**
     * The acronym is the value SnapshotFactory.findByAcronymInProject compares, using
     * case-sensitive String.equals.
     */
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

    public ID<POType.Branch> getBranchId() {
        return this.branchId;
    }

    public void setBranchId(ID<POType.Branch> newValue) {
        ID<POType.Branch> oldValue = this.branchId;
        this.branchId = newValue;
        firePropertyChange("branchId", oldValue, newValue);
    }

    public ID<POType.Project> getProjectId() {
        return this.projectId;
    }

    public void setProjectId(ID<POType.Project> newValue) {
        ID<POType.Project> oldValue = this.projectId;
        this.projectId = newValue;
        firePropertyChange("projectId", oldValue, newValue);
    }

    public Timestamp getOrigCreatedOn() {
        return this.origCreatedOn;
    }

    /**
     * The Timestamp is stored as given, so the caller and this object hold the same instance.
     */
    public void setOrigCreatedOn(Timestamp newValue) {
        Timestamp oldValue = this.origCreatedOn;
        this.origCreatedOn = newValue;
        firePropertyChange("origCreatedOn", oldValue, newValue);
    }

    public Boolean getIsInstalled() {
        return this.isInstalled;
    }

    public void setIsInstalled(Boolean newValue) {
        Boolean oldValue = this.isInstalled;
        this.isInstalled = newValue;
        firePropertyChange("isInstalled", oldValue, newValue);
    }

    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals("name")) {
            // Built on the first request with the argument 64, bound to this object and reused
            // afterwards; requests for any other property go to the superclass.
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
        // Appends to the superclass's collection, which therefore must be modifiable.
        Collection<String> result = super.getPropertyNames();
        result.add("snapshotId");
        result.add("name");
        result.add("acronym");
        result.add("description");
        result.add("branchId");
        result.add("projectId");
        result.add("origCreatedOn");
        result.add("isInstalled");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("snapshotId")) return this.snapshotId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("acronym")) return this.acronym;
        if (propertyName.equals("description")) return this.description;
        if (propertyName.equals("branchId")) return this.branchId;
        if (propertyName.equals("projectId")) return this.projectId;
        if (propertyName.equals("origCreatedOn")) return this.origCreatedOn;
        if (propertyName.equals("isInstalled")) return this.isInstalled;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("snapshotId")) {
            // The cast checks only that the value is an ID; the type parameter is erased at run
            // time, so an ID of another kind passes.
            setSnapshotId((ID<POType.Snapshot>) propertyValue);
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
        if (propertyName.equals("branchId")) {
            setBranchId((ID<POType.Branch>) propertyValue);
            return true;
        }
        if (propertyName.equals("projectId")) {
            setProjectId((ID<POType.Project>) propertyValue);
            return true;
        }
        if (propertyName.equals("origCreatedOn")) {
            // Any value that is not a Timestamp, such as a plain java.util.Date, fails this cast.
            setOrigCreatedOn((Timestamp) propertyValue);
            return true;
        }
        if (propertyName.equals("isInstalled")) {
            setIsInstalled((Boolean) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // Resets after the superclass so that every property reads as unmodified until the next
        // real change.
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // For example, setName("A") on a snapshot already named "A" notifies the superclass but
        // leaves isPropertyModified("name") as it was, while a change from null to "A" records it.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void toXML(Element root) {
        // One element per property, in the order of getPropertyNames, then the superclass's
        // content.
        root.addContent(createElementWithContent("snapshotId", snapshotId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("acronym", acronym));
        root.addContent(createElementWithContent("description", description));
        root.addContent(createElementWithContent("branchId", branchId));
        root.addContent(createElementWithContent("projectId", projectId));
        root.addContent(createElementWithContent("origCreatedOn", origCreatedOn));
        root.addContent(createElementWithContent("isInstalled", isInstalled));
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        // snapshotId is left null, so the clone has no id until one is assigned. Its state is
        // RECORD_STATE_NEW, and each copied value that differs from the clone's starting values is
        // marked changed.
        Snapshot cloning = new Snapshot();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setAcronym(this.acronym);
        cloning.setDescription(this.description);
        cloning.setBranchId(this.branchId);
        cloning.setProjectId(this.projectId);
        cloning.setOrigCreatedOn(this.origCreatedOn);
        cloning.setIsInstalled(this.isInstalled);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }


    /**
     * Returns the stored field as it is, the same value getAcronym returns in this class.
     */
    public String getRealAcronym() {
        return acronym;
    }
}

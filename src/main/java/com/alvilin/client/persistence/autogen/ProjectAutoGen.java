/*
 * Holds a project's stored fields (ID, name, short name, description, five Boolean flags and a
 * last-modified timestamp) and tracks which of them change. Setters route through
 * firePropertyChange, which notifies the base class and adds the property name to
 * changedProperties only for a real change; clearLocalModificationState empties the set.
 * getPropertyValidator hands out cached string validators for name and shortName and defers other
 * names to AbstractRootPO. Generic get and set by property name cover the same ten fields, toXML
 * writes them before the superclass's content, and clonePO copies all but the ID into a new
 * Project.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.Project;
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
 * Generated base of Project: its stored properties and change tracking.
 */
public abstract class ProjectAutoGen extends AbstractRootPO<POType.Project> implements Serializable, UnversionedPO, NamedPO, DescribedPO {
    private static final long serialVersionUID = 1L;
    protected ID<POType.Project> projectId;
    protected String name;
    /**
     * Transient, so it is not serialized and comes back null after deserialization;
     * getPropertyValidator rebuilds it on the next request.
     */
    protected transient StringPropertyValidator nameValidator;
    protected String shortName;
    /**
     * Same lazy, transient handling as nameValidator.
     */
    protected transient StringPropertyValidator shortNameValidator;
    protected String description;
    /**
     * The five flags start as FALSE, but being Boolean they can be set to null through their
     * setters or setPropertyValue.
     */
    protected Boolean isToolkit = Boolean.FALSE;
    protected Boolean isBranchingEnabled = Boolean.FALSE;
    protected Boolean isImmutable = Boolean.FALSE;
    protected Boolean isHidden = Boolean.FALSE;
    protected Boolean isSystem = Boolean.FALSE;
    protected Timestamp lastModified;
    /**
     * Null until the first real change or clear; isPropertyModified reads null as nothing changed.
     */
    protected Set<String> changedProperties;

    public ProjectAutoGen() {
    }

    public ID<POType.Project> getId() {
        return projectId;
    }

    public void setId(ID<POType.Project> newValue) {
        // Routes through setProjectId so an ID change is fired and tracked.
        setProjectId(newValue);
    }

    public POType getPOType() {
        return POType.Project;
    }

    public ID<POType.Project> getProjectId() {
        return this.projectId;
    }

    public void setProjectId(ID<POType.Project> newValue) {
        ID<POType.Project> oldValue = this.projectId;
        this.projectId = newValue;
        firePropertyChange("projectId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public String getShortName() {
        return this.shortName;
    }

    public void setShortName(String newValue) {
        String oldValue = this.shortName;
        this.shortName = newValue;
        firePropertyChange("shortName", oldValue, newValue);
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String newValue) {
        String oldValue = this.description;
        this.description = newValue;
        firePropertyChange("description", oldValue, newValue);
    }

    public Boolean getIsToolkit() {
        // Returns the wrapper, which may be null, so unboxing the result directly can throw
        // NullPointerException.
        return this.isToolkit;
    }

    public void setIsToolkit(Boolean newValue) {
        Boolean oldValue = this.isToolkit;
        this.isToolkit = newValue;
        firePropertyChange("isToolkit", oldValue, newValue);
    }

    public Boolean getIsBranchingEnabled() {
        return this.isBranchingEnabled;
    }

    public void setIsBranchingEnabled(Boolean newValue) {
        Boolean oldValue = this.isBranchingEnabled;
        this.isBranchingEnabled = newValue;
        firePropertyChange("isBranchingEnabled", oldValue, newValue);
    }

    public Boolean getIsImmutable() {
        return this.isImmutable;
    }

    public void setIsImmutable(Boolean newValue) {
        Boolean oldValue = this.isImmutable;
        this.isImmutable = newValue;
        firePropertyChange("isImmutable", oldValue, newValue);
    }

    public Boolean getIsHidden() {
        return this.isHidden;
    }

    public void setIsHidden(Boolean newValue) {
        Boolean oldValue = this.isHidden;
        this.isHidden = newValue;
        firePropertyChange("isHidden", oldValue, newValue);
    }

    public Boolean getIsSystem() {
        return this.isSystem;
    }

    public void setIsSystem(Boolean newValue) {
        Boolean oldValue = this.isSystem;
        this.isSystem = newValue;
        firePropertyChange("isSystem", oldValue, newValue);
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
        // Each validator is built once with the argument 64, bound to the property name and this
        // object, then returned from its field on later calls; any other name goes to the
        // superclass.
        if (propertyName.equals("name")) {
            if (nameValidator == null) {
                nameValidator = new StringPropertyValidator(64);
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
            }
            return nameValidator;
        } else if (propertyName.equals("shortName")) {
            if (shortNameValidator == null) {
                shortNameValidator = new StringPropertyValidator(64);
                shortNameValidator.setPropertyName(propertyName);
                shortNameValidator.setModelObject(this);
            }
            return shortNameValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    public Collection<String> getPropertyNames() {
        // Appends the ten names in field order after the superclass's names.
        Collection<String> result = super.getPropertyNames();
        result.add("projectId");
        result.add("name");
        result.add("shortName");
        result.add("description");
        result.add("isToolkit");
        result.add("isBranchingEnabled");
        result.add("isImmutable");
        result.add("isHidden");
        result.add("isSystem");
        result.add("lastModified");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("projectId")) return this.projectId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("shortName")) return this.shortName;
        if (propertyName.equals("description")) return this.description;
        if (propertyName.equals("isToolkit")) return this.isToolkit;
        if (propertyName.equals("isBranchingEnabled")) return this.isBranchingEnabled;
        if (propertyName.equals("isImmutable")) return this.isImmutable;
        if (propertyName.equals("isHidden")) return this.isHidden;
        if (propertyName.equals("isSystem")) return this.isSystem;
        if (propertyName.equals("lastModified")) return this.lastModified;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        // Returns true for the ten names handled here, else the superclass's answer; casts are
        // unchecked, so a value of the wrong class throws ClassCastException, while null is stored
        // as is.
        if (propertyName.equals("projectId")) {
            setProjectId((ID<POType.Project>) propertyValue);
            return true;
        }
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("shortName")) {
            setShortName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("description")) {
            setDescription((String) propertyValue);
            return true;
        }
        if (propertyName.equals("isToolkit")) {
            setIsToolkit((Boolean) propertyValue);
            return true;
        }
        if (propertyName.equals("isBranchingEnabled")) {
            setIsBranchingEnabled((Boolean) propertyValue);
            return true;
        }
        if (propertyName.equals("isImmutable")) {
            setIsImmutable((Boolean) propertyValue);
            return true;
        }
        if (propertyName.equals("isHidden")) {
            setIsHidden((Boolean) propertyValue);
            return true;
        }
        if (propertyName.equals("isSystem")) {
            setIsSystem((Boolean) propertyValue);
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
        // A fresh empty set, so all properties read as unmodified until their next real change.
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // Skips the same instance, two nulls or equal values: isHidden FALSE set to FALSE is not
        // recorded, but FALSE to null is, since FALSE.equals(null) is false.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        // Created lazily because the field stays null until a change or a clear.
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void toXML(Element root) {
        // Child elements follow field order, then the superclass appends its own.
        root.addContent(createElementWithContent("projectId", projectId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("shortName", shortName));
        root.addContent(createElementWithContent("description", description));
        root.addContent(createElementWithContent("isToolkit", isToolkit));
        root.addContent(createElementWithContent("isBranchingEnabled", isBranchingEnabled));
        root.addContent(createElementWithContent("isImmutable", isImmutable));
        root.addContent(createElementWithContent("isHidden", isHidden));
        root.addContent(createElementWithContent("isSystem", isSystem));
        root.addContent(createElementWithContent("lastModified", lastModified));
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        // projectId and the validators are not copied; the validators are rebuilt on demand for
        // the copy.
        Project cloning = new Project();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setShortName(this.shortName);
        cloning.setDescription(this.description);
        cloning.setIsToolkit(this.isToolkit);
        cloning.setIsBranchingEnabled(this.isBranchingEnabled);
        cloning.setIsImmutable(this.isImmutable);
        cloning.setIsHidden(this.isHidden);
        cloning.setIsSystem(this.isSystem);
        // The same Timestamp reference is copied, so changing that Timestamp in place affects both
        // objects.
        cloning.setLastModified(this.lastModified);
        // The copy is marked RECORD_STATE_NEW after all setters have run.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}

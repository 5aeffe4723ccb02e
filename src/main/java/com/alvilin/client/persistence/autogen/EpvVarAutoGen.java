/*
 * Holds one variable entry of an Epv: id, display name, variable name, description, default value
 * and an optional class reference, plus a link to the owning Epv. Setters record real changes in
 * changedProperties through firePropertyChange, in the same way as the parent. The owning Epv
 * calls this object's clearing, record-state, dependency and XML methods while walking its list.
 * The parent link supplies a versioning context when this object has none, and remove() routes
 * removal through the parent so the parent records it.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.jdom.Element;

/**
 * Generated base of EpvVar: its stored properties and change tracking.
 */
public abstract class EpvVarAutoGen extends AbstractPO implements Serializable {
    private static final long serialVersionUID = 1L;
    protected ID<POType.EpvVar> epvVarId;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected String varName;
    protected transient StringPropertyValidator varNameValidator;
    protected String description;
    protected String defaultValue;
    protected Reference<POType.TWClass> classRef;
    /**
     * Set by the one-argument constructor or setParent; null after the default constructor until a
     * parent adds this object.
     */
    protected Epv parent;
    protected Set<String> changedProperties;

    public EpvVarAutoGen() {
    }

    /**
     * Only records the parent; the child joins the parent's list through Epv.addEpvVar.
     */
    public EpvVarAutoGen(Epv parent) {
        this.parent = parent;
    }

    public Epv getParent() {
        return parent;
    }

    /**
     * Changes only the link; the parent's list is not updated here.
     */
    public void setParent(Epv parent) {
        this.parent = parent;
    }

    /** Takes this object out of its parent. */
    public void remove() {
        // Does nothing when there is no parent. The parent records the removal and fires its event
        // only if this object was in its list, and the parent field stays set afterwards.
        if (parent != null) parent.removeEpvVar((EpvVar) this);
    }

    public VersioningContext getVersioningContext() {
        VersioningContext context = super.getVersioningContext();
        // Uses this object's own context first and falls back to the parent's only when that is
        // null. With no parent, instanceof fails and null is returned.
        return context == null && parent instanceof AbstractPO ? ((AbstractPO) parent).getVersioningContext() : context;
    }

    public ID<POType.EpvVar> getId() {
        return epvVarId;
    }

    public void setId(ID<POType.EpvVar> newValue) {
        setEpvVarId(newValue);
    }

    public POType getPOType() {
        return POType.EpvVar;
    }

    public ID<POType.EpvVar> getEpvVarId() {
        return this.epvVarId;
    }

    public void setEpvVarId(ID<POType.EpvVar> newValue) {
        ID<POType.EpvVar> oldValue = this.epvVarId;
        this.epvVarId = newValue;
        firePropertyChange("epvVarId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public String getVarName() {
        return this.varName;
    }

    public void setVarName(String newValue) {
        String oldValue = this.varName;
        this.varName = newValue;
        firePropertyChange("varName", oldValue, newValue);
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String newValue) {
        String oldValue = this.description;
        this.description = newValue;
        firePropertyChange("description", oldValue, newValue);
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public void setDefaultValue(String newValue) {
        String oldValue = this.defaultValue;
        this.defaultValue = newValue;
        firePropertyChange("defaultValue", oldValue, newValue);
    }

    public Reference<POType.TWClass> getClassRef() {
        return this.classRef;
    }

    public void setClassRef(Reference<POType.TWClass> newValue) {
        Reference<POType.TWClass> oldValue = this.classRef;
        this.classRef = newValue;
        firePropertyChange("classRef", oldValue, newValue);
    }

    /**
     * Both validators are created once on first request, built with 64 and bound to this object.
     * Any other name goes to the superclass.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals("name")) {
            if (nameValidator == null) {
                nameValidator = new StringPropertyValidator(64);
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
            }
            return nameValidator;
        } else if (propertyName.equals("varName")) {
            if (varNameValidator == null) {
                varNameValidator = new StringPropertyValidator(64);
                varNameValidator.setPropertyName(propertyName);
                varNameValidator.setModelObject(this);
            }
            return varNameValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("epvVarId");
        result.add("name");
        result.add("varName");
        result.add("description");
        result.add("defaultValue");
        result.add("classRef");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("epvVarId")) return this.epvVarId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("varName")) return this.varName;
        if (propertyName.equals("description")) return this.description;
        if (propertyName.equals("defaultValue")) return this.defaultValue;
        if (propertyName.equals("classRef")) return this.classRef;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true for the six names handled here and otherwise returns the superclass's answer. A
     * value of the wrong type fails its cast before any field changes.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("epvVarId")) {
            setEpvVarId((ID<POType.EpvVar>) propertyValue);
            return true;
        }
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("varName")) {
            setVarName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("description")) {
            setDescription((String) propertyValue);
            return true;
        }
        if (propertyName.equals("defaultValue")) {
            setDefaultValue((String) propertyValue);
            return true;
        }
        if (propertyName.equals("classRef")) {
            setClassRef((Reference<POType.TWClass>) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Clears only this object's change set; the owning Epv calls this for each of its children.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // Equal values, including null to null, reach the superclass but are not recorded, so
        // isPropertyModified stays false for them.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    /**
     * location is the prefix supplied by the Epv, such as "epvVars0/", so the class reference is
     * reported at "epvVars0/classRef". Nothing is added when classRef is null.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (classRef != null) l.add(new PODependency(sourceId, location + "classRef", classRef));
    }

    /**
     * Returns true if the superclass reported a change or classRef was replaced by its mapped
     * Reference.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        if (classRef != null && dependencyUpdates.containsKey(classRef)) {
            setClassRef(POType.TWClass.cast(dependencyUpdates.get(classRef)));
            rc = true;
        }
        return rc;
    }

    /**
     * Writes this class's elements before the superclass's elements, into the "epvVar" element the
     * parent supplies.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent("epvVarId", epvVarId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("varName", varName));
        root.addContent(createElementWithContent("description", description));
        root.addContent(createElementWithContent("defaultValue", defaultValue));
        root.addContent(createElementWithContent("classRef", classRef));
        super.toXML(root);
    }

    /**
     * Copies every property except epvVarId. classRef is the same Reference object, and the parent
     * is left unset until Epv.addEpvVar adopts the copy. The context comes from
     * getVersioningContext, so it may be the original parent's context.
     */
    public AbstractPO clonePO() throws AlraNoException {
        EpvVar cloning = new EpvVar();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setVarName(this.varName);
        cloning.setDescription(this.description);
        cloning.setDefaultValue(this.defaultValue);
        cloning.setClassRef(this.classRef);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}

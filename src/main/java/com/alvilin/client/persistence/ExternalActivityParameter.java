/*
 * Models one parameter of an external activity: a name, a BigDecimal direction code compared
 * against TYPE_INPUT or TYPE_OUTPUT, and a reference to a class. Setters store the new value and
 * pass old and new to firePropertyChange, which notifies the superclass and records the property
 * name in changedProperties when the two differ. The by-name property methods reach the same
 * setters. The class reference also takes part in dependency handling: internalFindDependencies
 * reports it, and updateExternalDependencies can swap it for a replacement through the setter, so
 * the swap is tracked. clonePO copies the data into a new record without the id.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.core.AlraNoException;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.jdom.Element;

/**
 * An input or output parameter of an external activity.
 */
public class ExternalActivityParameter extends AbstractLibraryPO<POType.ExternalActivityParameter> implements Serializable, VersionedPO, NamedPO {
    private static final long serialVersionUID = 1L;
    /**
     * BigDecimal equals also weighs scale, so a parameterType of 1.0 is not equal to TYPE_INPUT
     * under equals, though compareTo gives 0.
     */
    public static final BigDecimal TYPE_INPUT = BigDecimal.valueOf(1);
    public static final BigDecimal TYPE_OUTPUT = BigDecimal.valueOf(2);
    protected ID<POType.ExternalActivityParameter> externalActivityParameterId;
    protected String name;
    /**
     * Built on first request by getPropertyValidator. It is transient, so after deserialization it
     * is null again and is rebuilt on the next call.
     */
    protected transient StringPropertyValidator nameValidator;
    protected BigDecimal parameterType;
    protected Reference<POType.TWClass> classRef;
    /**
     * Null until the first real change or a clearLocalModificationState call; isPropertyModified
     * reads null as no change.
     */
    protected Set<String> changedProperties;

    public ExternalActivityParameter() {
    }

    public ID<POType.ExternalActivityParameter> getId() {
        return externalActivityParameterId;
    }

    public void setId(ID<POType.ExternalActivityParameter> newValue) {
        setExternalActivityParameterId(newValue);
    }

    public POType getPOType() {
        return POType.ExternalActivityParameter;
    }

    public void setExternalActivityParameterId(ID<POType.ExternalActivityParameter> newValue) {
        ID<POType.ExternalActivityParameter> oldValue = this.externalActivityParameterId;
        this.externalActivityParameterId = newValue;
        firePropertyChange("externalActivityParameterId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    /**
     * Calls the superclass setName before updating the local field and reporting the change under
     * name.
     */
    public void setName(String newValue) {
        super.setName(newValue);
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public BigDecimal getParameterType() {
        return this.parameterType;
    }

    /**
     * Change detection uses BigDecimal equals, so moving from 1 to 1.0 is recorded as a change
     * even though the two numbers compare equal.
     */
    public void setParameterType(BigDecimal newValue) {
        BigDecimal oldValue = this.parameterType;
        this.parameterType = newValue;
        firePropertyChange("parameterType", oldValue, newValue);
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
     * Only name gets a validator here. It is created once with 64, tied to this object and the
     * property name, and then reused. Other names go to the superclass.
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
        result.add("externalActivityParameterId");
        result.add("name");
        result.add("parameterType");
        result.add("classRef");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("externalActivityParameterId")) return this.externalActivityParameterId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("parameterType")) return this.parameterType;
        if (propertyName.equals("classRef")) return this.classRef;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true when the name matched here. A non-String name or a non-BigDecimal parameterType
     * throws ClassCastException; the generic casts check only the raw type.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("externalActivityParameterId")) {
            setExternalActivityParameterId((ID<POType.ExternalActivityParameter>) propertyValue);
            return true;
        }
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("parameterType")) {
            setParameterType((BigDecimal) propertyValue);
            return true;
        }
        if (propertyName.equals("classRef")) {
            setClassRef((Reference<POType.TWClass>) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Resets tracking after the superclass has cleared its own state, leaving an empty set rather
     * than null.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // Same values, or both null, are not recorded, but the superclass was already told above.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    /**
     * Runs the superclass search first, then adds a dependency on classRef when it is set. The
     * location is joined with no separator, so a location of params/ gives params/classRef.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (classRef != null) l.add(new PODependency(sourceId, location + "classRef", classRef));
    }

    /**
     * The result is true if the superclass changed something or if classRef was found as a key and
     * replaced. The replacement goes through setClassRef, so it is announced and tracked.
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
     * Own elements are written before the superclass ones.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent("externalActivityParameterId", externalActivityParameterId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("parameterType", parameterType));
        root.addContent(createElementWithContent("classRef", classRef));
        super.toXML(root);
    }

    /**
     * The copy shares the same classRef object, gets no id and is marked new. Its setters mark
     * each non-null copied field as modified.
     */
    public AbstractPO clonePO() throws AlraNoException {
        ExternalActivityParameter cloning = new ExternalActivityParameter();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setParameterType(this.parameterType);
        cloning.setClassRef(this.classRef);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}

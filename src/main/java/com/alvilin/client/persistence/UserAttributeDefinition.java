/*
 * Holds one user attribute definition: its ID, name, description and a reference to a class. Typed
 * accessors and string-keyed property access both go through the same setters. firePropertyChange
 * notifies the superclass and, only for real changes, adds the property name to changedProperties,
 * which clearLocalModificationState resets. The class reference is the one dependency this class
 * reports and remaps, and like the other fields it is written to XML before the superclass
 * content.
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
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.jdom.Element;

/**
 * The definition of an attribute that users can carry.
 */
public class UserAttributeDefinition extends AbstractLibraryPO<POType.UserAttributeDefinition> implements Serializable, VersionedPO, NamedPO {
    private static final long serialVersionUID = 1L;
    protected ID<POType.UserAttributeDefinition> userAttributeDefinitionId;
    protected String name;
    /**
     * Not serialized. getPropertyValidator creates it again the first time it is asked for after
     * deserialization.
     */
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected Reference<POType.TWClass> classRef;
    /**
     * Property names changed since the last reset. It may be null before any change, in which case
     * no property counts as modified.
     */
    protected Set<String> changedProperties;

    public UserAttributeDefinition() {
    }

    public ID<POType.UserAttributeDefinition> getId() {
        return userAttributeDefinitionId;
    }

    public void setId(ID<POType.UserAttributeDefinition> newValue) {
        setUserAttributeDefinitionId(newValue);
    }

    public POType getPOType() {
        return POType.UserAttributeDefinition;
    }

    public void setUserAttributeDefinitionId(ID<POType.UserAttributeDefinition> newValue) {
        ID<POType.UserAttributeDefinition> oldValue = this.userAttributeDefinitionId;
        this.userAttributeDefinitionId = newValue;
        firePropertyChange("userAttributeDefinitionId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    /**
     * The superclass sees the new name before the local field changes, and the event carries the
     * old local value.
     */
    public void setName(String newValue) {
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

    public Reference<POType.TWClass> getClassRef() {
        return this.classRef;
    }

    public void setClassRef(Reference<POType.TWClass> newValue) {
        Reference<POType.TWClass> oldValue = this.classRef;
        this.classRef = newValue;
        firePropertyChange("classRef", oldValue, newValue);
    }

    /**
     * Only name has a validator here. It is created on the first call, bound to this object, and
     * returned again on later calls.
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
        result.add("userAttributeDefinitionId");
        result.add("name");
        result.add("description");
        result.add("classRef");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("userAttributeDefinitionId")) return this.userAttributeDefinitionId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("description")) return this.description;
        if (propertyName.equals("classRef")) return this.classRef;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Handles four names and returns true for them; for any other name the superclass decides the
     * result.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("userAttributeDefinitionId")) {
            setUserAttributeDefinitionId((ID<POType.UserAttributeDefinition>) propertyValue);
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
        if (propertyName.equals("classRef")) {
            setClassRef((Reference<POType.TWClass>) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * A fresh empty set makes every isPropertyModified call return false until the next real
     * change.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // Skips recording when old and new are the same reference or equal, so a description set
        // to its current value is not marked modified.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    /**
     * With location "attrs/" and a class set, this adds one dependency at "attrs/classRef"; with
     * no class set it adds nothing beyond what the superclass adds.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (classRef != null) l.add(new PODependency(sourceId, location + "classRef", classRef));
    }

    /**
     * The key is found with containsKey, so the map's equals and hashCode decide the match. A hit
     * replaces classRef and forces the result to true.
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
     * Field elements come first and the superclass content follows, so the ID element comes before
     * anything the superclass adds.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent("userAttributeDefinitionId", userAttributeDefinitionId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("description", description));
        root.addContent(createElementWithContent("classRef", classRef));
        super.toXML(root);
    }

    /**
     * The copy shares the versioning context and the same class reference object, gets no ID, and
     * is marked new. Its setters record name, description and classRef as modified whenever they
     * are non-null.
     */
    public AbstractPO clonePO() throws AlraNoException {
        UserAttributeDefinition cloning = new UserAttributeDefinition();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setDescription(this.description);
        cloning.setClassRef(this.classRef);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}

/*
 * Holds a named, versioned library object that owns an ordered list of TWResourceBundle children
 * and tracks which of its own properties have changed. Each setter stores the value and calls
 * firePropertyChange, which notifies the superclass and records the property name when the value
 * really differs. clearLocalModificationState resets that record and the removed-bundle list, then
 * cascades to every child. Record state, dependency search and update, XML output and cloning each
 * handle the group and then walk the bundle list in order. Bundles are added and removed through
 * addResourceBundle and removeResourceBundle, so parent links, removal bookkeeping and object
 * events stay in step.
 */
package com.alvilin.client.persistence;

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
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.jdom.Element;

/**
 * A group of localized resource bundles, one per locale.
 */
public class TWResourceBundleGroup extends AbstractLibraryPO<POType.ResourceBundleGroup> implements Serializable, VersionedPO, NamedPO, POWithGUID {
    private static final long serialVersionUID = 1L;
    protected ID<POType.ResourceBundleGroup> resourceBundleGroupId;
    protected String name;
    /**
     * Built on first request by getPropertyValidator; being transient, it is null after
     * deserialization and is rebuilt when next asked for.
     */
    protected transient StringPropertyValidator nameValidator;
    protected String guid;
    protected TWUUID versionId;
    protected List<TWResourceBundle> resourceBundles;
    /**
     * Holds bundles taken out since the last clearLocalModificationState; it is null until the
     * first successful removal, and that clear sets it back to null.
     */
    protected List<TWResourceBundle> removed_resourceBundles;
    /**
     * Holds the names of properties whose value really changed; it is null before any change and
     * an empty set after a clear.
     */
    protected Set<String> changedProperties;

    public TWResourceBundleGroup() {
    }

    public ID<POType.ResourceBundleGroup> getId() {
        return resourceBundleGroupId;
    }

    public void setId(ID<POType.ResourceBundleGroup> newValue) {
        setResourceBundleGroupId(newValue);
    }

    public POType getPOType() {
        return POType.ResourceBundleGroup;
    }

    public ID<POType.ResourceBundleGroup> getResourceBundleGroupId() {
        return this.resourceBundleGroupId;
    }

    public void setResourceBundleGroupId(ID<POType.ResourceBundleGroup> newValue) {
        ID<POType.ResourceBundleGroup> oldValue = this.resourceBundleGroupId;
        this.resourceBundleGroupId = newValue;
        firePropertyChange("resourceBundleGroupId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        // The superclass is told about the new name first; only then does this class change its
        // own field and fire "name".
        super.setName(newValue);
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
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

    public List<TWResourceBundle> getResourceBundles() {
        // The list is created on first access, so the loops in this class never see null and an
        // untouched group gives an empty list.
        if (resourceBundles == null) resourceBundles = CollectionsFactory.newArrayList();
        return resourceBundles;
    }

    public TWResourceBundle addResourceBundle() {
        return addResourceBundle(new TWResourceBundle(this));
    }

    public TWResourceBundle addResourceBundle(TWResourceBundle child) {
        // The parent is set before the add, so listeners reached through fireObjectAdded already
        // see the link; nothing stops the same bundle being added twice.
        child.setParent(this);
        getResourceBundles().add(child);
        fireObjectAdded(child);
        return child;
    }

    public void removeResourceBundle(TWResourceBundle child) {
        // List.remove drops the first element equal to child. When nothing matches, nothing is
        // recorded and no event fires, so removing the same bundle a second time does nothing.
        if (getResourceBundles().remove(child)) {
            if (removed_resourceBundles == null) removed_resourceBundles = CollectionsFactory.newArrayList();
            removed_resourceBundles.add(child);
            fireObjectRemoved(child);
        }
    }

    public TWPropertyValidator getPropertyValidator(String propertyName) {
        // Only "name" gets a validator here, created once and reused; other names go to the
        // superclass. A null propertyName throws NullPointerException.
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
        // The superclass collection is extended in place, so it must accept additions.
        Collection<String> result = super.getPropertyNames();
        result.add("resourceBundleGroupId");
        result.add("name");
        result.add("guid");
        result.add("versionId");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("resourceBundleGroupId")) return this.resourceBundleGroupId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("guid")) return this.guid;
        if (propertyName.equals("versionId")) return this.versionId;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("resourceBundleGroupId")) {
            // The casts are unchecked, so a value of the wrong type throws ClassCastException when
            // the setter runs. True means the name was handled here.
            setResourceBundleGroupId((ID<POType.ResourceBundleGroup>) propertyValue);
            return true;
        }
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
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
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // A fresh empty set reports false from isPropertyModified until the next real change.
        changedProperties = CollectionsFactory.newHashSet();
        removed_resourceBundles = null;
        // Every bundle currently in the list is cleared as well; bundles that were removed are no
        // longer reachable from here.
        for (TWResourceBundle child : getResourceBundles()) child.clearLocalModificationState();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // The superclass is always called. The name is recorded only when the values differ by
        // identity and by equals: null to "a" and "a" to null are recorded, "a" to an equal "a" is
        // not.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
        for (TWResourceBundle child : getResourceBundles()) child.setRecordStateRecursively(newState);
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        int resourceBundlesIndex = 0;
        // Each child's path is the location plus its position. With location "root/", the first
        // two bundles search under "root/resourceBundles0/" and "root/resourceBundles1/".
        for (TWResourceBundle child : getResourceBundles()) child.internalFindDependencies(sourceId, location + "resourceBundles" + resourceBundlesIndex++ + "/", l);
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        // The non-short-circuit |= makes every bundle apply the updates; the result is true if the
        // superclass or any child reported a change.
        for (TWResourceBundle child : getResourceBundles()) rc |= child.updateExternalDependencies(dependencyUpdates);
        return rc;
    }

    public void toXML(Element root) {
        // The output order is the four fields, then one "resourceBundle" element per child in list
        // order, then the superclass content.
        root.addContent(createElementWithContent("resourceBundleGroupId", resourceBundleGroupId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("guid", guid));
        root.addContent(createElementWithContent("versionId", versionId));
        for (TWResourceBundle child : getResourceBundles()) {
            Element element = new Element("resourceBundle");
            child.toXML(element);
            root.addContent(element);
        }
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        // The copy takes the context, name and versionId, a newly generated GUID, and a clone of
        // each bundle added through addResourceBundle, so each cloned child points at the copy. No
        // id is set, and the copy is marked new.
        TWResourceBundleGroup cloning = new TWResourceBundleGroup();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setGuid(GUID.generateGUID());
        cloning.setVersionId(this.versionId);
        for (TWResourceBundle child : getResourceBundles()) cloning.addResourceBundle((TWResourceBundle) child.clonePO());
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }


    public TWResourceBundle findBundleByLocale(java.util.Locale locale) {
        // A linear scan returns the first bundle whose locale equals the argument, or null. An
        // empty list returns null even for a null locale; if bundles are present, a null locale
        // throws NullPointerException.
        for (TWResourceBundle bundle : getResourceBundles()) if (locale.equals(bundle.getLocale())) return bundle;
        return null;
    }
}

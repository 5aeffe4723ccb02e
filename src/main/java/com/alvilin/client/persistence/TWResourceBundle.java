/*
 * Holds one locale entry of a resource bundle group (language, country, variant) and owns an
 * ordered list of TWResourceBundleKey children. Scalar edits go through firePropertyChange, which
 * records the changed names. Child edits go through addResourceBundleKey and
 * removeResourceBundleKey, which set parent links, remember removed keys and fire add or remove
 * events. Clearing modification state, setting record state, listing and rewriting dependencies,
 * XML output and cloning each do their own part, then walk the children in list order. getLocale
 * and findTWResourceBundleKey answer lookups from the stored values.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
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
 * The keys and texts of a resource bundle group for one locale.
 */
public class TWResourceBundle extends AbstractPO implements Serializable {
    private static final long serialVersionUID = 1L;
    protected String localeLanguage;
    protected String localeCountry;
    protected String localeVariant;
    /**
     * Created lazily by getResourceBundleKeys; every method here reads it through that getter, so
     * a null field behaves as an empty list.
     */
    protected List<TWResourceBundleKey> resourceBundleKeys;
    /**
     * Keys taken out since the last clear; only keys that were actually in the list are added, and
     * clearLocalModificationState sets this back to null.
     */
    protected List<TWResourceBundleKey> removed_resourceBundleKeys;
    protected TWResourceBundleGroup parent;
    protected Set<String> changedProperties;

    public TWResourceBundle() {
    }

    public TWResourceBundle(TWResourceBundleGroup parent) {
        this.parent = parent;
    }

    public TWResourceBundleGroup getParent() {
        return parent;
    }

    public void setParent(TWResourceBundleGroup parent) {
        this.parent = parent;
    }

    /** Takes this object out of its parent. */
    public void remove() {
        if (parent != null) parent.removeResourceBundle(this);
    }

    public VersioningContext getVersioningContext() {
        VersioningContext context = super.getVersioningContext();
        // The bundle's own context wins; the parent's is used only when this one is null and the
        // parent is an AbstractPO.
        return context == null && parent instanceof AbstractPO ? ((AbstractPO) parent).getVersioningContext() : context;
    }

    public ID getId() {
        return null;
    }

    public POType getPOType() {
        return null;
    }

    /**
     * There are no typed getters for the locale parts; they are read through getPropertyValue or
     * getLocale.
     */
    public void setLocaleLanguage(String newValue) {
        String oldValue = this.localeLanguage;
        this.localeLanguage = newValue;
        firePropertyChange("localeLanguage", oldValue, newValue);
    }

    public void setLocaleCountry(String newValue) {
        String oldValue = this.localeCountry;
        this.localeCountry = newValue;
        firePropertyChange("localeCountry", oldValue, newValue);
    }

    public void setLocaleVariant(String newValue) {
        String oldValue = this.localeVariant;
        this.localeVariant = newValue;
        firePropertyChange("localeVariant", oldValue, newValue);
    }

    public List<TWResourceBundleKey> getResourceBundleKeys() {
        // Returns the live list, so direct edits to it set no parent link and fire no event.
        if (resourceBundleKeys == null) resourceBundleKeys = CollectionsFactory.newArrayList();
        return resourceBundleKeys;
    }

    public TWResourceBundleKey addResourceBundleKey() {
        return addResourceBundleKey(new TWResourceBundleKey(this));
    }

    public TWResourceBundleKey addResourceBundleKey(TWResourceBundleKey child) {
        // The parent is set before the add, so the child already points at this bundle when
        // fireObjectAdded runs.
        child.setParent(this);
        getResourceBundleKeys().add(child);
        fireObjectAdded(child);
        return child;
    }

    public void removeResourceBundleKey(TWResourceBundleKey child) {
        // Removes the first equal entry. A child that is not listed is ignored: it is not recorded
        // and no event is fired.
        if (getResourceBundleKeys().remove(child)) {
            if (removed_resourceBundleKeys == null) removed_resourceBundleKeys = CollectionsFactory.newArrayList();
            removed_resourceBundleKeys.add(child);
            fireObjectRemoved(child);
        }
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("localeLanguage");
        result.add("localeCountry");
        result.add("localeVariant");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("localeLanguage")) return this.localeLanguage;
        if (propertyName.equals("localeCountry")) return this.localeCountry;
        if (propertyName.equals("localeVariant")) return this.localeVariant;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("localeLanguage")) {
            setLocaleLanguage((String) propertyValue);
            return true;
        }
        if (propertyName.equals("localeCountry")) {
            setLocaleCountry((String) propertyValue);
            return true;
        }
        if (propertyName.equals("localeVariant")) {
            setLocaleVariant((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
        // Own state is cleared first, then the forgotten removals, then each remaining child.
        removed_resourceBundleKeys = null;
        for (TWResourceBundleKey child : getResourceBundleKeys()) child.clearLocalModificationState();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
        // This bundle is set first, then each listed child.
        for (TWResourceBundleKey child : getResourceBundleKeys()) child.setRecordStateRecursively(newState);
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        int resourceBundleKeysIndex = 0;
        // The index is post-incremented per child, so with location "" two keys get
        // "resourceBundleKeys0/" and "resourceBundleKeys1/". Paths follow list order, so removing
        // a key renumbers the keys after it.
        for (TWResourceBundleKey child : getResourceBundleKeys()) child.internalFindDependencies(sourceId, location + "resourceBundleKeys" + resourceBundleKeysIndex++ + "/", l);
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        // Uses |= rather than ||, so every child is updated even after an earlier one reports a
        // change.
        for (TWResourceBundleKey child : getResourceBundleKeys()) rc |= child.updateExternalDependencies(dependencyUpdates);
        return rc;
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent("localeLanguage", localeLanguage));
        root.addContent(createElementWithContent("localeCountry", localeCountry));
        root.addContent(createElementWithContent("localeVariant", localeVariant));
        // Each key goes into its own "resourceBundleKey" element, after the locale elements and
        // before the superclass output.
        for (TWResourceBundleKey child : getResourceBundleKeys()) {
            Element element = new Element("resourceBundleKey");
            child.toXML(element);
            root.addContent(element);
        }
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        TWResourceBundle cloning = new TWResourceBundle();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setLocaleLanguage(this.localeLanguage);
        cloning.setLocaleCountry(this.localeCountry);
        cloning.setLocaleVariant(this.localeVariant);
        // Each key is cloned through its own clonePO and attached through addResourceBundleKey, so
        // its parent is the new bundle. The removed list is not carried over.
        for (TWResourceBundleKey child : getResourceBundleKeys()) cloning.addResourceBundleKey((TWResourceBundleKey) child.clonePO());
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }


    public java.util.Locale getLocale() {
        // Null parts become empty strings; for example, language "en" with no country or variant
        // gives Locale("en", "", "").
        return new java.util.Locale(localeLanguage == null ? "" : localeLanguage, localeCountry == null ? "" : localeCountry, localeVariant == null ? "" : localeVariant);
    }

    public TWResourceBundleKey findTWResourceBundleKey(String key) {
        // Returns the first key whose getKey equals the argument, or null when none does. Keys
        // whose getKey is null never match, and a null argument throws NullPointerException if any
        // key is listed.
        for (TWResourceBundleKey k : getResourceBundleKeys()) if (key.equals(k.getKey())) return k;
        return null;
    }
}

/*
 * Holds one key and its text inside a resource bundle, with change tracking for the key, value and
 * resourceBundleId properties. It has no id or POType of its own. It relies on its parent bundle
 * for removal, and for its versioning context when it has none of its own. Setters go through
 * firePropertyChange, which records a property only when the value really differs, and
 * clearLocalModificationState resets that record.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.util.Collection;
import java.util.Set;
import org.jdom.Element;

/**
 * One key of a resource bundle and its text.
 */
public class TWResourceBundleKey extends AbstractPO implements Serializable {
    private static final long serialVersionUID = 1L;
    protected String key;
    protected String value;
    protected ID resourceBundleId;
    /**
     * Set by the constructor or by setParent; it stays null for a key built with the no-argument
     * constructor, including a clone, until it is set.
     */
    protected TWResourceBundle parent;
    protected Set<String> changedProperties;

    public TWResourceBundleKey() {
    }

    public TWResourceBundleKey(TWResourceBundle parent) {
        this.parent = parent;
    }

    public TWResourceBundle getParent() {
        return parent;
    }

    public void setParent(TWResourceBundle parent) {
        this.parent = parent;
    }

    /** Takes this object out of its parent. */
    public void remove() {
        // Removal is delegated to the parent, so the parent's own bookkeeping runs; with no parent
        // nothing happens.
        if (parent != null) parent.removeResourceBundleKey(this);
    }

    public VersioningContext getVersioningContext() {
        VersioningContext context = super.getVersioningContext();
        // The key's own context takes priority. When it is null and the parent is an AbstractPO,
        // the parent's context is returned; otherwise the result is null.
        return context == null && parent instanceof AbstractPO ? ((AbstractPO) parent).getVersioningContext() : context;
    }

    public ID getId() {
        // Keys have no identity of their own, so both this getter and getPOType return null.
        return null;
    }

    public POType getPOType() {
        return null;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String newValue) {
        String oldValue = this.key;
        this.key = newValue;
        firePropertyChange("key", oldValue, newValue);
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String newValue) {
        String oldValue = this.value;
        this.value = newValue;
        firePropertyChange("value", oldValue, newValue);
    }

    public void setResourceBundleId(ID newValue) {
        ID oldValue = this.resourceBundleId;
        this.resourceBundleId = newValue;
        firePropertyChange("resourceBundleId", oldValue, newValue);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("key");
        result.add("value");
        result.add("resourceBundleId");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("key")) return this.key;
        if (propertyName.equals("value")) return this.value;
        if (propertyName.equals("resourceBundleId")) return this.resourceBundleId;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("key")) {
            setKey((String) propertyValue);
            return true;
        }
        if (propertyName.equals("value")) {
            setValue((String) propertyValue);
            return true;
        }
        if (propertyName.equals("resourceBundleId")) {
            setResourceBundleId((ID) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // Only this object's record is reset, because a key has no children to cascade to.
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // Only a real change is recorded: null to a value counts, while an equal string does not.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent("key", key));
        root.addContent(createElementWithContent("value", value));
        root.addContent(createElementWithContent("resourceBundleId", resourceBundleId));
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        // The copy takes the context, key, value and resourceBundleId but no parent, and it is
        // marked new.
        TWResourceBundleKey cloning = new TWResourceBundleKey();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setKey(this.key);
        cloning.setValue(this.value);
        cloning.setResourceBundleId(this.resourceBundleId);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}

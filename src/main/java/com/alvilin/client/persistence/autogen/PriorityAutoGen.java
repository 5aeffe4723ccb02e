/*
 * Holds a priority's ID and name, records which of them change, and resolves a localized display
 * name. Setters route through firePropertyChange, which notifies the base class and then adds the
 * property name to changedProperties only for a real change; clearLocalModificationState empties
 * the set. Generic access by property name covers the two fields and falls back to AbstractRootPO,
 * while the locale-aware getPropertyValue answers "displayName" from LibraryNLS with the stored
 * name as fallback.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.Priority;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.LocalizablePO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.core.AlraNoException;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.util.Collection;
import java.util.Set;
import org.jdom.Element;

/**
 * Generated base of Priority: its stored properties and change tracking.
 */
public abstract class PriorityAutoGen extends AbstractRootPO<POType.Priority> implements Serializable, UnversionedPO, LocalizablePO {
    private static final long serialVersionUID = 1L;
    protected ID<POType.Priority> priorityId;
    protected String name;
    /**
     * Null until the first real change or clear; isPropertyModified reads null as nothing changed.
     */
    protected Set<String> changedProperties;

    public PriorityAutoGen() {
    }

    public ID<POType.Priority> getId() {
        return priorityId;
    }

    public void setId(ID<POType.Priority> newValue) {
        // Routes through setPriorityId so an ID change is fired and tracked.
        setPriorityId(newValue);
    }

    public POType getPOType() {
        return POType.Priority;
    }

    public ID<POType.Priority> getPriorityId() {
        return this.priorityId;
    }

    public void setPriorityId(ID<POType.Priority> newValue) {
        ID<POType.Priority> oldValue = this.priorityId;
        this.priorityId = newValue;
        firePropertyChange("priorityId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public Collection<String> getPropertyNames() {
        // Adds priorityId and name after the superclass's names.
        Collection<String> result = super.getPropertyNames();
        result.add("priorityId");
        result.add("name");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("priorityId")) return this.priorityId;
        if (propertyName.equals("name")) return this.name;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        // True for the two names handled here; any other name returns the superclass's answer.
        if (propertyName.equals("priorityId")) {
            setPriorityId((ID<POType.Priority>) propertyValue);
            return true;
        }
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // Reset to an empty set so both properties read as unmodified until they change again.
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // Skips tracking for the same instance, two nulls or equal values; "High" set to "High" is
        // not recorded, though the superclass was still notified.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void toXML(Element root) {
        // Own fields first, then the superclass's elements.
        root.addContent(createElementWithContent("priorityId", priorityId));
        root.addContent(createElementWithContent("name", name));
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        // The copy gets the name and versioning context but no ID, and is marked RECORD_STATE_NEW
        // last.
        Priority cloning = new Priority();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }


    /** The display name is the localized text of the key {@code <external id>.displayName}, else the name. */
    public String getPropertyValue(String propertyName, java.util.Locale locale) {
        if (propertyName.equals("displayName")) {
            // If ID.toExternalString returns S for this ID, the looked-up key is S +
            // ".displayName"; when no text exists for that key and locale, the stored name,
            // possibly null, is returned.
            String text = LibraryNLS.getString(ID.toExternalString(getId()) + ".displayName", locale);
            return text != null ? text : name;
        }
        // Any other property name is left to the superclass.
        return super.getPropertyValue(propertyName, locale);
    }
}

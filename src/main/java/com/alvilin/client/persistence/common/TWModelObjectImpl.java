/*
 * Gives default model-object behaviour: no properties, no values and refused writes, so subclasses
 * override the property methods and call the protected fire methods when values or children
 * change. The listener lists and validation dependencies are transient and created on first use,
 * so a deserialized object starts with none and builds them again on demand. Every notification is
 * dropped while EventSwitch reports off. A property change both informs the listeners and calls
 * revalidate on each dependency registered under that property name.
 */
package com.alvilin.client.persistence.common;

import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Base of the model objects: an empty property set that subclasses extend, validation through the
 * property validators, and property, structure and revalidation events. Listeners are not copied
 * by clone or serialization.
 */
public abstract class TWModelObjectImpl implements TWModelObject, Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private transient PropertyChangeSupport propertyChangeSupport;
    private transient List<TWModelObjectStructureChangeListener> structureListeners;
    private transient Map<String, Set<RevalidateTWProperty>> validationDependencies;

    public Collection<String> getPropertyNames() {
        return new ArrayList<String>();
    }

    public Object getPropertyValue(String propertyName) {
        return null;
    }

    /**
     * The locale is ignored by default, so the result equals getPropertyValue(propertyName).
     */
    public Object getPropertyValue(String propertyName, Locale locale) {
        return getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object value) {
        return false;
    }

    public TWPropertyValidator getPropertyValidator(String propertyName) {
        return null;
    }

    /** Runs the validator of each property on its current value. */
    public void validate(Collection<ValidationError> validationErrors) {
        // A property without a validator is skipped, and the findings of all validators collect in
        // the one given collection.
        for (String name : getPropertyNames()) {
            TWPropertyValidator validator = getPropertyValidator(name);
            if (validator != null) validator.validate(getPropertyValue(name), validationErrors);
        }
    }

    private PropertyChangeSupport pcs() {
        if (propertyChangeSupport == null) propertyChangeSupport = new PropertyChangeSupport(this);
        return propertyChangeSupport;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        pcs().addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        pcs().removePropertyChangeListener(listener);
    }

    public void addStructureChangeListener(TWModelObjectStructureChangeListener listener) {
        if (structureListeners == null) structureListeners = new ArrayList<TWModelObjectStructureChangeListener>();
        // A listener already present is not added again, so it hears each event once, in order of
        // registration.
        if (!structureListeners.contains(listener)) structureListeners.add(listener);
    }

    public void removeStructureChangeListener(TWModelObjectStructureChangeListener listener) {
        if (structureListeners != null) structureListeners.remove(listener);
    }

    public void registerValidationDependency(String propertyName, RevalidateTWProperty dependency) {
        if (validationDependencies == null) validationDependencies = new HashMap<String, Set<RevalidateTWProperty>>();
        Set<RevalidateTWProperty> set = validationDependencies.get(propertyName);
        // The LinkedHashSet drops a repeated dependency and keeps the order of registration for
        // revalidation.
        if (set == null) validationDependencies.put(propertyName, set = new LinkedHashSet<RevalidateTWProperty>());
        set.add(dependency);
    }

    public void removeValidationDependency(String propertyName, RevalidateTWProperty dependency) {
        Set<RevalidateTWProperty> set = validationDependencies == null ? null : validationDependencies.get(propertyName);
        if (set != null) set.remove(dependency);
    }

    /** Tells the listeners and revalidates the properties that depend on this one, while events are on. */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        if (!EventSwitch.isOn()) return;
        // PropertyChangeSupport sends nothing when the old and new values are equal and non-null,
        // for example "a" to "a", but the revalidation below still runs.
        if (propertyChangeSupport != null) propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
        Set<RevalidateTWProperty> set = validationDependencies == null ? null : validationDependencies.get(propertyName);
        if (set != null) {
            // Iterating over a copy lets a dependency add or remove dependencies inside revalidate
            // without breaking the loop.
            for (RevalidateTWProperty dependency : new ArrayList<RevalidateTWProperty>(set)) dependency.revalidate();
        }
    }

    /** Announces a revalidation of the property to this object's listeners. */
    public void fireRevalidate(String propertyName) {
        // Passing null as the old value makes PropertyChangeSupport fire even when the current
        // value has not changed.
        if (propertyChangeSupport != null && EventSwitch.isOn())
            propertyChangeSupport.firePropertyChange(propertyName, null, getPropertyValue(propertyName));
    }

    protected void fireObjectAdded(Object child) {
        fireStructureChange(child, true);
    }

    protected void fireObjectRemoved(Object child) {
        fireStructureChange(child, false);
    }

    private void fireStructureChange(Object child, boolean added) {
        if (!EventSwitch.isOn() || structureListeners == null) return;
        TWModelObjectStructureChangeEvent event = new TWModelObjectStructureChangeEvent(child);
        // A copy is iterated, so listeners may add or remove themselves while the event is
        // delivered.
        for (TWModelObjectStructureChangeListener l : new ArrayList<TWModelObjectStructureChangeListener>(structureListeners)) {
            if (added) l.objectAdded(event);
            else l.objectRemoved(event);
        }
    }

    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so without the three resets the copy would share
        // the original's listeners and dependencies and fire to them.
        TWModelObjectImpl copy = (TWModelObjectImpl) super.clone();
        copy.propertyChangeSupport = null;
        copy.structureListeners = null;
        copy.validationDependencies = null;
        return copy;
    }
}

/*
 * Holds an ordered list of EnvironmentVariable children and has no properties or ID of its own. It
 * passes record state, modification clearing, dependency search, dependency updates, XML output
 * and cloning on to each child in list order. Added children are linked back to this set, and
 * removed ones are kept in a separate list until clearLocalModificationState drops it.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.jdom.Element;

/**
 * EnvironmentVariableSet: its stored properties, children and change tracking.
 */
public class EnvironmentVariableSet extends AbstractPO implements Serializable {
    private static final long serialVersionUID = 1L;
    protected List<EnvironmentVariable> environmentVariables;
    /**
     * Children taken out by removeEnvironmentVariable since the last clearLocalModificationState;
     * null when there are none.
     */
    protected List<EnvironmentVariable> removed_environmentVariables;
    protected Set<String> changedProperties;

    public EnvironmentVariableSet() {
    }

    public ID getId() {
        return null;
    }

    public POType getPOType() {
        return null;
    }

    public List<EnvironmentVariable> getEnvironmentVariables() {
        // Created on first access, so callers always get a live list, which the add and remove
        // methods also change.
        if (environmentVariables == null) environmentVariables = CollectionsFactory.newArrayList();
        return environmentVariables;
    }

    public EnvironmentVariable addEnvironmentVariable() {
        return addEnvironmentVariable(new EnvironmentVariable(this));
    }

    public EnvironmentVariable addEnvironmentVariable(EnvironmentVariable child) {
        // The parent link is set before the child is appended and before the add notification
        // fires.
        child.setParent(this);
        getEnvironmentVariables().add(child);
        fireObjectAdded(child);
        return child;
    }

    public void removeEnvironmentVariable(EnvironmentVariable child) {
        // Only a child actually found in the list is recorded and announced; removing one that is
        // not present does nothing. List.remove matches with equals and drops only the first
        // match.
        if (getEnvironmentVariables().remove(child)) {
            if (removed_environmentVariables == null) removed_environmentVariables = CollectionsFactory.newArrayList();
            removed_environmentVariables.add(child);
            fireObjectRemoved(child);
        }
    }

    public Collection<String> getPropertyNames() {
        return super.getPropertyNames();
    }

    public Object getPropertyValue(String propertyName) {
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
        // Forgets removed children and then clears each remaining child, so the whole subtree
        // reads as unmodified.
        removed_environmentVariables = null;
        for (EnvironmentVariable child : getEnvironmentVariables()) child.clearLocalModificationState();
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
        for (EnvironmentVariable child : getEnvironmentVariables()) child.setRecordStateRecursively(newState);
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        int environmentVariablesIndex = 0;
        // Each child gets its own location suffix by list position: with location "vars/", the
        // first two children search under "vars/environmentVariables0/" and
        // "vars/environmentVariables1/".
        for (EnvironmentVariable child : getEnvironmentVariables()) child.internalFindDependencies(sourceId, location + "environmentVariables" + environmentVariablesIndex++ + "/", l);
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        // |= does not short-circuit, so every child is updated even after one reports a change;
        // the result is true if the base or any child changed.
        for (EnvironmentVariable child : getEnvironmentVariables()) rc |= child.updateExternalDependencies(dependencyUpdates);
        return rc;
    }

    public void toXML(Element root) {
        for (EnvironmentVariable child : getEnvironmentVariables()) {
            // Each child is written inside its own envVar element, ahead of the base class's
            // content.
            Element element = new Element("envVar");
            child.toXML(element);
            root.addContent(element);
        }
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        EnvironmentVariableSet cloning = new EnvironmentVariableSet();
        cloning.setVersioningContext(this.getVersioningContext());
        // Children are cloned one by one and added through addEnvironmentVariable, so each copy's
        // parent is the new set; the removed list is not carried over.
        for (EnvironmentVariable child : getEnvironmentVariables()) cloning.addEnvironmentVariable((EnvironmentVariable) child.clonePO());
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}

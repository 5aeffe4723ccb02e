/*
 * Holds a named interval with an ordered list of TimingIntervalBound children and records which of
 * its properties changed. Setting the name goes through firePropertyChange, which marks it as
 * changed only when the value really differs. Clearing, record-state changes, dependency search
 * and update, XML output and cloning each handle the interval first and then walk the bounds in
 * list order. The interval has no id or POType of its own, and addBound points each child's parent
 * back here.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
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
 * A measured interval between two tracking points.
 */
public class TimingInterval extends AbstractPO implements Serializable {
    private static final long serialVersionUID = 1L;
    protected String name;
    /**
     * Built on first request and transient, so it is rebuilt after deserialization.
     */
    protected transient StringPropertyValidator nameValidator;
    protected List<TimingIntervalBound> bounds;
    protected Set<String> changedProperties;

    public TimingInterval() {
    }

    public ID getId() {
        return null;
    }

    public POType getPOType() {
        return null;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public List<TimingIntervalBound> getBounds() {
        // The list is created on first access, so loops over the bounds never see null.
        if (bounds == null) bounds = CollectionsFactory.newArrayList();
        return bounds;
    }

    public TimingIntervalBound addBound() {
        return addBound(new TimingIntervalBound(this));
    }

    public TimingIntervalBound addBound(TimingIntervalBound child) {
        // The parent link is set before the add and the event. Nothing prevents the same bound
        // from being added twice.
        child.setParent(this);
        getBounds().add(child);
        fireObjectAdded(child);
        return child;
    }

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
        result.add("name");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("name")) return this.name;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
        // This object's changed-property set is cleared first, then each bound's.
        for (TimingIntervalBound child : getBounds()) child.clearLocalModificationState();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // The name is recorded only when old and new differ by identity and by equals, so setting
        // an equal name leaves isPropertyModified("name") false.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
        for (TimingIntervalBound child : getBounds()) child.setRecordStateRecursively(newState);
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        int boundsIndex = 0;
        // With location "x/", the bounds search under "x/bounds0/", "x/bounds1/" and so on, in
        // list order.
        for (TimingIntervalBound child : getBounds()) child.internalFindDependencies(sourceId, location + "bounds" + boundsIndex++ + "/", l);
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        // The non-short-circuit |= lets every bound apply the updates; the result is true if any
        // part changed.
        for (TimingIntervalBound child : getBounds()) rc |= child.updateExternalDependencies(dependencyUpdates);
        return rc;
    }

    public void toXML(Element root) {
        // Writes the name, then one "bound" element per child, then the superclass content.
        root.addContent(createElementWithContent("name", name));
        for (TimingIntervalBound child : getBounds()) {
            Element element = new Element("bound");
            child.toXML(element);
            root.addContent(element);
        }
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        TimingInterval cloning = new TimingInterval();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        // Each bound is cloned and attached through addBound, so the copy owns fresh children
        // whose parent is the copy; the copy is then marked new.
        for (TimingIntervalBound child : getBounds()) cloning.addBound((TimingIntervalBound) child.clonePO());
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}

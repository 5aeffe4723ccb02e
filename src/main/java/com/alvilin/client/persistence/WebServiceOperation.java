/*
 * Holds one operation of a web service: a name and a process reference, with change tracking in
 * changedProperties. It has no ID or type of its own and relies on its parent WebService. The
 * parent adds, removes, resets and serializes it, and supplies the versioning context when the
 * operation has none. Its dependency location is the prefix the parent passes in followed by
 * processRef.
 */
package com.alvilin.client.persistence;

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
 * An operation of a web service.
 */
public class WebServiceOperation extends AbstractPO implements Serializable {
    private static final long serialVersionUID = 1L;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected Reference<POType.TWProcess> processRef;
    protected WebService parent;
    protected Set<String> changedProperties;

    public WebServiceOperation() {
    }

    /**
     * Only records the parent; the operation is not in the parent's list until addOperation is
     * called.
     */
    public WebServiceOperation(WebService parent) {
        this.parent = parent;
    }

    public WebService getParent() {
        return parent;
    }

    public void setParent(WebService parent) {
        this.parent = parent;
    }

    /** Takes this object out of its parent. */
    public void remove() {
        // An operation without a parent is left alone. Otherwise the parent takes it out of its
        // list and records it as removed.
        if (parent != null) parent.removeOperation(this);
    }

    public VersioningContext getVersioningContext() {
        VersioningContext context = super.getVersioningContext();
        // The operation's own context wins. If that is null, the parent's context is used, and
        // with no parent the instanceof test fails and null is returned.
        return context == null && parent instanceof AbstractPO ? ((AbstractPO) parent).getVersioningContext() : context;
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

    /**
     * Unlike setName in the library objects, this does not call super.setName; it only stores the
     * value and fires the event.
     */
    public void setName(String newValue) {
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public Reference<POType.TWProcess> getProcessRef() {
        return this.processRef;
    }

    public void setProcessRef(Reference<POType.TWProcess> newValue) {
        Reference<POType.TWProcess> oldValue = this.processRef;
        this.processRef = newValue;
        firePropertyChange("processRef", oldValue, newValue);
    }

    /**
     * The name validator is built once per operation on first request. Because the field is
     * transient, it is built again after deserialization.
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
        result.add("name");
        result.add("processRef");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("processRef")) return this.processRef;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true for name and processRef; a value of the wrong type fails the cast with
     * ClassCastException.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("processRef")) {
            setProcessRef((Reference<POType.TWProcess>) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // A repeat of the current value, including null to null, still fires the superclass event
        // but is not recorded.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    /**
     * Receives a prefix such as "operations0/" from the parent, giving a dependency location of
     * "operations0/processRef" when a process is set.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (processRef != null) l.add(new PODependency(sourceId, location + "processRef", processRef));
    }

    /**
     * Returns true if the superclass or this reference changed; the parent combines the results
     * from all its operations.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        if (processRef != null && dependencyUpdates.containsKey(processRef)) {
            setProcessRef(POType.TWProcess.cast(dependencyUpdates.get(processRef)));
            rc = true;
        }
        return rc;
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("processRef", processRef));
        super.toXML(root);
    }

    /**
     * The clone starts without a parent but takes the versioning context this operation resolves,
     * which may be the parent's. WebService.clonePO then attaches it to the new parent.
     */
    public AbstractPO clonePO() throws AlraNoException {
        WebServiceOperation cloning = new WebServiceOperation();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setProcessRef(this.processRef);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}

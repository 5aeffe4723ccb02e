/*
 * Holds a name, type and value that belong to a parent Layout, with the same change tracking as
 * the other stored objects. Setters report old and new values to firePropertyChange, which
 * notifies the superclass and records property names whose value differs. The object has no id or
 * type of its own and takes its versioning context from the parent when it has none set. remove
 * passes the object to the parent's removeParam, and clonePO copies the three values into a new
 * record that has no parent.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.util.Collection;
import java.util.Set;
import org.jdom.Element;

/**
 * LayoutParam: its stored properties and change tracking.
 */
public class LayoutParam extends AbstractPO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A ready value for the type property.
     */
    public static final String PARAM_TYPE_TEXT_HTML = "text/html";
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected String type;
    protected String value;
    /**
     * Set by the one-argument constructor or setParent. setParent fires no change, so re-parenting
     * never shows as a modification.
     */
    protected Layout parent;
    protected Set<String> changedProperties;

    public LayoutParam() {
    }

    public LayoutParam(Layout parent) {
        this.parent = parent;
    }

    public Layout getParent() {
        return parent;
    }

    public void setParent(Layout parent) {
        this.parent = parent;
    }

    /** Takes this object out of its parent. */
    public void remove() {
        // Does nothing when there is no parent, and this method itself leaves the parent field
        // unchanged.
        if (parent != null) parent.removeParam(this);
    }

    public VersioningContext getVersioningContext() {
        // Uses the object's own context when it is set. Otherwise it asks the parent if the parent
        // is an AbstractPO, and a null parent yields null.
        VersioningContext context = super.getVersioningContext();
        return context == null && parent instanceof AbstractPO ? ((AbstractPO) parent).getVersioningContext() : context;
    }

    /**
     * No identifier is kept for this object, so callers always get null.
     */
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

    public String getType() {
        return this.type;
    }

    public void setType(String newValue) {
        String oldValue = this.type;
        this.type = newValue;
        firePropertyChange("type", oldValue, newValue);
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String newValue) {
        String oldValue = this.value;
        this.value = newValue;
        firePropertyChange("value", oldValue, newValue);
    }

    /**
     * Only name has a validator here, built once with 64 and reused. Other names are answered by
     * the superclass.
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

    /**
     * Adds name, type and value after the superclass names, in the collection the superclass
     * returns.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("name");
        result.add("type");
        result.add("value");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("type")) return this.type;
        if (propertyName.equals("value")) return this.value;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true for the three names handled here. A non-String value throws ClassCastException.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("type")) {
            setType((String) propertyValue);
            return true;
        }
        if (propertyName.equals("value")) {
            setValue((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Resets tracking to an empty set after the superclass clears its own state.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // Equal or both-null values are not recorded, but the superclass was notified above either
        // way.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("type", type));
        root.addContent(createElementWithContent("value", value));
        super.toXML(root);
    }

    /**
     * The clone has no parent, so the context read here, which may have come from the parent, is
     * stored on it directly. The clone is then marked new, and its non-null fields show as
     * modified.
     */
    public AbstractPO clonePO() throws AlraNoException {
        LayoutParam cloning = new LayoutParam();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setType(this.type);
        cloning.setValue(this.value);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}

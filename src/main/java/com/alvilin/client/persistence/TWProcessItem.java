/*
 * Models one step of a service. It holds a name, a component name, a GUID, the component object
 * that carries out the step and the step's drawing position. Changes are tracked the same way as
 * in its parent service: every setter fires an event and records the property name when the value
 * really changes. The parent is set by TWProcess's constructor or add methods. remove() goes
 * through that parent, so the parent both drops the step and records the removal.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWProcessItemNameValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.common.persistence.TWComponentPOImpl;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.GUID;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import org.jdom.Element;

/**
 * A step of a service, carried out by a component.
 */
public class TWProcessItem extends AbstractPO implements Serializable {
    private static final long serialVersionUID = 1L;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected String tWComponentName;
    protected String guid;
    /**
     * Not written by toXML or copied by clonePO; a cloned item gets its parent when TWProcess adds
     * it.
     */
    protected TWProcess parent;
    protected Set<String> changedProperties;

    public TWProcessItem() {
    }

    public TWProcessItem(TWProcess parent) {
        this.parent = parent;
    }

    public TWProcess getParent() {
        return parent;
    }

    public void setParent(TWProcess parent) {
        this.parent = parent;
    }

    /** Takes this object out of its parent. */
    public void remove() {
        // Does nothing without a parent, and the parent field keeps its value after the removal.
        if (parent != null) parent.removeProcessItem(this);
    }

    public VersioningContext getVersioningContext() {
        VersioningContext context = super.getVersioningContext();
        // The item's own context is used when it has one. Otherwise the parent's context is used
        // when the parent is an AbstractPO, and null is returned when there is no parent.
        return context == null && parent instanceof AbstractPO ? ((AbstractPO) parent).getVersioningContext() : context;
    }

    public ID getId() {
        // Always returns null; likewise getPOType below returns null.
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

    public String getTWComponentName() {
        return this.tWComponentName;
    }

    public void setTWComponentName(String newValue) {
        String oldValue = this.tWComponentName;
        this.tWComponentName = newValue;
        firePropertyChange("tWComponentName", oldValue, newValue);
    }

    public String getGuid() {
        return this.guid;
    }

    public void setGuid(String newValue) {
        String oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange("guid", oldValue, newValue);
    }

    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals("name")) {
            if (nameValidator == null) {
                // Built once from the item name length constant and then reused. It is transient,
                // so it is rebuilt after deserialization.
                nameValidator = new StringPropertyValidator(TWProcessItemNameValidator.TWPROCESS_ITEM_NAME_MAX_LENGTH);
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
        result.add("tWComponentName");
        result.add("guid");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("tWComponentName")) return this.tWComponentName;
        if (propertyName.equals("guid")) return this.guid;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("tWComponentName")) {
            setTWComponentName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("guid")) {
            setGuid((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // The set is replaced by a new empty set rather than null, so isPropertyModified is false
        // for every property after this call.
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // Equal values by identity or equals are not recorded, for example "a" to "a". A change to
        // or from null is recorded.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("tWComponentName", tWComponentName));
        root.addContent(createElementWithContent("guid", guid));
        // Writes the name, component name and GUID, then the superclass content. The component and
        // the layout are not written here.
        super.toXML(root);
    }

    /**
     * The clone gets a fresh GUID and copies of the name, component name and position, and it is
     * marked NEW. It has no parent until it is added to a service.
     */
    public AbstractPO clonePO() throws AlraNoException {
        TWProcessItem cloning = new TWProcessItem();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setTWComponentName(this.tWComponentName);
        cloning.setGuid(GUID.generateGUID());
        // Only a component that is an AbstractPO is cloned; otherwise the clone has no component.
        // setTWComponentPO then makes the cloned component point at the cloned item.
        if (this.tWComponentPO instanceof AbstractPO) {
            cloning.setTWComponentPO((TWComponentPO) ((AbstractPO) this.tWComponentPO).clonePO());
        }
        // The coordinates are copied into the clone's own LayoutData object, so moving one item
        // later does not move the other.
        cloning.getLayoutData().setX(this.layoutData.getX());
        cloning.getLayoutData().setY(this.layoutData.getY());
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }


    protected TWComponentPO tWComponentPO;
    /**
     * Created with every item, so getLayoutData never returns null; both coordinates start at 0.
     */
    protected LayoutData layoutData = new LayoutData();

    /** Where a step or the start point is drawn. */
    public static class LayoutData implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private int x;
        private int y;

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }
    }

    public LayoutData getLayoutData() {
        return layoutData;
    }

    public TWComponentPO getTWComponentPO() {
        return tWComponentPO;
    }

    /** The component that carries out this step; it gets this item as its parent. */
    public void setTWComponentPO(TWComponentPO component) {
        this.tWComponentPO = component;
        // Only a TWComponentPOImpl is given this item as its parent; other components, and null,
        // are stored unchanged.
        if (component instanceof TWComponentPOImpl) ((TWComponentPOImpl) component).setParent(this);
    }

    /** Lets the component fill in its defaults for this step's name. */
    public void assignDefaultValues() throws AlraNoException {
        // Does nothing when no component is set, and passes the name the item has at the moment of
        // the call.
        if (tWComponentPO != null) tWComponentPO.assignDefaultValues(getName());
    }

    public List<EndState> getTWComponentEndStates() {
        try {
            // With no component, this returns a new empty list. A checked AlraNoException from the
            // component is rethrown unchecked through asAlraNoRuntimeException.
            return tWComponentPO == null ? new java.util.ArrayList<EndState>() : tWComponentPO.getEndStates();
        } catch (AlraNoException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }
}

/*
 * Models a named variable owned by an EnvironmentVariableSet, with scalar properties and a list of
 * EnvironmentVariableDefault children. Scalar setters report through firePropertyChange, which
 * records real changes in changedProperties. Child additions and removals go through
 * addDefaultValue and removeDefaultValue, which fire object events and keep removed children in
 * removed_defaultValues. Clearing modification state, setting record state, finding and updating
 * dependencies, toXML, export and clonePO all recurse into every child after handling this object.
 * overlay replaces scalars per present element and replaces the whole child list only when the
 * input carries children.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableDefault;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.EnvironmentVariableType;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.GUID;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.jdom.Element;

/**
 * Generated base of EnvironmentVariable: its stored properties, children and change tracking.
 */
public abstract class EnvironmentVariableAutoGen extends AbstractPO implements Serializable {
    private static final long serialVersionUID = 1L;
    protected ID<POType.EnvironmentVariable> envVarId;
    protected String name;
    /**
     * Transient, so it is not serialized; it is rebuilt lazily by getPropertyValidator after
     * deserialization.
     */
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected String defaultValue;
    protected String guid;
    protected ID<POType.EnvironmentVariableType> envVarTypeId;
    /**
     * Child list, created on first access by getDefaultValues so callers never see null.
     */
    protected List<EnvironmentVariableDefault> defaultValues;
    /**
     * Children removed since the last clear, kept so removals stay visible.
     * clearLocalModificationState resets it to null.
     */
    protected List<EnvironmentVariableDefault> removed_defaultValues;
    protected EnvironmentVariableSet parent;
    /**
     * Names of scalar properties that really changed, null until the first change or clear.
     */
    protected Set<String> changedProperties;

    public EnvironmentVariableAutoGen() {
    }

    public EnvironmentVariableAutoGen(EnvironmentVariableSet parent) {
        this.parent = parent;
    }

    public EnvironmentVariableSet getParent() {
        return parent;
    }

    public void setParent(EnvironmentVariableSet parent) {
        this.parent = parent;
    }

    /** Takes this object out of its parent. */
    public void remove() {
        // No effect without a parent; otherwise the parent's removeEnvironmentVariable handles the
        // removal.
        if (parent != null) parent.removeEnvironmentVariable((EnvironmentVariable) this);
    }

    public VersioningContext getVersioningContext() {
        VersioningContext context = super.getVersioningContext();
        // The local context is preferred, with the parent's as fallback only when the local one is
        // null and the parent is an AbstractPO.
        return context == null && parent instanceof AbstractPO ? ((AbstractPO) parent).getVersioningContext() : context;
    }

    public ID<POType.EnvironmentVariable> getId() {
        return envVarId;
    }

    public void setId(ID<POType.EnvironmentVariable> newValue) {
        // Goes through setEnvVarId so that an id assignment is tracked as a property change.
        setEnvVarId(newValue);
    }

    public POType getPOType() {
        return POType.EnvironmentVariable;
    }

    public ID<POType.EnvironmentVariable> getEnvVarId() {
        return this.envVarId;
    }

    public void setEnvVarId(ID<POType.EnvironmentVariable> newValue) {
        ID<POType.EnvironmentVariable> oldValue = this.envVarId;
        this.envVarId = newValue;
        firePropertyChange("envVarId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String newValue) {
        String oldValue = this.description;
        this.description = newValue;
        firePropertyChange("description", oldValue, newValue);
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public void setDefaultValue(String newValue) {
        String oldValue = this.defaultValue;
        this.defaultValue = newValue;
        firePropertyChange("defaultValue", oldValue, newValue);
    }

    public String getGuid() {
        return this.guid;
    }

    public void setGuid(String newValue) {
        String oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange("guid", oldValue, newValue);
    }

    public ID<POType.EnvironmentVariableType> getEnvVarTypeId() {
        return this.envVarTypeId;
    }

    public void setEnvVarTypeId(ID<POType.EnvironmentVariableType> newValue) {
        ID<POType.EnvironmentVariableType> oldValue = this.envVarTypeId;
        this.envVarTypeId = newValue;
        firePropertyChange("envVarTypeId", oldValue, newValue);
    }

    public List<EnvironmentVariableDefault> getDefaultValues() {
        // Lazily creates the list, so this never returns null and may allocate on a plain read.
        if (defaultValues == null) defaultValues = CollectionsFactory.newArrayList();
        return defaultValues;
    }

    public EnvironmentVariableDefault addDefaultValue() {
        // The new child is built already pointing at this object, then handed to the overload that
        // adds it.
        return addDefaultValue(new EnvironmentVariableDefault((EnvironmentVariable) this));
    }

    public EnvironmentVariableDefault addDefaultValue(EnvironmentVariableDefault child) {
        // The parent is set before the child joins the list, and listeners are notified only after
        // it is in place.
        child.setParent((EnvironmentVariable) this);
        getDefaultValues().add(child);
        fireObjectAdded(child);
        return child;
    }

    public void removeDefaultValue(EnvironmentVariableDefault child) {
        // List.remove takes only the first equal entry and returns false when there is none, so
        // removing an absent child records and fires nothing.
        if (getDefaultValues().remove(child)) {
            if (removed_defaultValues == null) removed_defaultValues = CollectionsFactory.newArrayList();
            removed_defaultValues.add(child);
            fireObjectRemoved(child);
        }
    }

    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals("name")) {
            // Built once per instance for "name" and reused; any other property name is answered
            // by the superclass.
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
        result.add("envVarId");
        result.add("name");
        result.add("description");
        result.add("defaultValue");
        result.add("guid");
        result.add("envVarTypeId");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("envVarId")) return this.envVarId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("description")) return this.description;
        if (propertyName.equals("defaultValue")) return this.defaultValue;
        if (propertyName.equals("guid")) return this.guid;
        if (propertyName.equals("envVarTypeId")) return this.envVarTypeId;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("envVarId")) {
            setEnvVarId((ID<POType.EnvironmentVariable>) propertyValue);
            return true;
        }
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("description")) {
            setDescription((String) propertyValue);
            return true;
        }
        if (propertyName.equals("defaultValue")) {
            setDefaultValue((String) propertyValue);
            return true;
        }
        if (propertyName.equals("guid")) {
            setGuid((String) propertyValue);
            return true;
        }
        if (propertyName.equals("envVarTypeId")) {
            setEnvVarTypeId((ID<POType.EnvironmentVariableType>) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
        // Dropping the removal record here means earlier removals are no longer visible after a
        // clear.
        removed_defaultValues = null;
        // Each child clears its own state too, so one call resets the whole subtree.
        for (EnvironmentVariableDefault child : getDefaultValues()) child.clearLocalModificationState();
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
        // This object's state is set first, then the same state is pushed down to every child.
        for (EnvironmentVariableDefault child : getDefaultValues()) child.setRecordStateRecursively(newState);
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        int defaultValuesIndex = 0;
        // Each child gets a path extended by its position. With location "x/", children see
        // "x/defaultValues0/", then "x/defaultValues1/", because the index is post-incremented.
        for (EnvironmentVariableDefault child : getDefaultValues()) child.internalFindDependencies(sourceId, location + "defaultValues" + defaultValuesIndex++ + "/", l);
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        // The non-short-circuit |= visits every child even after one reports an update; the result
        // is true if any call updated something.
        for (EnvironmentVariableDefault child : getDefaultValues()) rc |= child.updateExternalDependencies(dependencyUpdates);
        return rc;
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent("envVarId", envVarId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("description", description));
        root.addContent(createElementWithContent("defaultValue", defaultValue));
        root.addContent(createElementWithContent("guid", guid));
        root.addContent(createElementWithContent("envVarTypeId", envVarTypeId));
        // Each child is written under its own "envVarDefault" element after this object's
        // properties and before the superclass content.
        for (EnvironmentVariableDefault child : getDefaultValues()) {
            Element element = new Element("envVarDefault");
            child.toXML(element);
            root.addContent(element);
        }
        super.toXML(root);
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // envVarId is exported, but overlay does not read it back, so overlaying never changes
            // the id.
            element.addContent(ExportImportUtil.exportToElement("envVarId", this.envVarId));
            element.addContent(ExportImportUtil.exportToElement("name", this.name));
            element.addContent(ExportImportUtil.exportToElement("description", this.description));
            element.addContent(ExportImportUtil.exportToElement("defaultValue", this.defaultValue));
            element.addContent(ExportImportUtil.exportToElement("guid", this.guid));
            element.addContent(ExportImportUtil.exportToElement("envVarTypeId", this.envVarTypeId));
            for (EnvironmentVariableDefault child : getDefaultValues()) {
                Element childElement = new Element("envVarDefault");
                child.export(childElement, exportImportContext);
                element.addContent(childElement);
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            if (ExportImportUtil.getChildElement(element, "name") != null) setName(ExportImportUtil.getString(element, "name"));
            if (ExportImportUtil.getChildElement(element, "description") != null) setDescription(ExportImportUtil.getString(element, "description"));
            if (ExportImportUtil.getChildElement(element, "defaultValue") != null) setDefaultValue(ExportImportUtil.getString(element, "defaultValue"));
            if (ExportImportUtil.getChildElement(element, "guid") != null) setGuid(ExportImportUtil.getString(element, "guid"));
            // The type id is parsed as an ID of the EnvironmentVariableType kind.
            if (ExportImportUtil.getChildElement(element, "envVarTypeId") != null) setEnvVarTypeId(ExportImportUtil.getID(POType.EnvironmentVariableType, element, "envVarTypeId"));
            // Children are replaced only when the input has at least one envVarDefault element;
            // otherwise the existing children are kept as they are.
            if (!element.getChildren("envVarDefault").isEmpty()) {
                // Iterates over a copy because removeDefaultValue changes the live list; each
                // removed child lands in removed_defaultValues.
                for (EnvironmentVariableDefault child : new ArrayList<EnvironmentVariableDefault>(getDefaultValues())) removeDefaultValue(child);
                // Each element becomes a fresh child via addDefaultValue, which sets its parent
                // and fires the add before the child overlays itself.
                for (Object o : element.getChildren("envVarDefault")) addDefaultValue().overlay((Element) o, exportImportContext);
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public AbstractPO clonePO() throws AlraNoException {
        EnvironmentVariable cloning = new EnvironmentVariable();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setDescription(this.description);
        cloning.setDefaultValue(this.defaultValue);
        // The copy gets a newly generated GUID rather than this one, and envVarId is not copied,
        // so the copy has no id until one is assigned.
        cloning.setGuid(GUID.generateGUID());
        cloning.setEnvVarTypeId(this.envVarTypeId);
        // Children are deep-copied through their own clonePO, and addDefaultValue reparents each
        // copy to the new object.
        for (EnvironmentVariableDefault child : getDefaultValues()) cloning.addDefaultValue((EnvironmentVariableDefault) child.clonePO());
        // Only the top object is marked new here; each child copy carries whatever record state
        // its own clonePO set.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}

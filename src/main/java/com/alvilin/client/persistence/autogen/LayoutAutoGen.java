/*
 * Models a named, described, GUID-identified library layout with a version id, a document type,
 * layout data and an ordered list of child LayoutParam objects. Property setters record real
 * changes in changedProperties through firePropertyChange. Children are added and removed through
 * addParam and removeParam, which set the parent, keep removed children in removed_params and fire
 * add or remove events. Record-state changes, modification resets, dependency discovery,
 * dependency updates, XML output and cloning all handle this object and its superclass first and
 * then walk the params list. clonePO builds a new unsaved Layout with a new GUID and clones of
 * every param attached to it.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutParam;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.GUID;
import com.alvilin.core.TWUUID;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.jdom.Element;

/**
 * Generated base of Layout: its stored properties, children and change tracking.
 */
public abstract class LayoutAutoGen extends AbstractLibraryPO<POType.Layout> implements Serializable, VersionedPO, NamedPO, DescribedPO, POWithGUID {
    private static final long serialVersionUID = 1L;
    protected ID<POType.Layout> layoutId;
    protected String name;
    /**
     * Transient, so serialization drops it and getPropertyValidator rebuilds it on demand.
     */
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected String guid;
    protected TWUUID versionId;
    protected String documentType;
    protected String layoutData;
    /**
     * Created lazily by getParams and may be null until then, so other code reaches it through
     * getParams.
     */
    protected List<LayoutParam> params;
    /**
     * Children removed since the last clearLocalModificationState, in removal order; null when
     * none have been removed.
     */
    protected List<LayoutParam> removed_params;
    protected Set<String> changedProperties;

    public LayoutAutoGen() {
    }

    public ID<POType.Layout> getId() {
        return layoutId;
    }

    /**
     * Delegates to setLayoutId so the id change is tracked.
     */
    public void setId(ID<POType.Layout> newValue) {
        setLayoutId(newValue);
    }

    public POType getPOType() {
        return POType.Layout;
    }

    public void setLayoutId(ID<POType.Layout> newValue) {
        ID<POType.Layout> oldValue = this.layoutId;
        this.layoutId = newValue;
        firePropertyChange("layoutId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    /**
     * Calls the superclass setName first, then stores the value in this class's own field and
     * records the change.
     */
    public void setName(String newValue) {
        super.setName(newValue);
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

    public String getGuid() {
        return this.guid;
    }

    public void setGuid(String newValue) {
        String oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange("guid", oldValue, newValue);
    }

    public TWUUID getVersionId() {
        return this.versionId;
    }

    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = this.versionId;
        this.versionId = newValue;
        firePropertyChange("versionId", oldValue, newValue);
    }

    public String getDocumentType() {
        return this.documentType;
    }

    public void setDocumentType(String newValue) {
        String oldValue = this.documentType;
        this.documentType = newValue;
        firePropertyChange("documentType", oldValue, newValue);
    }

    public String getLayoutData() {
        return this.layoutData;
    }

    public void setLayoutData(String newValue) {
        String oldValue = this.layoutData;
        this.layoutData = newValue;
        firePropertyChange("layoutData", oldValue, newValue);
    }

    /**
     * Returns the live list, never null. Adding to it directly skips the setParent call and the
     * fireObjectAdded event that addParam performs.
     */
    public List<LayoutParam> getParams() {
        if (params == null) params = CollectionsFactory.newArrayList();
        return params;
    }

    public LayoutParam addParam() {
        // Creates a child already given this layout as its parent and adds it through addParam;
        // the cast requires this object to be a Layout.
        return addParam(new LayoutParam((Layout) this));
    }

    /**
     * Sets the parent before appending, so the child points at this layout when fireObjectAdded
     * runs; the child is not taken out of any other layout's list here.
     */
    public LayoutParam addParam(LayoutParam child) {
        child.setParent((Layout) this);
        getParams().add(child);
        fireObjectAdded(child);
        return child;
    }

    /**
     * Only a child actually present is recorded and announced. List.remove uses equals and removes
     * just the first match, so removing an absent child does nothing.
     */
    public void removeParam(LayoutParam child) {
        if (getParams().remove(child)) {
            if (removed_params == null) removed_params = CollectionsFactory.newArrayList();
            removed_params.add(child);
            fireObjectRemoved(child);
        }
    }

    /**
     * For "name", builds and caches one validator with the argument 64, bound to this object;
     * other names go to the superclass.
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
     * Child params are not listed as properties; they are handled by the params methods.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("layoutId");
        result.add("name");
        result.add("description");
        result.add("guid");
        result.add("versionId");
        result.add("documentType");
        result.add("layoutData");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("layoutId")) return this.layoutId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("description")) return this.description;
        if (propertyName.equals("guid")) return this.guid;
        if (propertyName.equals("versionId")) return this.versionId;
        if (propertyName.equals("documentType")) return this.documentType;
        if (propertyName.equals("layoutData")) return this.layoutData;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true for this class's seven names. Wrong-typed values throw ClassCastException
     * before the setter runs.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("layoutId")) {
            setLayoutId((ID<POType.Layout>) propertyValue);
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
        if (propertyName.equals("guid")) {
            setGuid((String) propertyValue);
            return true;
        }
        if (propertyName.equals("versionId")) {
            setVersionId((TWUUID) propertyValue);
            return true;
        }
        if (propertyName.equals("documentType")) {
            setDocumentType((String) propertyValue);
            return true;
        }
        if (propertyName.equals("layoutData")) {
            setLayoutData((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Resets this object, forgets removed children by nulling removed_params, then resets each
     * current child; removed children are not reset.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
        removed_params = null;
        for (LayoutParam child : getParams()) child.clearLocalModificationState();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // Equal or identical values are not recorded. For example, setting layoutData to its
        // current string leaves isPropertyModified("layoutData") false.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    /**
     * Applies the state to this object first, then to every current child; children in
     * removed_params are not touched.
     */
    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
        for (LayoutParam child : getParams()) child.setRecordStateRecursively(newState);
    }

    /**
     * Each child gets a location ending in its list position: with location "x/" and two params,
     * the children see "x/params0/" and "x/params1/".
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        int paramsIndex = 0;
        for (LayoutParam child : getParams()) child.internalFindDependencies(sourceId, location + "params" + paramsIndex++ + "/", l);
    }

    /**
     * Uses |= rather than ||, so every child is updated even after one has reported a change; the
     * result is true if any part changed.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        for (LayoutParam child : getParams()) rc |= child.updateExternalDependencies(dependencyUpdates);
        return rc;
    }

    /**
     * Writes the properties first, then one "param" element per child in list order, then the
     * superclass content.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent("layoutId", layoutId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("description", description));
        root.addContent(createElementWithContent("guid", guid));
        root.addContent(createElementWithContent("versionId", versionId));
        root.addContent(createElementWithContent("documentType", documentType));
        root.addContent(createElementWithContent("layoutData", layoutData));
        for (LayoutParam child : getParams()) {
            Element element = new Element("param");
            child.toXML(element);
            root.addContent(element);
        }
        super.toXML(root);
    }

    /**
     * The layoutId is not copied, a new GUID replaces this one, and versionId is copied as it is.
     */
    public AbstractPO clonePO() throws AlraNoException {
        Layout cloning = new Layout();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setDescription(this.description);
        cloning.setGuid(GUID.generateGUID());
        cloning.setVersionId(this.versionId);
        cloning.setDocumentType(this.documentType);
        cloning.setLayoutData(this.layoutData);
        // Each child is cloned and passed to addParam, which makes the new layout its parent and
        // fires an added event on the copy.
        for (LayoutParam child : getParams()) cloning.addParam((LayoutParam) child.clonePO());
        // Only the copy itself is marked new here; the cloned params keep whatever record state
        // their own clonePO gave them.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}

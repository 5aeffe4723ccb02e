/*
 * Holds a web service with its ID, name, GUID and version ID, plus an ordered list of child
 * operations that it owns. Adding an operation sets the child's parent and fires an event.
 * Removing one moves it to a removed list, kept until clearLocalModificationState. Record state,
 * modification reset, dependency search, dependency remapping, XML output and cloning are each
 * applied to this object and then passed down to every operation. Property changes are tracked by
 * name in changedProperties, as in the operations.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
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
 * A web service that exposes services as operations.
 */
public class WebService extends AbstractLibraryPO<POType.WebService> implements Serializable, VersionedPO, NamedPO, POWithGUID {
    private static final long serialVersionUID = 1L;
    protected ID<POType.WebService> webServiceId;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected String guid;
    protected TWUUID versionId;
    /**
     * Null until getOperations first runs. Every method here reads it through getOperations, so
     * none of them needs a null check.
     */
    protected List<WebServiceOperation> operations;
    /**
     * Operations removed since the last clearLocalModificationState, in removal order; null when
     * there are none.
     */
    protected List<WebServiceOperation> removed_operations;
    protected Set<String> changedProperties;

    public WebService() {
    }

    public ID<POType.WebService> getId() {
        return webServiceId;
    }

    public void setId(ID<POType.WebService> newValue) {
        setWebServiceId(newValue);
    }

    public POType getPOType() {
        return POType.WebService;
    }

    public void setWebServiceId(ID<POType.WebService> newValue) {
        ID<POType.WebService> oldValue = this.webServiceId;
        this.webServiceId = newValue;
        firePropertyChange("webServiceId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        super.setName(newValue);
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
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

    public List<WebServiceOperation> getOperations() {
        // Even read-only paths such as toXML or isUnique create the empty list on first use.
        if (operations == null) operations = CollectionsFactory.newArrayList();
        return operations;
    }

    public WebServiceOperation addOperation() {
        // The new operation is built already pointing at this web service, then added like any
        // other child.
        return addOperation(new WebServiceOperation(this));
    }

    /**
     * The parent is set before the child is listed, so from then on the child's versioning context
     * can fall back to this web service. The child is appended at the end.
     */
    public WebServiceOperation addOperation(WebServiceOperation child) {
        child.setParent(this);
        getOperations().add(child);
        fireObjectAdded(child);
        return child;
    }

    public void removeOperation(WebServiceOperation child) {
        // List.remove matches by equals. A child not in the list is neither recorded nor
        // announced.
        if (getOperations().remove(child)) {
            if (removed_operations == null) removed_operations = CollectionsFactory.newArrayList();
            removed_operations.add(child);
            fireObjectRemoved(child);
        }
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

    /**
     * Operations are not listed among the properties; they are handled through the operation
     * methods.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("webServiceId");
        result.add("name");
        result.add("guid");
        result.add("versionId");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("webServiceId")) return this.webServiceId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("guid")) return this.guid;
        if (propertyName.equals("versionId")) return this.versionId;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("webServiceId")) {
            setWebServiceId((ID<POType.WebService>) propertyValue);
            return true;
        }
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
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
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
        // Dropping the removed list and resetting each operation leaves the whole tree reporting
        // no changes.
        removed_operations = null;
        for (WebServiceOperation child : getOperations()) child.clearLocalModificationState();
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

    /**
     * The web service's own state is set before its operations' states, which follow in list
     * order.
     */
    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
        for (WebServiceOperation child : getOperations()) child.setRecordStateRecursively(newState);
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        int operationsIndex = 0;
        // Each operation's location prefix includes its list position. With location "" and two
        // operations, their process references are reported at "operations0/processRef" and
        // "operations1/processRef".
        for (WebServiceOperation child : getOperations()) child.internalFindDependencies(sourceId, location + "operations" + operationsIndex++ + "/", l);
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        // The non-short-circuit |= visits every operation even after one has reported a change.
        for (WebServiceOperation child : getOperations()) rc |= child.updateExternalDependencies(dependencyUpdates);
        return rc;
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent("webServiceId", webServiceId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("guid", guid));
        root.addContent(createElementWithContent("versionId", versionId));
        // Each operation is wrapped in its own operation element, after versionId and before the
        // superclass content.
        for (WebServiceOperation child : getOperations()) {
            Element element = new Element("operation");
            child.toXML(element);
            root.addContent(element);
        }
        super.toXML(root);
    }

    /**
     * Each operation is cloned and then reparented onto the copy through addOperation. The copy
     * gets a fresh GUID, no webServiceId and a new record state.
     */
    public AbstractPO clonePO() throws AlraNoException {
        WebService cloning = new WebService();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setGuid(GUID.generateGUID());
        cloning.setVersionId(this.versionId);
        for (WebServiceOperation child : getOperations()) cloning.addOperation((WebServiceOperation) child.clonePO());
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }


    /**
     * Returns false when an operation other than objectToIgnore, compared by identity, has exactly
     * this name; a null name is always unique. For operations named "a" and "b", passing "a" with
     * the "a" operation as objectToIgnore gives true, and passing it with null gives false.
     */
    public boolean isUnique(String name, Object objectToIgnore, String property) {
        for (WebServiceOperation op : getOperations()) if (op != objectToIgnore && name != null && name.equals(op.getName())) return false;
        return true;
    }
}

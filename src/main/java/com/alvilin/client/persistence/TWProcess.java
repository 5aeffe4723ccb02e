/*
 * Models a service that owns four child lists: parameters, variables, process items and artifact
 * references. It also holds links between items, resource links, a start point and a start link.
 * Every setter goes through firePropertyChange, which fires the event and also records the
 * property name when the value really changes. Removals are kept in the removed_ lists, and both
 * records last until clearLocalModificationState resets them. The add methods set the child's
 * parent and then fire an added event. Record state, dependency search, dependency updates, XML
 * output, cloning and clearing all walk the four child lists in that same order.
 */
package com.alvilin.client.persistence;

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
import com.alvilin.component.common.TWComponentException;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.common.persistence.TWComponentPOFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.GUID;
import com.alvilin.core.TWUUID;
import com.alvilin.utility.functions.BinaryFunction;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.jdom.Element;

/**
 * A service: its parameters, variables, steps (process items) and the artifacts it references.
 */
public class TWProcess extends AbstractLibraryPO<POType.TWProcess> implements Serializable, VersionedPO, NamedPO, DescribedPO, POWithGUID {
    private static final long serialVersionUID = 1L;
    protected ID<POType.TWProcess> processId;
    protected String name;
    /**
     * Transient, so it is null after deserialization; getPropertyValidator rebuilds it on the next
     * request for "name".
     */
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected String guid;
    protected TWUUID versionId;
    protected Integer processType;
    protected String xmlData;
    protected List<TWProcessParameter> processParameters;
    /**
     * Holds the parameters taken out through removeProcessParameter since the last
     * clearLocalModificationState; it is null when there are none. The other removed_ lists below
     * work the same way for their own child lists.
     */
    protected List<TWProcessParameter> removed_processParameters;
    protected List<TWProcessVariable> processVariables;
    protected List<TWProcessVariable> removed_processVariables;
    protected List<TWProcessItem> processItems;
    protected List<TWProcessItem> removed_processItems;
    protected List<ProcessArtifactReference> artifactReferences;
    protected List<ProcessArtifactReference> removed_artifactReferences;
    /**
     * Names of the properties whose values changed since the last clearLocalModificationState; it
     * is null until the first real change.
     */
    protected Set<String> changedProperties;

    public TWProcess() {
    }

    public ID<POType.TWProcess> getId() {
        return processId;
    }

    /**
     * Goes through setProcessId, so setting the id also fires a "processId" change and records it.
     */
    public void setId(ID<POType.TWProcess> newValue) {
        setProcessId(newValue);
    }

    public POType getPOType() {
        return POType.TWProcess;
    }

    public ID<POType.TWProcess> getProcessId() {
        return this.processId;
    }

    public void setProcessId(ID<POType.TWProcess> newValue) {
        ID<POType.TWProcess> oldValue = this.processId;
        this.processId = newValue;
        firePropertyChange("processId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        // The inherited setName runs before this class stores the value and fires its own "name"
        // change.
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

    public Integer getProcessType() {
        return this.processType;
    }

    public void setProcessType(Integer newValue) {
        Integer oldValue = this.processType;
        this.processType = newValue;
        firePropertyChange("processType", oldValue, newValue);
    }

    public String getXmlData() {
        return this.xmlData;
    }

    public void setXmlData(String newValue) {
        String oldValue = this.xmlData;
        this.xmlData = newValue;
        firePropertyChange("xmlData", oldValue, newValue);
    }

    public List<TWProcessParameter> getProcessParameters() {
        // Created on first read, so this never returns null. Adding to or removing from the
        // returned list directly skips the parent link, the events and the removal record.
        if (processParameters == null) processParameters = CollectionsFactory.newArrayList();
        return processParameters;
    }

    public TWProcessParameter addProcessParameter() {
        return addProcessParameter(new TWProcessParameter(this));
    }

    public TWProcessParameter addProcessParameter(TWProcessParameter child) {
        // The parent is set before the child joins the list, so listeners told of the addition
        // already see a parented child.
        child.setParent(this);
        getProcessParameters().add(child);
        fireObjectAdded(child);
        return child;
    }

    public void removeProcessParameter(TWProcessParameter child) {
        // Only a child that was in the list, matched by equals, is recorded and announced;
        // removing an absent child does nothing.
        if (getProcessParameters().remove(child)) {
            if (removed_processParameters == null) removed_processParameters = CollectionsFactory.newArrayList();
            removed_processParameters.add(child);
            fireObjectRemoved(child);
        }
    }

    public List<TWProcessVariable> getProcessVariables() {
        if (processVariables == null) processVariables = CollectionsFactory.newArrayList();
        return processVariables;
    }

    public TWProcessVariable addProcessVariable() {
        return addProcessVariable(new TWProcessVariable(this));
    }

    public TWProcessVariable addProcessVariable(TWProcessVariable child) {
        child.setParent(this);
        getProcessVariables().add(child);
        fireObjectAdded(child);
        return child;
    }

    public void removeProcessVariable(TWProcessVariable child) {
        if (getProcessVariables().remove(child)) {
            if (removed_processVariables == null) removed_processVariables = CollectionsFactory.newArrayList();
            removed_processVariables.add(child);
            fireObjectRemoved(child);
        }
    }

    public List<TWProcessItem> getProcessItems() {
        if (processItems == null) processItems = CollectionsFactory.newArrayList();
        return processItems;
    }

    public TWProcessItem addProcessItem() {
        return addProcessItem(new TWProcessItem(this));
    }

    public TWProcessItem addProcessItem(TWProcessItem child) {
        child.setParent(this);
        getProcessItems().add(child);
        fireObjectAdded(child);
        return child;
    }

    public void removeProcessItem(TWProcessItem child) {
        if (getProcessItems().remove(child)) {
            if (removed_processItems == null) removed_processItems = CollectionsFactory.newArrayList();
            removed_processItems.add(child);
            fireObjectRemoved(child);
        }
    }

    public List<ProcessArtifactReference> getArtifactReferences() {
        if (artifactReferences == null) artifactReferences = CollectionsFactory.newArrayList();
        return artifactReferences;
    }

    public ProcessArtifactReference addArtifactReference() {
        return addArtifactReference(new ProcessArtifactReference(this));
    }

    public ProcessArtifactReference addArtifactReference(ProcessArtifactReference child) {
        child.setParent(this);
        getArtifactReferences().add(child);
        fireObjectAdded(child);
        return child;
    }

    public void removeArtifactReference(ProcessArtifactReference child) {
        if (getArtifactReferences().remove(child)) {
            if (removed_artifactReferences == null) removed_artifactReferences = CollectionsFactory.newArrayList();
            removed_artifactReferences.add(child);
            fireObjectRemoved(child);
        }
    }

    /**
     * The "name" validator is built once with this object as its model and then reused; other
     * property names go to the inherited validators.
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
        // Appends this class's seven property names to the collection from the superclass and
        // returns that same collection.
        Collection<String> result = super.getPropertyNames();
        result.add("processId");
        result.add("name");
        result.add("description");
        result.add("guid");
        result.add("versionId");
        result.add("processType");
        result.add("xmlData");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("processId")) return this.processId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("description")) return this.description;
        if (propertyName.equals("guid")) return this.guid;
        if (propertyName.equals("versionId")) return this.versionId;
        if (propertyName.equals("processType")) return this.processType;
        if (propertyName.equals("xmlData")) return this.xmlData;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true when this class handles the name; unknown names return the superclass's answer.
     * A value of the wrong type for a known name throws ClassCastException at the cast.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("processId")) {
            setProcessId((ID<POType.TWProcess>) propertyValue);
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
        if (propertyName.equals("processType")) {
            setProcessType((Integer) propertyValue);
            return true;
        }
        if (propertyName.equals("xmlData")) {
            setXmlData((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // The set is replaced by a new empty set rather than null, and each child then clears its
        // own state recursively. The link lists and the start link are not touched.
        changedProperties = CollectionsFactory.newHashSet();
        removed_processParameters = null;
        for (TWProcessParameter child : getProcessParameters()) child.clearLocalModificationState();
        removed_processVariables = null;
        for (TWProcessVariable child : getProcessVariables()) child.clearLocalModificationState();
        removed_processItems = null;
        for (TWProcessItem child : getProcessItems()) child.clearLocalModificationState();
        removed_artifactReferences = null;
        for (ProcessArtifactReference child : getArtifactReferences()) child.clearLocalModificationState();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // The event is fired even when nothing changed; only the record of the change is skipped.
        // For example, "a" to "a" records nothing, while null to "a" and "a" to null are both
        // recorded.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        // Returns false both for a property that never changed and for one changed before the last
        // clearLocalModificationState.
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState) {
        // This object's state is set first and then each child's, in the same order as the child
        // lists.
        super.setRecordStateRecursively(newState);
        for (TWProcessParameter child : getProcessParameters()) child.setRecordStateRecursively(newState);
        for (TWProcessVariable child : getProcessVariables()) child.setRecordStateRecursively(newState);
        for (TWProcessItem child : getProcessItems()) child.setRecordStateRecursively(newState);
        for (ProcessArtifactReference child : getArtifactReferences()) child.setRecordStateRecursively(newState);
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        int processParametersIndex = 0;
        // Each child's location gets its list name and zero-based position added. For example,
        // with location "p/", the third item searches under "p/processItems2/".
        for (TWProcessParameter child : getProcessParameters()) child.internalFindDependencies(sourceId, location + "processParameters" + processParametersIndex++ + "/", l);
        int processVariablesIndex = 0;
        for (TWProcessVariable child : getProcessVariables()) child.internalFindDependencies(sourceId, location + "processVariables" + processVariablesIndex++ + "/", l);
        int processItemsIndex = 0;
        for (TWProcessItem child : getProcessItems()) child.internalFindDependencies(sourceId, location + "processItems" + processItemsIndex++ + "/", l);
        int artifactReferencesIndex = 0;
        for (ProcessArtifactReference child : getArtifactReferences()) child.internalFindDependencies(sourceId, location + "artifactReferences" + artifactReferencesIndex++ + "/", l);
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        // With |=, each child is visited even after one has already reported a change; the result
        // is true if this object or any child updated a reference.
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        for (TWProcessParameter child : getProcessParameters()) rc |= child.updateExternalDependencies(dependencyUpdates);
        for (TWProcessVariable child : getProcessVariables()) rc |= child.updateExternalDependencies(dependencyUpdates);
        for (TWProcessItem child : getProcessItems()) rc |= child.updateExternalDependencies(dependencyUpdates);
        for (ProcessArtifactReference child : getArtifactReferences()) rc |= child.updateExternalDependencies(dependencyUpdates);
        return rc;
    }

    public void toXML(Element root) {
        // Writes this object's fields first, then one element per child grouped by kind in a fixed
        // order, and the superclass content last.
        root.addContent(createElementWithContent("processId", processId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("description", description));
        root.addContent(createElementWithContent("guid", guid));
        root.addContent(createElementWithContent("versionId", versionId));
        root.addContent(createElementWithContent("processType", processType));
        root.addContent(createElementWithContent("xmlData", xmlData));
        for (TWProcessParameter child : getProcessParameters()) {
            Element element = new Element("processParameter");
            child.toXML(element);
            root.addContent(element);
        }
        for (TWProcessVariable child : getProcessVariables()) {
            Element element = new Element("processVariable");
            child.toXML(element);
            root.addContent(element);
        }
        for (TWProcessItem child : getProcessItems()) {
            Element element = new Element("processItem");
            child.toXML(element);
            root.addContent(element);
        }
        for (ProcessArtifactReference child : getArtifactReferences()) {
            Element element = new Element("artifactReference");
            child.toXML(element);
            root.addContent(element);
        }
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        // The clone keeps the context, name, description, version id, type and XML data, but gets
        // a fresh GUID and no processId. Each child's clone is attached through the add methods,
        // which point it at the clone as parent. Record state NEW is set last, after every setter
        // and add has fired its events.
        TWProcess cloning = new TWProcess();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setDescription(this.description);
        cloning.setGuid(GUID.generateGUID());
        cloning.setVersionId(this.versionId);
        cloning.setProcessType(this.processType);
        cloning.setXmlData(this.xmlData);
        for (TWProcessParameter child : getProcessParameters()) cloning.addProcessParameter((TWProcessParameter) child.clonePO());
        for (TWProcessVariable child : getProcessVariables()) cloning.addProcessVariable((TWProcessVariable) child.clonePO());
        for (TWProcessItem child : getProcessItems()) cloning.addProcessItem((TWProcessItem) child.clonePO());
        for (ProcessArtifactReference child : getArtifactReferences()) cloning.addArtifactReference((ProcessArtifactReference) child.clonePO());
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }


    protected List<TWProcessLink> processLinks;
    protected List<ResourceProcessLink> resourceProcessLinks;
    protected TWProcessStartPoint startPoint;
    protected TWProcessLink startLink;

    public List<TWProcessLink> getProcessLinks() {
        if (processLinks == null) processLinks = CollectionsFactory.newArrayList();
        return processLinks;
    }

    public List<ResourceProcessLink> getResourceProcessLinks() {
        if (resourceProcessLinks == null) resourceProcessLinks = CollectionsFactory.newArrayList();
        return resourceProcessLinks;
    }

    public TWProcessStartPoint getStartPoint() {
        // Created on first read, so this never returns null.
        if (startPoint == null) startPoint = new TWProcessStartPoint();
        return startPoint;
    }

    /** The link from the start point to the first item; null until there is one. */
    public TWProcessLink getStartLink() {
        return startLink;
    }

    public TWProcessItem getStartProcessItem() {
        return startLink == null ? null : startLink.getToItem();
    }

    public void setStartProcessItem(TWProcessItem item) {
        TWProcessItem oldValue = getStartProcessItem();
        // Each call builds a new link from no item to the given item, or clears the link when the
        // item is null. This link is not added to processLinks and fires no added event, and the
        // change event compares the old and new items rather than the links.
        startLink = item == null ? null : new TWProcessLink(null, item);
        firePropertyChange("startProcessItem", oldValue, item);
    }

    /** Adds a step carried out by a new component of the named kind; the function, if any, then fills in the item and its component. */
    public TWProcessItem createProcessItemForTWComponent(String componentName, String itemName) throws AlraNoException {
        return createProcessItemForTWComponent(componentName, itemName, null);
    }

    /**
     * The item is given its parent, name, component name and a fresh GUID before the component
     * exists.
     */
    public TWProcessItem createProcessItemForTWComponent(String componentName, String itemName, BinaryFunction function) throws AlraNoException {
        TWProcessItem item = new TWProcessItem(this);
        item.setName(itemName);
        item.setTWComponentName(componentName);
        item.setGuid(GUID.generateGUID());
        TWComponentPO component;
        try {
            // The factory is chosen by the component name; a TWComponentException is rethrown as
            // AlraNoException with the same message. When creation fails, the item is never added
            // to this service.
            component = TWComponentPOFactory.getFactory(componentName).createTWComponentPO();
        } catch (TWComponentException e) {
            throw new AlraNoException(e.getMessage(), e);
        }
        item.setTWComponentPO(component);
        addProcessItem(item);
        // The function runs only after the item is in the list, with the item as the first
        // argument and its component as the second.
        if (function != null) function.execute(item, component);
        return item;
    }

    public TWProcessLink createProcessLink(TWProcessItem from, TWProcessItem to) {
        // The link is appended and announced without any check for an equal link already in the
        // list; nothing records the service on the link.
        TWProcessLink link = new TWProcessLink(from, to);
        getProcessLinks().add(link);
        fireObjectAdded(link);
        return link;
    }

    public List<TWProcessLink> getProcessLinksFrom(TWProcessItem item) {
        List<TWProcessLink> result = CollectionsFactory.newArrayList();
        // Items are compared by identity, so a distinct item that is equal to this one does not
        // match.
        for (TWProcessLink link : getProcessLinks()) if (link.getFromItem() == item) result.add(link);
        return result;
    }

    public void removeProcessLink(TWProcessLink link) {
        // The event fires only when the link was in the list; unlike the child lists, removed
        // links are not recorded.
        if (getProcessLinks().remove(link)) fireObjectRemoved(link);
    }

    /** The steps carried out by the named component. */
    public List<TWProcessItem> getProcessItems(String componentName) {
        List<TWProcessItem> result = CollectionsFactory.newArrayList();
        // componentName must not be null; items whose component name is null never match.
        for (TWProcessItem item : getProcessItems()) if (componentName.equals(item.getTWComponentName())) result.add(item);
        return result;
    }

    /** How a service is exposed to users. */
    public enum ExposedType {
    }

    /** The kinds of services, with the values stored for them. */
    public enum ServiceType {
        GENERAL(0), INTEGRATION(1), SCA(2), INSTALLATION(3);

        private final Integer type;

        ServiceType(int type) {
            this.type = type;
        }

        public Integer getType() {
            return type;
        }

        /** The type of a stored value; no value means a general service. */
        public static ServiceType fromDbValue(Integer value) {
            // A null value is read as 0, so null gives GENERAL and 2 gives SCA; a value that
            // matches no constant, such as 7, throws IllegalArgumentException.
            for (ServiceType t : values()) if (t.type.equals(value == null ? 0 : value)) return t;
            throw new IllegalArgumentException("Unknown service type " + value);
        }
    }

    public List<TWProcessParameter> getAllInputParameters() {
        List<TWProcessParameter> result = CollectionsFactory.newArrayList();
        for (TWProcessParameter p : getProcessParameters()) if (p.isInputParameter()) result.add(p);
        return result;
    }

    public List<TWProcessParameter> getAllOutputParameters() {
        List<TWProcessParameter> result = CollectionsFactory.newArrayList();
        for (TWProcessParameter p : getProcessParameters()) if (p.isOutputParameter()) result.add(p);
        return result;
    }

    /** No other item, parameter or variable of this service has the name. */
    public boolean isUnique(String name, Object objectToIgnore, String property) {
        // Items, parameters and variables are checked; artifact references are not.
        List<AbstractPO> all = CollectionsFactory.newArrayList();
        all.addAll(getProcessItems());
        all.addAll(getProcessParameters());
        all.addAll(getProcessVariables());
        // A null name is always reported unique. objectToIgnore is skipped by identity, and every
        // other object's name is read through getPropertyValue("name").
        for (AbstractPO po : all) if (po != objectToIgnore && name != null && name.equals(po.getPropertyValue("name"))) return false;
        return true;
    }
}

/*
 * Holds a BPD event record: its own id, a BPD id, a UCA reference, an integer event type and an
 * ordered list of ParameterMapping children. Setters report through firePropertyChange, which
 * records changed names. Children are added and removed through this class, which sets their
 * parent, keeps removed ones until the next reset and fires add/remove events. Reset, record-state
 * changes, dependency search, reference updates, XML output, export and cloning all handle the
 * scalar fields and then walk the child list. overlay reads back only bpdId, ucaRef and eventType.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.BPDEventPO;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.jdom.Element;

/**
 * Generated base of BPDEventPO: its stored properties, children and change tracking.
 */
public abstract class BPDEventPOAutoGen extends AbstractLibraryPO<POType.BpdEvent> implements Serializable, VersionedPO {
    private static final long serialVersionUID = 1L;
    protected ID<POType.BpdEvent> bpdEventId;
    protected ID<POType.BPD> bpdId;
    protected Reference<POType.UCA> ucaRef;
    protected Integer eventType;
    /**
     * Children in insertion order. The list is created lazily by getParameterMappings, so code
     * should read it through that getter and not through the field.
     */
    protected List<ParameterMapping> parameterMappings;
    /**
     * Children taken out since the last clearLocalModificationState; null until the first removal
     * after a reset.
     */
    protected List<ParameterMapping> removed_parameterMappings;
    protected Set<String> changedProperties;

    public BPDEventPOAutoGen() {
    }

    public ID<POType.BpdEvent> getId() {
        return bpdEventId;
    }

    public void setId(ID<POType.BpdEvent> newValue) {
        setBpdEventId(newValue);
    }

    public POType getPOType() {
        return POType.BpdEvent;
    }

    public void setBpdEventId(ID<POType.BpdEvent> newValue) {
        ID<POType.BpdEvent> oldValue = this.bpdEventId;
        this.bpdEventId = newValue;
        firePropertyChange("bpdEventId", oldValue, newValue);
    }

    public ID<POType.BPD> getBpdId() {
        return this.bpdId;
    }

    public void setBpdId(ID<POType.BPD> newValue) {
        ID<POType.BPD> oldValue = this.bpdId;
        this.bpdId = newValue;
        firePropertyChange("bpdId", oldValue, newValue);
    }

    public Reference<POType.UCA> getUcaRef() {
        return this.ucaRef;
    }

    public void setUcaRef(Reference<POType.UCA> newValue) {
        Reference<POType.UCA> oldValue = this.ucaRef;
        this.ucaRef = newValue;
        firePropertyChange("ucaRef", oldValue, newValue);
    }

    public Integer getEventType() {
        return this.eventType;
    }

    public void setEventType(Integer newValue) {
        Integer oldValue = this.eventType;
        this.eventType = newValue;
        firePropertyChange("eventType", oldValue, newValue);
    }

    public List<ParameterMapping> getParameterMappings() {
        // Creates the list on first access, so callers and loops never see null.
        if (parameterMappings == null) parameterMappings = CollectionsFactory.newArrayList();
        return parameterMappings;
    }

    public ParameterMapping addParameterMapping() {
        // Creates a child that already points at this object, then sends it down the same add path
        // as a child supplied by the caller.
        return addParameterMapping(new ParameterMapping((BPDEventPO) this));
    }

    public ParameterMapping addParameterMapping(ParameterMapping child) {
        // The parent is set before the child joins the list, and the added event fires only after
        // both steps.
        child.setParent((BPDEventPO) this);
        getParameterMappings().add(child);
        fireObjectAdded(child);
        return child;
    }

    public void removeParameterMapping(ParameterMapping child) {
        // Only a child that is actually found in the list is recorded as removed and announced;
        // removing an absent child does nothing. The child's parent pointer is left unchanged.
        if (getParameterMappings().remove(child)) {
            if (removed_parameterMappings == null) removed_parameterMappings = CollectionsFactory.newArrayList();
            removed_parameterMappings.add(child);
            fireObjectRemoved(child);
        }
    }

    /**
     * Lists scalar properties only; the parameter mappings are not exposed as a named property.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("bpdEventId");
        result.add("bpdId");
        result.add("ucaRef");
        result.add("eventType");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("bpdEventId")) return this.bpdEventId;
        if (propertyName.equals("bpdId")) return this.bpdId;
        if (propertyName.equals("ucaRef")) return this.ucaRef;
        if (propertyName.equals("eventType")) return this.eventType;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("bpdEventId")) {
            setBpdEventId((ID<POType.BpdEvent>) propertyValue);
            return true;
        }
        if (propertyName.equals("bpdId")) {
            setBpdId((ID<POType.BPD>) propertyValue);
            return true;
        }
        if (propertyName.equals("ucaRef")) {
            setUcaRef((Reference<POType.UCA>) propertyValue);
            return true;
        }
        if (propertyName.equals("eventType")) {
            setEventType((Integer) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Empties changedProperties, forgets removed children and calls the same reset on each current
     * child.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
        removed_parameterMappings = null;
        for (ParameterMapping child : getParameterMappings()) child.clearLocalModificationState();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // Returns when both values are null or when equals() holds, so only a real change is
        // recorded. Example: setEventType(2) while eventType is already 2 adds nothing.
        if (oldValue == null ? newValue == null : oldValue.equals(newValue)) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
        // Applies the new state to each current child as well; children in the removed list are
        // not visited.
        for (ParameterMapping child : getParameterMappings()) child.setRecordStateRecursively(newState);
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (ucaRef != null) l.add(new PODependency(sourceId, location + "ucaRef", ucaRef));
        // Each child gets its own prefix from its position. The first child searches under
        // location + "parameterMappings0/" and the next under "parameterMappings1/", because the
        // index is read before it is incremented.
        int parameterMappingsIndex = 0;
        for (ParameterMapping child : getParameterMappings()) child.internalFindDependencies(sourceId, location + "parameterMappings" + parameterMappingsIndex++ + "/", l);
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        if (ucaRef != null && dependencyUpdates.containsKey(ucaRef)) {
            setUcaRef(POType.UCA.cast(dependencyUpdates.get(ucaRef)));
            rc = true;
        }
        // The |= operator keeps rc true once any step has changed something, and it still visits
        // every child instead of stopping at the first change.
        for (ParameterMapping child : getParameterMappings()) rc |= child.updateExternalDependencies(dependencyUpdates);
        return rc;
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent("bpdEventId", bpdEventId));
        root.addContent(createElementWithContent("bpdId", bpdId));
        root.addContent(createElementWithContent("ucaRef", ucaRef));
        root.addContent(createElementWithContent("eventType", eventType));
        // Each child is written into its own "parameterMapping" element, in list order, after the
        // scalar fields and before the superclass content.
        for (ParameterMapping child : getParameterMappings()) {
            Element element = new Element("parameterMapping");
            child.toXML(element);
            root.addContent(element);
        }
        super.toXML(root);
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement("bpdEventId", this.bpdEventId));
            element.addContent(ExportImportUtil.exportToElement("bpdId", this.bpdId));
            element.addContent(ExportImportUtil.exportToElement("ucaRef", this.ucaRef));
            // eventType is exported as its decimal text, or as null when it is unset.
            element.addContent(ExportImportUtil.exportToElement("eventType", this.eventType == null ? null : this.eventType.toString()));
            for (ParameterMapping child : getParameterMappings()) {
                Element childElement = new Element("parameterMapping");
                child.export(childElement, exportImportContext);
                element.addContent(childElement);
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            if (ExportImportUtil.getChildElement(element, "bpdId") != null) setBpdId(ExportImportUtil.getID(POType.BPD, element, "bpdId"));
            if (ExportImportUtil.getChildElement(element, "ucaRef") != null) setUcaRef(ExportImportUtil.getReference(POType.UCA, element, "ucaRef"));
            // The text is read before the presence check. A present but empty element sets
            // eventType to null, "7" sets it to 7, and text that is not an integer makes
            // Integer.valueOf throw, which is rethrown as an ExportImportException.
            String eventTypeText = ExportImportUtil.getString(element, "eventType");
            if (ExportImportUtil.getChildElement(element, "eventType") != null) setEventType(eventTypeText == null || eventTypeText.length() == 0 ? null : Integer.valueOf(eventTypeText));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public AbstractPO clonePO() throws AlraNoException {
        BPDEventPO cloning = new BPDEventPO();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setBpdId(this.bpdId);
        cloning.setUcaRef(this.ucaRef);
        cloning.setEventType(this.eventType);
        // Each child is deep-cloned with its own clonePO and added to the copy, which makes the
        // copy its parent. bpdEventId is not carried over, and the copy is marked new after its
        // children are in place.
        for (ParameterMapping child : getParameterMappings()) cloning.addParameterMapping((ParameterMapping) child.clonePO());
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}

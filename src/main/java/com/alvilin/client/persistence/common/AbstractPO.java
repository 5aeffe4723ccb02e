package com.alvilin.client.persistence.common;

import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.gartaro.langutil.collections.CollectionsFactory;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Base of the persistent objects: the versioning context an object was loaded in or is saved to,
 * its record state (existing 0, new 1, deleted 2, modified 3), local modification tracking, XML output, and the
 * hooks of the save cycle and of dependency listing.
 */
public abstract class AbstractPO extends TWModelObjectImpl {
    private static final long serialVersionUID = 1L;
    public static final int RECORD_STATE_EXISTING = 0;
    public static final int RECORD_STATE_NEW = 1;
    public static final int RECORD_STATE_DELETED = 2;
    public static final int RECORD_STATE_MODIFIED = 3;

    private VersioningContext versioningContext;
    private int recordState = RECORD_STATE_NEW;
    private boolean locallyModified;

    public abstract ID getId();

    public abstract POType getPOType();

    public abstract AbstractPO clonePO() throws AlraNoException;

    public VersioningContext getVersioningContext() {
        return versioningContext;
    }

    public void setVersioningContext(VersioningContext context) {
        this.versioningContext = context;
    }

    public void setRecordState(int recordState) {
        this.recordState = recordState;
    }

    /** Objects with children pass the state on to them. */
    public void setRecordStateRecursively(int newState) {
        setRecordState(newState);
    }

    public boolean isNew() {
        return recordState == RECORD_STATE_NEW;
    }

    public boolean isLocallyModified() {
        return locallyModified || recordState == RECORD_STATE_MODIFIED;
    }

    public void clearLocalModificationState() {
        locallyModified = false;
    }

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        super.firePropertyChange(propertyName, oldValue, newValue);
        if (oldValue == null ? newValue != null : !oldValue.equals(newValue)) locallyModified = true;
    }

    /** The localized value of a property; by default its plain value as text. */
    public String getPropertyValue(String propertyName, Locale locale) {
        Object value = getPropertyValue(propertyName);
        return value == null ? null : value.toString();
    }

    /** Called before the object is sent to be saved. */
    public void prepareSave() {
    }

    /** Takes over what the server assigned on save; {@code updates} maps saved objects to their IDs. */
    public void syncWithServer(Map updates) {
    }

    public List<PODependency> getExternalDependencies() {
        List<PODependency> result = CollectionsFactory.newArrayList();
        internalFindDependencies(getId(), "", result);
        return result;
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
    }

    /** Rewrites references by the map (old to new); true when something changed. */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        return false;
    }

    protected Element createElementWithContent(String name, Object value) {
        Element element = new Element(name);
        if (value instanceof ID) element.setText(ID.toExternalString((ID) value));
        else if (value instanceof Reference) element.setText(Reference.toExternalString((Reference) value));
        else if (value instanceof VersioningContext) element.setText(VersioningContext.toExternalString((VersioningContext) value));
        else if (value instanceof Date) element.setText(String.valueOf(((Date) value).getTime()));
        else if (value instanceof Element) element.addContent((Element) ((Element) value).clone());
        else if (value != null) element.setText(value.toString());
        return element;
    }

    /** Writes the properties as child elements of root. */
    public void toXML(Element root) {
    }

    public String toXMLString() {
        Element root = new Element(getPOType() == null ? "po" : getPOType().getName());
        toXML(root);
        return new XMLOutputter().outputString(root);
    }

    public String toString() {
        return "recordState = " + recordState + ", versioningContext = " + versioningContext;
    }
}

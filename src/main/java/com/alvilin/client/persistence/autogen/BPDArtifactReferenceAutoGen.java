/*
 * Represents one link from a BPD to an artifact, kept as a child in the list of a
 * BPDTransferDataHelper. It holds a BPD id, an artifact reference and an artifact id, and it
 * records changed property names through firePropertyChange in the same way as the objects that
 * own it. The parent pointer supplies a versioning context when none is set here, and it lets
 * remove() detach the object through the parent's list. Dependency search, reference updates, XML
 * output and export/overlay each cover these fields. Only artifactRef is reported as a dependency.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.Artifact;
import com.alvilin.client.persistence.BPDArtifactReference;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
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
 * Generated base of BPDArtifactReference: its stored properties and change tracking.
 */
public abstract class BPDArtifactReferenceAutoGen extends AbstractPO implements Serializable {
    private static final long serialVersionUID = 1L;
    protected ID<POType.BPD> bpdId;
    protected Reference<POType.Artifact> artifactRef;
    protected ID<POType.Artifact> artifactId;
    /**
     * The owning helper. It is set by the one-argument constructor or by the parent's
     * addArtifactReference, and it is null for a standalone or cloned object until that object is
     * added.
     */
    protected BPDTransferDataHelper parent;
    protected Set<String> changedProperties;

    public BPDArtifactReferenceAutoGen() {
    }

    public BPDArtifactReferenceAutoGen(BPDTransferDataHelper parent) {
        this.parent = parent;
    }

    public BPDTransferDataHelper getParent() {
        return parent;
    }

    public void setParent(BPDTransferDataHelper parent) {
        this.parent = parent;
    }

    /** Takes this object out of its parent. */
    public void remove() {
        // Does nothing without a parent. Otherwise the parent drops this object from its list,
        // keeps it in its removed list and fires a removal event; if the list does not hold the
        // object, nothing happens.
        if (parent != null) parent.removeArtifactReference((BPDArtifactReference) this);
    }

    public VersioningContext getVersioningContext() {
        // Falls back to the parent's context only when none is set on this object and the parent
        // is an AbstractPO. Otherwise it returns the object's own value, which may be null.
        VersioningContext context = super.getVersioningContext();
        return context == null && parent instanceof AbstractPO ? ((AbstractPO) parent).getVersioningContext() : context;
    }

    /**
     * This object has no identity of its own: getId and getPOType both return null.
     */
    public ID getId() {
        return null;
    }

    public POType getPOType() {
        return null;
    }

    public ID<POType.BPD> getBpdId() {
        return this.bpdId;
    }

    public void setBpdId(ID<POType.BPD> newValue) {
        ID<POType.BPD> oldValue = this.bpdId;
        this.bpdId = newValue;
        firePropertyChange("bpdId", oldValue, newValue);
    }

    public Reference<POType.Artifact> getArtifactRef() {
        return this.artifactRef;
    }

    public void setArtifactRef(Reference<POType.Artifact> newValue) {
        Reference<POType.Artifact> oldValue = this.artifactRef;
        this.artifactRef = newValue;
        firePropertyChange("artifactRef", oldValue, newValue);
    }

    public ID<POType.Artifact> getArtifactId() {
        return this.artifactId;
    }

    public void setArtifactId(ID<POType.Artifact> newValue) {
        ID<POType.Artifact> oldValue = this.artifactId;
        this.artifactId = newValue;
        firePropertyChange("artifactId", oldValue, newValue);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("bpdId");
        result.add("artifactRef");
        result.add("artifactId");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("bpdId")) return this.bpdId;
        if (propertyName.equals("artifactRef")) return this.artifactRef;
        if (propertyName.equals("artifactId")) return this.artifactId;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("bpdId")) {
            setBpdId((ID<POType.BPD>) propertyValue);
            return true;
        }
        if (propertyName.equals("artifactRef")) {
            setArtifactRef((Reference<POType.Artifact>) propertyValue);
            return true;
        }
        if (propertyName.equals("artifactId")) {
            setArtifactId((ID<POType.Artifact>) propertyValue);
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
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        // Only artifactRef counts as a dependency. Its location is the prefix passed in plus
        // "artifactRef"; for the parent's first child the prefix ends in "artifactReferences0/",
        // which gives "...artifactReferences0/artifactRef".
        if (artifactRef != null) l.add(new PODependency(sourceId, location + "artifactRef", artifactRef));
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        // Replaces artifactRef with its mapped value when the map has it as a key, casting the new
        // value to an artifact reference; the setter records the change. The result is true if
        // either the superclass or this step changed something.
        if (artifactRef != null && dependencyUpdates.containsKey(artifactRef)) {
            setArtifactRef(POType.Artifact.cast(dependencyUpdates.get(artifactRef)));
            rc = true;
        }
        return rc;
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent("bpdId", bpdId));
        root.addContent(createElementWithContent("artifactRef", artifactRef));
        root.addContent(createElementWithContent("artifactId", artifactId));
        // The three fields come first, then whatever the superclass appends.
        super.toXML(root);
    }

    /**
     * Writes the three fields as child elements through ExportImportUtil. Any exception, runtime
     * ones included, is rethrown as an ExportImportException.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement("bpdId", this.bpdId));
            element.addContent(ExportImportUtil.exportToElement("artifactRef", this.artifactRef));
            element.addContent(ExportImportUtil.exportToElement("artifactId", this.artifactId));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Sets only the fields whose child element is present. An absent element leaves that field as
     * it was, so an element with no matching children changes nothing.
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            if (ExportImportUtil.getChildElement(element, "bpdId") != null) setBpdId(ExportImportUtil.getID(POType.BPD, element, "bpdId"));
            if (ExportImportUtil.getChildElement(element, "artifactRef") != null) setArtifactRef(ExportImportUtil.getReference(POType.Artifact, element, "artifactRef"));
            if (ExportImportUtil.getChildElement(element, "artifactId") != null) setArtifactId(ExportImportUtil.getID(POType.Artifact, element, "artifactId"));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Copies the three values and the context returned by getVersioningContext, so a context
     * inherited from the parent passes to the copy. The parent is not copied, so the copy has none
     * until something adds it; the copy is then marked new.
     */
    public AbstractPO clonePO() throws AlraNoException {
        BPDArtifactReference cloning = new BPDArtifactReference();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setBpdId(this.bpdId);
        cloning.setArtifactRef(this.artifactRef);
        cloning.setArtifactId(this.artifactId);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}

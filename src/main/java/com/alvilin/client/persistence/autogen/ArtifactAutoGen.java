/*
 * Holds the stored fields of an artifact record and tracks which of them have changed since the
 * last reset. Each setter saves the old value, stores the new one and calls firePropertyChange.
 * That method notifies through the superclass and then adds the property name to
 * changedProperties, but only when the value really differs. isPropertyModified reads that set,
 * and clearLocalModificationState empties it. The string-keyed getPropertyValue and
 * setPropertyValue dispatch to the same fields and setters, so generic edits are tracked as well.
 * toXML writes the fields out, and clonePO builds an unsaved copy that carries a new GUID.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.Artifact;
import com.alvilin.client.persistence.Contribution;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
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
import java.util.Set;
import org.jdom.Element;

/**
 * Generated base of Artifact: its stored properties and change tracking.
 */
public abstract class ArtifactAutoGen extends AbstractLibraryPO<POType.Artifact> implements Serializable, VersionedPO, NamedPO, POWithGUID {
    private static final long serialVersionUID = 1L;
    protected ID<POType.Artifact> artifactId;
    protected String name;
    /**
     * Transient, so it is not serialized; getPropertyValidator builds it lazily and builds it
     * again after deserialization.
     */
    protected transient StringPropertyValidator nameValidator;
    protected String fullPath;
    protected String digest;
    protected ID<POType.Contribution> contributionId;
    protected String mimeType;
    protected String guid;
    protected TWUUID versionId;
    /**
     * Names of properties whose value changed since the last clearLocalModificationState. It stays
     * null until the first real change or the first reset, and isPropertyModified treats null as
     * an empty set.
     */
    protected Set<String> changedProperties;

    public ArtifactAutoGen() {
    }

    public ID<POType.Artifact> getId() {
        return artifactId;
    }

    public void setId(ID<POType.Artifact> newValue) {
        // Goes through setArtifactId, so a change of id is reported and tracked like any other
        // property.
        setArtifactId(newValue);
    }

    public POType getPOType() {
        return POType.Artifact;
    }

    public ID<POType.Artifact> getArtifactId() {
        return this.artifactId;
    }

    public void setArtifactId(ID<POType.Artifact> newValue) {
        ID<POType.Artifact> oldValue = this.artifactId;
        this.artifactId = newValue;
        firePropertyChange("artifactId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        // The superclass setName runs first, before this class stores the value in its own field
        // and fires its own "name" change.
        super.setName(newValue);
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public String getFullPath() {
        return this.fullPath;
    }

    public void setFullPath(String newValue) {
        String oldValue = this.fullPath;
        this.fullPath = newValue;
        firePropertyChange("fullPath", oldValue, newValue);
    }

    public String getDigest() {
        return this.digest;
    }

    public void setDigest(String newValue) {
        String oldValue = this.digest;
        this.digest = newValue;
        firePropertyChange("digest", oldValue, newValue);
    }

    public ID<POType.Contribution> getContributionId() {
        return this.contributionId;
    }

    public void setContributionId(ID<POType.Contribution> newValue) {
        ID<POType.Contribution> oldValue = this.contributionId;
        this.contributionId = newValue;
        firePropertyChange("contributionId", oldValue, newValue);
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public void setMimeType(String newValue) {
        String oldValue = this.mimeType;
        this.mimeType = newValue;
        firePropertyChange("mimeType", oldValue, newValue);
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

    /**
     * Only "name" gets a validator here; every other name falls through to the superclass. The
     * validator is built once with the argument 64, bound to this object and cached in a transient
     * field, so it is rebuilt on the first call after deserialization.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        // A null propertyName throws NullPointerException here, as it does in every name-dispatch
        // method of this class.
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
        // Starts from whatever collection the superclass returns and appends this class's eight
        // names to it, so inherited properties are listed as well.
        Collection<String> result = super.getPropertyNames();
        result.add("artifactId");
        result.add("name");
        result.add("fullPath");
        result.add("digest");
        result.add("contributionId");
        result.add("mimeType");
        result.add("guid");
        result.add("versionId");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("artifactId")) return this.artifactId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("fullPath")) return this.fullPath;
        if (propertyName.equals("digest")) return this.digest;
        if (propertyName.equals("contributionId")) return this.contributionId;
        if (propertyName.equals("mimeType")) return this.mimeType;
        if (propertyName.equals("guid")) return this.guid;
        if (propertyName.equals("versionId")) return this.versionId;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true when the name is one of this class's properties, after casting the value and
     * handing it to that property's setter. A value of the wrong type throws ClassCastException.
     * Unknown names go to the superclass, and its result is returned.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("artifactId")) {
            setArtifactId((ID<POType.Artifact>) propertyValue);
            return true;
        }
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("fullPath")) {
            setFullPath((String) propertyValue);
            return true;
        }
        if (propertyName.equals("digest")) {
            setDigest((String) propertyValue);
            return true;
        }
        if (propertyName.equals("contributionId")) {
            setContributionId((ID<POType.Contribution>) propertyValue);
            return true;
        }
        if (propertyName.equals("mimeType")) {
            setMimeType((String) propertyValue);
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
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // The superclass is notified even when nothing changed, but the name is recorded only for
        // a real change. Identical references, two nulls or equals() returning true all return
        // early. Example: with digest "a", setDigest("a") fires but leaves digest unmarked, while
        // setDigest("b") marks it.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        // Created on the first real change, so tracking also works before any reset has run.
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    /**
     * This class's own fields are written first; the superclass then appends its elements after
     * these eight.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent("artifactId", artifactId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("fullPath", fullPath));
        root.addContent(createElementWithContent("digest", digest));
        root.addContent(createElementWithContent("contributionId", contributionId));
        root.addContent(createElementWithContent("mimeType", mimeType));
        root.addContent(createElementWithContent("guid", guid));
        root.addContent(createElementWithContent("versionId", versionId));
        super.toXML(root);
    }

    /**
     * The copy gets this object's versioning context and field values, except artifactId, which is
     * not copied. It also gets a freshly generated GUID in place of the old one, and is marked
     * RECORD_STATE_NEW last. Because the values go through the copy's setters, each one that
     * changes a value also marks that name in the copy's changedProperties.
     */
    public AbstractPO clonePO() throws AlraNoException {
        Artifact cloning = new Artifact();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setFullPath(this.fullPath);
        cloning.setDigest(this.digest);
        cloning.setContributionId(this.contributionId);
        cloning.setMimeType(this.mimeType);
        cloning.setGuid(GUID.generateGUID());
        cloning.setVersionId(this.versionId);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}

/*
 * Holds the stored properties of a managed asset (id, name, description, GUID, version id, type
 * code, asset UUID, MIME type, character encoding, length and raw content) and records which of
 * them have changed. Every setter saves the old value, assigns the new one and passes both to
 * firePropertyChange. That override notifies the superclass and then adds the property name to
 * changedProperties if the value really differs. The name-based accessors (getPropertyNames,
 * getPropertyValue, setPropertyValue) map property strings onto these same fields and setters, and
 * hand unknown names to the superclass. toXML writes the fields out, and clonePO builds a new
 * unsaved copy with a fresh GUID.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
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
import java.util.Set;
import org.jdom.Element;

/**
 * Generated base of ManagedAsset: its stored properties and change tracking.
 */
public abstract class ManagedAssetAutoGen extends AbstractLibraryPO<POType.ManagedAsset> implements Serializable, VersionedPO, NamedPO, DescribedPO, POWithGUID {
    private static final long serialVersionUID = 1L;
    protected ID<POType.ManagedAsset> managedAssetId;
    protected String name;
    /**
     * Transient, so it is not serialized; it stays null until getPropertyValidator first asks for
     * "name", and after deserialization it is rebuilt the same way.
     */
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected String guid;
    protected TWUUID versionId;
    protected String assetTypeCode;
    protected TWUUID assetUuid;
    protected String mimeType;
    protected String charEncoding;
    protected Long length;
    /**
     * Held as the array reference passed to setContent, not a copy, so callers that mutate the
     * array change this object's content directly.
     */
    protected byte[] content;
    /**
     * Names of properties whose setter stored a different value since the last
     * clearLocalModificationState. It is null until the first recorded change or clear, and it is
     * not transient, so it is serialized with the object.
     */
    protected Set<String> changedProperties;

    public ManagedAssetAutoGen() {
    }

    /**
     * The identifier lives in managedAssetId; setId routes through setManagedAssetId, so an id
     * change is tracked under "managedAssetId", not "id".
     */
    public ID<POType.ManagedAsset> getId() {
        return managedAssetId;
    }

    public void setId(ID<POType.ManagedAsset> newValue) {
        setManagedAssetId(newValue);
    }

    public POType getPOType() {
        return POType.ManagedAsset;
    }

    public void setManagedAssetId(ID<POType.ManagedAsset> newValue) {
        ID<POType.ManagedAsset> oldValue = this.managedAssetId;
        this.managedAssetId = newValue;
        firePropertyChange("managedAssetId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        // The superclass setName runs first, while this.name still holds the old value, so
        // anything it reads from this object sees the previous name.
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

    public String getAssetTypeCode() {
        return this.assetTypeCode;
    }

    public void setAssetTypeCode(String newValue) {
        String oldValue = this.assetTypeCode;
        this.assetTypeCode = newValue;
        firePropertyChange("assetTypeCode", oldValue, newValue);
    }

    public void setAssetUuid(TWUUID newValue) {
        TWUUID oldValue = this.assetUuid;
        this.assetUuid = newValue;
        firePropertyChange("assetUuid", oldValue, newValue);
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public void setMimeType(String newValue) {
        String oldValue = this.mimeType;
        this.mimeType = newValue;
        firePropertyChange("mimeType", oldValue, newValue);
    }

    public String getCharEncoding() {
        return this.charEncoding;
    }

    public void setCharEncoding(String newValue) {
        String oldValue = this.charEncoding;
        this.charEncoding = newValue;
        firePropertyChange("charEncoding", oldValue, newValue);
    }

    public Long getLength() {
        return this.length;
    }

    public void setLength(Long newValue) {
        Long oldValue = this.length;
        this.length = newValue;
        firePropertyChange("length", oldValue, newValue);
    }

    public byte[] getContent() {
        return this.content;
    }

    /**
     * Arrays compare by reference in firePropertyChange: a new array with identical bytes is
     * recorded as a change, while editing the held array in place records nothing.
     */
    public void setContent(byte[] newValue) {
        byte[] oldValue = this.content;
        this.content = newValue;
        firePropertyChange("content", oldValue, newValue);
    }

    /**
     * Only "name" has a validator here. It is created once per instance with 64, bound to this
     * object, and cached in nameValidator; every other name is answered by the superclass. A null
     * propertyName throws NullPointerException.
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
        // Extends the superclass's collection rather than building a new one, so the result lists
        // inherited names followed by the eleven declared here.
        Collection<String> result = super.getPropertyNames();
        result.add("managedAssetId");
        result.add("name");
        result.add("description");
        result.add("guid");
        result.add("versionId");
        result.add("assetTypeCode");
        result.add("assetUuid");
        result.add("mimeType");
        result.add("charEncoding");
        result.add("length");
        result.add("content");
        return result;
    }

    /**
     * Returns the raw field, bypassing getters; for "content" that is the live array. Names not
     * matched fall through to the superclass.
     */
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("managedAssetId")) return this.managedAssetId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("description")) return this.description;
        if (propertyName.equals("guid")) return this.guid;
        if (propertyName.equals("versionId")) return this.versionId;
        if (propertyName.equals("assetTypeCode")) return this.assetTypeCode;
        if (propertyName.equals("assetUuid")) return this.assetUuid;
        if (propertyName.equals("mimeType")) return this.mimeType;
        if (propertyName.equals("charEncoding")) return this.charEncoding;
        if (propertyName.equals("length")) return this.length;
        if (propertyName.equals("content")) return this.content;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true for the eleven local names, otherwise whatever the superclass returns. Each
     * value is cast to the field's type, so a value of the wrong type throws ClassCastException
     * before anything changes. Setting through this path still fires change tracking.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("managedAssetId")) {
            setManagedAssetId((ID<POType.ManagedAsset>) propertyValue);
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
        if (propertyName.equals("assetTypeCode")) {
            setAssetTypeCode((String) propertyValue);
            return true;
        }
        if (propertyName.equals("assetUuid")) {
            setAssetUuid((TWUUID) propertyValue);
            return true;
        }
        if (propertyName.equals("mimeType")) {
            setMimeType((String) propertyValue);
            return true;
        }
        if (propertyName.equals("charEncoding")) {
            setCharEncoding((String) propertyValue);
            return true;
        }
        if (propertyName.equals("length")) {
            setLength((Long) propertyValue);
            return true;
        }
        if (propertyName.equals("content")) {
            setContent((byte[]) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // Replaces the set rather than clearing it, so isPropertyModified answers false for every
        // property until a setter next stores a differing value.
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        // The superclass is notified even when the value is unchanged; only the local changed-set
        // skips equal values.
        super.firePropertyChange(propName, oldValue, newValue);
        // Treats identical references, including both null, and equals-equal values as no change.
        // Example: name "A" set to a new String "A" records nothing, while null to "A" records
        // "name".
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        // A null set means nothing has been recorded yet, so this answers false instead of
        // throwing.
        return changedProperties != null && changedProperties.contains(property);
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent("managedAssetId", managedAssetId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("description", description));
        root.addContent(createElementWithContent("guid", guid));
        root.addContent(createElementWithContent("versionId", versionId));
        root.addContent(createElementWithContent("assetTypeCode", assetTypeCode));
        root.addContent(createElementWithContent("assetUuid", assetUuid));
        root.addContent(createElementWithContent("mimeType", mimeType));
        root.addContent(createElementWithContent("charEncoding", charEncoding));
        root.addContent(createElementWithContent("length", length));
        root.addContent(createElementWithContent("content", content));
        // The local fields are appended before the superclass's own elements, so the superclass
        // content ends up after them in root.
        super.toXML(root);
    }

    /**
     * The copy gets no managedAssetId, a newly generated GUID and RECORD_STATE_NEW, so it is
     * treated as a new record rather than as the same one. All other values are carried over by
     * reference, so the copy shares the same content array.
     */
    public AbstractPO clonePO() throws AlraNoException {
        ManagedAsset cloning = new ManagedAsset();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setDescription(this.description);
        cloning.setGuid(GUID.generateGUID());
        cloning.setVersionId(this.versionId);
        cloning.setAssetTypeCode(this.assetTypeCode);
        cloning.setAssetUuid(this.assetUuid);
        cloning.setMimeType(this.mimeType);
        cloning.setCharEncoding(this.charEncoding);
        cloning.setLength(this.length);
        cloning.setContent(this.content);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}

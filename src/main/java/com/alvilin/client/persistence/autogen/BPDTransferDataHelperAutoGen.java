/*
 * Holds the stored fields of a BPD record and an ordered list of BPDArtifactReference children.
 * The fields are the ids of the BPD and of its root and parent BPDs, name, description, GUID,
 * version id, three boolean flags, an integer type and an XML payload string. Every setter reports
 * through firePropertyChange, which records a property name only when its value changes. The child
 * list is managed here, so children get this object as their parent and removed ones are kept
 * until the next reset. Reset, record state, dependency search and reference updates delegate to
 * each child, while toXML, export, overlay and clonePO handle the scalar fields first and the
 * children after.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.BPDArtifactReference;
import com.alvilin.client.persistence.BPDTransferDataHelper;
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
 * Generated base of BPDTransferDataHelper: its stored properties, children and change tracking.
 */
public abstract class BPDTransferDataHelperAutoGen extends AbstractLibraryPO<POType.BPD> implements Serializable, VersionedPO, NamedPO, DescribedPO, POWithGUID {
    private static final long serialVersionUID = 1L;
    protected ID<POType.BPD> bpdId;
    protected String name;
    /**
     * Transient, so it is not serialized; getPropertyValidator builds it lazily and builds it
     * again after deserialization.
     */
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected String guid;
    protected TWUUID versionId;
    /**
     * The three flags are primitives and default to false. They are boxed when passed to
     * firePropertyChange and when returned from getPropertyValue.
     */
    protected boolean isTrackingEnabled;
    protected boolean isSpcEnabled;
    protected boolean isCriticalPathEnabled;
    protected Integer type;
    protected ID<POType.BPD> rootBpdId;
    protected ID<POType.BPD> parentBpdId;
    protected String xmlData;
    /**
     * Children in insertion order. The list is created lazily by getArtifactReferences, so read it
     * through that getter.
     */
    protected List<BPDArtifactReference> artifactReferences;
    /**
     * Children removed since the last clearLocalModificationState; null until the first removal
     * after a reset.
     */
    protected List<BPDArtifactReference> removed_artifactReferences;
    protected Set<String> changedProperties;

    public BPDTransferDataHelperAutoGen() {
    }

    public ID<POType.BPD> getId() {
        return bpdId;
    }

    public void setId(ID<POType.BPD> newValue) {
        setBpdId(newValue);
    }

    public POType getPOType() {
        return POType.BPD;
    }

    public ID<POType.BPD> getBpdId() {
        return this.bpdId;
    }

    public void setBpdId(ID<POType.BPD> newValue) {
        ID<POType.BPD> oldValue = this.bpdId;
        this.bpdId = newValue;
        firePropertyChange("bpdId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        // The superclass setName runs first, before this class stores the name and fires its own
        // "name" change.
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

    public boolean getIsTrackingEnabled() {
        return this.isTrackingEnabled;
    }

    public void setIsTrackingEnabled(boolean newValue) {
        boolean oldValue = this.isTrackingEnabled;
        this.isTrackingEnabled = newValue;
        firePropertyChange("isTrackingEnabled", oldValue, newValue);
    }

    public boolean getIsSpcEnabled() {
        return this.isSpcEnabled;
    }

    public void setIsSpcEnabled(boolean newValue) {
        boolean oldValue = this.isSpcEnabled;
        this.isSpcEnabled = newValue;
        firePropertyChange("isSpcEnabled", oldValue, newValue);
    }

    public boolean getIsCriticalPathEnabled() {
        return this.isCriticalPathEnabled;
    }

    public void setIsCriticalPathEnabled(boolean newValue) {
        boolean oldValue = this.isCriticalPathEnabled;
        this.isCriticalPathEnabled = newValue;
        firePropertyChange("isCriticalPathEnabled", oldValue, newValue);
    }

    public Integer getType() {
        return this.type;
    }

    public void setType(Integer newValue) {
        Integer oldValue = this.type;
        this.type = newValue;
        firePropertyChange("type", oldValue, newValue);
    }

    public void setRootBpdId(ID<POType.BPD> newValue) {
        ID<POType.BPD> oldValue = this.rootBpdId;
        this.rootBpdId = newValue;
        firePropertyChange("rootBpdId", oldValue, newValue);
    }

    public ID<POType.BPD> getParentBpdId() {
        return this.parentBpdId;
    }

    public void setParentBpdId(ID<POType.BPD> newValue) {
        ID<POType.BPD> oldValue = this.parentBpdId;
        this.parentBpdId = newValue;
        firePropertyChange("parentBpdId", oldValue, newValue);
    }

    public String getXmlData() {
        return this.xmlData;
    }

    public void setXmlData(String newValue) {
        String oldValue = this.xmlData;
        this.xmlData = newValue;
        firePropertyChange("xmlData", oldValue, newValue);
    }

    public List<BPDArtifactReference> getArtifactReferences() {
        // Creates the list on first access, so loops and callers never see null.
        if (artifactReferences == null) artifactReferences = CollectionsFactory.newArrayList();
        return artifactReferences;
    }

    public BPDArtifactReference addArtifactReference() {
        // The new child is built with this object as parent and then goes through the same path as
        // a child supplied by the caller.
        return addArtifactReference(new BPDArtifactReference((BPDTransferDataHelper) this));
    }

    public BPDArtifactReference addArtifactReference(BPDArtifactReference child) {
        // The parent is set before the child joins the list, and the added event fires only after
        // both steps; clonePO and overlay rely on this to attach the children they build.
        child.setParent((BPDTransferDataHelper) this);
        getArtifactReferences().add(child);
        fireObjectAdded(child);
        return child;
    }

    public void removeArtifactReference(BPDArtifactReference child) {
        // BPDArtifactReference.remove() also lands here. Only a child that is present is moved to
        // the removed list and announced; an absent child is ignored and its parent pointer is
        // never cleared here.
        if (getArtifactReferences().remove(child)) {
            if (removed_artifactReferences == null) removed_artifactReferences = CollectionsFactory.newArrayList();
            removed_artifactReferences.add(child);
            fireObjectRemoved(child);
        }
    }

    /**
     * Only "name" has its own validator. It is built once with the argument 64, bound to this
     * object and cached; every other name is handled by the superclass.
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
     * Appends twelve names to whatever collection the superclass returns. The artifact references
     * are not listed as a property.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("bpdId");
        result.add("name");
        result.add("description");
        result.add("guid");
        result.add("versionId");
        result.add("isTrackingEnabled");
        result.add("isSpcEnabled");
        result.add("isCriticalPathEnabled");
        result.add("type");
        result.add("rootBpdId");
        result.add("parentBpdId");
        result.add("xmlData");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("bpdId")) return this.bpdId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("description")) return this.description;
        if (propertyName.equals("guid")) return this.guid;
        if (propertyName.equals("versionId")) return this.versionId;
        // The primitive flags come back boxed as Boolean.
        if (propertyName.equals("isTrackingEnabled")) return this.isTrackingEnabled;
        if (propertyName.equals("isSpcEnabled")) return this.isSpcEnabled;
        if (propertyName.equals("isCriticalPathEnabled")) return this.isCriticalPathEnabled;
        if (propertyName.equals("type")) return this.type;
        if (propertyName.equals("rootBpdId")) return this.rootBpdId;
        if (propertyName.equals("parentBpdId")) return this.parentBpdId;
        if (propertyName.equals("xmlData")) return this.xmlData;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("bpdId")) {
            setBpdId((ID<POType.BPD>) propertyValue);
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
        if (propertyName.equals("isTrackingEnabled")) {
            // The cast unboxes the value, so null throws NullPointerException and a non-Boolean
            // throws ClassCastException; neither case sets false.
            setIsTrackingEnabled((boolean) propertyValue);
            return true;
        }
        if (propertyName.equals("isSpcEnabled")) {
            setIsSpcEnabled((boolean) propertyValue);
            return true;
        }
        if (propertyName.equals("isCriticalPathEnabled")) {
            setIsCriticalPathEnabled((boolean) propertyValue);
            return true;
        }
        if (propertyName.equals("type")) {
            setType((Integer) propertyValue);
            return true;
        }
        if (propertyName.equals("rootBpdId")) {
            setRootBpdId((ID<POType.BPD>) propertyValue);
            return true;
        }
        if (propertyName.equals("parentBpdId")) {
            setParentBpdId((ID<POType.BPD>) propertyValue);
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
        changedProperties = CollectionsFactory.newHashSet();
        removed_artifactReferences = null;
        // Empties changedProperties, forgets removed children and calls the same reset on each
        // current child.
        for (BPDArtifactReference child : getArtifactReferences()) child.clearLocalModificationState();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // Both null, the same reference or equals() returning true means no change. For a flag
        // that is already false, setIsSpcEnabled(false) records nothing, while switching it to
        // true records "isSpcEnabled".
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
        // Applies the new state to current children only; removed ones keep theirs.
        for (BPDArtifactReference child : getArtifactReferences()) child.setRecordStateRecursively(newState);
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        int artifactReferencesIndex = 0;
        // The index is read before it is incremented, so the first child searches under location +
        // "artifactReferences0/" and the second under "artifactReferences1/".
        for (BPDArtifactReference child : getArtifactReferences()) child.internalFindDependencies(sourceId, location + "artifactReferences" + artifactReferencesIndex++ + "/", l);
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        // Each child may swap its artifact reference; rc becomes true if the superclass or any
        // child changed something, and every child is still visited.
        for (BPDArtifactReference child : getArtifactReferences()) rc |= child.updateExternalDependencies(dependencyUpdates);
        return rc;
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent("bpdId", bpdId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("description", description));
        root.addContent(createElementWithContent("guid", guid));
        root.addContent(createElementWithContent("versionId", versionId));
        root.addContent(createElementWithContent("isTrackingEnabled", isTrackingEnabled));
        root.addContent(createElementWithContent("isSpcEnabled", isSpcEnabled));
        root.addContent(createElementWithContent("isCriticalPathEnabled", isCriticalPathEnabled));
        root.addContent(createElementWithContent("type", type));
        root.addContent(createElementWithContent("rootBpdId", rootBpdId));
        root.addContent(createElementWithContent("parentBpdId", parentBpdId));
        root.addContent(createElementWithContent("xmlData", xmlData));
        // Each child is written into its own "artifactReference" element, in list order, after the
        // twelve scalar fields and before the superclass content.
        for (BPDArtifactReference child : getArtifactReferences()) {
            Element element = new Element("artifactReference");
            child.toXML(element);
            root.addContent(element);
        }
        super.toXML(root);
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement("bpdId", this.bpdId));
            element.addContent(ExportImportUtil.exportToElement("name", this.name));
            element.addContent(ExportImportUtil.exportToElement("description", this.description));
            element.addContent(ExportImportUtil.exportToElement("guid", this.guid));
            element.addContent(ExportImportUtil.exportToElement("versionId", this.versionId));
            // The flags are exported as "true" or "false", and type as decimal text or null;
            // overlay parses these forms back.
            element.addContent(ExportImportUtil.exportToElement("isTrackingEnabled", String.valueOf(this.isTrackingEnabled)));
            element.addContent(ExportImportUtil.exportToElement("isSpcEnabled", String.valueOf(this.isSpcEnabled)));
            element.addContent(ExportImportUtil.exportToElement("isCriticalPathEnabled", String.valueOf(this.isCriticalPathEnabled)));
            element.addContent(ExportImportUtil.exportToElement("type", this.type == null ? null : this.type.toString()));
            element.addContent(ExportImportUtil.exportToElement("rootBpdId", this.rootBpdId));
            element.addContent(ExportImportUtil.exportToElement("parentBpdId", this.parentBpdId));
            element.addContent(ExportImportUtil.exportToElement("xmlData", this.xmlData));
            // Each child writes into its own "artifactReference" element, which overlay later
            // reads back as children.
            for (BPDArtifactReference child : getArtifactReferences()) {
                Element childElement = new Element("artifactReference");
                child.export(childElement, exportImportContext);
                element.addContent(childElement);
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // Each field is set only when its element exists; an absent element leaves the field
            // unchanged. bpdId is not read here, so overlay keeps the current id.
            if (ExportImportUtil.getChildElement(element, "name") != null) setName(ExportImportUtil.getString(element, "name"));
            if (ExportImportUtil.getChildElement(element, "description") != null) setDescription(ExportImportUtil.getString(element, "description"));
            if (ExportImportUtil.getChildElement(element, "guid") != null) setGuid(ExportImportUtil.getString(element, "guid"));
            String versionIdText = ExportImportUtil.getString(element, "versionId");
            // A present but empty element clears versionId to null; any other text goes through
            // TWUUID.fromString, and an exception from that call is rethrown as an
            // ExportImportException.
            if (ExportImportUtil.getChildElement(element, "versionId") != null) setVersionId(versionIdText == null || versionIdText.length() == 0 ? null : TWUUID.fromString(versionIdText));
            String isTrackingEnabledText = ExportImportUtil.getString(element, "isTrackingEnabled");
            // Boolean.parseBoolean returns true only for "true" in any letter case. So "TRUE" sets
            // true, while "yes" or an empty element sets false.
            if (ExportImportUtil.getChildElement(element, "isTrackingEnabled") != null) setIsTrackingEnabled(isTrackingEnabledText == null || isTrackingEnabledText.length() == 0 ? false : Boolean.parseBoolean(isTrackingEnabledText));
            String isSpcEnabledText = ExportImportUtil.getString(element, "isSpcEnabled");
            if (ExportImportUtil.getChildElement(element, "isSpcEnabled") != null) setIsSpcEnabled(isSpcEnabledText == null || isSpcEnabledText.length() == 0 ? false : Boolean.parseBoolean(isSpcEnabledText));
            String isCriticalPathEnabledText = ExportImportUtil.getString(element, "isCriticalPathEnabled");
            if (ExportImportUtil.getChildElement(element, "isCriticalPathEnabled") != null) setIsCriticalPathEnabled(isCriticalPathEnabledText == null || isCriticalPathEnabledText.length() == 0 ? false : Boolean.parseBoolean(isCriticalPathEnabledText));
            String typeText = ExportImportUtil.getString(element, "type");
            // An empty element sets type to null, "2" sets 2, and text that is not an integer
            // makes Integer.valueOf throw, which is wrapped in an ExportImportException.
            if (ExportImportUtil.getChildElement(element, "type") != null) setType(typeText == null || typeText.length() == 0 ? null : Integer.valueOf(typeText));
            if (ExportImportUtil.getChildElement(element, "rootBpdId") != null) setRootBpdId(ExportImportUtil.getID(POType.BPD, element, "rootBpdId"));
            if (ExportImportUtil.getChildElement(element, "parentBpdId") != null) setParentBpdId(ExportImportUtil.getID(POType.BPD, element, "parentBpdId"));
            if (ExportImportUtil.getChildElement(element, "xmlData") != null) setXmlData(ExportImportUtil.getString(element, "xmlData"));
            // Children are replaced only when the element has at least one "artifactReference"
            // child; with none, the current list is kept as it is.
            if (!element.getChildren("artifactReference").isEmpty()) {
                // Iterates over a copy because removeArtifactReference changes the live list,
                // which would break an iterator over it. Each child removed this way lands in
                // removed_artifactReferences and fires a removal event.
                for (BPDArtifactReference child : new ArrayList<BPDArtifactReference>(getArtifactReferences())) removeArtifactReference(child);
                // Each element becomes a new child, created with this object as parent and then
                // filled by its own overlay, in element order.
                for (Object o : element.getChildren("artifactReference")) addArtifactReference().overlay((Element) o, exportImportContext);
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * bpdId is not copied and the GUID is freshly generated, while the root and parent BPD ids,
     * the flags, type and XML payload are copied as they are. Children are deep-cloned and
     * attached to the copy through addArtifactReference, and the copy is marked new after they are
     * added.
     */
    public AbstractPO clonePO() throws AlraNoException {
        BPDTransferDataHelper cloning = new BPDTransferDataHelper();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setDescription(this.description);
        cloning.setGuid(GUID.generateGUID());
        cloning.setVersionId(this.versionId);
        cloning.setIsTrackingEnabled(this.isTrackingEnabled);
        cloning.setIsSpcEnabled(this.isSpcEnabled);
        cloning.setIsCriticalPathEnabled(this.isCriticalPathEnabled);
        cloning.setType(this.type);
        cloning.setRootBpdId(this.rootBpdId);
        cloning.setParentBpdId(this.parentBpdId);
        cloning.setXmlData(this.xmlData);
        for (BPDArtifactReference child : getArtifactReferences()) cloning.addArtifactReference((BPDArtifactReference) child.clonePO());
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}

/*
 * Serves as the top object of a tagging XML document. It holds the mixed content, the namespace
 * prefix declarations and the schema locations, and it exposes the single tag element. The tag has
 * no field of its own: getTag, setTag and basicSetTag read and write it as an entry of the mixed
 * feature map, where it sits in document order with the rest of the content. The three collections
 * are created lazily on first access. The reflective methods dispatch on the DOCUMENT_ROOT feature
 * IDs to these accessors.
 */
package com.ibm.bpmn.model.tagging.impl;

import com.ibm.bpmn.model.tagging.DocumentRoot;
import com.ibm.bpmn.model.tagging.TagType;
import com.ibm.bpmn.model.tagging.TaggingPackage;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.impl.EStringToStringMapEntryImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * Root of a tagging document. The tag element is kept as an entry of the mixed feature map.
 */
public class DocumentRootImpl extends EObjectImpl implements DocumentRoot {

    /**
     * Mixed content in document order, including the tag entry. It stays null until getMixed first
     * runs.
     */
    protected FeatureMap mixed;

    /**
     * Maps namespace prefixes to URIs. It stays null until getXMLNSPrefixMap first runs.
     */
    protected EMap<String, String> xMLNSPrefixMap;

    /**
     * Maps namespaces to schema locations. It stays null until getXSISchemaLocation first runs.
     */
    protected EMap<String, String> xSISchemaLocation;

    protected DocumentRootImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return TaggingPackage.Literals.DOCUMENT_ROOT;
    }

    @Override
    public FeatureMap getMixed() {
        // The feature map is created on first use. eIsSet reads the field directly, so asking
        // whether the feature is set never allocates it.
        if (mixed == null) {
            mixed = new BasicFeatureMap(this, TaggingPackage.DOCUMENT_ROOT__MIXED);
        }
        return mixed;
    }

    @Override
    public EMap<String, String> getXMLNSPrefixMap() {
        if (xMLNSPrefixMap == null) {
            // Entries are EStringToStringMapEntryImpl objects held by this root under the
            // XMLNS_PREFIX_MAP feature ID.
            xMLNSPrefixMap = new EcoreEMap<String,String>(EcorePackage.Literals.ESTRING_TO_STRING_MAP_ENTRY, EStringToStringMapEntryImpl.class, this, TaggingPackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP);
        }
        return xMLNSPrefixMap;
    }

    @Override
    public EMap<String, String> getXSISchemaLocation() {
        if (xSISchemaLocation == null) {
            // Built the same way as the prefix map, but under the XSI_SCHEMA_LOCATION feature ID.
            xSISchemaLocation = new EcoreEMap<String,String>(EcorePackage.Literals.ESTRING_TO_STRING_MAP_ENTRY, EStringToStringMapEntryImpl.class, this, TaggingPackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION);
        }
        return xSISchemaLocation;
    }

    @Override
    public TagType getTag() {
        // Looks up the tag feature inside the mixed map. Passing resolve as true means a proxy tag
        // is resolved before it is returned, and the result is null when there is no tag entry.
        return (TagType)getMixed().get(TaggingPackage.Literals.DOCUMENT_ROOT__TAG, true);
    }

    public NotificationChain basicSetTag(TagType newTag, NotificationChain msgs) {
        // Adds the tag to the feature map without dispatching notifications itself. Any
        // notifications are added to the returned chain, which the caller must dispatch.
        return ((FeatureMap.Internal)getMixed()).basicAdd(TaggingPackage.Literals.DOCUMENT_ROOT__TAG, newTag, msgs);
    }

    /**
     * Goes through the feature map's public set, which notifies listeners itself. eUnset passes
     * null here to clear the tag.
     */
    @Override
    public void setTag(TagType newTag) {
        ((FeatureMap.Internal)getMixed()).set(TaggingPackage.Literals.DOCUMENT_ROOT__TAG, newTag);
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        // Called when a contained object is leaving this root. Each collection drops it without
        // further inverse handling, and the tag case clears the tag through basicSetTag(null).
        switch (featureID) {
            case TaggingPackage.DOCUMENT_ROOT__MIXED:
                return ((InternalEList<?>)getMixed()).basicRemove(otherEnd, msgs);
            case TaggingPackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP:
                return ((InternalEList<?>)getXMLNSPrefixMap()).basicRemove(otherEnd, msgs);
            case TaggingPackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION:
                return ((InternalEList<?>)getXSISchemaLocation()).basicRemove(otherEnd, msgs);
            case TaggingPackage.DOCUMENT_ROOT__TAG:
                return basicSetTag(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case TaggingPackage.DOCUMENT_ROOT__MIXED:
                // With coreType true the feature map itself is returned; otherwise callers get its
                // wrapper view.
                if (coreType) return getMixed();
                return ((FeatureMap.Internal)getMixed()).getWrapper();
            case TaggingPackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP:
                // With coreType true the EMap is returned; otherwise callers get its java.util.Map
                // view.
                if (coreType) return getXMLNSPrefixMap();
                else return getXMLNSPrefixMap().map();
            case TaggingPackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION:
                if (coreType) return getXSISchemaLocation();
                else return getXSISchemaLocation().map();
            case TaggingPackage.DOCUMENT_ROOT__TAG:
                return getTag();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            // Each collection case replaces the whole contents of its collection with newValue.
            case TaggingPackage.DOCUMENT_ROOT__MIXED:
                ((FeatureMap.Internal)getMixed()).set(newValue);
                return;
            case TaggingPackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP:
                ((EStructuralFeature.Setting)getXMLNSPrefixMap()).set(newValue);
                return;
            case TaggingPackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION:
                ((EStructuralFeature.Setting)getXSISchemaLocation()).set(newValue);
                return;
            case TaggingPackage.DOCUMENT_ROOT__TAG:
                setTag((TagType)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case TaggingPackage.DOCUMENT_ROOT__MIXED:
                // Clearing the mixed map also drops the tag, because the tag is stored as one of
                // its entries.
                getMixed().clear();
                return;
            case TaggingPackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP:
                getXMLNSPrefixMap().clear();
                return;
            case TaggingPackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION:
                getXSISchemaLocation().clear();
                return;
            case TaggingPackage.DOCUMENT_ROOT__TAG:
                setTag((TagType)null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case TaggingPackage.DOCUMENT_ROOT__MIXED:
                // A collection counts as set only when it exists and holds at least one entry, so
                // a lazily created but empty collection reads as unset.
                return mixed != null && !mixed.isEmpty();
            case TaggingPackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP:
                return xMLNSPrefixMap != null && !xMLNSPrefixMap.isEmpty();
            case TaggingPackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION:
                return xSISchemaLocation != null && !xSISchemaLocation.isEmpty();
            case TaggingPackage.DOCUMENT_ROOT__TAG:
                // The tag is set exactly when the mixed map holds a non-null tag entry.
                return getTag() != null;
        }
        return super.eIsSet(featureID);
    }
}

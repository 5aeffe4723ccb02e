/*
 * Holds a TBpmAttributes model object: three contained child objects (glossaries, milestones,
 * properties) and two string attributes. These are reachable through typed accessors and through
 * EMF's reflective eGet, eSet, eUnset and eIsSet, keyed by feature IDs 4 to 8; lower IDs go to the
 * TRootElementImpl superclass. Each setter stores the value and sends a SET notification when
 * listeners need one. For the child references, setters also detach the old child and attach the
 * new one through inverse remove and add calls. All resulting notifications are batched into one
 * chain that is dispatched at the end.
 */
package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bpmn20.impl.TRootElementImpl;
import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TBpmAttributes;
import com.ibm.bpmn.model.bwlextensions.TGlossaries;
import com.ibm.bpmn.model.bwlextensions.TMilestones;
import com.ibm.bpmn.model.bwlextensions.TProperties;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class TBpmAttributesImpl extends TRootElementImpl implements TBpmAttributes {
    
    /**
     * Containment child whose container link is kept in step by setGlossaries and eInverseRemove;
     * writing the field any other way skips that update on the child.
     */
    protected TGlossaries glossaries;
    
    protected TMilestones milestones;
    
    protected TProperties properties;
    
    /**
     * Null default, so eIsSet reports targetNamespace as set exactly when it is non-null, and
     * eUnset restores null.
     */
    protected static final String TARGET_NAMESPACE_EDEFAULT = null;
    
    protected String targetNamespace = TARGET_NAMESPACE_EDEFAULT;
    
    protected static final String VERSION_EDEFAULT = null;
    
    protected String version = VERSION_EDEFAULT;

        
    /**
     * Protected; instances come from BWLExtensionsFactoryImpl.createTBpmAttributes.
     */
    protected TBpmAttributesImpl() {
        super();
    }

        
    /**
     * Ties this object to the TBPM_ATTRIBUTES class in the package metadata, which the reflective
     * calls rely on for their feature IDs.
     */
    @Override
    protected EClass eStaticClass() {
        return BWLExtensionsPackage.Literals.TBPM_ATTRIBUTES;
    }

        
    @Override
    public TGlossaries getGlossaries() {
        return glossaries;
    }

        
    /**
     * Sets the field without touching the child's container link and appends a SET notification
     * for feature 4 to msgs, creating the chain when msgs is null. The caller must dispatch the
     * returned chain. Used both by setGlossaries and by eInverseRemove when the child leaves.
     */
    public NotificationChain basicSetGlossaries(TGlossaries newGlossaries, NotificationChain msgs) {
        TGlossaries oldGlossaries = glossaries;
        glossaries = newGlossaries;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 4, oldGlossaries, newGlossaries);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

        
    @Override
    public void setGlossaries(TGlossaries newGlossaries) {
        // On a change, the old child is released from this container first, then the new child is
        // attached, then the field is updated. All three steps feed one chain, so listeners are
        // told only after the state is consistent. An unchanged value skips the inverse calls and
        // only sends a SET notification whose old and new values are the same object.
        if (newGlossaries != glossaries) {
            NotificationChain msgs = null;
            // The ID EOPPOSITE_FEATURE_BASE - 4 tells the child that the link is this object's
            // containment feature 4 rather than a named opposite reference.
            if (glossaries != null)
                msgs = ((InternalEObject)glossaries).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
            if (newGlossaries != null)
                msgs = ((InternalEObject)newGlossaries).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
            msgs = basicSetGlossaries(newGlossaries, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4, newGlossaries, newGlossaries));
    }

        
    @Override
    public TMilestones getMilestones() {
        return milestones;
    }

        
    /**
     * Same scheme as glossaries, with feature ID 5.
     */
    public NotificationChain basicSetMilestones(TMilestones newMilestones, NotificationChain msgs) {
        TMilestones oldMilestones = milestones;
        milestones = newMilestones;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 5, oldMilestones, newMilestones);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

        
    @Override
    public void setMilestones(TMilestones newMilestones) {
        // Same release-attach-store order as setGlossaries, using feature 5.
        if (newMilestones != milestones) {
            NotificationChain msgs = null;
            if (milestones != null)
                msgs = ((InternalEObject)milestones).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
            if (newMilestones != null)
                msgs = ((InternalEObject)newMilestones).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
            msgs = basicSetMilestones(newMilestones, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 5, newMilestones, newMilestones));
    }

        
    @Override
    public TProperties getProperties() {
        return properties;
    }

        
    /**
     * Same scheme as glossaries, with feature ID 6.
     */
    public NotificationChain basicSetProperties(TProperties newProperties, NotificationChain msgs) {
        TProperties oldProperties = properties;
        properties = newProperties;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 6, oldProperties, newProperties);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

        
    @Override
    public void setProperties(TProperties newProperties) {
        // Same release-attach-store order as setGlossaries, using feature 6.
        if (newProperties != properties) {
            NotificationChain msgs = null;
            if (properties != null)
                msgs = ((InternalEObject)properties).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 6, null, msgs);
            if (newProperties != null)
                msgs = ((InternalEObject)newProperties).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 6, null, msgs);
            msgs = basicSetProperties(newProperties, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 6, newProperties, newProperties));
    }

        
    @Override
    public String getTargetNamespace() {
        return targetNamespace;
    }

        
    /**
     * Plain attribute with no container bookkeeping: it only stores the value and notifies with
     * feature ID 7.
     */
    @Override
    public void setTargetNamespace(String newTargetNamespace) {
        String oldTargetNamespace = targetNamespace;
        targetNamespace = newTargetNamespace;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 7, oldTargetNamespace, targetNamespace));
    }

        
    @Override
    public String getVersion() {
        return version;
    }

        
    /**
     * Same as setTargetNamespace, with feature ID 8.
     */
    @Override
    public void setVersion(String newVersion) {
        String oldVersion = version;
        version = newVersion;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 8, oldVersion, version));
    }

        
    /**
     * Called from the child's side when a contained child leaves this object. IDs 4 to 6 clear the
     * matching field through the basicSet method, without calling back into the child; other IDs
     * go to the superclass.
     */
    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 4:
                return basicSetGlossaries(null, msgs);
            case 5:
                return basicSetMilestones(null, msgs);
            case 6:
                return basicSetProperties(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

        
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 4:
                return getGlossaries();
            case 5:
                return getMilestones();
            case 6:
                return getProperties();
            case 7:
                return getTargetNamespace();
            case 8:
                return getVersion();
        }
        return super.eGet(featureID, resolve, coreType);
    }

        
    /**
     * Casts newValue to the feature's type, so a value of the wrong type throws
     * ClassCastException. The reference cases go through the full setters and so keep containment
     * in step.
     */
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 4:
                setGlossaries((TGlossaries)newValue);
                return;
            case 5:
                setMilestones((TMilestones)newValue);
                return;
            case 6:
                setProperties((TProperties)newValue);
                return;
            case 7:
                setTargetNamespace((String)newValue);
                return;
            case 8:
                setVersion((String)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

        
    /**
     * Unsetting restores the defaults: null for the children, which releases the old child, and
     * the EDEFAULT constants for the strings.
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 4:
                setGlossaries((TGlossaries)null);
                return;
            case 5:
                setMilestones((TMilestones)null);
                return;
            case 6:
                setProperties((TProperties)null);
                return;
            case 7:
                setTargetNamespace(TARGET_NAMESPACE_EDEFAULT);
                return;
            case 8:
                setVersion(VERSION_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

        
    /**
     * Every default here is null, so each feature counts as set exactly when its field is
     * non-null.
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 4:
                return glossaries != null;
            case 5:
                return milestones != null;
            case 6:
                return properties != null;
            case 7:
                return TARGET_NAMESPACE_EDEFAULT == null ? targetNamespace != null : !TARGET_NAMESPACE_EDEFAULT.equals(targetNamespace);
            case 8:
                return VERSION_EDEFAULT == null ? version != null : !VERSION_EDEFAULT.equals(version);
        }
        return super.eIsSet(featureID);
    }

        
    /**
     * A proxy prints only the superclass form. Otherwise targetNamespace and version are appended,
     * and a null field prints as the text null.
     */
    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (targetNamespace: ");
        result.append(targetNamespace);
        result.append(", version: ");
        result.append(version);
        result.append(')');
        return result.toString();
    }

}

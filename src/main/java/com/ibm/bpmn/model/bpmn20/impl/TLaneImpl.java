/*
 * Stores a lane's five features on top of the base element ones and answers the reflective calls
 * for IDs 4 to 8, passing any other ID to TBaseElementImpl. The two single containment features,
 * partitionElement and childLaneSet, share one helper, setChild, which detaches, attaches,
 * notifies and stores in a fixed order. eInverseRemove clears them when another container takes
 * their child. flowNodeRef is a lazily created string list, and name and partitionElementRef are
 * plain fields that notify on change.
 */
package com.ibm.bpmn.model.bpmn20.impl;

import com.ibm.bpmn.model.bpmn20.TBaseElement;
import com.ibm.bpmn.model.bpmn20.TLane;
import com.ibm.bpmn.model.bpmn20.TLaneSet;

import java.util.Collection;

import javax.xml.namespace.QName;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EDataTypeEList;

/**
 * A lane: partitionElement (4), flowNodeRef (5), childLaneSet (6), name (7) and
 * partitionElementRef (8).
 */
public abstract class TLaneImpl extends TBaseElementImpl implements TLane {

    /**
     * The contained child for feature 4; it is written by setChild and nulled by eInverseRemove.
     */
    protected TBaseElement partitionElement;

    protected EList<String> flowNodeRef;

    /**
     * The contained child for feature 6, handled the same way as partitionElement.
     */
    protected TLaneSet childLaneSet;

    protected String name;

    protected QName partitionElementRef;

    protected TLaneImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return Bpmn20PackageImpl.init().getTLane();
    }

    public TBaseElement getPartitionElement() {
        return partitionElement;
    }

    public void setPartitionElement(TBaseElement newPartitionElement) {
        // setChild already stores the new child in this field before it dispatches, so assigning
        // its return value leaves the same object in place.
        partitionElement = (TBaseElement)setChild(4, partitionElement, newPartitionElement);
    }

    public EList<String> getFlowNodeRef() {
        if (flowNodeRef == null) {
            // Bound to feature ID 5, so list notifications name flowNodeRef.
            flowNodeRef = new EDataTypeEList<String>(String.class, this, 5);
        }
        return flowNodeRef;
    }

    public TLaneSet getChildLaneSet() {
        return childLaneSet;
    }

    public void setChildLaneSet(TLaneSet newChildLaneSet) {
        childLaneSet = (TLaneSet)setChild(6, childLaneSet, newChildLaneSet);
    }

    public String getName() {
        return name;
    }

    public void setName(String newName) {
        String oldName = name;
        name = newName;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 7, oldName, name));
    }

    public QName getPartitionElementRef() {
        return partitionElementRef;
    }

    public void setPartitionElementRef(QName newPartitionElementRef) {
        QName oldPartitionElementRef = partitionElementRef;
        partitionElementRef = newPartitionElementRef;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 8, oldPartitionElementRef, partitionElementRef));
    }

    /**
     * Detaches the old child, attaches the new one and notifies once; returns the new child.
     */
    private Object setChild(int featureID, Object oldChild, Object newChild) {
        // Only IDs 4 and 6 are valid here, because the store step writes partitionElement for 4
        // and childLaneSet for any other ID.
        NotificationChain msgs = null;
        // The containment steps run only for a real change. Example: replacing lane set a by b
        // under ID 6 calls a.eInverseRemove and then b.eInverseAdd, both with
        // EOPPOSITE_FEATURE_BASE - 6, and queues their notifications in msgs.
        if (oldChild != newChild) {
            if (oldChild != null)
                msgs = ((InternalEObject)oldChild).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - featureID, null, msgs);
            if (newChild != null)
                msgs = ((InternalEObject)newChild).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - featureID, null, msgs);
        }
        // A SET is queued even when old and new are the same object, so listeners still hear of
        // the call.
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, featureID, oldChild, newChild);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        // The field is written before dispatch, so listeners that read this lane during dispatch
        // already see the new child.
        if (featureID == 4) partitionElement = (TBaseElement)newChild; else childLaneSet = (TLaneSet)newChild;
        if (msgs != null) msgs.dispatch();
        return newChild;
    }

    /**
     * Adds a notification that the given child feature was cleared; returns the chain.
     */
    private NotificationChain clearChild(int featureID, Object oldChild, NotificationChain msgs) {
        // Queues a SET to null for the given feature without sending it; whoever receives the
        // returned chain dispatches it.
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, featureID, oldChild, null);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        // Runs when the child under feature 4 or 6 moves into another container. The old value
        // goes into the notification first, then the field is nulled, with no call back into the
        // child.
        switch (featureID) {
            case 4:
                msgs = clearChild(4, partitionElement, msgs);
                partitionElement = null;
                return msgs;
            case 6:
                msgs = clearChild(6, childLaneSet, msgs);
                childLaneSet = null;
                return msgs;
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 4:
                return getPartitionElement();
            case 5:
                return getFlowNodeRef();
            case 6:
                return getChildLaneSet();
            case 7:
                return getName();
            case 8:
                return getPartitionElementRef();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 4:
                // Goes through the setter, so reflective updates get the same containment handling
                // as direct ones.
                setPartitionElement((TBaseElement)newValue);
                return;
            case 5:
                // Replaces the whole list; newValue must be a collection of strings.
                getFlowNodeRef().clear();
                getFlowNodeRef().addAll((Collection<? extends String>)newValue);
                return;
            case 6:
                setChildLaneSet((TLaneSet)newValue);
                return;
            case 7:
                setName((String)newValue);
                return;
            case 8:
                setPartitionElementRef((QName)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 4:
                // Unsetting a child feature detaches the current child through setChild.
                setPartitionElement(null);
                return;
            case 5:
                getFlowNodeRef().clear();
                return;
            case 6:
                setChildLaneSet(null);
                return;
            case 7:
                setName(null);
                return;
            case 8:
                setPartitionElementRef(null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 4:
                return partitionElement != null;
            case 5:
                // An empty flowNodeRef list reports false, like one that was never created.
                return flowNodeRef != null && !flowNodeRef.isEmpty();
            case 6:
                return childLaneSet != null;
            case 7:
                return name != null;
            case 8:
                return partitionElementRef != null;
        }
        return super.eIsSet(featureID);
    }
}

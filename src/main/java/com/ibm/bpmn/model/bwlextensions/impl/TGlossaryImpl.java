/*
 * Describes one glossary entry as an EMF object extending TBaseElementImpl. It adds an enumerated
 * type and two free-text strings at feature IDs 4, 5 and 6. Typed setters store the value and
 * notify listeners when any are attached. The reflective methods map those IDs to the setters and
 * pass every other ID to the superclass. The type tracks an explicit set flag, while name and
 * description count as set whenever they are non-null.
 */
package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bpmn20.impl.TBaseElementImpl;
import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TGlossary;
import com.ibm.bpmn.model.bwlextensions.TGlossaryType;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * A glossary entry: type (4), name (5) and description (6).
 */
public class TGlossaryImpl extends TBaseElementImpl implements TGlossary {

    /**
     * Default type. It is used before any set, after unsetType, and when setType receives null.
     */
    protected static final TGlossaryType TYPE_EDEFAULT = TGlossaryType.INPUT_OUPUT;

    protected TGlossaryType type = TYPE_EDEFAULT;

    /**
     * Separates an explicit type from the default: setType(INPUT_OUPUT) makes isSetType true even
     * though getType returns the same value as before.
     */
    protected boolean typeESet;

    protected static final String NAME_EDEFAULT = null;

    protected String name = NAME_EDEFAULT;

    protected static final String DESCRIPTION_EDEFAULT = null;

    protected String description = DESCRIPTION_EDEFAULT;

    protected TGlossaryImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return BWLExtensionsPackage.Literals.TGLOSSARY;
    }

    @Override
    public TGlossaryType getType() {
        return type;
    }

    @Override
    public void setType(TGlossaryType newType) {
        TGlossaryType oldType = type;
        // Null maps to the default, so getType never returns null, yet the flag is still raised.
        type = newType == null ? TYPE_EDEFAULT : newType;
        boolean oldTypeESet = typeESet;
        typeESet = true;
        // The last argument is true only on the first set after an unset state.
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4, oldType, type, !oldTypeESet));
    }

    @Override
    public void unsetType() {
        TGlossaryType oldType = type;
        boolean oldTypeESet = typeESet;
        // Restores the default and clears the flag. The notification carries whether the type had
        // been set before.
        type = TYPE_EDEFAULT;
        typeESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 4, oldType, TYPE_EDEFAULT, oldTypeESet));
    }

    @Override
    public boolean isSetType() {
        return typeESet;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String newName) {
        String oldName = name;
        // Null is stored as given. There is no set flag, so clearing the name is the same as
        // unsetting it.
        name = newName;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 5, oldName, name));
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String newDescription) {
        String oldDescription = description;
        description = newDescription;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 6, oldDescription, description));
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 4:
                return getType();
            case 5:
                return getName();
            case 6:
                return getDescription();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 4:
                // Null passes the cast and becomes the default type through setType.
                setType((TGlossaryType)newValue);
                return;
            case 5:
                setName((String)newValue);
                return;
            case 6:
                setDescription((String)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 4:
                unsetType();
                return;
            case 5:
                // Name and description are unset by writing their null defaults, which sends a SET
                // notification rather than an UNSET one.
                setName(NAME_EDEFAULT);
                return;
            case 6:
                setDescription(DESCRIPTION_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 4:
                return isSetType();
            case 5:
                // With a null default this reduces to name != null, so an empty string counts as
                // set. Description at ID 6 follows the same rule.
                return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
            case 6:
                return DESCRIPTION_EDEFAULT == null ? description != null : !DESCRIPTION_EDEFAULT.equals(description);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        // A proxy prints only the superclass form and skips the feature values.
        if (eIsProxy()) return super.toString();
        return super.toString() + " (type: " + type + ", name: " + name + ", description: " + description + ")";
    }
}

/*
 * Represents one variable of an Epv and links it to its time-stamped EpvVarValue records. Value
 * lookups go through EpvVarValueFactory. getEpvVarValues picks a branch query for tip contexts and
 * a snapshot query otherwise. getCurrentValue resolves the value effective at the server's time,
 * and getLastLoadValueAsString the value effective at the parent's lastLoadDate. Name uniqueness
 * is checked by the parent Epv across its siblings. The validators for "name" and "varName" are
 * built lazily and cached on the object.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.EpvVarAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.EpvVarNameValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UniqueNameContext;

import java.util.List;

public class EpvVar extends EpvVarAutoGen
 implements UniqueNameContext { 

    public EpvVar()
    {
        super();
    }

    public EpvVar(Epv parent)
    {
        super(parent);
    }

    public EpvVarValue getCurrentValue(VersioningContext context) {
        // Uses the server's current time as the reference date. It returns null if the lookup
        // fails, because the factory logs and swallows AlraNoException.
        return EpvVarValueFactory.getInstance().getCurrentValue(context, this);
    }

    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals("name")) {
            // Each validator is created once and cached in the inherited field, so repeated calls
            // return the same configured instance; both limit the value to 64 characters.
            if (nameValidator == null) {
                nameValidator = new EpvVarNameValidator("name", false);
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
                nameValidator.setLength(64);
            }
            return nameValidator;
        }
        else if (propertyName.equals("varName")) {
            if (varNameValidator == null) {
                varNameValidator = new EpvVarNameValidator("varName", true);
                varNameValidator.setPropertyName(propertyName);
                varNameValidator.setModelObject(this);
                varNameValidator.setLength(64);
            }
            return varNameValidator;
        }
        else
            return super.getPropertyValidator(propertyName);
    }

    public String getLastLoadValueAsString(ID<POType.Snapshot> snapshotId) throws AlraNoException {
        // The reference date is the parent's lastLoadDate, so the value returned is the one
        // effective when the Epv was last loaded, not now. The factory falls back to an object
        // holding the variable's default value when none was effective.
        EpvVarValue value = (EpvVarValue) EpvVarValueFactory.getInstance().getCurrentValue(VersioningContext.forSnapshot(snapshotId), this, getParent().getLastLoadDate());
        return value == null ? "" : value.getValue();
    }

    public Object getPropertyValue(ID<POType.Snapshot> snapshotId, String propertyName) throws AlraNoException {
        // Only these two keys use the snapshot; any other key ignores snapshotId and is served by
        // the base class.
        if ("lastLoadValueAsString".equals(propertyName)) {
            return getLastLoadValueAsString(snapshotId);
        }
        else if ("epvVarValues".equals(propertyName)) {
            return getEpvVarValues(VersioningContext.forSnapshot(snapshotId));
        }
        else {
            return super.getPropertyValue(propertyName);
        }
    }

    public boolean isUnique(String nameToCheck, Object objectToIgnore, String propertyType)
    {
        // Delegates to the parent so the check covers every sibling variable of the same Epv.
        return getParent().isUnique(nameToCheck, objectToIgnore, propertyType);
    }

    public List<EpvVarValue> getEpvVarValues(VersioningContext context) throws AlraNoException{
    	// Tip contexts are scoped by branch and others by snapshot. The id is wrapped as a local
    	// reference here only for the branch query, because the snapshot finder wraps it itself.
    	if(context.isTip()){
    		ID<POType.Branch> branchId = context.getBranchId();
    		return EpvVarValueFactory.getInstance().findByBranchAndEpvVarRef(branchId, Reference.getLocalReference(getId()));
    	} else {
    		ID<POType.Snapshot> snapshotId = context.getSnapshotId();
    		return EpvVarValueFactory.getInstance().findBySnapshotAndEpvVarId(snapshotId, getId());
    	}
    }
}

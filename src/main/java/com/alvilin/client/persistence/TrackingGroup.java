package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.TrackingGroupAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.trackingpoint.persistence.TrackedVariableIdRef;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UniqueNameContext;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.ThunderdomeMarker;
import com.alvilin.utility.WLELoggerUtils;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TrackingGroup extends TrackingGroupAutoGen implements UniqueNameContext {

    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = TrackingGroup.class.getName();

    /**
     * Exposes the tracked variables as the "trackedVariables" property.
     */
    @SuppressWarnings({"unchecked"})
    public Object getPropertyValue(String propertyName) {
        // Only the "trackedVariables" property is served here. All other names go to the
        // superclass.
        if ("trackedVariables".equals(propertyName))
            return getTrackedVariables();
        return super.getPropertyValue(propertyName);
    }

    /**
     * Tries to re-map broken refs to tracked variables, matching the variables of the
     * original tracking group to those of the copied tracking group by name.
     * @param baseVersioningContext used to load the existing tracking group in the database
     * @param brokenVariableUses the set of broken variable uses
     * @param originalTrackingGroupRef the ref of the original tracking group
     * @param copiedTrackingGroupRef the ref of the copied tracking group
     */
    @Deprecated
    public static void fixUpTrackedVariableRefs(VersioningContext baseVersioningContext, List brokenVariableUses,
                                                Reference<POType.TrackingGroup> originalTrackingGroupRef,
                                                Reference<POType.TrackingGroup> copiedTrackingGroupRef) {
    	ThunderdomeMarker.todo("THU-3826");
        // A AlraNoException while loading either group is logged and rethrown as a
        // RuntimeException. In that case no broken use is remapped.
        try {
            // fetch the original tracking group
            TrackingGroup originalTrackingGroup;
            originalTrackingGroup = (TrackingGroup) TrackingGroupFactory.getInstance().findByPrimaryKey(baseVersioningContext,
                    originalTrackingGroupRef);
            // fetch the copied tracking group
            TrackingGroup copiedTrackingGroup = (TrackingGroup) TrackingGroupFactory.getInstance().findByPrimaryKey(baseVersioningContext, copiedTrackingGroupRef);
            // try to re-map broken variable uses
            for (Iterator iterator = brokenVariableUses.iterator(); iterator.hasNext();) {
                // Every element must be a TrackedVariableIdRef, or a ClassCastException ends the
                // loop. Entries are updated in place, so the caller's list carries the new ids.
                TrackedVariableIdRef brokenVariableUse = (TrackedVariableIdRef) iterator.next();
                // retrieve the name of the original variable
                TrackedVariable originalTrackedVariable = findTrackedVariable(
                        originalTrackingGroup.getTrackedVariables(), brokenVariableUse.getTrackedVariableId());
                // A use whose id is not found in the original group is logged and left pointing at
                // its old id.
                if (originalTrackedVariable != null) {
                    // retrieve the variable that has the same name in the copied tracking group
                    TrackedVariable copyTrackedVariable = findTrackedVariable(
                            copiedTrackingGroup.getTrackedVariables(), originalTrackedVariable.getName());
                    if (copyTrackedVariable != null) {
                        // re-map the variable if found
                        brokenVariableUse.setTrackedVariableId(copyTrackedVariable.getId());
                    } else {
                        logger.log(Level.WARNING, "PROCESS_SERVER_SRC_CLNT_NOT_FIND_COPY_TRACKED_VAR",
                            new Object[] { originalTrackedVariable.getName() });
                    }
                } else {
                        logger.log(Level.WARNING, "PROCESS_SERVER_SRC_CLNT_NOT_ORIGINAL_FIND_COPY_TRACKED_VAR",
                            new Object[] { brokenVariableUse.getTrackedVariableId() });
                }
            }
        } catch (AlraNoException e) {
            WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_FAILD_UPD_TRACKED_VAR_IDS", new Object[] { e }, e);
            throw  new RuntimeException(e);
        }
    }

    /**
     * Simply iterates over the list of tracked variables to find the specified variable
     * @param variables the list of tracked variables to iterate over
     * @param id the id to find
     * @return the tracked variable or null if not found
     */
    private static TrackedVariable findTrackedVariable(List variables, ID<POType.TrackedVariable> id) {
        for (Iterator iterator = variables.iterator(); iterator.hasNext();) {
            TrackedVariable variable = (TrackedVariable) iterator.next();
            // The id argument must be non-null. Calling equals on it means variables with a null
            // id never match and never throw.
            if (id.equals(variable.getId())) {
                return variable;
            }
        }
        return null;
    }

    /**
     * Simply iterates over the list of tracked variables to find the specified variable
     * @param variables the list of tracked variables to iterate over
     * @param name the name to find
     * @return the tracked variable or null if not found
     */
    private static TrackedVariable findTrackedVariable(List variables, String name) {
        for (Iterator iterator = variables.iterator(); iterator.hasNext();) {
            TrackedVariable variable = (TrackedVariable) iterator.next();
            // The name argument must be non-null. Variables with a null name are skipped without
            // error.
            if (name.equals(variable.getName())) {
                return variable;
            }
        }
        return null;
    }


    // UniqueNameContext interface methods

	public boolean isUnique(String name, Object source, String propertyName) {
    	// Only TrackedVariable sources are checked. Any other source is always reported as unique.
    	if (source instanceof TrackedVariable) {
    		TrackedVariable var = (TrackedVariable) source;
    		for (TrackedVariable candidate : TrackedVariables) {
    			// The identity check skips the variable being named, so keeping its current name
    			// still counts as unique.
    			if ( var == candidate) {
    				continue;
    			} else if ((candidate.getName() != null) && candidate.getName().equals(name)) {
    				return false;
    			}
    		}
    	}
		return true;
	}

}

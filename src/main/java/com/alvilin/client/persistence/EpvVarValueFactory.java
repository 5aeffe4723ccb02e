/*
 * Finds EpvVarValue records for a variable, by snapshot or by branch, and resolves which one is
 * current at a reference date. Each finder that takes an id wraps it as a local reference and
 * forwards to the Reference finder, which runs a FindEpvVarValueFilter query through psDelegate.
 * The cutoff argument is null except in findValuesAfterCutoffBySnapshotAndEpvVarRef.
 * getCurrentValueNoDefault returns null when nothing is effective, while getCurrentValue builds an
 * unsaved object holding the variable's default value. The two-argument overloads of both use the
 * server time as the reference date and turn an AlraNoException into a logged null.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.ejb.persistence.FindEpvVarValueFilter;
import com.alvilin.utility.WLELoggerUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

public class EpvVarValueFactory extends
    AbstractUnversionedPOFactory<POType.EpvVarValue, EpvVarValue> {
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");    
    private static final String CLASS_NAME= EpvVarValueFactory.class.getName();
    private static final EpvVarValueFactory instance = new EpvVarValueFactory();

    public static EpvVarValueFactory getInstance() {
        return instance;
    }

    public EpvVarValue create() {
        EpvVarValue result = new EpvVarValue();
        return result;
    }

    protected POType.EpvVarValue getPOType() {
        return POType.EpvVarValue;
    }

    public List<EpvVarValue> findBySnapshotAndEpvVarId(ID<POType.Snapshot> snapshotId, ID<POType.EpvVar> epvVarId) throws AlraNoException {
        return findBySnapshotAndEpvVarRef(snapshotId, Reference.getLocalReference(epvVarId));
    }

    public List<EpvVarValue> findBySnapshotAndEpvVarRef(ID<POType.Snapshot> snapshotId, Reference<POType.EpvVar> epvVarRef) throws AlraNoException {
        // Passes a null cutoff, giving the same filter as the cutoff finder without a date bound.
        return psDelegate.findByFilter(VersioningContext.none(), getPOType(), new FindEpvVarValueFilter(snapshotId, epvVarRef, null));
    }

    public List<EpvVarValue> findByBranchAndEpvVarId(ID<POType.Branch> branchId, ID<POType.EpvVar> epvVarId) throws AlraNoException {
        return findByBranchAndEpvVarRef(branchId, Reference.getLocalReference(epvVarId));
    }
    
    public List<EpvVarValue> findByBranchAndEpvVarRef(ID<POType.Branch> branchId, Reference<POType.EpvVar> epvVarRef) throws AlraNoException {
        // Branch form of the filter, used for tip contexts by getCurrentValue and
        // EpvVar.getEpvVarValues.
        return psDelegate.findByFilter(VersioningContext.none(), getPOType(), new FindEpvVarValueFilter(branchId, true, epvVarRef, null));
    }

    public List<EpvVarValue> findValuesAfterCutoffBySnapshotAndEpvVarRef(ID<POType.Snapshot> snapshotId, Reference<POType.EpvVar> epvVarRef, Date cutoff) throws AlraNoException {
        // The only finder that passes a non-null cutoff to the filter.
        return psDelegate.findByFilter(VersioningContext.none(), getPOType(), new FindEpvVarValueFilter(snapshotId, epvVarRef, cutoff));
    }

    /**
     * Reference date is the server's current time. Returns null both when nothing is effective yet
     * and when a AlraNoException occurs, which is logged.
     */
    public EpvVarValue getCurrentValueNoDefault(Reference<POType.EpvVar> epvVarRef, ID<POType.Snapshot> snapshotId) {
        try {
            return getCurrentValueNoDefault(epvVarRef, snapshotId, ClientServicesDelegateFactory.getInstance().newInstance().getServerTime());
        }
        catch (AlraNoException e) {
            // Covers a failure of the server-time call as well as of the lookup. The error is
            // logged and swallowed, so callers see null just as when no value is effective.
            WLELoggerUtils.logError(logger, "process_server.src_clnt.failed.getting.epv.var.val", new Object[] { e }, e);
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public EpvVarValue getCurrentValueNoDefault(Reference<POType.EpvVar> epvVarRef, ID<POType.Snapshot> snapshotId, Date referenceDate) throws AlraNoException {
        // The list returned by the finder is sorted in place by ascending effectiveOn.
        List<EpvVarValue> values = findBySnapshotAndEpvVarRef(snapshotId, epvVarRef);
        Collections.sort(values, new Comparator<EpvVarValue>() {
            public int compare(EpvVarValue v1, EpvVarValue v2) {
                // Ties return 0, and Collections.sort is stable, so values with equal effectiveOn
                // keep the finder's order and the later one wins in the loop below.
                if (v1.getEffectiveOn().after(v2.getEffectiveOn())) {
                    return 1;
                }
                else if (v1.getEffectiveOn().before(v2.getEffectiveOn())) {
                    return -1;
                }
                return 0;
            }
        });
        EpvVarValue value = null;
        for (EpvVarValue cur : values) {
            // The walk stops at the first value effective strictly after referenceDate, so the
            // last one kept is the newest effective at or before it. Example: effective times 10,
            // 20 and 30 with reference 25 yield the value at 20; reference 5 yields null.
            if (cur.getEffectiveOn().after(referenceDate)) {
                break;
            }
            value = cur;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public EpvVarValue getCurrentValue(VersioningContext rootContext, EpvVar epvVar, Date referenceDate) throws AlraNoException {
        List<EpvVarValue> values;
        ID<POType.Branch> branchId = null;
        ID<POType.Snapshot> snapshotId = null;
        boolean tip = rootContext.isTip();
        if (tip) {
        	branchId = rootContext.getBranchId();
        	values = this.findByBranchAndEpvVarId(branchId, epvVar.getId());
        } else {
        	snapshotId = rootContext.getSnapshotId();
        	values = this.findBySnapshotAndEpvVarId(snapshotId, epvVar.getId());
        }
        EpvVarValue value = null;
        // No sort here, unlike getCurrentValueNoDefault: the loop keeps the latest value effective
        // at or before referenceDate whatever order the finder returns.
        for (EpvVarValue cur : values) {
            // Values effective strictly after referenceDate are skipped; one effective exactly at
            // it still counts.
            if (cur.getEffectiveOn().after(referenceDate)) {
                continue;
            }
            // Replaces the kept value when cur is as new or newer, so of two equal times the later
            // in list order wins. Example: times 10, 30 and 20 with reference 25 give 20, because
            // 30 is skipped and 20 is newer than 10.
            if (value == null || !value.getEffectiveOn().after(cur.getEffectiveOn())) {
                value = cur;
            }
        }
        // no value effective yet: fall back to the variable's default value
        if (value == null) {
            // The fallback is created in memory and is not saved by this method. snapshotId stays
            // null in tip contexts and branchId stays null otherwise, matching the query that was
            // run.
            value = create();
            value.setSnapshotId(snapshotId);
            value.setBranchId(branchId);
            value.setTip(tip);
            value.setEpvVarId(epvVar.getId());
            value.setValue(epvVar.getDefaultValue());
            // Makes another server call, and any AlraNoException it throws propagates to the
            // caller.
            value.setEffectiveOnNow();
        }

        return value;
    }

    /**
     * Reference date is the server's current time. Returns null only when a AlraNoException
     * occurs, which is logged; otherwise the default fallback means a value is always returned.
     */
    public EpvVarValue getCurrentValue(VersioningContext rootContext, EpvVar epvVar) {
        try {
            return getCurrentValue(rootContext, epvVar, ClientServicesDelegateFactory.getInstance().newInstance().getServerTime());
        }
        catch (AlraNoException e) {
            WLELoggerUtils.logError(logger, "process_server.src_clnt.failed.getting.epv.var.val", new Object[] { e }, e);
            return null;
        }
    }
}

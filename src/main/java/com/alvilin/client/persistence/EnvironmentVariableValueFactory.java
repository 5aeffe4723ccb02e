/*
 * Looks up EnvironmentVariableValue objects through the inherited psDelegate by building a
 * FindEnvironmentVariableValueFilter. The filter takes a snapshot id or a branch id, plus an
 * optional environment variable reference. The finders that take an id wrap it with
 * Reference.getLocalReference and forward to their Reference-taking counterparts, so both forms
 * run the same query. Every query passes VersioningContext.none(), which leaves the snapshot or
 * branch scope to the filter itself. Creation only instantiates a new object; nothing is stored
 * here.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindEnvironmentVariableValueFilter;

import java.util.List;

public class EnvironmentVariableValueFactory
extends
AbstractUnversionedPOFactory<POType.EnvironmentVariableValue, EnvironmentVariableValue> {
    
    private static final EnvironmentVariableValueFactory instance = new EnvironmentVariableValueFactory();

    @Override
    protected POType.EnvironmentVariableValue getPOType() {
        return POType.EnvironmentVariableValue;
    }

    @Override
    public EnvironmentVariableValue create() {
        return new EnvironmentVariableValue();
    }
    
    public EnvironmentVariableValue createEnvironmentVariableValue() {
        // Alias for create; both return a new object that has not been saved.
        return create();
    }
    
    public static EnvironmentVariableValueFactory getInstance() {
        return instance;
    }
    
    public List<EnvironmentVariableValue> findBySnapshotId(ID<POType.Snapshot> snapshotId) throws AlraNoException {
        // Passes null for the variable reference, which is the only difference from
        // findBySnapshotAndEnvVarRef.
        return psDelegate.findByFilter(VersioningContext.none(), getPOType(), new FindEnvironmentVariableValueFilter(snapshotId, null));
    }
    
    public List<EnvironmentVariableValue> findBySnapshotAndEnvVarId(ID<POType.Snapshot> snapshotId, ID<POType.EnvironmentVariable> envVarId) throws AlraNoException {
        return findBySnapshotAndEnvVarRef(snapshotId, Reference.getLocalReference(envVarId));
    }

    public List<EnvironmentVariableValue> findBySnapshotAndEnvVarRef(ID<POType.Snapshot> snapshotId, Reference<POType.EnvironmentVariable> envVarRef) throws AlraNoException {
        return psDelegate.findByFilter(VersioningContext.none(), getPOType(), new FindEnvironmentVariableValueFilter(snapshotId, envVarRef));
    }
    
    public List<EnvironmentVariableValue> findByBranchAndEnvVarId(ID<POType.Branch> branchId, ID<POType.EnvironmentVariable> id) throws AlraNoException {
        return findByBranchAndEnvVarRef(branchId, Reference.getLocalReference(id));
    }
    
    public List<EnvironmentVariableValue> findByBranchAndEnvVarRef(ID<POType.Branch> branchId, Reference<POType.EnvironmentVariable> envVarRef) throws AlraNoException {
        // Uses the filter constructor that takes a branch id, a flag and the reference, rather
        // than the snapshot constructor the other finders use.
        return psDelegate.findByFilter(VersioningContext.none(), getPOType(), new FindEnvironmentVariableValueFilter(branchId, true,
                                                                            envVarRef));
    }

}

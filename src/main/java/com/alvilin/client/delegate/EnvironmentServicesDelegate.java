/*
 * Declares the remote operations on the server environment and its variables that a client reaches
 * through a delegate; the DelegateBean annotation names the JNDI constant EJB_ENVIRONMENT_SERVICES
 * and the remote interface to bind. Every operation declares AlraNoException, and most take a
 * VersioningContext as their first argument.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.AdminEnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.gartaro.langutil.collections.Pair;

import java.util.List;
import java.util.Set;

/**
 * The server environment and its environment variables.
 */
@DelegateBean(jndiConstant = "EJB_ENVIRONMENT_SERVICES", remoteInterfaceName = "com.alvilin.server.ejb.environment.EnvironmentServices")
public interface EnvironmentServicesDelegate extends AbstractDelegate {
    public EnvironmentType getServerEnvironment() throws AlraNoException;
    /**
     * A variable can be addressed either by name or by a typed Reference. getNamedValue and
     * getVariableValue read in those two forms, and setNamedValue and setValue write in the same
     * two forms.
     */
    public String getNamedValue(VersioningContext context, String envVarName) throws AlraNoException;
    public String getVariableValue(VersioningContext context, Reference<POType.EnvironmentVariable> envVarRef) throws AlraNoException;
    public void setNamedValue(VersioningContext context, String envVarName, String value) throws AlraNoException;
    public void setValue(VersioningContext context, Reference<POType.EnvironmentVariable> envVarRef, String value) throws AlraNoException;
    /**
     * Returns a Pair, so the caller gets the variable's Reference together with the variable.
     * lookupVariableInToolkit returns the same shape but also takes a shortName.
     */
    public Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable> lookupVariable(VersioningContext rootContext, String envVarName) throws AlraNoException;
    public EnvironmentVariable lookupVariableInContext(VersioningContext context, String envVarName) throws AlraNoException;
    public Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable> lookupVariableInToolkit(VersioningContext rootContext, String shortName, String envVarName) throws AlraNoException;
    public Set<EnvironmentVariable> lookupChildrenInContext(VersioningContext context, String envVarName) throws AlraNoException;
    public EnvironmentVariable getParent(VersioningContext context, EnvironmentVariable envVar) throws AlraNoException;
    public List<AdminEnvironmentVariable> getAdminEnvironmentVariables(VersioningContext target) throws AlraNoException;
    /**
     * These last four calls take no context, unlike the ones above.
     */
    public boolean isRepository() throws AlraNoException;
    public void setEnvironment(EnvironmentType.BasicType type) throws AlraNoException;
    public EnvironmentType.Capability getCapability() throws AlraNoException;
}

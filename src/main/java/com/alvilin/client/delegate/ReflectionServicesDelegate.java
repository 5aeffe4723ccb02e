/*
 * Declares remote reflection calls over a snapshot's classes and jars, bound by DelegateBean to
 * EJB_REFLECTION_SERVICES. Classes are named by strings, not Class objects, and every call is
 * scoped by a VersioningContext.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.List;
import java.util.Map;

/**
 * Java reflection over the classes and jars of a snapshot.
 */
@DelegateBean(jndiConstant = "EJB_REFLECTION_SERVICES", remoteInterfaceName = "com.alvilin.server.ejb.reflection.ReflectionServices")
public interface ReflectionServicesDelegate extends AbstractDelegate {
    public String getClassMetaData(VersioningContext context, String className) throws AlraNoException;
    /**
     * The argument order follows Class.isAssignableFrom: the potential supertype comes first and
     * the candidate subtype second.
     */
    public boolean isAssignableFrom(VersioningContext context, String potentialSuperClassOrInterfaceName, String potentialSubClassOrImplementationName) throws AlraNoException;
    public boolean isArray(VersioningContext context, String type) throws AlraNoException;
    /**
     * Parameter types travel as a Class array and the values as an Object array, and both are
     * handed to the service.
     */
    public Object invoke(VersioningContext context, String className, String methodName, Class[] parameters, Object[] arguments) throws AlraNoException;
    public Map<String, List<String>> getJarsAndClasses(VersioningContext context) throws AlraNoException;
    public void testManagedAssetURL(VersioningContext context, String resourceName) throws AlraNoException;
}

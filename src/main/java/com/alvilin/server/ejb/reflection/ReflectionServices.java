/*
 * Remote EJB interface whose calls name classes and types by String and take a VersioningContext
 * first, so each lookup or invocation is scoped to that context. Every call crosses a remote
 * boundary, so it can fail with RemoteException as well as AlraNoException.
 */
package com.alvilin.server.ejb.reflection;

import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ReflectionServices service.
 */
public interface ReflectionServices extends EJBObject {
    public String getClassMetaData(VersioningContext context, String className) throws RemoteException, AlraNoException;
    public boolean isAssignableFrom(VersioningContext context, String potentialSuperClassOrInterfaceName, String potentialSubClassOrImplementationName) throws RemoteException, AlraNoException;
    public boolean isArray(VersioningContext context, String type) throws RemoteException, AlraNoException;
    /**
     * parameters and arguments are parallel arrays. Both, and the returned Object, are passed by
     * value across the remote call, so they must be serializable.
     */
    public Object invoke(VersioningContext context, String className, String methodName, Class[] parameters, Object[] arguments) throws RemoteException, AlraNoException;
    public Map<String, List<String>> getJarsAndClasses(VersioningContext context) throws RemoteException, AlraNoException;
    public void testManagedAssetURL(VersioningContext context, String resourceName) throws RemoteException, AlraNoException;
}

/*
 * Routes reflection queries and reflective method calls either to an in-process core delegate or
 * to a remote ReflectionServices EJB. Every public method tries three paths in the same order:
 * first the delegate registered in the Registry, when running inside the core and no EJB call is
 * forced; then an action run through WebsphereDelegateHelper, when the platform property names
 * WebSphere 6.1; otherwise a direct stub call. Both remote paths get their stub from getStub,
 * which keeps one stub per lookup source. Any RemoteException clears that cache, so the next call
 * looks the home up again.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.reflection.ReflectionServices;
import com.alvilin.server.ejb.reflection.ReflectionServicesHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class ReflectionServicesDelegateDefault implements ReflectionServicesDelegate
{
    private static final Logger logger = Logger.getLogger(ReflectionServicesDelegateDefault.class.getName());
    /**
     * When set and jndiScope is not, getStub builds its own InitialContext against this URL and
     * looks up the home under the unprefixed name.
     */
    private String providerUrl;
    /**
     * Used by getStub only when neither jndiScope nor providerUrl is set, where null means the
     * default ServiceLocator instance; it is also handed to the WebSphere helper whether null or
     * not.
     */
    private ServiceLocator locator;
    /**
     * When true, methods skip the in-core shortcut and go through the EJB stub even inside the
     * core; constructors that don't take it leave it false.
     */
    private boolean forceEjbCall;
    /**
     * Only the three-argument constructor sets this, and when set it takes priority over
     * providerUrl and locator in getStub.
     */
    private String jndiScope;
    /**
     * The object (scope string, URL string or ServiceLocator) that produced cachedStub, compared
     * by identity; null means nothing is cached.
     */
    private Object cacheContext;
    private ReflectionServices cachedStub;

    /**
     * With every field unset, getStub falls through to the default ServiceLocator.
     */
    public ReflectionServicesDelegateDefault()
    {
    }

    public ReflectionServicesDelegateDefault(String providerUrl)
    {
        this.providerUrl = providerUrl;
    }

    public ReflectionServicesDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall)
    {
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

    public ReflectionServicesDelegateDefault(ServiceLocator locator)
    {
        this.locator = locator;
    }

    public ReflectionServicesDelegateDefault(String providerUrl, boolean forceEjbCall)
    {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    public ReflectionServicesDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
    {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Synchronized, like clearStub, so cachedStub and cacheContext are read and replaced together
     * under the instance lock. The key is written only after create() succeeds, so a failed lookup
     * leaves the previous pair as it was.
     */
    protected synchronized ReflectionServices getStub() throws ServiceLocatorException
    {
        try
        {
            logger.entering(this.getClass().getName(), "getStub()");
            logger.fine("JNDIScope ="+this.jndiScope);
            logger.fine("ProviderURL ="+this.providerUrl);
            // The cached stub is reused while the lookup source (scope, URL or locator) is the same object
            if(this.jndiScope != null)
            {
                if(this.jndiScope==this.cacheContext)
                {
                    return this.cachedStub;
                }
                logger.fine("JNDI Scope Found, value = "+this.jndiScope);
                InitialContext ctx = new InitialContext() ;
                logger.fine("Default Initial Context Created");
                // For example, a scope of "cell/app" gives the lookup name
                // "cell/app/ejb/ReflectionServices".
                String lookupString = this.jndiScope+"/"+"ejb/ReflectionServices";
                logger.fine("JNDI lookupString Value ="+lookupString);
                try
                {
                    this.cachedStub =
                        (ReflectionServices)((ReflectionServicesHome)PortableRemoteObject.narrow
                                (ctx.lookup(lookupString), ReflectionServicesHome.class)).create();
                }
                finally
                {
                    // Closed in finally so the context is released even when the lookup, narrow or
                    // create throws.
                    ctx.close();
                }
                this.cacheContext = this.jndiScope;
                return this.cachedStub;
            }
            else if(this.providerUrl != null)
            {
                if(this.providerUrl==this.cacheContext)
                {
                    return this.cachedStub;
                }
                logger.fine("Provider URL Found, value = "+this.providerUrl);
                // Only the provider URL is put into the environment; every other setting comes
                // from what a plain InitialContext would read.
                java.util.Hashtable jndiProps = new java.util.Hashtable();
                jndiProps.put(Context.PROVIDER_URL,this.providerUrl);
                InitialContext ctx = new InitialContext(jndiProps) ;
                logger.fine("Initial Context Created with jndi property Map created.");
                logger.fine("JNDI lookupString Value ="+"ejb/ReflectionServices");
                try
                {
                    this.cachedStub =
                        (ReflectionServices)((ReflectionServicesHome)PortableRemoteObject.narrow
                                (ctx.lookup("ejb/ReflectionServices"), ReflectionServicesHome.class)).create();
                }
                finally
                {
                    ctx.close();
                }
                this.cacheContext = this.providerUrl;
                return this.cachedStub;
            }
            else
            {
                // Resolved on every call when no locator was given, so a cache hit requires
                // getDefaultInstance to return the same object as last time.
                ServiceLocator locator = this.locator == null
                                            ? ServiceLocator.getDefaultInstance()
                                            : this.locator;
                if(locator == this.cacheContext)
                {
                    return this.cachedStub;
                }
                // Unlike the two InitialContext branches, the narrowed home is passed through the
                // locator's proxyEJBHome before create() is called, and no context is closed here.
                this.cachedStub = ((ReflectionServicesHome)locator.proxyEJBHome
                                    ((ReflectionServicesHome)PortableRemoteObject.narrow
                                            (locator.lookup("ejb/ReflectionServices"),
                                             ReflectionServicesHome.class))).create();
                this.cacheContext = locator;
                return this.cachedStub;
            }
        }
        catch (NamingException e)
        {
            // Each checked lookup or creation failure is logged at fine level and rethrown wrapped
            // in ServiceLocatorException; the public methods then wrap that again as a
            // BusinessDelegateException.
            logger.fine("Naming Exception during service locator lookup, Exception = "+e.getMessage());
            throw new ServiceLocatorException(e);
        }
        catch (CreateException e)
        {
            logger.fine("Naming Exception during service locator lookup, Exception = "+e.getMessage());
            throw new ServiceLocatorException(e);
        }
        catch (RemoteException e)
        {
            logger.fine("Naming Exception during service locator lookup, Exception = "+e.getMessage());
            throw new ServiceLocatorException(e);
        }
        finally
        {
            logger.exiting(this.getClass().getName(), "getStub()");
        }
    }

    /**
     * Dropping both the stub and its key forces the next getStub to look the home up again even
     * when the source object is unchanged.
     */
    private synchronized void clearStub()
    {
        this.cachedStub = null;
        this.cacheContext = null;
    }

    public String getClassMetaData(final VersioningContext context, final String className)
            throws BusinessDelegateException, AlraNoException
    {
        try
        {
            // Inside the core, unless forceEjbCall is set, the call goes straight to the delegate
            // registered as "ReflectionServicesCore" and no stub is created or cached.
            if (TWEnvironment.isInsideCore() && !this.forceEjbCall)
            {
                ReflectionServicesDelegate coreDelegate = (ReflectionServicesDelegate) Registry.getInstance()
                    .getEjbCore("ReflectionServicesCore", ReflectionServicesDelegate.class);
                return coreDelegate.getClassMetaData(context, className);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                // The stub fetch and the remote call both run inside the action, so both happen
                // under whatever subject and context the helper sets up for this.locator.
                return (String)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction()
                {
                    public Object run() throws Exception
                    {
                        ReflectionServices stub = getStub();
                        return stub.getClassMetaData(context, className);
                    }
                });
            }
            else
            {
                ReflectionServices stub = getStub();
                return stub.getClassMetaData(context, className);
            }
        }
        catch (Exception e)
        {
            // Only a RemoteException caught here drops the cached stub; other failures keep it.
            // Every exception, including one from the core delegate, leaves as a
            // BusinessDelegateException.
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public boolean isAssignableFrom(final VersioningContext context, final String potentialSuperClassOrInterfaceName, final
        String potentialSubClassOrImplementationName) throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (TWEnvironment.isInsideCore() && !this.forceEjbCall)
            {
                ReflectionServicesDelegate coreDelegate = (ReflectionServicesDelegate) Registry.getInstance()
                    .getEjbCore("ReflectionServicesCore", ReflectionServicesDelegate.class);
                return coreDelegate.isAssignableFrom(context, potentialSuperClassOrInterfaceName,
                        potentialSubClassOrImplementationName);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Boolean objValue = (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction()
                {
                    public Object run() throws Exception
                    {
                        ReflectionServices stub = getStub();
                        return stub.isAssignableFrom(context, potentialSuperClassOrInterfaceName, potentialSubClassOrImplementationName);
                    }
                });
                // The action returns the stub's boolean boxed as Object, so it comes back as a
                // Boolean and is unboxed here.
                return objValue.booleanValue();
            }
            else
            {
                ReflectionServices stub = getStub();
                return stub.isAssignableFrom(context, potentialSuperClassOrInterfaceName, 
                        potentialSubClassOrImplementationName);
            }
        }
        catch (Exception e)
        {
            // Same recovery as getClassMetaData: a RemoteException forces a fresh lookup on the
            // next call.
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public boolean isArray(final VersioningContext context, final String type) throws BusinessDelegateException,
        AlraNoException
    {
        try
        {
            if (TWEnvironment.isInsideCore() && !this.forceEjbCall)
            {
                ReflectionServicesDelegate coreDelegate = (ReflectionServicesDelegate) Registry.getInstance()
                    .getEjbCore("ReflectionServicesCore", ReflectionServicesDelegate.class);
                return coreDelegate.isArray(context, type);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Boolean objValue = (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction()
                {
                    public Object run() throws Exception
                    {
                        ReflectionServices stub = getStub();
                        return stub.isArray(context, type);
                    }
                });
                // Unboxes the Boolean the action produced from the stub's boolean result.
                return objValue.booleanValue();
            }
            else
            {
                ReflectionServices stub = getStub();
                return stub.isArray(context, type);
            }
        }
        catch (Exception e)
        {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * The parameter types and argument values are passed unchanged to whichever target is chosen,
     * and its result object is returned as given.
     */
    public Object invoke(final VersioningContext context, final String className, final String methodName, final
        Class[] parameters, final Object[] arguments) throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (TWEnvironment.isInsideCore() && !this.forceEjbCall)
            {
                ReflectionServicesDelegate coreDelegate = (ReflectionServicesDelegate) Registry.getInstance()
                    .getEjbCore("ReflectionServicesCore", ReflectionServicesDelegate.class);
                return coreDelegate.invoke(context, className, methodName, parameters, arguments);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                return WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction()
                {
                    public Object run() throws Exception
                    {
                        ReflectionServices stub = getStub();
                        return stub.invoke(context, className, methodName, parameters, arguments);
                    }
                });
            }
            else
            {
                ReflectionServices stub = getStub();
                return stub.invoke(context, className, methodName, parameters, arguments);
            }
        }
        catch (Exception e)
        {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    public Map<String, List<String>> getJarsAndClasses(final VersioningContext context) throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (TWEnvironment.isInsideCore() && !this.forceEjbCall)
            {
                ReflectionServicesDelegate coreDelegate = (ReflectionServicesDelegate) Registry.getInstance()
                    .getEjbCore("ReflectionServicesCore", ReflectionServicesDelegate.class);
                return coreDelegate.getJarsAndClasses(context);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                // The helper returns Object, so the result is cast back to a raw Map to fit the
                // declared return type.
                return (Map)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction()
                {
                    public Object run() throws Exception
                    {
                        ReflectionServices stub = getStub();
                        return stub.getJarsAndClasses(context);
                    }
                });
            }
            else
            {
                ReflectionServices stub = getStub();
                return stub.getJarsAndClasses(context);
            }
        }
        catch (Exception e)
        {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns nothing; success is signalled only by the absence of an exception from the chosen
     * target.
     */
    public void testManagedAssetURL(final VersioningContext context, final String resourceName) throws
        BusinessDelegateException, AlraNoException
    {
        try
        {
            if (TWEnvironment.isInsideCore() && !this.forceEjbCall)
            {
                ReflectionServicesDelegate coreDelegate = (ReflectionServicesDelegate) Registry.getInstance()
                    .getEjbCore("ReflectionServicesCore", ReflectionServicesDelegate.class);
                coreDelegate.testManagedAssetURL(context, resourceName);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction()
                {
                    public Object run() throws Exception
                    {
                        ReflectionServices stub = getStub();
                        stub.testManagedAssetURL(context, resourceName);
                        // Returns null only because PrivilegedExceptionAction must return a value.
                        return null;
                    }
                });
            }
            else
            {
                ReflectionServices stub = getStub();
                stub.testManagedAssetURL(context, resourceName);
            }
        }
        catch (Exception e)
        {
            // A RemoteException here also clears the cache, which getClassMetaData,
            // isAssignableFrom, isArray, invoke and getJarsAndClasses do as well.
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}

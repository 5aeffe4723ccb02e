/*
 * Routes each authorization call one of three ways. When running inside the core with no EJB call
 * forced, it goes to an in-process core object from the Registry. When the platform property names
 * WebSphere 6.1, it goes to the remote EJB stub inside the WebSphere helper. Otherwise it goes to
 * the remote stub directly. getStub finds the stub from a JNDI scope, a provider URL or a
 * ServiceLocator, in that precedence, and caches it with the source it came from, changing those
 * fields only under the instance lock. A RemoteException reaching a method drops the cache, so the
 * next call looks the stub up again.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.TWAclEntry;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.security.TWPrincipal;
import com.alvilin.server.ejb.security.AuthorizationService;
import com.alvilin.server.ejb.security.AuthorizationServiceHome;
import com.alvilin.server.ejb.security.TWPermission;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class AuthorizationServiceDelegateDefault implements AuthorizationServiceDelegate
{
    /**
     * Used only by getStub and closeContext for tracing.
     */
    private static final Logger logger = Logger.getLogger(AuthorizationServiceDelegateDefault.class.getName());
    private String providerUrl;
    private ServiceLocator locator;
    /**
     * When true, the in-process core route is skipped and calls go through the remote stub even
     * inside the core. Only the constructors set it, and it defaults to false.
     */
    private boolean forceEjbCall;
    /**
     * Set only by the three-argument constructor. When non-null it takes precedence over
     * providerUrl and locator in getStub, and the lookup name becomes the scope followed by
     * "/ejb/AuthorizationService".
     */
    private String jndiScope;
    /**
     * Holds the jndiScope string, providerUrl string or ServiceLocator from which cachedStub was
     * obtained, and is null before the first lookup and after clearStub. getStub compares it by
     * reference (==), so a hit needs the very same object, not an equal one.
     */
    private Object cacheContext;
    /**
     * Remote stub reused across calls. It is valid only together with cacheContext, and both are
     * written under the instance lock.
     */
    private AuthorizationService cachedStub;

    /**
     * Leaves every source null, so getStub falls back to ServiceLocator.getDefaultInstance(), and
     * forceEjbCall stays false.
     */
    public AuthorizationServiceDelegateDefault()
    {
    }

    /**
     * Lookups go through a fresh InitialContext pointed at this provider URL, and forceEjbCall
     * stays false.
     */
    public AuthorizationServiceDelegateDefault( String providerUrl )
    {
        this.providerUrl = providerUrl;
    }

    /**
     * The only constructor that sets a JNDI scope. When jndiScope is non-null, getStub never
     * reaches the provider-URL branch, so providerUrl plays no part in the lookup.
     */
    public AuthorizationServiceDelegateDefault( String providerUrl, String jndiScope, boolean forceEjbCall )
    {
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * The given locator serves lookups and is also the one passed to the WebSphere helper. If it
     * is null, getStub uses the default instance while the helper still receives null.
     */
    public AuthorizationServiceDelegateDefault( ServiceLocator locator )
    {
        this.locator = locator;
    }

    /**
     * Same as the provider-URL constructor, but can force the remote route even inside the core.
     */
    public AuthorizationServiceDelegateDefault( String providerUrl, boolean forceEjbCall )
    {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Uses the given locator for lookups and for the WebSphere helper, optionally forcing the
     * remote route.
     */
    public AuthorizationServiceDelegateDefault( ServiceLocator locator, boolean forceEjbCall )
    {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Swallows and logs a close failure, so a call from a finally block cannot replace the stub
     * just created or the lookup exception already in flight.
     */
    private static void closeContext( InitialContext ctx )
    {
        try
        {
            ctx.close();
        }
        catch( NamingException e )
        {
            logger.fine( "Naming Exception while closing context, Exception = " + e.getMessage());
        }
    }

    /**
     * Returns the cached stub when cacheContext is the same object as the active source; otherwise
     * it builds a new stub and records the source. Example: with jndiScope "scopeA", the first
     * call looks up "scopeA/ejb/AuthorizationService", narrows it to the home interface, calls
     * create() and caches the result. Later calls return that stub without touching JNDI until
     * clearStub runs. Naming, create and remote failures are each wrapped in
     * ServiceLocatorException.
     */
    protected synchronized AuthorizationService getStub() throws ServiceLocatorException
    {
        try
        {
            logger.entering( this.getClass().getName(),
                             "getStub()" );
            logger.fine( "JNDIScope =" + jndiScope);
            logger.fine( "ProviderURL =" + providerUrl);
            if ( jndiScope != null)
            {
                // jndiScope is never reassigned after construction, so after one successful lookup
                // this reference check hits on every call until clearStub.
                if ( jndiScope == cacheContext )
                {
                    return cachedStub;
                }
                logger.fine( "JNDI Scope Found, value = " + jndiScope );
                InitialContext ctx = new InitialContext();
                try
                {
                logger.fine( "Default Initial Context Created" );
                String lookupString = jndiScope + "/" + "ejb/AuthorizationService";
                logger.fine( "JNDI lookupString Value =" + lookupString );
                // cachedStub is assigned only after create() returns, so a failing lookup or
                // create leaves the previous cache pair untouched. narrow is what lets an RMI-IIOP
                // reference be cast to the home interface.
                cachedStub =
                    ( (AuthorizationServiceHome) PortableRemoteObject.narrow( ctx.lookup( lookupString),
                                                                              AuthorizationServiceHome.class ) )
                    .create();
                }
                finally
                {
                    // Runs whether or not the lookup succeeded, and a close error is only logged.
                    closeContext( ctx );
                }
                // Recorded only after success, so a failed attempt is retried in full on the next
                // call.
                cacheContext = jndiScope;
                return cachedStub;
            }
            if ( providerUrl != null)
            {
                if ( providerUrl == cacheContext )
                {
                    return cachedStub;
                }
                logger.fine( "Provider URL Found, value = " + providerUrl );
                // Only PROVIDER_URL is set here, and the remaining naming properties come from the
                // default JNDI environment.
                Hashtable jndiProps = new Hashtable();
                jndiProps.put( javax.naming.Context.PROVIDER_URL, providerUrl );
                InitialContext ctx = new InitialContext( jndiProps );
                try
                {
                logger.fine( "Initial Context Created with jndi property Map created." );
                // The name is resolved against the provider-URL context, with no scope prefix.
                String lookup = "ejb/AuthorizationService";
                logger.fine( "JNDI lookupString Value =" + lookup);
                cachedStub =
                    ( (AuthorizationServiceHome) PortableRemoteObject.narrow( ctx.lookup( lookup),
                                                                              AuthorizationServiceHome.class ) )
                    .create();
                }
                finally
                {
                    closeContext( ctx );
                }
                cacheContext = providerUrl;
                return cachedStub;
            }
            // Reached only when both jndiScope and providerUrl are null. Without a locator of its
            // own, the cache hits only if getDefaultInstance returns the same object each time.
            ServiceLocator serviceLocator = this.locator == null ?
                                            ServiceLocator.getDefaultInstance() :
                                            this.locator;
            if ( serviceLocator == cacheContext )
            {
                return cachedStub;
            }
            else
            {
                // The narrowed home is passed through the locator's proxyEJBHome, and the result
                // is cast back to the home interface before create() is called.
                cachedStub =
                    ( (AuthorizationServiceHome) serviceLocator.proxyEJBHome(
                        (AuthorizationServiceHome)PortableRemoteObject.narrow( serviceLocator.lookup( "ejb/AuthorizationService"), AuthorizationServiceHome.class )) )
                    .create();
                cacheContext = serviceLocator;
                return cachedStub;
            }
        }
        catch( NamingException e )
        {
            logger.fine( "Naming Exception during service locator lookup, Exception = " + e.getMessage());
            // Wrapping gives callers a single exception type for any lookup or creation failure.
            throw new ServiceLocatorException( e );
        }
        catch( CreateException e )
        {
            logger.fine( "Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException( e );
        }
        catch( RemoteException e )
        {
            logger.fine( "Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException( e );
        }
        finally
        {
            // Runs on every exit, including cache hits and failures.
            logger.exiting( this.getClass().getName(),
                            "getStub()" );
        }
    }

    /**
     * Clears both cache fields together under the same lock as getStub, so the next getStub call
     * does a fresh lookup from the current source.
     */
    private synchronized void clearStub()
    {
        cachedStub = null;
        cacheContext = null;
    }

    /**
     * The suppression covers the cast of the helper's Object result to List<TWAclEntry>.
     */
    @SuppressWarnings("unchecked")
    public java.util.List<TWAclEntry> getAclEntries( final ID objectId) throws BusinessDelegateException, AlraNoException
    {
        try
        {
          // Inside the core, unless forceEjbCall is set, the Registry's core object implementing
          // this same interface is called in process, with no stub or lookup.
          if ( TWEnvironment.isInsideCore() && !forceEjbCall )
          {
            return Registry.getInstance().
                            getEjbCore( "AuthorizationServiceCore",
                                        AuthorizationServiceDelegate.class ).
                                getAclEntries( objectId );
          }

          // The platform check runs on every call, so the route can differ from one call to the
          // next without rebuilding the delegate.
          if ( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty() ))
          {
            // The stub is fetched and used inside the action, so both the lookup and the remote
            // call happen within whatever the helper wraps around run(). The parameters are final
            // so the anonymous class can capture them.
            return (java.util.List<TWAclEntry>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator,
                                                                                                           new PrivilegedExceptionAction()
            {
                public Object run() throws Exception
                {
                    AuthorizationService stub = getStub();
                    return stub.getAclEntries( objectId );
                }
            } );
          }
          else
          {
            // Plain route: a cached or freshly looked-up stub, then the remote call on the calling
            // thread.
            AuthorizationService stub = getStub();
            return stub.getAclEntries( objectId );
          }
        }
        catch( Exception e )
        {
          // Every exception is handed to asBusinessDelegateException and its result thrown. This
          // includes a AlraNoException from the core path and a ServiceLocatorException from
          // getStub.
          if ( e instanceof RemoteException ) clearStub();
          throw BusinessDelegateException.asBusinessDelegateException( e );
        }
    }

    /**
     * Follows the same three routes as getAclEntries. The unchecked cast here is to
     * Set<TWPermission>.
     */
    @SuppressWarnings("unchecked")
    public java.util.Set<TWPermission> getPermissions( final ID objectId) throws BusinessDelegateException, AlraNoException
    {
        try
        {
          if ( TWEnvironment.isInsideCore() && !forceEjbCall )
          {
            return Registry.getInstance().
                            getEjbCore( "AuthorizationServiceCore",
                                        AuthorizationServiceDelegate.class ).
                                getPermissions( objectId );
          }

          if ( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty() ))
          {
            return (java.util.Set<TWPermission>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator,
                                                                                                           new PrivilegedExceptionAction()
            {
                public Object run() throws Exception
                {
                    AuthorizationService stub = getStub();
                    return stub.getPermissions( objectId );
                }
            } );
          }
          else
          {
            AuthorizationService stub = getStub();
            return stub.getPermissions( objectId );
          }
        }
        catch( Exception e )
        {
          // Only a RemoteException resets the cache; any other failure keeps the stub for the next
          // call.
          if ( e instanceof RemoteException ) clearStub();
          throw BusinessDelegateException.asBusinessDelegateException( e );
        }
    }

    /**
     * On the WebSphere route the boolean is boxed with Boolean.valueOf, because run() must return
     * an Object, and is unboxed after the helper returns.
     */
    public boolean checkPermission( final ID objectId, final TWPermission permission) throws BusinessDelegateException, AlraNoException
    {
        try
        {
          if ( TWEnvironment.isInsideCore() && !forceEjbCall )
          {
            return Registry.getInstance().
                            getEjbCore( "AuthorizationServiceCore",
                                        AuthorizationServiceDelegate.class ).
                                checkPermission( objectId, permission );
          }

          if ( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty() ))
          {
            Boolean objValue  = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator,
                                                                                                           new PrivilegedExceptionAction()
            {
                public Object run() throws Exception
                {
                    AuthorizationService stub = getStub();
                    return Boolean.valueOf(stub.checkPermission( objectId, permission ));
                }
            } );
            return objValue.booleanValue();
          }
          else
          {
            AuthorizationService stub = getStub();
            return stub.checkPermission( objectId, permission );
          }
        }
        catch( Exception e )
        {
          if ( e instanceof RemoteException ) clearStub();
          throw BusinessDelegateException.asBusinessDelegateException( e );
        }
    }

    /**
     * Same as the two-argument check, but forwards userId on every route.
     */
    public boolean checkPermission( final ID objectId, final TWPermission permission, final ID<POType.User> userId) throws BusinessDelegateException, AlraNoException
    {
        try
        {
          if ( TWEnvironment.isInsideCore() && !forceEjbCall )
          {
            return Registry.getInstance().
                            getEjbCore( "AuthorizationServiceCore",
                                        AuthorizationServiceDelegate.class ).
                                checkPermission( objectId, permission, userId );
          }

          if ( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty() ))
          {
            Boolean objValue  = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator,
                                                                                                           new PrivilegedExceptionAction()
            {
                public Object run() throws Exception
                {
                    AuthorizationService stub = getStub();
                    return Boolean.valueOf(stub.checkPermission( objectId, permission, userId ));
                }
            } );
            return objValue.booleanValue();
          }
          else
          {
            AuthorizationService stub = getStub();
            return stub.checkPermission( objectId, permission, userId );
          }
        }
        catch( Exception e )
        {
          if ( e instanceof RemoteException ) clearStub();
          throw BusinessDelegateException.asBusinessDelegateException( e );
        }
    }

    /**
     * Returns the boolean reported by the core object or the remote service, and the delegate adds
     * no meaning of its own.
     */
    public boolean addPermission( final ID objectId, final TWPrincipal principal, final TWPermission permission) throws BusinessDelegateException, AlraNoException
    {
        try
        {
          if ( TWEnvironment.isInsideCore() && !forceEjbCall )
          {
            return Registry.getInstance().
                            getEjbCore( "AuthorizationServiceCore",
                                        AuthorizationServiceDelegate.class ).
                                addPermission( objectId, principal, permission );
          }

          if ( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty() ))
          {
            Boolean objValue  = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator,
                                                                                                           new PrivilegedExceptionAction()
            {
                public Object run() throws Exception
                {
                    AuthorizationService stub = getStub();
                    return Boolean.valueOf(stub.addPermission( objectId, principal, permission ));
                }
            } );
            return objValue.booleanValue();
          }
          else
          {
            AuthorizationService stub = getStub();
            return stub.addPermission( objectId, principal, permission );
          }
        }
        catch( Exception e )
        {
          if ( e instanceof RemoteException ) clearStub();
          throw BusinessDelegateException.asBusinessDelegateException( e );
        }
    }

    /**
     * Same routing and boxing as addPermission, forwarding all three arguments.
     */
    public boolean changePermission( final ID objectId, final TWPrincipal principal, final TWPermission permission) throws BusinessDelegateException, AlraNoException
    {
        try
        {
          if ( TWEnvironment.isInsideCore() && !forceEjbCall )
          {
            return Registry.getInstance().
                            getEjbCore( "AuthorizationServiceCore",
                                        AuthorizationServiceDelegate.class ).
                                changePermission( objectId, principal, permission );
          }

          if ( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty() ))
          {
            Boolean objValue  = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator,
                                                                                                           new PrivilegedExceptionAction()
            {
                public Object run() throws Exception
                {
                    AuthorizationService stub = getStub();
                    return Boolean.valueOf(stub.changePermission( objectId, principal, permission ));
                }
            } );
            return objValue.booleanValue();
          }
          else
          {
            AuthorizationService stub = getStub();
            return stub.changePermission( objectId, principal, permission );
          }
        }
        catch( Exception e )
        {
          if ( e instanceof RemoteException ) clearStub();
          throw BusinessDelegateException.asBusinessDelegateException( e );
        }
    }

    /**
     * Same routing and boxing as addPermission, forwarding all three arguments.
     */
    public boolean deletePermission( final ID objectId, final TWPrincipal principal, final TWPermission permission) throws BusinessDelegateException, AlraNoException
    {
        try
        {
          if ( TWEnvironment.isInsideCore() && !forceEjbCall )
          {
            return Registry.getInstance().
                            getEjbCore( "AuthorizationServiceCore",
                                        AuthorizationServiceDelegate.class ).
                                deletePermission( objectId, principal, permission );
          }

          if ( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty() ))
          {
            Boolean objValue  = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator,
                                                                                                           new PrivilegedExceptionAction()
            {
                public Object run() throws Exception
                {
                    AuthorizationService stub = getStub();
                    return Boolean.valueOf(stub.deletePermission( objectId, principal, permission ));
                }
            } );
            return objValue.booleanValue();
          }
          else
          {
            AuthorizationService stub = getStub();
            return stub.deletePermission( objectId, principal, permission );
          }
        }
        catch( Exception e )
        {
          if ( e instanceof RemoteException ) clearStub();
          throw BusinessDelegateException.asBusinessDelegateException( e );
        }
    }

    /**
     * Void operations use an else-if chain instead of early returns. run() returns null only
     * because the action must return an Object.
     */
    public void deleteAllPermissions( final ID objectId) throws BusinessDelegateException, AlraNoException
    {
        try
        {
          if ( TWEnvironment.isInsideCore() && !forceEjbCall )
          {
            Registry.getInstance().
                     getEjbCore( "AuthorizationServiceCore",
                                 AuthorizationServiceDelegate.class ).
                         deleteAllPermissions( objectId );
          }
          else if ( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty() ))
          {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator,
                                                                        new PrivilegedExceptionAction()
            {
                public Object run() throws Exception
                {
                    AuthorizationService stub = getStub();
                    stub.deleteAllPermissions( objectId );
                    return null;
                }
            } );
          }
          else
          {
            AuthorizationService stub = getStub();
            stub.deleteAllPermissions( objectId );
          }
        }
        catch( Exception e )
        {
          // As elsewhere, the stub is dropped only on a RemoteException before the conversion.
          if ( e instanceof RemoteException ) clearStub();
          throw BusinessDelegateException.asBusinessDelegateException( e );
        }
    }

    /**
     * Removes by object and principal; otherwise identical to the one-argument overload.
     */
    public void deleteAllPermissions( final ID objectId, final TWPrincipal principal) throws BusinessDelegateException, AlraNoException
    {
        try
        {
          if ( TWEnvironment.isInsideCore() && !forceEjbCall )
          {
            Registry.getInstance().
                     getEjbCore( "AuthorizationServiceCore",
                                 AuthorizationServiceDelegate.class ).
                         deleteAllPermissions( objectId, principal );
          }
          else if ( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty() ))
          {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator,
                                                                        new PrivilegedExceptionAction()
            {
                public Object run() throws Exception
                {
                    AuthorizationService stub = getStub();
                    stub.deleteAllPermissions( objectId, principal );
                    return null;
                }
            } );
          }
          else
          {
            AuthorizationService stub = getStub();
            stub.deleteAllPermissions( objectId, principal );
          }
        }
        catch( Exception e )
        {
          if ( e instanceof RemoteException ) clearStub();
          throw BusinessDelegateException.asBusinessDelegateException( e );
        }
    }

    /**
     * Keyed by a group ID rather than an object, with the same routing as the other void
     * operations.
     */
    public void deleteAllPermissionsForGroup( final ID<POType.UserGroup> groupId) throws BusinessDelegateException, AlraNoException
    {
        try
        {
          if ( TWEnvironment.isInsideCore() && !forceEjbCall )
          {
            Registry.getInstance().
                     getEjbCore( "AuthorizationServiceCore",
                                 AuthorizationServiceDelegate.class ).
                         deleteAllPermissionsForGroup( groupId );
          }
          else if ( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty() ))
          {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator,
                                                                        new PrivilegedExceptionAction()
            {
                public Object run() throws Exception
                {
                    AuthorizationService stub = getStub();
                    stub.deleteAllPermissionsForGroup( groupId );
                    return null;
                }
            } );
          }
          else
          {
            AuthorizationService stub = getStub();
            stub.deleteAllPermissionsForGroup( groupId );
          }
        }
        catch( Exception e )
        {
          if ( e instanceof RemoteException ) clearStub();
          throw BusinessDelegateException.asBusinessDelegateException( e );
        }
    }

    /**
     * Counterpart of deleteAllPermissionsForGroup for a single user ID.
     */
    public void deleteAllPermissionsForUser( final ID<POType.User> userId) throws BusinessDelegateException, AlraNoException
    {
        try
        {
          if ( TWEnvironment.isInsideCore() && !forceEjbCall )
          {
            Registry.getInstance().
                     getEjbCore( "AuthorizationServiceCore",
                                 AuthorizationServiceDelegate.class ).
                         deleteAllPermissionsForUser( userId );
          }
          else if ( ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty() ))
          {
            WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive( locator,
                                                                        new PrivilegedExceptionAction()
            {
                public Object run() throws Exception
                {
                    AuthorizationService stub = getStub();
                    stub.deleteAllPermissionsForUser( userId );
                    return null;
                }
            } );
          }
          else
          {
            AuthorizationService stub = getStub();
            stub.deleteAllPermissionsForUser( userId );
          }
        }
        catch( Exception e )
        {
          // A RemoteException here also forces the next call on this instance to look the stub up
          // again.
          if ( e instanceof RemoteException ) clearStub();
          throw BusinessDelegateException.asBusinessDelegateException( e );
        }
    }
}

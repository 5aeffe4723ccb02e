/*
 * Sends authorization queries about users, roles, instances, tasks and actions either to an
 * in-process core object taken from Registry or to a remote AuthorizationAPI EJB stub, and returns
 * the answer unchanged. Every public method makes the same three-way choice on each call: inside
 * the core without forceEjbCall it calls the core object; on the WEBSPHERE61 platform it runs the
 * stub call inside a PrivilegedExceptionAction through WebsphereDelegateHelper; otherwise it calls
 * the stub directly on the calling thread. getStub finds the EJB home through a JNDI scope, a
 * provider URL or a ServiceLocator, creates a stub, and caches it together with the source object
 * it came from. clearStub drops that pair when a call fails with a RemoteException, so the next
 * call repeats the lookup.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.api.AuthorizationAPIHome;
import com.alvilin.server.ejb.api.AuthorizationAPIInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Set;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class AuthorizationAPIDelegateDefault implements AuthorizationAPIDelegate
{
    /**
     * Only getStub logs, at entry and exit and at fine level during lookups; the public methods
     * log nothing.
     */
    private final static Logger logger = Logger.getLogger(AuthorizationAPIDelegateDefault.class.getName());
    /**
     * Sets PROVIDER_URL on a fresh InitialContext when jndiScope is null; when it is also null,
     * getStub falls through to the service locator.
     */
    private String providerUrl;
    /**
     * Used for the lookup only when jndiScope and providerUrl are both null; when it is null,
     * ServiceLocator.getDefaultInstance() is used instead. The field itself, even when null, is
     * also what WebsphereDelegateHelper receives on the WEBSPHERE61 path.
     */
    private ServiceLocator locator;
    /** When set, the EJB is always called even when running inside the core. */
    private boolean forceEjbCall;
    /**
     * JNDI scope prefixed to the EJB lookup name; takes precedence over the
     * provider URL and the service locator.
     */
    private String jndiScope;
    /**
     * Holds the scope string, provider URL or locator object that cachedStub was created from, and
     * getStub compares it by reference (==). Null means nothing is cached. It is written only
     * after create() succeeds, so a failed lookup leaves it unmatched and the next call tries
     * again.
     */
    private Object cacheContext;
    /**
     * Stub created by the last successful getStub lookup. It is read and written only inside the
     * synchronized getStub and clearStub, so it always changes together with cacheContext.
     */
    private AuthorizationAPIInterface cachedStub;
    
    /** Constructs a default delegate to be used with no jndi scope and no provider URL. */
    public AuthorizationAPIDelegateDefault()
    {
        // All three lookup sources stay null and forceEjbCall is false, so outside the core every
        // stub lookup goes through ServiceLocator.getDefaultInstance().
        super();
    }

    public AuthorizationAPIDelegateDefault(String providerUrl)
    {
        super();
        // forceEjbCall stays false, so inside the core the URL is never used and calls go to the
        // core object.
        this.providerUrl = providerUrl;
    }

    public AuthorizationAPIDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall)
    {
        super();
        this.providerUrl = providerUrl;
        // If jndiScope is non-null, the providerUrl given here is never used by getStub, because
        // the scope branch returns first.
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

    public AuthorizationAPIDelegateDefault(ServiceLocator locator)
    {
        super();
        // This locator serves both for the EJB lookup and as the argument to
        // WebsphereDelegateHelper on the WEBSPHERE61 path.
        this.locator = locator;
    }

    public AuthorizationAPIDelegateDefault(String providerUrl, boolean forceEjbCall)
    {
        super();
        this.providerUrl = providerUrl;
        // With forceEjbCall true, calls go to the EJB at this URL even when running inside the
        // core.
        this.forceEjbCall = forceEjbCall;
    }

    public AuthorizationAPIDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
    {
        super();
        this.locator = locator;
        // With forceEjbCall true, calls inside the core also go through this locator's EJB instead
        // of the core object.
        this.forceEjbCall = forceEjbCall;
    }

    /** Returns the cached stub as long as the lookup source (scope, URL or locator) is unchanged. */
    protected synchronized AuthorizationAPIInterface getStub() throws ServiceLocatorException
    {
        // Because this method and clearStub share this object's monitor, concurrent callers wait
        // while one of them does the lookup and create(), and then they get the cached stub.
        try
        {
            // The finally block logs the exit on every path, including early cache-hit returns and
            // wrapped failures.
            logger.entering(this.getClass().getName(), "getStub()");
            logger.fine("JNDIScope =" + jndiScope);
            logger.fine("ProviderURL =" + providerUrl);
            if(jndiScope != null)
            {
                // A cache hit needs the very same String object, not just equal text. jndiScope is
                // assigned only in a constructor, so after the first success every call on this
                // delegate hits until clearStub runs.
                if(jndiScope == cacheContext) return cachedStub;
                logger.fine("JNDI Scope Found, value = "+jndiScope);
                // This branch uses a default InitialContext with no PROVIDER_URL, so the scoped
                // name is resolved in the default naming environment.
                InitialContext ctx = new InitialContext();
                logger.fine("Default Initial Context Created");
            
                // For example, a scope of cell/app gives the lookup name
                // cell/app/ejb/AuthorizationAPI.
                String lookupString = jndiScope + "/" + "ejb/AuthorizationAPI";
                logger.fine("JNDI lookupString Value ="+lookupString);
            
                try
                {
                    // Looks up the home, narrows it to AuthorizationAPIHome for RMI-IIOP, and
                    // calls create() for a new stub. If lookup, narrow or create fails, the
                    // assignment never happens and cacheContext keeps its old value.
                    cachedStub = ((AuthorizationAPIHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), AuthorizationAPIHome.class)).create();
                }
                finally
                {
                    // The context is closed whether or not the lookup succeeded; a NamingException
                    // thrown by close is wrapped like any other.
                    ctx.close();
                }
                // cacheContext is marked only after the stub exists, so a later call can hit the
                // cache only after a fully successful lookup.
                cacheContext = jndiScope;
                return cachedStub;
            }
            if(providerUrl != null)
            {
                // This branch is reached only when jndiScope is null. The URL is compared by
                // reference in the same way as the scope.
                if(providerUrl == cacheContext) return cachedStub;
                logger.fine("Provider URL Found, value = "+providerUrl);
                Hashtable jndiProps = new Hashtable();
                // Only PROVIDER_URL is passed in; any other JNDI settings come from the
                // environment InitialContext merges in.
                jndiProps.put(javax.naming.Context.PROVIDER_URL, providerUrl);
                InitialContext ctx = new InitialContext(jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");
                
                // Unlike the scope branch, this name has no prefix, so it is resolved relative to
                // the server at providerUrl.
                String lookupString = "ejb/AuthorizationAPI";
                logger.fine("JNDI lookupString Value ="+lookupString);
            
                try
                {
                    cachedStub = ((AuthorizationAPIHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), AuthorizationAPIHome.class)).create();
                }
                finally
                {
                    ctx.close();
                }
                cacheContext = providerUrl;
                return cachedStub;
            }
            // With no locator supplied, the default instance is fetched on every call. The cache
            // then hits only if getDefaultInstance returns the same object as the one stored last
            // time.
            ServiceLocator locator = (this.locator == null) ? ServiceLocator.getDefaultInstance() : this.locator;
            if(locator == cacheContext) return cachedStub;
            // The object found under ejb/AuthorizationAPI is narrowed to the home type, passed
            // through locator.proxyEJBHome, cast back to AuthorizationAPIHome, and create() then
            // makes the stub.
            cachedStub = ((AuthorizationAPIHome) locator.proxyEJBHome((AuthorizationAPIHome) PortableRemoteObject.narrow(locator.lookup("ejb/AuthorizationAPI"), AuthorizationAPIHome.class))).create();
            cacheContext = locator;
            return cachedStub;
        }
        catch (NamingException e)
        {
            // Each of the three lookup failures is rethrown as a ServiceLocatorException built
            // from the original exception. The public methods then pass it on without clearing the
            // cache, which holds nothing new at that point anyway.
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

    private synchronized void clearStub()
    {
        // With cacheContext null, no source can match it, so the next getStub repeats the whole
        // lookup and create().
        cachedStub = null;
        cacheContext = null;
    }

    /**
     * Passes userId unchanged to processHelp_canView on the chosen target and returns its answer.
     * The target is chosen again on every call, so a change in environment or platform property
     * takes effect right away.
     */
    @Override
    public boolean processHelp_canView(final BigDecimal userId) throws BusinessDelegateException, AlraNoException
    {
        try
        {
            // The object from Registry is cast to AuthorizationAPIDelegate, so the same-named
            // method runs in process with no stub involved. forceEjbCall true skips this branch
            // even inside the core.
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return ((AuthorizationAPIDelegate)Registry.getInstance().getEjbCore("AuthorizationAPICore",AuthorizationAPIDelegate.class)).processHelp_canView(userId);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                // The stub is fetched and called inside the action, so both getStub and the remote
                // call run under whatever context WebsphereDelegateHelper sets up around run().
                Boolean objValue = (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Boolean>()
                {
                    public Boolean run() throws Exception
                    {
                        return getStub().processHelp_canView(userId);
                    }
                });
                // The Boolean returned by the helper is unboxed to the primitive result.
                return objValue;
            }
            else
            {
                // On any platform other than WEBSPHERE61, getStub and the remote call run directly
                // on the calling thread.
                AuthorizationAPIInterface stub = getStub();
                return stub.processHelp_canView(userId);
            }
        }
        catch (Exception e)
        {
            // Every failure on all three paths is passed through asBusinessDelegateException,
            // including AlraNoException and ServiceLocatorException from getStub.
            if(e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same three-way dispatch as processHelp_canView, passing userId unchanged to
     * processHelp_canEdit.
     */
    @Override
    public boolean processHelp_canEdit(final BigDecimal userId) throws BusinessDelegateException, AlraNoException
    {
        try
        {
            // For example, a delegate built with forceEjbCall true that runs inside the core fails
            // this test, so the call goes to the EJB through one of the two branches below.
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return ((AuthorizationAPIDelegate)Registry.getInstance().getEjbCore("AuthorizationAPICore",AuthorizationAPIDelegate.class)).processHelp_canEdit(userId);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Boolean objValue = (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Boolean>()
                {
                    public Boolean run() throws Exception
                    {
                        return getStub().processHelp_canEdit(userId);
                    }
                });
                return objValue;
            }
            else
            {
                AuthorizationAPIInterface stub = getStub();
                return stub.processHelp_canEdit(userId);
            }
        }
        catch (Exception e)
        {
            // Only an exception that is itself a RemoteException clears the cached stub. Any other
            // exception type leaves the cache as it is.
            if(e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Passes the single userId to canSearchOnUser on the core object or the stub, using the same
     * dispatch as the other methods.
     */
    @Override
    public boolean canSearchOnUser(final BigDecimal userId) throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return ((AuthorizationAPIDelegate)Registry.getInstance().getEjbCore("AuthorizationAPICore",AuthorizationAPIDelegate.class)).canSearchOnUser(userId);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Boolean objValue = (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Boolean>()
                {
                    public Boolean run() throws Exception
                    {
                        return getStub().canSearchOnUser(userId);
                    }
                });
                return objValue;
            }
            else
            {
                AuthorizationAPIInterface stub = getStub();
                return stub.canSearchOnUser(userId);
            }
        }
        catch (Exception e)
        {
            if(e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * The userIds collection is passed on as given. No null or empty check is made here, so how an
     * empty collection is handled is decided by the target.
     */
    @Override
    public boolean canSearchOnUsers(final Collection<BigDecimal> userIds) throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return ((AuthorizationAPIDelegate)Registry.getInstance().getEjbCore("AuthorizationAPICore",AuthorizationAPIDelegate.class)).canSearchOnUsers(userIds);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                // The answer is carried as a Boolean through the helper's generic action and cast
                // back before it is unboxed.
                Boolean objValue = (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Boolean>()
                {
                    public Boolean run() throws Exception
                    {
                        return getStub().canSearchOnUsers(userIds);
                    }
                });
                return objValue;
            }
            else
            {
                AuthorizationAPIInterface stub = getStub();
                return stub.canSearchOnUsers(userIds);
            }
        }
        catch (Exception e)
        {
            if(e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Passes roleId unchanged to canSearchOnRole, with the same routing by core membership,
     * forceEjbCall and platform property.
     */
    @Override
    public boolean canSearchOnRole(final BigDecimal roleId) throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return ((AuthorizationAPIDelegate)Registry.getInstance().getEjbCore("AuthorizationAPICore",AuthorizationAPIDelegate.class)).canSearchOnRole(roleId);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Boolean objValue = (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Boolean>()
                {
                    public Boolean run() throws Exception
                    {
                        return getStub().canSearchOnRole(roleId);
                    }
                });
                return objValue;
            }
            else
            {
                AuthorizationAPIInterface stub = getStub();
                return stub.canSearchOnRole(roleId);
            }
        }
        catch (Exception e)
        {
            if(e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Passes the roleIds collection as given, with no checks here, to canSearchOnRoles on the
     * chosen target.
     */
    @Override
    public boolean canSearchOnRoles(final Collection<BigDecimal> roleIds) throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return ((AuthorizationAPIDelegate)Registry.getInstance().getEjbCore("AuthorizationAPICore",AuthorizationAPIDelegate.class)).canSearchOnRoles(roleIds);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Boolean objValue = (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Boolean>()
                {
                    public Boolean run() throws Exception
                    {
                        return getStub().canSearchOnRoles(roleIds);
                    }
                });
                return objValue;
            }
            else
            {
                AuthorizationAPIInterface stub = getStub();
                return stub.canSearchOnRoles(roleIds);
            }
        }
        catch (Exception e)
        {
            if(e instanceof RemoteException) clearStub();
            // As in every method, the cache is cleared before the exception is converted, so a
            // retry by the caller performs a fresh lookup.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Passes instanceId unchanged to canViewInstance on the core object or the stub.
     */
    @Override
    public boolean canViewInstance(final BigDecimal instanceId) throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return ((AuthorizationAPIDelegate)Registry.getInstance().getEjbCore("AuthorizationAPICore",AuthorizationAPIDelegate.class)).canViewInstance(instanceId);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Boolean objValue = (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Boolean>()
                {
                    public Boolean run() throws Exception
                    {
                        return getStub().canViewInstance(instanceId);
                    }
                });
                return objValue;
            }
            else
            {
                AuthorizationAPIInterface stub = getStub();
                return stub.canViewInstance(instanceId);
            }
        }
        catch (Exception e)
        {
            if(e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Passes instanceIds as given to canViewInstances; the target alone decides the result for
     * empty or mixed collections.
     */
    @Override
    public boolean canViewInstances(final Collection<BigDecimal> instanceIds) throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return ((AuthorizationAPIDelegate)Registry.getInstance().getEjbCore("AuthorizationAPICore",AuthorizationAPIDelegate.class)).canViewInstances(instanceIds);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Boolean objValue = (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Boolean>()
                {
                    public Boolean run() throws Exception
                    {
                        return getStub().canViewInstances(instanceIds);
                    }
                });
                return objValue;
            }
            else
            {
                AuthorizationAPIInterface stub = getStub();
                return stub.canViewInstances(instanceIds);
            }
        }
        catch (Exception e)
        {
            if(e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Passes taskId unchanged to canViewTask, using the same three-way routing.
     */
    @Override
    public boolean canViewTask(final BigDecimal taskId) throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return ((AuthorizationAPIDelegate)Registry.getInstance().getEjbCore("AuthorizationAPICore",AuthorizationAPIDelegate.class)).canViewTask(taskId);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Boolean objValue = (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Boolean>()
                {
                    public Boolean run() throws Exception
                    {
                        return getStub().canViewTask(taskId);
                    }
                });
                return objValue;
            }
            else
            {
                AuthorizationAPIInterface stub = getStub();
                return stub.canViewTask(taskId);
            }
        }
        catch (Exception e)
        {
            if(e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Passes taskIds as given to canViewTasks on the chosen target.
     */
    @Override
    public boolean canViewTasks(final Collection<BigDecimal> taskIds) throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return ((AuthorizationAPIDelegate)Registry.getInstance().getEjbCore("AuthorizationAPICore",AuthorizationAPIDelegate.class)).canViewTasks(taskIds);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Boolean objValue = (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Boolean>()
                {
                    public Boolean run() throws Exception
                    {
                        return getStub().canViewTasks(taskIds);
                    }
                });
                return objValue;
            }
            else
            {
                AuthorizationAPIInterface stub = getStub();
                return stub.canViewTasks(taskIds);
            }
        }
        catch (Exception e)
        {
            if(e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Passes the arguments in the order userId then taskId, which matches the target method's
     * parameter order.
     */
    @Override
    public boolean canReassignToUser(final BigDecimal userId, final BigDecimal taskId) throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return ((AuthorizationAPIDelegate)Registry.getInstance().getEjbCore("AuthorizationAPICore",AuthorizationAPIDelegate.class)).canReassignToUser(userId, taskId);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Boolean objValue = (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Boolean>()
                {
                    public Boolean run() throws Exception
                    {
                        return getStub().canReassignToUser(userId, taskId);
                    }
                });
                return objValue;
            }
            else
            {
                AuthorizationAPIInterface stub = getStub();
                return stub.canReassignToUser(userId, taskId);
            }
        }
        catch (Exception e)
        {
            if(e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Passes userId and the taskIds collection, in that order, to canReassignsToUser.
     */
    @Override
    public boolean canReassignsToUser(final BigDecimal userId, final Collection<BigDecimal> taskIds) throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return ((AuthorizationAPIDelegate)Registry.getInstance().getEjbCore("AuthorizationAPICore",AuthorizationAPIDelegate.class)).canReassignsToUser(userId, taskIds);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Boolean objValue = (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Boolean>()
                {
                    public Boolean run() throws Exception
                    {
                        return getStub().canReassignsToUser(userId, taskIds);
                    }
                });
                return objValue;
            }
            else
            {
                AuthorizationAPIInterface stub = getStub();
                return stub.canReassignsToUser(userId, taskIds);
            }
        }
        catch (Exception e)
        {
            if(e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Passes roleId then taskId to canReassignToRole; swapping them would still compile, since
     * both are BigDecimal.
     */
    @Override
    public boolean canReassignToRole(final BigDecimal roleId, final BigDecimal taskId) throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return ((AuthorizationAPIDelegate)Registry.getInstance().getEjbCore("AuthorizationAPICore",AuthorizationAPIDelegate.class)).canReassignToRole(roleId, taskId);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Boolean objValue = (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Boolean>()
                {
                    public Boolean run() throws Exception
                    {
                        return getStub().canReassignToRole(roleId, taskId);
                    }
                });
                return objValue;
            }
            else
            {
                AuthorizationAPIInterface stub = getStub();
                return stub.canReassignToRole(roleId, taskId);
            }
        }
        catch (Exception e)
        {
            if(e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Passes roleId and the taskIds collection, in that order, to canReassignsToRole.
     */
    @Override
    public boolean canReassignsToRole(final BigDecimal roleId, final Collection<BigDecimal> taskIds) throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return ((AuthorizationAPIDelegate)Registry.getInstance().getEjbCore("AuthorizationAPICore",AuthorizationAPIDelegate.class)).canReassignsToRole(roleId, taskIds);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Boolean objValue = (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Boolean>()
                {
                    public Boolean run() throws Exception
                    {
                        return getStub().canReassignsToRole(roleId, taskIds);
                    }
                });
                return objValue;
            }
            else
            {
                AuthorizationAPIInterface stub = getStub();
                return stub.canReassignsToRole(roleId, taskIds);
            }
        }
        catch (Exception e)
        {
            if(e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * The int action code and the untyped data object are passed through without interpretation;
     * only the target gives them meaning.
     */
    @Override
    public boolean canExecuteAction(final int action, final Object data) throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return ((AuthorizationAPIDelegate)Registry.getInstance().getEjbCore("AuthorizationAPICore",AuthorizationAPIDelegate.class)).canExecuteAction(action, data);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Boolean objValue = (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Boolean>()
                {
                    public Boolean run() throws Exception
                    {
                        return getStub().canExecuteAction(action, data);
                    }
                });
                return objValue;
            }
            else
            {
                AuthorizationAPIInterface stub = getStub();
                return stub.canExecuteAction(action, data);
            }
        }
        catch (Exception e)
        {
            if(e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * datas is a raw Collection passed on as given; its element types are not checked here.
     */
    @Override
    public boolean canExecutesAction(final int action, final Collection datas) throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return ((AuthorizationAPIDelegate)Registry.getInstance().getEjbCore("AuthorizationAPICore",AuthorizationAPIDelegate.class)).canExecutesAction(action, datas);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                Boolean objValue = (Boolean)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Boolean>()
                {
                    public Boolean run() throws Exception
                    {
                        return getStub().canExecutesAction(action, datas);
                    }
                });
                return objValue;
            }
            else
            {
                AuthorizationAPIInterface stub = getStub();
                return stub.canExecutesAction(action, datas);
            }
        }
        catch (Exception e)
        {
            if(e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the Set produced by canExecuteActionBulk on the target, with no copy or filtering
     * here. The unchecked suppression covers the raw Set types used on the WEBSPHERE61 path.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Set<BigDecimal> canExecuteActionBulk(final int action, final Collection datas) throws BusinessDelegateException, AlraNoException
    {
        try
        {
            if (TWEnvironment.isInsideCore() && !forceEjbCall)
            {
                return ((AuthorizationAPIDelegate)Registry.getInstance().getEjbCore("AuthorizationAPICore",AuthorizationAPIDelegate.class)).canExecuteActionBulk(action, datas);
            }
            else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
            {
                // Here the helper's result is cast to a raw Set and returned directly, so the
                // BigDecimal element type is not checked at runtime.
                return (Set)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction<Set>()
                {
                    public Set run() throws Exception
                    {
                        return getStub().canExecuteActionBulk(action, datas);
                    }
                });
            }
            else
            {
                AuthorizationAPIInterface stub = getStub();
                // Outside WebSphere, the Set returned by the stub goes straight back to the
                // caller.
                return stub.canExecuteActionBulk(action, datas);
            }
        }
        catch (Exception e)
        {
            if(e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    
}

/*
 * Provides task operations (assigning, reassigning to a user or role, changing due dates and
 * priorities, checking a due date) by passing each call to a task service reached in one of three
 * ways. Inside the core, unless forceEjbCall is set, the call goes to a core object that the
 * registry returns under "TaskAPICore". Otherwise it goes to a remote EJB stub, either directly
 * or, when the platform property reports WebSphere 6.1, inside an action run by
 * WebsphereDelegateHelper. getStub finds the stub through a JNDI scope, a provider URL or a
 * ServiceLocator, in that order, and caches it together with the object it was looked up from. A
 * RemoteException from any operation clears that cache, so the next call performs a fresh lookup.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.api.TaskAPIHome;
import com.alvilin.server.ejb.api.TaskAPIInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

public class TaskAPIDelegateDefault implements TaskAPIDelegate {

    /**
     * Shared by all instances; getStub logs entry, exit and its lookup steps at fine level, and
     * closeContext logs close failures the same way.
     */
    private static final Logger logger = Logger.getLogger(TaskAPIDelegateDefault.class.getName());
    /**
     * Used by getStub only when jndiScope is null; it becomes the PROVIDER_URL of a fresh
     * InitialContext.
     */
    private String providerUrl;
    /**
     * Used by getStub only when both jndiScope and providerUrl are null, with
     * ServiceLocator.getDefaultInstance() taking its place if it is null; every WebSphere 6.1 call
     * also passes it to WebsphereDelegateHelper, whatever its value.
     */
    private ServiceLocator locator;
    /**
     * When true, calls made inside the core still go through the remote stub instead of the
     * registry's "TaskAPICore" object.
     */
    private boolean forceEjbCall;
    /**
     * Takes precedence over providerUrl and locator in getStub; it is used with the default
     * InitialContext as the prefix of the lookup name.
     */
    private String jndiScope;
    /**
     * Holds the very object (scope string, URL string or locator) that cachedStub was looked up
     * from; getStub compares it by reference with the current source to decide whether a new
     * lookup is needed.
     */
    private Object cacheContext;
    /**
     * Valid only while cacheContext matches the current lookup source. It is cleared when a call
     * through it fails with a RemoteException.
     */
    private TaskAPIInterface cachedStub;

    /**
     * Leaves every source null, so getStub falls through to ServiceLocator.getDefaultInstance().
     */
    public TaskAPIDelegateDefault() {
        super();
    }

    /**
     * Sets only the provider URL, so getStub uses it unless a JNDI scope is present, and none is
     * here.
     */
    public TaskAPIDelegateDefault(String providerUrl) {
        super();
        this.providerUrl = providerUrl;
    }

    /**
     * If jndiScope is non-null it wins over providerUrl in getStub, so providerUrl is then never
     * used.
     */
    public TaskAPIDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
        super();
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * With no URL or scope set, getStub always goes through this locator; a null locator means the
     * default instance.
     */
    public TaskAPIDelegateDefault(ServiceLocator locator) {
        super();
        this.locator = locator;
    }

    /**
     * Same lookup source as the URL-only constructor, but forceEjbCall can send in-core calls to
     * the remote stub.
     */
    public TaskAPIDelegateDefault(String providerUrl, boolean forceEjbCall) {
        super();
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Same lookup source as the locator-only constructor, but forceEjbCall can send in-core calls
     * to the remote stub.
     */
    public TaskAPIDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
        super();
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }


    /**
     * Returns the cached stub if it came from the current source, otherwise looks up the
     * TaskAPIHome, narrows it, calls create() and caches the result along with its source. It is
     * synchronized on the instance, as is clearStub, so a lookup and a clear never interleave.
     * NamingException, CreateException and RemoteException are each wrapped in
     * ServiceLocatorException.
     */
    protected synchronized TaskAPIInterface getStub()
            throws ServiceLocatorException {
        try {
            logger.entering(this.getClass().getName(), "getStub()");

            logger.fine("JNDIScope =" + jndiScope);
            logger.fine("ProviderURL =" + providerUrl);

            // Only one branch runs: a non-null jndiScope is used even when providerUrl or locator
            // is also set.
            if (jndiScope != null) {
                // A reference comparison is enough here because cacheContext was set from this
                // same field object; after clearStub it is null and this fails.
                if (jndiScope == cacheContext) {
                    return cachedStub;
                }
                logger.fine("JNDI Scope Found, value = " + jndiScope);
                // The no-argument InitialContext takes its settings from the environment, and the
                // scope supplies the path.
                InitialContext ctx = new InitialContext();
                try {
                    logger.fine("Default Initial Context Created");
                    // For example, a scope of "scopeA" gives the lookup name "scopeA/ejb/TaskAPI".
                    String lookupString = jndiScope + "/" + "ejb/TaskAPI";
                    logger.fine("JNDI lookupString Value =" + lookupString);
                    // The result of lookup is narrowed to TaskAPIHome before the cast, as RMI-IIOP
                    // references require, and create() then returns the remote interface.
                    cachedStub = ((TaskAPIHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), TaskAPIHome.class)).create();
                    // The cache source is recorded only after create() succeeds, so a failed
                    // lookup never pairs a source with a stale or null stub.
                    cacheContext = jndiScope;
                    return cachedStub;
                } finally {
                    // The context is closed whether or not the lookup succeeds; the stub created
                    // from it stays in cachedStub.
                    closeContext(ctx);
                }
            } else if (providerUrl != null) {
                // This is reached only when jndiScope is null, so the cache key is the URL object
                // itself.
                if (providerUrl == cacheContext) {
                    return cachedStub;
                }
                logger.fine("Provider URL Found, value = " + providerUrl);
                // The only property set is PROVIDER_URL; other JNDI settings come from the
                // environment.
                Hashtable jndiProps = new Hashtable();
                jndiProps.put(Context.PROVIDER_URL, providerUrl);
                InitialContext ctx = new InitialContext(jndiProps);
                try {
                    logger.fine("Initial Context Created with jndi property Map created.");
                    logger.fine("JNDI lookupString Value =" + "ejb/TaskAPI");
                    // Unlike the scope branch, the name is looked up with no prefix, relative to
                    // the server at the provider URL.
                    cachedStub = ((TaskAPIHome) PortableRemoteObject.narrow(ctx.lookup("ejb/TaskAPI"), TaskAPIHome.class)).create();
                    cacheContext = providerUrl;
                    return cachedStub;
                } finally {
                    closeContext(ctx);
                }

            } else {
                // The local variable hides the field, so a null field resolves to the default
                // instance, and that same object is both compared and cached.
                ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
                // If the default instance returns the same object on each call, this check hits
                // the cache; if it returns a new one, a new lookup happens.
                if (locator == cacheContext) {
                    return cachedStub;
                }
                // The narrowed home is passed through locator.proxyEJBHome before create(), and no
                // InitialContext is opened or closed in this branch.
                cachedStub = ((TaskAPIHome) locator.proxyEJBHome((TaskAPIHome) PortableRemoteObject.narrow(locator.lookup("ejb/TaskAPI"), TaskAPIHome.class))).create();
                cacheContext = locator;
                return cachedStub;
            }
        } catch (javax.naming.NamingException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (javax.ejb.CreateException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (java.rmi.RemoteException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } finally {
            // Runs on every exit, including cache hits and thrown exceptions, so entering and
            // exiting log records always pair.
            logger.exiting(this.getClass().getName(), "getStub()");
        }
    }

    /**
     * Resets both fields together, so the next getStub misses its cache on any branch and does a
     * fresh lookup; it is synchronized so it cannot run halfway through a getStub.
     */
    private synchronized void clearStub() {
        cachedStub = null;
        cacheContext = null;
    }

    /**
     * A failure to close is only logged at fine level and never propagates, so it cannot hide the
     * result or exception of the lookup in the enclosing try.
     */
    private static void closeContext(Context ctx) {
        try {
            ctx.close();
        } catch (javax.naming.NamingException e) {
            logger.fine("Naming Exception while closing context, Exception = " + e.getMessage());
        }
    }


    /**
     * Passes taskId through one of three routes and returns its boolean result; each operation
     * below follows this same pattern and differs only in the method forwarded and the boxed type
     * it unboxes.
     */
    @Override
    public boolean assignTask(final BigDecimal taskId)
            throws BusinessDelegateException, AlraNoException {
        try {
            // Both conditions are needed: forceEjbCall sends even in-core callers to the remote
            // stub, and no lookup or cache is involved on this route.
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((com.alvilin.client.delegate.TaskAPIDelegate) (
                        com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",
                                com.alvilin.client.delegate.TaskAPIDelegate.class))).assignTask(taskId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The action calls getStub inside its run, so the lookup and the remote call
                // happen inside whatever context the helper sets up; locator is passed even when a
                // scope or URL is used for the lookup.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new PrivilegedExceptionAction() {
                            @Override
                            public Object run() throws Exception {
                                TaskAPIInterface stub = getStub();
                                return stub.assignTask(taskId);
                            }
                        });
                // The Boolean from the action is unboxed; a null result would throw
                // NullPointerException, which the catch below wraps like any other failure.
                return objValue.booleanValue();
            } else {
                // This direct route is taken outside the core, or with forceEjbCall set, on any
                // platform other than WebSphere 6.1.
                TaskAPIInterface stub = getStub();
                return stub.assignTask(taskId);
            }
        } catch (Exception e) {
            // Only a RemoteException clears the cache, so the next call builds a new stub instead
            // of reusing the one that failed; other failures keep the cached stub.
            if (e instanceof RemoteException) clearStub();
            // Every exception, including ServiceLocatorException from getStub, leaves through this
            // conversion, so callers see the exception types declared by the method.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Forwards taskId and userId unchanged along the same three routes and returns the boolean
     * result.
     */
    @Override
    public boolean assignTask(final BigDecimal taskId, final BigDecimal userId)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((com.alvilin.client.delegate.TaskAPIDelegate) (
                        com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",
                                com.alvilin.client.delegate.TaskAPIDelegate.class))).assignTask(taskId, userId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The anonymous action can read taskId and userId only because both parameters are
                // final.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new PrivilegedExceptionAction() {
                            @Override
                            public Object run() throws Exception {
                                TaskAPIInterface stub = getStub();
                                return stub.assignTask(taskId, userId);
                            }
                        });
                return objValue.booleanValue();
            } else {
                TaskAPIInterface stub = getStub();
                return stub.assignTask(taskId, userId);
            }
        } catch (Exception e) {
            // The stub is cleared before the exception is converted, so the cache is already reset
            // when the caller handles the failure.
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the int produced by whichever route runs; the collection is forwarded as given, with
     * no check for null or empty here.
     */
    @Override
    public int assignTasks(final Collection taskIds)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((com.alvilin.client.delegate.TaskAPIDelegate) (
                        com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",
                                com.alvilin.client.delegate.TaskAPIDelegate.class))).assignTasks(taskIds);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The helper's result is cast to Integer, which matches the boxed int that run
                // returns from stub.assignTasks.
                Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new PrivilegedExceptionAction() {
                            @Override
                            public Object run() throws Exception {
                                TaskAPIInterface stub = getStub();
                                return stub.assignTasks(taskIds);
                            }
                        });
                // The Integer is unboxed; a null would throw NullPointerException and be wrapped
                // by the catch.
                return objValue.intValue();
            } else {
                TaskAPIInterface stub = getStub();
                return stub.assignTasks(taskIds);
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Forwards the task collection and userId unchanged and returns the int result of the chosen
     * route.
     */
    @Override
    public int assignTasks(final Collection taskIds, final BigDecimal userId)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((com.alvilin.client.delegate.TaskAPIDelegate) (
                        com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",
                                com.alvilin.client.delegate.TaskAPIDelegate.class))).assignTasks(taskIds, userId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // Both parameters are captured by the action, and getStub runs inside it, so a
                // cache miss is looked up in the helper's context.
                Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new PrivilegedExceptionAction() {
                            @Override
                            public Object run() throws Exception {
                                TaskAPIInterface stub = getStub();
                                return stub.assignTasks(taskIds, userId);
                            }
                        });
                return objValue.intValue();
            } else {
                TaskAPIInterface stub = getStub();
                return stub.assignTasks(taskIds, userId);
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Forwards taskId and the needAuthorizationCheck flag unchanged; the flag is not checked here
     * and only reaches the target.
     */
    @Override
    public boolean reassignTask(final BigDecimal taskId, final boolean needAuthorizationCheck)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((com.alvilin.client.delegate.TaskAPIDelegate) (
                        com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",
                                com.alvilin.client.delegate.TaskAPIDelegate.class))).reassignTask(taskId, needAuthorizationCheck);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // run returns a boxed Boolean, which the cast and booleanValue() below unpack.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new PrivilegedExceptionAction() {
                            @Override
                            public Object run() throws Exception {
                                TaskAPIInterface stub = getStub();
                                return stub.reassignTask(taskId, needAuthorizationCheck);
                            }
                        });
                return objValue.booleanValue();
            } else {
                TaskAPIInterface stub = getStub();
                return stub.reassignTask(taskId, needAuthorizationCheck);
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Forwards the raw task collection and returns the int result of the chosen route.
     */
    @Override
    public int reassignTasks(final Collection taskIds)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((com.alvilin.client.delegate.TaskAPIDelegate) (
                        com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",
                                com.alvilin.client.delegate.TaskAPIDelegate.class))).reassignTasks(taskIds);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The cast to Integer matches the boxed int returned by stub.reassignTasks.
                Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new PrivilegedExceptionAction() {
                            @Override
                            public Object run() throws Exception {
                                TaskAPIInterface stub = getStub();
                                return stub.reassignTasks(taskIds);
                            }
                        });
                return objValue.intValue();
            } else {
                TaskAPIInterface stub = getStub();
                return stub.reassignTasks(taskIds);
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Forwards taskId, userId and the flag unchanged and returns the boolean result.
     */
    @Override
    public boolean reassignTaskToUser(final BigDecimal taskId, final BigDecimal userId, final boolean needAuthorizationCheck)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((com.alvilin.client.delegate.TaskAPIDelegate) (
                        com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",
                                com.alvilin.client.delegate.TaskAPIDelegate.class))).reassignTaskToUser(taskId, userId, needAuthorizationCheck);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // All three parameters are final so that the anonymous action can capture them.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new PrivilegedExceptionAction() {
                            @Override
                            public Object run() throws Exception {
                                TaskAPIInterface stub = getStub();
                                return stub.reassignTaskToUser(taskId, userId, needAuthorizationCheck);
                            }
                        });
                return objValue.booleanValue();
            } else {
                TaskAPIInterface stub = getStub();
                return stub.reassignTaskToUser(taskId, userId, needAuthorizationCheck);
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Takes a typed Collection<BigDecimal> and forwards it with userId, returning the int result.
     */
    @Override
    public int reassignTasksToUser(final Collection<BigDecimal> taskIds, final BigDecimal userId)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((com.alvilin.client.delegate.TaskAPIDelegate) (
                        com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",
                                com.alvilin.client.delegate.TaskAPIDelegate.class))).reassignTasksToUser(taskIds, userId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The result is cast to Integer, matching the boxed int from the stub call.
                Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new PrivilegedExceptionAction() {
                            @Override
                            public Object run() throws Exception {
                                TaskAPIInterface stub = getStub();
                                return stub.reassignTasksToUser(taskIds, userId);
                            }
                        });
                return objValue.intValue();
            } else {
                TaskAPIInterface stub = getStub();
                return stub.reassignTasksToUser(taskIds, userId);
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Forwards taskId, roleId and the flag unchanged and returns the boolean result of the chosen
     * route.
     */
    @Override
    public boolean reassignTaskToRole(final BigDecimal taskId, final BigDecimal roleId, final boolean needAuthorizationCheck)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((com.alvilin.client.delegate.TaskAPIDelegate) (
                        com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",
                                com.alvilin.client.delegate.TaskAPIDelegate.class))).reassignTaskToRole(taskId, roleId, needAuthorizationCheck);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // getStub runs inside the action, so a cache miss triggers the lookup within the
                // helper's context.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new PrivilegedExceptionAction() {
                            @Override
                            public Object run() throws Exception {
                                TaskAPIInterface stub = getStub();
                                return stub.reassignTaskToRole(taskId, roleId, needAuthorizationCheck);
                            }
                        });
                return objValue.booleanValue();
            } else {
                TaskAPIInterface stub = getStub();
                return stub.reassignTaskToRole(taskId, roleId, needAuthorizationCheck);
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Forwards the typed task collection and roleId and returns the int result.
     */
    @Override
    public int reassignTasksToRole(final Collection<BigDecimal> taskIds, final BigDecimal roleId)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((com.alvilin.client.delegate.TaskAPIDelegate) (
                        com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",
                                com.alvilin.client.delegate.TaskAPIDelegate.class))).reassignTasksToRole(taskIds, roleId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The cast to Integer matches the boxed int returned by stub.reassignTasksToRole.
                Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new PrivilegedExceptionAction() {
                            @Override
                            public Object run() throws Exception {
                                TaskAPIInterface stub = getStub();
                                return stub.reassignTasksToRole(taskIds, roleId);
                            }
                        });
                return objValue.intValue();
            } else {
                TaskAPIInterface stub = getStub();
                return stub.reassignTasksToRole(taskIds, roleId);
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Forwards taskId, dueDate and both flags unchanged; the Date object itself is passed along,
     * and neither flag is checked here.
     */
    @Override
    public boolean changeTaskDueDate(final BigDecimal taskId, final Date dueDate, final boolean force, final boolean needAuthorizationCheck)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((com.alvilin.client.delegate.TaskAPIDelegate) (
                        com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",
                                com.alvilin.client.delegate.TaskAPIDelegate.class))).changeTaskDueDate(taskId, dueDate, force, needAuthorizationCheck);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // All four parameters are captured by the action, which is why each one is final.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new PrivilegedExceptionAction() {
                            @Override
                            public Object run() throws Exception {
                                TaskAPIInterface stub = getStub();
                                return stub.changeTaskDueDate(taskId, dueDate, force, needAuthorizationCheck);
                            }
                        });
                return objValue.booleanValue();
            } else {
                TaskAPIInterface stub = getStub();
                return stub.changeTaskDueDate(taskId, dueDate, force, needAuthorizationCheck);
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Forwards the typed task collection, dueDate and the force flag and returns the int result.
     */
    @Override
    public int changeTasksDueDate(final Collection<BigDecimal> taskIds, final Date dueDate, final boolean force)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((com.alvilin.client.delegate.TaskAPIDelegate) (
                        com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",
                                com.alvilin.client.delegate.TaskAPIDelegate.class))).changeTasksDueDate(taskIds, dueDate, force);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The cast to Integer matches the boxed int returned by stub.changeTasksDueDate.
                Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new PrivilegedExceptionAction() {
                            @Override
                            public Object run() throws Exception {
                                TaskAPIInterface stub = getStub();
                                return stub.changeTasksDueDate(taskIds, dueDate, force);
                            }
                        });
                return objValue.intValue();
            } else {
                TaskAPIInterface stub = getStub();
                return stub.changeTasksDueDate(taskIds, dueDate, force);
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Returns the target's boolean answer for taskId and dueDate; like every other operation it
     * goes through the cached stub and can clear it on a RemoteException.
     */
    @Override
    public boolean dueDateOkForTask(final BigDecimal taskId, final Date dueDate)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((com.alvilin.client.delegate.TaskAPIDelegate) (
                        com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",
                                com.alvilin.client.delegate.TaskAPIDelegate.class))).dueDateOkForTask(taskId, dueDate);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The result is unboxed from Boolean just as in the update operations.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new PrivilegedExceptionAction() {
                            @Override
                            public Object run() throws Exception {
                                TaskAPIInterface stub = getStub();
                                return stub.dueDateOkForTask(taskId, dueDate);
                            }
                        });
                return objValue.booleanValue();
            } else {
                TaskAPIInterface stub = getStub();
                return stub.dueDateOkForTask(taskId, dueDate);
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Forwards taskId, the typed priority ID and the flag unchanged and returns the boolean
     * result.
     */
    @Override
    public boolean changeTaskPriority(final BigDecimal taskId, final ID<POType.Priority> priorityId, final boolean needAuthorizationCheck)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((com.alvilin.client.delegate.TaskAPIDelegate) (
                        com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",
                                com.alvilin.client.delegate.TaskAPIDelegate.class))).changeTaskPriority(taskId, priorityId, needAuthorizationCheck);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // priorityId is captured as a final ID<POType.Priority> and passed to the stub
                // unchanged.
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new PrivilegedExceptionAction() {
                            @Override
                            public Object run() throws Exception {
                                TaskAPIInterface stub = getStub();
                                return stub.changeTaskPriority(taskId, priorityId, needAuthorizationCheck);
                            }
                        });
                return objValue.booleanValue();
            } else {
                TaskAPIInterface stub = getStub();
                return stub.changeTaskPriority(taskId, priorityId, needAuthorizationCheck);
            }
        } catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Forwards the typed task collection and priorityId and returns the int result of the chosen
     * route.
     */
    @Override
    public int changeTasksPriority(final Collection<BigDecimal> taskIds, final ID<POType.Priority> priorityId)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((com.alvilin.client.delegate.TaskAPIDelegate) (
                        com.alvilin.core.Registry.getInstance().getEjbCore("TaskAPICore",
                                com.alvilin.client.delegate.TaskAPIDelegate.class))).changeTasksPriority(taskIds, priorityId);
            } else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The cast to Integer matches the boxed int returned by stub.changeTasksPriority.
                Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new PrivilegedExceptionAction() {
                            @Override
                            public Object run() throws Exception {
                                TaskAPIInterface stub = getStub();
                                return stub.changeTasksPriority(taskIds, priorityId);
                            }
                        });
                return objValue.intValue();
            } else {
                TaskAPIInterface stub = getStub();
                return stub.changeTasksPriority(taskIds, priorityId);
            }
        } catch (Exception e) {
            // As in every operation, only a RemoteException resets the cached stub before the
            // exception is converted.
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }


}

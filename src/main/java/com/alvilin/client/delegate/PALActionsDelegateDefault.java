/*
 * Routes PAL operations on containers, snapshots, tracks and process servers to one of three
 * targets, and turns every failure into a BusinessDelegateException. Inside the core, unless
 * forceEjbCall is set, a method calls the PALActionsDelegate object that Registry returns for
 * "PALActionsCore". Otherwise it gets a PALActions stub from getStub and calls the method of the
 * same name on it, running that call through WebsphereDelegateHelper when the platform property
 * reads WEBSPHERE61. getStub caches one stub per instance, keyed by whichever of jndiScope,
 * providerUrl or service locator produced it, and clearStub drops that cache after a
 * RemoteException so the next call looks the home up again. Both cache methods are synchronized,
 * but the remote calls themselves run after getStub has released the lock.
 */
package com.alvilin.client.delegate;

import com.ibm.bpm.fds.common.JobId;
import com.ibm.bpm.fds.common.NotificationListener;
import com.ibm.bpm.pal.Action;
import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.State;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Deployment;
import com.alvilin.client.persistence.Server;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.DeploymentPackageData;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.server.ejb.palservices.PALActions;
import com.alvilin.server.ejb.palservices.PALActionsHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Implements the same PALActionsDelegate interface that the core object is cast to. Each public
 * method is therefore a pass-through: it adds only the choice of target, getting the stub and
 * translating exceptions, and hands arguments and results on without changing them.
 */
public class PALActionsDelegateDefault implements PALActionsDelegate
{
    /**
     * Used only by getStub, for entry and exit tracing and for fine-level records of the lookup
     * settings.
     */
    private static final Logger logger = Logger.getLogger(PALActionsDelegateDefault.class.getName());
    
	/**
	 * JNDI provider URL for a private InitialContext; getStub reads it only when jndiScope is
	 * null.
	 */
	private String providerUrl;
	/**
	 * Explicit service locator, or null. getStub falls back to ServiceLocator.getDefaultInstance
	 * when this is null and both lookup strings are null. Every WebSphere-path call passes this
	 * field, as it stands, to WebsphereDelegateHelper.
	 */
	private ServiceLocator locator;

	// forces this delegate to make the ejb call
    // rather than calling the core directly
    private boolean forceEjbCall;

    /**
     * Prefix joined to the EJB name with a slash. When it is non-null it takes precedence over
     * providerUrl and locator, and the lookup uses a default InitialContext.
     */
    private String jndiScope;
    /**
     * The object that produced cachedStub: the jndiScope string, the providerUrl string or the
     * resolved ServiceLocator. getStub reuses the stub only when this is the identical object for
     * the branch it takes, so null means nothing is cached.
     */
    private Object cacheContext;
    /**
     * PALActions stub created from the home and shared by all methods of this instance; only
     * getStub and clearStub write it, both under the instance lock.
     */
    private PALActions cachedStub;

	/**
	 * All lookup fields stay null and forceEjbCall stays false. Remote calls then look up through
	 * ServiceLocator.getDefaultInstance, and in-core calls go straight to the core object.
	 */
	public PALActionsDelegateDefault()
	{
	}

	/**
	 * Stub lookups go to this provider URL. forceEjbCall stays false, so a caller inside the core
	 * never uses the URL.
	 */
	public PALActionsDelegateDefault(String providerUrl)
	{
		this.providerUrl = providerUrl;
	}

    /**
     * Sets all three settings. A non-null jndiScope makes getStub ignore providerUrl entirely: for
     * example ("url", "myScope", true) looks up "myScope/ejb/PALActions" in the default context,
     * and because the flag is true it does so even for callers inside the core.
     */
    public PALActionsDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall)
    {
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

	/**
	 * Uses the given locator both for lookups and for the WebSphere helper; forceEjbCall stays
	 * false.
	 */
	public PALActionsDelegateDefault(ServiceLocator locator)
	{
		this.locator = locator;
	}

    /**
     * Same as the URL-only constructor, except that forceEjbCall true sends even in-core callers
     * through the EJB stub.
     */
    public PALActionsDelegateDefault(String providerUrl, boolean forceEjbCall)
    {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Locator-based lookup with the option to bypass the in-core shortcut.
     */
    public PALActionsDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
    {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

	/**
	 * Returns the cached stub, or looks up PALActionsHome and creates a new stub. It uses exactly
	 * one source, in this order: jndiScope, then providerUrl, then the locator. Being
	 * synchronized, it never lets two threads on one instance create stubs at once, and a caller
	 * never sees cachedStub and cacheContext out of step. NamingException, CreateException and
	 * RemoteException leave as ServiceLocatorException, which the public methods then wrap again.
	 */
	protected synchronized PALActions getStub() throws ServiceLocatorException
	{
		try {
            // Paired with the exiting call in the finally block, so the trace is closed on cache
            // hits and on failures as well.
            logger.entering(this.getClass().getName(), "getStub()");
            logger.fine("JNDIScope =" + jndiScope);
            logger.fine("ProviderURL =" + providerUrl);
			// Relative EJB name. The providerUrl and locator branches look it up as it is; only
			// the jndiScope branch adds a prefix.
			String lookupString = "ejb/PALActions";

            if (jndiScope != null)
            {
                // Identity check: a hit requires the very String object held in jndiScope, which
                // is stored into cacheContext below. The instance therefore reuses its stub until
                // clearStub nulls cacheContext.
                if (jndiScope == cacheContext)
                    return cachedStub;
                logger.fine("JNDI Scope Found, value = " + jndiScope);
                // Built with no environment properties, so the context takes its settings from the
                // surrounding JNDI environment; providerUrl plays no part here.
                InitialContext ctx = new InitialContext();
                logger.fine("Default Initial Context Created");
                // With jndiScope "myScope", the name becomes "myScope/ejb/PALActions".
                lookupString = jndiScope + "/" + lookupString;
                logger.fine("JNDI lookupString Value =" + lookupString);
                try
                {
                    // PortableRemoteObject.narrow converts the looked-up reference to the home
                    // type before create() is called on it. The new stub replaces any earlier one.
                    cachedStub = ((PALActionsHome) PortableRemoteObject.narrow(ctx
                                    .lookup(lookupString), PALActionsHome.class)).create();
                }
                finally
                {
                    // Closes the context whether or not the lookup succeeded. If close itself
                    // throws, cachedStub has already been replaced but cacheContext has not been
                    // set, so the next call repeats the lookup.
                    ctx.close();
                }
                // Set only after lookup, creation and close have all succeeded, so a failed
                // attempt is never treated as cached.
                cacheContext = jndiScope;
            }
            else if (providerUrl != null)
            {
                // Reference comparison against the same field, so the stub is reused until a
                // RemoteException clears it.
                if (providerUrl == cacheContext)
                    return cachedStub;
                logger.fine("Provider URL Found, value = " + providerUrl);
                // A raw Hashtable holding only PROVIDER_URL. No factory class or credentials are
                // added here, so those come from the environment, and the name looked up has no
                // scope prefix.
                Hashtable jndiProps = new Hashtable();
                jndiProps.put(Context.PROVIDER_URL, providerUrl);

                // A fresh context for each uncached lookup, closed in the finally block below just
                // as in the jndiScope branch.
                InitialContext ctx = new InitialContext(jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");
                logger.fine("JNDI lookupString Value =" + lookupString);
                try
                {
                    cachedStub = ((PALActionsHome) PortableRemoteObject.narrow(ctx
                                .lookup(lookupString), PALActionsHome.class)).create();
                }
                finally
                {
                    ctx.close();
                }
                // Records the URL string so the identity check above finds it on the next call.
                cacheContext = providerUrl;
            }
            else
            {
                // The local variable shadows the field. Resolving the default instance here leaves
                // the field itself null, so for an instance built without a locator the WebSphere
                // helper calls still receive null.
                ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
                // Compared against the resolved locator. If getDefaultInstance returns the same
                // object each time, the stub made through the default locator is reused as well.
                if (locator == cacheContext)
                    return cachedStub;
                // The narrowed home is passed through locator.proxyEJBHome, and create() is called
                // on the result rather than on the narrowed home itself.
                cachedStub = ((PALActionsHome) locator.proxyEJBHome((PALActionsHome) PortableRemoteObject.narrow(locator
                                .lookup(lookupString), PALActionsHome.class))).create();
                // From here until clearStub runs, calls on this instance get this stub without
                // another lookup.
                cacheContext = locator;
			}
            return cachedStub;
		}
		catch (NamingException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			// Rethrown with the original as its cause. Whether the lookup or create() failed, the
			// exception is thrown before the assignment to cachedStub, so both cache fields keep
			// their previous values.
			throw new ServiceLocatorException(e);
		}
		catch (CreateException e) {
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
		}
		catch (RemoteException e) {
            // A RemoteException from create() is converted here, so it reaches the public method's
            // catch as a ServiceLocatorException and does not trigger clearStub; nothing new was
            // cached in that case.
            logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
		}
		finally {
			logger.exiting(this.getClass().getName(), "getStub()");
		}
	}

	/**
	 * Drops the cached stub and its key, so the next getStub call does a fresh lookup from
	 * whichever source is configured. Being synchronized like getStub, it cannot interleave with a
	 * lookup in progress on the same instance.
	 */
	private synchronized void clearStub()
	{
		cachedStub = null;
		cacheContext = null;
	}


	/**
	 * Forwards container and dependentToolkit to the chosen target and returns nothing. The public
	 * methods that follow all repeat this body: an in-core shortcut, a WebSphere path that wraps
	 * the stub call in a PrivilegedExceptionAction, and a plain stub call, all inside one try
	 * whose catch drops the stub on RemoteException.
	 */
	public void tipAddDependency(final Container container, final Container dependentToolkit)
			throws BusinessDelegateException, AlraNoException
	{
		try {
			// The core object is used only when TWEnvironment reports the caller is inside the
			// core and forceEjbCall is false. This path never calls getStub, so it neither fills
			// nor clears the stub cache.
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.tipAddDependency(container, dependentToolkit);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				// The platform is read from the property on every call, so the path chosen can
				// change between calls. Here both getStub and the remote call run inside the
				// action given to WebsphereDelegateHelper, together with the locator field.
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						// The parameters are declared final because this anonymous class reads
						// them, and Java requires captured locals to be final.
						PALActions stub = getStub();
						stub.tipAddDependency(container, dependentToolkit);
						// The action must return an Object, so a void operation returns null, and
						// the helper's result is discarded.
						return null;
					}
				});
			}
			else
			{
				// Any other platform value takes this path. The stub is fetched under the instance
				// lock, and the remote call runs after getStub has released it.
				PALActions stub = getStub();
				stub.tipAddDependency(container, dependentToolkit);
			}
		}
		catch (Exception e) {
			// Everything is caught here, including ServiceLocatorException from getStub, runtime
			// exceptions and AlraNoException from the core object. All of it leaves through
			// asBusinessDelegateException.
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Passes container, oldAcronym and newAcronym, in that order, to the chosen target and returns
	 * nothing. Nothing here checks the arguments.
	 */
	public void tipChangeAcronym(final Container container, final String oldAcronym, final String newAcronym)
			throws BusinessDelegateException, AlraNoException
	{
		try {
			// Same gate as elsewhere: both conditions must hold for the core object to be used; if
			// either fails, the call goes through an EJB stub.
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.tipChangeAcronym(container, oldAcronym, newAcronym);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						// Fetched inside run, so a cache miss does its JNDI lookup within the
						// helper's call as well.
						PALActions stub = getStub();
						stub.tipChangeAcronym(container, oldAcronym, newAcronym);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.tipChangeAcronym(container, oldAcronym, newAcronym);
			}
		}
		catch (Exception e) {
			// clearStub runs only when the caught object is itself a RemoteException. One that
			// arrives wrapped inside another exception type, or as the cause of a
			// ServiceLocatorException, leaves the cache in place.
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * One-argument void operation; the same Container reference is handed to whichever target is
	 * chosen.
	 */
	public void tipContainerCreated(final Container container) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.tipContainerCreated(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.tipContainerCreated(container);
						return null;
					}
				});
			}
			else
			{
				// The same cached stub serves this call and any other method called on this
				// instance, until a RemoteException clears it.
				PALActions stub = getStub();
				stub.tipContainerCreated(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Forwards container to tipPlayback on the chosen target and returns nothing.
	 */
	public void tipPlayback(final Container container) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.tipPlayback(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.tipPlayback(container);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.tipPlayback(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Passes the parameters map and the listener through untouched. This form returns nothing,
	 * while tipPublishAsync below takes the same arguments and returns a JobId.
	 */
	public void tipPublish(final Container container, final Map<java.lang.String,java.lang.Object> parameters, final NotificationListener listener)
			throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.tipPublish(container, parameters, listener);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.tipPublish(container, parameters, listener);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.tipPublish(container, parameters, listener);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the JobId produced by the target. On the WebSphere path the helper returns Object,
	 * so the value is cast back to JobId; a value of another type would fail that cast inside the
	 * try and be wrapped like any other exception.
	 */
	public JobId tipPublishAsync(final Container container, final Map<java.lang.String,java.lang.Object> parameters, final NotificationListener listener)
			throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				// The core object's result is returned directly and needs none of the casts the
				// WebSphere branch uses.
				return ((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.tipPublishAsync(container, parameters, listener);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				return ((JobId) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
						new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								PALActions stub = getStub();
								// Returning the stub's result lets it travel out through the
								// helper, unlike the void methods, whose actions return null.
								return stub.tipPublishAsync(container, parameters, listener);
							}
						}));
			}
			else
			{
				PALActions stub = getStub();
				return stub.tipPublishAsync(container, parameters, listener);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Forwards container to tipRemove on the chosen target. A failure at any stage, including the
	 * stub lookup, reaches the caller as a BusinessDelegateException.
	 */
	public void tipRemove(final Container container) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.tipRemove(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.tipRemove(container);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.tipRemove(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Passes container and childContainer, in that order, to tipRemoveDependency on the chosen
	 * target.
	 */
	public void tipRemoveDependency(final Container container, final Container childContainer)
			throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.tipRemoveDependency(container, childContainer);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.tipRemoveDependency(container, childContainer);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.tipRemoveDependency(container, childContainer);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the Container the target produces from container, containerSnapshotName and
	 * containerSnapshotDescription; the delegate does nothing to it beyond the cast on the
	 * WebSphere path.
	 */
	public Container tipSnapshot(final Container container, final String containerSnapshotName, final String containerSnapshotDescription)
			throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.tipSnapshot(container, containerSnapshotName, containerSnapshotDescription);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				return ((Container) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
						new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								PALActions stub = getStub();
								return stub.tipSnapshot(container, containerSnapshotName, containerSnapshotDescription);
							}
						}));
			}
			else
			{
				PALActions stub = getStub();
				return stub.tipSnapshot(container, containerSnapshotName, containerSnapshotDescription);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Forwards container to tipSnapshotCloned on the chosen target and returns nothing.
	 */
	public void tipSnapshotCloned(final Container container) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.tipSnapshotCloned(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.tipSnapshotCloned(container);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.tipSnapshotCloned(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Forwards container to tipSnapshotImported on the chosen target and returns nothing.
	 */
	public void tipSnapshotImported(final Container container) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.tipSnapshotImported(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.tipSnapshotImported(container);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.tipSnapshotImported(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same argument list and Container result as tipSnapshot, but it calls tipSnapshotPD on the
	 * target.
	 */
	public Container tipSnapshotPD(final Container container, final String containerSnapshotName, final String containerSnapshotDescription)
			throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.tipSnapshotPD(container, containerSnapshotName, containerSnapshotDescription);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				return ((Container) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
						new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								PALActions stub = getStub();
								return stub.tipSnapshotPD(container, containerSnapshotName, containerSnapshotDescription);
							}
						}));
			}
			else
			{
				PALActions stub = getStub();
				return stub.tipSnapshotPD(container, containerSnapshotName, containerSnapshotDescription);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Forwards container to tipStore on the chosen target and returns nothing.
	 */
	public void tipStore(final Container container) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.tipStore(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.tipStore(container);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.tipStore(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same three arguments as tipPublish. Returns nothing; tipUndeployAsync is the form that hands
	 * back a JobId.
	 */
	public void tipUndeploy(final Container container, final Map<java.lang.String,java.lang.Object> parameters, final NotificationListener listener)
			throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.tipUndeploy(container, parameters, listener);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.tipUndeploy(container, parameters, listener);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.tipUndeploy(container, parameters, listener);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the JobId from the target's tipUndeployAsync; on the WebSphere path it is cast from
	 * the helper's Object result.
	 */
	public JobId tipUndeployAsync(final Container container, final Map<java.lang.String,java.lang.Object> parameters, final NotificationListener listener)
			throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.tipUndeployAsync(container, parameters, listener);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				return ((JobId) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
						new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								PALActions stub = getStub();
								return stub.tipUndeployAsync(container, parameters, listener);
							}
						}));
			}
			else
			{
				PALActions stub = getStub();
				return stub.tipUndeployAsync(container, parameters, listener);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same argument shape as tipAddDependency, calling tipUpdateDependency on the chosen target.
	 */
	public void tipUpdateDependency(final Container container, final Container dependentToolkit)
			throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.tipUpdateDependency(container, dependentToolkit);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.tipUpdateDependency(container, dependentToolkit);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.tipUpdateDependency(container, dependentToolkit);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the set of actions reported by the target for container.
	 */
	public Set<Action> tipGetPossibleActions(final Container container)
			throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.tipGetPossibleActions(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				// The cast is to the raw Set type, so the element type is not checked here before
				// the value is returned as Set<Action>.
				return ((Set) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
						new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								PALActions stub = getStub();
								return stub.tipGetPossibleActions(container);
							}
						}));
			}
			else
			{
				PALActions stub = getStub();
				return stub.tipGetPossibleActions(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the target's State for container; on the WebSphere path it is cast from Object.
	 */
	public State tipGetState(final Container container) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.tipGetState(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				return ((State) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
						new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								PALActions stub = getStub();
								return stub.tipGetState(container);
							}
						}));
			}
			else
			{
				PALActions stub = getStub();
				return stub.tipGetState(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns a primitive boolean on all three paths; only the WebSphere path needs to box and
	 * unbox it.
	 */
	public boolean tipDeployed(final Container container) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.tipDeployed(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				Boolean objValue = ((Boolean) WebsphereDelegateHelper
						.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								PALActions stub = getStub();
								// The primitive result is boxed to a Boolean so that it fits run's
								// Object return type.
								return stub.tipDeployed(container);
							}
						}));
				// Unboxed to boolean on return. This happens inside the try, so any exception
				// raised here is wrapped like the others.
				return objValue;
			}
			else
			{
				PALActions stub = getStub();
				return stub.tipDeployed(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Passes container, parameters and listener to tipDeploy on the chosen target and returns
	 * nothing.
	 */
	public void tipDeploy(final Container container, final Map<java.lang.String,java.lang.Object> parameters, final NotificationListener listener)
			throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.tipDeploy(container, parameters, listener);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.tipDeploy(container, parameters, listener);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.tipDeploy(container, parameters, listener);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Forwards container to snapshotActivate on the chosen target and returns nothing.
	 */
	public void snapshotActivate(final Container container) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.snapshotActivate(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.snapshotActivate(container);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.snapshotActivate(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Forwards container to snapshotArchive on the chosen target and returns nothing.
	 */
	public void snapshotArchive(final Container container) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.snapshotArchive(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.snapshotArchive(container);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.snapshotArchive(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the Container produced by the target's snapshotClone for the given container.
	 */
	public Container snapshotClone(final Container container) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.snapshotClone(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				return ((Container) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
						new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								PALActions stub = getStub();
								return stub.snapshotClone(container);
							}
						}));
			}
			else
			{
				PALActions stub = getStub();
				return stub.snapshotClone(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Forwards container to snapshotDeactivate on the chosen target and returns nothing.
	 */
	public void snapshotDeactivate(final Container container) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.snapshotDeactivate(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.snapshotDeactivate(container);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.snapshotDeactivate(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the Deployment the target produces for container and server. migrationInstructions
	 * is a String-to-String map, unlike the String-to-Object parameters of the publish and deploy
	 * methods.
	 */
	public Deployment snapshotDeployToPS(final Container container, final Server server, final Map<java.lang.String,java.lang.String> migrationInstructions)
			throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.snapshotDeployToPS(container, server, migrationInstructions);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				return ((Deployment) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
						new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								PALActions stub = getStub();
								return stub.snapshotDeployToPS(container, server, migrationInstructions);
							}
						}));
			}
			else
			{
				PALActions stub = getStub();
				return stub.snapshotDeployToPS(container, server, migrationInstructions);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * outputFile is passed as a plain String; this delegate neither opens nor checks the path. The
	 * ExportImportPackage result comes back from the target as it is.
	 */
	public ExportImportPackage snapshotExportSnapshot(final Container container, final String outputFile)
			throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.snapshotExportSnapshot(container, outputFile);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				return ((ExportImportPackage) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
						locator, new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								PALActions stub = getStub();
								return stub.snapshotExportSnapshot(container, outputFile);
							}
						}));
			}
			else
			{
				PALActions stub = getStub();
				return stub.snapshotExportSnapshot(container, outputFile);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same arguments as snapshotDeployToPS, but it returns nothing, so on the WebSphere path the
	 * action returns null.
	 */
	public void snapshotOfflinePackage(final Container container, final Server server, final Map<java.lang.String,java.lang.String> migrationInstructions)
			throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.snapshotOfflinePackage(container, server, migrationInstructions);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.snapshotOfflinePackage(container, server, migrationInstructions);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.snapshotOfflinePackage(container, server, migrationInstructions);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Forwards container to snapshotPlayback on the chosen target and returns nothing.
	 */
	public void snapshotPlayback(final Container container) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.snapshotPlayback(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.snapshotPlayback(container);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.snapshotPlayback(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Forwards container to snapshotRemove on the chosen target and returns nothing.
	 */
	public void snapshotRemove(final Container container) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.snapshotRemove(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.snapshotRemove(container);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.snapshotRemove(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Forwards container to snapshotRestore on the chosen target and returns nothing.
	 */
	public void snapshotRestore(final Container container) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.snapshotRestore(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.snapshotRestore(container);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.snapshotRestore(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Forwards container to snapshotSnapshotCreated on the chosen target and returns nothing.
	 */
	public void snapshotSnapshotCreated(final Container container) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.snapshotSnapshotCreated(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.snapshotSnapshotCreated(container);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.snapshotSnapshotCreated(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Forwards container to snapshotSnapshotImported on the chosen target and returns nothing.
	 */
	public void snapshotSnapshotImported(final Container container) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.snapshotSnapshotImported(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.snapshotSnapshotImported(container);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.snapshotSnapshotImported(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Forwards container to snapshotUndeploy on the chosen target and returns nothing.
	 */
	public void snapshotUndeploy(final Container container) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.snapshotUndeploy(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.snapshotUndeploy(container);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.snapshotUndeploy(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Same three arguments as tipChangeAcronym, passed in the same order to snapshotChangeAcronym.
	 */
	public void snapshotChangeAcronym(final Container container, final String oldAcronym, final String newAcronym)
			throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.snapshotChangeAcronym(container, oldAcronym, newAcronym);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.snapshotChangeAcronym(container, oldAcronym, newAcronym);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.snapshotChangeAcronym(container, oldAcronym, newAcronym);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the target's action set for container; like tipGetPossibleActions, the WebSphere
	 * path casts to the raw Set type.
	 */
	public Set<Action> snapshotGetPossibleActions(final Container container)
			throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.snapshotGetPossibleActions(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				return ((Set) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
						new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								PALActions stub = getStub();
								return stub.snapshotGetPossibleActions(container);
							}
						}));
			}
			else
			{
				PALActions stub = getStub();
				return stub.snapshotGetPossibleActions(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the target's State for container; the WebSphere path casts the helper's result to
	 * State.
	 */
	public State snapshotGetState(final Container container) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.snapshotGetState(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				return ((State) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
						new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								PALActions stub = getStub();
								return stub.snapshotGetState(container);
							}
						}));
			}
			else
			{
				PALActions stub = getStub();
				return stub.snapshotGetState(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns a primitive boolean; as in tipDeployed, the WebSphere path boxes the value inside
	 * run and unboxes it after the helper returns.
	 */
	public boolean snapshotDeployed(final Container container) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.snapshotDeployed(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				Boolean objValue = ((Boolean) WebsphereDelegateHelper
						.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								PALActions stub = getStub();
								// Boxed to Boolean here because run must return an Object.
								return stub.snapshotDeployed(container);
							}
						}));
				// Unboxed on return, still inside the try, so a failure here is wrapped as well.
				return objValue;
			}
			else
			{
				PALActions stub = getStub();
				return stub.snapshotDeployed(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Forwards container to processServerActivate on the chosen target and returns nothing.
	 */
	public void processServerActivate(final Container container) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.processServerActivate(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.processServerActivate(container);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.processServerActivate(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Forwards container to processServerDeactivate on the chosen target and returns nothing.
	 */
	public void processServerDeactivate(final Container container) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.processServerDeactivate(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.processServerDeactivate(container);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.processServerDeactivate(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * installationPackageFilePath is passed on as a String with no checks here; the call returns
	 * nothing.
	 */
	public void processServerOfflineDeploy(final Container container, final String installationPackageFilePath)
			throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.processServerOfflineDeploy(container, installationPackageFilePath);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.processServerOfflineDeploy(container, installationPackageFilePath);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.processServerOfflineDeploy(container, installationPackageFilePath);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Forwards container to processServerSnapshotDeployed on the chosen target and returns
	 * nothing.
	 */
	public void processServerSnapshotDeployed(final Container container) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.processServerSnapshotDeployed(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.processServerSnapshotDeployed(container);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.processServerSnapshotDeployed(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Forwards container to processServerStop on the chosen target and returns nothing.
	 */
	public void processServerStop(final Container container) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.processServerStop(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.processServerStop(container);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.processServerStop(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Forwards container to processServerUndeploy on the chosen target and returns nothing.
	 */
	public void processServerUndeploy(final Container container) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.processServerUndeploy(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.processServerUndeploy(container);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.processServerUndeploy(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Forwards container to processServerRemove on the chosen target and returns nothing.
	 */
	public void processServerRemove(final Container container) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.processServerRemove(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.processServerRemove(container);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.processServerRemove(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the target's action set for container, with the same raw Set cast on the WebSphere
	 * path.
	 */
	public Set<Action> processServerGetPossibleActions(final Container container)
			throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.processServerGetPossibleActions(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				return ((Set) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
						new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								PALActions stub = getStub();
								return stub.processServerGetPossibleActions(container);
							}
						}));
			}
			else
			{
				PALActions stub = getStub();
				return stub.processServerGetPossibleActions(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the target's State for container, cast from Object on the WebSphere path.
	 */
	public State processServerGetState(final Container container) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.processServerGetState(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				return ((State) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
						new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								PALActions stub = getStub();
								return stub.processServerGetState(container);
							}
						}));
			}
			else
			{
				PALActions stub = getStub();
				return stub.processServerGetState(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Forwards container to otherArchiveContainer on the chosen target and returns nothing.
	 */
	public void otherArchiveContainer(final Container container) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.otherArchiveContainer(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.otherArchiveContainer(container);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.otherArchiveContainer(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Takes a Branch, named track here, and forwards it to otherArchiveTrack; this method and
	 * otherRestoreTrack take no Container at all.
	 */
	public void otherArchiveTrack(final Branch track) throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.otherArchiveTrack(track);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.otherArchiveTrack(track);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.otherArchiveTrack(track);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Only the new acronym is passed alongside container, unlike tipChangeAcronym and
	 * snapshotChangeAcronym, which also take the old one.
	 */
	public void otherChangeAcronym(final Container container, final String newContainerAcronym)
			throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.otherChangeAcronym(container, newContainerAcronym);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.otherChangeAcronym(container, newContainerAcronym);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.otherChangeAcronym(container, newContainerAcronym);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the Container the target creates from the four strings and the isToolkit flag. The
	 * primitive isToolkit is final like the others so the anonymous action can read it.
	 */
	public Container otherCreateContainer(final String containerName, final String containerAcronym, final String containerDescription, final String containerTrackName, final boolean isToolkit)
			throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.otherCreateContainer(containerName, containerAcronym, containerDescription, containerTrackName, isToolkit);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				return ((Container) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
						new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								PALActions stub = getStub();
								return stub.otherCreateContainer(containerName, containerAcronym, containerDescription, containerTrackName, isToolkit);
							}
						}));
			}
			else
			{
				PALActions stub = getStub();
				return stub.otherCreateContainer(containerName, containerAcronym, containerDescription, containerTrackName, isToolkit);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the Branch the target creates for container from trackName and trackDescription; the
	 * WebSphere path casts the result to Branch.
	 */
	public Branch otherCreateTrack(final Container container, final String trackName, final String trackDescription)
			throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.otherCreateTrack(container, trackName, trackDescription);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				return ((Branch) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
						new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								PALActions stub = getStub();
								return stub.otherCreateTrack(container, trackName, trackDescription);
							}
						}));
			}
			else
			{
				PALActions stub = getStub();
				return stub.otherCreateTrack(container, trackName, trackDescription);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Takes only inputFile, a String passed on unchecked, and returns the Container the target
	 * produces from it.
	 */
	public Container otherImportSnapshot(final String inputFile)
			throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.otherImportSnapshot(inputFile);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				return ((Container) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
						new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								PALActions stub = getStub();
								return stub.otherImportSnapshot(inputFile);
							}
						}));
			}
			else
			{
				PALActions stub = getStub();
				return stub.otherImportSnapshot(inputFile);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the DeploymentPackageData the target produces for container, server and outputFile,
	 * cast from Object on the WebSphere path.
	 */
	public DeploymentPackageData otherOfflineExtract(final Container container, final Server server, final String outputFile)
			throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				return ((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.otherOfflineExtract(container, server, outputFile);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				return ((DeploymentPackageData) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(
						locator, new PrivilegedExceptionAction()
						{
							public Object run() throws Exception
							{
								PALActions stub = getStub();
								return stub.otherOfflineExtract(container, server, outputFile);
							}
						}));
			}
			else
			{
				PALActions stub = getStub();
				return stub.otherOfflineExtract(container, server, outputFile);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Identifies the container by its acronym String alone rather than by a Container object; the
	 * call returns nothing.
	 */
	public void otherRemoveContainer(final String containerAcronym)
			throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.otherRemoveContainer(containerAcronym);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.otherRemoveContainer(containerAcronym);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.otherRemoveContainer(containerAcronym);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Forwards container to otherRestoreContainer on the chosen target and returns nothing.
	 */
	public void otherRestoreContainer(final Container container)
			throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.otherRestoreContainer(container);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.otherRestoreContainer(container);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.otherRestoreContainer(container);
			}
		}
		catch (Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Takes a Branch, named track, and forwards it to otherRestoreTrack.
	 */
	public void otherRestoreTrack(final Branch track)
			throws BusinessDelegateException, AlraNoException
	{
		try {
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				((PALActionsDelegate) Registry.getInstance()
						.getEjbCore("PALActionsCore", PALActionsDelegate.class))
						.otherRestoreTrack(track);
			}
			else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform
					.valueOfFromProperty()))
			{
				WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
				{
					public Object run() throws Exception
					{
						PALActions stub = getStub();
						stub.otherRestoreTrack(track);
						return null;
					}
				});
			}
			else
			{
				PALActions stub = getStub();
				stub.otherRestoreTrack(track);
			}
		}
		catch (Exception e) {
			// Like every catch in this class, it drops the stub only for a direct RemoteException,
			// so the next method called on this instance looks the home up again.
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
}

/*
 * Routes each client-side service call to one of three targets: an in-process implementation
 * fetched from the Registry under "ClientServicesCore" when TWEnvironment reports running inside
 * the core and forceEjbCall is false; a remote stub call wrapped by
 * WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive when the platform property names
 * WEBSPHERE61; or a plain remote stub call otherwise. The stub comes from the synchronized
 * getStub, which finds the ClientServices home by JNDI scope, provider URL or ServiceLocator, in
 * that priority, calls create(), and keeps the result in cachedStub keyed by cacheContext. Each
 * delegating method catches every exception. On a RemoteException it calls clearStub, so the next
 * getStub repeats the lookup. It then rethrows through
 * BusinessDelegateException.asBusinessDelegateException. Both routing checks are evaluated afresh
 * on every call, so the only required order is construction before use.
 */
package com.alvilin.client.delegate;

import com.ibm.scaservice.generator.util.BackingArtifactsProcessor;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.api.tracking.LoadResult;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.POInfo;
import com.alvilin.client.delegate.common.FavoriteDetails;
import com.alvilin.client.delegate.common.LibraryDependencyException;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.event.EventSequence;
import com.alvilin.client.event.SnapshotCreatedEvent;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TimingIntervalBound;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.versioning.ObjectsOutOfDateException;
import com.alvilin.client.persistence.common.versioning.VersionedSaveResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.tracking.LoadTrace;
import com.alvilin.core.IndexedMap;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import com.alvilin.core.chart.ChartDisplayData;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.xml.schema.imp.XSImportResult;
import com.alvilin.core.xml.schema.imp.XSImportSpec;
import com.alvilin.data.CreateManualReportData;
import com.alvilin.data.TaskSummary;
import com.alvilin.data.author.AuthorEnvironmentConfig;
import com.alvilin.data.icm.ICMCaseType;
import com.alvilin.data.icm.ICMConnection;
import com.alvilin.data.icm.ICMSolution;
import com.alvilin.data.ilog.ILOGRulesetData;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.data.wsdl.TWWSDLDataOptions;
import com.alvilin.optimizer.scenario.HistoricalProcessAppFilter;
import com.alvilin.optimizer.scenario.SimulationScenarioContext;
import com.alvilin.server.ejb.clientservices.ClientServices;
import com.alvilin.server.ejb.clientservices.ClientServicesHome;
import com.alvilin.server.ejb.clientservices.POSnapshotSummary;
import com.alvilin.server.ejb.clientservices.TrackingPointDescriptor;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationDetector;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Delegate the client calls to the ClientServices EJB.
 * </p>
 * Additional constructors allow a JNDI scope or a JNDI provider URL to be specified, in which case the stub
 * is looked up directly instead of through the service locator.
 * When forceEjbCall is set, calls go to the EJB even when running inside the core.
 */
public class ClientServicesDelegateDefault implements ClientServicesDelegate {
	/**
	 * Shared by all instances; getStub logs its entry, its exit and the scope and URL values it
	 * resolves with at fine level.
	 */
	private static final Logger logger = Logger.getLogger(ClientServicesDelegateDefault.class.getName());
	
	/**
	 * Placed under java.naming.provider.url when getStub builds its InitialContext; consulted only
	 * while jndiScope is null.
	 */
	private String providerUrl;
	/**
	 * Used by getStub only when both jndiScope and providerUrl are null; if it is null there,
	 * ServiceLocator.getDefaultInstance() stands in. It is also passed as the first argument to
	 * WebsphereDelegateHelper on every WEBSPHERE61 call, whether or not it is null.
	 */
	private ServiceLocator locator;
	/**
	 * When true, every delegating method skips the in-process Registry branch even inside the core
	 * and always goes through a stub.
	 */
	private boolean forceEjbCall = false;
	/**
	 * Takes priority over providerUrl and locator in getStub; the lookup name is this value
	 * followed by /ejb/ClientServices, so a scope of cellA yields cellA/ejb/ClientServices.
	 */
	private String jndiScope;
	/**
	 * Key object the cached stub was created for: the jndiScope string, the providerUrl string, or
	 * the ServiceLocator used. getStub compares it with ==, so a hit needs the very same object,
	 * which holds because it is assigned from those same fields. Null means nothing is cached; the
	 * scope and URL branches only run with a non-null key, so they never match it.
	 */
	private Object cacheContext = null;
	/**
	 * This remote reference is reused for every call until cacheContext stops matching. A call
	 * that fails with a RemoteException clears it, so the next call looks it up again.
	 */
	private ClientServices cachedStub = null;
	
	/**
	 * No scope, URL or locator, so getStub falls through to ServiceLocator.getDefaultInstance();
	 * forceEjbCall stays false, so in-core callers still use the Registry implementation.
	 */
	public ClientServicesDelegateDefault() {
	}
	
	/**
	 * The stub is resolved through an InitialContext aimed at this URL with the plain
	 * ejb/ClientServices name; locator stays null, which is what WebsphereDelegateHelper then
	 * receives.
	 */
	public ClientServicesDelegateDefault(String providerUrl) {
	    this.providerUrl=providerUrl;
	}
	
	/**
	 * A non-null jndiScope wins over providerUrl in getStub, so here providerUrl only matters when
	 * the scope passed in is null.
	 */
	public ClientServicesDelegateDefault(String providerUrl,String jndiScope, boolean forceEjbCall) {
	    this.providerUrl=providerUrl;
	    this.jndiScope=jndiScope;
	    this.forceEjbCall=forceEjbCall;
	}

	/**
	 * This locator is both the source of the stub in getStub and the object handed to
	 * WebsphereDelegateHelper; it also becomes the cacheContext key once a stub is created.
	 */
	public ClientServicesDelegateDefault(ServiceLocator locator) {
		this.locator = locator;
	}
	
	/**
	 * As the URL constructor, but forceEjbCall true routes in-core callers through the remote stub
	 * as well.
	 */
	public ClientServicesDelegateDefault(String providerUrl, boolean forceEjbCall) {
	    this.providerUrl=providerUrl;
	    this.forceEjbCall=forceEjbCall;
	}
	
	/**
	 * As the locator constructor, with the option of bypassing the in-process Registry branch.
	 */
	public ClientServicesDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
		this.locator = locator;
		this.forceEjbCall=forceEjbCall;
	}
	
	/**
	 * Get the stub for the EJB.
	 */
	protected synchronized ClientServices getStub() throws ServiceLocatorException {
		// Synchronized on this delegate, so two threads cannot both miss the cache and create two
		// stubs, and clearStub, also synchronized, cannot reset the fields partway through a
		// lookup. The finally block below logs the exit on every path, cached returns included.
		try {
            logger.entering(this.getClass().getName(), "getStub()");
            logger.fine("JNDIScope =" + jndiScope); 
            logger.fine("ProviderURL =" + providerUrl);
            /* Resolve based on our JNDI scope.  There is a caching scheme to avoid recreating the
               same stub */
            if (jndiScope != null){
                // Cache hit only when the last successful lookup used this same scope object;
                // after clearStub cacheContext is null, so the test fails and a fresh lookup
                // follows.
                if (jndiScope == cacheContext) {
                    return cachedStub;
                }
                logger.fine("JNDI Scope Found, value = "+jndiScope);
                // Default InitialContext with no extra properties: the scope prefix in the name
                // alone selects where the home is found.
                InitialContext ctx = new InitialContext();
                logger.fine("Default Initial Context Created");
                // For a scope value of cellA this builds cellA/ejb/ClientServices; a trailing
                // slash in the scope would be doubled, since the separator is always added.
                String lookupString = jndiScope+"/"+"ejb/ClientServices";
                logger.fine("JNDI lookupString Value ="+lookupString);
                try {
                    // narrow converts the looked-up object to the home interface as RMI-IIOP
                    // requires, then create() obtains a new ClientServices reference. cachedStub
                    // is assigned only if create() returns; if lookup or create throws, the
                    // previous stub and key are left as they were.
                    cachedStub = ((ClientServicesHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), ClientServicesHome.class)).create();
                } finally {
                    // Closed on both success and failure, so no naming context is left open by a
                    // failed lookup.
                    ctx.close();
                }
                // Recorded only after create() succeeds, so a failed attempt never leaves a key
                // paired with a missing stub.
                cacheContext = jndiScope;
                return cachedStub;
            /* Resolve based on our JNDI URL Provider  */
            } else if (providerUrl != null) {
                // Same identity check as the scope branch, keyed on the provider URL string.
                if (providerUrl == cacheContext) {
            		return cachedStub;
                }
                logger.fine("Provider URL Found, value = "+providerUrl);
                // Only the provider URL is set; any other naming properties come from the
                // environment's JNDI defaults.
                Hashtable jndiProps = new Hashtable();
                jndiProps.put("java.naming.provider.url", providerUrl);
                InitialContext ctx = new InitialContext(jndiProps);
                logger.fine("Initial Context Created with jndi property Map created.");
                // No scope prefix in this branch: the name is resolved at the server the URL
                // points to.
                String lookupString = "ejb/ClientServices";
                logger.fine("JNDI lookupString Value =" + lookupString);
                try {
                    cachedStub = ((ClientServicesHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), ClientServicesHome.class)).create();
                } finally {
                    ctx.close();
                }
                // The URL string object becomes the key, so later calls on this delegate hit the
                // cache until clearStub runs.
                cacheContext = providerUrl;
                return cachedStub;
            /* resolve through the service locator */
			} else {
	            // The constructor's locator if one was given, otherwise the process default; the
	            // chosen object itself becomes the cache key, so a default instance that stays the
	            // same object keeps hitting the cache.
	            ServiceLocator l = locator == null ? ServiceLocator.getDefaultInstance() : locator;
	            
				if (l == cacheContext) return cachedStub;
				// Unlike the scope and URL branches, the narrowed home is first passed through
				// proxyEJBHome and the result cast back to ClientServicesHome before create() is
				// called on it.
				cachedStub =
					((ClientServicesHome)l.proxyEJBHome(
							(ClientServicesHome)PortableRemoteObject.narrow(l.lookup("ejb/ClientServices"), ClientServicesHome.class))
					).create();
				cacheContext = l;
				return cachedStub;
			}
		} catch (NamingException e) {
		    // Lookup, create and remote failures are all rethrown as ServiceLocatorException
		    // wrapping the original exception; nothing new is cached on these paths.
		    logger.fine("Naming Exception during service locator lookup, Exception = "+e.getMessage());
			throw new ServiceLocatorException(e);
		} catch (CreateException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = "+e.getMessage());
			throw new ServiceLocatorException(e);
		} catch (RemoteException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = "+e.getMessage());
			throw new ServiceLocatorException(e);
		} finally {
			logger.exiting(this.getClass().getName(), "getStub()");
		}
	}

	/**
	 * Called by every delegating method after a RemoteException. Setting cacheContext to null
	 * makes the next getStub miss the cache and run a fresh lookup and create() instead of reusing
	 * the reference that just failed.
	 */
	private synchronized void clearStub() {
		cachedStub = null;
		cacheContext = null;
	}
	
    /**
     * Template for every method below. Inside the core, with forceEjbCall false, the call goes
     * straight to the in-process ClientServicesCore implementation with no stub. On WEBSPHERE61
     * the stub lookup and the call run inside an action given to WebsphereDelegateHelper.
     * Otherwise getStub and the call run directly on the caller's thread.
     */
    public Favorite getFavoriteById(final ID<POType.Favorite> favoriteId) throws BusinessDelegateException,
            AlraNoException {
        try {
            // Both conditions are evaluated on every call; forceEjbCall true sends even in-core
            // callers to the two remote branches.
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                // The Registry result is cast to ClientServicesDelegate and the same-named method
                // is called with the same arguments; exceptions it throws reach the same catch as
                // remote ones.
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getFavoriteById(favoriteId);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                // favoriteId is final so the anonymous action can capture it. getStub runs inside
                // run(), so the lookup and create() happen in whatever context the helper sets up.
                // The helper returns Object, which is cast back to Favorite.
                return (Favorite) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getFavoriteById(favoriteId);
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getFavoriteById(favoriteId);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            // The converted exception is always thrown, so after a failure the method never
            // returns normally.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * No arguments, so the action captures nothing from the caller and only needs the enclosing
     * delegate to reach getStub; the helper's Object result is cast to AuthorEnvironmentConfig.
     */
    public AuthorEnvironmentConfig getAuthorEnvironmentConfig() throws BusinessDelegateException, AlraNoException {
        try {
            if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                return ((ClientServicesDelegate) Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class))
                        .getAuthorEnvironmentConfig();
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (AuthorEnvironmentConfig) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator,
                        new PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                                ClientServices stub = getStub();
                                return stub.getAuthorEnvironmentConfig();
                            }
                        });
            }
            else {
                ClientServices stub = getStub();
                return stub.getAuthorEnvironmentConfig();
            }
        }
        catch (Exception e) {
            // A failed remote call here invalidates the stub for every later method too, because
            // all of them share cachedStub and cacheContext.
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * configName passes unchanged to whichever branch runs; this delegate does no checking, so a
     * null name reaches the core or the server as given.
     */
    public TWConfiguration getConfiguration(final String configName) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getConfiguration(configName);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                // The cast to TWConfiguration is checked only at run time; a different object type
                // from the helper would raise ClassCastException, which the catch converts like
                // any other error.
                return (TWConfiguration) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getConfiguration(configName);
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getConfiguration(configName);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * completeContentURI is forwarded untouched to buildTWWSDLData on the chosen target; compare
     * getWSDLData below, which pairs the same kind of URI with a registryType.
     */
    public TWWSDLData buildTWWSDLData(final String completeContentURI) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).buildTWWSDLData(completeContentURI);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (TWWSDLData) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.buildTWWSDLData(completeContentURI);
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.buildTWWSDLData(completeContentURI);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Overload taking a registryType int. The final primitive is captured by the action and sent
     * as is, so any range check on it happens in the target, not here.
     */
    public TWWSDLData getWSDLData(final String completeContentURI, final int registryType) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getWSDLData(completeContentURI, registryType);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (TWWSDLData) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getWSDLData(completeContentURI, registryType);
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getWSDLData(completeContentURI, registryType);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * Overload with credentials: user and encryptedPassword are passed as given to the core
     * implementation or across the remote call; this delegate neither encrypts nor inspects them,
     * and options travels alongside as one more argument.
     */
    public TWWSDLData getWSDLData(final String url, final TWWSDLDataOptions options, final String user, final String encryptedPassword) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getWSDLData(url, options, user, encryptedPassword);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (TWWSDLData) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getWSDLData(url, options, user, encryptedPassword);
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getWSDLData(url, options, user, encryptedPassword);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * Three-argument form: baseVersioningContext, the reference and the input map are forwarded in
     * that order, and the IndexedMap the target builds is returned, cast back from Object on the
     * WEBSPHERE61 branch.
     */
    public IndexedMap executeIC(final VersioningContext baseVersioningContext,final Reference<POType.IC> integrationComponentRef, final IndexedMap icInputProperties)
            throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).executeIC(baseVersioningContext,integrationComponentRef,icInputProperties);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (IndexedMap) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.executeIC(baseVersioningContext,integrationComponentRef,icInputProperties);
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.executeIC(baseVersioningContext,integrationComponentRef,icInputProperties);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * Adds returnComplexTypesAsString to the three-argument form; the flag is captured by the
     * action as a final primitive and reaches the stub unchanged.
     */
    public IndexedMap executeIC(final VersioningContext baseVersioningContext,
            final Reference<POType.IC> integrationComponentRef, final IndexedMap icInputProperties, final boolean returnComplexTypesAsString) throws BusinessDelegateException,
            AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).executeIC(baseVersioningContext,integrationComponentRef,icInputProperties,returnComplexTypesAsString);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (IndexedMap) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.executeIC(baseVersioningContext,integrationComponentRef,icInputProperties,returnComplexTypesAsString);
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.executeIC(baseVersioningContext,integrationComponentRef,icInputProperties,returnComplexTypesAsString);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * Primitive boolean result. On the WEBSPHERE61 branch run() returns the stub's boolean
     * autoboxed into a Boolean, which is unboxed again below; on the other two branches the
     * primitive flows back directly.
     */
    public boolean isClassConnector2(final String className) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).isClassConnector2(className);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.isClassConnector2(className);
                    }
                });
                // objValue holds the boxed result of a primitive stub call, so the unboxing reads
                // the value the stub returned.
                return objValue.booleanValue();
            }
            else {
                ClientServices stub = getStub();
                return stub.isClassConnector2(className);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * connectorRef is typed to POType.Connector references, so other reference kinds are rejected
     * at compile time, before any routing; the IC the target creates is returned as is.
     */
    public IC createIC(final VersioningContext context,final Reference<POType.Connector> connectorRef) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).createIC(context,connectorRef);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (IC) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.createIC(context,connectorRef);
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.createIC(context,connectorRef);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * Returns a raw ID. The lookup by name and typeExportName is done entirely by the target, and
     * whatever it yields, null included, passes back unchanged because a cast of null succeeds.
     */
    public ID getDBIdByNameAndType(final VersioningContext context,final String name, final String typeExportName)
            throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getDBIdByNameAndType(context,name,typeExportName);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (ID) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getDBIdByNameAndType(context,name,typeExportName);
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getDBIdByNameAndType(context,name,typeExportName);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Generic in T, but the WEBSPHERE61 branch casts to the raw Collection, so the element type is
     * never checked at run time; callers get the generic view through an unchecked conversion.
     */
    public <T extends POType<T>> Collection<TWTreeElement<T>> getTWTreeElements(final VersioningContext context,  final T type) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getTWTreeElements(context,type);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (Collection) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getTWTreeElements(context,type);
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getTWTreeElements(context,type);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * The id fixes T for the returned element; on the WEBSPHERE61 branch the raw TWTreeElement
     * cast is again unchecked against T.
     */
    public <T extends POType<T>> TWTreeElement<T> getTWTreeElement(final VersioningContext context,final ID<T> id)
            throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getTWTreeElement(context,id);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (TWTreeElement) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getTWTreeElement(context,id);
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getTWTreeElement(context,id);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * ctx and synchronizationId go to the target together, and the LoadResult it returns is handed
     * back without inspection; getPerformanceServerLoadStatus further down also takes a
     * synchronizationId.
     */
    public LoadResult sendTrackingDefinitions(final VersioningContext ctx,final String synchronizationId) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).sendTrackingDefinitions(ctx,synchronizationId);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (LoadResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.sendTrackingDefinitions(ctx,synchronizationId);
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.sendTrackingDefinitions(ctx,synchronizationId);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * The Date comes from whichever target runs: inside the core with forceEjbCall false it is
     * produced by the in-process implementation, otherwise by the remote server.
     */
    public Date getServerTime() throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getServerTime();
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (Date) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getServerTime();
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getServerTime();
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * ctx and externalUniqueId are forwarded together; the raw List comes back as the target built
     * it.
     */
    public List findTrackingPointsByExternalUniqueId(final VersioningContext ctx,final String externalUniqueId) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).findTrackingPointsByExternalUniqueId(ctx,externalUniqueId);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.findTrackingPointsByExternalUniqueId(ctx,externalUniqueId);
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.findTrackingPointsByExternalUniqueId(ctx,externalUniqueId);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * First of a group of TS-prefixed lookups (point fields, points, groups, timing intervals,
     * group fields); each returns a raw Map or List and differs only in its single name argument,
     * or in taking none.
     */
    public Map getTSTrackingPointsFields(final String trackingPoint) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getTSTrackingPointsFields(trackingPoint);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (Map) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getTSTrackingPointsFields(trackingPoint);
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getTSTrackingPointsFields(trackingPoint);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * trackingGroup is forwarded as the only argument; the raw List is cast back from Object on
     * the WEBSPHERE61 branch.
     */
    public List getTSTrackingPoints(final String trackingGroup) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getTSTrackingPoints(trackingGroup);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getTSTrackingPoints(trackingGroup);
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getTSTrackingPoints(trackingGroup);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * No arguments; the raw List of groups is returned as built by the target.
     */
    public List getTSTrackingGroups() throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getTSTrackingGroups();
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getTSTrackingGroups();
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getTSTrackingGroups();
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * No arguments; like getTSTrackingGroups, its raw List is passed through unchanged.
     */
    public List getTSTimingIntervals() throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getTSTimingIntervals();
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getTSTimingIntervals();
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getTSTimingIntervals();
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * Map counterpart of getTSTrackingPointsFields, keyed by the trackingGroup name instead of a
     * tracking point.
     */
    public Map getTSTrackingGroupFields(final String trackingGroup) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getTSTrackingGroupFields(trackingGroup);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (Map) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getTSTrackingGroupFields(trackingGroup);
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getTSTrackingGroupFields(trackingGroup);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * groupId is a BigDecimal and is forwarded without any scale or range change; the raw List of
     * names comes back unchanged.
     */
    public List getGroupMemberUserNames(final BigDecimal groupId) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getGroupMemberUserNames(groupId);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getGroupMemberUserNames(groupId);
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getGroupMemberUserNames(groupId);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * source is sent to the target together with the versioning context; evaluation happens there,
     * and only the resulting String comes back.
     */
    public String evaluateChartDefScript(final VersioningContext context,final String source) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).evaluateChartDefScript(context,source);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.evaluateChartDefScript(context,source);
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.evaluateChartDefScript(context,source);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * Primitive long result, unboxed from the Long produced by run() on the WEBSPHERE61 branch.
     * getNextRenderedChartDataKey supplies keys and retrieveRenderedChartData reads by one, but
     * this delegate does not tie the three calls together or check the id.
     */
    public long storeRenderedChartData(final long id, final ChartDisplayData data) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).storeRenderedChartData(id,data);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                Long objValue = (Long) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.storeRenderedChartData(id,data);
                    }
                });
                // The Long here is the autoboxed primitive from storeRenderedChartData, so
                // longValue returns exactly the stub's value.
                return objValue.longValue();
            }
            else {
                ClientServices stub = getStub();
                return stub.storeRenderedChartData(id,data);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Reads by the same long id that storeRenderedChartData takes; a missing entry is whatever the
     * target returns for it, passed back untouched.
     */
    public ChartDisplayData retrieveRenderedChartData(final long id) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).retrieveRenderedChartData(id);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (ChartDisplayData) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.retrieveRenderedChartData(id);
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.retrieveRenderedChartData(id);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    } 

    /**
     * Another primitive long result, unboxed the same way as in storeRenderedChartData on the
     * WEBSPHERE61 branch.
     */
    public long getNextRenderedChartDataKey() throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getNextRenderedChartDataKey();
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                Long objValue = (Long) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getNextRenderedChartDataKey();
                        }
                });
                return objValue.longValue();
            }
            else {
                ClientServices stub = getStub();
                return stub.getNextRenderedChartDataKey();
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * No arguments and a String back, with the same stub handling as heavier calls, so a
     * RemoteException here also forces the next call on this delegate to look the stub up again.
     */
    public String getBuildId() throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getBuildId();
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getBuildId();
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getBuildId();
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * No arguments; the raw List of columns is passed through unchanged.
     */
    public List getTaskCustomColumns() throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getTaskCustomColumns();
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getTaskCustomColumns();
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getTaskCustomColumns();
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    } 

    /**
     * No arguments; the raw Map the target builds is returned as is, cast from Object only on the
     * WEBSPHERE61 branch.
     */
    public Map getMaxColumnsForAllTrackingFieldTypes() throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getMaxColumnsForAllTrackingFieldTypes();
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (Map) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getMaxColumnsForAllTrackingFieldTypes();
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getMaxColumnsForAllTrackingFieldTypes();
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Takes the synchronizationId used by sendTrackingDefinitions-style calls and returns the
     * LoadTrace the target reports.
     */
    public LoadTrace getPerformanceServerLoadStatus(final String synchronizationId) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getPerformanceServerLoadStatus(synchronizationId);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (LoadTrace) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getPerformanceServerLoadStatus(synchronizationId);
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getPerformanceServerLoadStatus(synchronizationId);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * settings is typed Object, so any value compiles; on the remote branches it must also be
     * transferable as a remote argument. The byte array result is cast from Object on the
     * WEBSPHERE61 branch.
     */
    public byte[] generatePerformanceServerSimulationData(final SimulationScenarioContext scenarioContext, final Object settings) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).generatePerformanceServerSimulationData(scenarioContext,settings);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (byte[]) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.generatePerformanceServerSimulationData(scenarioContext,settings);
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.generatePerformanceServerSimulationData(scenarioContext,settings);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * context is forwarded unchanged; the Collection of tree elements comes back through a raw
     * cast on the WEBSPHERE61 branch.
     */
    public Collection<TWTreeElement> getLibrary(final VersioningContext context) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getLibrary(context);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (Collection) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getLibrary(context);
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getLibrary(context);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * Same arguments and result type as getLibrary, but calls getLibraryForWebViewer on the chosen
     * target.
     */
    public Collection<TWTreeElement> getLibraryForWebViewer(final VersioningContext context) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getLibraryForWebViewer(context);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (Collection) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getLibraryForWebViewer(context);
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getLibraryForWebViewer(context);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Primitive int result, unboxed from the Integer produced by run() on the WEBSPHERE61 branch.
     */
    public int getPerformanceServerTransferCount() throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getPerformanceServerTransferCount();
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                Integer objValue = (Integer) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getPerformanceServerTransferCount();
                    }
                });
                return objValue.intValue();
            }
            else {
                ClientServices stub = getStub();
                return stub.getPerformanceServerTransferCount();
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * context is forwarded and the EventSequence built by the target returned as is.
     */
    public EventSequence getLibrarySequence(final VersioningContext context) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getLibrarySequence(context);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (EventSequence) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getLibrarySequence(context);
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getLibrarySequence(context);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * Declares LibraryDependencyException, yet the catch below takes every Exception, so such a
     * failure also leaves through asBusinessDelegateException. removeDeps is forwarded as given
     * together with the node list.
     */
    public Collection libraryDelete(final VersioningContext context,final List<TWTreeNode> deleted,final boolean removeDeps) throws BusinessDelegateException, AlraNoException, LibraryDependencyException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).libraryDelete(context,deleted,removeDeps);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (Collection) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.libraryDelete(context,deleted,removeDeps);
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.libraryDelete(context,deleted,removeDeps);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * void: the in-core branch has no return and simply falls out of the if. On the WEBSPHERE61
     * branch run() returns null only to satisfy PrivilegedExceptionAction, and the helper's result
     * is discarded.
     */
    public void libraryRename(final TWTreeNode toBeRenamed,final String newName) throws BusinessDelegateException, AlraNoException, LibraryDependencyException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).libraryRename(toBeRenamed,newName);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        stub.libraryRename(toBeRenamed,newName);
                        return null;
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                stub.libraryRename(toBeRenamed,newName);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * context and the node list go to libraryCopy on the target; the Collection it returns comes
     * back through a raw cast on the WEBSPHERE61 branch.
     */
    public Collection libraryCopy(final VersioningContext context,final List<TWTreeNode> deleted) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).libraryCopy(context,deleted);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (Collection) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.libraryCopy(context,deleted);
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.libraryCopy(context,deleted);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * T only bounds the collection type at compile time; the same collection object is passed on,
     * and as a void call its success is shown only by the absence of an exception.
     */
    public <T extends Collection<? extends TWTreeNode>> void librarySaveTags(final T treeNodes) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                 ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).librarySaveTags(treeNodes);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        stub.librarySaveTags(treeNodes);
                        return null;
                       }
                });
            }
            else {
                ClientServices stub = getStub();
                stub.librarySaveTags(treeNodes);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Single-bound overload; the List overload below takes the same versioning context with
     * several bounds, and both are resolved by Java's overload rules from the second argument's
     * static type.
     */
    public TimingIntervalBound fillInTimingIntervalBoundData(final VersioningContext versioningContext, final TimingIntervalBound bound)
            throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).fillInTimingIntervalBoundData(versioningContext,bound);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (TimingIntervalBound) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.fillInTimingIntervalBoundData(versioningContext,bound);
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.fillInTimingIntervalBoundData(versioningContext, bound);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
       /**
        * List overload: the whole list goes to the target in one call, and the List returned
        * replaces nothing in the caller's list here; it is simply returned.
        */
       public List<TimingIntervalBound> fillInTimingIntervalBoundData(final VersioningContext versioningContext, final List<TimingIntervalBound> bounds) 
            throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).fillInTimingIntervalBoundData(versioningContext,bounds);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.fillInTimingIntervalBoundData(versioningContext,bounds);
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.fillInTimingIntervalBoundData(versioningContext,bounds);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * The declared Map from ResolvedID to descriptor lists is reached by an unchecked raw Map cast
     * on the WEBSPHERE61 branch.
     */
    public Map<ResolvedID, List<TrackingPointDescriptor>> getTrackingPoints(final VersioningContext rootVersioningContext) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getTrackingPoints(rootVersioningContext);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (Map) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getTrackingPoints(rootVersioningContext);
                       }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getTrackingPoints(rootVersioningContext);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
 
    /**
     * context is forwarded; the raw Map of activities comes back as the target built it.
     */
    public Map getBPDActivitiesMap(final VersioningContext context) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getBPDActivitiesMap(context);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (Map) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getBPDActivitiesMap(context);
                       }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getBPDActivitiesMap(context);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * Node-based overload: node and the types array are forwarded as received; the Collection of
     * PODependency values returns via a raw cast on the WEBSPHERE61 branch.
     */
    public Collection<PODependency> libraryGetDependencies(final TWTreeNode node, final int[] types) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).libraryGetDependencies(node,types);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (Collection) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.libraryGetDependencies(node,types);
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.libraryGetDependencies(node,types);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * Reference-based overload in a root context; each result pairs a DependencyPath with its
     * PODependency. The catch here behaves exactly like the other methods.
     */
    public <T extends POType<T>> Collection<Pair<DependencyPath, PODependency>> libraryGetDependencies( final VersioningContext rootContext, final Reference<T> ref ) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).libraryGetDependencies(rootContext,ref);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (Collection) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.libraryGetDependencies(rootContext,ref);
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.libraryGetDependencies(rootContext,ref);
            }
        } 
        catch( Exception e ) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Takes the same node and types arguments as the node-based libraryGetDependencies, but calls
     * libraryGetDependsOn on the target and returns a raw Collection.
     */
    public Collection libraryGetDependsOn(final TWTreeNode node, final int[] types) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).libraryGetDependsOn(node,types);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (Collection) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.libraryGetDependsOn(node,types);
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.libraryGetDependsOn(node,types);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * bpdId is typed to POType.BPD ids, so other id kinds are rejected at compile time; the XML
     * String comes back from the target unchanged.
     */
    public String getBPDXML(final VersioningContext context,final ID<POType.BPD> bpdId) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getBPDXML(context,bpdId);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getBPDXML(context,bpdId);
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getBPDXML(context,bpdId);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * No arguments; the raw List of names is passed through.
     */
    public List getPerformanceServerNames() throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getPerformanceServerNames();
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getPerformanceServerNames();
                       }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getPerformanceServerNames();
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * sql is forwarded as text; nothing in this delegate checks or alters it before the target
     * receives it.
     */
    public CreateManualReportData createManualReportData(final String sql) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).createManualReportData(sql);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (CreateManualReportData) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.createManualReportData(sql);
                       }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.createManualReportData(sql);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Overload adding a list of dates that travels with the same sql string; Java picks it by
     * argument count.
     */
    public CreateManualReportData createManualReportData(final String sql, final List<Date> date) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).createManualReportData(sql,date);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (CreateManualReportData) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.createManualReportData(sql,date);
                       }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.createManualReportData(sql,date);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * up is forwarded whole; the List of favorites is cast from a raw List on the WEBSPHERE61
     * branch.
     */
    public List<Favorite> getFavoritesByUser(final UserPreference up) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getFavoritesByUser(up);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getFavoritesByUser(up);
                       }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getFavoritesByUser(up);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * favoriteId and userPreference are forwarded together; the TaskSummary produced by the target
     * is returned without inspection.
     */
    public TaskSummary runFavorite(final ID<POType.Favorite> favoriteId, final UserPreference userPreference) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).runFavorite(favoriteId,userPreference);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (TaskSummary) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.runFavorite(favoriteId,userPreference);
                       }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.runFavorite(favoriteId,userPreference);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * The list goes to the target in a single call; the result map keyed by favorite id comes back
     * through an unchecked raw Map cast.
     */
    public Map<ID<POType.Favorite>,FavoriteDetails> getFavoriteDetailsList(final List<Favorite> list) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getFavoriteDetailsList(list);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (Map) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getFavoriteDetailsList(list);
                       }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getFavoriteDetailsList(list);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * Single-favorite counterpart of getFavoriteDetailsList, making one call per favorite.
     */
    public FavoriteDetails getFavoriteDetails(final Favorite f) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getFavoriteDetails(f);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (FavoriteDetails) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getFavoriteDetails(f);
                       }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getFavoriteDetails(f);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * from is sent whole and the List the target returns is handed back; this delegate does not
     * compare it with the input.
     */
    public List<FavoriteDetails> renameFavorites(final List<FavoriteDetails> from) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).renameFavorites(from);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.renameFavorites(from);
                       }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.renameFavorites(from);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * No arguments; the raw Map comes back as the target built it.
     */
    public Map getKnownCertificates() throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getKnownCertificates();
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (Map) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getKnownCertificates();
                       }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getKnownCertificates();
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * No arguments; the raw List of aliases is passed through unchanged.
     */
    public List getKnownKeyAliases() throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getKnownKeyAliases();
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getKnownKeyAliases();
                       }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getKnownKeyAliases();
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * filters is forwarded as one collection; the declared Map of String to List of String is
     * reached by an unchecked raw cast on the WEBSPHERE61 branch.
     */
    public Map<String,List<String>> getAutoTrackingGroupFields(final Collection<HistoricalProcessAppFilter> filters) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getAutoTrackingGroupFields(filters);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (Map) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getAutoTrackingGroupFields(filters);
                       }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getAutoTrackingGroupFields(filters);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Primitive boolean result, unboxed from the Boolean produced by run() on the WEBSPHERE61
     * branch.
     */
    public boolean isOrgManagementSKUEnabled() throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).isOrgManagementSKUEnabled();
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                Boolean objValue =  (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.isOrgManagementSKUEnabled();
                       }
                });
                return objValue.booleanValue();
            }
            else {
                ClientServices stub = getStub();
                return stub.isOrgManagementSKUEnabled();
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Same boxing path as isOrgManagementSKUEnabled; the boolean is whatever the target reports
     * from enableOrgManagementSKU.
     */
    public boolean enableOrgManagementSKU() throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).enableOrgManagementSKU();
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                Boolean objValue =  (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.enableOrgManagementSKU();
                       }
                });
                return objValue.booleanValue();
            }
            else {
                ClientServices stub = getStub();
                return stub.enableOrgManagementSKU();
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Five-argument overload returning the created Favorite; groupId, rootContext, ref,
     * exposedType and tip are forwarded in order. The void two-argument createFavorite further
     * down is a separate overload.
     */
    public Favorite createFavorite(final ID<POType.UserGroup> groupId,final VersioningContext rootContext,final Reference<?> ref,final TWProcess.ExposedType exposedType, final boolean tip) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).createFavorite(groupId,rootContext,ref,exposedType,tip);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (Favorite) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.createFavorite(groupId,rootContext,ref,exposedType,tip);
                       }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.createFavorite(groupId,rootContext,ref,exposedType,tip);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * content and spec go to the target together; the XSImportResult is returned as is.
     */
    public XSImportResult importTypesFromWSRR_WSDL(final String content,final XSImportSpec spec) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).importTypesFromWSRR_WSDL(content,spec);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (XSImportResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.importTypesFromWSRR_WSDL(content,spec);
                       }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.importTypesFromWSRR_WSDL(content,spec);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * Like importTypesFromWSRR_WSDL but addressed by URI with a user and encrypted password, which
     * are passed through as given.
     */
    public XSImportResult importTypesFromWSDL(final String wsdlUri,final String user,final String encryptedPassword,final XSImportSpec spec) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).importTypesFromWSDL(wsdlUri,user,encryptedPassword,spec);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (XSImportResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.importTypesFromWSDL(wsdlUri,user,encryptedPassword,spec);
                       }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.importTypesFromWSDL(wsdlUri,user,encryptedPassword,spec);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * hostName, soapPort (a String here), username and password are forwarded unchanged in that
     * order; the List of ruleset data comes back through a raw cast.
     */
    public List<ILOGRulesetData> listILOGRulesets(final String hostName,final String soapPort,final String username,final String password) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).listILOGRulesets(hostName,soapPort,username,password);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.listILOGRulesets(hostName,soapPort,username,password);
                       }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.listILOGRulesets(hostName,soapPort,username,password);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * void call; on the WEBSPHERE61 branch run() returns null and the helper's result is ignored.
     */
    public void testUCA(final VersioningContext rootContext,final Reference<POType.UCA> ucaRef) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).testUCA(rootContext,ucaRef);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        stub.testUCA(rootContext,ucaRef);
                        return null;
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                stub.testUCA(rootContext,ucaRef);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * void call; exposeItems is captured as a final primitive and passed with context to the
     * target.
     */
    public void preparePlayback(final VersioningContext context,final boolean exposeItems) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).preparePlayback(context,exposeItems);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        stub.preparePlayback(context,exposeItems);
                        return null;
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                stub.preparePlayback(context,exposeItems);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Five-argument save. Declares ObjectsOutOfDateException, but the catch takes every Exception,
     * so that failure also leaves through asBusinessDelegateException.
     */
    public VersionedSaveResult saveLibraryObjects( final String clientId, 
                                                   final VersioningContext context, 
                                                   final Collection<VersionedPO> pos, 
                                                   final boolean overwrite, 
                                                   final SerializationDetector serializationDetector )
                                                                        throws BusinessDelegateException,
                                                                               AlraNoException, 
                                                                               ObjectsOutOfDateException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).saveLibraryObjects(clientId, context,pos,overwrite,serializationDetector);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (VersionedSaveResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.saveLibraryObjects(clientId, context,pos,overwrite,serializationDetector);
                       }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.saveLibraryObjects(clientId, context,pos,overwrite,serializationDetector);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * Seven-argument save that adds a snapshot id and a separate collection of objects to remove;
     * the arguments keep the same order on all three branches.
     */
    public VersionedSaveResult saveLibraryObjects( final String clientId, 
                                final VersioningContext context,
                                final ID<POType.Snapshot> snapshotId, 
                                final Collection<VersionedPO> posToSave, 
                                final Collection<VersionedPO> posToRemove, 
                                final boolean overwrite, 
                                final SerializationDetector serializationDetector ) 
                                                      throws BusinessDelegateException, 
                                                             AlraNoException, 
                                                             ObjectsOutOfDateException {
        
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).saveLibraryObjects(clientId, 
                                                                            context,
                                                                            snapshotId,
                                                                            posToSave,
                                                                            posToRemove,
                                                                            overwrite,
                                                                            serializationDetector);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (VersionedSaveResult) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.saveLibraryObjects(clientId, 
                                                       context,
                                                       snapshotId,
                                                       posToSave,
                                                       posToRemove,
                                                       overwrite,
                                                       serializationDetector);
                    }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.saveLibraryObjects(clientId,
                                               context,
                                               snapshotId,
                                               posToSave,
                                               posToRemove,
                                               overwrite,
                                               serializationDetector);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * poType fixes T for the returned summaries; the List is cast from a raw List on the
     * WEBSPHERE61 branch, so its element type is not checked at run time.
     */
    public <T extends POType.WithUUID<T>> List<POSnapshotSummary<T>> findSummariesByProjectSnapshotAndPOType(final List<ID<POType.Project>> projectFilters,final List<ID<POType.Snapshot>> snapshotFilters,final T poType) throws BusinessDelegateException, BusinessDelegateException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).findSummariesByProjectSnapshotAndPOType(projectFilters,snapshotFilters,poType);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.findSummariesByProjectSnapshotAndPOType(projectFilters,snapshotFilters,poType);
                       }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.findSummariesByProjectSnapshotAndPOType(projectFilters,snapshotFilters,poType);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * No result: success is the absence of an exception, and any failure reaches the caller only
     * as the exception thrown from the catch.
     */
    public void loginCheck() throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).loginCheck();
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        stub.loginCheck();
                        return null;
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                stub.loginCheck();
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * void call; service and serviceType are forwarded as given and the helper's null result is
     * discarded.
     */
    public void convertService(final TWTreeNode service,final TWProcess.ServiceType serviceType) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).convertService(service,serviceType);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        stub.convertService(service,serviceType);
                        return null;
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                stub.convertService(service,serviceType);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * branchId and sequence are forwarded together; the SnapshotCreatedEvent the target returns is
     * passed back as is.
     */
    public SnapshotCreatedEvent getSnapshotCreatedEvent(final ID<POType.Branch> branchId,final long sequence) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getSnapshotCreatedEvent(branchId,sequence);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (SnapshotCreatedEvent) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getSnapshotCreatedEvent(branchId,sequence);
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getSnapshotCreatedEvent(branchId,sequence);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * void overload taking a raw ID with a context; unlike the five-argument createFavorite it
     * returns nothing.
     */
    public void createFavorite(final VersioningContext context, final ID id) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).createFavorite(context,id);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        stub.createFavorite(context,id);
                        return null;
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                stub.createFavorite(context,id);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Forwards type, preferredNameContext, both id lists and recurseToolkits in order; the Set is
     * cast from a raw Set on the WEBSPHERE61 branch.
     */
    public <T extends POType.WithUUID<T>> Set<POInfo<T>> getNamedIdsAcrossVersions(final T type,final VersioningContext preferredNameContext,final List<ID<POType.Project>> projects,final List<ID<POType.Snapshot>> snapshots,final boolean recurseToolkits) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getNamedIdsAcrossVersions(type,preferredNameContext,projects,snapshots,recurseToolkits);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (Set) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getNamedIdsAcrossVersions(type,preferredNameContext,projects,snapshots,recurseToolkits);
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getNamedIdsAcrossVersions(type,preferredNameContext,projects,snapshots,recurseToolkits);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * No arguments; the List of diagrams is passed through via a raw cast on the WEBSPHERE61
     * branch.
     */
    public List<BPDBusinessProcessDiagramImpl> getExposedBPDProcessPerformance() throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getExposedBPDProcessPerformance();
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getExposedBPDProcessPerformance();
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getExposedBPDProcessPerformance();
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * No arguments; the raw List of SLA objects returns unchanged.
     */
    public List<SLA> getExposedSLAs() throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getExposedSLAs();
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getExposedSLAs();
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getExposedSLAs();
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * roleName and importContext go to the target; the reference it creates comes back through a
     * raw Reference cast.
     */
    public Reference<POType.Participant> createCoachVisibilityParticipant(final String roleName, final VersioningContext importContext) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).createCoachVisibilityParticipant(roleName,importContext);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (Reference) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.createCoachVisibilityParticipant(roleName,importContext);
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.createCoachVisibilityParticipant(roleName,importContext);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * favoriteId is forwarded alone; the URL String is returned untouched.
     */
    public String getExposedURL(final ID<POType.Favorite> favoriteId)
            throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getExposedURL(favoriteId);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getExposedURL(favoriteId);
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getExposedURL(favoriteId);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * void call; the three strings and isDefault go to the target in the same order on every
     * branch.
     */
    public void setActive(final String paShortName, final String branch, final String snapshotName, final boolean isDefault) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).setActive(paShortName, branch, snapshotName, isDefault);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        stub.setActive(paShortName, branch, snapshotName, isDefault);
                        return null;
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                stub.setActive(paShortName, branch, snapshotName, isDefault);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * void call with six arguments; langs pairs Properties with a String and is forwarded whole
     * with the other five values.
     */
    public void importResourceBundleGroups( final List<Pair<Properties,String>> langs,
                                            final String projectName,
                                            final String bundleGroupName,
                                            final boolean activateLatestSnapshot,
                                            final ID<POType.Snapshot> snapshotId,
                                            final boolean sendTrackingDefinition)  
                                               throws BusinessDelegateException,
                                                      AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).importResourceBundleGroups(langs, projectName, bundleGroupName, activateLatestSnapshot, snapshotId, sendTrackingDefinition);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        stub.importResourceBundleGroups(langs, projectName, bundleGroupName, activateLatestSnapshot, snapshotId, sendTrackingDefinition);
                        return null;
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                stub.importResourceBundleGroups(langs, projectName, bundleGroupName, activateLatestSnapshot, snapshotId, sendTrackingDefinition);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * void call taking a raw ID plus context; the helper's null result is discarded.
     */
    public void removeFavoritesOfPO(final ID itemId,final VersioningContext context) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).removeFavoritesOfPO(itemId,context);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        stub.removeFavoritesOfPO(itemId,context);
                        return null;
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                stub.removeFavoritesOfPO(itemId,context);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * Returns a boxed Boolean, not a primitive, so no unboxing happens here and a null from the
     * target would pass straight back to the caller.
     */
    public Boolean verifyWSRRConnection(final String baseRestURL,final String username, final String password) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).verifyWSRRConnection(baseRestURL, username, password);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.verifyWSRRConnection(baseRestURL, username, password);
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.verifyWSRRConnection(baseRestURL, username, password);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * Eight arguments forwarded in the same order on all three branches; the declared result map
     * is reached by an unchecked raw Map cast.
     */
    public Map<String,com.alvilin.server.eai.wsrr.RegistryResource> performWSRRPropertyQuery( final String baseRestURL, 
                                                                                                       final String username, 
                                                                                                       final String password, 
                                                                                                       final String propertyName, 
                                                                                                       final String propertyValue, 
                                                                                                       final String[] returnProperties, 
                                                                                                       final boolean isWildCard, 
                                                                                                       final String documentType) 
                                                                                                               throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).performWSRRPropertyQuery( baseRestURL, username, password, propertyName, propertyValue, 
                                                                                   returnProperties, isWildCard, documentType);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (Map) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.performWSRRPropertyQuery( baseRestURL, username, password, propertyName, propertyValue, 
                                                              returnProperties, isWildCard, documentType);
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.performWSRRPropertyQuery( baseRestURL, username, password, propertyName, propertyValue, 
                                                      returnProperties, isWildCard, documentType);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * Takes exactly the same eight arguments as performWSRRPropertyQuery but calls
     * retrieveRegistryResource on the target.
     */
    public Map<String,com.alvilin.server.eai.wsrr.RegistryResource> retrieveRegistryResource( final String baseRestURL, 
                                                                                                   final String username, 
                                                                                                   final String password, 
                                                                                                   final String propertyName, 
                                                                                                   final String propertyValue, 
                                                                                                   final String[] returnProperties, 
                                                                                                   final boolean isWildCard, 
                                                                                                   final String documentType) 
                                                                                                           throws BusinessDelegateException,
                                                                                                                  AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).retrieveRegistryResource( baseRestURL, username, password, propertyName, propertyValue, 
                                                                                   returnProperties, isWildCard, documentType);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (Map) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.retrieveRegistryResource( baseRestURL, username, password, propertyName, propertyValue, 
                                                              returnProperties, isWildCard, documentType);
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.retrieveRegistryResource( baseRestURL, username, password, propertyName, propertyValue, 
                                                      returnProperties, isWildCard, documentType);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    } 

    /**
     * void call; ctx is forwarded alone and the helper's null result is ignored.
     */
    @Override
    public void updateMonitoringDefinitions(final VersioningContext ctx)
            throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).updateMonitoringDefinitions(ctx);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        stub.updateMonitoringDefinitions(ctx);
                        return null;
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                stub.updateMonitoringDefinitions(ctx);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * void call with the same shape as updateMonitoringDefinitions, invoking
     * triggerMonitoringLifecycle instead.
     */
    @Override
    public void triggerMonitoringLifecycle(final VersioningContext ctx)
            throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).triggerMonitoringLifecycle(ctx);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        stub.triggerMonitoringLifecycle(ctx);
                        return null;
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                stub.triggerMonitoringLifecycle(ctx);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * context and pos are forwarded; the cast to List of BackingArtifactsProcessor is unchecked,
     * so element types are not verified here.
     */
    public List<BackingArtifactsProcessor> generateAndUpdateForBackingArtifacts(final VersioningContext context, final List<AbstractLibraryPO> pos) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                    ClientServicesDelegate.class ) ).generateAndUpdateForBackingArtifacts(context, pos);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (List<BackingArtifactsProcessor>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.generateAndUpdateForBackingArtifacts(context, pos);
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.generateAndUpdateForBackingArtifacts(context, pos);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    
    /**
     * connection and targetObjectStore go to the target; the List of solutions returns via a raw
     * cast.
     */
    public List<ICMSolution> getICMSolutions(final ICMConnection connection, final String targetObjectStore) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getICMSolutions(connection, targetObjectStore);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getICMSolutions(connection, targetObjectStore);
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getICMSolutions(connection, targetObjectStore);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }


    /**
     * Takes a solution rather than an object store name; the List of case types is cast from a raw
     * List on the WEBSPHERE61 branch.
     */
    public List<ICMCaseType> getICMCaseTypes(final ICMConnection connection, final ICMSolution solution) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getICMCaseTypes(connection, solution);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getICMCaseTypes(connection, solution);
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getICMCaseTypes(connection, solution);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }

    /**
     * Single lookup by name within targetObjectStore; the ICMCaseType is returned as the target
     * gives it.
     */
    public ICMCaseType getICMCaseType(final ICMConnection connection, final String name, final String targetObjectStore) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).getICMCaseType(connection, name, targetObjectStore);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (ICMCaseType) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.getICMCaseType(connection, name, targetObjectStore);
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.getICMCaseType(connection, name, targetObjectStore);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
    /**
     * ict and context are forwarded; the TWClass produced by the target is returned without
     * inspection.
     */
    public TWClass importICMCaseType(final ICMCaseType ict, final VersioningContext context) throws BusinessDelegateException, AlraNoException {
        try {
            if( TWEnvironment.isInsideCore() && !forceEjbCall ) {
                return ((ClientServicesDelegate)Registry.getInstance().getEjbCore( "ClientServicesCore",
                        ClientServicesDelegate.class ) ).importICMCaseType(ict, context);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals( ApplicationServerPlatform.valueOfFromProperty() )) {
                return (TWClass) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        return stub.importICMCaseType(ict, context);
                        }
                });
            }
            else {
                ClientServices stub = getStub();
                return stub.importICMCaseType(ict, context);
            }
        } 
        catch (Exception e) {
            if (e instanceof RemoteException) clearStub();
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}

package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.HttpRequestModel;
import com.alvilin.server.ejb.api.ReportAPIHome;
import com.alvilin.server.ejb.api.ReportAPIInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Same structure as the document delegate: a direct core call when inside the core and not forced,
 * otherwise a cached EJB stub for the report API.
 */
public class ReportAPIDelegateDefault implements ReportAPIDelegate {

	private static final Logger logger = Logger.getLogger(ReportAPIDelegateDefault.class.getName());
	private String providerUrl;
	private ServiceLocator locator;
	private boolean forceEjbCall;
	private String jndiScope;
	/**
	 * Compared by reference against the current lookup source to decide whether cachedStub can be
	 * reused.
	 */
	private Object cacheContext;
	private ReportAPIInterface cachedStub;

	/**
	 * Will attempt to call AlraNo EJB deployed in the same application
	 * server.
	 */
	public ReportAPIDelegateDefault() {
	}

	/**
	 * Will attempt to call AlraNo EJB deployed on the host specified by the
	 * provider URL.
	 * 
	 * @param providerUrl
	 *             URL of the application server.
	 */
	public ReportAPIDelegateDefault(String providerUrl) {
		this.providerUrl = providerUrl;
	}

	/**
	 * Will attempt to call AlraNo EJB deployed in the same application
	 * server, looked up under the given JNDI scope. The JNDI scope takes
	 * precedence over the provider URL.
	 * 
	 * @param providerUrl
	 *             URL of the application server.
	 * @param jndiScope
	 *             prefix of the JNDI lookup name.
	 * @param forceEjbCall
	 *          forces the delegate to use the ejb home even if we are running
	 *          in the process server.
	 */
	public ReportAPIDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.jndiScope = jndiScope;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * Will attempt to call AlraNo EJB looked up through the given service
	 * locator.
	 * 
	 * @param locator
	 *           service locator used to look up the EJB home.
	 */
	public ReportAPIDelegateDefault(ServiceLocator locator) {
		this.locator = locator;
	}

	/**
	 * Will attempt to call AlraNo EJB deployed on the host specified by the
	 * provider URL.
	 * 
	 * @param providerUrl
	 *             URL of the application server.
	 * @param forceEjbCall
	 *          forces the delegate to use the ejb home even if we are running
	 *          in the process server.    
	 */
	public ReportAPIDelegateDefault(String providerUrl, boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * Will attempt to call AlraNo EJB looked up through the given service
	 * locator.
	 * 
	 * @param locator
	 *           service locator used to look up the EJB home.
	 * @param forceEjbCall
	 *          forces the delegate to use the ejb home even if we are running
	 *          in the process server.             
	 */
	public ReportAPIDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
		this.locator = locator;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * Synchronized so the stub and its cache key are always updated together. jndiScope wins over
	 * providerUrl, which wins over the locator. Once one source is chosen, the others are ignored.
	 */
	protected synchronized ReportAPIInterface getStub() throws ServiceLocatorException {

		try {
			logger.entering(this.getClass().getName(), "getStub()");

			logger.fine("JNDIScope ="+jndiScope);
			logger.fine("ProviderURL ="+providerUrl);

			if(jndiScope != null) {
				if (jndiScope == cacheContext) {
					return cachedStub;
				} else {
					logger.fine("JNDI Scope Found, value = " + jndiScope);	
					InitialContext ctx = new InitialContext();
					try {
						logger.fine("Default Initial Context Created");
						// A scope of "cell/app" yields the lookup name "cell/app/ejb/ReportAPI".
						String lookupString = jndiScope + "/" + "ejb/ReportAPI";                
						logger.fine("JNDI lookupString Value =" + lookupString);
						cachedStub = ((ReportAPIHome) PortableRemoteObject.narrow(
								ctx.lookup(lookupString), ReportAPIHome.class)).create();
						// Set only after create() succeeds, so a failure leaves the cache key
						// unchanged and the next call retries the lookup.
						cacheContext = jndiScope;
						return cachedStub;             		            		
					} finally {
						closeContext(ctx);
					}
				}
			}else if (providerUrl != null) {
				if (providerUrl == cacheContext) {
					return cachedStub;
				} else {
					logger.fine("Provider URL Found, value = " + providerUrl);				 
					Hashtable<String, String> jndiProps = new Hashtable<String, String>();     
					jndiProps.put(InitialContext.PROVIDER_URL, providerUrl);
					InitialContext ctx = new InitialContext(jndiProps);
					try {
						logger.fine("Initial Context Created with jndi property Map created.");
						logger.fine("JNDI lookupString Value =ejb/ReportAPI");
						cachedStub = ((ReportAPIHome) PortableRemoteObject.narrow(
								ctx.lookup("ejb/ReportAPI"), ReportAPIHome.class)).create();
						cacheContext = providerUrl;
						return cachedStub;
					} finally {
						closeContext(ctx);
					}
				}
			} else {	    
				// If the default instance call returns a new object, it counts as a different
				// source and forces a new stub.
				ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
				if (locator == cacheContext) {
					return cachedStub;
				} else {
					cachedStub = ((ReportAPIHome) locator.proxyEJBHome((ReportAPIHome)PortableRemoteObject.narrow(		    			
							locator.lookup("ejb/ReportAPI"), ReportAPIHome.class))).create();
					cacheContext = locator;
					return cachedStub;   	    		
				}
			}		    
		} catch (final NamingException e) {			
			logger.fine("Naming Exception during service locator lookup, Exception = "+e.getMessage());
			throw new ServiceLocatorException(e);
		} catch (final CreateException e) {			
			logger.fine("Naming Exception during service locator lookup, Exception = "+e.getMessage());
			throw new ServiceLocatorException(e);
		} catch (final RemoteException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = "+e.getMessage());
			throw new ServiceLocatorException(e);
		} finally { 
			// Logs the exit on cache hits as well as on fresh lookups.
			logger.exiting(this.getClass().getName(), "getStub()");
		}		
	}

	private synchronized void clearStub() {
		cachedStub = null;
		cacheContext = null;
	}

	private static void closeContext(InitialContext ctx) {
		try {
			ctx.close();
		} catch (NamingException e) {
			logger.fine("Naming Exception while closing initial context, Exception = "+e.getMessage());
		}
	}

	public Report getReport(final ID<POType.Report> id, final VersioningContext portalVersioningContext) throws BusinessDelegateException, AlraNoException {
		try {
			// Inside the core, the call goes to the registered "ReportAPICore" implementation
			// without any stub.
			if(TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("ReportAPICore", ReportAPIDelegate.class).getReport(id, portalVersioningContext);
			} else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				// The helper receives the locator field, not the default instance that getStub
				// falls back to.
				return (Report) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						ReportAPIInterface stub = getStub();
						return stub.getReport(id, portalVersioningContext);
					}
				});
			} else {
				ReportAPIInterface stub = getStub();
				return  stub.getReport(id, portalVersioningContext);
			}

		} catch(final Exception e) {
			if(e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	public String getReportContent(final ID<POType.Report> id, 
			final ID<POType.ReportPage> pageId, 
			final HttpRequestModel request, 
			final VersioningContext versioningContext) throws BusinessDelegateException, AlraNoException {
		try {
			if(TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("ReportAPICore", ReportAPIDelegate.class).getReportContent(id, pageId, request, versioningContext);
			} else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						ReportAPIInterface stub = getStub();
						return stub.getReportContent(id, pageId, request, versioningContext);
					}
				});
			} else {
				ReportAPIInterface stub = getStub();
				return  stub.getReportContent(id, pageId, request, versioningContext);
			}

		} catch(final Exception e) {
			if(e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	public boolean isReportExposedToCurrentUser(final VersioningContext versioningContext, final Reference<POType.Report> reportRef) throws BusinessDelegateException, AlraNoException {
		try {
			if(TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("ReportAPICore", ReportAPIDelegate.class).isReportExposedToCurrentUser(versioningContext, reportRef);
			} else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				// The action's result comes back boxed and is unboxed on return. A null result
				// would throw NullPointerException, which the catch below wraps like any other
				// exception.
				Boolean objValue = (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						ReportAPIInterface stub = getStub();
						return stub.isReportExposedToCurrentUser(versioningContext, reportRef);
					}
				});
				return objValue;
			} else {
				ReportAPIInterface stub = getStub();
				return  stub.isReportExposedToCurrentUser(versioningContext, reportRef);
			}

		} catch(final Exception e) {
			if(e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
}

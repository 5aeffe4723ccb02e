/*
 * Routes remote-document operations either to an in-process core bean from Registry or to an EJB
 * stub. Each public method chooses in the same order: inside core without forceEjbCall it calls
 * the core bean, on a WebSphere 6.1 platform property it runs the stub lookup and call through
 * WebsphereDelegateHelper with the locator field, and otherwise it calls the stub directly.
 * getStub builds the stub from jndiScope, else providerUrl, else a service locator, and caches it
 * with its source in cachedStub and cacheContext. A RemoteException reaching a method's catch
 * clears that cache, and every exception is rethrown through
 * BusinessDelegateException.asBusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.ICIConnectionInfo;
import com.alvilin.data.RemoteDocument;
import com.alvilin.data.RemoteDocumentHandle;
import com.alvilin.data.RemoteDocumentProperty;
import com.alvilin.data.RemoteDocumentShell;
import com.alvilin.server.ejb.api.RemoteDocumentAPIHome;
import com.alvilin.server.ejb.api.RemoteDocumentAPIInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class RemoteDocumentAPIDelegateDefault implements RemoteDocumentAPIDelegate {

	private static final Logger logger = Logger.getLogger(RemoteDocumentAPIDelegateDefault.class.getName());
	/**
	 * Server address for a fresh InitialContext; getStub uses it only when jndiScope is null.
	 */
	private String providerUrl;
	/**
	 * Used by getStub when neither jndiScope nor providerUrl is set, with null meaning
	 * ServiceLocator.getDefaultInstance(); it is also handed to WebsphereDelegateHelper as it
	 * stands, even when null.
	 */
	private ServiceLocator locator;
	/**
	 * When true, calls go through the stub even if TWEnvironment reports running inside core.
	 */
	private boolean forceEjbCall;
	/**
	 * Prefix of the lookup name; when non-null it wins over both providerUrl and locator.
	 */
	private String jndiScope;
	/**
	 * The jndiScope, providerUrl or locator object that cachedStub was created from, or null when
	 * nothing is cached; it is compared with ==, so a cache hit needs the very same object.
	 */
	private Object cacheContext;
	/**
	 * Remote interface created from the home and shared by every call on this instance until
	 * clearStub runs.
	 */
	private RemoteDocumentAPIInterface cachedStub;

	/**
	 * Will attempt to call AlraNo EJB deployed in the same application
	 * server.
	 */
	public RemoteDocumentAPIDelegateDefault() {
	}

	/**
	 * Will attempt to call AlraNo EJB deployed on the host specified by the
	 * provider URL.
	 * 
	 * @param providerUrl
	 *             URL of the application server.
	 */
	public RemoteDocumentAPIDelegateDefault(String providerUrl) {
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
	public RemoteDocumentAPIDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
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
	public RemoteDocumentAPIDelegateDefault(ServiceLocator locator) {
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
	public RemoteDocumentAPIDelegateDefault(String providerUrl, boolean forceEjbCall) {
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
	public RemoteDocumentAPIDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
		this.locator = locator;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * Returns the cached stub when the current source object is the one it was built from;
	 * otherwise it looks up the home, creates a new stub and records the source. Synchronized so
	 * the check and the refill of both cache fields happen together for every caller, and never
	 * interleave with clearStub.
	 */
	protected synchronized RemoteDocumentAPIInterface getStub() throws ServiceLocatorException {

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
					logger.fine("Default Initial Context Created");
					// With a jndiScope of app1, the name looked up in the default context is
					// app1/ejb/RemoteDocumentAPI; providerUrl is ignored on this path.
					String lookupString = jndiScope + "/" + "ejb/RemoteDocumentAPI";                
					logger.fine("JNDI lookupString Value =" + lookupString);
					try {
						cachedStub = ((RemoteDocumentAPIHome) PortableRemoteObject.narrow(
								ctx.lookup(lookupString), RemoteDocumentAPIHome.class)).create();
					} finally {
						// Closed whether lookup or create succeeds or fails; cachedStub and
						// cacheContext change only after create has returned, so a failure keeps
						// the previous cache pair.
						ctx.close();
					}
					cacheContext = jndiScope;
					return cachedStub;             		            		
				}
			}else if (providerUrl != null) {
				if (providerUrl == cacheContext) {
					return cachedStub;
				} else {
					logger.fine("Provider URL Found, value = " + providerUrl);				 
					// Only PROVIDER_URL is set; every other JNDI setting comes from the
					// environment defaults that InitialContext reads.
					Hashtable<String, String> jndiProps = new Hashtable<String, String>();     
					jndiProps.put(InitialContext.PROVIDER_URL, providerUrl);
					InitialContext ctx = new InitialContext(jndiProps);
					logger.fine("Initial Context Created with jndi property Map created.");
					logger.fine("JNDI lookupString Value =ejb/RemoteDocumentAPI");
					try {
						// Here the name carries no prefix: ejb/RemoteDocumentAPI relative to the
						// server at providerUrl.
						cachedStub = ((RemoteDocumentAPIHome) PortableRemoteObject.narrow(
								ctx.lookup("ejb/RemoteDocumentAPI"), RemoteDocumentAPIHome.class)).create();
					} finally {
						ctx.close();
					}
					cacheContext = providerUrl;
					return cachedStub;
				}
			} else {	    
				// This local variable shadows the field, so a null field falls back to the default
				// locator without the field being changed.
				ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
				if (locator == cacheContext) {
					return cachedStub;
				} else {
					// The narrowed home is passed through the locator's proxyEJBHome, and create
					// is called on what that returns.
					cachedStub = ((RemoteDocumentAPIHome) locator.proxyEJBHome((RemoteDocumentAPIHome)PortableRemoteObject.narrow(		    			
							locator.lookup("ejb/RemoteDocumentAPI"), RemoteDocumentAPIHome.class))).create();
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
			logger.exiting(this.getClass().getName(), "getStub()");
		}		
	}

	/**
	 * Once cacheContext is null it matches no non-null source, so the next getStub performs a
	 * fresh lookup and create.
	 */
	private synchronized void clearStub() {
		cachedStub = null;
		cacheContext = null;
	}

	/**
	 * Forwards the query arguments, including maxResultSize, unchanged to whichever target the
	 * environment selects.
	 */
	public List<RemoteDocumentShell> executeQuery(final ICIConnectionInfo connectionInfo, final String itemClass, 
			final RemoteDocumentHandle parentFolderHandle, final String selectionProperties, 
			final String searchPropertyCriteria, final VersioningContext context, 
			final BasedReference<POType.TWProcess> processRef, final int maxResultSize)
	throws BusinessDelegateException, AlraNoException {
		try {
			// Inside core, the bean registered as RemoteDocumentAPICore is called in-process with
			// no stub and no cache, unless forceEjbCall is set.
			if(TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RemoteDocumentAPICore", RemoteDocumentAPIDelegate.class).executeQuery(connectionInfo, itemClass, parentFolderHandle, selectionProperties, searchPropertyCriteria, context, processRef, maxResultSize);
			} else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				// getStub runs inside the action, so both the lookup and the remote call happen in
				// whatever context the helper sets up with the locator field.
				return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RemoteDocumentAPIInterface stub = getStub();
						return stub.executeQuery(connectionInfo, itemClass, parentFolderHandle, selectionProperties, searchPropertyCriteria, context, processRef, maxResultSize);
					}
				});
			} else {
				RemoteDocumentAPIInterface stub = getStub();
				return  stub.executeQuery(connectionInfo, itemClass, parentFolderHandle, selectionProperties, searchPropertyCriteria, context, processRef, maxResultSize);
			}
		} catch(final Exception e) {
			// The cache is cleared only for a RemoteException from the stub call itself, so the
			// next call does a new lookup; the exception is still converted and thrown.
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}


	/**
	 * Fetches a single document by its handle, choosing the target in the same order as
	 * executeQuery.
	 */
	public RemoteDocument retrieveDocument(final ICIConnectionInfo connectionInfo, final RemoteDocumentHandle handle, 
			final VersioningContext context, final BasedReference<POType.TWProcess> processRef)
	throws BusinessDelegateException, AlraNoException {
		try {
			if(TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RemoteDocumentAPICore", RemoteDocumentAPIDelegate.class).retrieveDocument(connectionInfo, handle, context, processRef);
			} else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (RemoteDocument) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RemoteDocumentAPIInterface stub = getStub();
						return stub.retrieveDocument(connectionInfo, handle, context, processRef);
					}
				});
			} else {
				RemoteDocumentAPIInterface stub = getStub();
				return stub.retrieveDocument(connectionInfo, handle, context, processRef);
			}
		} catch(final Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}


	/**
	 * Lists the properties of an item class, with the same routing and the same cache reset as the
	 * other methods.
	 */
	public List<RemoteDocumentProperty> getClassProperties(final ICIConnectionInfo connectionInfo, final String itemClassName, 
			final VersioningContext context, final BasedReference<POType.TWProcess> processRef)
	throws BusinessDelegateException, AlraNoException {
		try {
			if(TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RemoteDocumentAPICore", RemoteDocumentAPIDelegate.class).getClassProperties(connectionInfo, itemClassName, context, processRef);
			} else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (List) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RemoteDocumentAPIInterface stub = getStub();
						return stub.getClassProperties(connectionInfo, itemClassName, context, processRef);
					}
				});
			} else {
				RemoteDocumentAPIInterface stub = getStub();
				return stub.getClassProperties(connectionInfo, itemClassName, context, processRef);
			}
		} catch(final Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}


	/**
	 * Sends the file bytes, name, MIME type and property map for the parent folder, and returns
	 * the handle that the chosen target returns.
	 */
	public RemoteDocumentHandle uploadDocument(final ICIConnectionInfo connectionInfo, final String itemClassName, final String name,
			final RemoteDocumentHandle parentFolderHandle, final Map<String, String> properties, final byte[] fileData, final String fileName, final String mimeType, 
			final VersioningContext context, final BasedReference<POType.TWProcess> processRef)
	throws BusinessDelegateException, AlraNoException {
		try {
			if(TWEnvironment.isInsideCore() && !forceEjbCall) {
				return Registry.getInstance().getEjbCore("RemoteDocumentAPICore", RemoteDocumentAPIDelegate.class).uploadDocument(connectionInfo, itemClassName, name, parentFolderHandle, properties, fileData, fileName, mimeType, context, processRef);
			} else if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
				return (RemoteDocumentHandle) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
					public Object run() throws Exception {
						RemoteDocumentAPIInterface stub = getStub();
						return stub.uploadDocument(connectionInfo, itemClassName, name, parentFolderHandle, properties, fileData, fileName, mimeType, context, processRef);
					}
				});
			} else {
				RemoteDocumentAPIInterface stub = getStub();
				return stub.uploadDocument(connectionInfo, itemClassName, name, parentFolderHandle, properties, fileData, fileName, mimeType, context, processRef);
			}
		} catch(final Exception e) {
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
}

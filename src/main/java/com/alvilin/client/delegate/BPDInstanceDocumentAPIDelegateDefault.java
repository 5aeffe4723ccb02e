/*
 * Sends document operations for process instances either to an in-process core implementation or
 * to a remote EJB. Each public method takes the core object from the Registry when running inside
 * the core and forceEjbCall is false. Otherwise it calls a remote stub from getStub, and on the
 * WEBSPHERE61 platform it makes that call inside WebsphereDelegateHelper's subject context.
 * getStub looks the home up through jndiScope, then providerUrl, then a ServiceLocator, in that
 * order of priority, and caches the created stub. When a remote call throws RemoteException,
 * clearStub drops that cache, and every failure leaves as a BusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import com.alvilin.data.DocumentShell;
import com.alvilin.server.ejb.api.BPDInstanceDocumentAPIHome;
import com.alvilin.server.ejb.api.BPDInstanceDocumentAPIInterface;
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

/**
 * Covers the casts of the helper's Object result to List<DocumentShell> and the raw
 * PrivilegedExceptionAction instances in the WebSphere branches.
 */
@SuppressWarnings("unchecked")
public class BPDInstanceDocumentAPIDelegateDefault implements BPDInstanceDocumentAPIDelegate {

	private static final Logger logger = Logger.getLogger(BPDInstanceDocumentAPIDelegateDefault.class.getName());

	/**
	 * Only read by getStub, where it is used only when jndiScope is null.
	 */
	private String providerUrl;
	/**
	 * May stay null, in which case getStub falls back to ServiceLocator.getDefaultInstance() and
	 * the WebSphere helper receives null.
	 */
	private ServiceLocator locator;
	/**
	 * Defaults to false; when true, calls go to the remote stub even inside the core.
	 */
	private boolean forceEjbCall;
	/**
	 * Lookup prefix for the default InitialContext; when non-null it wins over both providerUrl
	 * and locator.
	 */
	private String jndiScope;
	/**
	 * The jndiScope, providerUrl or locator object that cachedStub was built from, compared by
	 * reference. It is null before the first successful lookup and after clearStub, which forces a
	 * fresh lookup.
	 */
	private Object cacheContext;
	/**
	 * Meaningful only while cacheContext is non-null; it is shared across threads, so it is read
	 * and written only inside the synchronized getStub and clearStub.
	 */
	private BPDInstanceDocumentAPIInterface cachedStub;

	/**
	 * Leaves every lookup source null, so getStub uses the default ServiceLocator.
	 */
	public BPDInstanceDocumentAPIDelegateDefault() {

	}

	public BPDInstanceDocumentAPIDelegateDefault(String providerUrl) {
		this.providerUrl = providerUrl;
	}
	
	/**
	 * If jndiScope is non-null, getStub never uses providerUrl, so only one of the two takes
	 * effect.
	 */
	public BPDInstanceDocumentAPIDelegateDefault(String providerUrl,String jndiScope,boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.jndiScope=jndiScope;
		this.forceEjbCall=forceEjbCall;
	}

	/**
	 * Lookups go through this locator, and the WebSphere branches also pass it to the helper.
	 */
	public BPDInstanceDocumentAPIDelegateDefault(ServiceLocator locator) {
		this.locator = locator;
	}
	/**
	  @param forceEjbCall boolean indicating whether AlraNo EJB should be called directly or through server core
	*/
	public BPDInstanceDocumentAPIDelegateDefault(String providerUrl,boolean forceEjbCall) {
		this.providerUrl = providerUrl;
		this.forceEjbCall=forceEjbCall;
	}

	/**
	 * Same locator-based lookup, with the option to skip the in-core shortcut.
	 */
	public BPDInstanceDocumentAPIDelegateDefault(ServiceLocator locator, boolean forceEjbCall) {
		this.locator = locator;
		this.forceEjbCall=forceEjbCall;
	}

	/**
	* Perform JNDI lookup to get Home and create the remote interface. 
	* Creation of the remote is deferred till the first invocation and 
	* cached for all subsequent invocations. 
	* JNDI resource is URL or JNDIScope.
	*/
	protected synchronized BPDInstanceDocumentAPIInterface getStub() throws ServiceLocatorException {
		try {
			logger.entering(getClass().getName(), "getStub()");
			logger.fine("JNDIScope =" + jndiScope);
			logger.fine("ProviderURL =" + providerUrl);
			// if jndiscope then perform look up only once on default context
			if (jndiScope != null) {
				// The fields are never reassigned after construction, so reference equality is
				// enough to recognise the source the stub was built from.
				if (jndiScope == cacheContext) {
					return cachedStub;
				}
				logger.fine("JNDI Scope Found, value = " + jndiScope);
				// No environment is given, so the context uses the default JNDI configuration of
				// the running JVM.
				InitialContext ctx = new InitialContext();
				try {
					logger.fine("Default Initial Context Created");
					// For a scope value S, the name looked up is S/ejb/BPDInstanceDocumentAPI.
					String lookupString = jndiScope + "/" + "ejb/BPDInstanceDocumentAPI";
					logger.fine("JNDI lookupString Value =" + lookupString);
					// The narrow is needed for an RMI-IIOP home before the cast; create() then
					// yields the remote interface that is cached.
					cachedStub = ((BPDInstanceDocumentAPIHome) PortableRemoteObject.narrow(ctx.lookup(lookupString), BPDInstanceDocumentAPIHome.class)).create();
				} finally {
					// Runs in finally, so the context is closed whether the lookup and create
					// succeed or throw.
					closeContext(ctx);
				}
				// The cache key is set only after create succeeds, so a failed lookup is retried
				// on the next call.
				cacheContext = jndiScope;
				return cachedStub;
			}
			// if providerurl then perform look up only once on a newly 
			// created context with that provider URL
			if(providerUrl != null){
				if(providerUrl == cacheContext){
					return cachedStub;
				}
				logger.fine("Provider URL Found, value = " + providerUrl);
				// Only PROVIDER_URL is supplied; any other JNDI settings come from the defaults.
				Hashtable<String, String> jndiProps = new Hashtable<String, String>();
				jndiProps.put(Context.PROVIDER_URL, providerUrl);
				InitialContext ctx = new InitialContext(jndiProps);
				try {
					logger.fine("Initial Context Created with jndi property Map created.");
					logger.fine("JNDI lookupString Value =" + "ejb/BPDInstanceDocumentAPI");
					// Here the name is unprefixed, unlike the scoped lookup above.
					cachedStub = ((BPDInstanceDocumentAPIHome) PortableRemoteObject.narrow(ctx.lookup("ejb/BPDInstanceDocumentAPI"), 
							BPDInstanceDocumentAPIHome.class)).create();
				} finally {
					closeContext(ctx);
				}
				cacheContext = providerUrl;
				return cachedStub;
			}
			//if neither is available then do normal lookup through the service locator
			ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
			// A cache hit here depends on getDefaultInstance returning the same object each time;
			// otherwise the lookup repeats on every call.
			if (locator == cacheContext) {
				return cachedStub;
			}
			// The home is narrowed, then passed through the locator's proxyEJBHome before create
			// is called on the proxy.
			cachedStub = ((BPDInstanceDocumentAPIHome) locator.proxyEJBHome((BPDInstanceDocumentAPIHome) PortableRemoteObject.narrow(locator
					.lookup("ejb/BPDInstanceDocumentAPI"), BPDInstanceDocumentAPIHome.class)))
					.create();
			// Stored only after create succeeds, as in the other branches.
			cacheContext = locator;
			return cachedStub;
		} catch (NamingException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		} catch (CreateException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		} catch (RemoteException e) {
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		} finally {
			// Runs on cached returns, fresh lookups and exceptions alike.
			logger.exiting(getClass().getName(), "getStub()");
		}
	}

	/**
	 * Synchronized with getStub so a reset cannot interleave with a lookup in progress; the next
	 * getStub then performs a new lookup.
	 */
	private synchronized void clearStub() {
		cachedStub = null;
		cacheContext = null;
	}

	/**
	 * A close failure is only logged, so it never replaces the lookup result or the exception
	 * already propagating.
	 */
	private static void closeContext(Context ctx) {
		try {
			ctx.close();
		} catch (NamingException e) {
			logger.fine("Naming Exception while closing context, Exception = " + e.getMessage());
		}
	}

	/**
	* @see BPDInstanceDocumentAPIDelegate#createDocument(com.alvilin.data.Document)
	*/
	public void createDocument(final Document document) throws BusinessDelegateException, AlraNoException
	{
		try
	    {
			// Inside the core, the work goes straight to the registered core object unless
			// forceEjbCall demands the remote path.
			if(TWEnvironment.isInsideCore() && !this.forceEjbCall)
			{
				((BPDInstanceDocumentAPIDelegate)Registry.getInstance()
				                                         .getEjbCore("BPDInstanceDocumentAPICore",BPDInstanceDocumentAPIDelegate.class))
				  .createDocument(document);
			} 
			else
			{
				// The platform is read from its property on each call, not cached in this object.
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					// The stub is fetched inside the action, so both the lookup and the call run
					// under the helper's subject context.
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator,new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							BPDInstanceDocumentAPIInterface stub = getStub();
							stub.createDocument(document);
							return null;
							}
					});
				}
				else 
				{
					BPDInstanceDocumentAPIInterface stub = getStub();
					stub.createDocument(document);
				}
			}
	    }
		catch (Exception e)
		{
			// getStub wraps its own RemoteException in ServiceLocatorException, so only a
			// RemoteException from the stub method itself reaches here and clears the cache for
			// the next call.
			if(e instanceof RemoteException) clearStub();
			// Every exception type, including ServiceLocatorException, is converted and rethrown,
			// so nothing is swallowed.
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	* @see BPDInstanceDocumentAPIDelegate#createDocumentVersion(com.alvilin.data.Document)
	*/
	public void createDocumentVersion(final Document document) throws BusinessDelegateException, AlraNoException
	{
		try 
	    {
			// Same three-way routing as createDocument: core object, WebSphere subject context, or
			// plain stub call.
			if(TWEnvironment.isInsideCore() && !this.forceEjbCall)
			{
				((BPDInstanceDocumentAPIDelegate)Registry.getInstance()
				                                         .getEjbCore("BPDInstanceDocumentAPICore",BPDInstanceDocumentAPIDelegate.class))
				  .createDocumentVersion(document);
			} 
			else
			{
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator,new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							BPDInstanceDocumentAPIInterface stub = getStub();
							stub.createDocumentVersion(document);
							return null;
							}
					});
				}
				else 
				{
					BPDInstanceDocumentAPIInterface stub = getStub();
					stub.createDocumentVersion(document);
				}
			}
	    }
		catch (Exception e)
		{
			// Dropping the cached stub here also affects every other method of this object, since
			// they all share the cache.
			if(e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	* @see BPDInstanceDocumentAPIDelegate#updateDocument(com.alvilin.data.Document)
	*/
	public void updateDocument(final Document document) throws BusinessDelegateException, AlraNoException
	{
		try 
	    {
			// The document is passed as given on every path; this class does no checking or
			// copying.
			if(TWEnvironment.isInsideCore() && !this.forceEjbCall)
			{
				((BPDInstanceDocumentAPIDelegate)Registry.getInstance()
				                                         .getEjbCore("BPDInstanceDocumentAPICore",BPDInstanceDocumentAPIDelegate.class))
				  .updateDocument(document);
			} 
			else
			{
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator,new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							BPDInstanceDocumentAPIInterface stub = getStub();
							stub.updateDocument(document);
							return null;
							}
					});
				}
				else 
				{
					BPDInstanceDocumentAPIInterface stub = getStub();
					stub.updateDocument(document);
				}
			}
	    }
		catch (Exception e)
		{
			if(e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	* @see BPDInstanceDocumentAPIDelegate#deleteDocument(long)
	*/
	public void deleteDocument(final long parentDocId) throws BusinessDelegateException, AlraNoException
	{
		try 
	    {
			// The same id goes unchanged to the core object or to the remote stub.
			if(TWEnvironment.isInsideCore() && !this.forceEjbCall)
			{
				((BPDInstanceDocumentAPIDelegate)Registry.getInstance()
				                                         .getEjbCore("BPDInstanceDocumentAPICore",BPDInstanceDocumentAPIDelegate.class))
				  .deleteDocument(parentDocId);
			} 
			else
			{
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator,new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							BPDInstanceDocumentAPIInterface stub = getStub();
							stub.deleteDocument(parentDocId);
							return null;
							}
					});
				}
				else 
				{
					BPDInstanceDocumentAPIInterface stub = getStub();
					stub.deleteDocument(parentDocId);
				}
			}
	    }
		catch (Exception e)
		{
			// The stub is rebuilt on the next call only after a remote failure; other failures
			// keep it cached.
			if(e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	* @see BPDInstanceDocumentAPIDelegate#getDocumentById(long)
	*/
	public Document getDocumentById(final long docId) throws BusinessDelegateException, AlraNoException
	{
		try 
	    {
			if(TWEnvironment.isInsideCore() && !this.forceEjbCall)
			{
				// The core path returns the core object's result directly, without the helper or
				// the stub cache.
				return ((BPDInstanceDocumentAPIDelegate)Registry.getInstance()
				                .getEjbCore("BPDInstanceDocumentAPICore",BPDInstanceDocumentAPIDelegate.class))
				                .getDocumentById(docId);
			} 
			else
			{
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					// The helper returns Object, so its result is cast back to Document.
					return (Document)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator,new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							BPDInstanceDocumentAPIInterface stub = getStub();
							return stub.getDocumentById(docId);
							}
					});
				}
				else 
				{
					BPDInstanceDocumentAPIInterface stub = getStub();
					return stub.getDocumentById(docId);
				}
			}
	    }
		catch (Exception e)
		{
			// Same error handling as the void methods; no fallback value is returned on failure.
			if(e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	* @see BPDInstanceDocumentAPIDelegate#getDocumentsByBPDInstanceId(long)
	*/
	public DocumentShell[] getDocumentsByBPDInstanceId(final long bpdInstanceId) throws BusinessDelegateException, AlraNoException
	{
		try 
	    {
			if(TWEnvironment.isInsideCore() && !this.forceEjbCall)
			{
				return ((BPDInstanceDocumentAPIDelegate)Registry.getInstance()
				                                         .getEjbCore("BPDInstanceDocumentAPICore",BPDInstanceDocumentAPIDelegate.class))
				  .getDocumentsByBPDInstanceId(bpdInstanceId);
			} 
			else
			{
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					// The result is cast to an array, which holds only if the stub returns that
					// exact array type.
					return (DocumentShell[])WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator,new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							BPDInstanceDocumentAPIInterface stub = getStub();
							return stub.getDocumentsByBPDInstanceId(bpdInstanceId);
							}
					});
				}
				else 
				{
					BPDInstanceDocumentAPIInterface stub = getStub();
					return stub.getDocumentsByBPDInstanceId(bpdInstanceId);
				}
			}
	    }
		catch (Exception e)
		{
			if(e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	* @see BPDInstanceDocumentAPIDelegate#getDocumentsByInstance(long)
	*/
	public List<DocumentShell> getDocumentsByInstance(final long bpdInstanceId) throws BusinessDelegateException, AlraNoException
	{
		try 
	    {
			if(TWEnvironment.isInsideCore() && !this.forceEjbCall)
			{
				// This overload passes only the instance id; the two-argument overload below also
				// passes hideInPortal.
				return ((BPDInstanceDocumentAPIDelegate)Registry.getInstance()
				                                         .getEjbCore("BPDInstanceDocumentAPICore",BPDInstanceDocumentAPIDelegate.class))
				  .getDocumentsByInstance(bpdInstanceId);
			} 
			else
			{
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					// This is an unchecked cast; the element type is not verified at runtime.
					return (List<DocumentShell>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator,new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							BPDInstanceDocumentAPIInterface stub = getStub();
							return stub.getDocumentsByInstance(bpdInstanceId);
							}
					});
				}
				else 
				{
					BPDInstanceDocumentAPIInterface stub = getStub();
					return stub.getDocumentsByInstance(bpdInstanceId);
				}
			}
	    }
		catch (Exception e)
		{
			if(e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	* @see BPDInstanceDocumentAPIDelegate#getDocumentsByInstance(long, boolean)
	*/
	public List<DocumentShell> getDocumentsByInstance(final long bpdInstanceId, final boolean hideInPortal) throws BusinessDelegateException, AlraNoException
	{
		try 
	    {
			if(TWEnvironment.isInsideCore() && !this.forceEjbCall)
			{
				// hideInPortal is forwarded unchanged on all three paths.
				return ((BPDInstanceDocumentAPIDelegate)Registry.getInstance()
				                                         .getEjbCore("BPDInstanceDocumentAPICore",BPDInstanceDocumentAPIDelegate.class))
				  .getDocumentsByInstance(bpdInstanceId,hideInPortal);
			} 
			else
			{
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					return (List<DocumentShell>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator,new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							BPDInstanceDocumentAPIInterface stub = getStub();
							return stub.getDocumentsByInstance(bpdInstanceId,hideInPortal);
							}
					});
				}
				else 
				{
					BPDInstanceDocumentAPIInterface stub = getStub();
					return stub.getDocumentsByInstance(bpdInstanceId,hideInPortal);
				}
			}
	    }
		catch (Exception e)
		{
			if(e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	* @see BPDInstanceDocumentAPIDelegate#getDocumentVersionsByBPDInstanceId(long)
	*/
	public DocumentShell[] getDocumentVersionsByBPDInstanceId(final long parentId) throws BusinessDelegateException, AlraNoException
	{
		try 
	    {
			if(TWEnvironment.isInsideCore() && !this.forceEjbCall)
			{
				// parentId is sent as the argument of the BPDInstance-based version query.
				return ((BPDInstanceDocumentAPIDelegate)Registry.getInstance()
				                .getEjbCore("BPDInstanceDocumentAPICore",BPDInstanceDocumentAPIDelegate.class))
				                .getDocumentVersionsByBPDInstanceId(parentId);
			} 
			else
			{
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					return (DocumentShell[])WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator,new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							BPDInstanceDocumentAPIInterface stub = getStub();
							return stub.getDocumentVersionsByBPDInstanceId(parentId);
							}
					});
				}
				else 
				{
					BPDInstanceDocumentAPIInterface stub = getStub();
					return stub.getDocumentVersionsByBPDInstanceId(parentId);
				}
			}
	    }
		catch (Exception e)
		{
			if(e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	* @see BPDInstanceDocumentAPIDelegate#getDocumentVersions(long)
	*/
	public List<DocumentShell> getDocumentVersions(final long parentDocId) throws BusinessDelegateException, AlraNoException
	{
		try 
	    {
			if(TWEnvironment.isInsideCore() && !this.forceEjbCall)
			{
				// Returns a List, while getDocumentVersionsByBPDInstanceId returns an array.
				return ((BPDInstanceDocumentAPIDelegate)Registry.getInstance()
				                                         .getEjbCore("BPDInstanceDocumentAPICore",BPDInstanceDocumentAPIDelegate.class))
				  .getDocumentVersions(parentDocId);
			} 
			else
			{
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					return (List<DocumentShell>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator,new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							BPDInstanceDocumentAPIInterface stub = getStub();
							return stub.getDocumentVersions(parentDocId);
							}
					});
				}
				else 
				{
					BPDInstanceDocumentAPIInterface stub = getStub();
					return stub.getDocumentVersions(parentDocId);
				}
			}
	    }
		catch (Exception e)
		{
			if(e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	* @see BPDInstanceDocumentAPIDelegate#getDocumentsByProperties(long, java.util.Map, boolean, boolean)
	*/
	public List<DocumentShell> getDocumentsByProperties(final long bpdInstanceId, final Map<String,String> properties, final boolean matchAllProperties, final boolean matchAllDocuments) throws BusinessDelegateException, AlraNoException
	{
		try 
	    {
			if(TWEnvironment.isInsideCore() && !this.forceEjbCall)
			{
				// The properties map and both match flags are forwarded unchanged; on the remote
				// paths the map is serialized as an EJB argument.
				return ((BPDInstanceDocumentAPIDelegate)Registry.getInstance()
				                                         .getEjbCore("BPDInstanceDocumentAPICore",BPDInstanceDocumentAPIDelegate.class))
				  .getDocumentsByProperties(bpdInstanceId,properties,matchAllProperties,matchAllDocuments);
			} 
			else
			{
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					return (List<DocumentShell>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator,new PrivilegedExceptionAction() {
						public Object run() throws Exception {
							BPDInstanceDocumentAPIInterface stub = getStub();
							return stub.getDocumentsByProperties(bpdInstanceId,properties,matchAllProperties,matchAllDocuments);
							}
					});
				}
				else 
				{
					BPDInstanceDocumentAPIInterface stub = getStub();
					// Outside WebSphere, the stub is called on the caller's own thread context.
					return stub.getDocumentsByProperties(bpdInstanceId,properties,matchAllProperties,matchAllDocuments);
				}
			}
	    }
		catch (Exception e)
		{
			// Same error handling as the other methods: a RemoteException from the call clears the
			// cache, and everything is rethrown as a BusinessDelegateException.
			if(e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

}

/*
 * Client-side delegate for the BPD instance comment and help-request service. Each public
 * operation either calls an in-process core implementation fetched from Registry, or calls a
 * remote EJB stub. getStub resolves that stub through one of three lookups (a JNDI scope, an
 * explicit provider URL, or a ServiceLocator) and caches it together with the context it was built
 * for. On WebSphere 6.1 the remote call runs inside
 * WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive. A caught RemoteException clears the
 * cache, and every caught Exception is passed to
 * BusinessDelegateException.asBusinessDelegateException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.api.BPDInstanceCommentAPIHome;
import com.alvilin.server.ejb.api.BPDInstanceCommentAPIInterface;
import com.alvilin.utility.ApplicationServerPlatform;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class BPDInstanceCommentAPIDelegateDefault implements
        BPDInstanceCommentAPIDelegate {

    private static final Logger logger = Logger
            .getLogger(BPDInstanceCommentAPIDelegateDefault.class.getName());
    /**
     * Used by getStub only when jndiScope is null; it becomes the PROVIDER_URL of a fresh
     * InitialContext.
     */
    private String providerUrl;
    private ServiceLocator locator;
    /**
     * When true, the remote stub is used even inside core, bypassing the Registry lookup.
     */
    private boolean forceEjbCall;
    /**
     * Takes precedence over providerUrl and locator in getStub; it prefixes the lookup name.
     */
    private String jndiScope;
    // The JNDI scope, provider URL or locator that cachedStub was created for
    private Object cacheContext;
    /**
     * Compared against cacheContext by reference in getStub; reset by clearStub after a
     * RemoteException.
     */
    private BPDInstanceCommentAPIInterface cachedStub;

    /**
     * All lookup fields stay null, so getStub falls through to
     * ServiceLocator.getDefaultInstance().
     */
    public BPDInstanceCommentAPIDelegateDefault() {
    }

    public BPDInstanceCommentAPIDelegateDefault(String providerUrl) {
        this.providerUrl = providerUrl;
    }

    /**
     * If both values are non-null, getStub uses jndiScope and never reads providerUrl.
     */
    public BPDInstanceCommentAPIDelegateDefault(String providerUrl,
            String jndiScope, boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.jndiScope = jndiScope;
        this.forceEjbCall = forceEjbCall;
    }

    public BPDInstanceCommentAPIDelegateDefault(ServiceLocator locator) {
        this.locator = locator;
    }

    public BPDInstanceCommentAPIDelegateDefault(String providerUrl,
            boolean forceEjbCall) {
        this.providerUrl = providerUrl;
        this.forceEjbCall = forceEjbCall;
    }

    public BPDInstanceCommentAPIDelegateDefault(ServiceLocator locator,
            boolean forceEjbCall) {
        this.locator = locator;
        this.forceEjbCall = forceEjbCall;
    }

    /**
     * Synchronized with clearStub, so the cachedStub/cacheContext pair is read and replaced as a
     * unit. The == checks can hit for jndiScope and providerUrl because those fields are only
     * assigned in constructors, so the same reference comes back on each call.
     */
    protected synchronized BPDInstanceCommentAPIInterface getStub() throws ServiceLocatorException {
        try {
            logger.entering(this.getClass().getName(), "getStub()");
            logger.fine("JNDIScope =" + jndiScope);
            logger.fine("ProviderURL =" + providerUrl);
            if (jndiScope != null) {
                if (jndiScope == cacheContext) {
                    return cachedStub;
                }
                logger.fine("JNDI Scope Found, value = " + jndiScope);
                // A default InitialContext is used here; the scope itself only prefixes the lookup
                // name.
                InitialContext ctx = new InitialContext();
                logger.fine("Default Initial Context Created");
                try {
                // For example, a scope "cellA" gives the lookup name
                // "cellA/ejb/BPDInstanceCommentAPI".
                String lookupString = jndiScope + "/" + "ejb/"
                        + "BPDInstanceCommentAPI";
                logger.fine("JNDI lookupString Value =" + lookupString);
                cachedStub = ((BPDInstanceCommentAPIHome) PortableRemoteObject
                        .narrow(ctx.lookup(lookupString),
                                BPDInstanceCommentAPIHome.class)).create();
                } finally {
                    // Closed in finally so a failed lookup or create still releases the context.
                    closeContext(ctx);
                }
                // cacheContext is set only after create() returned. A throwing create leaves the
                // previous cache pair untouched.
                cacheContext = jndiScope;
                return cachedStub;
            } else if (providerUrl != null) {
                if (providerUrl == cacheContext) {
                    return cachedStub;
                }
                logger.fine("Provider URL Found, value = " + providerUrl);
                // Only PROVIDER_URL is set; any other JNDI properties come from InitialContext's
                // usual environment sources.
                Hashtable jndiProps = new Hashtable();
                jndiProps
                        .put(InitialContext.PROVIDER_URL, providerUrl);
                InitialContext ctx = new InitialContext(jndiProps);
                try {
                logger
                        .fine("Initial Context Created with jndi property Map created.");
                logger.fine("JNDI lookupString Value =" + "ejb/"
                        + "BPDInstanceCommentAPI");
                cachedStub = ((BPDInstanceCommentAPIHome) PortableRemoteObject
                        .narrow(ctx.lookup("ejb/"
                                + "BPDInstanceCommentAPI"),
                                BPDInstanceCommentAPIHome.class)).create();
                } finally {
                    closeContext(ctx);
                }
                // Cached under the providerUrl reference, so later calls skip the lookup until
                // clearStub runs.
                cacheContext = providerUrl;
                return cachedStub;
            } else {
                // This local shadows the field; a null field selects the default locator instance
                // for this call.
                ServiceLocator locator = this.locator == null ? ServiceLocator
                        .getDefaultInstance() : this.locator;
                // With the default locator, a cache hit needs getDefaultInstance to return the
                // same object it returned when the stub was cached.
                if (locator == cacheContext)
                    return cachedStub;
                // Before create() is called, the narrowed home is passed through
                // locator.proxyEJBHome and the result is cast back to the home type.
                cachedStub = ((BPDInstanceCommentAPIHome) locator
                        .proxyEJBHome((BPDInstanceCommentAPIHome) PortableRemoteObject
                                .narrow(
                                        locator
                                                .lookup("ejb/"
                                                        + "BPDInstanceCommentAPI"),
                                        BPDInstanceCommentAPIHome.class)))
                        .create();
                cacheContext = locator;
                return cachedStub;
            }
        } catch (NamingException e) {
            logger.fine("Naming Exception during service locator lookup, "
                    + "Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (CreateException e) {
            logger.fine("Naming Exception during service locator lookup, "
                    + "Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } catch (RemoteException e) {
            logger.fine("Naming Exception during service locator lookup, "
                    + "Exception = " + e.getMessage());
            throw new ServiceLocatorException(e);
        } finally {
            logger.exiting(this.getClass().getName(), "getStub()");
        }
    }

    /**
     * Nulling both fields forces the next getStub to do a fresh lookup and create for whichever
     * strategy applies.
     */
    private synchronized void clearStub() {
        cachedStub = null;
        cacheContext = null;
    }

    /**
     * Close failures are only logged, so they never hide the lookup result or an exception already
     * in flight.
     */
    private static void closeContext(InitialContext ctx) {
        try {
            ctx.close();
        } catch (NamingException e) {
            logger.fine("Naming Exception while closing context, "
                    + "Exception = " + e.getMessage());
        }
    }
    

    

    

	/**
	 * Adds a comment to the instance identified by instanceId. The body and authorization flag are
	 * forwarded unchanged to whichever implementation handles the call.
	 */
	public void addComment(final String commentBody, final BigDecimal instanceId, final boolean needAuthorizatonCheck) 
			throws BusinessDelegateException, AlraNoException {
		try { 
			// Inside core, the call goes straight to the "BPDInstanceCommentAPICore" object from
			// Registry and no EJB stub is created or cached.
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				BPDInstanceCommentAPIDelegate delegate = 
						(BPDInstanceCommentAPIDelegate)Registry.getInstance().getEjbCore("BPDInstanceCommentAPICore", BPDInstanceCommentAPIDelegate.class);
				delegate.addComment(commentBody, instanceId, needAuthorizatonCheck);
			} else {
			
				// The platform is read on every call, so a change in the property takes effect
				// without rebuilding the delegate.
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {  
					
					// The stub is fetched inside the action, so both the lookup and the remote
					// call run under the helper's subject handling.
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator,
							new PrivilegedExceptionAction() {
								public Object run() throws Exception {
									BPDInstanceCommentAPIInterface stub = getStub();						
									stub.addComment(commentBody, instanceId, needAuthorizatonCheck); 
									return null;
								}
							});			
				} else { 
					
					BPDInstanceCommentAPIInterface stub = getStub();					
					stub.addComment(commentBody, instanceId, needAuthorizatonCheck); 
				}	
			} 
		} catch (Exception e) {
			// Only a RemoteException caught here drops the cached stub. Other failures keep it for
			// the next call.
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e); 
		}
	}
    

    

	/**
	 * Sends a help request for the instance to sendTo using the same in-core, WebSphere or plain
	 * stub routing as addComment.
	 */
	public void addHelpRequest(final String sendTo, final String helpRequestBody, final BigDecimal instanceId, final boolean needAuthorizationCheck) 
			throws BusinessDelegateException, AlraNoException {
		try { 
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				BPDInstanceCommentAPIDelegate delegate = 
						(BPDInstanceCommentAPIDelegate)Registry.getInstance().getEjbCore("BPDInstanceCommentAPICore", BPDInstanceCommentAPIDelegate.class);
				delegate.addHelpRequest(sendTo, helpRequestBody, instanceId, needAuthorizationCheck);
			} else {
			
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {  
					
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator,
							new PrivilegedExceptionAction() {
								public Object run() throws Exception {
									BPDInstanceCommentAPIInterface stub = getStub();						
									stub.addHelpRequest(sendTo, helpRequestBody, instanceId, needAuthorizationCheck); 
									return null;
								}
							});			
				} else { 
					
					BPDInstanceCommentAPIInterface stub = getStub();					
					stub.addHelpRequest(sendTo, helpRequestBody, instanceId, needAuthorizationCheck); 
				}	
			} 
		} catch (Exception e) {
			// As in addComment, the stub cache is cleared only when the caught exception itself is
			// a RemoteException.
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e); 
		}
	}
    

    

	/**
	 * Replies to the help request identified by helpRequestId, routed in-core or remote exactly
	 * like the other operations.
	 */
	public void replyHelpRequest(final BigDecimal helpRequestId, final String helpRequestBody) 
			throws BusinessDelegateException, AlraNoException {
		try { 
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				BPDInstanceCommentAPIDelegate delegate = 
						(BPDInstanceCommentAPIDelegate)Registry.getInstance().getEjbCore("BPDInstanceCommentAPICore", BPDInstanceCommentAPIDelegate.class);
				delegate.replyHelpRequest(helpRequestId, helpRequestBody);
			} else {
			
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {  
					
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator,
							new PrivilegedExceptionAction() {
								public Object run() throws Exception {
									BPDInstanceCommentAPIInterface stub = getStub();						
									stub.replyHelpRequest(helpRequestId, helpRequestBody); 
									return null;
								}
							});			
				} else { 
					
					BPDInstanceCommentAPIInterface stub = getStub();					
					stub.replyHelpRequest(helpRequestId, helpRequestBody); 
				}	
			} 
		} catch (Exception e) {
			// Clearing the stub here means the next operation on this delegate repeats the JNDI or
			// locator lookup.
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e); 
		}
	}
    

    

	/**
	 * Ignores the help request identified by helpRequestId; the body is still forwarded to the
	 * chosen implementation.
	 */
	public void ignoreHelpRequest(final BigDecimal helpRequestId, final String helpRequestBody) 
			throws BusinessDelegateException, AlraNoException {
		try { 
			if (TWEnvironment.isInsideCore() && !forceEjbCall) {
				BPDInstanceCommentAPIDelegate delegate = 
						(BPDInstanceCommentAPIDelegate)Registry.getInstance().getEjbCore("BPDInstanceCommentAPICore", BPDInstanceCommentAPIDelegate.class);
				delegate.ignoreHelpRequest(helpRequestId, helpRequestBody);
			} else {
			
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {  
					
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator,
							new PrivilegedExceptionAction() {
								public Object run() throws Exception {
									BPDInstanceCommentAPIInterface stub = getStub();						
									stub.ignoreHelpRequest(helpRequestId, helpRequestBody); 
									return null;
								}
							});			
				} else { 
					
					BPDInstanceCommentAPIInterface stub = getStub();					
					stub.ignoreHelpRequest(helpRequestId, helpRequestBody); 
				}	
			} 
		} catch (Exception e) {
			// Shares the same cache reset and exception wrapping as the other three operations.
			if (e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e); 
		}
	}
    
}

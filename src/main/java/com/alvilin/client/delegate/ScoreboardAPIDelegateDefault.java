/*
 * Forwards scoreboard requests through one of three paths. The first is a core delegate taken from
 * the registry, used when running inside the core unless forceEjbCall is set. The second is a
 * remote ScoreboardAPI EJB stub called inside
 * WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive when the platform property names
 * WebSphere 6.1. The third is the same stub called directly. getStub looks the stub up once per
 * lookup source and caches it in cachedStub with cacheContext. clearStub drops that cache after a
 * RemoteException, so the next call performs a fresh lookup. The synchronized getStub and
 * clearStub guard the shared cache fields.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.HttpRequestModel;
import com.alvilin.server.ejb.api.ScoreboardAPIHome;
import com.alvilin.server.ejb.api.ScoreboardAPIInterface;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Each public method repeats the same three-way dispatch and the same catch block, so a change to
 * the dispatch rules must be made in every method.
 */
public class ScoreboardAPIDelegateDefault implements ScoreboardAPIDelegate {

	private static final Logger logger = Logger.getLogger(ScoreboardAPIDelegateDefault.class.getName());
		/**
		 * Used by getStub only when jndiScope is null.
		 */
		private String providerUrl;
		/**
		 * Used only when both jndiScope and providerUrl are null; a null value makes getStub fall
		 * back to ServiceLocator.getDefaultInstance() on each call.
		 */
		private com.alvilin.client.delegate.common.ServiceLocator locator;
		/**
		 * When true, every method skips the in-core registry shortcut and goes through an EJB stub
		 * even inside the core.
		 */
		private boolean forceEjbCall;
        /**
         * Takes precedence over providerUrl and locator in getStub.
         */
        private String jndiScope;
        /**
         * Holds the exact object (scope string, url string or locator) that produced cachedStub;
         * getStub compares it with ==, so only the same reference counts as a cache hit.
         */
        private java.lang.Object cacheContext;
        /**
         * Reset to null by clearStub together with cacheContext, which forces the next getStub to
         * look up again.
         */
        private ScoreboardAPIInterface cachedStub;
        
		/**
		 * Create an instance of <code>ScoreboardAPIDelegateDefault</code> with a default <code>ServiceLocator</code>. 
		 */
		public ScoreboardAPIDelegateDefault() { }
		
        /**
         * This constructor sets the providerUrl; the stub is then looked up as
         * <code>ejb/ScoreboardAPI</code> in an <code>InitialContext</code> created with
         * <code>java.naming.provider.url</code> set to it.
         * @param providerUrl The Provider Url
         */
        public ScoreboardAPIDelegateDefault(String providerUrl) {
            // forceEjbCall stays false here, so calls inside the core still take the registry
            // path.
            this.providerUrl = providerUrl;
        }
        
        /**
         * This constructor sets the jndiScope; the stub is then looked up as
         * <code>jndiScope + "/ejb/ScoreboardAPI"</code> in the default <code>InitialContext</code>.
         * @param providerUrl The Provider Url
         * @param jndiScope The Jndi Scope
         * @param forceEjbCall Force EJB call and bypass registry
         */
        public ScoreboardAPIDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall) {
            // All three values are kept; because jndiScope is non-null, getStub never uses
            // providerUrl for this instance.
            this.providerUrl = providerUrl;
            this.jndiScope = jndiScope;
            this.forceEjbCall = forceEjbCall;
        }
        
	  /**
       * The constructor sets the <code>ServiceLocator</code> to use. 
       * @param locator The service to use.
       */
		public ScoreboardAPIDelegateDefault(com.alvilin.client.delegate.common.ServiceLocator locator) {
			this.locator = locator;
		}
		
        /**
         * Like the single-argument url constructor, but lets the caller force the EJB path.
         */
        public ScoreboardAPIDelegateDefault(String providerUrl, boolean forceEjbCall) {
            this.providerUrl = providerUrl;
            this.forceEjbCall = forceEjbCall;
        }
        
        /**
         * Like the locator constructor, but lets the caller force the EJB path.
         */
        public ScoreboardAPIDelegateDefault(com.alvilin.client.delegate.common.ServiceLocator locator, boolean forceEjbCall) {
            this.locator = locator;
            this.forceEjbCall = forceEjbCall;
        }
        
        // The stub is cached and reused as long as the lookup source (scope, url or locator) is the same object.
        protected synchronized ScoreboardAPIInterface getStub() throws com.alvilin.client.delegate.common.ServiceLocatorException {
        	try {
        		logger.entering(this.getClass().getName(), "getStub()");
        		logger.fine("JNDIScope =" + jndiScope);
        		logger.fine("ProviderURL =" + providerUrl);
        		// Lookup source order is jndiScope, then providerUrl, then locator; the first
        		// non-null one wins.
        		if(jndiScope != null) {
        			// Reference comparison: after a successful lookup with scope s, cacheContext
        			// is s itself, so later calls return the cached stub without touching JNDI
        			// until clearStub sets cacheContext to null.
        			if(jndiScope == cacheContext)
        				return cachedStub;
        			
        			logger.fine("JNDI Scope Found, value = " + jndiScope);
        			InitialContext ctx = new InitialContext();
        			logger.fine("Default Initial Context Created");
        			String lookupString = jndiScope + "/" + "ejb/ScoreboardAPI";
            		logger.fine("JNDI lookupString Value =" + lookupString);
        			try {
        				// Looks up the home, narrows it to ScoreboardAPIHome and calls create() on
        				// it; the finally block closes the context even when lookup or create
        				// throws.
        				cachedStub = ((ScoreboardAPIHome)PortableRemoteObject.narrow(ctx.lookup(lookupString), ScoreboardAPIHome.class)).create();
        			} finally {
        				ctx.close();
        			}
        			// Set only after create() succeeds; if it throws, cacheContext keeps its
        			// previous value and the exception is wrapped below.
        			cacheContext = jndiScope;
        			return cachedStub;
        		}
        		else if (providerUrl != null) {
        			if(providerUrl == cacheContext)
        				return cachedStub;
        			
        			logger.fine("Provider URL Found, value = " + providerUrl);
        			// Only the provider url is put in the environment; any other JNDI settings
        			// come from the usual InitialContext defaults.
        			java.util.Hashtable jndiProps = new java.util.Hashtable();
        		    jndiProps.put ("java.naming.provider.url", providerUrl);
        		    InitialContext ctx = new InitialContext(jndiProps);
        		    logger.fine("Initial Context Created with jndi property Map created.");
        		    logger.fine("JNDI lookupString Value =ejb/ScoreboardAPI");
        		    try {
        		        cachedStub = ((ScoreboardAPIHome)PortableRemoteObject.narrow(ctx.lookup("ejb/ScoreboardAPI"), ScoreboardAPIHome.class)).create();
        		    } finally {
        		        ctx.close();
        		    }
        		    cacheContext = providerUrl;
        		    return cachedStub;
        		}
        		else {
        			// If the default instance returns the same object on each call, the identity
        			// check below still hits the cache; a different object triggers a new lookup.
        			ServiceLocator locator = this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator;
        			if(locator == cacheContext)
        				return cachedStub;
        			// The narrowed home is passed through locator.proxyEJBHome before create(); no
        			// context is closed on this path because the locator performs the lookup.
        			cachedStub = ((ScoreboardAPIHome)locator.proxyEJBHome((ScoreboardAPIHome)PortableRemoteObject.narrow(locator.lookup("ejb/ScoreboardAPI"), ScoreboardAPIHome.class))).create();
        			cacheContext = locator;
        			return cachedStub;
        		}
        	} catch(NamingException e) {
        		logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
        		throw new com.alvilin.client.delegate.common.ServiceLocatorException(e);
        	} catch(CreateException e) {
        		logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
        		throw new com.alvilin.client.delegate.common.ServiceLocatorException(e);
        	} catch(RemoteException e) {
        		logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
        		throw new com.alvilin.client.delegate.common.ServiceLocatorException(e);
        	} finally {
        		// Runs on every exit, including cache hits and failures, so entering and exiting
        		// log entries always pair up.
        		logger.exiting(this.getClass().getName(), "getStub()");
        	}
        }

        /**
         * Clears both fields together; clearing only cachedStub would let a later cache hit return
         * null.
         */
        private synchronized void clearStub() {
        	cachedStub = null;
        	cacheContext = null;
        }

        /**
         * Returns the favorites from whichever path is chosen; any failure leaves as a
         * BusinessDelegateException built by asBusinessDelegateException.
         */
        public Collection<Favorite> getScoreboardFavorites()throws com.alvilin.client.delegate.BusinessDelegateException,
                com.alvilin.core.AlraNoException {
     		try {
    			// The registry path returns the core result directly and never touches cachedStub.
    			if(com.alvilin.core.TWEnvironment.isInsideCore() && !this.forceEjbCall) {
    				ScoreboardAPIDelegate delegate = (ScoreboardAPIDelegate)com.alvilin.core.Registry.getInstance().getEjbCore("ScoreboardAPICore", com.alvilin.client.delegate.ScoreboardAPIDelegate.class);
    				return delegate.getScoreboardFavorites();
    			}
    			// this.locator is passed even when null, for example when the instance was built
    			// from a url or scope.
    			if(com.alvilin.utility.ApplicationServerPlatform.WEBSPHERE61.equals(com.alvilin.utility.ApplicationServerPlatform.valueOfFromProperty())) {
    				// The stub call runs inside a PrivilegedExceptionAction, so getStub and the
    				// remote call both run under the subject context that the helper sets up.
    				return (Collection) com.alvilin.client.delegate.common.WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new java.security.PrivilegedExceptionAction(){
        				public Object run() throws Exception { 
        					ScoreboardAPIInterface stub = getStub();
        					return stub.getScoreboardFavorites();
        				}
        			});
    			}else {
                    ScoreboardAPIInterface stub = getStub();
                    return stub.getScoreboardFavorites();
    			}
    		}
    		catch(Exception e) {
    			// Only a RemoteException that reaches this catch discards the cached stub; other
    			// exceptions keep it for the next call.
    			if(e instanceof RemoteException) clearStub();
    			throw com.alvilin.client.delegate.BusinessDelegateException.asBusinessDelegateException(e);
    		}
    		
    
        }
    
        /**
         * id is final because the anonymous action class below captures it.
         */
        public Scoreboard getScoreboardByFavoriteId(final com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.Favorite> id) throws com.alvilin.client.delegate.BusinessDelegateException,
                com.alvilin.core.AlraNoException {
     		try {
    			if(com.alvilin.core.TWEnvironment.isInsideCore() && !this.forceEjbCall) {
    				ScoreboardAPIDelegate delegate = (ScoreboardAPIDelegate)com.alvilin.core.Registry.getInstance().getEjbCore("ScoreboardAPICore", com.alvilin.client.delegate.ScoreboardAPIDelegate.class);
    				 return delegate.getScoreboardByFavoriteId(id);
    			}
    			if(com.alvilin.utility.ApplicationServerPlatform.WEBSPHERE61.equals(com.alvilin.utility.ApplicationServerPlatform.valueOfFromProperty())) {
    				return (com.alvilin.client.persistence.Scoreboard) com.alvilin.client.delegate.common.WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new java.security.PrivilegedExceptionAction(){
        				public Object run() throws Exception { 
    					ScoreboardAPIInterface stub = getStub();
    					return stub.getScoreboardByFavoriteId(id);
        				}
        			});
    			}else {
                    ScoreboardAPIInterface stub = getStub();
                    return stub.getScoreboardByFavoriteId(id);
    			}
    		}
    		catch(Exception e) {
    			if(e instanceof RemoteException) clearStub();
    			throw com.alvilin.client.delegate.BusinessDelegateException.asBusinessDelegateException(e);
    		}
    		
    
        }
        
        /**
         * request is not declared final, but it is never reassigned, so the anonymous class can
         * capture it as effectively final.
         */
        public String getScoreboardContent(final com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.Favorite> id, HttpRequestModel request) throws com.alvilin.client.delegate.BusinessDelegateException,
                com.alvilin.core.AlraNoException {
            try {
                if(com.alvilin.core.TWEnvironment.isInsideCore() && !this.forceEjbCall) {
                    ScoreboardAPIDelegate delegate = (ScoreboardAPIDelegate)com.alvilin.core.Registry.getInstance().getEjbCore("ScoreboardAPICore", com.alvilin.client.delegate.ScoreboardAPIDelegate.class);
                    return delegate.getScoreboardContent(id, request);                  
                }
                if(com.alvilin.utility.ApplicationServerPlatform.WEBSPHERE61.equals(com.alvilin.utility.ApplicationServerPlatform.valueOfFromProperty())) {
                    return (String) com.alvilin.client.delegate.common.WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new java.security.PrivilegedExceptionAction(){
                        public Object run() throws Exception { 
                            ScoreboardAPIInterface stub = getStub();
                            return stub.getScoreboardContent(id, request);
                        }
                    });
                }else {
                    ScoreboardAPIInterface stub = getStub();
                    return stub.getScoreboardContent(id, request);
                }
            }
            catch(Exception e) {
                // Same rule as the other methods: only a RemoteException clears the cache before
                // wrapping.
                if(e instanceof RemoteException) clearStub();
                throw com.alvilin.client.delegate.BusinessDelegateException.asBusinessDelegateException(e);
            }
        }
    
        /**
         * Returns a primitive boolean, so the WebSphere path has to box and unbox the result.
         */
        public boolean isScoreboardExposedToCurrentUser(final com.alvilin.client.persistence.common.versioning.VersioningContext versioningContext, final com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.Scoreboard> reportId) throws com.alvilin.client.delegate.BusinessDelegateException,
                com.alvilin.core.AlraNoException {
    		try {
    			if(com.alvilin.core.TWEnvironment.isInsideCore() && !this.forceEjbCall) {
    				ScoreboardAPIDelegate delegate = (ScoreboardAPIDelegate)com.alvilin.core.Registry.getInstance().getEjbCore("ScoreboardAPICore", com.alvilin.client.delegate.ScoreboardAPIDelegate.class);
    				return delegate.isScoreboardExposedToCurrentUser(versioningContext, reportId); 
    			}
    			if(com.alvilin.utility.ApplicationServerPlatform.WEBSPHERE61.equals(com.alvilin.utility.ApplicationServerPlatform.valueOfFromProperty())) {
                    // The action's run() returns Object, so the stub's boolean is autoboxed to
                    // Boolean and cast back here.
                    Boolean objValue = (Boolean) com.alvilin.client.delegate.common.WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new java.security.PrivilegedExceptionAction(){
        				public Object run() throws Exception { 
    					ScoreboardAPIInterface stub = getStub();
    					return stub.isScoreboardExposedToCurrentUser(versioningContext, reportId);
        				}
        			});
                    // Unboxes the result; a null from the helper would throw NullPointerException
                    // here, which the catch below wraps.
                    return objValue.booleanValue();
    			}else {
                    ScoreboardAPIInterface stub = getStub();
                    return stub.isScoreboardExposedToCurrentUser(versioningContext, reportId);
    			}
    		}
    		catch(Exception e) {
    			if(e instanceof RemoteException) clearStub();
    			throw com.alvilin.client.delegate.BusinessDelegateException.asBusinessDelegateException(e);
    		}
    		
    	
        }
        
        /**
         * Overload that selects content by scoreboard reference and snapshot id instead of
         * favorite id; all three parameters are final for capture by the action.
         */
        public String getScoreboardContent(final Reference<POType.Scoreboard> reference, final ID<POType.Snapshot> snapshot,
            final HttpRequestModel requestModel) throws BusinessDelegateException, AlraNoException {
            try {
                if(com.alvilin.core.TWEnvironment.isInsideCore() && !this.forceEjbCall) {
                    ScoreboardAPIDelegate delegate = (ScoreboardAPIDelegate)com.alvilin.core.Registry.getInstance().getEjbCore("ScoreboardAPICore", com.alvilin.client.delegate.ScoreboardAPIDelegate.class);
                    return delegate.getScoreboardContent(reference, snapshot, requestModel);                   
                }
                if(com.alvilin.utility.ApplicationServerPlatform.WEBSPHERE61.equals(com.alvilin.utility.ApplicationServerPlatform.valueOfFromProperty())) {
                    return (String) com.alvilin.client.delegate.common.WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(this.locator, new java.security.PrivilegedExceptionAction(){
                        public Object run() throws Exception { 
                            ScoreboardAPIInterface stub = getStub();
                            return stub.getScoreboardContent(reference, snapshot, requestModel);
                        }
                    });
                }else {
                    ScoreboardAPIInterface stub = getStub();
                    return stub.getScoreboardContent(reference, snapshot, requestModel);
                }
            }
            catch(Exception e) {
                // A RemoteException from either stub path clears the cache so that the next call
                // looks the stub up again.
                if(e instanceof RemoteException) clearStub();
                throw com.alvilin.client.delegate.BusinessDelegateException.asBusinessDelegateException(e);
            }
        }
}

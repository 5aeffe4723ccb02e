package com.alvilin.client.delegate;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.AdminEnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.environment.EnvironmentServices;
import com.alvilin.server.ejb.environment.EnvironmentServicesHome;
import com.alvilin.utility.ApplicationServerPlatform;

import java.rmi.RemoteException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Business delegate for the EnvironmentServices EJB. Inside the core, unless forceEjbCall is set,
 * each call goes straight to the registered core implementation. Otherwise it goes through a
 * remote stub, which is looked up once and then reused.
 */
public class EnvironmentServicesDelegateDefault implements EnvironmentServicesDelegate
{
	private static final Logger logger = Logger.getLogger(EnvironmentServicesDelegateDefault.class.getName());

	/**
	 * Holds the provider URL, scope or locator given at construction. Only constructors assign
	 * them, so the lookup source chosen by getStub never changes for one instance.
	 */
	private String providerUrl;
	private ServiceLocator locator;
	/**
	 * Defaults to false in the constructors that do not take it, so code inside the core skips the
	 * EJB and calls the core implementation directly.
	 */
	private boolean forceEjbCall;
	private String jndiScope;
	/**
	 * Holds the jndiScope, providerUrl or locator instance that produced cachedStub. getStub
	 * compares it by reference (==), not equals, to decide whether the cached stub still fits.
	 */
	private Object cacheContext;
	/**
	 * Written only inside the synchronized getStub. It stays null until the first successful
	 * lookup and create.
	 */
	private EnvironmentServices cachedStub;

	/**
	 * Default constructor. The delegate obtains the EJB through the default
	 * ServiceLocator.
	 */  
	public EnvironmentServicesDelegateDefault()
	{
	}

	/**
	 * Constructor that will instantiate the delegate to make remote calls
	 * to a server running on the URL specified.  A complete URL should be
	 * specified.
	 *  
	 * @param providerUrl a URL to a server allowing remote calls.
	 */  
	public EnvironmentServicesDelegateDefault(String providerUrl)
	{
		this.providerUrl = providerUrl;
	}
	/**
	 * Constructor that will instantiate the delegate to look up the
	 * EnvironmentServices EJB in the specified JNDI scope.  When a JNDI scope
	 * is given it takes precedence over the provider URL.
	 *  
	 * @param providerUrl a URL to a server allowing remote calls.
	 * @param jndiScope The JNDI scope to use to look up the EnvironmentServices EJB.
	 * @param forceEjbCall <b>true</b> to force execution to occur as a EJB call
	 */
	public EnvironmentServicesDelegateDefault(String providerUrl, String jndiScope, boolean forceEjbCall)
	{
		// When jndiScope is not null, getStub uses it and ignores providerUrl entirely.
		this.providerUrl = providerUrl;
		this.jndiScope = jndiScope;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * Constructor that provides a way to inject the ServiceLocator that should
	 * be used to obtain the EnvironmentServices EJB.    
	 * 
	 * @param  locator ServiceLocator to be used to obtain the EJB.
	 */
	public EnvironmentServicesDelegateDefault(ServiceLocator locator)
	{
		this.locator = locator;
	}

	/**
	 * Will instantiate the delegate to make remote calls to a server running
	 * on the URL specified.
	 * 
	 * @param  providerUrl a URL to a server allowing remote calls.
	 * @param  forceEjbCall <b>true</b> to force execution to occur as a EJB call
	 */
	public EnvironmentServicesDelegateDefault(String providerUrl, boolean forceEjbCall)
	{
		this.providerUrl = providerUrl;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * The given locator is used only when both providerUrl and jndiScope are null, which is always
	 * the case for this constructor.
	 */
	public EnvironmentServicesDelegateDefault(ServiceLocator locator, boolean forceEjbCall)
	{
		this.locator = locator;
		this.forceEjbCall = forceEjbCall;
	}

	/**
	 * Picks the lookup source in a fixed order: jndiScope, then providerUrl, then the injected
	 * locator, then the default ServiceLocator. The first lookup is cached, so later calls skip
	 * JNDI. It is synchronized because cachedStub and cacheContext are read and written together;
	 * unsynchronized callers could see a stub paired with the wrong context.
	 */
	protected synchronized EnvironmentServices getStub() throws ServiceLocatorException 
	{
		String lookupString = null;
		try
		{
			logger.entering(this.getClass().getName(), "getStub()");
			logger.fine("JNDIScope =" + this.jndiScope);
			logger.fine("ProviderURL =" + this.providerUrl);			
			// The cached-stub returns below sit inside the try, so the finally block still logs
			// the exit on those paths.
			if (this.jndiScope != null)
			{
				// Reference comparison works here because cacheContext is set to this very String
				// object after a successful create. A failed lookup leaves cacheContext unchanged,
				// so the next call retries.
				if(this.jndiScope == this.cacheContext)
					return cachedStub;
				logger.fine("JNDI Scope Found, value = " + this.jndiScope);
				InitialContext ctx = new InitialContext();
				logger.fine("Default Initial Context Created");
				// Scoped lookups use the default InitialContext and prefix the name. For example,
				// scope "cellA" gives "cellA/ejb/EnvironmentServices".
				lookupString = this.jndiScope + "/" + "ejb/EnvironmentServices";
				logger.fine("JNDI lookupString Value =" + lookupString);
				// The remote home must be narrowed before the cast, as RMI-IIOP requires. The
				// cache fields are assigned only after create() returns, so a create failure
				// caches nothing.
				try
				{
					cachedStub = ((EnvironmentServicesHome)PortableRemoteObject.narrow(ctx.lookup(lookupString),EnvironmentServicesHome.class)).create();
				}
				finally
				{
					closeContext(ctx);
				}
				cacheContext = this.jndiScope;
				return cachedStub;
			}
			if (this.providerUrl != null)
			{
				if(this.providerUrl == this.cacheContext)
					return cachedStub;
				logger.fine("Provider URL Found, value = " + this.providerUrl);				
				// Only PROVIDER_URL is set. Other JNDI settings come from the environment defaults
				// that InitialContext merges in, and the name is looked up unprefixed.
				Hashtable jndiProps = new Hashtable();
				jndiProps.put(Context.PROVIDER_URL, this.providerUrl);
				InitialContext ctx = new InitialContext(jndiProps);
				logger.fine("Initial Context Created with jndi property Map created.");				
				lookupString = "ejb/EnvironmentServices";
				logger.fine("JNDI lookupString Value ="+lookupString);
				try
				{
					cachedStub = ((EnvironmentServicesHome)PortableRemoteObject.narrow(ctx.lookup(lookupString),EnvironmentServicesHome.class)).create();
				}
				finally
				{
					closeContext(ctx);
				}
				cacheContext = this.providerUrl;			
				return cachedStub;
			}

			// The default locator is fetched on every call. If getDefaultInstance returns a
			// different object than the cached one, the identity check fails and a fresh stub is
			// created from it.
			ServiceLocator locator = (this.locator == null ? ServiceLocator.getDefaultInstance() : this.locator);
			if(locator == this.cacheContext)
				return cachedStub;
			// Unlike the other two paths, the narrowed home is passed through locator.proxyEJBHome
			// before create() is called on the result.
			cachedStub = 
				((EnvironmentServicesHome)locator.proxyEJBHome(( (EnvironmentServicesHome)PortableRemoteObject.narrow(locator.lookup("ejb/EnvironmentServices"), EnvironmentServicesHome.class)))).create();
			cacheContext = locator;
			return cachedStub;
		}
		catch(NamingException e)
		{
			// All three checked lookup failures are wrapped in ServiceLocatorException. Callers
			// such as the public methods then pass it through asBusinessDelegateException.
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		}
		catch (CreateException e)
		{
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		}
		catch (RemoteException e)
		{
			logger.fine("Naming Exception during service locator lookup, Exception = " + e.getMessage());
			throw new ServiceLocatorException(e);
		}
		finally
		{
			logger.exiting(this.getClass().getName(), "getStub()");
		}
	}

	private synchronized void clearStub()
	{
		cachedStub = null;
		cacheContext = null;
	}

	private static void closeContext(Context ctx)
	{
		try
		{
			ctx.close();
		}
		catch (NamingException e)
		{
			logger.fine("Naming Exception while closing the initial context, Exception = " + e.getMessage());
		}
	}

	/**
	 * Returns the server environment.
	 *
	 * @return the server environment.
	 * @exception BusinessDelegateException A problem was encountered calling the delegate method  
	 * @exception AlraNoException Error has occurred calling the business logic.
	 */
	@Override
	public EnvironmentType getServerEnvironment() throws BusinessDelegateException, AlraNoException 
	{
		try 
		{
			// Every public method follows the same three-way dispatch. Inside the core without
			// forceEjbCall, it calls the registered "EnvironmentServicesCore" directly. On
			// WebSphere 6.1, it makes the remote call inside doAsCurrentSubjectContextSensitive.
			// Otherwise it calls the stub directly.
			if ((TWEnvironment.isInsideCore()) && 
					(forceEjbCall == false)) 
			{
				// This path never touches getStub, so no JNDI lookup or EJB creation happens
				// inside the core.
				return ((EnvironmentServicesDelegate) Registry.getInstance()
						.getEjbCore("EnvironmentServicesCore",
								EnvironmentServicesDelegate.class))
								.getServerEnvironment();
			}
			else
			{
				// The platform is read from the property on every call rather than at
				// construction, so the branch follows the current property value.
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					// The locator field is passed as-is and is null for the URL, scope and default
					// constructors. getStub runs inside the action, so both the lookup and the
					// remote call happen under the subject the helper sets up.
					return (EnvironmentType) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						public Object run() throws Exception
						{
							// Any exception thrown here, checked or not, leaves through the outer
							// catch and is converted by asBusinessDelegateException.
							EnvironmentServices stub = getStub();
							return stub.getServerEnvironment();
						}
					});
				}
				else
				{
					// Outside WebSphere 6.1 the stub is used on the calling thread with no subject
					// handling.
					EnvironmentServices stub = getStub();
					return stub.getServerEnvironment();
				}
			}
		} 
		catch (Exception e) 
		{
			// AlraNoException from the business logic is also caught here and goes through
			// asBusinessDelegateException like any other failure.
			if(e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}

	/**
	 * Returns the value of the named environment variable.
	 * 
	 * @param context the context [not null].
	 * @param envVarName the name of the environment variable [not null].
	 * @return the value of the Variable [null].
	 * @exception BusinessDelegateException A problem was encountered calling the delegate method  
	 * @exception AlraNoException Error has occurred calling the business logic.
	 */ 
	@Override
	public String getNamedValue(final VersioningContext context, final String envVarName) throws BusinessDelegateException, AlraNoException 
	{
		try 
		{
			if ((TWEnvironment.isInsideCore()) && 
					(forceEjbCall == false)) 
			{
				return 
				((EnvironmentServicesDelegate) Registry.getInstance().getEjbCore("EnvironmentServicesCore", EnvironmentServicesDelegate.class)).getNamedValue(context, envVarName);
			}
			else
			{
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						public Object run() throws Exception
						{
							EnvironmentServices stub = getStub();
							return stub.getNamedValue(context, envVarName);
						}
					});
				}
				else
				{
					EnvironmentServices stub = getStub();
					return stub.getNamedValue(context, envVarName);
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
	 * Looks up an environment variable in the context by its id and returns its
	 * value.
	 * 
	 * @param context the context [not null].
	 * @param envVarRef the environment variable id [not null].
	 * @throws AlraNoException Error has occurred calling the business logic.
	 */
	@Override
	public String getVariableValue(final VersioningContext context, final Reference<POType.EnvironmentVariable> envVarRef) throws BusinessDelegateException, AlraNoException 
	{
		try 
		{
			if ((TWEnvironment.isInsideCore()) && 
					(forceEjbCall == false)) 
			{
				return ((EnvironmentServicesDelegate) Registry.getInstance().getEjbCore("EnvironmentServicesCore", EnvironmentServicesDelegate.class)).getVariableValue(context, envVarRef);
			}
			else
			{
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						public Object run() throws Exception
						{
							EnvironmentServices stub = getStub();
							return stub.getVariableValue(context, envVarRef);
						}
					});
				}
				else
				{
					EnvironmentServices stub = getStub();
					return stub.getVariableValue(context, envVarRef);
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
	 * Sets the given EnvironmentVariable to the given String value at the given name.  If the name is
	 * a composite string (one with parent.child), this method will set the value at the base leaf with
	 * the given name.
	 * 
	 * @param context the context [not null].
	 * @param envVarName the name of the environment variable [not null].
	 * @param value the new value of the environment variable [not null].
	 * @exception BusinessDelegateException A problem was encountered calling the delegate method  
	 * @exception AlraNoException Error has occurred calling the business logic.
	 */ 
	@Override
	public void setNamedValue(final VersioningContext context, final String envVarName, final String value) throws BusinessDelegateException, AlraNoException 
	{
		try 
		{
			if ((TWEnvironment.isInsideCore()) && 
					(forceEjbCall == false)) 
			{
				((EnvironmentServicesDelegate) Registry.getInstance()
						.getEjbCore("EnvironmentServicesCore",
								EnvironmentServicesDelegate.class))
								.setNamedValue(context, envVarName, value);
			}
			else
			{
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					// The helper's result is ignored for void operations. The action returns null
					// only because PrivilegedExceptionAction.run must return an Object.
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						public Object run() throws Exception
						{
							EnvironmentServices stub = getStub();
							stub.setNamedValue(context, envVarName, value);
							return null;
						}
					});
				}
				else
				{
					EnvironmentServices stub = getStub();
					stub.setNamedValue(context, envVarName, value);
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
	 * Sets the given EnvironmentVariable (by its id) to the given String value.
	 * 
	 * @param context the context [not null].
	 * @param envVarRef the environment variable id [not null].
	 * @param value the new value of the environment variable [not null].
	 * @exception BusinessDelegateException A problem was encountered calling the delegate method  
	 * @exception AlraNoException Error has occurred calling the business logic.
	 */ 
	@Override
	public void setValue(final VersioningContext context, final Reference<POType.EnvironmentVariable> envVarRef, final String value) throws BusinessDelegateException, AlraNoException 
	{
		try 
		{
			if ((TWEnvironment.isInsideCore()) && 
					(forceEjbCall == false)) 
			{
				((EnvironmentServicesDelegate) Registry.getInstance()
						.getEjbCore("EnvironmentServicesCore",
								EnvironmentServicesDelegate.class))
								.setValue(context, envVarRef, value);
			}
			else
			{
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						public Object run() throws Exception
						{
							EnvironmentServices stub = getStub();
							stub.setValue(context, envVarRef, value);
							return null;
						}
					});
				}
				else
				{
					EnvironmentServices stub = getStub();
					stub.setValue(context, envVarRef, value);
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
	 * Looks up an EnvironmentVariable returning both the resolved Reference and EnvironmentVariable.
	 * 
     * @param rootContext the root context [not null].
	 * @param envVarName the name of the environment variable [not null].
	 * @return a pair of reference and environment variable [null].
	 * @exception BusinessDelegateException A problem was encountered calling the delegate method  
	 * @exception AlraNoException Error has occurred calling the business logic.
	 */ 
	@Override
	public Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable> lookupVariable(final VersioningContext rootContext, final String envVarName) throws BusinessDelegateException, AlraNoException
	{
		try 
		{
			if ((TWEnvironment.isInsideCore()) && 
					(forceEjbCall == false)) 
			{
				return ((EnvironmentServicesDelegate) Registry.getInstance()
						.getEjbCore("EnvironmentServicesCore",
								EnvironmentServicesDelegate.class))
								.lookupVariable(rootContext, envVarName);
			}
			else
			{
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					return (Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						public Object run() throws Exception
						{
							EnvironmentServices stub = getStub();
							return stub.lookupVariable(rootContext, envVarName);
						}
					});
				}
				else
				{
					EnvironmentServices stub = getStub();
					return stub.lookupVariable(rootContext, envVarName);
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
	 * Finds an environment variable in the context that has the given name.  Recurses into children after 
	 * each part (delimited by "."). 
	 * 
	 * @param context [not null].
	 * @param envVarName [not null].
	 * @return the environment variable [null].
	 * @exception BusinessDelegateException A problem was encountered calling the delegate method  
	 * @exception AlraNoException Error has occurred calling the business logic.
	 */ 
	@Override
	public EnvironmentVariable lookupVariableInContext(final VersioningContext context, final String envVarName) throws BusinessDelegateException, AlraNoException
	{
		try 
		{
			if ((TWEnvironment.isInsideCore()) && 
					(forceEjbCall == false)) 
			{
				return ((EnvironmentServicesDelegate) Registry.getInstance()
						.getEjbCore("EnvironmentServicesCore",
								EnvironmentServicesDelegate.class))
								.lookupVariableInContext(context, envVarName);
			}
			else
			{
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					return (EnvironmentVariable) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						public Object run() throws Exception
						{
							EnvironmentServices stub = getStub();
							return stub.lookupVariableInContext(context, envVarName);
						}
					});
				}
				else
				{
					EnvironmentServices stub = getStub();
					return stub.lookupVariableInContext(context, envVarName);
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
	 * Looks up an EnvironmentVariable of subtype ToolkitEnvironmentVariable in the toolkit
	 * with the given shortName.
	 *
     * @param rootContext the root context [not null].
     * @param shortName the toolkit referenceName to look in [not null].
     * @param envVarName the name of the environment variable [not null].
	 * @return a pair of reference and environment variable [null].
	 * @exception BusinessDelegateException A problem was encountered calling the delegate method  
	 * @exception AlraNoException Error has occurred calling the business logic.
	 */ 
	@Override
	public Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable> lookupVariableInToolkit(final VersioningContext rootContext, final String shortName, final String envVarName) throws BusinessDelegateException, AlraNoException
	{
		try 
		{
			if ((TWEnvironment.isInsideCore()) && 
					(forceEjbCall == false)) 
			{
				return ((EnvironmentServicesDelegate) Registry.getInstance()
						.getEjbCore("EnvironmentServicesCore",
								EnvironmentServicesDelegate.class))
								.lookupVariableInToolkit(rootContext, shortName, envVarName);
			}
			else
			{
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					return (Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						public Object run() throws Exception
						{
							EnvironmentServices stub = getStub();
							return stub.lookupVariableInToolkit(rootContext, shortName, envVarName);
						}
					});
				}
				else
				{
					EnvironmentServices stub = getStub();
					return stub.lookupVariableInToolkit(rootContext, shortName, envVarName);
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
	 * Returns all of the children of the named environment variable.
	 *
	 * @param context [not null].
	 * @param envVarName [not null].
	 * @return a set of children [not null].
	 * @exception BusinessDelegateException A problem was encountered calling the delegate method  
	 * @exception AlraNoException Error has occurred calling the business logic.
	 */
	@Override
	public Set<EnvironmentVariable> lookupChildrenInContext(final VersioningContext context, final String envVarName) throws BusinessDelegateException, AlraNoException
	{
		try 
		{
			if ((TWEnvironment.isInsideCore()) && 
					(forceEjbCall == false)) 
			{	
				return ((EnvironmentServicesDelegate) Registry.getInstance()
						.getEjbCore("EnvironmentServicesCore",
								EnvironmentServicesDelegate.class))
								.lookupChildrenInContext(context, envVarName);
			}
			else
			{
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					return (Set<EnvironmentVariable>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						public Object run() throws Exception
						{
							EnvironmentServices stub = getStub();
							return stub.lookupChildrenInContext(context, envVarName);
						}
					});
				}
				else
				{
					EnvironmentServices stub = getStub();
					return stub.lookupChildrenInContext(context, envVarName);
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
	 * Returns the parent of this environment variable.
	 *
	 * @param context the context [not null].
	 * @param envVar the variable to find the parent of [not null].
	 * @return the parent EnvironmentVariable [null].
	 * @exception BusinessDelegateException A problem was encountered calling the delegate method  
	 * @exception AlraNoException Error has occurred calling the business logic.
	 */
	@Override
	public EnvironmentVariable getParent(final VersioningContext context, final EnvironmentVariable envVar) throws BusinessDelegateException, AlraNoException
	{
		try 
		{
			if ((TWEnvironment.isInsideCore()) && 
					(forceEjbCall == false)) 
			{
				return ((EnvironmentServicesDelegate) Registry.getInstance()
						.getEjbCore("EnvironmentServicesCore",
								EnvironmentServicesDelegate.class))
								.getParent(context, envVar);
			}
			else
			{
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					return (EnvironmentVariable) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						public Object run() throws Exception
						{
							EnvironmentServices stub = getStub();
							return stub.getParent(context, envVar);
						}
					});
				}
				else
				{
					EnvironmentServices stub = getStub();
					return stub.getParent(context, envVar);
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
	 * Returns all the administrative environment variables for the given context.
	 * 
     * @param target the context [not null].
     * @return a list of environment variables [not null].
	 * @exception BusinessDelegateException A problem was encountered calling the delegate method  
	 * @exception AlraNoException Error has occurred calling the business logic.
	 */
	@Override
	public List<AdminEnvironmentVariable> getAdminEnvironmentVariables(final VersioningContext target) throws BusinessDelegateException, AlraNoException
	{
		try 
		{
			if ((TWEnvironment.isInsideCore()) && 
					(forceEjbCall == false)) 
			{
				return ((EnvironmentServicesDelegate) Registry.getInstance()
						.getEjbCore("EnvironmentServicesCore",
								EnvironmentServicesDelegate.class))
								.getAdminEnvironmentVariables(target);
			}
			else
			{
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					return (List<AdminEnvironmentVariable>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						public Object run() throws Exception
						{
							EnvironmentServices stub = getStub();
							return stub.getAdminEnvironmentVariables(target);
						}
					});
				}
				else
				{
					EnvironmentServices stub = getStub();
					return stub.getAdminEnvironmentVariables(target);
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
	 * Does the server belong to a repository.
	 * 
     * @return true if the server is part of a repository
	 * @exception BusinessDelegateException A problem was encountered calling the delegate method  
	 * @exception AlraNoException Error has occurred calling the business logic.
	 */
	@Override
	public boolean isRepository() throws BusinessDelegateException, AlraNoException
	{
		try 
		{
			if ((TWEnvironment.isInsideCore()) && 
					(forceEjbCall == false)) 
			{
				return ((EnvironmentServicesDelegate) Registry.getInstance()
						.getEjbCore("EnvironmentServicesCore",
								EnvironmentServicesDelegate.class))
								.isRepository();
			}
			else
			{
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					// The action has to return an Object, so the boolean from the stub is boxed
					// here and unboxed again on the next return.
					Boolean objValue =  (Boolean) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						public Object run() throws Exception
						{
							EnvironmentServices stub = getStub();
							return stub.isRepository();
						}
					});
					return objValue.booleanValue();
				}
				else
				{
					EnvironmentServices stub = getStub();
					return stub.isRepository();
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
	 * Updates the type of the environment.
	 * 
	 * @param type the new type of the environment [not null].
	 * @exception BusinessDelegateException A problem was encountered calling the delegate method  
	 * @exception AlraNoException Error has occurred calling the business logic.
	 */
	@Override
	public void setEnvironment(final EnvironmentType.BasicType type) throws BusinessDelegateException, AlraNoException
	{
		try 
		{
			if ((TWEnvironment.isInsideCore()) && 
					(forceEjbCall == false)) 
			{
				((EnvironmentServicesDelegate) Registry.getInstance()
						.getEjbCore("EnvironmentServicesCore",
								EnvironmentServicesDelegate.class))
								.setEnvironment(type);
			}
			else
			{
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						public Object run() throws Exception
						{
							EnvironmentServices stub = getStub();
							stub.setEnvironment(type);
							return null;
						}
					});
				}
				else
				{
					EnvironmentServices stub = getStub();
					stub.setEnvironment(type);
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
	 * Follows the same core, WebSphere 6.1 and plain stub dispatch as the methods above.
	 */
	@Override
	public EnvironmentType.Capability getCapability() throws BusinessDelegateException, AlraNoException
	{
		try 
		{
			if ((TWEnvironment.isInsideCore()) && 
					(forceEjbCall == false)) 
			{
				return ((EnvironmentServicesDelegate) Registry.getInstance().getEjbCore("EnvironmentServicesCore", EnvironmentServicesDelegate.class)).getCapability();
			}
			else
			{
				if(ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty()))
				{
					return (EnvironmentType.Capability) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction()
					{
						public Object run() throws Exception
						{
							EnvironmentServices stub = getStub();
							return stub.getCapability();
						}
					});
				}
				else
				{
					EnvironmentServices stub = getStub();
					return stub.getCapability();
				}
			}
		}
		catch (Exception e)
		{
			if(e instanceof RemoteException) clearStub();
			throw BusinessDelegateException.asBusinessDelegateException(e);
		}
	}
}

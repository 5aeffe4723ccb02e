package com.alvilin.client.delegate.common;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Looks up the server's objects (EJB homes, JMS objects) through JNDI. The default instance uses
 * the default JNDI environment; another instance uses the environment it is given.
 */
public class ServiceLocator
{
    private static final ServiceLocator defaultInstance = new ServiceLocator(null);

    private final Hashtable<?, ?> environment;
    private InitialContext context;

    public ServiceLocator(Hashtable<?, ?> environment)
    {
        this.environment = environment;
    }

    public static ServiceLocator getDefaultInstance()
    {
        return defaultInstance;
    }

    /** The user the default locator connects as (the JNDI security principal). */
    public static String getDefaultUser()
    {
        return defaultInstance.getEnvironmentValue(Context.SECURITY_PRINCIPAL);
    }

    /** The password of the default user (the JNDI security credentials). */
    public static String getDefaultPassword()
    {
        return defaultInstance.getEnvironmentValue(Context.SECURITY_CREDENTIALS);
    }

    private String getEnvironmentValue(String key)
    {
        Object value = environment == null ? null : environment.get(key);
        return value != null ? value.toString() : System.getProperty(key);
    }

    private synchronized Context getContext() throws NamingException
    {
        if (context == null) {
            context = new InitialContext(environment);
        }
        return context;
    }

    public Object lookup(String name) throws NamingException
    {
        return getContext().lookup(name);
    }

    public Object lookup(String name, Class<?> type) throws NamingException
    {
        return PortableRemoteObject.narrow(lookup(name), type);
    }

    /**
     * Returns a proxy of the home that implements the same interfaces and hands every call on to
     * it.
     */
    public Object proxyEJBHome(final EJBHome home)
    {
        return Proxy.newProxyInstance(home.getClass().getClassLoader(), home.getClass().getInterfaces(), new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
            {
                try {
                    return method.invoke(home, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        });
    }
}

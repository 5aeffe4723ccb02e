package com.alvilin.client.delegate.common;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Looks up the server's objects (EJB homes, JMS objects) through JNDI, in the default JNDI
 * environment (the system properties and jndi.properties).
 */
public class ServiceLocator
{
    private static final ServiceLocator defaultInstance = new ServiceLocator();

    private InitialContext context;

    private ServiceLocator()
    {
    }

    public static ServiceLocator getDefaultInstance()
    {
        return defaultInstance;
    }

    /** The user the default locator connects as (the JNDI security principal). */
    public static String getDefaultUser()
    {
        return System.getProperty(Context.SECURITY_PRINCIPAL);
    }

    /** The password of the default user (the JNDI security credentials). */
    public static String getDefaultPassword()
    {
        return System.getProperty(Context.SECURITY_CREDENTIALS);
    }

    /** The URL of the server the locator looks up in (the JNDI provider URL). */
    public String getProviderUrl()
    {
        return System.getProperty(Context.PROVIDER_URL);
    }

    private synchronized Context getContext() throws NamingException
    {
        if (context == null) {
            context = new InitialContext();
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

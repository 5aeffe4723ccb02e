/*
 * Stand-in for the naming service of the process server: a JNDI InitialContextFactory whose
 * contexts look up what was bound here (the homes that ServerStandIn binds under ejb/<Name> and
 * under scope prefixes, and whatever else the start binds, such as the JMS objects). A context
 * asked for with a provider URL is given only for the URLs this server serves.
 */
package com.alvilin.server.ejb.standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.ServiceUnavailableException;
import javax.naming.spi.InitialContextFactory;

public class StandInInitialContextFactory implements InitialContextFactory
{
    private static final Map<String, Object> names = new ConcurrentHashMap<String, Object>();
    private static final Set<String> providerUrls = ConcurrentHashMap.newKeySet();

    public static void bind(String name, Object object)
    {
        names.put(name, object);
    }

    /** Lets contexts asked for with this provider URL reach this server. */
    public static void serveProviderUrl(String providerUrl)
    {
        providerUrls.add(providerUrl);
    }

    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException
    {
        Object providerUrl = environment == null ? null : environment.get(Context.PROVIDER_URL);
        if (providerUrl != null && !providerUrls.contains(providerUrl)) {
            throw new ServiceUnavailableException("No server at " + providerUrl);
        }
        final Hashtable<Object, Object> copy = new Hashtable<Object, Object>();
        if (environment != null) {
            copy.putAll(environment);
        }
        return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] { Context.class },
            new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                {
                    String name = method.getName();
                    if (name.equals("lookup")) {
                        Object object = names.get(args[0].toString());
                        if (object == null) {
                            throw new NameNotFoundException(args[0].toString());
                        }
                        return object;
                    }
                    if (name.equals("getEnvironment")) {
                        return copy;
                    }
                    if (name.equals("close")) {
                        return null;
                    }
                    if (name.equals("equals")) {
                        return proxy == args[0];
                    }
                    if (name.equals("hashCode")) {
                        return System.identityHashCode(proxy);
                    }
                    throw new OperationNotSupportedException(name);
                }
            });
    }
}

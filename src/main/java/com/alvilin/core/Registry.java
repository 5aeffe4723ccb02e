package com.alvilin.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The program's object registry: named objects (the lookups named in
 * {@link com.alvilin.client.PsRegistryConstants}), the delegate implementation per delegate
 * interface, and the server's core objects by name. The start fills it.
 */
public class Registry
{
    private static final Registry instance = new Registry();

    private final Map<String, Object> objects = new ConcurrentHashMap<String, Object>();
    private final Map<Class<?>, Object> delegates = new ConcurrentHashMap<Class<?>, Object>();
    private final Map<String, Object> ejbCores = new ConcurrentHashMap<String, Object>();

    protected Registry()
    {
    }

    public static Registry getInstance()
    {
        return instance;
    }

    /** The object registered under that name, or null. */
    public Object getObject(String name)
    {
        return objects.get(name);
    }

    public void registerObject(String name, Object object)
    {
        objects.put(name, object);
    }

    /**
     * The implementation registered for that delegate interface: the object given to
     * {@link #registerDelegate(Class, Object)}, or a new instance of the class given to
     * {@link #registerDelegate(Class, Class)}; null when none is registered.
     */
    public <T> T getDelegate(Class<T> delegateInterface)
    {
        Object implementation = delegates.get(delegateInterface);
        if (!(implementation instanceof Class)) {
            return delegateInterface.cast(implementation);
        }
        try {
            return delegateInterface.cast(((Class<?>) implementation).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new AlraNoRuntimeException("Cannot create the delegate " + ((Class<?>) implementation).getName(), e);
        }
    }

    /** Each lookup of the interface gets a new instance of the class (no-argument constructor). */
    public void registerDelegate(Class<?> delegateInterface, Class<?> implementation)
    {
        delegates.put(delegateInterface, implementation);
    }

    /** Each lookup of the interface gets this object. */
    public void registerDelegate(Class<?> delegateInterface, Object implementation)
    {
        delegates.put(delegateInterface, implementation);
    }

    /**
     * The core object registered under that name, which the caller uses through the given delegate
     * interface; null when none is registered.
     */
    public <T> T getEjbCore(String coreName, Class<T> delegateInterface)
    {
        return delegateInterface.cast(ejbCores.get(coreName));
    }

    public void registerEjbCore(String coreName, Object core)
    {
        ejbCores.put(coreName, core);
    }
}

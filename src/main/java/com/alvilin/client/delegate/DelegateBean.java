package com.alvilin.client.delegate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a delegate interface to its service: the name of the constant in {@link JNDIConstants}
 * that holds the JNDI name of the service's home, and the name of its remote interface.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DelegateBean
{
    String jndiConstant();

    String remoteInterfaceName();
}

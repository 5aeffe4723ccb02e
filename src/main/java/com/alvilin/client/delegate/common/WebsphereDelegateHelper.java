package com.alvilin.client.delegate.common;

import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;

/**
 * Runs a delegate's remote call under the security subject of the calling thread, so that the
 * lookup of the service and the call itself carry the caller's identity.
 */
public class WebsphereDelegateHelper
{
    /**
     * Runs the action as the current subject (none when the caller has none) and returns its
     * result; an exception of the action is thrown as it is.
     */
    public static Object doAsCurrentSubjectContextSensitive(ServiceLocator locator, PrivilegedExceptionAction action) throws Exception
    {
        Subject subject = Subject.getSubject(AccessController.getContext());
        try {
            return Subject.doAs(subject, action);
        } catch (PrivilegedActionException e) {
            throw e.getException();
        }
    }
}

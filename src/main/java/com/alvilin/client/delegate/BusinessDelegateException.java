package com.alvilin.client.delegate;

import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;

/**
 * The failure of a delegate call, whatever path the call took: the in-core service, a remote stub
 * or a call run under the current subject.
 */
public class BusinessDelegateException extends AlraNoException
{
    private static final long serialVersionUID = 1L;

    public BusinessDelegateException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Returns the exception itself when it already is a BusinessDelegateException; otherwise
     * wraps it, or the failure that a RemoteException carries.
     */
    public static BusinessDelegateException asBusinessDelegateException(Throwable e)
    {
        while (e instanceof RemoteException && ((RemoteException) e).detail != null) {
            e = ((RemoteException) e).detail;
        }
        if (e instanceof BusinessDelegateException) {
            return (BusinessDelegateException) e;
        }
        return new BusinessDelegateException(e);
    }
}

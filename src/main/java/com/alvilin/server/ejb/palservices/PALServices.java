/*
 * Declares remote PAL calls keyed by a VersioningContext: one reads the context's state as a
 * WrappedState, the other runs a playback for it. Instances come from PALServicesHome.
 */
package com.alvilin.server.ejb.palservices;

import com.ibm.bpm.pal.util.WrappedState;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface PALServices extends EJBObject {
    public WrappedState getState(VersioningContext context)
            throws RemoteException, AlraNoException;

    public void executePlayback(VersioningContext context)
            throws RemoteException, AlraNoException;
}

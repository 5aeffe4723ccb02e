/*
 * EJB home that hands out ParticipantGroups remote objects; create throws RemoteException or
 * CreateException on failure.
 */
package com.alvilin.server.ejb.security;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * EJB home for ParticipantGroups.
 */
public interface ParticipantGroupsHome extends EJBHome {
    public ParticipantGroups create()
            throws RemoteException, CreateException;
}

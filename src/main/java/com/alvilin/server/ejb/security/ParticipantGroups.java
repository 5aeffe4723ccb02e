/*
 * Remote EJB interface that lists, creates, updates, hides and removes participant groups and
 * their memberships. Most calls take a VersioningContext first, named rootVersioningContext in all
 * of them but hideParticipantGroup. clearParticipantGroupMembership and
 * isParticipantGroupChangedFromDefault take no context. Every call may throw RemoteException or
 * AlraNoException.
 */
package com.alvilin.server.ejb.security;

import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.routing.Address;
import com.alvilin.data.ParticipantGroup;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ParticipantGroups service.
 */
public interface ParticipantGroups extends EJBObject {
    public List<ParticipantGroup> listParticipantGroups(VersioningContext rootVersioningContext) throws RemoteException, AlraNoException;
    /**
     * Takes a participant Reference and returns a routing Address.
     */
    public Address resolveAddress(VersioningContext rootVersioningContext, Reference<POType.Participant> participantRef) throws RemoteException, AlraNoException;
    public void createParticipantGroups(VersioningContext rootVersioningContext) throws RemoteException, AlraNoException;
    /**
     * The plural form takes only the context and returns nothing; this one names a participant and
     * returns the UserGroup.
     */
    public UserGroup createParticipantGroup(VersioningContext rootVersioningContext, Reference<POType.Participant> participantRef) throws RemoteException, AlraNoException;
    /**
     * Takes a full Participant object, whereas the removal calls take a participant ID.
     */
    public void updateTipParticipantGroup(VersioningContext rootVersioningContext, Participant participant) throws RemoteException, AlraNoException;
    public void removeTipParticipantGroups(VersioningContext rootVersioningContext) throws RemoteException, AlraNoException;
    public void removeTipParticipantGroup(VersioningContext rootVersioningContext, ID<POType.Participant> participantId) throws RemoteException, AlraNoException;
    public void hideParticipantGroup(VersioningContext context, boolean hidden) throws RemoteException, AlraNoException;
    public void clearParticipantGroupMembership(UserGroup userGroup) throws RemoteException, AlraNoException;
    public void updateParticipantGroupMembership(VersioningContext rootVersioningContext, Reference<POType.Participant> participantRef) throws RemoteException, AlraNoException;
    /**
     * Returns a boxed Boolean rather than boolean; unboxing a null result throws
     * NullPointerException.
     */
    public Boolean isParticipantGroupChangedFromDefault(ParticipantGroup participantGroup) throws RemoteException, AlraNoException;
}

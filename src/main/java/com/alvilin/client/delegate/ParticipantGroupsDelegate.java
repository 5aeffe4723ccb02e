/*
 * Declares the remote operations on participant groups, bound by DelegateBean to
 * EJB_PARTICIPANT_GROUPS. Most calls take a root VersioningContext and either address one
 * participant (by Reference, by ID or as a Participant object) or act on all groups of the context
 * at once.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.routing.Address;
import com.alvilin.data.ParticipantGroup;

import java.util.List;

/**
 * User groups derived from the participants of a model.
 */
@DelegateBean(jndiConstant = "EJB_PARTICIPANT_GROUPS", remoteInterfaceName = "com.alvilin.server.ejb.security.ParticipantGroups")
public interface ParticipantGroupsDelegate extends AbstractDelegate {
    public List<ParticipantGroup> listParticipantGroups(VersioningContext rootVersioningContext) throws AlraNoException;
    public Address resolveAddress(VersioningContext rootVersioningContext, Reference<POType.Participant> participantRef) throws AlraNoException;
    /**
     * This plural form returns nothing. createParticipantGroup instead creates a group for one
     * participant Reference and returns the resulting UserGroup.
     */
    public void createParticipantGroups(VersioningContext rootVersioningContext) throws AlraNoException;
    public UserGroup createParticipantGroup(VersioningContext rootVersioningContext, Reference<POType.Participant> participantRef) throws AlraNoException;
    public void updateTipParticipantGroup(VersioningContext rootVersioningContext, Participant participant) throws AlraNoException;
    /**
     * Acts on every tip group of the context; removeTipParticipantGroup narrows that to the single
     * participant whose ID is given.
     */
    public void removeTipParticipantGroups(VersioningContext rootVersioningContext) throws AlraNoException;
    public void removeTipParticipantGroup(VersioningContext rootVersioningContext, ID<POType.Participant> participantId) throws AlraNoException;
    public void hideParticipantGroup(VersioningContext context, boolean hidden) throws AlraNoException;
    /**
     * Takes a UserGroup and no context. isParticipantGroupChangedFromDefault likewise works on a
     * ParticipantGroup alone, and it returns a boxed Boolean rather than a primitive.
     */
    public void clearParticipantGroupMembership(UserGroup userGroup) throws AlraNoException;
    public void updateParticipantGroupMembership(VersioningContext rootVersioningContext, Reference<POType.Participant> participantRef) throws AlraNoException;
    public Boolean isParticipantGroupChangedFromDefault(ParticipantGroup participantGroup) throws AlraNoException;
}

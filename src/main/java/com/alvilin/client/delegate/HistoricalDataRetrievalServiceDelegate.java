/*
 * Declares the client contract for reading history: data changes keyed by string, step progress
 * keyed by BigDecimal, performance search results, an upgrade snapshot id, participant and group
 * membership, and a user-id-to-name map. The annotation names the JNDI constant and remote
 * interface this contract is bound to. The nested classes carry results as final references set
 * once in their constructors. They are Serializable so that results can be passed by value between
 * client and server.
 */
package com.alvilin.client.delegate;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.analysis.DataChangeRetrievalParameters;
import com.alvilin.analysis.PerformanceDataRetrievalParameters;
import com.alvilin.analysis.data.DataChangeRecord;
import com.alvilin.analysis.data.PerformanceDataRecord;
import com.alvilin.analysis.data.StepProgressRecord;
import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Both attributes are plain strings, so renaming the remote interface class is not caught by the
 * compiler and must be matched here by hand.
 */
@DelegateBean(
        jndiConstant = "EJB_PROC_DATA_RETRIEVAL",
        remoteInterfaceName = "com.alvilin.server.ejb.analysis.HistoricalDataRetrievalService")
public interface HistoricalDataRetrievalServiceDelegate extends AbstractDelegate
{
    /**
     * Every method declares only AlraNoException as a checked exception; any other failure must
     * surface unchecked.
     */
    public Map<String, List<DataChangeRecord>> getDataChangeHistory(DataChangeRetrievalParameters parameters) throws AlraNoException;

    public Map<BigDecimal, StepProgressRecord> getStepProgressHistory(DataChangeRetrievalParameters parameters) throws AlraNoException;

    public PerformanceDataRecord executePerformanceDataSearch(PerformanceDataRetrievalParameters parameters) throws AlraNoException;

    public String getUpgradeSnapshotId() throws AlraNoException;

    /**
     * Takes participants keyed by ID, each paired with the versioning context and reference that
     * identify it, plus a snapshot id. It returns the user and participant lookups together in one
     * ParticipantUserMap.
     */
    public ParticipantUserMap getParticipantUserMap(Map<ID<POType.Participant>, Pair<VersioningContext, Reference<POType.Participant>>> participants, String snapshotId) throws AlraNoException;

    public GroupInfo getGroupInfo(String groupExternalId) throws AlraNoException;

    public Map<Long, String> getUserIdMapping() throws AlraNoException;


    /**
     * A class nested in an interface is implicitly public and static. Serializing it also requires
     * that the supplied collections be serializable.
     */
    static class GroupInfo implements Serializable
    {
        private final String name;
        /**
         * Stored as given, not copied, so the getters return the caller's own collection objects.
         */
        private final Collection<ID<POType.Participant>> participants;
        private final Collection<String> userNames;

        public GroupInfo(String name, Collection<ID<POType.Participant>> participants, Collection<String> userNames)
        {
            this.name = name;
            this.participants = participants;
            this.userNames = userNames;
        }

        public String getName()
        {
            return name;
        }

        public Collection<ID<POType.Participant>> getParticipants()
        {
            return participants;
        }

        public Collection<String> getUserNames()
        {
            return userNames;
        }

    }

    static class ParticipantUserMap implements Serializable
    {
        /**
         * Maps numeric user ids to user names; ParticipantInfo.getUserIds() values can be resolved
         * through it.
         */
        private final Map<Long, String> userIdToUsername;
        /**
         * Per-participant details keyed by participant ID.
         */
        private final Map<ID<POType.Participant>, ParticipantInfo> participantIdToParticipantInfo;

        public ParticipantUserMap(Map<Long, String> userIdToUsername, Map<ID<POType.Participant>, ParticipantInfo> participantIdToParticipantInfo)
        {
            this.userIdToUsername = userIdToUsername;
            this.participantIdToParticipantInfo = participantIdToParticipantInfo;
        }

        public Map<Long, String> getUserIdToUsername()
        {
            return userIdToUsername;
        }

        public Map<ID<POType.Participant>, ParticipantInfo> getParticipantIdToParticipantInfo()
        {
            return participantIdToParticipantInfo;
        }
    }

    /**
     * Holds a participant's name, definition string and member user ids.
     */
    static class ParticipantInfo implements Serializable
    {
        private final String name;
        private final String definition;
        /**
         * getUserIds() returns this array itself, so a change made by one holder is seen by every
         * other holder.
         */
        private final long[] userIds;

        public ParticipantInfo(String name, String definition, long[] userIds)
        {
            this.name = name;
            this.definition = definition;
            this.userIds = userIds;
        }

        public String getName()
        {
            return name;
        }

        public String getDefinition()
        {
            return definition;
        }

        public long[] getUserIds()
        {
            return userIds;
        }
    }
}

/*
 * Pairs a token with a reference, reached from the root BPD, to the diagram holding it, as an
 * immutable persisted value; its getters either delegate to the token or resolve the reference.
 */
package com.alvilin.bpd.runtime.engine;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;

@Persisted
public final class BPDTokenSnapshot implements Serializable
{
    private static final long serialVersionUID = -3918709643141346098L;

    private final Reference<POType.BPD> diagramRefFromRoot;
    private final BPDToken token;

    public BPDTokenSnapshot(Reference<POType.BPD> diagramRefFromRoot, BPDToken token)
    {
        super();
        this.diagramRefFromRoot = diagramRefFromRoot;
        this.token = token;
    }

    public Reference<POType.BPD> getDiagramRefFromRoot()
    {
        return diagramRefFromRoot;
    }

    public BPDToken getToken()
    {
        return token;
    }

    /**
     * Resolves the target id through Reference.getTargetId instead of keeping a separate id field.
     */
    public ID<POType.BPD> getDiagramId()
    {
        return Reference.getTargetId(diagramRefFromRoot);
    }

    /**
     * This and the following delegating getters throw NullPointerException when the snapshot was
     * built with a null token.
     */
    public BPDInstanceId getBpdInstanceId()
    {
        return token.getBpdInstanceId();
    }

    public BpmnObjectId getLocationId()
    {
        return token.getLocationId();
    }

    public String getTokenId()
    {
        return token.getTokenId();
    }
}

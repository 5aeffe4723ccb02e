package com.alvilin.bpd.runtime;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Lightweight ID for an instance of a BPD.
 */
@Persisted
public class BPDInstanceId implements Serializable
{
    /**
     * DO NOT MODIFY this serialVersionUID, since persisted versions of this
     * class must be recoverable with this class.
     */
    private static final long serialVersionUID = -3067587026118750838L;

    /**
     * The BPD instance id is simply the id of the PO that represents
     * the BPD instance.
     */
    private BigDecimal data;

    /**
     * @param instanceId The PO id of the BPD instance.
     */
    public BPDInstanceId(ID<POType.BPDInstance> instanceId)
    {
        this(ID.getBigDecimal(instanceId));
    }

    /**
     * @param data The PO id of the BPD instance.
     */
    public BPDInstanceId(BigDecimal data)
    {
        // The value is stored as given. A null data makes equals and hashCode throw
        // NullPointerException, so it must be non-null.
        this.data = data;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object other)
    {
        if (!(other instanceof BPDInstanceId))
            return false;
        // BigDecimal.equals also compares scale, so ids of 1.0 and 1.00 are not equal.
        return data.equals(((BPDInstanceId) other).data);
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        return data.hashCode();
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        // BPDToken.toXML writes this text into its bpmnInstanceId element, so changing the format
        // changes that XML.
        return "BpmnInstanceId(" + data + ")";
    }

    public BigDecimal getData()
    {
        return this.data;
    }
}

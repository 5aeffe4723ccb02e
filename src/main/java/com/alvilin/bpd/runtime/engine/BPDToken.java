/*
 * Identifies one token of a BPD instance by its instance id and token id, and records the flow
 * object the token currently sits at; tokens are serialized for persistence and can be rendered as
 * JDOM XML.
 */
package com.alvilin.bpd.runtime.engine;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.runtime.BPDInstanceId;

import java.io.Serializable;

import org.jdom.Element;

@Persisted
public class BPDToken implements Serializable
{
    /**
     * DO NOT MODIFY this serialVersionUID, since persisted versions of this
     * class must be recoverable with this class.
     */
    private static final long serialVersionUID = -3067587026118750838L;

    private BPDInstanceId bpdInstanceId;

    private String tokenId;

	private BpmnObjectId locationId;

    public BPDToken(BPDInstanceId bpdInstanceId, String tokenId, BpmnObjectId locationId)
    {
        this.bpdInstanceId = bpdInstanceId;
        this.tokenId = tokenId;
        this.locationId = locationId;
    }

    public String getTokenId()
    {
        return tokenId;
    }
    
    public BpmnObjectId getLocationId()
    {
    	return locationId;
    }

    /**
     * Hashes only the instance id, so tokens that are equal under equals always share a hash; a
     * null instance id hashes to 0.
     */
    public int hashCode()
    {
        return bpdInstanceId==null?0:bpdInstanceId.hashCode();
    }

    /**
     * The location is left out, so the same token at two different flow objects compares equal; a
     * null field matches only null.
     */
    public boolean equals(Object other)
    {
        if (!(other instanceof BPDToken))
            return false;
        BPDToken otherToken = (BPDToken)other;
        return (bpdInstanceId == null ? otherToken.bpdInstanceId == null : bpdInstanceId.equals(otherToken.bpdInstanceId)) 
               && (tokenId == null ? otherToken.tokenId == null : tokenId.equals(otherToken.tokenId));
    }



    /**
     * Always emits all three child elements, leaving a child's text empty when its field is null.
     */
    public Element toXML()
    {
        Element result = new Element("BPDToken");

        // The text comes from BPDInstanceId.toString(), so an instance id of 42 is written as
        // "BpmnInstanceId(42)", not as the bare number.
        Element temp = new Element("bpmnInstanceId");
        result.addContent(temp);
        if (bpdInstanceId != null)
            temp.setText(bpdInstanceId.toString());

        temp = new Element("tokenId");
        result.addContent(temp);
        if (tokenId != null)
            temp.setText(tokenId);
        
        temp = new Element("locationId");
        result.addContent(temp);
        if (locationId != null)
        	temp.setText(locationId.toString());
        
        return result;

    }

	/**
	 * @return the bpdInstanceId
	 */
	public BPDInstanceId getBpdInstanceId()
	{
		return bpdInstanceId;
	}

	public String toString()
	{
		return "BPDToken(bpdInstanceId=" + bpdInstanceId + ", tokenId=" + tokenId + ", locationId = " + locationId + ")";
	}

}

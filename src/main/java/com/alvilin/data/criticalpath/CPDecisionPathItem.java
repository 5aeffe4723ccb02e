/*
 * Holds one step of a decision path: a node's name and guid, its position on the path and a
 * tracking id.
 */
package com.alvilin.data.criticalpath;

import java.io.Serializable;

public class CPDecisionPathItem implements Serializable
{

	private static final long serialVersionUID = -7226128363734915958L;
    
    public String name;
    public String guid;
    public int pathIndex;
    public String trackingId;
    
	public CPDecisionPathItem(String name, String guid, int pathIndex, String trackingId)
	{
        this.name = name;
        this.guid = guid;
        this.pathIndex = pathIndex;
        this.trackingId = trackingId;
	}
	
    @Override
    public String toString()
    {
        // For a node named "Review" at index 2 this prints "Review(2)".
        return this.name + "(" + this.pathIndex + ")";
    }
}

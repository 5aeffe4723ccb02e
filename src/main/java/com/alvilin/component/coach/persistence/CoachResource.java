/*
 * Holds one named piece of coach data as a type, a virtual name and string content, linked to its
 * owning coach. CoachAutoGen exports, overlays and clones resources field by field.
 */
package com.alvilin.component.coach.persistence;

import java.io.Serializable;

/**
 * A named piece of data kept with a coach, such as the coach designer's XML.
 */
public class CoachResource implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Transient, so it is null after deserialization, and the class has no setter to restore it.
     */
    private transient Coach coach;
    private String type;
    private String virtualName;
    private String resourceData;

    public CoachResource(Coach coach)
    {
        this.coach = coach;
    }

    public Coach getCoach() { return coach; }
    public String getType() { return type; }
    public String getVirtualName() { return virtualName; }
    public String getResourceData() { return resourceData; }

    public void setType(String type) { this.type = type; }
    public void setVirtualName(String virtualName) { this.virtualName = virtualName; }
    public void setResourceData(String resourceData) { this.resourceData = resourceData; }
}

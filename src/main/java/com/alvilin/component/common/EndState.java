package com.alvilin.component.common;

import java.io.Serializable;

/**
 * A way a process item can end, with its label. Two end states are equal when id and label are.
 */
public class EndState implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String id;
    private final String label;

    public EndState(String id, String label)
    {
        this.id = id;
        this.label = label;
    }

    public String getId()
    {
        return id;
    }

    public String getLabel()
    {
        return label;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof EndState)) return false;
        EndState other = (EndState) o;
        return (id == null ? other.id == null : id.equals(other.id))
            && (label == null ? other.label == null : label.equals(other.label));
    }

    public int hashCode()
    {
        return id == null ? 0 : id.hashCode();
    }

    public String toString()
    {
        return "EndState(" + id + ", " + label + ")";
    }
}

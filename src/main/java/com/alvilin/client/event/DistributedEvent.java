package com.alvilin.client.event;

import java.io.Serializable;

/**
 * Base of the events the server distributes to its clients (over the client topic).
 */
public abstract class DistributedEvent implements Serializable {
    private static final long serialVersionUID = 1L;

    public String toString() {
        return getClass().getSimpleName();
    }
}

/*
 * Immutable, serializable query holding one server ID, fixed at construction. Its generic type
 * keeps IDs of other object kinds out at compile time.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Selects the objects of a server.
 */
public class FindByServerIdFilter implements Filter {
    private static final long serialVersionUID = 1L;
    private final ID<POType.Server> serverId;

    public FindByServerIdFilter(ID<POType.Server> serverId) {
        this.serverId = serverId;
    }

    public ID<POType.Server> getServerId() {
        return serverId;
    }
}

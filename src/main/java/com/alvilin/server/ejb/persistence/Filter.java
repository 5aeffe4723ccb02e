package com.alvilin.server.ejb.persistence;

import java.io.Serializable;

/**
 * A query on the persistent objects of one kind, answered by the persistence service.
 */
public interface Filter extends Serializable {
}

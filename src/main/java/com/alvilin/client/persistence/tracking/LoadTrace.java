package com.alvilin.client.persistence.tracking;

import java.io.Serializable;

/**
 * A trace of what a load read from the repository.
 */
public class LoadTrace implements Serializable {
    private static final long serialVersionUID = 1L;
}

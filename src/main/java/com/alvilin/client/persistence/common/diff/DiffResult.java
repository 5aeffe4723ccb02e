package com.alvilin.client.persistence.common.diff;

import java.io.Serializable;

/**
 * The differences between two versions of an object.
 */
public class DiffResult implements Serializable {
    private static final long serialVersionUID = 1L;
}

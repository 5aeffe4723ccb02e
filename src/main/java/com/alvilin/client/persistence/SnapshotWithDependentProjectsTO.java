package com.alvilin.client.persistence;

import java.io.Serializable;

/**
 * A snapshot together with the projects that depend on it.
 */
public class SnapshotWithDependentProjectsTO implements Serializable {
    private static final long serialVersionUID = 1L;
}

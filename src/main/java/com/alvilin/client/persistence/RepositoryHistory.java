package com.alvilin.client.persistence;

import java.io.Serializable;

/**
 * An entry of the change history of the repository.
 */
public class RepositoryHistory implements Serializable {
    private static final long serialVersionUID = 1L;
}

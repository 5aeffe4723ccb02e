package com.alvilin.client.persistence;

import java.io.Serializable;

/**
 * An environment variable as the administration console shows it.
 */
public class AdminEnvironmentVariable implements Serializable {
    private static final long serialVersionUID = 1L;
}

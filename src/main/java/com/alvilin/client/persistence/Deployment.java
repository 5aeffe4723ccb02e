package com.alvilin.client.persistence;

import java.io.Serializable;

/**
 * A deployment of a snapshot to a process server.
 */
public class Deployment implements Serializable {
    private static final long serialVersionUID = 1L;
}

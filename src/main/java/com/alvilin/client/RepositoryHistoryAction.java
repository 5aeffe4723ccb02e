package com.alvilin.client;

import java.io.Serializable;

/**
 * An action recorded in a project's history.
 */
public class RepositoryHistoryAction implements Serializable
{
    private static final long serialVersionUID = 1L;
}

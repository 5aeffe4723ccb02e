package com.alvilin.data;

import java.io.Serializable;

/**
 * The outcome of creating, replying to or forwarding a task.
 */
public class TaskCreationResult implements Serializable {

    private static final long serialVersionUID = 1L;
}

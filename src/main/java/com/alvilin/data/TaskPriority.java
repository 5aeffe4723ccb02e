package com.alvilin.data;

import java.io.Serializable;

/**
 * A priority a task may have.
 */
public class TaskPriority implements Serializable {

    private static final long serialVersionUID = 1L;
}

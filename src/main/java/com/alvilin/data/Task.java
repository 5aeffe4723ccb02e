package com.alvilin.data;

import java.io.Serializable;

/**
 * A task with its details, passed to and from the task service.
 */
public class Task implements Serializable {

    private static final long serialVersionUID = 1L;
}

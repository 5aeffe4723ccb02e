package com.alvilin.server.taskservices;

import java.io.Serializable;

/**
 * How the due date of a new task is worked out, passed to the task services.
 */
public class DueDateSpecification implements Serializable {
    private static final long serialVersionUID = 1L;
}

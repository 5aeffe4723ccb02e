/*
 * Criteria object for finding tasks; it is Serializable so it can travel through remote calls.
 */
package com.alvilin.server.ejb.taskservices;

import java.io.Serializable;

/**
 * The criteria of TaskServices.findTasks.
 */
public class TaskFilter implements Serializable
{
    private static final long serialVersionUID = 1L;
}

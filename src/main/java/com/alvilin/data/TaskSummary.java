package com.alvilin.data;

import java.io.Serializable;

/**
 * The summary of a task, as task searches and favorites return it.
 */
public class TaskSummary implements Serializable {

    private static final long serialVersionUID = 1L;
}

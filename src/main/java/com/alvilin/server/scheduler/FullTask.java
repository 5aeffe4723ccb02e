package com.alvilin.server.scheduler;

/**
 * A scheduled task as stored, with the id of its row in the task table.
 */
public class FullTask extends ScheduledTask {
    private static final long serialVersionUID = 1L;

    private final int taskId;

    public FullTask(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskId() {
        return taskId;
    }
}

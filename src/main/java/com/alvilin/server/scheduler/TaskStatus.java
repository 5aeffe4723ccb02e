package com.alvilin.server.scheduler;

/**
 * Status of a scheduled task as stored in the task table's status column.
 */
public enum TaskStatus {
    /** The task fell due inside a blackout period. */
    BLACKED_OUT(4);

    private final int code;

    TaskStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

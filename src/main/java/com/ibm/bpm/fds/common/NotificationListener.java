package com.ibm.bpm.fds.common;

/**
 * Told about the progress of a deployment job.
 */
public interface NotificationListener {
}

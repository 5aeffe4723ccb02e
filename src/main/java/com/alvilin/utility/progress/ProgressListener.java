package com.alvilin.utility.progress;

/**
 * Told how a long-running task advances.
 */
public interface ProgressListener
{
    void progressStarted(ProgressEvent event);

    void progressUpdated(ProgressEvent event);

    void progressFinished(ProgressEvent event);
}

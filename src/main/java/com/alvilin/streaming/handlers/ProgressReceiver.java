package com.alvilin.streaming.handlers;

import com.alvilin.utility.progress.ProgressEvent;
import com.alvilin.utility.progress.ProgressListener;

import java.io.Serializable;

/**
 * An argument of a streaming call that hands the progress the service reports to a listener.
 */
public class ProgressReceiver implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String STARTED = "started";
    public static final String UPDATED = "updated";
    public static final String FINISHED = "finished";

    private transient ProgressListener listener;

    public ProgressReceiver(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * @param kind STARTED, UPDATED or FINISHED
     */
    public void receive(String kind, ProgressEvent event) {
        if (STARTED.equals(kind)) {
            listener.progressStarted(event);
        } else if (FINISHED.equals(kind)) {
            listener.progressFinished(event);
        } else {
            listener.progressUpdated(event);
        }
    }
}

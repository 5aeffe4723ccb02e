package com.ibm.bpm.fds.common;

import java.io.Serializable;

/**
 * Names an asynchronous deployment job.
 */
public class JobId implements Serializable {
    private static final long serialVersionUID = 1L;
}

package com.ibm.bpm.fds.common;

import java.io.Serializable;

/**
 * The state of a deployment job.
 */
public class JobStatus implements Serializable {
    private static final long serialVersionUID = 1L;
}

package com.alvilin.analysis.data;

import java.io.Serializable;

/**
 * The recorded progress of a process step.
 */
public class StepProgressRecord implements Serializable {

    private static final long serialVersionUID = 1L;
}

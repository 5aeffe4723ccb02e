package com.alvilin.data.blueprint;

import java.io.Serializable;

/**
 * A process of a modelling server project.
 */
public class Process implements Serializable {

    private static final long serialVersionUID = 1L;
}

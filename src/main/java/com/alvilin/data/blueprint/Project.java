package com.alvilin.data.blueprint;

import java.io.Serializable;

/**
 * A project of a modelling server.
 */
public class Project implements Serializable {

    private static final long serialVersionUID = 1L;
}

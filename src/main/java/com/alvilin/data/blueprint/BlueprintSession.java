package com.alvilin.data.blueprint;

import java.io.Serializable;

/**
 * A session with a process modelling server, opened by login.
 */
public class BlueprintSession implements Serializable {

    private static final long serialVersionUID = 1L;
}

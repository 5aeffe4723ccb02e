package com.alvilin.data;

import java.io.Serializable;

/**
 * An error recorded while a process instance ran.
 */
public class RuntimeError implements Serializable {

    private static final long serialVersionUID = 1L;
}

package com.alvilin.data;

import java.io.Serializable;

/**
 * A document attached to a process diagram, passed to and from the document service.
 */
public class BpdDocument implements Serializable {

    private static final long serialVersionUID = 1L;
}

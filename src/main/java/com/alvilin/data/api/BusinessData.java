package com.alvilin.data.api;

import java.io.Serializable;

/**
 * The business data of a process diagram, returned by the process diagram service.
 */
public class BusinessData implements Serializable {

    private static final long serialVersionUID = 1L;
}

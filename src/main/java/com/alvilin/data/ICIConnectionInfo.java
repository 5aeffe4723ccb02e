package com.alvilin.data;

import java.io.Serializable;

/**
 * Connection settings of an external document repository.
 */
public class ICIConnectionInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}

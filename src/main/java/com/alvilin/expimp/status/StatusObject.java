package com.alvilin.expimp.status;

import java.io.Serializable;

/**
 * A progress report of a running export or import, published to clients as an event.
 */
public class StatusObject implements Serializable {

    private static final long serialVersionUID = 1L;
}

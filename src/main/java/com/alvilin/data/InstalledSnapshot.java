package com.alvilin.data;

import java.io.Serializable;

/**
 * A snapshot installed on a runtime server, returned by the runtime services.
 */
public class InstalledSnapshot implements Serializable {

    private static final long serialVersionUID = 1L;
}

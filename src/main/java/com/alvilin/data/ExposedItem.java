package com.alvilin.data;

import java.io.Serializable;

/**
 * An item a snapshot exposes, returned by the runtime services.
 */
public class ExposedItem implements Serializable {

    private static final long serialVersionUID = 1L;
}

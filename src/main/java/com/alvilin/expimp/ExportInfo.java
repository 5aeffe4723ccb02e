package com.alvilin.expimp;

import java.io.Serializable;

/**
 * Selects what an export takes from a versioning context.
 */
public class ExportInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}

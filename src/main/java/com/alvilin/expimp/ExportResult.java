package com.alvilin.expimp;

import java.io.Serializable;

/**
 * The outcome of an export.
 */
public class ExportResult implements Serializable {

    private static final long serialVersionUID = 1L;
}

package com.alvilin.expimp;

import java.io.Serializable;

/**
 * The outcome of an import.
 */
public class ImportResult implements Serializable {

    private static final long serialVersionUID = 1L;
}

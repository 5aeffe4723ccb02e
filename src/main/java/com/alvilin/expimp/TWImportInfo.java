package com.alvilin.expimp;

import java.io.Serializable;

/**
 * Settings of an import.
 */
public class TWImportInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}

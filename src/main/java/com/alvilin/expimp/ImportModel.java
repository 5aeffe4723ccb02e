package com.alvilin.expimp;

/**
 * The import being prepared, which an ImportTreeModel shows.
 */
public class ImportModel {
}

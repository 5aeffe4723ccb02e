package com.alvilin.expimp;

/**
 * The root of the import tree: the package being imported.
 */
public class ImportRootNode extends Node {

    private String filename;

    public ImportRootNode(ImportTreeModel treeModel, String filename) {
        super(treeModel);
        this.filename = filename;
    }
}

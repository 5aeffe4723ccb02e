package com.alvilin.expimp;

/**
 * A folder of the import tree, made from the author folder of the items in it.
 */
public class FolderNode extends Node {

    private String name;
    private String displayName;
    private boolean synthetic;

    public FolderNode(ImportTreeModel treeModel, String name, String displayName) {
        super(treeModel);
        this.name = name;
        this.displayName = displayName;
    }

    /**
     * @param synthetic true for a folder made up by the tree rather than named by the package
     */
    public void setSynthetic(boolean synthetic) {
        this.synthetic = synthetic;
    }
}

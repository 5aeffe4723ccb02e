package com.alvilin.expimp;

import java.io.Serializable;

/**
 * How an import resolves one object: the resolution method (see {@link Node}), the rename value
 * of methods 3 to 5, and whether the object's external id conflicts with an existing one.
 */
public class ImportInstruction implements Serializable {

    private static final long serialVersionUID = 1L;

    private int resolutionMethod;
    private String renameValue;
    private boolean externalIdConflict;

    public ImportInstruction(int resolutionMethod, boolean externalIdConflict) {
        this.resolutionMethod = resolutionMethod;
        this.externalIdConflict = externalIdConflict;
    }

    public int getResolutionMethod() {
        return resolutionMethod;
    }

    public void setResolutionMethod(int resolutionMethod) {
        this.resolutionMethod = resolutionMethod;
    }

    public String getRenameValue() {
        return renameValue;
    }

    public void setRenameValue(String renameValue) {
        this.renameValue = renameValue;
    }

    public boolean isExternalIdConflict() {
        return externalIdConflict;
    }
}

/*
 * Immutable, serializable query on managed assets that holds a type code and may also hold a MIME
 * type and a name. The two shorter constructors delegate to the three-argument one and pass null
 * for each criterion they omit.
 */
package com.alvilin.server.ejb.persistence;

/**
 * Selects the managed assets of a type code, optionally also by MIME type and name.
 */
public class FindByManagedAssetTypeFilter implements Filter {
    private static final long serialVersionUID = 1L;
    private final String assetType;
    private final String mimeType;
    private final String name;

    /**
     * Example: new FindByManagedAssetTypeFilter(t) leaves getMimeType() and getName() returning
     * null.
     */
    public FindByManagedAssetTypeFilter(String assetType) {
        this(assetType, null, null);
    }

    public FindByManagedAssetTypeFilter(String assetType, String mimeType) {
        this(assetType, mimeType, null);
    }

    public FindByManagedAssetTypeFilter(String assetType, String mimeType, String name) {
        this.assetType = assetType;
        this.mimeType = mimeType;
        this.name = name;
    }

    public String getAssetType() {
        return assetType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getName() {
        return name;
    }
}

package com.alvilin.data;

import java.io.Serializable;

/**
 * What synchronizing one snapshot with another would change, returned by the runtime services.
 */
public class SyncSnapshotPreview implements Serializable {

    private static final long serialVersionUID = 1L;
}

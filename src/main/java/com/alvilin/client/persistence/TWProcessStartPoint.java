package com.alvilin.client.persistence;

import java.io.Serializable;

/**
 * Where the flow of a service starts, as drawn.
 */
public class TWProcessStartPoint implements Serializable {
    private static final long serialVersionUID = 1L;
    private final TWProcessItem.LayoutData layoutData = new TWProcessItem.LayoutData();

    public TWProcessItem.LayoutData getLayoutData() {
        return layoutData;
    }
}

package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * A link from an object to a library item.
 */
public interface AlraNoLibraryLink {
    Reference getLinkRef();

    POType getLinkType();
}

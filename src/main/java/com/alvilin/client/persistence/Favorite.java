/*
 * Favorite that points at an item through a Reference; setItem derives the item type and UUID id
 * from that one reference so the three fields agree.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.FavoriteAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;

public class Favorite extends FavoriteAutoGen implements Serializable {
    public void setItem(Reference ref) {
        setItemRef(ref);
        // ref must not be null, since getType and the target id are read from it.
        setItemType(ref.getType());
        setItemId(ID.getTWUUID(Reference.getTargetId(ref)));
    }
}

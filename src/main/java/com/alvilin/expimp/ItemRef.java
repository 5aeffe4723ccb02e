package com.alvilin.expimp;

/**
 * Names a node of the import tree by the type and the XML id of its object; ordered by type, then
 * id.
 */
public class ItemRef implements Comparable<ItemRef> {

    private final String type;
    private final String id;

    public ItemRef(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public int compareTo(ItemRef o) {
        int c = type.compareTo(o.type);
        return c != 0 ? c : id.compareTo(o.id);
    }

    public boolean equals(Object o) {
        return o instanceof ItemRef && compareTo((ItemRef) o) == 0;
    }

    public int hashCode() {
        return type.hashCode() * 31 + id.hashCode();
    }

    public String toString() {
        return type + ":" + id;
    }
}

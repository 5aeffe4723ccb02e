package com.alvilin.core.xml.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Prefix bindings in scope while XML is written: those bound here, then those of the parent
 * context.
 */
public class NamespaceContextImpl
{
    private final NamespaceContextImpl parent;
    private final Map<String, String> uriByPrefix = new HashMap<String, String>();
    private final Map<String, String> prefixByUri = new HashMap<String, String>();

    public NamespaceContextImpl(NamespaceContextImpl parent)
    {
        this.parent = parent;
    }

    public void bind(String prefix, String uri)
    {
        String old = uriByPrefix.put(prefix, uri);
        if (old != null && prefix.equals(prefixByUri.get(old))) {
            prefixByUri.remove(old);
            for (Map.Entry<String, String> e : uriByPrefix.entrySet()) {
                if (old.equals(e.getValue())) {
                    prefixByUri.put(old, e.getKey());
                    break;
                }
            }
        }
        prefixByUri.put(uri, prefix);
    }

    /** The URI the prefix is bound to in scope, or null. */
    public String getNamespaceURI(String prefix)
    {
        String uri = uriByPrefix.get(prefix);
        return uri != null || parent == null ? uri : parent.getNamespaceURI(prefix);
    }

    /** A prefix bound to the URI in scope and not hidden by an inner binding, or null. */
    public String getPrefix(String uri)
    {
        String prefix = prefixByUri.get(uri);
        if (prefix != null) {
            return prefix;
        }
        if (parent == null) {
            return null;
        }
        prefix = parent.getPrefix(uri);
        return prefix != null && uriByPrefix.containsKey(prefix) ? null : prefix;
    }

    /** A new prefix ("ns1", "ns2"...) bound to nothing in scope. */
    public String generatePrefix()
    {
        int i = 1;
        while (getNamespaceURI("ns" + i) != null) {
            i++;
        }
        return "ns" + i;
    }
}

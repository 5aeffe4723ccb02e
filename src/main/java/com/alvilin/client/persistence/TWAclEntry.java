package com.alvilin.client.persistence;

import java.io.Serializable;

/**
 * An entry of an access-control list.
 */
public class TWAclEntry implements Serializable {
    private static final long serialVersionUID = 1L;
}

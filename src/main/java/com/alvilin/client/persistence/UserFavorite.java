package com.alvilin.client.persistence;

import java.io.Serializable;

/**
 * A library item a user marked as a favorite.
 */
public class UserFavorite implements Serializable {
    private static final long serialVersionUID = 1L;
}

package com.alvilin.data;

import java.io.Serializable;

/**
 * A user that the current user may act as, returned by the security service.
 */
public class AssumeUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}

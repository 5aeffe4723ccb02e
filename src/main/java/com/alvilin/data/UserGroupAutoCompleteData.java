package com.alvilin.data;

import java.io.Serializable;

/**
 * A user or group matching a filter, for auto completion.
 */
public class UserGroupAutoCompleteData implements Serializable {

    private static final long serialVersionUID = 1L;
}

package com.alvilin.analysis.data;

import java.io.Serializable;

/**
 * A recorded change of a tracked data value.
 */
public class DataChangeRecord implements Serializable {

    private static final long serialVersionUID = 1L;
}

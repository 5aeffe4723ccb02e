package com.alvilin.analysis;

import java.io.Serializable;

/**
 * Selects the tracked data changes and step progress to retrieve from the history.
 */
public class DataChangeRetrievalParameters implements Serializable {

    private static final long serialVersionUID = 1L;
}

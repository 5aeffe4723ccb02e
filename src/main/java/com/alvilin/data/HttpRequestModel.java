package com.alvilin.data;

import java.io.Serializable;

/**
 * The parts of an HTTP request that report and scoreboard content is rendered for.
 */
public class HttpRequestModel implements Serializable {

    private static final long serialVersionUID = 1L;
}

package com.alvilin.utility.net;

/**
 * The HTTP request methods.
 */
public enum RequestMethod
{
    GET, POST, PUT, DELETE, HEAD, OPTIONS
}

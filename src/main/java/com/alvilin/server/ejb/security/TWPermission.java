package com.alvilin.server.ejb.security;

/**
 * The permissions that an access control entry grants a principal on an object.
 */
public enum TWPermission
{
    READ,
    WRITE,
    ADMIN
}

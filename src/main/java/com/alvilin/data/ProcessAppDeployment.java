package com.alvilin.data;

import java.io.Serializable;

/**
 * A deployment of a process application to a server, returned by the repository services.
 */
public class ProcessAppDeployment implements Serializable {

    private static final long serialVersionUID = 1L;
}

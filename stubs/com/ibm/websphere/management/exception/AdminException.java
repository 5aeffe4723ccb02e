/*
 * Stand-in for the application server's administration exception (com.ibm.websphere.management),
 * which is not rebuilt.
 */
package com.ibm.websphere.management.exception;

public class AdminException extends Exception {

    private static final long serialVersionUID = 1L;

    public AdminException(String message) {
        super(message);
    }
}

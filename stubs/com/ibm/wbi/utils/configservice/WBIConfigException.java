/*
 * Stand-in for the application server's datasource configuration exception (com.ibm.wbi.utils),
 * which is not rebuilt.
 */
package com.ibm.wbi.utils.configservice;

public class WBIConfigException extends Exception {

    private static final long serialVersionUID = 1L;

    public WBIConfigException(String message) {
        super(message);
    }
}

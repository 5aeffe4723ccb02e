package com.ibm.rules.sdk.builder;

/**
 * Small working replacement for the rules SDK's builder failure.
 */
public class BuilderException extends Exception {
    private static final long serialVersionUID = 1L;

    public BuilderException(String message, Throwable cause) {
        super(message, cause);
    }
}

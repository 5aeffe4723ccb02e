package com.alvilin.data.twclass;

import java.io.Serializable;

/**
 * The validator of a simple type: its settings and the message shown when a value fails.
 */
public class ValidatorData implements Serializable
{
    private static final long serialVersionUID = 1L;

    private ValidatorConfigData configData;
    private String errorMessage;

    public ValidatorData(ValidatorConfigData configData, String errorMessage)
    {
        this.configData = configData;
        this.errorMessage = errorMessage;
    }

    /** The settings, or null for a type without a validator. */
    public ValidatorConfigData getConfigData()
    {
        return configData;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }
}

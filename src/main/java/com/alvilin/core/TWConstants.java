package com.alvilin.core;

/**
 * Constants shared by the model.
 */
public interface TWConstants
{
    /** The class a SOAP connector definition names. */
    String SOAP_CONNECTOR_CLASSNAME = "alrano.connector.SOAPConnector";

    /** The namespace of variables local to a process. */
    String LOCAL_NAMESPACE_ID = "local";
}

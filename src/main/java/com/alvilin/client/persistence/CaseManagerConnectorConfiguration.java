package com.alvilin.client.persistence;

import com.alvilin.server.eai.core.ConnectorConfiguration;

/**
 * The settings of a connector to the case-management server.
 */
public class CaseManagerConnectorConfiguration extends ConnectorConfiguration {
    private static final long serialVersionUID = 1L;
}

/*
 * Persisted server capability object that adds Serializable to its generated base class.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ServerCapabilityAutoGen;

import java.io.Serializable;

public class ServerCapability extends ServerCapabilityAutoGen implements Serializable
{
}

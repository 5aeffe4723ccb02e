package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.CapabilityTypeAutoGen;

/**
 * Adds nothing to CapabilityTypeAutoGen. It is the concrete type that CapabilityTypeFactory works
 * with.
 */
public class CapabilityType extends CapabilityTypeAutoGen
{ 

}

/*
 * Adds nothing to its generated base class.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.MonitorProjectInterchangeAutoGen;

public class MonitorProjectInterchange extends MonitorProjectInterchangeAutoGen {

}

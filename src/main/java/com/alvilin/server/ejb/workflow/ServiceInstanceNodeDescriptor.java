package com.alvilin.server.ejb.workflow;

import java.io.Serializable;

/**
 * A node of the description of a service instance's execution context: its label, its level in
 * the tree (the root is at 1) and its parent node.
 */
public class ServiceInstanceNodeDescriptor implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final ServiceInstanceDescriptor descriptor;
  private final String label;
  private final int level;
  private final ServiceInstanceNodeDescriptor parent;

  public ServiceInstanceNodeDescriptor(ServiceInstanceDescriptor descriptor, String label, int level, ServiceInstanceNodeDescriptor parent)
  {
    this.descriptor = descriptor;
    this.label = label;
    this.level = level;
    this.parent = parent;
  }
}

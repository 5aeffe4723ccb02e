/*
 * Serializable descriptor whose only state is a root node, created in the constructor.
 */
package com.alvilin.server.ejb.workflow;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.i18n.UIMessages;

import java.io.Serializable;

public class ServiceInstanceDescriptor implements Serializable
{
  private ServiceInstanceNodeDescriptor rootNode;

  public ServiceInstanceDescriptor()
  {
    // The label is resolved in the current user's locale when the descriptor is built, so the
    // label stays fixed afterward.
    rootNode = new ServiceInstanceNodeDescriptor(this, UIMessages.getMessage("server.ejb.workflow.ServiceInstanceDescriptor.executionContextLabel", LocaleUtils.getCurrentUserLocale(), new Object[0]), 1, null);
  }

  public ServiceInstanceNodeDescriptor getRootNode()
  {
    return rootNode;
  }
}

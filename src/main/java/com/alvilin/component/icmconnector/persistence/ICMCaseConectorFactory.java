/*
 * Factory for ICMCaseConnector objects that implements the base factory's hooks: a new connector
 * on each call, type Component.ICMCaseConnector and component name "ICMCaseConnector".
 */
package com.alvilin.component.icmconnector.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.common.persistence.TWComponentPOFactoryImpl;

public class ICMCaseConectorFactory extends TWComponentPOFactoryImpl {

  @Override
  protected String getComponentName() {
    return "ICMCaseConnector";
  }

  @Override
  public TWComponentPO createTWComponentPO() {
    ICMCaseConnector connector = new ICMCaseConnector();
    return connector;
  }

  @Override
  public POType.Component getPOType() {
    return POType.Component.ICMCaseConnector;
  }

}

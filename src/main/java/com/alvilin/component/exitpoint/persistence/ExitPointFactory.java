/*
 * Concrete factory for exit point components that completes TWComponentPOFactoryImpl.
 * createTWComponentPO returns a new ExitPoint, getPOType reports Component.ExitPoint, and
 * getComponentName returns "ExitPoint". Configuration and caching come from the base class.
 */
package com.alvilin.component.exitpoint.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.common.persistence.TWComponentPOFactoryImpl;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

/**
 * Class that instantiates the persistent ExitPoint.
 */
public class ExitPointFactory extends TWComponentPOFactoryImpl {
  private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

  
  private static final String CLASS_NAME = ExitPointFactory.class.getName();

  /**
   * instantiates an ExitPointFactory
   */
  public ExitPointFactory() {
  }

  /**
   * create an empty ExitPoint.
   * 
   * @return the created component value object
   */
  @Override
  public TWComponentPO createTWComponentPO() {
    // A new instance on each call; the inherited cache is not used here.
    ExitPoint exitPoint = new ExitPoint();
    return exitPoint;
  }

  @Override
  public POType.Component getPOType() {
    return POType.Component.ExitPoint;
  }

	@Override
	protected String getComponentName() {
		return "ExitPoint";
	}
}

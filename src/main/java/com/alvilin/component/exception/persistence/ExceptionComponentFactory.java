/*
 * Concrete factory for exception components that fills in the abstract hooks of
 * TWComponentPOFactoryImpl. createTWComponentPO builds the persistent object, getPOType gives its
 * Component.Exception type, and getComponentName gives "Exception". The configuration comes from
 * the base class.
 */
package com.alvilin.component.exception.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.common.persistence.TWComponentPOFactoryImpl;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

public class ExceptionComponentFactory extends TWComponentPOFactoryImpl {
  private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

  
  private static final String CLASS_NAME = ExceptionComponentFactory.class.getName();

  /**
   * instantiates a ExceptionComponentFactory
   */
  public ExceptionComponentFactory() {
  }

  /**
   * Builds a new ExceptionComponent on every call and does not consult the inherited cache.
   */
  @Override
  public TWComponentPO createTWComponentPO() {
    ExceptionComponent excomp = new ExceptionComponent();
    return excomp;
  }

  @Override
  public POType.Component getPOType() {
    return POType.Component.Exception;
  }

	@Override
	protected String getComponentName() {
		return "Exception";
	}
}

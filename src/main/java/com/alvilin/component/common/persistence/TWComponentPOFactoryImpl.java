package com.alvilin.component.common.persistence;

import com.alvilin.client.persistence.cache.FIFOCache;
import com.alvilin.client.persistence.common.POBehavior;
import com.alvilin.component.common.TWComponentException;
import com.alvilin.core.config.common.ProcessItemComponentConfig;
import com.alvilin.logger.WLELoggerConstants;

import java.util.Map;
import java.util.logging.Logger;

/**
 * Abstract base for the component PO factories. Holds the component's
 * configuration data; each subclass implements the abstract methods as listed.
 */
public abstract class TWComponentPOFactoryImpl extends TWComponentPOFactory {
  private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

  
  /** the config data for this component */
  private ProcessItemComponentConfig config;
  /**
   * Capacity of the per-factory FIFO cache below: at most 1000 entries.
   */
  static final private int MAX_OBJECTS_IN_CACHE = 1000;
  private static final String CLASS_NAME = TWComponentPOFactoryImpl.class.getName();

  /* first-in first-out cache of component objects */
  Map cache = FIFOCache.createFIFOCache(MAX_OBJECTS_IN_CACHE);

  public TWComponentPOFactoryImpl() {
  }

  /**
   * set the configuration data used to initialize this twcomponent
   * 
   * @param config -
   *          this component's configuration data
   */
  @Override
  public void setConfig(ProcessItemComponentConfig config) throws TWComponentException {
    // Stored as given. getConfig returns null until this has been called.
    this.config = config;
  }

  public ProcessItemComponentConfig getConfig() {
    return this.config;
  }

 
  
  /**
   * Return the component name associated with this particular component.
   * @return name of this component
   */
  protected abstract  String getComponentName() ;

  /**
   * Determines whether component caching is enabled.
   * @return true if caching is enabled
   */
  public boolean isCacheEnabled() {
    // Follows the global PO behavior setting rather than this component's config, so every factory
    // gives the same answer.
    return POBehavior.isCacheEnabled();
  }
}

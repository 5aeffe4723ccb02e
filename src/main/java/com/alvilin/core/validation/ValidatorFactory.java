package com.alvilin.core.validation;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Option;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.twclass.ValidatorConfigData;
import com.alvilin.logger.WLELoggerConstants;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A factory class for creating validation objects.  Note that methods will return a reference to a validation
 * object that has (potentially) already been created; callers should treat the return of a Validator as a singleton.
 */
public class ValidatorFactory {

  /**
   * handle to logger
   */
  private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

  /**
   * Class name
   */
  private final static String CLASS_NAME = ValidatorFactory.class.getName();

  /**
   * Singleton of factory
   */
  private static ValidatorFactory factory = null;

  /**
   * Returns a reference to the single class factory.
   *
   * @return  instance of this class factory
   */
  public synchronized static ValidatorFactory getInstance() {
    // Lazy creation under the class lock, so only one factory is ever built.
    if (factory == null) {
      factory = new ValidatorFactory();
    }
    return factory;
  }

  /////////////////////////////////////////////////////////////////////////

  /**
   * the twclassFactory
   */
  private TWClassFactory typeFactory = null;

  /**
   * cache of validators per type keyed by the type id.
   */
  private Map<ID<POType.TWClass>, Validator> cachedValidators = CollectionsFactory.newHashMap();

  /**
   * Private constructor for the single instance of the class.
   */
  private ValidatorFactory() {
    typeFactory = TWClassFactory.getInstance();
  }

  /**
   * Cause any cache of validator data to be flushed; this is typically used when validator data has changed.
   */
  public synchronized void refresh() {
    // After this, the next getValidator(context, id) for each type rebuilds the validator from
    // persisted data. Validators that were already handed out are separate objects and keep their
    // state.
    this.cachedValidators.clear();
  }

  /**
   * Get a validator for a type ID.
   *
   * If the type has no validator configuration, null is returned.
   *
   * @param context the versioning context
   * @param typeId the id for the type
   * @return the validator for the type
   * @throws ValidatorException
   */
  public synchronized Validator getValidator(VersioningContext context, ID<POType.TWClass> typeId)
              throws ValidatorException
  {
    String METHOD_NAME = "getvalidator";
    if (logger.isLoggable(Level.FINE)) {
      logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"getValidator(" + typeId + ")");
    }
    // containsKey is used instead of a null check because types without validator config are
    // cached as null. This stops them from being looked up again.
    if (this.cachedValidators.containsKey(typeId)) {
      return this.cachedValidators.get(typeId);
    }

    TWClass type;
    try {
      // The cache key is the type id alone, so the context passed on the first lookup decides the
      // cached validator until refresh().
      type = (TWClass) typeFactory.findByPrimaryKey(context, typeId);
    } catch (AlraNoException e) {
      throw new ValidatorException("Could not get validator for type " + typeId, e);
    }
    Validator validator = getValidator(type);
    // A null result is cached as well.
    this.cachedValidators.put(typeId, validator);
    return validator;
  }

  /**
   * Return a validator for a particular type.
   *
   * Return a validator for a type. Note that this does not look up a validator in the cache!
   *
   * If the type has no validator configuration, null is returned.
   *
   * @param type the type to be validated
   * @return the validator for the type
   * @throws ValidatorException
   */
  public Validator getValidator(TWClass type)
              throws ValidatorException
  {
    // This overload skips the cache and is not synchronized; each call builds a new validator.
    ValidatorConfigData validatorData = type.getDefinition().getValidator().getConfigData();
    Validator validator = null;
    if (validatorData != null) {
      validator = getValidator(validatorData);
      // The error message comes from the same definition as the config.
      validator.setErrorMessage(type.getDefinition().getValidator().getErrorMessage());
    }
    return validator;
  }

  /**
   * Return a validator for a validator descriptor object.
   *
   * Return a validator for a type. Note that this does not look up a validator in the cache!
   * @param config The descriptor
   * @return the validator for the type
   * @throws ValidatorException
   */
  public Validator getValidator(ValidatorConfigData config)
              throws ValidatorException
  {
    String METHOD_NAME = "getValidator";
    if (logger.isLoggable(Level.FINE)) {
      logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"getValidator()");
    }

    Validator val;  // the value that will be returned
    // Type codes: 0 string, 1 integer, 2 decimal, 3 date, 4 time, 5 selection, 6 boolean. Any
    // other code throws below.
    switch (config.getType()) {
      case 0:
        val = new StringValidator();
        // lengthType 1 uses only the fixed length. lengthType 2 uses max and min, each skipped
        // when negative. Any other lengthType adds no length facet.
        if (config.getLengthType() == 1) {    // use facet length
          val.addFacet(Validator.FACET_LENGTH, Integer.toString(config.getFixedLength()), null);
        } else if (config.getLengthType() == 2) {   // use minlength/maxlength facet
          if (config.getMaxLength() >= 0) {
            val.addFacet(Validator.FACET_MAX_LENGTH, Integer.toString(config.getMaxLength()), null);
          }
          if (config.getMinLength() >= 0) {
            val.addFacet(Validator.FACET_MIN_LENGTH, Integer.toString(config.getMinLength()), null);
          }
        }
        break;
      case 1:
        val = new IntegerValidator();
        setMaxMinPrecision(config.getType(), val, config);
        break;
      case 2:
        val = new DecimalValidator();
        setMaxMinPrecision(config.getType(), val, config);
        if (config.getScale() >= 0) {
          val.addFacet(Validator.FACET_SCALE, Integer.toString(config.getScale()), null);
        }
        break;
      case 3:
        val = new DateValidator();
        if (config.getFormat() != null) {
          val.addFacet(Validator.FACET_FORMAT, config.getFormat(), null);
        }
        break;
      case 4:
        val = new TimeValidator();
        if (config.getFormat() != null) {
          val.addFacet(Validator.FACET_FORMAT, config.getFormat(), null);
        }
        break;
      case 5:
        val = new SelectionValidator();
        // Each option becomes one FACET_OPTION, with the value as the facet value and the label as
        // the display, in list order.
        Iterator it = config.getOptions().iterator();
        while (it.hasNext()) {
          Option opt = (Option)it.next();
          val.addFacet(Validator.FACET_OPTION, opt.getValue(), opt.getLabel());
        }
        break;
      case 6:
        val = new BooleanValidator();
        break;
      default:
        // The message is a resource key with the offending type code as its argument.
        throw new ValidatorException("core.validation.unrecognized_validator_type", new Object[] {Integer.valueOf(config.getType())});
    }

    // If there is a pattern, just set it; all validators should recognize patterns
    if (config.getIsPattern()) {
      // This is added after the type-specific facets for every type, so a validator whose
      // internalAddFacet rejects patterns makes the whole build throw.
      val.addFacet(Validator.FACET_PATTERN, config.getPattern(), null);
    }
    return val;
  }

  /**
   * Set the maximum or minimum or precision.
   */
  private void setMaxMinPrecision(int type, Validator val, ValidatorConfigData config) throws ValidatorException {
    // Type 1 reads the integer bounds; any other type (only 2 calls this) reads the decimal
    // bounds. A bound flagged as set but null is written as "0". For example, isMaximumSet() with
    // getMaximumI() null gives a max facet of 0.
    if (config.isMaximumSet()) {
      String s = null;
      if (type == 1) {
        if (config.getMaximumI() != null) {
          s = config.getMaximumI().toString();
        } else {
          s = "0";
        }
      } else {
        if (config.getMaximumD() != null) {
          s = config.getMaximumD().toString();
        } else {
          s = "0";
        }
      }
      if (config.isMaximumInclusive()) {
        val.addFacet(Validator.FACET_MAX_INCLUSIVE, s, null);
      } else {
        val.addFacet(Validator.FACET_MAX_EXCLUSIVE, s, null);
      }
    }
    if (config.isMinimumSet()) {
      String s;
      if (type == 1) {
        if (config.getMinimumI() != null) {
          s = config.getMinimumI().toString();
        } else {
          s = "0";
        }
      } else {
        if (config.getMinimumD() != null) {
          s = config.getMinimumD().toString();
        } else {
          s = "0";
        }
      }
      if (config.isMinimumInclusive()) {
        val.addFacet(Validator.FACET_MIN_INCLUSIVE, s, null);
      } else {
        val.addFacet(Validator.FACET_MIN_EXCLUSIVE, s, null);
      }
    }
    // A negative precision means no precision facet.
    if (config.getPrecision() >= 0) {
      val.addFacet(Validator.FACET_PRECISION, Integer.toString(config.getPrecision()), null);
    }
  }

}

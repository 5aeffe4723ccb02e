/*
 * Acts as the singleton factory that creates metrics with generated GUIDs and builds preset
 * metrics. addMetric walks an item type bitmask one bit at a time and gives each selected type a
 * configuration with assignment types, threshold types and default settings.
 * createCustomResourceMetric then adds a rollup reference and a default min/expected/max threshold
 * for the same item types. addThreshold must only be called for bits that addMetric has already
 * configured.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.metric.MetricItemTypeConfiguration;
import com.alvilin.data.metric.MetricThreshold;
import com.alvilin.data.metric.MinExpMaxThreshold;
import com.alvilin.data.metric.SingleMetricSettings;
import com.alvilin.logger.WLELoggerConstants;

import java.math.BigDecimal;
import java.util.logging.Logger;

/**
 * The persistence factory for metrics.
 */
public class MetricFactory extends AbstractLibraryPOFactory<POType.Metric, Metric> {
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    private static final String CLASS_NAME = MetricFactory.class.getName();

    /**
     * Shared instance returned by getInstance; the constructor is private, so this is the only
     * instance built here.
     */
    static MetricFactory factory = new MetricFactory();
    private static final int NON_PARAMETRIC = 47;

    // private constructor
    private MetricFactory() {
    }

    public static MetricFactory getInstance() {
        return factory;
    }

    @Override
    protected POType.Metric getPOType() {
        return POType.Metric;
    }

    public Metric createMetric() {
        return create();
    }

    public Metric createCustomResourceMetric(VersioningContext context, String name) throws AlraNoException {
        // Bitmask of item types with bits 2 and 4 set; it is passed both to addMetric and to
        // addThreshold, so both loops visit the same two types.
        int itemTypes = 6;
        Metric metric = addMetric(name, 4, itemTypes,
                                  NON_PARAMETRIC,
                                  2, 1, false);

        // Looks up the metric with this fixed GUID in the given context and makes it the rollup
        // target of the new metric, with a multiplier of one.
        Reference<POType.Metric> resourceCostRef = ReferenceHelper.getMetricByGuid(context, "guid:0daab08e2712fc36:160c21a:110e190354b:-7ff6");

        metric.setRollupMetricRef(resourceCostRef);
        metric.setRollupMultiplier(new BigDecimal(1.0));

        metric.setName(name);
        metric.setUnit(4);

        // default threshold
        addThreshold(metric, itemTypes, new MinExpMaxThreshold(BigDecimal.valueOf(0), BigDecimal.valueOf(100), BigDecimal.valueOf(1000)));
        return metric;
    }

    /**
     * Create a new transient instance with a generated GUID.
     */
    @Override
    public Metric create() {
        // Unlike the managed asset factory, create always assigns a fresh GUID.
        return createMetric(true);
    }

    public Metric createMetric(boolean generateGuid) {
        Metric metric = new Metric();

        if (generateGuid) {
            // When generateGuid is false the caller must set the GUID before the metric is
            // persisted.
            metric.setGuid(GUID.generateGUID());
        }

        return metric;
    }

    private Metric addMetric(String name, int unitType, int itemTypes,
                             int assignmentTypes, int defaultAssignmentType,
                             int rangeTypes, boolean autoInclude) {
        // Goes through getInstance, so the metric is built the same way as by the public create
        // methods, with a new GUID.
        Metric metric = getInstance().createMetric(true);

        metric.setName(name);
        metric.setUnit(unitType);
        metric.setRollupMultiplier(BigDecimal.valueOf(1));

        // sets the valid assignment types, the valid threshold types
        // and the default settings for the selected item types
        for (int itemType = 1; itemType > 0; itemType <<= 1) {
            // The loop visits the single-bit values 1, 2, 4 and so on up to 2^30 and ends when the
            // shift reaches the sign bit; for example, itemTypes 6 configures types 2 and 4 only.
            if ((itemTypes & itemType) != 0) {
                MetricItemTypeConfiguration config = getItemTypeConfig(metric, itemType);
                // Both bit fields are copied unchanged into every selected item type's
                // configuration.
                config.setValidAssignmentTypesBitField(assignmentTypes);
                config.setValidThresholdTypesBitField(rangeTypes);

                // sets the default settings for the metric on the selected
                // item type
                SingleMetricSettings setting = new SingleMetricSettings();
                // Each item type gets its own settings object; addThreshold later adds to these
                // defaults, so they must exist first.
                config.setDefaultSettings(setting);
                setting.setAssignmentType(defaultAssignmentType);

                if (autoInclude) {
                    getItemTypeConfig(metric, itemType).setAutoInclude(true);
                }
            }
        }
        return metric;
    }

    /**
     * Returns the configuration of the given metric for the given item type, creating and setting it if missing.
     */
    private MetricItemTypeConfiguration getItemTypeConfig(Metric metric, int itemType) {
        // Item types that already have a configuration are reused, so calling this twice for the
        // same type does not replace earlier settings.
        MetricItemTypeConfiguration config = metric.getItemTypeConfiguration(itemType);
        if (config == null) {
            config = new MetricItemTypeConfiguration();
            metric.setItemTypeConfiguration(itemType, config);
        }
        return config;
    }

    private void addThreshold(Metric metric, int itemTypes, MetricThreshold threshold) {
        for (int itemType = 1; itemType > 0; itemType <<= 1) {
            if ((itemTypes & itemType) != 0) {
                // The same threshold object is added to the default settings of every selected
                // type; a type whose configuration was never created makes
                // getItemTypeConfiguration return null and this call fail.
                metric.getItemTypeConfiguration(itemType).getDefaultSettings().addThreshold(threshold);
            }
        }
    }
}

/*
 * Supplies the single shared factory for TimePeriod objects on top of the unversioned object
 * factory; create returns a fresh TimePeriod and getPOType names its type.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;import com.alvilin.client.persistence.common.POType;

/**
 * Singleton factory for TimePeriod objects.
 */
public class TimePeriodFactory extends AbstractUnversionedPOFactory<POType.TimePeriod, TimePeriod> {
    /**
     * Built once at class load; the private constructor prevents any other instance.
     */
    private static final TimePeriodFactory factory = new TimePeriodFactory();

    private TimePeriodFactory() {
    }

    public static TimePeriodFactory getInstance() {
        return factory;
    }

    protected POType.TimePeriod getPOType() {
        return POType.TimePeriod;
    }

    public TimePeriod create() {
        return new TimePeriod();
    }
}

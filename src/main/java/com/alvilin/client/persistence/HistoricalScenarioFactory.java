/*
 * Singleton factory for HistoricalScenario objects, reached through getInstance because the
 * constructor is private. createHistoricalScenario() and create() both end in
 * createHistoricalScenario(true), so the default path yields a blank object with a fresh GUID.
 * Passing false leaves the GUID unset.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

public class HistoricalScenarioFactory extends
        AbstractLibraryPOFactory<POType.HistoricalScenario, HistoricalScenario> {

    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");    
    private static final String CLASS_NAME= HistoricalScenarioFactory.class.getName();
    
    /**
     * Created when the class loads; the field is package-visible, so classes in this package can
     * also read it directly.
     */
    static HistoricalScenarioFactory factory = new HistoricalScenarioFactory();

    private HistoricalScenarioFactory() {
    }

    public static HistoricalScenarioFactory getInstance() {
        return factory;
    }

    protected POType.HistoricalScenario getPOType() {
        return POType.HistoricalScenario;
    }

    public HistoricalScenario createHistoricalScenario() {
        return create();
    }

    /**
     * 
     * @return a blank object with a generated GUID
     */
    public HistoricalScenario create() {
        return createHistoricalScenario(true);
    }

    /**
     * 
     * @param generateGuid
     *            generate a globally-unique ID
     * @return a blank object
     */
    public HistoricalScenario createHistoricalScenario(boolean generateGuid) {
        HistoricalScenario scenario = new HistoricalScenario();

        // The GUID is left unset when generateGuid is false.
        if (generateGuid)
            scenario.setGuid(GUID.generateGUID());

        return scenario;
    }
}

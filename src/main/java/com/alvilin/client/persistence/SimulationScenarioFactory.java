package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

/** Used to create a new SimulationScenario object.
 */
public class SimulationScenarioFactory extends AbstractLibraryPOFactory<POType.SimulationScenario, SimulationScenario> {
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = SimulationScenarioFactory.class.getName();

    /**
     * Single shared instance; the private constructor keeps others from being made.
     */
    static SimulationScenarioFactory factory = new SimulationScenarioFactory();
    private SimulationScenarioFactory() {}
    public static SimulationScenarioFactory getInstance() { return factory; }

    protected POType.SimulationScenario getPOType() { return POType.SimulationScenario; }

    /**
     * Returns a SimulationScenario instance initialized with a generated guid.
     */
    public SimulationScenario createSimulationScenario() { return create(); }

    /**
     * The no-argument create methods always generate a guid. Pass false to
     * createSimulationScenario to leave it unset.
     */
    public SimulationScenario create() { return createSimulationScenario(true /* generate guid*/ ); }

    /**
     * Returns a SimulationScenario instance initialized with a guid if generateGuid is true.
     */
    public SimulationScenario createSimulationScenario(boolean generateGuid) {
        // The new object carries the constructor defaults of SimulationScenario.
        SimulationScenario simulationscenario = new SimulationScenario();
        if (generateGuid)
            simulationscenario.setGuid(GUID.generateGUID());
        return simulationscenario;
    }
}

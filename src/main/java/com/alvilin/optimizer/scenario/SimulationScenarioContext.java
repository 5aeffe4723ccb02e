package com.alvilin.optimizer.scenario;

import java.io.Serializable;

/**
 * A simulation scenario as handed to the server to generate simulation data.
 */
public class SimulationScenarioContext implements ScenarioContext, Serializable {
    private static final long serialVersionUID = 1L;
}

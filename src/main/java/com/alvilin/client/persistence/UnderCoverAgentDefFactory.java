/*
 * Keeps a single factory instance, created when the class loads and reachable only through
 * getInstance. It gives the library factory base its object type and a way to build empty agents.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;

/**
 * Singleton factory for UnderCoverAgentDef objects.
 */
public class UnderCoverAgentDefFactory extends AbstractLibraryPOFactory<POType.UCA, UnderCoverAgentDef> {
    private static final UnderCoverAgentDefFactory factory = new UnderCoverAgentDefFactory();

    private UnderCoverAgentDefFactory() {
    }

    public static UnderCoverAgentDefFactory getInstance() {
        return factory;
    }

    protected POType.UCA getPOType() {
        return POType.UCA;
    }

    public UnderCoverAgentDef create() {
        return new UnderCoverAgentDef();
    }
}

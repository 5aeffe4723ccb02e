/*
 * Serves EnvironmentVariableType persistent objects as a read-only factory. A single shared
 * instance is reached through getInstance, and getPOType tells the base factory which persistent
 * type it handles. Every create, save and remove override throws UnsupportedOperationException
 * instead of touching storage. New types must therefore come from a database load, as the create
 * message states.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.List;

public class EnvironmentVariableTypeFactory extends AbstractUnversionedPOFactory<POType.EnvironmentVariableType, EnvironmentVariableType> {
    /**
     * Built eagerly when the class loads, so getInstance never returns null.
     */
    private static final EnvironmentVariableTypeFactory instance = new EnvironmentVariableTypeFactory();

    public static EnvironmentVariableTypeFactory getInstance() {
        return instance;
    }

    protected POType.EnvironmentVariableType getPOType() {
        return POType.EnvironmentVariableType;
    }

    public EnvironmentVariableType create() {
        throw new UnsupportedOperationException("Read only PO. Create new types through DB Load");
    }

    /**
     * Save and all three remove overloads fail with the unchecked UnsupportedOperationException,
     * not the declared AlraNoException, so a catch of AlraNoException alone will not stop it.
     */
    public void save(EnvironmentVariableType po) throws AlraNoException {
        throw new UnsupportedOperationException("Read only PO.");
    }

    public void remove(EnvironmentVariableType abstractPO) throws AlraNoException {
        throw new UnsupportedOperationException("Read only PO.");
    }

    public void remove(List<ID<POType.EnvironmentVariableType>> ids) throws AlraNoException {
        throw new UnsupportedOperationException("Read only PO.");
    }

    public void remove(ID<POType.EnvironmentVariableType> pk) throws AlraNoException {
        throw new UnsupportedOperationException("Read only PO.");
    }
}

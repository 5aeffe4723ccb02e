/*
 * Read-only singleton factory for CapabilityType objects. create, save and every remove overload
 * throw UnsupportedOperationException, so only the lookups inherited from the superclass stay
 * usable. The message from create says new types come through a database load. The instance is
 * built when the class loads. With no explicit constructor, the default public one still lets
 * other code build more factories.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.List;

public class CapabilityTypeFactory extends AbstractUnversionedPOFactory<POType.CapabilityType, CapabilityType>
{
    private static final CapabilityTypeFactory instance = new CapabilityTypeFactory();

    public static CapabilityTypeFactory getInstance()
    {
        return instance;
    }

    /**
     * Always throws instead of returning an object, so callers cannot build new capability types
     * in memory.
     */
    public CapabilityType create() 
    {
        throw new UnsupportedOperationException("Read only PO. Create new types through DB Load");
    }

    public void save(CapabilityType po) throws AlraNoException
    {
        throw new UnsupportedOperationException("Read only PO.");
    }

    public void remove(CapabilityType abstractPO) throws AlraNoException
    {
        throw new UnsupportedOperationException("Read only PO.");
    }

    /**
     * Rejects even an empty list, before any id is looked at.
     */
    public void remove(List<ID<POType.CapabilityType>> ids) throws AlraNoException
    {
        throw new UnsupportedOperationException("Read only PO.");
    }

    public void remove(ID<POType.CapabilityType> pk) throws AlraNoException
    {
        throw new UnsupportedOperationException("Read only PO.");
    }

    @Override
    protected POType.CapabilityType getPOType()
    {
        // Identifies the persistence type for the lookups the superclass performs.
        return POType.CapabilityType;
    }
}

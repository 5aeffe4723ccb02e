package com.alvilin.component.common.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.common.TWComponentException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.ProcessItemComponentConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the components of one kind. The factory of a component is named in the settings: the
 * parameter "Factory" of the process item component of that name. A component with no factory of
 * its own names its class in the parameter "Class" instead, and is made by its no-argument
 * constructor.
 */
public abstract class TWComponentPOFactory
{
    private static final Map<String, TWComponentPOFactory> factories = new HashMap<String, TWComponentPOFactory>();

    public abstract void setConfig(ProcessItemComponentConfig config) throws TWComponentException;

    public abstract TWComponentPO createTWComponentPO();

    public abstract POType.Component getPOType();

    /**
     * The factory of the named component, made once from the settings and given its settings.
     */
    public static synchronized TWComponentPOFactory getFactory(String componentName) throws TWComponentException
    {
        TWComponentPOFactory factory = factories.get(componentName);
        if (factory == null)
        {
            ProcessItemComponentConfig config = TWConfiguration.getInstance().getCommon().getProcessItemComponents().getComponentByName(componentName);
            String className = config == null ? null : config.getParameterValue("Factory");
            String componentClass = config == null ? null : config.getParameterValue("Class");
            if (className == null && componentClass == null)
                throw new TWComponentException("No factory configured for component " + componentName);
            try
            {
                factory = className != null ? (TWComponentPOFactory) Class.forName(className).getDeclaredConstructor().newInstance()
                    : new ComponentClassFactory(Class.forName(componentClass));
            }
            catch (Exception e)
            {
                throw new TWComponentException("Cannot create the factory of component " + componentName, e);
            }
            factory.setConfig(config);
            factories.put(componentName, factory);
        }
        return factory;
    }

    private static class ComponentClassFactory extends TWComponentPOFactory
    {
        private final Class<?> componentClass;

        ComponentClassFactory(Class<?> componentClass)
        {
            this.componentClass = componentClass;
        }

        public void setConfig(ProcessItemComponentConfig config)
        {
        }

        public TWComponentPO createTWComponentPO()
        {
            try
            {
                return (TWComponentPO) componentClass.getDeclaredConstructor().newInstance();
            }
            catch (ReflectiveOperationException e)
            {
                throw new IllegalStateException("Cannot create component " + componentClass.getName(), e);
            }
        }

        public POType.Component getPOType()
        {
            return (POType.Component) ((AbstractPO) createTWComponentPO()).getPOType();
        }
    }
}

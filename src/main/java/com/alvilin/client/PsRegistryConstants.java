package com.alvilin.client;

/**
 * Names under which the persistence lookups are held in the {@link com.alvilin.core.Registry}.
 */
public interface PsRegistryConstants
{
    String CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP = "ContextAndTypeTreeElementsLookup";

    String CONTEXT_DEPENDENCIES_LOOKUP = "ContextDependenciesLookup";

    String VERSION_DETAILS_LOOKUP = "VersionDetailsLookup";
}

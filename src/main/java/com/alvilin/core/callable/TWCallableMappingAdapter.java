/*
 * Keeps a callable's input and output parameter mappings in step with the callable's current
 * parameters. Subclasses supply id-keyed maps of the mappings, rebuild those maps on request and
 * supply the versioning context. This class walks the callable's parameters, looks each one up
 * against the maps, and replaces both mapping lists with the matches in parameter order.
 * reflectCurrentState only filters by id. refreshMappings also matches by name, fixes up the
 * mappings it keeps and calls remove() on the ones left unmatched.
 */
package com.alvilin.core.callable;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.delegate.common.TWCallableElement;
import com.alvilin.client.persistence.ContextAndTypeTreeElementsLookup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class TWCallableMappingAdapter<T extends POType<T>, P extends POType<P>>
        extends TWCallableMappingImpl<T, P, P>
{
    /**
     * Replaced as a whole by the refresh methods rather than edited in place, so a caller still
     * holding the old list does not see later changes.
     */
    protected List<TWCallableInputParameterMapping<P>> inputParameterMappings =
            CollectionsFactory.newArrayList();
    protected List<TWCallableOutputParameterMapping<P>> outputParameterMappings =
            CollectionsFactory.newArrayList();

    /**
     * Returns the held list itself, not a copy.
     */
    public List<TWCallableInputParameterMapping<P>> getInputParameterMappings()
    {
        return this.inputParameterMappings;
    }

    public List<TWCallableOutputParameterMapping<P>> getOutputParameterMappings()
    {
        return this.outputParameterMappings;
    }

    // Map accessors

    abstract public Map<ID<P>, ? extends TWCallableInputParameterMapping<P>> getInputMappingsMap();

    abstract public Map<ID<P>, ? extends TWCallableOutputParameterMapping<P>> getOutputMappingsMap();

    // Mappings maps operations

    abstract public void populateParameterMappingsMaps();

    // Accessor for mappings/callable resolution

    abstract public VersioningContext getVersioningContext();

    public void setInputParameterMappings(List<TWCallableInputParameterMapping<P>> inputParameterMappings)
    {
        this.inputParameterMappings = inputParameterMappings;
    }

    public void setOutputParameterMappings(List<TWCallableOutputParameterMapping<P>> outputParameterMappings)
    {
        this.outputParameterMappings = outputParameterMappings;
    }

    /**
     * Keeps only mappings found in getInputMappingsMap or getOutputMappingsMap under a current
     * parameter's id, ordered like the parameters. Nothing is renamed, retyped or removed, and a
     * null element leaves both lists empty. Example: with parameters a and b where only b has a
     * mapping, the input list becomes just b's mapping.
     */
    public void reflectCurrentState(TWCallableElement<T, P, P> callableElement)
    {
        this.callableElement = callableElement;
        //todo: resolve callable -- do it lazily, and default signature to empty when it can't be resolved
        List<TWCallableInputParameter<P>> inputParameters = callableElement != null ? callableElement.getInputParameters() : Collections.<TWCallableInputParameter<P>>emptyList();
        List<TWCallableOutputParameter<P>> outputParameters = callableElement != null ? callableElement.getOutputParameters() : Collections.<TWCallableOutputParameter<P>>emptyList();

        List<TWCallableInputParameterMapping<P>> existingInputMappings = CollectionsFactory.newArrayList(inputParameters.size());

        Map<ID<P>, ? extends TWCallableInputParameterMapping<P>> inputMappingsMap = getInputMappingsMap();
        for (TWCallableInputParameter<P> parameter : inputParameters)
        {
            TWCallableInputParameterMapping<P> mapping = inputMappingsMap.get(parameter.getId());
            if (mapping != null)
            {
                existingInputMappings.add(mapping);
            }
        }

        List<TWCallableOutputParameterMapping<P>> existingOutputMappings = CollectionsFactory.newArrayList(outputParameters.size());
        Map<ID<P>, ? extends TWCallableOutputParameterMapping<P>> outputMappingsMap = getOutputMappingsMap();
        for (TWCallableOutputParameter<P> parameter : outputParameters)
        {
            TWCallableOutputParameterMapping<P> mapping = outputMappingsMap.get(parameter.getId());
            if (mapping != null)
            {
                existingOutputMappings.add(mapping);
            }
        }

        setInputParameterMappings(existingInputMappings);
        setOutputParameterMappings(existingOutputMappings);
    }

    /**
     * Uses the adapter's own context and current callable reference, with name-and-type matching.
     */
    public void refreshMappings(TWCallableElement<T, P, P> callableElement)
    {
        refreshMappings(callableElement, getVersioningContext(), getCallableRef(), false);
    }

    /**
     * This method reflects the state of a new callable (sub-processes) onto the
     * current mappings. Mappings that match a parameter of the callable are kept
     * and fixed up; mappings that match no parameter are removed.
     * <P>
     * @param context the versioning context from which <code>callableElement</code>
     * has been resolved
     * @param callableRef reference to the callable.  This is used to qualify the
     * class references of fixed-up mappings.
     */
    public void refreshMappings(TWCallableElement<T, P, P> callableElement, VersioningContext context, Reference<T> callableRef)
    {
        refreshMappings(callableElement, context, callableRef, false);
    }

    /**
     * @param context the versioning context from which <code>callableElement</code>
     * has been resolved
     * @param viaClone if <code>true</code> then Parameters match
     * if their names match -- ala Import;
     * if <code>false</code> then
     * Parameters match if their names and types match -- ala User.
     */
    public void refreshMappings(TWCallableElement<T, P, P> callableElement,
                                VersioningContext context,
                                Reference<T> callableRef,
                                boolean viaClone)
    {
        // Stored first, because the base class's findParameterMapping resolves parameter class
        // refs through this element's versioning context.
        this.callableElement = callableElement;

        // Get the current state of their parameters
        List<TWCallableInputParameter<P>> inputParameters = callableElement != null ? callableElement.getInputParameters() : Collections.<TWCallableInputParameter<P>>emptyList();
        List<TWCallableOutputParameter<P>> outputParameters = callableElement != null ? callableElement.getOutputParameters() : Collections.<TWCallableOutputParameter<P>>emptyList();

        List<TWCallableInputParameterMapping<P>> matchedInputMappings = CollectionsFactory.newArrayList(inputParameters.size());

        // A copy, so the matching below can shrink it without touching the subclass's map.
        // Whatever remains after the loop is the set of unmatched mappings.
        Map<ID<P>, ? extends TWCallableInputParameterMapping<P>> inputMappings = CollectionsFactory.newHashMap(getInputMappingsMap());

        for (TWCallableInputParameter<P> parameter : inputParameters)
        {
            // Searches only mappings not yet claimed, so each mapping matches at most one
            // parameter. When several fit by name, the first in the copy's iteration order wins.
            TWCallableInputParameterMapping<P> mapping = findParameterMapping(context, parameter, inputMappings.values(), viaClone);

            if (mapping != null)
            {
                // Done before fixupMapping, which may overwrite the mapping's parameter id and so
                // change the key used here.
                inputMappings.remove(mapping.getParameterId());

                fixupMapping(parameter, mapping, callableRef);
                matchedInputMappings.add(mapping);
            }
        }

        List<TWCallableOutputParameterMapping<P>> matchedOutputMappings = CollectionsFactory.newArrayList(outputParameters.size());
        Map<ID<P>, ? extends TWCallableOutputParameterMapping<P>> outputMappings = CollectionsFactory.newHashMap(getOutputMappingsMap());

        for (TWCallableOutputParameter<P> parameter : outputParameters)
        {
            TWCallableOutputParameterMapping<P> mapping = findParameterMapping(context, parameter, outputMappings.values(), viaClone);

            if (mapping != null)
            {
                outputMappings.remove(mapping.getParameterId());

                fixupMapping(parameter, mapping, callableRef);
                matchedOutputMappings.add(mapping);
            }
        }

        // Each mapping still left matched no parameter and is deleted through its own remove().
        for (TWCallableOutputParameterMapping<P> parameterMapping : outputMappings.values())
        {
            parameterMapping.remove();
        }

        for (TWCallableInputParameterMapping<P> parameterMapping : inputMappings.values())
        {
            parameterMapping.remove();
        }


        // The subclass maps are not rebuilt here; setCallableRefByUser and setCallableRefByImport
        // call populateParameterMappingsMaps afterwards.
        setInputParameterMappings(matchedInputMappings);
        setOutputParameterMappings(matchedOutputMappings);
    }

    /**
     * Brings a kept mapping in line with its parameter. The parameter id, class reference and name
     * are each overwritten only when they differ.
     */
    protected void fixupMapping(TWCallableParameter<P> parameter, TWCallableParameterMapping<P> mapping, Reference<T> callableRef)
    {
        // The parameter ids should normally line up already; realign them if not
        if (!mapping.getParameterId().equals(parameter.getId()))
        {
            mapping.setParameterId(parameter.getId());
        }

        // Compared by target id only, so refs that reach the same class by different paths count
        // as equal. When the class differs but callableRef is null, the class ref is left as it
        // is.
        if (!Reference.getTargetId(parameter.getClassRef()).equals(Reference.getTargetId(mapping.getTWClassRef())))
        {
            if (callableRef != null)
            {
                // The parameter's class ref is prefixed with the callable ref's dependency path
                // before being stored on the mapping.
                mapping.setTWClassRef(Reference.prepend(callableRef.getDependencyPath(), parameter.getClassRef()));
            }
        }

        if (!parameter.getName().equals(mapping.getName()))
        {
            mapping.setName(parameter.getName());
        }

    }

    /**
     * @param processRef ref to the newly set process
     */
    public void setCallableRefByUser(Reference<T> processRef, TWCallableElement<T, P, P> newElement)
    {
        // Order matters: mappings are matched against the old maps, the maps are then rebuilt from
        // the new lists, and the new reference is stored last.
        refreshMappings(newElement, getVersioningContext(), processRef, false);
        populateParameterMappingsMaps();
        setCallableRef(processRef);
    }

    /**
     * Parameters that are not matched by id are matched
     * by their names alone and types are not compared.
     */
    public void setCallableRefByImport(Reference<T> processRef, TWCallableElement<T, P, P> newElement, VersioningContext context)
    {
        // Same order as setCallableRefByUser, but it uses the caller's context and matches by name
        // only.
        refreshMappings(newElement, context, processRef, true);
        populateParameterMappingsMaps();
        setCallableRef(processRef);
    }

    /**
     * Reloads the callable behind getCallableRef and refreshes against it. Nothing happens when
     * there is no context, when the reference does not resolve, or when the lookup has no element
     * for the resolved id.
     */
    @Override
    public void refreshMappings() {
        if (getVersioningContext() != null) {
        	ResolvedID<T> rid = Reference.resolveQuietly(getVersioningContext(), getCallableRef());
        	if (rid != null) {
        		// Elements are looked up by the (resolved context, type) pair and then by id. The
        		// element therefore comes from the context the reference resolved into, which can
        		// differ from getVersioningContext().
        		TWCallableElement<T,P,P> callableElement = (TWCallableElement<T, P, P>) LookupHolder.treeElementLookup.lookup(
        				  new Pair<VersioningContext, POType>(rid.getVersioningContext(), rid.getId().getType())).get(rid.getId());
        		if (callableElement != null) {
        			refreshMappings(callableElement);
        		}
        	}
        }
    	
    }

    /**
     * Lazy holder: the registry lookup runs when this nested class is first used, inside
     * refreshMappings(), not when the adapter class loads.
     */
    private static class LookupHolder {
    	public static ContextAndTypeTreeElementsLookup treeElementLookup = (ContextAndTypeTreeElementsLookup) Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP);
    }
}

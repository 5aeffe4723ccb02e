/*
 * Persisted component of a process item that calls another service, named by attachedProcessRef.
 * Input and output values are kept as two live lists of ParameterMapping, an inner class, so every
 * mapping is bound to the SubProcess that made it and can remove itself from that object's lists.
 * Mappings are made from process parameters by newMapping, copied for clonePO, written by export
 * and read back by overlay under the element names inputMapping and outputMapping. The attached
 * reference is also reported as a dependency and can be swapped when references are updated.
 */
package com.alvilin.component.subprocess.persistence;

import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPOImpl;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.callable.TWCallableInputParameterMapping;
import com.alvilin.core.callable.TWCallableOutputParameterMapping;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * A process item that calls another service (the attached process); its mappings give each
 * parameter of that service a value (an expression) or its default.
 */
public class SubProcess extends TWComponentPOImpl<POType.Component.SubProcess> implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final String END_STATE_ID = "Out";

    private ID<POType.Component.SubProcess> id;
    private Reference<POType.TWProcess> attachedProcessRef;
    /**
     * Returned as is by the getters, so a caller who changes the list changes this component.
     */
    private final List<ParameterMapping> inputMappings = new ArrayList<ParameterMapping>();
    private final List<ParameterMapping> outputMappings = new ArrayList<ParameterMapping>();

    /**
     * The mapping of one parameter of the attached service.
     */
    public class ParameterMapping implements TWCallableInputParameterMapping<POType.ProcessParameter>,
        TWCallableOutputParameterMapping<POType.ProcessParameter>, Serializable
    {
        private static final long serialVersionUID = 1L;

        /**
         * parameterId, name, list and useDefault come from the process parameter; value holds the
         * expression and stays null until setValue.
         */
        private ID<POType.ProcessParameter> parameterId;
        private Reference<POType.TWClass> classRef;
        private String name;
        private boolean list;
        private boolean useDefault;
        private String value;

        public ID<POType.ProcessParameter> getParameterId() { return parameterId; }
        public void setParameterId(ID<POType.ProcessParameter> parameterId) { this.parameterId = parameterId; }
        public Reference<POType.TWClass> getTWClassRef() { return classRef; }
        public void setTWClassRef(Reference<POType.TWClass> classRef) { this.classRef = classRef; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public boolean isList() { return list; }
        public void setList(boolean list) { this.list = list; }
        public boolean isUseDefault() { return useDefault; }
        public void setUseDefault(boolean useDefault) { this.useDefault = useDefault; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }

        /**
         * Removes this exact object from both lists of its owning SubProcess, since
         * ParameterMapping keeps Object's identity equals; only the first occurrence in each list
         * goes, and a list without it is left as is.
         */
        public void remove()
        {
            inputMappings.remove(this);
            outputMappings.remove(this);
        }
    }

    public ID<POType.Component.SubProcess> getId()
    {
        return id;
    }

    public void setId(ID<POType.Component.SubProcess> id)
    {
        this.id = id;
    }

    public POType getPOType()
    {
        return POType.Component.SubProcess;
    }

    public void setAttachedProcessRef(Reference<POType.TWProcess> attachedProcessRef)
    {
        Reference<POType.TWProcess> oldValue = this.attachedProcessRef;
        this.attachedProcessRef = attachedProcessRef;
        firePropertyChange("attachedProcessRef", oldValue, attachedProcessRef);
    }

    private ParameterMapping newMapping(TWProcessParameter parameter, Reference<POType.TWClass> classRef, List<ParameterMapping> mappings)
    {
        ParameterMapping mapping = new ParameterMapping();
        mapping.setParameterId(parameter.getId());
        mapping.setName(parameter.getName());
        mapping.setTWClassRef(classRef);
        // The parameter's flags are Boolean objects; Boolean.TRUE.equals counts null as false, so
        // a parameter with no flag set gives a non-list mapping that does not use the default.
        mapping.setList(Boolean.TRUE.equals(parameter.getIsArrayOf()));
        mapping.setUseDefault(Boolean.TRUE.equals(parameter.getHasDefault()));
        // The mapping is added before it is returned, so callers fill in its value on an object
        // that is already part of this component.
        mappings.add(mapping);
        return mapping;
    }

    public TWCallableInputParameterMapping<POType.ProcessParameter> createInputParameterMapping(TWProcessParameter parameter, Reference<POType.TWClass> classRef)
    {
        return newMapping(parameter, classRef, inputMappings);
    }

    public TWCallableOutputParameterMapping<POType.ProcessParameter> createOutputParameterMapping(TWProcessParameter parameter, Reference<POType.TWClass> classRef)
    {
        return newMapping(parameter, classRef, outputMappings);
    }

    public List<ParameterMapping> getInputParameterMappings()
    {
        return inputMappings;
    }

    public List<ParameterMapping> getOutputParameterMappings()
    {
        return outputMappings;
    }

    public List<EndState> getEndStates() throws AlraNoException
    {
        return Arrays.asList(new EndState(END_STATE_ID, END_STATE_ID));
    }

    public AbstractPO clonePO() throws AlraNoException
    {
        SubProcess clone = new SubProcess();
        clone.setVersioningContext(getVersioningContext());
        // Goes through the setter, so the clone fires an attachedProcessRef change of its own; the
        // same reference object is shared with the original.
        clone.setAttachedProcessRef(attachedProcessRef);
        copy(inputMappings, clone, clone.inputMappings);
        copy(outputMappings, clone, clone.outputMappings);
        return clone;
    }

    private static void copy(List<ParameterMapping> from, SubProcess owner, List<ParameterMapping> to)
    {
        for (ParameterMapping mapping : from)
        {
            // owner.new binds each copy to the clone, so remove() on a copied mapping edits the
            // clone's lists and never the original's; ids and references are shared, the other
            // fields are plain values.
            ParameterMapping copy = owner.new ParameterMapping();
            copy.setParameterId(mapping.getParameterId());
            copy.setTWClassRef(mapping.getTWClassRef());
            copy.setName(mapping.getName());
            copy.setList(mapping.isList());
            copy.setUseDefault(mapping.isUseDefault());
            copy.setValue(mapping.getValue());
            to.add(copy);
        }
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
    {
        // Only the attached process is reported, at location plus "attachedProcessRef"; with no
        // attached process nothing is added.
        if (attachedProcessRef != null)
            dependencies.add(new PODependency(sourceId, location + "attachedProcessRef", attachedProcessRef));
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        // The current reference is the lookup key; when the map has an entry for it, the
        // replacement goes through the setter so listeners hear of it, and true tells the caller
        // something changed.
        if (attachedProcessRef != null && dependencyUpdates.containsKey(attachedProcessRef))
        {
            setAttachedProcessRef((Reference<POType.TWProcess>) dependencyUpdates.get(attachedProcessRef));
            return true;
        }
        return false;
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        element.addContent(ExportImportUtil.exportToElement("attachedProcessRef", attachedProcessRef));
        // Each mapping becomes its own child element, all inputs before all outputs;
        // overlayMappings finds them again by these tag names.
        exportMappings(element, "inputMapping", inputMappings);
        exportMappings(element, "outputMapping", outputMappings);
    }

    private static void exportMappings(Element element, String tag, List<ParameterMapping> mappings)
    {
        for (ParameterMapping mapping : mappings)
        {
            Element child = new Element(tag);
            child.addContent(ExportImportUtil.exportToElement("parameterId", mapping.getParameterId()));
            child.addContent(ExportImportUtil.exportToElement("classRef", mapping.getTWClassRef()));
            child.addContent(ExportImportUtil.exportToElement("name", mapping.getName()));
            // Booleans go out as "true" or "false" so Boolean.parseBoolean in overlayMappings
            // reads them back unchanged.
            child.addContent(ExportImportUtil.exportToElement("list", String.valueOf(mapping.isList())));
            child.addContent(ExportImportUtil.exportToElement("useDefault", String.valueOf(mapping.isUseDefault())));
            child.addContent(ExportImportUtil.exportToElement("value", mapping.getValue()));
            element.addContent(child);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try
        {
            setAttachedProcessRef(ExportImportUtil.getReference(POType.TWProcess, element, "attachedProcessRef"));
            overlayMappings(element, "inputMapping", inputMappings);
            overlayMappings(element, "outputMapping", outputMappings);
        }
        catch (RuntimeException e)
        {
            // Any RuntimeException from reading the element is converted to ExportImportException,
            // the exception overlay declares, so callers handle a single type.
            throw ExportImportException.asExportImportException(e);
        }
    }

    private void overlayMappings(Element element, String tag, List<ParameterMapping> mappings)
    {
        // Clearing first makes overlay replace the mappings instead of adding to them; overlaying
        // the same element twice leaves one set.
        mappings.clear();
        for (Object o : element.getChildren(tag))
        {
            // getChildren returns a raw list here, hence the cast; each child is one mapping as
            // written by exportMappings.
            Element child = (Element) o;
            ParameterMapping mapping = new ParameterMapping();
            mapping.setParameterId(ExportImportUtil.getID(POType.ProcessParameter, child, "parameterId"));
            mapping.setTWClassRef(ExportImportUtil.getReference(POType.TWClass, child, "classRef"));
            mapping.setName(ExportImportUtil.getString(child, "name"));
            mapping.setList(Boolean.parseBoolean(ExportImportUtil.getString(child, "list")));
            mapping.setUseDefault(Boolean.parseBoolean(ExportImportUtil.getString(child, "useDefault")));
            String value = ExportImportUtil.getString(child, "value");
            // Null or empty text from getString both become null, so a mapping with no expression
            // reads back as null rather than an empty string.
            mapping.setValue(value == null || value.length() == 0 ? null : value);
            mappings.add(mapping);
        }
    }
}

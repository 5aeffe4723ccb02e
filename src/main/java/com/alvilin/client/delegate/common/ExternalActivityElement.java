/*
 * Holds an external activity's metadata and its parameter list. At construction it splits the
 * parameters once into the input and output lists that TWCallableElement requires. A parameter
 * counts as input when its BigDecimal type equals ExternalActivityParameter.TYPE_INPUT and as
 * output otherwise, so each parameter lands in exactly one list. The nested parameter class
 * implements both parameter interfaces, so the same object can sit in either list.
 */
package com.alvilin.client.delegate.common;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.ExternalActivityParameter;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableOutputParameter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class ExternalActivityElement extends
                TWCallableElement<POType.ExternalActivity, POType.ExternalActivityParameter, POType.ExternalActivityParameter> {

    /**
     * Held as passed, possibly null; it is read through getParameters.
     */
    private List<ExternalActivityParameterElement> params;

    private List<TWCallableInputParameter<POType.ExternalActivityParameter>> inputParams;

    private List<TWCallableOutputParameter<POType.ExternalActivityParameter>> outputParams;

    /**
     * Passes null as the root element id to the superclass.
     */
    public ExternalActivityElement(final VersioningContext context,
                    final ID<POType.ExternalActivity> elementId,
                    final TWUUID versionId, final TWUUID versionSummaryId,
                    final String name, final String description,
                    final String guid,
                    final List<ExternalActivityParameterElement> params,
                    final Set<ValidationError> validationErrors,
                    final Timestamp lastModified,
                    ID<POType.User> lastModifiedBy) {
        super(context, elementId, null, versionId, versionSummaryId, name, description, guid, validationErrors, lastModified,
              lastModifiedBy);
        // Must be assigned before the loops, which read it through getParameters; a null list
        // yields two empty lists.
        this.params = params;
        inputParams = CollectionsFactory.newArrayList();
        // Both lists are filled only here. Later changes to the params list show up through
        // getParameters but not through getInputParameters or getOutputParameters.
        for (ExternalActivityParameterElement parameter : getParameters()) {
            if (parameter.isInput()) {
                inputParams.add(parameter);
            }
        }
        // Any parameter that is not an input, whatever its type value, is treated as an output.
        outputParams = CollectionsFactory.newArrayList();
        for (ExternalActivityParameterElement parameter : getParameters()) {
            if (!parameter.isInput()) {
                outputParams.add(parameter);
            }
        }
    }

    /**
     * Substitutes an immutable empty list for null, so callers can iterate without a null check
     * but cannot add to the list in that case.
     */
    public List<ExternalActivityParameterElement> getParameters() {
        if (this.params == null) {
            return Collections.emptyList();
        } else {
            return this.params;
        }
    }

    public List<TWCallableInputParameter<POType.ExternalActivityParameter>> getInputParameters() {
        return inputParams;
    }

    public List<TWCallableOutputParameter<POType.ExternalActivityParameter>> getOutputParameters() {
        return outputParams;
    }

    /**
     * Serializable value object for one parameter; every field is set once in the constructor and
     * there are no setters.
     */
    public static class ExternalActivityParameterElement implements
                    Serializable, TWCallableInputParameter<POType.ExternalActivityParameter>,
                    TWCallableOutputParameter<POType.ExternalActivityParameter> {

        private String name, description;
        /**
         * Input/output code, compared in isInput.
         */
        private BigDecimal type;
        private ID<POType.ExternalActivityParameter> id;
        private Reference<POType.TWClass> classRef;
        private boolean hasDefault;
        private boolean isList;
        private String defaultVal;
        private VersioningContext context;

        public ExternalActivityParameterElement(final VersioningContext context,
                        final String name, final String description,
                        final BigDecimal type,
                        final ID<POType.ExternalActivityParameter> paramId,
                        final Reference<POType.TWClass> classRef,
                        final boolean hasDefault,
                        final boolean isList,
                        final String defaultVal) {
            super();
            this.name = name;
            this.description = description;
            this.type = type;
            this.id = paramId;
            this.classRef = classRef;
            this.hasDefault = hasDefault;
            this.isList = isList;
            this.defaultVal = defaultVal;
            this.context = context;
        }

        @Override
        public boolean isList() {
            return isList;
        }

        @Override
        public Reference<POType.TWClass> getClassRef() {
            return classRef;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public boolean isHasDefault() {
            return hasDefault;
        }

        @Override
        public ID<POType.ExternalActivityParameter> getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        public BigDecimal getType() {
            return this.type;
        }

        /**
         * BigDecimal.equals also compares scale, and valueOf yields scale zero. So a type holding
         * the same value at a different scale is treated as an output, and a null type also
         * returns false.
         */
        public boolean isInput() {
            return BigDecimal.valueOf(ExternalActivityParameter.TYPE_INPUT.intValue()).equals(type);
        }

        @Override
        public String getDefaultValue() {
            return defaultVal;
        }

        /**
         * This accessor belongs to neither parameter interface.
         */
        public VersioningContext getVersioningContext() {
            return context;
        }
    }

}

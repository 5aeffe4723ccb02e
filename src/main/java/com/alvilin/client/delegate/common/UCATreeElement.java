/*
 * Holds the read-only description of a UCA element in the versioned tree: its schedule type,
 * schedule event name, enabled flag, attached process reference and an ordered list of parameter
 * mappings. Parameters are added one at a time through addParameter and exposed through a
 * read-only view. getInputParameters builds a cached list of the same parameters as callable input
 * parameters, and each addParameter call discards that cache. getValue maps the property names
 * "schedType" and "serviceId" onto the schedule type and process reference before falling back to
 * the superclass.
 */
package com.alvilin.client.delegate.common;

import com.gartaro.langutil.collections.CollectionsFactory;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class UCATreeElement extends TWCallableElement<
		POType.UCA,
		POType.ProcessParameter,
		POType.ProcessParameter>
{
	private static final long serialVersionUID = 8070026803834257338L;
	private BigDecimal schedType;
	private Reference<POType.TWProcess> processRef;
	private List<Parameter> params = new ArrayList<Parameter>();
	/**
	 * Read-only view over params rather than a copy, so parameters added later through
	 * addParameter show up in it; this is what getParameters hands out.
	 */
	private List<Parameter> paramsUnmod = Collections.unmodifiableList(params);

	/**
	 * Built lazily by getInputParameters; null means it must be rebuilt from params on the next
	 * call.
	 */
	private List<TWCallableInputParameter<POType.ProcessParameter>> inputParams;
	private List<TWCallableOutputParameter<POType.ProcessParameter>> outputParams;
	private String schedEventName;
	private boolean enabled;

	public UCATreeElement(
			VersioningContext context,
			ID<POType.UCA> elementId,
			TWUUID versionId,
			TWUUID versionSummaryId,
			String name,
			String description,
			String guid,
			BigDecimal schedType,
			Reference<POType.TWProcess> attachedProcessRef,
			Set<ValidationError> validationErrors,
			Timestamp lastModified,
			ID<POType.User> lastModifiedBy,
			String schedEventName,
			boolean enabled)
	{
		// The common identity, versioning and validation values go to the superclass with null as
		// its third argument; only the four element-specific values are kept in this class.
		super(
				context,
				elementId,
				null,
				versionId,
				versionSummaryId,
				name,
				description,
			  guid,
				validationErrors,
				lastModified,
				lastModifiedBy);
		this.schedType = schedType;
		this.schedEventName = schedEventName;
		this.processRef = attachedProcessRef;
		this.enabled = enabled;
	}

	public BigDecimal getSchedType()
	{
		return schedType;
	}

	public Reference<POType.TWProcess> getProcessRef()
	{
		return processRef;
	}

	public List<Parameter> getParameters()
	{
		return paramsUnmod;
	}

	/**
	 * Appends to the end without checking for duplicates, and drops the cached input-parameter
	 * list so the next getInputParameters call includes p.
	 */
	public void addParameter(Parameter p)
	{
		params.add(p);
		inputParams = null;
	}

	/**
	 * Linear scan that matches on the process-parameter id from Parameter.getId, not the mapping
	 * id, and returns the first match or null. id must be non-null whenever any parameter exists,
	 * because id.equals is called on it.
	 */
	public Parameter getParameterById(ID<POType.ProcessParameter> id)
	{
		for (Parameter p: getParameters())
		{
			if (id.equals(p.getId()))
			{
				return p;
			}
		}
		return null;
	}

	/**
	 * Property "schedType" returns the schedule type and "serviceId" returns the attached process
	 * reference; any other name, including null, is answered by the superclass.
	 */
	@Override
	public Object getValue(final String property)
	{
		if ("schedType".equals(property))
			return getSchedType();

		if ("serviceId".equals(property))
			return getProcessRef();

		return super.getValue(property);
	}

	public String getSchedEventName()
	{
		return schedEventName;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * One parameter mapping of the element: a mapping id, the process parameter it refers to, a
	 * use-default flag and an optional display name. As an input parameter it reports no default
	 * value, no description, no class reference and never a list.
	 */
	public static class Parameter implements Serializable, TWCallableInputParameter<POType.ProcessParameter>
	{
		private static final long serialVersionUID = 8320235451098324692L;

		private ID<POType.ParameterMapping> id;
		private ID<POType.ProcessParameter> processParameterId;
		private boolean useDefault;
		private String name;

		public Parameter(ID<POType.ParameterMapping> id, ID<POType.ProcessParameter> processParameterId, boolean useDefault)
		{
			this.id = id;
			this.processParameterId = processParameterId;
			this.useDefault = useDefault;
		}

		public ID<POType.ParameterMapping> getParameterMappingId()
		{
			return id;
		}

		public void setParameterMappingId(ID<POType.ParameterMapping> id)
		{
			this.id = id;
		}

		public ID<POType.ProcessParameter> getId()
		{
			return processParameterId;
		}

		public void setProcessParameterId(ID<POType.ProcessParameter> processParameterId)
		{
			this.processParameterId = processParameterId;
		}

		public boolean isUseDefault()
		{
			return useDefault;
		}

		public void setUseDefault(boolean useDefault)
		{
			this.useDefault = useDefault;
		}

		/**
		 * Equality uses the mapping id, the process-parameter id and useDefault, with two null ids
		 * counting as equal; name is ignored, so parameters that differ only by name are equal.
		 */
		@Override
		public boolean equals(Object o)
		{
			if (this == o)
			{
				return true;
			}
			if (!(o instanceof Parameter))
			{
				return false;
			}

			final Parameter parameter = (Parameter) o;

			if (useDefault != parameter.useDefault)
			{
				return false;
			}
			if (id != null ? !id.equals(parameter.id) : parameter.id != null)
			{
				return false;
			}
			if (processParameterId != null ? !processParameterId.equals(parameter.processParameterId) : parameter.processParameterId != null)
			{
				return false;
			}

			return true;
		}

		@Override
		public int hashCode()
		{
			// Combines the same three fields as equals with multiplier 29; for example, an id hash
			// of 3, a process-parameter hash of 5 and useDefault true give (3*29+5)*29+1 = 2669.
			int result;
			result = (id != null ? id.hashCode() : 0);
			result = 29 * result + (processParameterId != null ? processParameterId.hashCode() : 0);
			result = 29 * result + (useDefault ? 1 : 0);
			return result;
		}

		/**
		 * Always null, matching isHasDefault returning false, whatever useDefault holds.
		 */
		public String getDefaultValue()
		{
			return null;
		}

		public boolean isHasDefault()
		{
			return false;
		}

		public Reference<POType.TWClass> getClassRef()
		{
			return null;
		}

		public String getDescription()
		{
			return null;
		}

		public String getName()
		{
			return name;
		}

		public boolean isList()
		{
			return false;
		}

		public void setName(String name)
		{
			this.name = name;
		}
	}

	/**
	 * Built on the first call from the current parameters in order and reused until addParameter
	 * clears it, so repeated calls return the same list instance.
	 */
	public List<TWCallableInputParameter<POType.ProcessParameter>> getInputParameters()
	{
		if (inputParams == null)
		{
			inputParams = CollectionsFactory.newArrayList();
			for (Parameter parameter : getParameters())
			{
				inputParams.add(parameter);
			}
		}
		return inputParams;
	}

	/**
	 * There are no output parameters for UCA
	 * @return an empty list
	 */
	public List<TWCallableOutputParameter<POType.ProcessParameter>> getOutputParameters()
	{
		return Collections.emptyList();
	}
}

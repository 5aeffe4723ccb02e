/*
 * Persists how a process parameter is mapped on a callable element and serves the callable input
 * and output mapping interfaces by forwarding their accessors to the generated fields. Static
 * helpers scan plain lists: one finds a mapping by process parameter ID, and the overlay routine
 * reads each export element's processParameterId child, finds the matching mapping and lets it
 * overlay itself, so imports update existing mappings but never add any. setParent copies the
 * parent's type so the two stay in step.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ParameterMappingAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.callable.TWCallableInputParameterMapping;
import com.alvilin.core.callable.TWCallableOutputParameterMapping;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.alvilin.logger.WLELoggerConstants;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

public class ParameterMapping
	extends ParameterMappingAutoGen
	implements TWCallableInputParameterMapping<POType.ProcessParameter>, TWCallableOutputParameterMapping<POType.ProcessParameter>
{
	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = ParameterMapping.class.getName();
	
	/**
	 * Codes for the kind of owner a mapping belongs to; only 1, 2 and 5 have a component name in
	 * getTWComponentNameForType.
	 */
	public static final BigDecimal TYPE_SUBPROCESS = BigDecimal.valueOf(1L);
	public static final BigDecimal TYPE_TASK_SENDER = BigDecimal.valueOf(2L);
	public static final BigDecimal TYPE_UCA = BigDecimal.valueOf(3L);
	public static final BigDecimal TYPE_INVOKE_UCA = BigDecimal.valueOf(5L);
	public static final BigDecimal TYPE_BPD_FLOW_OBJECT = BigDecimal.valueOf(6L);
	public static final BigDecimal TYPE_BPD_EVENT = BigDecimal.valueOf(7L);
	
	public ParameterMapping()
	{
		super();
	}
	
	public ParameterMapping(ParameterMappingParent parent)
	{
		super(parent);
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.persistence.autogen.ParameterMappingAutoGen#setParent(com.alvilin.client.persistence.ParameterMappingParent)
	 */
	@Override
	public void setParent(ParameterMappingParent parent)
	{
		// The parent type is derived from the new parent rather than set separately, so clearing
		// the parent with null also clears the type.
		super.setParent(parent);
		setParentType(parent == null ? null : parent.getParentType());
	}
	
	/**
	 * Returns the short component name for error messages for the given type (like "SubProcess", "TaskSender")
	 */
	public static String getTWComponentNameForType(BigDecimal type)
	{
		// Matching uses BigDecimal.equals, which also compares scale, so 1.0 does not match
		// TYPE_SUBPROCESS and throws; TYPE_UCA (3), TYPE_BPD_FLOW_OBJECT and TYPE_BPD_EVENT also
		// throw, with the type's text as the message argument.
		if (type.equals(TYPE_SUBPROCESS))
			return "SubProcess";
		else if (type.equals(TYPE_TASK_SENDER))
			return "TaskSender";
		else if (type.equals(TYPE_INVOKE_UCA))
			return "InvokeUca";
		else
			throw new AlraNoRuntimeException("client.persistence.ParameterMapping.invalid_type_value", new String[] { type.toString() });
	}
	
	/**
	 * Returns the ParameterMapping, if any, for the given process parameter.
	 */
	public static ParameterMapping getParameterMappingByProcessParameterId(List mappings, ID<POType.ProcessParameter> processParameterId)
	{
		// Linear scan returning the first match; each element must be a ParameterMapping or the
		// cast fails, and the ID is the receiver of equals, so a null ID throws
		// NullPointerException.
		for (Iterator iterator = mappings.iterator(); iterator.hasNext(); )
		{
			ParameterMapping current = (ParameterMapping)iterator.next();
			if (processParameterId.equals(current.getParameterId()))
				return current;
		}
		return null;
	}
	
	/**
	 * Overlay the each element on the current parameter mapping (if any exists).
	 * If the current mapping does not exist, do nothing (this mapping does not
	 * do inserts).
	 */
	public static void overlayParameterMappings(List elements, List parameterMappings, ExportImportContext exportImportContext) throws ExportImportException
	{
		final String METHOD_NAME = "overlayParameterMappings";
		// Each element triggers a full scan of parameterMappings, so cost grows with elements
		// times mappings; if two mappings share an ID only the first is overlaid.
		for (Iterator iterator = elements.iterator(); iterator.hasNext(); )
		{
			Element currentElement = (Element)iterator.next();
			ID<POType.ProcessParameter> processParameterId = (ID<POType.ProcessParameter>)ExportImportUtil.getID(POType.ProcessParameter, ExportImportUtil.getChildElement(currentElement, "processParameterId"));
			ParameterMapping currentMapping = getParameterMappingByProcessParameterId(parameterMappings, processParameterId);
			// The FINE guard avoids building toXMLString and the list's string form when debug
			// logging is off; on a miss the whole list is logged to show what was searched.
			if (logger.isLoggable(Level.FINE))
			{
				logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "processParameterId = " + processParameterId);
				if (currentMapping != null)
				{
					logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "currentMapping = " + currentMapping.toXMLString());
				}
				else
				{
					logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "currentMapping = null");
					logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "all mappings = " + parameterMappings);
				}
			}
			// Elements with no matching mapping are skipped without error.
			if (currentMapping != null)
			{
				currentMapping.overlay(currentElement, exportImportContext);
			}
		}
	}
	
	/**
	 * Return the parameter with a matching ID, null if not found.
	 */
	public static ParameterIface findProcessParameter(List parameters, ID<POType.ProcessParameter> id)
	{
		for (Iterator iterator = parameters.iterator(); iterator.hasNext(); )
		{
			ParameterIface parameter = (ParameterIface)iterator.next();
			if (id.equals(parameter.getId()))
			{
				return parameter;
			}
		}
		return null;
	}
	
	/**
	 * Return the parameter with a matching name and type, null if not found.
	 */
	private static ParameterIface findProcessParameter(List parameters, String name, BigDecimal type)
	{
		for (Iterator iterator = parameters.iterator(); iterator.hasNext(); )
		{
			ParameterIface parameter = (ParameterIface)iterator.next();
			// Both name and parameter type must match, so same-named parameters of different types
			// are told apart; the type is compared by BigDecimal.equals, scale included.
			if (name.equals(parameter.getName()) && type.equals(parameter.getParameterType()))
			{
				return parameter;
			}
		}
		return null;
	}
	
	@Override
    public ID<POType.ProcessParameter> getParameterId()
    {
    	// Bridges the interface's parameterId accessors to the generated processParameterId field,
    	// so both names read and write one value.
    	return getProcessParameterId();
    }
	
	@Override
    public void setParameterId(ID<POType.ProcessParameter> newValue)
    {
    	setProcessParameterId(newValue);
    }
	
	/*
	 * @see com.alvilin.core.callable.TWCallableInputParameterMapping#getTWClassRef()
	 * @see com.alvilin.core.callable.TWCallableOutputParameterMapping#getTWClassRef()
	 */
	@Override
	public Reference<POType.TWClass> getTWClassRef()
	{
		// The remaining overrides only rename: TWClassRef maps to classRef, list to isList and
		// useDefault to useDefault.
		return getClassRef();
	}

	/*
	 * @see com.alvilin.core.callable.TWCallableInputParameterMapping#setTWClassRef(com.alvilin.client.persistence.common.Reference)
	 * @see com.alvilin.core.callable.TWCallableOutputParameterMapping#setTWClassRef(com.alvilin.client.persistence.common.Reference)
	 */
	@Override
	public void setTWClassRef(Reference<POType.TWClass> classRef)
	{
		setClassRef(classRef);
	}

	/*
	 * @see com.alvilin.core.callable.TWCallableInputParameterMapping#isList()
	 */
	@Override
	public boolean isList()
	{
		return getIsList();
	}
	
	/*
	 * @see com.alvilin.core.callable.TWCallableInputParameterMapping#setList(boolean)
	 */
	@Override
	public void setList(boolean list)
	{
		setIsList(list);
	}

	/*
	 * @see com.alvilin.core.callable.TWCallableInputParameterMapping#isUseDefault()
	 */
	@Override
	public boolean isUseDefault()
	{
		return getUseDefault();
	}
}

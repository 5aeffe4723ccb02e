package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.EnvironmentVariableAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.alvilin.utility.ThunderdomeMarker;

import java.util.List;

import org.jdom.Element;

public class EnvironmentVariable extends EnvironmentVariableAutoGen
{
	private boolean intermediate = false;
    private VersioningContext rootVersioningContext = null;
	
	public EnvironmentVariable()
	{
      super();
      // Every new variable starts with the default variable type. overlay keeps it when the
      // element has no envVarTypeId.
      setEnvVarTypeId(EnvironmentVariableType.getDefault());
	}
	
	public EnvironmentVariable(EnvironmentVariableSet parent)
	{
		super(parent);
		setEnvVarTypeId(EnvironmentVariableType.getDefault());
	}

    /**
     * Sets the default value for the given environment
     *
     * @param newValue the string value to set; if null or blank the default is removed
     *
     * @param envType the EnvType for which to set the value
     */
    public void setDefaultForEnvironment(String newValue, EnvironmentType envType)
    {
        setDefaultForEnvironment(newValue, envType.getId());
    }
    
    
    
    /**
     * A null or whitespace-only value removes the entry for that environment type; otherwise the
     * entry is updated or added. Only the first entry with a matching type is removed or updated.
     */
    void setDefaultForEnvironment(String newValue, ID<POType.EnvironmentType> typeID)
    {
        ThunderdomeMarker.todo("THU-1174");
        if( newValue == null || newValue.trim().length() == 0)
        {
            // has been set to default or has been cleared we want to remove the environment default for this env
            // if one exists
        	for (EnvironmentVariableDefault defaultValue : this.getDefaultValues())
        	{
	            // Every default entry is assumed to have a non-null env type id.
	            if(defaultValue.getEnvTypeId().equals(typeID))
	            {
	                defaultValue.remove();
	                break;
	            }
        	}
        }
        else // this is a non default value that isn't just whitespace
        {
            boolean found = false;
            for (EnvironmentVariableDefault defaultValue : this.getDefaultValues())
            {
                if(defaultValue.getEnvTypeId().equals(typeID))
                {
                    defaultValue.setValue(newValue);
                    found = true;
                    break;
                }
            }
            if (!found)
            {
                EnvironmentVariableDefault newDefault = new EnvironmentVariableDefault();
                newDefault.setValue(newValue);
                newDefault.setEnvTypeId(typeID);
                addDefaultValue(newDefault);
            }
        }
    }

    /**
     * Gets the default value for the given environment.
     * This method does not check to make sure that this environment variable has been added to the
     * specified environment.
     *
     * @param envType the EnvType for which to get the value
     *
     * @see #getDefaultValForEnvTypeId(ID)
     *
     * @return the String value for the given environment 
     */
    public String getDefaultForEnvironment(EnvironmentType envType)
    {
        ThunderdomeMarker.todo("THU-1174");
        // Returns "" rather than null when no entry matches. With several matches the last one
        // wins, because the loop does not break.
        String defaultVal = "";
        for (EnvironmentVariableDefault defaultValue : this.getDefaultValues())
        {
            if(defaultValue.getEnvTypeId().equals(envType.getEnvTypeId()))
            {
                defaultVal = defaultValue.getValue();
            }
        }
        return defaultVal;
    }
    
    
    /**
     * Gets the default value for the given environment id.
     * This method does not check to make sure that this environment variable has been added to the
     * specified environment.
     *
     * @see #getDefaultForEnvironment(EnvironmentType)
     * 
     * @param envTypeId the EnvType id for which to get the value
     *
     * @return the String value for the given environment 
     */
    public String getDefaultValForEnvTypeId(ID<POType.EnvironmentType> envTypeId)
    {
        ThunderdomeMarker.todo("THU-1174");
        String defaultVal = "";
        // A null id returns "". As above, the last matching entry wins.
        if(null != envTypeId)
        {
            for (EnvironmentVariableDefault defaultValue : this.getDefaultValues())
            {
                if(defaultValue.getEnvTypeId().equals(envTypeId))
                {
                    defaultVal = defaultValue.getValue();
                }
            }
        }
        return defaultVal;
    }

    /**
     * Gets the default entry for the given environment id.
     *
     * @see #getDefaultValForEnvTypeId(ID)
     * 
     * @param envTypeId the EnvType id for which to get the entry
     *
     * @return the default entry for the given environment, or null if there is none
     */
    private EnvironmentVariableDefault getDefaultForEnvTypeId(ID<POType.EnvironmentType> envTypeId)
    {
        // A null id or no match returns null, and the last matching entry wins. overlay uses this
        // to decide between updating and adding.
        ThunderdomeMarker.todo("THU-1174");
        EnvironmentVariableDefault defaultVal = null;
        if(null != envTypeId)
        {
            for (EnvironmentVariableDefault defaultValue : this.getDefaultValues())
            {
                if(defaultValue.getEnvTypeId().equals(envTypeId))
                {
                    defaultVal = defaultValue;
                }
            }
        }
        return defaultVal;
    }


    /**
	 * Overlays this variable's fields, guid and environment defaults from
	 * the given XML element.
	 * 
	 * @param exportImportContext
	 *
	 * @throws ExportImportException
	 */
    @Override
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
		ThunderdomeMarker.todo("THU-1174");
        try
        {
            // Scalar fields are always overwritten from the element. The type is overwritten only
            // when present.
            setEnvVarId(ExportImportUtil.getID(POType.EnvironmentVariable, element, "envVarId"));
            setDefaultValue(ExportImportUtil.getString(element, "defaultValue"));
            setName(ExportImportUtil.getString(element, "name"));
            setDescription(ExportImportUtil.getString(element, "description"));
            ID<POType.EnvironmentVariableType> overlayEnvVarType = ExportImportUtil.getID(POType.EnvironmentVariableType, element, "envVarTypeId");
            if (overlayEnvVarType != null) {
                setEnvVarTypeId(overlayEnvVarType);
            }
            
            // An element without a guid child gets a freshly generated GUID, so the variable
            // always ends up with one.
            if (element.getChild("guid") == null) {
                setGuid(GUID.generateGUID());
            } else {
                setGuid(ExportImportUtil.getString(element, "guid"));
            }
            
        	for (Element currentElement : (List<Element>) element.getChildren("envVarDefault")) {
        		// Each envVarDefault child updates the entry with the same envTypeId in place, or
        		// adds a new one. Entries absent from the element are left as they are.
        		EnvironmentVariableDefault current = this.getDefaultForEnvTypeId(ExportImportUtil.getID(POType.EnvironmentType, currentElement, "envTypeId"));
        		if (current == null) {
        			current = this.addDefaultValue();
        		}
        		current.overlay(currentElement, exportImportContext);
        	}
        }
        catch(Exception e)
        {
            // Every failure, runtime ones included, surfaces as ExportImportException.
            throw ExportImportException.asExportImportException(e);
        }
    }
    
	public boolean isIntermediate() {
		return intermediate;
	}
	public void setIntermediate(boolean intermediate) {
		this.intermediate = intermediate;
	}

    /**
     * Returns what setRootVersioningContext stored, or null if it was never set.
     */
    public VersioningContext getContext() {
        return rootVersioningContext;
    }

    public void setRootVersioningContext(VersioningContext rootVersioningContext) {
        this.rootVersioningContext = rootVersioningContext;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isLocallyModified()
    {
        // Removing defaults alone counts as a local modification, even when no field of this
        // object changed.
        if (super.isLocallyModified())
        {
            return true;
        }
        if (removed_defaultValues != null && removed_defaultValues.size() > 0)
        {
            return true;
        }

        return false;
    }
    
    public List<EnvironmentVariableValue> getEnvVarValues(VersioningContext context) throws AlraNoException
    {
        // The context must be non-null. A tip context queries by branch; any other context queries
        // by snapshot.
        if (context.isTip()) {
            ID<POType.Branch> branchId = context.getBranchId();
            return EnvironmentVariableValueFactory.getInstance().findByBranchAndEnvVarId(branchId, getId());

        } else {
            ID<POType.Snapshot> snapshotId = context.getSnapshotId();
            return EnvironmentVariableValueFactory.getInstance().findBySnapshotAndEnvVarId(snapshotId, getId());
        }
    }
}

/*
 * Holds a business process's persisted fields and keeps an attached diagram model in step with
 * them. The setters for the name and for the tracking, SPC and critical path flags pass changes on
 * to the diagram when one is set. Save preparation, server sync, validation, dependency listing,
 * import and export also act on the diagram. prepareSave, syncWithServer, overlay and
 * getExternalDependencies use the diagram without checking it, so setDiagram must be called before
 * them. The object also records whether its backing artifacts are obsolete.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDExportVisitor;
import com.alvilin.bpd.model.impl.BPDImportVisitor;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.bpd.model.runtime.BPDType;
import com.alvilin.client.persistence.autogen.BPDTransferDataHelperAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.POWithBackingArtifacts;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

/**
 * Transfer object containing all data for a business process,
 * as well as helper methods.
 */
public class BPDTransferDataHelper extends BPDTransferDataHelperAutoGen implements Serializable, POWithBackingArtifacts
{
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = BPDTransferDataHelper.class.getName();

    /**
     * Diagram model kept in step with this object's fields; it is null until setDiagram is called.
     */
    private BPDBusinessProcessDiagramImpl diagram;
    /**
     * Changed only through setBackingArtifactsObsolete.
     */
    private boolean backingArtifactsObsolete = false;
    
    public BPDTransferDataHelper()
    {
        // Runs before any diagram is attached, so these defaults reach only the inherited fields.
        // Each setter calls the superclass only when the value actually changes.
        setIsTrackingEnabled( true );
        setIsSpcEnabled( false );
        setIsCriticalPathEnabled( true );
    }
    
    public BPDBusinessProcessDiagram getDiagram()
    {
        return diagram;
    }

    public void setDiagram(BPDBusinessProcessDiagramImpl diagram)
    {
        this.diagram = (BPDBusinessProcessDiagramImpl) diagram;
    }

    /**
     * Get the containment (type) of the Bpd. Top level, simple or macro
     * @return the bpd type
     */
    public BPDType getBPDType()
    {
        // A null stored type counts as top level; any other stored number is mapped through
        // BPDType.valueOf.
        return (getType() == null) ? BPDType.TopLevel : BPDType.valueOf(getType().intValue());
    }

    /**
     * Set the containment (type) of the Bpd. Top level, simple or macro
     * @param type the BPD type
     */
    public void setBPDType(BPDType type)
    {
        // Stores the type's id, which is the value getBPDType later maps back to a BPDType.
        setType(type.getId());
    }
    
    /**
     * Change the name of the BPD.
     * Hook into this method to ensure that
     * name changes propagate to the diagram.
     * 
     * @param newValue the new name
     */
    public void setName(String newValue)
    {
        final String METHOD_NAME = "setName";

        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "setName(" + newValue + ")");

        // Only a real change reaches the superclass and the diagram, so setting the same name
        // again does nothing. stringsDiffer treats two nulls as equal.
        if( stringsDiffer(name, newValue) )
        {
            super.setName(newValue);

            // Sync diagram
            if(diagram != null)
                diagram.setName(newValue);
        }
    }
    
    public void setIsTrackingEnabled(boolean newValue)
    {
        // Comparing with the current field means an unchanged flag is neither stored again nor
        // pushed to the diagram. The SPC and critical path setters below follow the same pattern.
        if (isTrackingEnabled != newValue)
        {
            super.setIsTrackingEnabled(newValue);
            if (diagram != null)
                diagram.setIsTrackingEnabled(newValue);
        }
    }

    public void setIsSpcEnabled(boolean newValue)
    {
        if (isSpcEnabled != newValue)
        {
            super.setIsSpcEnabled(newValue);
            if (diagram != null)
                diagram.setIsSpcEnabled(newValue);
        }
    }
    
    public void setIsCriticalPathEnabled(boolean newValue) 
    {
        if (isCriticalPathEnabled != newValue) 
        {
            super.setIsCriticalPathEnabled(newValue);
            if (diagram != null)
                diagram.setIsCriticalPathEnabled(newValue);
        }
    }

    /**
     * Helper method to determine if two strings differ.
     */
    private boolean stringsDiffer(String s1, String s2)
    {
    	// Null-aware comparison: two nulls are equal, a null and a string differ, and otherwise
    	// String.equals decides.
    	if ( s1 == null ){
    		return s2 != null;
    	}
    	else{
    		return s2 == null || !s1.equals(s2);
    	}
    }

    public void prepareSave()
    {
        final String METHOD_NAME = "prepareSave";

        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "prepareSave()");

        // The superclass step runs before the diagram's, and the diagram must be non-null at this
        // point.
        super.prepareSave();

        // Ensure diagram is kept in sync
        diagram.prepareSave();
    }

    public void syncWithServer(Map updates)
    {
        final String METHOD_NAME = "syncWithServer";

        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "syncWithServer(...)");

        super.syncWithServer(updates);

        // The same update map goes to the diagram after the superclass has applied it.
        diagram.syncWithServer(updates);
    }

    @Override
    public void overlay(Element extData, ExportImportContext exportImportContext) throws ExportImportException 
    {
        final String METHOD_NAME = "overlay";
        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "overlay(...) START");

        // The superclass overlay reads the plain fields first. The diagram is then imported from
        // the child element whose name comes from the existing diagram.
        super.overlay(extData, exportImportContext);
        
        // Overlay diagram differently
        BPDImportVisitor visitor = new BPDImportVisitor(extData.getChild(diagram.getElementName()), exportImportContext);
        try
        {
            // The visitor walks the imported element into the diagram. joinParameterPOs then links
            // the diagram's parameter objects using this BPD's id and the import's versioning
            // context. BpmnException and AlraNoException are both rethrown as
            // ExportImportException.
            diagram.accept(extData.getChild(diagram.getElementName()), visitor);
            diagram.joinParameterPOs(exportImportContext.getVersioningContext(), getId());
            
            setDiagram(diagram);
        }
        catch(BpmnException e)
        {
            throw ExportImportException.asExportImportException(e);
        }
        catch(AlraNoException e)
        {
            throw ExportImportException.asExportImportException(e);
        }


		// When the imported diagram's name differs from this object's name, the diagram takes this
		// object's name.
		if ( stringsDiffer(getName(), diagram.getName()) ) 
		{
			try 
			{
                if (logger.isLoggable(Level.FINE))
                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "overlay(...) diagram renamed");

                diagram.setName(this.getName());
				BPDPool defaultPool = diagram.getDefaultPool();
				if ( defaultPool != null && defaultPool.getAutoTrackingEnabled() ) 
				{
					// need to update the restricted name, so that it does not collide with something in DB
					String oldRestrictedName = defaultPool.getRestrictedName();					
					// Appends the current time in milliseconds to the restricted name and shortens
					// the name so the total stays within 30 characters. For example, a
					// 25-character name with a 13-digit time gives a chop of 8, leaving 17
					// characters plus the 13 digits.
					String now = Long.toString(System.currentTimeMillis());
					int len = oldRestrictedName.length() + now.length();
					final int lengthLimit = 30;
					int chop = len - lengthLimit;
					if (chop > 0) 
						oldRestrictedName = oldRestrictedName.substring(0, oldRestrictedName.length()-chop);
					defaultPool.setRestrictedName(oldRestrictedName + now);					
				}
			} catch (BpmnException e) {
				throw ExportImportException.asExportImportException(e);
			}
		}
		
        // Clean up flow objects that were moved into the diagram by the import
        diagram.cleanMovedObjectsAfterImport();

        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "overlay(...) END");
    }

    @Override
    public void export(Element root, ExportImportContext exportImportContext) throws ExportImportException 
    {
        super.export(root, exportImportContext);
        BPDExportVisitor visitor = new BPDExportVisitor(root, exportImportContext);
        // Works on a local diagram taken from getDiagram, and the visitor writes that diagram
        // under root using its element name.
        BPDBusinessProcessDiagramImpl diagram = (BPDBusinessProcessDiagramImpl)getDiagram();
        try
        {
            diagram.accept(diagram.getElementName(), visitor);
        }
        catch(BpmnException e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public List<PODependency> getExternalDependencies() 
    {
        // Combines the superclass's dependencies and the diagram's into a new list, with the
        // superclass's first.
        List<PODependency> dependencies = CollectionsFactory.newArrayList();
        dependencies.addAll(super.getExternalDependencies());
        dependencies.addAll(diagram.getExternalDependencies());
        return dependencies;
    }

    @Override
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) 
    {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        
        // Process the root and parent BPD ids separately, taking the mapped local ID for each.
        if ( rootBpdId != null )
        {
            // The root BPD id is looked up as a local reference. Any mapping found for it must
            // also be local, or IllegalArgumentException is thrown, and the id is replaced only
            // when the target differs.
            Reference key = Reference.getLocalReference(rootBpdId);
            if ( dependencyUpdates.containsKey(key) ) 
            {
                Reference ref = dependencyUpdates.get(key);
                if ( !Reference.isLocal(ref) )
                    throw new IllegalArgumentException();
                
                ID newId = Reference.getTargetId(ref);
                if ( !this.rootBpdId.equals(newId) )
                {
                     setRootBpdId(newId);
                     // rc reports whether anything changed, whether in the superclass or in either
                     // id.
                     rc = true;
                }
            }
        }
        if ( parentBpdId != null )
        {
            // The parent BPD id follows the same rules as the root id above.
            Reference key = Reference.getLocalReference(parentBpdId);
            if ( dependencyUpdates.containsKey(key) ) 
            {
                Reference ref = dependencyUpdates.get(key);
                if ( !Reference.isLocal(ref) )
                    throw new IllegalArgumentException();
                ID newId = Reference.getTargetId(ref);
                if ( !this.parentBpdId.equals(newId) )
                {
                     setParentBpdId(newId);
                     rc = true;
                }
            }
        }
        return rc;
    }

    public void validate(java.util.Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
        // The diagram is validated only when one is present, unlike in save and sync, which
        // require it.
        if (diagram != null) 
        {
            this.diagram.validate(validationErrors);
        }
    }

    public boolean areBackingArtifactsObsolete()
    {
        return backingArtifactsObsolete;
    }

    public void setBackingArtifactsObsolete(boolean obsolete)
    {
        this.backingArtifactsObsolete = obsolete;

    }
}

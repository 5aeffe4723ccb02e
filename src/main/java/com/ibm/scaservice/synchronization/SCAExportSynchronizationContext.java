/*
 * Describes one SCA export file for a SynchronizationContext, and registers itself with that
 * context in the constructor. The interface type, WSDL interfaces, preferred interaction style,
 * file name, export name and module name are all read by delegating to the supplied
 * ISCAExportDetails. isAsyncInvocation turns the interaction style into a yes or no answer.
 */
package com.ibm.scaservice.synchronization;

import javax.xml.namespace.QName;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;

public class SCAExportSynchronizationContext {
    protected SynchronizationContext _scaSynchronizationContext;
    protected URI _exportFileURI;
    protected ISCAExportDetails _scaDetails;
    protected boolean _loaded = false;

    public enum InterfaceType {WSDL, Java, NoInterface}
    public enum PreferredInteractionStyle {synch, asynch, any}

    public interface ISCAExportDetails {
        InterfaceType getInterfaceType();
        QName[] getWsdlInterfaces();
        PreferredInteractionStyle getPreferredInteractionStyle(QName interfaze);
        String getFileName();
        String getExportName();
        String getProject();
    }

    /**
     * Every getter dereferences scaDetails, so it must not be null.
     */
    public SCAExportSynchronizationContext(SynchronizationContext scaSynchronizationContext, URI exportFileURI, ISCAExportDetails scaDetails) {
        _scaSynchronizationContext = scaSynchronizationContext;
        _exportFileURI = exportFileURI;
	    _scaDetails    = scaDetails;
        scaSynchronizationContext.setSCAExportSynchronizationContext(this);
    }

    public InterfaceType getInterfaceType() {
        return _scaDetails.getInterfaceType();    
    }

    public QName[] getWsdlInterfaces() {
        return _scaDetails.getWsdlInterfaces();
    }

    public PreferredInteractionStyle getPreferredInteractionStyle(QName interfaze) {
        return _scaDetails.getPreferredInteractionStyle(interfaze);
    }

    public String getFileName() {
        return _scaDetails.getFileName();
    }

    //******************************************************
    //Helper methods return information specific to an Export
    //******************************************************
    public String getExportName() { return _scaDetails.getExportName(); }

    /**
     * The module name is the project reported by the export details.
     */
    public String getModuleName() {
        return _scaDetails.getProject();
    }

    //The module version is not available; an empty string is returned.
    public String getModuleVersion(){
        return "";
    }

    public boolean isAsyncInvocation(QName portTypeQName)
    {
        // Only an explicit synch style gives false; asynch, any or a null style all give true,
        // because synch.equals(null) is false.
        return !PreferredInteractionStyle.synch.equals(_scaDetails.getPreferredInteractionStyle(portTypeQName));
    }

    /**
     * Return an EObject corresponding to the passed-in SynchObject.
     * No lookup is implemented, so this always returns null.
     *
     * @param object
     * @return null
     */
    public EObject getEObject(SynchObject object) {
        EObject result = null;

        return result;
    }
}

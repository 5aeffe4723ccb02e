/*
 * Attaches two backing artifacts, a primary one and a CMT one, to a library PO as artifact
 * references, or marks the PO's existing references as modified. A caller first sets the expected
 * PO type, the operation type and both artifacts, then calls processReferences. That method checks
 * the PO's type against the expected one and casts the PO to class, process or BPD form for the
 * matching private overload. Each overload does the same work for its own reference type, and on
 * creation sets a flag that areBackingArtifactsNew reports afterwards.
 */
package com.ibm.scaservice.generator.util;

import com.alvilin.client.persistence.Artifact;
import com.alvilin.client.persistence.BPDArtifactReference;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.ClassArtifactReference;
import com.alvilin.client.persistence.ProcessArtifactReference;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BackingArtifactsProcessor implements Serializable {
    
	private static final long serialVersionUID = 1L;
	
	private static final String CLS_NAME =    BackingArtifactsProcessor.class.getName();

    private static final Logger logger = Logger.getLogger(CLS_NAME);
    
    /**
     * Artifact whose id goes into the second reference added on creation; it must be set before
     * processReferences runs with OperationType.Created, else getId is called on null.
     */
    private Artifact cmtArtifact;
    /**
     * Artifact linked by the first reference added on creation (the XSD for a class, the WSDL for
     * a process or BPD); the same precondition as cmtArtifact applies.
     */
    private Artifact artifact;
    /**
     * Expected PO type; processReferences dereferences it, so setPOType must be called first.
     */
    private POType poType;
    
    public enum OperationType {
        Created, Updated
    }
    
    private OperationType operationType;
    
    /**
     * Set to true only by a creation pass and never reset, so it stays true for later calls on the
     * same instance.
     */
    private boolean backingArtifactsAreNew = false;    
    
    
    public void setPOType(POType type) {     	
        this.poType = type;
    }
    
    public void setOperationType(OperationType type) {     	
    	this.operationType = type;
    }
    
    public void setArtifactForPO(Artifact artifact) {
        this.artifact = artifact;
    } 
        
    public void setCMTArtifact(Artifact artifact) {
     this.cmtArtifact = artifact;
    }
    
    public Artifact getCMTArtifact() {
        return cmtArtifact;
    }
    
    public Artifact getArtifactForPO() {
        return artifact;
    }   
    
    /**
     * Throws when the PO's type id differs from poType; a matching type other than TWClass,
     * TWProcess or BPD passes the check but adds and changes no references.
     */
    public void processReferences(AbstractLibraryPO po) throws AlraNoException {

        logger.entering(CLS_NAME, "processReferences", po);
        
        // check if we accept the po type
        if (poType.getId() != po.getPOType().getId()) {
        	logger.log(Level.SEVERE, "Incoming po type doesn't match", po);
        	throw new AlraNoException("Incoming po type doesn't match");
        }
        
        if (POType.TWClass.getId() == po.getPOType().getId()) {
            processReference((TWClass)po);
        } else if (POType.TWProcess.getId() == po.getPOType().getId()) {
            processReference((TWProcess)po);                
        } else if (POType.BPD.getId() == po.getPOType().getId()) {
            processReference((BPDTransferDataHelper)po);                 
        }
        
        logger.exiting(CLS_NAME, "processReferences");
    }
    
    private void processReference(TWClass cls) {
        // Any value other than Created, including null, takes the update branch.
        if (OperationType.Created.equals(operationType)) {
            //xsd
            ClassArtifactReference clsArtifactRef_xsd = cls.addArtifactReference();
            clsArtifactRef_xsd.setClassId(cls.getClassId());
            // The reference is a local reference built from the artifact id, and the same id is
            // also stored directly on the reference record.
            Reference<POType.Artifact> xsdartifactRef = Reference.getLocalReference(getArtifactForPO().getId());
            clsArtifactRef_xsd.setArtifactRef(xsdartifactRef);
            clsArtifactRef_xsd.setArtifactId(getArtifactForPO().getId());

            //cmt
            ClassArtifactReference clsArtifactRef_cmt = cls.addArtifactReference();
            clsArtifactRef_cmt.setClassId(cls.getClassId());
            Reference<POType.Artifact> cmtArtifactRef = Reference.getLocalReference(getCMTArtifact().getId());
            clsArtifactRef_cmt.setArtifactRef(cmtArtifactRef);
            clsArtifactRef_cmt.setArtifactId(getCMTArtifact().getId());
        
            // Only reached on creation; the update branch leaves the flag as it was.
            backingArtifactsAreNew = true;
        } else {
            List<ClassArtifactReference> references = cls.getArtifactReferences();
            // Assumes at least two existing references, as a creation pass leaves; with fewer, get
            // throws, and references past index 1 keep their record state.
            for (int i = 0; i < 2; i++) {
                ClassArtifactReference clsArtifactRef = references.get(i);
                clsArtifactRef.setRecordState(AbstractPO.RECORD_STATE_MODIFIED);
            }
        }
    }
    
    private void processReference(TWProcess process) {
        // Same steps as the class overload, keyed by process id, with the first reference pointing
        // at the WSDL artifact.
        if (OperationType.Created.equals(operationType)) {
            //wsdl
            ProcessArtifactReference processArtifactRef_wsdl = process.addArtifactReference();
            processArtifactRef_wsdl.setProcessId(process.getProcessId());
            Reference<POType.Artifact> wsdlartifactRef = Reference.getLocalReference(getArtifactForPO().getId());
            processArtifactRef_wsdl.setArtifactRef(wsdlartifactRef);
            processArtifactRef_wsdl.setArtifactId(getArtifactForPO().getId());

            //cmt
            ProcessArtifactReference processArtifactRef_cmt = process.addArtifactReference();
            processArtifactRef_cmt.setProcessId(process.getProcessId());
            Reference<POType.Artifact> cmtArtifactRef = Reference.getLocalReference(getCMTArtifact().getId());
            processArtifactRef_cmt.setArtifactRef(cmtArtifactRef);
            processArtifactRef_cmt.setArtifactId(getCMTArtifact().getId());

            backingArtifactsAreNew = true;
        } else {
            List<ProcessArtifactReference> references = process.getArtifactReferences();
            for (int i = 0; i < 2; i++) {
                ProcessArtifactReference processArtifactRef = references.get(i);
                processArtifactRef.setRecordState(AbstractPO.RECORD_STATE_MODIFIED);
            }
        }
    }
    
    private void processReference(BPDTransferDataHelper bpd) {
        // Same steps again, keyed by BPD id.
        if (OperationType.Created.equals(operationType)) {
            //wsdl
            BPDArtifactReference bpdArtifactRef_wsdl = bpd.addArtifactReference();
            bpdArtifactRef_wsdl.setBpdId(bpd.getBpdId());
            Reference<POType.Artifact> wsdlartifactRef = Reference.getLocalReference(getArtifactForPO().getId());
            bpdArtifactRef_wsdl.setArtifactRef(wsdlartifactRef);
            bpdArtifactRef_wsdl.setArtifactId(getArtifactForPO().getId());

            //cmt
            BPDArtifactReference bpdArtifactRef_cmt = bpd.addArtifactReference();
            bpdArtifactRef_cmt.setBpdId(bpd.getBpdId());
            Reference<POType.Artifact> cmtArtifactRef = Reference.getLocalReference(getCMTArtifact().getId());
            bpdArtifactRef_cmt.setArtifactRef(cmtArtifactRef);
            bpdArtifactRef_cmt.setArtifactId(getCMTArtifact().getId());

            backingArtifactsAreNew = true;
        } else {
            List<BPDArtifactReference> references = bpd.getArtifactReferences();
            for (int i = 0; i < 2; i++) {
                BPDArtifactReference bpdArtifactRef = references.get(i);
                bpdArtifactRef.setRecordState(AbstractPO.RECORD_STATE_MODIFIED);
            }
        }
    }
    
    /**
     * Reports whether a creation pass has run on this instance.
     */
    public boolean areBackingArtifactsNew() {
        return backingArtifactsAreNew;
    }
}

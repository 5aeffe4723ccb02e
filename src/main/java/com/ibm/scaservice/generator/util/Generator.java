/*
 * Drives the XSD, WSDL and CMT generators and gathers their contexts in one shared Result, which
 * every gen method updates and returns. genWsdl with a process or BPD collects its input and
 * output parameter classes, generates the schema for them and then a WSDL that uses it. The
 * map-taking genWsdl and genCMT read whatever schema and WSDLs earlier calls stored, so order
 * matters: schemas before WSDLs, WSDLs before CMT. Errors are caught and stored in
 * result.exception rather than thrown, and a later success does not clear an earlier error.
 */
package com.ibm.scaservice.generator.util;

import com.ibm.scaservice.generator.CMTGeneratorContext;
import com.ibm.scaservice.generator.CMTModelGenerator;
import com.ibm.scaservice.generator.WSDLDocumentGenerator;
import com.ibm.scaservice.generator.WSDLGeneratorContext;
import com.ibm.scaservice.generator.XSDDocumentGenerator;
import com.ibm.scaservice.generator.XSDGeneratorContext;
import com.alvilin.bpd.model.impl.BPDParameterImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BpdParameterPO;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Generator {
	private static final String CLS_NAME = Generator.class.getName();
	private static final Logger logger = Logger.getLogger(CLS_NAME);
	/**
	 * Versioning context that overrides the PO's own when set; it is null when built from a
	 * Result, so each PO's own context is used then.
	 */
	private VersioningContext baseVC;
	
	public Result result;
	
	public Generator(VersioningContext baseVC) {
		result = new Result();
		this.baseVC = baseVC;
	}
	
	/**
	 * Reuses the given Result, so generation continues on its stored schema and WSDLs; baseVC
	 * stays null here.
	 */
	public Generator(Result result) {
		if (this.result == null) {
			this.result = result;
		} else {
			if (result.xsd != null)
				this.result.xsd = result.xsd;
			
			if (result.wsdls != null)
				this.result.wsdls = result.wsdls;
			
			if (result.cmt != null)
				this.result.cmt = result.cmt;
			
			if (result.exception != null)
				this.result.exception = result.exception;
		}
	}

	/**
	 * Replaces result.xsd with the new context on success; on failure result.xsd keeps its
	 * previous value and the exception is recorded.
	 */
	public Result genXsd(List<TWClass> classes, Set<TWClass> renamed) {
		logger.entering(CLS_NAME, "genXsd", classes);
		
		try {
			XSDDocumentGenerator xsdGen = new XSDDocumentGenerator(baseVC, classes, renamed);
			xsdGen.generate();
			
			result.xsd = xsdGen.getContext();
		} catch (Exception e) {
			logger.throwing(CLS_NAME, "genXsd", e);
			result.exception = e;
		}

		logger.exiting(CLS_NAME, "genXsd");
		return result;
	}
	
	public Result genWsdl(AbstractLibraryPO po, boolean rename) {
		logger.entering(CLS_NAME, "genWsdl", po);
		
		// Insertion-ordered maps keyed by parameter name keep declaration order; a repeated name
		// replaces the earlier class under that name.
		Map<String, TWClass> inputs = new LinkedHashMap<String, TWClass>();
		Map<String, TWClass> outputs = new LinkedHashMap<String, TWClass>();
		
		// capture the parameters
		if (po instanceof TWProcess) {
			TWProcess process = (TWProcess)po;
			List<TWProcessParameter> params = process.getProcessParameters();
			for (TWProcessParameter param : params) {
				try {
					if (param.isInputParameter()) {
						// A class that cannot be looked up is logged and skipped, so the WSDL is
						// still generated without that parameter.
						inputs.put(param.getName(), TWClassFactory.getInstance().findByPrimaryKey(getVersioningContext(process), param.getClassRef()));
					} else if (param.isOutputParameter()) {
						outputs.put(param.getName(), TWClassFactory.getInstance().findByPrimaryKey(getVersioningContext(process), param.getClassRef()));
					}
				} catch (AlraNoException e) {
					logger.log(Level.SEVERE, "error:processing param", new Object[] { e, param });
				}
			}
		} else if (po instanceof BPDTransferDataHelper) {
			BPDBusinessProcessDiagram diagramPO = ((BPDTransferDataHelper)po).getDiagram();
			List pools = diagramPO.getPools();

			// Every pool contributes its inputs, then its outputs, into the same two maps, so
			// equal names across pools collapse to the last one seen.
			for (int i = 0; i < pools.size(); i++) {
				BPDPoolImpl bpdPool = (BPDPoolImpl) pools.get(i);
				List parameters = bpdPool.getInputParameters();

				for (int j = 0; j < parameters.size(); j++) {
					BPDParameterImpl bpdParameter = (BPDParameterImpl) parameters.get(j);
					BpdParameterPO param = bpdParameter.getParameterPO();

					try {
						inputs.put(param.getName(), TWClassFactory.getInstance().findByPrimaryKey(getVersioningContext(po), param.getClassRef()));
					} catch (AlraNoException e) {
						logger.log(Level.SEVERE, "error:processing param", new Object[] { e, param });
					}
				}

				parameters = bpdPool.getOutputParameters();

				for (int j = 0; j < parameters.size(); j++) {
					BPDParameterImpl bpdParameter = (BPDParameterImpl) parameters.get(j);
					BpdParameterPO param = bpdParameter.getParameterPO();

					try {
						outputs.put(param.getName(), TWClassFactory.getInstance().findByPrimaryKey(getVersioningContext(po), param.getClassRef()));
					} catch (AlraNoException e) {
						logger.log(Level.SEVERE, "error:processing param", new Object[] { e, param });
					}
				}
			}
		}

		// generate any required schemas
		List<TWClass> classes = new ArrayList<TWClass>();
		// Inputs then outputs, each class once by equals, so a class used by several parameters is
		// generated once.
		for (Iterator<TWClass> it = inputs.values().iterator(); it.hasNext(); ) {
			TWClass clazz = it.next();
			
			if (!classes.contains(clazz))
				classes.add(clazz);
		}
		
		for (Iterator<TWClass> it = outputs.values().iterator(); it.hasNext(); ) {
			TWClass clazz = it.next();
			
			if (!classes.contains(clazz))
				classes.add(clazz);
		}
		// The returned Result is the shared one; a failure here is only recorded, and the WSDL
		// step still runs with whatever result.xsd holds.
		genXsd(classes, Collections.<TWClass> emptySet());
		
		try {
			logger.log(Level.FINER, "Generating WSDL");
			
			// When rename is true the PO itself is passed as the only renamed item.
			WSDLDocumentGenerator wsdlGen = new WSDLDocumentGenerator(getVersioningContext(po), result.xsd, po, inputs, outputs, rename ? Collections.singleton(po) : Collections.<AbstractLibraryPO> emptySet());
			wsdlGen.generate();
			
			// Appends, so WSDLs from repeated calls accumulate for genCMT.
			result.wsdls.add(wsdlGen.getContext());	
		} catch (Exception e) {
			logger.log(Level.SEVERE, "error generating wsdl", e);
			result.exception = e;
		}

		logger.exiting(CLS_NAME, "genWsdl");
		return result;
	}
	
	public Result genWsdl(AbstractLibraryPO po, Map<String, TWClass> inputs, Map<String, TWClass> outputs) {
		logger.entering(CLS_NAME, "genWsdl", new Object[] { po, inputs, outputs });
		
		try {
			// Uses the schema already in result.xsd; this overload generates no schema itself.
			WSDLDocumentGenerator wsdlGen = new WSDLDocumentGenerator(getVersioningContext(po), result.xsd, po, inputs, outputs, Collections.<AbstractLibraryPO> emptySet());
			wsdlGen.generate();
			
			result.wsdls.add(wsdlGen.getContext());	
		} catch (Exception e) {
			logger.log(Level.SEVERE, "error generating wsdl", e);
			result.exception = e;
		}
		
		logger.exiting(CLS_NAME, "genWsdl");
		return result;
	}
	
	public Result genCMT() {
		logger.entering(CLS_NAME, "genCMT");
		
		try {
			CMTGeneratorContext cmContext = new CMTGeneratorContext(result.xsd, result.wsdls);
			// Entries are populated from the stored XSD and WSDL contexts before the CMT generator
			// reads the context.
			cmContext.populateEntries();
			
			CMTModelGenerator cmtGen = new CMTModelGenerator(cmContext);
			cmtGen.generate();
			
			result.cmt = cmtGen.getContext();
		} catch (Exception e) {
			logger.exiting(CLS_NAME, "genCMT");
			result.exception = e;
		}
		
		logger.exiting(CLS_NAME, "genCMT");
		return result;
	}
	
	public static class Result {
		public Exception exception;
		
		public XSDGeneratorContext xsd;
		public List<WSDLGeneratorContext> wsdls = new ArrayList<WSDLGeneratorContext>();
		public CMTGeneratorContext cmt;
		
		public boolean failed() {
			return exception != null;
		}
		
		/**
		 * Prefers the first WSDL's project name and falls back to the schema's when that is null
		 * or empty; any exception, such as a missing schema, is swallowed and null returned.
		 */
		public String getProjectName(AbstractLibraryPO po) {
			String projectName = null;
			
			try {
				if (!wsdls.isEmpty()) {
					projectName = wsdls.get(0).getProjectName(po);
				}
				
				if (projectName == null || projectName.length() == 0) {
					projectName = xsd.getProjectName(po);
				}
			} catch (Exception e) {
				// ignore
			}
			
			return projectName;
		}
	}
	
    /**
     * baseVC wins when set; otherwise the PO's own context is used.
     */
    private VersioningContext getVersioningContext(AbstractLibraryPO po) {
    	VersioningContext vc = null;

    	//If the baseVC has been set use it else get it from the po
    	if (baseVC != null) {
    		vc = baseVC;
    	} else {
    		vc = po.getVersioningContext();
    	}
    	logger.log(Level.FINEST, "VC fromPO:result",new Object[] { baseVC == null, vc });
    	return vc;
    	
    }
}

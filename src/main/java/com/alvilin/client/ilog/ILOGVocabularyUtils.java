package com.alvilin.client.ilog;

import com.ibm.rules.sdk.builder.BuilderException;
import com.ibm.rules.sdk.builder.ObjectModelBuilder;
import com.ibm.rules.sdk.builder.RuleLanguageService;
import com.ibm.rules.sdk.builder.XmlSchema;
import com.ibm.scaservice.generator.XSDDocumentGenerator;
import com.ibm.scaservice.generator.XSDGenerationDescriptor;
import com.ibm.scaservice.generator.XSDGeneratorContext;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLocalVariable;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.ilogrule.persistence.ILOGDecision;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.XMLTypeDescriptor;
import com.alvilin.logger.WLELoggerConstants;

import ilog.rules.vocabulary.model.bom.IlrBOMVocabulary;
import ilog.rules.xml.IlrXmlError;
import ilog.rules.xml.IlrXmlErrorException;
import ilog.rules.xml.util.IlrXsdLocationResolver;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.jdom.Document;
import org.jdom.output.XMLOutputter;
import org.xml.sax.InputSource;

/**
 * Class for utility methods used to create/register ILOG vocabularies.
 *
 */

public class ILOGVocabularyUtils 
{
	/**
	 * Logger messages are looked up in the WLEPIIMessages resource bundle.
	 */
	private static Logger logger = Logger.getLogger(WLELoggerConstants.ILOG_LOGGER, "WLEPIIMessages"); //$NON-NLS-N$

	private static final String  CLASS_NAME = ILOGVocabularyUtils.class.getName();

	
	/**
	 * Generates the vocabulary representing the business model for the specified service.
	 * This form of the method does not return mappings between variable names and QNames.
	 * 
	 * @param service
	 * @param brlService
	 * @return the ILOG vocabulary (may be null)
	 * @throws AlraNoException
	 */
	public static IlrBOMVocabulary generateVocabularyForService(TWProcess service, RuleLanguageService brlService) 
	throws AlraNoException 
	{
		// A null map makes the three-argument form build a throwaway map, so the caller gets no
		// variable-to-QName mappings.
		return generateVocabularyForService(service, brlService, null);
	}

	
	/**
	 * Generates the vocabulary representing the business model for the specified service.
	 * 
	 * @param service
	 * @param brlService
	 * @param variableNameToQNameMap
	 * @return the ILOG vocabulary (may be null)
	 * @throws AlraNoException
	 */
	public static IlrBOMVocabulary generateVocabularyForService(TWProcess service, RuleLanguageService brlService, Map<String, QName> variableNameToQNameMap) 
	throws AlraNoException 
	{
		IlrBOMVocabulary vocabulary = null;
		String METHOD_NAME = "generateVocabularyForService";
		if (logger.isLoggable(Level.FINE)) {
		  logger.entering(CLASS_NAME, METHOD_NAME, "(" + service + ", " + brlService + ", " + variableNameToQNameMap + ")");
		}

		ObjectModelBuilder           builder       = new ObjectModelBuilder();
		ArrayList<TWClass>           allTwClasses  = new ArrayList<TWClass>();
		HashMap<TWProcessLocalVariable, XSDGenerationDescriptor>
		                             genDescriptorMap = new HashMap<TWProcessLocalVariable, XSDGenerationDescriptor>();
		HashMap<TWProcessLocalVariable, TWClass>
                                     variableToClassMap = new HashMap<TWProcessLocalVariable, TWClass>();
		TWClassFactory               factory       = TWClassFactory.getInstance();
		TWProcessParameter           pp            = null;
		VersioningContext            vc            = service.getVersioningContext();
        // A caller-supplied map is filled in place. A null one is swapped for a local map so the
        // puts further down need no null checks.
        variableNameToQNameMap                     = (variableNameToQNameMap != null ? variableNameToQNameMap : new HashMap<String, QName>());

		// Collect the locales for the service. If no locales are found - that means there are
		// either no rule task (service) associated with a decision or the locale could not be
		// determined for each decision associated with the rule task(service). In such a case,
		// return (not exception) to continue the normal execution of the flow.
		Set<Locale> vocabularyLocales = getLocalesForService(service);
		if (vocabularyLocales.isEmpty()) {
		  if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "No locales specified for service (or decisions within), so no vocabulary generated");
		  }
		  // Null here means no decision locale was found; it is not an error, and no vocabulary is
		  // registered.
		  return null;
		}
		
		String                       xsdStr        = null;
		try {
		    TWClass clazz = null;
			// Inputs, outputs and process variables are handled alike. A variable whose class
			// cannot be loaded is skipped, so it gets no schema and no decision parameter.
			for(Object o: service.getAllInputParameters()) {
				pp = (TWProcessParameter)o;
				clazz = getTWClass(vc, pp.getClassRef());
				if (clazz != null) {
				  allTwClasses.add(clazz);
				  variableToClassMap.put(pp, clazz);
				  configureGenDescriptor(
					  getGenDescriptorForVariable(pp, clazz, genDescriptorMap),
					  pp,
					  service);
				}
			}
			for(Object o: service.getAllOutputParameters()) {
				pp = (TWProcessParameter)o;
				clazz = getTWClass(vc, pp.getClassRef());
				if (clazz != null) {
				  variableToClassMap.put(pp, clazz);
				  allTwClasses.add(clazz);
				  configureGenDescriptor(
					  getGenDescriptorForVariable(pp, clazz, genDescriptorMap),
				      pp,
				      service);
				}
			}
			for(TWProcessVariable pv : service.getProcessVariables()) {
				clazz = getTWClass(vc, pv.getClassId());
				if (clazz != null) {
				  variableToClassMap.put(pv, clazz);
				  allTwClasses.add(clazz);
				  configureGenDescriptor(
					  getGenDescriptorForVariable(pv, clazz, genDescriptorMap),
					  pv,
					  service);
				}
			}
			
			XSDDocumentGenerator xsdDocGenerator = new XSDDocumentGenerator(
			  new ArrayList<TWClass>(variableToClassMap.values()),
			  new ArrayList<XSDGenerationDescriptor>(genDescriptorMap.values()),
			  new ILOGXSDFileNameProvider());
			xsdDocGenerator.generate();
			XSDGeneratorContext xsdDocContext = xsdDocGenerator.getContext();
			if (logger.isLoggable(Level.FINE)) {
              logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "XSDs have been generated.");
			}			
			Map<String, String> filenameToSchemaStrMap =
				new HashMap<String, String>(); //<filename(String), schemaStr(String)>;
			
			// Loop through the document objects to get the strings for debugging purposes.
			String allXsdStr = "";
			// Keep track of document containing the element to be added at registration time.
			XSDGenerationDescriptor gd = (genDescriptorMap.values().isEmpty() ? null :
			  genDescriptorMap.values().iterator().next());
			// Only this document is handed to the builder below. Stays null when no variable had a
			// loadable class, and then no schema is added at all.
			Document rootDoc = (gd == null ? null :
			  xsdDocContext.getDocumentEntry(gd).schema.getDocument());
			for (Document doc : xsdDocContext.getNonEmptyDocuments()) {
			  xsdStr = new XMLOutputter().outputString(doc);
			  // Accumulate the generated XSD for debugging purposes.
			  allXsdStr += (xsdStr + "\n\n");
			  // We need to keep the XSD filename as the namespace for the schemaLocation.
			  String filename = xsdDocContext.getFileName(doc);
			  // Keys are the generator's file names. These are the same strings that appear as
			  // schemaLocation values, so the resolver below can look schemas up by them.
			  filenameToSchemaStrMap.put(filename, xsdStr);
			}

			ILOGVocabXSDWrapperUtil.addXSDWrappers(filenameToSchemaStrMap);
			
			// Loop through the document objects to populate the ObjectModelBuilder.  Note that 
			//  doing this in a separate loop from the one above ensures that any additional XSDs
			//  added pursuant to calling addXSDWrappers will be added.
			for (Document doc : xsdDocContext.getNonEmptyDocuments()) {
			  // Every schema other than the root one reaches the builder only through the location
			  // resolver, when the root schema references it.
			  if (!doc.equals(rootDoc)) {
			    continue;
			  }
			  String filename = xsdDocContext.getFileName(doc);
			  xsdStr = filenameToSchemaStrMap.get(filename);
			  if (xsdStr == null) {
                if (logger.isLoggable(Level.SEVERE)) {
			      logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, "Schema: " + filename + " has no contents, xsdStr is null");
			    }
			  }			  			
			  XmlSchema xsd = new XmlSchema(createInputSource(filename, xsdStr));
			  xsd.setImportMode(false);
			  xsd.setLocationResolver(new IlrXsdLocationResolver() {
			    public InputSource resolveLocation(String sourceSchemaLocation, String schemaLocationToResolve) {
				  // The schema is first looked up by the location exactly as written. Only on a
				  // miss is a path rebuilt from the referencing schema's location.
				  String schemaStr = filenameToSchemaStrMap.get(schemaLocationToResolve);
			      if (schemaStr == null) {
				    // Attempt to construct a schema path from the source schema location to the
			        //  schema location to resolve in case we failed to get it earlier
			        //  (see ILOGVocabXSDWrapperUtil).
				    schemaLocationToResolve = getSchemaFullPath(sourceSchemaLocation, schemaLocationToResolve);
			        schemaStr = filenameToSchemaStrMap.get(schemaLocationToResolve);
			      }
			      if (schemaStr == null) {
                    if (logger.isLoggable(Level.SEVERE)) {
                	  logger.logp(Level.SEVERE, CLASS_NAME, "resolveLocation", "Schema: " + schemaLocationToResolve + " has no contents, schemaStr is null");
			        }
			        throw new IllegalStateException("Schema: " + schemaLocationToResolve + " could not be resolved from " + sourceSchemaLocation);
			      }
			      return createInputSource(schemaLocationToResolve, schemaStr);
			    }
			  });
			  builder.addXmlSchema(xsd);
			}
			if (logger.isLoggable(Level.FINE)) {
			  logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Generated XSDs: " + allXsdStr);
			}  
			
			// Create and register the vocabulary for the given locales
			for (Locale currentLocale : vocabularyLocales) {
			  // Each locale gets its own vocabulary registered. Only the one from the last
			  // iteration is returned, and HashSet iteration order decides which.
			  vocabulary = builder.createVocabulary(currentLocale);
			  brlService.registerVocabulary(vocabulary);
			}
			if (logger.isLoggable(Level.FINE)) {
              logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Vocabulary created for given locales");			  
			}
			
			// Set the parameters in the decision service.
			brlService.removeParameters();		
			// Variables that share a name with an earlier one were never added as keys (see
			// getGenDescriptorForVariable), so each name yields one parameter.
			for (TWProcessLocalVariable var : genDescriptorMap.keySet()) {
              gd = genDescriptorMap.get(var);
			  XMLTypeDescriptor typeDescriptor =
			    xsdDocContext.getTypeDescriptor(genDescriptorMap.get(var).getClassDef());
	          // The element name equals the variable name (see configureGenDescriptor), so a
	          // variable "order" maps to {destinationNS}order.
	          variableNameToQNameMap.put(var.getName(), new QName(gd.getDestinationNS(), gd.getGlobalElementName()));
	          String typeLocalPart = null;
	          String typeNamespaceURI = null;
	          // typeDescriptor is an XMLTypeDescriptor, which may represent an array type or a simple type
		      if (genDescriptorMap.get(var).isGenerateArray()) {
			    typeLocalPart    = typeDescriptor.getArrayDescriptor().getType().getLocalPart();
			    typeNamespaceURI = xsdDocContext.getNSURIForArray(typeDescriptor.getArrayDescriptor());
		      }
		      else {
		        typeLocalPart    = typeDescriptor.getType().getLocalPart();
		        typeNamespaceURI = typeDescriptor.getType().getNamespaceURI();
		      }
	          // Each parameter is added once per locale, matching the per-locale vocabularies
	          // registered above.
	          for (Locale currentLocale : vocabularyLocales) {
			    brlService.addParameter(
					builder.getParameterType(
						new QName(typeNamespaceURI, typeLocalPart)),
					gd.getGlobalElementName(),
					var.getName(),
					currentLocale);
	          }
			}
            if (logger.isLoggable(Level.FINE)) {
              logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Parameters registered");
            }			
		}
		catch(AlraNoException e) {
      		if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, e.getMessage(), e);
      		}
      		// AlraNoException is rethrown unchanged; every other failure is wrapped in one
      		// below.
      		throw e;
		}
		catch(BuilderException e) {
      		if (logger.isLoggable(Level.SEVERE)) {
      			// extract multiple errors here if they exist
      			IlrXmlErrorException xmlError = (IlrXmlErrorException) e.getCause();
      			IlrXmlError[] errors = xmlError.getErrors();
      			for (IlrXmlError error : errors) {
      				if (error.getException() != null) {
                        logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, error.getException().getMessage(), error.getException());      					
      				}
      			}
      			logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, e.getMessage(), e);
      		}
          throw new AlraNoException(e.getMessage(), e);
		}
	    catch (Exception e) {
	      if (logger.isLoggable(Level.SEVERE)) {
	        logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, e.getMessage(), e);
	      }
	      throw new AlraNoException(e.getMessage(), e);
	    }

		if (logger.isLoggable(Level.FINE)) {
          logger.exiting(CLASS_NAME, METHOD_NAME, "Result = " + vocabulary);
		}
        return vocabulary;
	}
	
	
	/**
	 * Return the locales set for the given service.
	 * 
	 * @param service
	 * @return the locales defined for the given service.
	 */
	private static Set<Locale> getLocalesForService(TWProcess service) {
	  // A set, so decisions sharing a locale produce that locale's vocabulary only once. Only
	  // items whose component is an ILOGDecision count.
	  HashSet<Locale> localeSet = new HashSet<Locale>();
	  for (TWProcessItem processItem : service.getProcessItems()) {
	    if ("ILOGDecision".equals(processItem.getTWComponentName())) {
		  ILOGDecision decision = (ILOGDecision)processItem.getTWComponentPO();
		  Locale decisionLocale = decision.getLocale();
		  // The decision locale may be null, so guard.
		  if (decisionLocale != null) {
			localeSet.add(decisionLocale);
		  }
		}
	  }
	  return localeSet;
	}
	
	
	/**
	 * Bytes and declared encoding are both UTF-8, so the parser decodes exactly what was encoded.
	 * The file name serves as both public and system id.
	 */
	private static InputSource createInputSource(String filename, String xsdStr) {
      ByteArrayInputStream bais = new ByteArrayInputStream(xsdStr.getBytes(StandardCharsets.UTF_8));
      InputSource is = new InputSource(bais);
      is.setPublicId(filename);
      is.setSystemId(filename);
      is.setEncoding("UTF-8");
      return is;
    }
	  
	  
	private static void configureGenDescriptor(
			XSDGenerationDescriptor gd,
			TWProcessLocalVariable  var,
			TWProcess               service) 
	{
		// Set the UUID which associates the variable within the service to the generated XML
		// element and type names for the XSDs.
		gd.setUsageUUID(service.getId().toString());
		gd.setGenerateArray(var.getIsArrayOf());
		// Use the TWProcessVariable name to guarantee uniqueness between names, which will
		// also be the name of the element binding to the BOM in the skeleton XSD.
		gd.setGlobalElementName(var.getName());
	    gd.setVersioningContextForElement(service.getVersioningContext());
	}

	/**
	 * Returns one descriptor per variable name. A variable whose name matches an existing key
	 * reuses that key's descriptor and is not added to the map itself. If several keys match, the
	 * last one iterated wins.
	 */
	private static XSDGenerationDescriptor getGenDescriptorForVariable(
	  TWProcessLocalVariable var,
	  TWClass clazz,
	  HashMap<TWProcessLocalVariable, XSDGenerationDescriptor> map
	) {
		XSDGenerationDescriptor gd = map.get(var);
		if(gd == null) {
		  // look for an equivalent key by variable name
		  for (TWProcessLocalVariable key : map.keySet()) {
		    if (key.getName().equals(var.getName())) {
			  gd = map.get(key);
		    }
		  }
		  if (gd == null) {
	        gd = new XSDGenerationDescriptor(clazz);
		    map.put(var, gd);
		  }
		}
		return gd;
	}

	
	/**
	 * Public method to obtain list of classes used by the given service.
	 */
	public static ArrayList<TWClass> getAllClasses(TWProcess service) {
		String METHOD_NAME = "getAllClasses";
		ArrayList<TWClass>           allTwClasses  = new ArrayList<TWClass>();
		TWClassFactory               factory       = TWClassFactory.getInstance();
		TWProcessParameter           pp            = null;
		VersioningContext            vc            = service.getVersioningContext();
		try {
			for(Object o: service.getAllInputParameters()) {
				pp = (TWProcessParameter)o;
				allTwClasses.add(factory.findByPrimaryKey(vc, pp.getClassRef()));
			}
			for(Object o: service.getAllOutputParameters()) {
				pp = (TWProcessParameter)o;
				allTwClasses.add(factory.findByPrimaryKey(vc, pp.getClassRef()));
			}
			for(TWProcessVariable pv : service.getProcessVariables()) {
				allTwClasses.add(factory.findByPrimaryKey(vc, pv.getClassId()));
			}
		}
		catch (AlraNoException e) {
           	if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, e.getMessage(), e);
           	}
		}
		return allTwClasses;
	}

	
	// This method combines the first segment of the source schema location and the target
	// schema location to construct a full path to the target.
	private static String getSchemaFullPath(String source, String target) {
	  String fullTargetPath = target;
	  
	  // Relative target: drop the leading "../".
	  if (target != null && target.startsWith("..")) {
	    fullTargetPath = target.substring(3);
	  }
      else if (source != null && target != null) {
	    String[] sourceSegments = source.split("\\/");
	    String[] targetSegments = target.split("\\/");
	    if (targetSegments.length == 1) {
	      fullTargetPath = sourceSegments[0] + "/" + target;
	    }
      }
	  
	  return fullTargetPath;
	}
	
	
	/**
	 * Lookup failures are logged and turned into null, which callers treat as "skip this
	 * variable".
	 */
	private static TWClass getTWClass(VersioningContext vc, Reference<POType.TWClass> classRef) {
	  String METHOD_NAME = "getTWClass";
	  TWClass result = null;
	  try {
	    result = TWClassFactory.getInstance().findByPrimaryKey(vc, classRef);  
	  }
      catch (Exception ex) {
       	if (logger.isLoggable(Level.SEVERE)) {
            logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, ex.getMessage(), ex);
       	}
      }	  
      return result;
	}

}

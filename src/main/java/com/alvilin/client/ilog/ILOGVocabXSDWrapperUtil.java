/*
 * Rewrites XML Schema documents held in the caller's map from file path to schema text, so that
 * each target namespace spread over several files is reached through one generated wrapper schema.
 * Files whose key contains "/" are parsed and grouped by targetNamespace, and each namespace with
 * two or more files gets a wrapper of xs:include elements stored in the same map. Every xs:import
 * of a wrapped namespace, in grouped and top-level files alike, is then collapsed into one import
 * of that wrapper, and changed documents are reserialized into the map. The steps share a grouping
 * map and a namespace-to-wrapper-name map.
 */
package com.alvilin.client.ilog;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

public class ILOGVocabXSDWrapperUtil {
	
    private static Logger logger = Logger.getLogger(WLELoggerConstants.ILOG_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = ILOGVocabXSDWrapperUtil.class.getName();
    
    /**
     * This is the namespace for the xs prefix on generated schema and include elements; the same
     * URI is how replaceXSDImports recognises import elements.
     */
    private static Namespace xsdSchemaNS = Namespace.getNamespace("xs", "http://www.w3.org/2001/XMLSchema");
    
    
    /**
     * The caller's map is changed in place: wrapper entries are added and rewritten schemas
     * replace their old text. The order matters because wrapper names must exist in
     * nsToXSDWrapperFileNameMap before any import can be redirected to them.
     */
    public static void addXSDWrappers(Map<String, String> filenameToSchemaStrMap) throws AlraNoException {
    	final String METHOD_NAME = "addXSDWrappers";
    	
    	if (logger.isLoggable(Level.FINE))
            logger.entering(CLASS_NAME, METHOD_NAME);
    	
    	
        Map<String, Map<String, Element>> XSDElementMap = groupXMLByNS(filenameToSchemaStrMap);
        Map<String, String> nsToXSDWrapperFileNameMap = new HashMap<String, String>();
        generateWrapperXSDs(filenameToSchemaStrMap, XSDElementMap, nsToXSDWrapperFileNameMap);
        replaceXSDImportsForBOs(XSDElementMap, nsToXSDWrapperFileNameMap, filenameToSchemaStrMap);
        replaceXSDImportsForRootDoc(filenameToSchemaStrMap, nsToXSDWrapperFileNameMap);
        
        XSDElementMap.clear();
        nsToXSDWrapperFileNameMap.clear();
        
        // Logs each final path and schema text, generated wrappers included.
        if (logger.isLoggable(Level.FINE)) {
            Set<Map.Entry<String, String>> entries = filenameToSchemaStrMap.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, entry.getKey());
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, entry.getValue());
            }
        }
        
        if (logger.isLoggable(Level.FINE))
            logger.exiting(CLASS_NAME, METHOD_NAME);
        
    }
    
    /**
     * Parses only keys containing "/" and groups their root elements by targetNamespace. A schema
     * without targetNamespace is grouped under a null key. Any parse failure is rethrown as
     * AlraNoException.
     */
    private static Map<String, Map<String, Element>> groupXMLByNS(Map<String, String> filenameToSchemaStrMap) throws AlraNoException {
        final String METHOD_NAME = "groupXMLByNS";
        if (logger.isLoggable(Level.FINE))
            logger.entering(CLASS_NAME, METHOD_NAME);

        Map<String, Map<String, Element>> XSDElementMap = new HashMap<String, Map<String, Element>>();
        try {
            Set<Map.Entry<String, String>> entries = filenameToSchemaStrMap.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                String fileName = entry.getKey();
                // Keys without "/" are the top-level documents, which replaceXSDImportsForRootDoc
                // handles later.
                if (fileName.indexOf("/") == -1)
                    continue;
                
                String xmlStr = entry.getValue();

                ByteArrayInputStream input = new ByteArrayInputStream(xmlStr.getBytes("UTF-8"));
                SAXBuilder builder = XMLBuilderFactory.getSAXBuilder();

                Element rootElement = builder.build(input).getRootElement();
                input.close();
                
                String targetNS = rootElement.getAttributeValue("targetNamespace");
                Map<String, Element> fileName2XMLMap = XSDElementMap.get(targetNS);
                if (fileName2XMLMap == null) {
                    fileName2XMLMap = new HashMap<String, Element>();
                    XSDElementMap.put(targetNS, fileName2XMLMap);
                }
                fileName2XMLMap.put(fileName, rootElement);
            }
        } catch (Exception ex) {
            if (logger.isLoggable(Level.SEVERE))
                logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, ex.getMessage(),
                            ex);
            // Wrapping the exception keeps the checked AlraNoException that the method declares
            // while preserving the cause.
            throw new AlraNoException(ex.getMessage(), ex);
        }

        if (logger.isLoggable(Level.FINE))
            logger.exiting(CLASS_NAME, METHOD_NAME);
        
        return XSDElementMap;
    }
    
    /**
     * A wrapper is created only for namespaces grouped from two or more files. A namespace found
     * in a single file gets none, so its imports are left unchanged later because
     * nsToXSDWrapperFileNameMap has no entry for it. The wrapper text is stored under a name
     * without "/", which makes it a top-level entry.
     */
    private static void generateWrapperXSDs(Map<String, String> filenameToSchemaStrMap,
    		                              Map<String, Map<String, Element>> XSDElementMap,
    		                              Map<String, String> nsToXSDWrapperFileNameMap) {
     String METHOD_NAME = "generateWrapperXSDs";
     if (logger.isLoggable(Level.FINE))
          logger.entering(CLASS_NAME, METHOD_NAME);

     Set<Map.Entry<String, Map<String, Element>>> entries = XSDElementMap.entrySet();
     for (Map.Entry<String, Map<String, Element>> entry : entries) {
         String ns = entry.getKey();
         Map<String, Element> fileName2ElementMap = entry.getValue();
         if (fileName2ElementMap.size() > 1) {
             String wrapperXSDStr = generateWrapperXSD(fileName2ElementMap.keySet(), ns);
             wrapperXSDStr = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + wrapperXSDStr;
             // The short name comes from one of the group's paths, so the wrapper name follows
             // that file's folder.
             String projectShortName = getProjectShortName(fileName2ElementMap);
             // The name is checked against the map's current keys, which already include wrappers
             // added for earlier namespaces, so a second wrapper for the same project gets a
             // numbered name.
             String wrapperXSDFileName =
	         getWrapperXSDFileName(projectShortName, filenameToSchemaStrMap.keySet());
             filenameToSchemaStrMap.put(wrapperXSDFileName, wrapperXSDStr);
             nsToXSDWrapperFileNameMap.put(ns, wrapperXSDFileName);
             if (logger.isLoggable(Level.FINE))
                  logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
                      wrapperXSDFileName + " : \n" +
                      wrapperXSDStr);
         }
     }

     if (logger.isLoggable(Level.FINE))
         logger.exiting(CLASS_NAME, METHOD_NAME);
 }
    
    /**
     * Example: "HR/Types.xsd" splits into two tokens and gives "HR", while "top/HR/Types.xsd"
     * gives three tokens and takes the middle one, "HR". Four or more tokens fall back to the
     * first token. Which key comes first depends on the map's iteration order.
     */
    private static String getProjectShortName(Map<String, Element> fileName2ElementMap) {
        String projectShortName = null;
        
        Set<String> keys = fileName2ElementMap.keySet();
        // only the first key is inspected
        for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
            String key = (String) iterator.next();
            
            String[] tokens = key.split("/");
            if (tokens.length > 1) {
                projectShortName = tokens[0];
                if (tokens.length == 3)
                    projectShortName = tokens[1];
            }
            
            break;
        }
        
        return projectShortName;
    }
    
    /**
     * Counts the entries whose last path segment starts with "<short name>_BOsWrapper" and appends
     * that count. With no match the result is "HR_BOsWrapper.xsd". With that name already present
     * it is "HR_BOsWrapper1.xsd", and with both names present it is "HR_BOsWrapper2.xsd", so each
     * added wrapper raises the count for the next. A null short name is concatenated as the text
     * "null".
     */
    private static String getWrapperXSDFileName(String projectShortName, Set<String> fileNameSet) {
        int cnt = 0;
        for (String filePath : fileNameSet) {
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            if (fileName.startsWith(projectShortName + "_BOsWrapper"))
                cnt++;
        }
        
        String result = projectShortName + "_BOsWrapper";
        if (cnt > 0)
            result += cnt + ".xsd";
        else
            result += ".xsd";
        
        return result;
    }
    
    /**
     * Builds an xs:schema whose xs:include children point at each grouped file path exactly as
     * given in the map key. XSD lets xs:include pull in only schemas with the same target
     * namespace or none, and the per-namespace grouping satisfies that rule. targetNamespace is
     * omitted when the group's namespace is null.
     */
    private static String generateWrapperXSD(Set<String> xsdFileNames, String targetNS) {
        Element schemaElement  = new Element("schema", xsdSchemaNS);
        if (targetNS != null)
            schemaElement.getAttributes().add(new Attribute("targetNamespace", targetNS));
        schemaElement.getAttributes().add(new Attribute("elementFormDefault", "qualified"));

        for (String path : xsdFileNames) {

            Element includeElement  = new Element("include", xsdSchemaNS);
            includeElement.getAttributes().add(new Attribute("schemaLocation", path));
            schemaElement.addContent(includeElement);
        }
        return XMLUtilities.getXMLAsString(schemaElement, true, true, true);
    }
    
    /**
     * Reuses the elements parsed during grouping, so the rewritten text is produced from those
     * in-memory trees and not from a fresh parse.
     */
    private static void replaceXSDImportsForBOs(Map<String, Map<String, Element>> XSDElementMap,
    		                                    Map<String, String> nsToXSDWrapperFileNameMap,
    		                                    Map<String, String> filenameToSchemaStrMap) {
    	Set<Map.Entry<String, Map<String, Element>>> entries = XSDElementMap.entrySet();
        for (Map.Entry<String, Map<String, Element>> entry : entries) {
            String ns = entry.getKey();
            Map<String, Element> fileName2ElementMap = entry.getValue();

            Set<Map.Entry<String, Element>> xsdElementSet = fileName2ElementMap.entrySet();
            for (Map.Entry<String, Element> xsdElementEntry : xsdElementSet) {
                replaceXSDImports(xsdElementEntry.getKey(), xsdElementEntry.getValue(), nsToXSDWrapperFileNameMap, filenameToSchemaStrMap);
            }
        }

    }
    
    private static void replaceXSDImportsForRootDoc(Map<String, String> filenameToSchemaStrMap,
    		                                        Map<String, String> nsToXSDWrapperFileNameMap) throws AlraNoException {
        final String METHOD_NAME = "replaceXSDImportsForRootDoc";
        if (logger.isLoggable(Level.FINE))
            logger.entering(CLASS_NAME, METHOD_NAME);

        try {
            Set<Map.Entry<String, String>> entries = filenameToSchemaStrMap.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                String fileName = entry.getKey();
                // Only keys without "/" are handled here. These include the wrapper entries added
                // earlier, which are parsed too, but they hold only include elements, so
                // replaceXSDImports leaves them unchanged.
                if (fileName.indexOf("/") > -1)
                    continue;
                
                String xmlStr = entry.getValue();

                ByteArrayInputStream input = new ByteArrayInputStream(xmlStr.getBytes("UTF-8"));
                SAXBuilder builder = XMLBuilderFactory.getSAXBuilder();

                Element rootElement = builder.build(input).getRootElement();
                
                replaceXSDImports(fileName, rootElement, nsToXSDWrapperFileNameMap, filenameToSchemaStrMap);
            }
        } catch (Exception ex) {
            if (logger.isLoggable(Level.SEVERE))
                logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, ex.getMessage(),
                            ex);
            throw new AlraNoException(ex.getMessage(), ex);
        }

        if (logger.isLoggable(Level.FINE))
            logger.exiting(CLASS_NAME, METHOD_NAME);
    }
    
    /**
     * Collects the direct xs:import children of the root by their namespace attribute, keeping
     * document order within each namespace. An import with no namespace attribute is grouped under
     * null, so it matches the wrapper for schemas without a namespace. The tree is serialized and
     * written back over fileName's entry only when at least one import was redirected.
     */
    private static void replaceXSDImports(String fileName, Element rootElement, Map<String, String> nsToXSDWrapperFileNameMap, Map<String, String> filenameToSchemaStrMap) {
        final String METHOD_NAME = "replaceXSDImports";
        if (logger.isLoggable(Level.FINE))
            logger.entering(CLASS_NAME, METHOD_NAME);

        String result = null;
        List<Element> includeElements = rootElement.getChildren();
        Map<String, List<Element>> importElements = new HashMap<String, List<Element>>();
        for (Element element : includeElements) {
            if ("import".equals(element.getName()) && "http://www.w3.org/2001/XMLSchema".equals(element.getNamespaceURI())) {
                String ns = element.getAttributeValue("namespace");
                
                List<Element> importsPerNS = importElements.get(ns);
                if (importsPerNS == null) {
                    importsPerNS = new ArrayList<Element>();
                    importElements.put(ns, importsPerNS);
                }
                
                importsPerNS.add(element);
            }
        }
        
        boolean dirty = false;

        Set<Map.Entry<String, List<Element>>> entries = importElements.entrySet();
        for (Map.Entry<String, List<Element>> entry : entries) {
            String ns = entry.getKey();
            String wrapperXSDPath = nsToXSDWrapperFileNameMap.get(ns);
            // Namespaces without a wrapper keep their imports untouched.
            if (wrapperXSDPath == null)
                continue;
            
            List<Element> importsPerNS = entry.getValue();
            if (importsPerNS.size() > 0) {
                dirty = true;
                boolean first = true;
                for (Element element : importsPerNS) {
                    if (first) {
                        // The first import of a wrapped namespace gets a schemaLocation
                        // attribute pointing at the wrapper.
                        Attribute schemaLocationAttr = element.getAttribute("schemaLocation");
                        String schemaLocation = schemaLocationAttr == null ? null : schemaLocationAttr.getValue();
                        String[] pathTokens = fileName.split("/");
                        // The wrapper sits at the top level, so a file whose key contains "/"
                        // reaches it one folder up. For example, "HR/Types.xsd" gets
                        // "../HR_BOsWrapper.xsd", while a top-level file gets "HR_BOsWrapper.xsd".
                        if (pathTokens.length > 1) 
                            wrapperXSDPath = "../" + wrapperXSDPath;
                        element.setAttribute("schemaLocation", wrapperXSDPath);
                        
                        if (logger.isLoggable(Level.FINE))
                            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, 
                                        "modify import: " + schemaLocation + " --> " + wrapperXSDPath);
                        first = false;
                    } else {
                        if (logger.isLoggable(Level.FINE))
                            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, 
                                        "remove import: " + element.getAttributeValue("schemaLocation"));
                        // Every later import of the same namespace is removed, because the
                        // wrapper's includes already cover each file of that namespace.
                        rootElement.removeContent(element);
                    }                 
                }
            }
        }
        
        if (dirty) {
            result = XMLUtilities.getXMLAsString(rootElement, true, true, true);
            if (logger.isLoggable(Level.FINE))
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, 
                            "dirty: " + fileName);
            
            // A UTF-8 XML declaration is prepended, as is done for the wrappers in
            // generateWrapperXSDs.
            result = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + result;
            filenameToSchemaStrMap.put(fileName, result);
        }
        
        if (logger.isLoggable(Level.FINE))
            logger.exiting(CLASS_NAME, METHOD_NAME);
    }
}

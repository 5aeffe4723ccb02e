/*
 * Converts EMF model objects to and from UTF-8 text, as XMI or plain XML, and copies them. Each
 * conversion first registers a resource factory in EMF's global registry under the extension of
 * the URI it then uses, so a fresh ResourceSet creates an XMI or XML resource for that name.
 * Serializing saves the object through a resource into a byte buffer; deserializing loads bytes
 * into a resource and returns its first root. Failures are logged and turned into a fallback
 * return value instead of being thrown.
 */
package com.ibm.scaservice.generator.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceFactoryImpl;

/**
 * Helper class for serializing/deserializing EMF models to/from a String.
 */
public class EMFUtils {

    /**
     * Shared save options, filled once by the static block: an XML declaration and UTF-8 encoding,
     * matching the charset used to turn the saved bytes into a String.
     */
    private static HashMap SAVE_OPTIONS = new HashMap();

    /**
     * Empty ObjectDefinitions document returned by serializeModelToString when saving fails.
     */
    private static String DEFAULT_CMT_STRING =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
        + "<objectdefinition:ObjectDefinitions xmi:version=\"2.0\" xmlns:objectdefinition=\"http:///objectdefinition.ecore\"></objectdefinition:ObjectDefinitions>";

    private static final String UTF_8 = "UTF-8";

    private final static Logger logger = Logger.getLogger(EMFUtils.class.getName());

	static {
		 SAVE_OPTIONS.put("DECLARE_XML", Boolean.TRUE);
		 SAVE_OPTIONS.put("ENCODING", new String(UTF_8));
	}
    
    /**
     * Puts a new factory instance into the global extension map, or the protocol map when
     * isExtension is false, replacing any factory already under that key; the class needs an
     * accessible no-argument constructor, and a failure to create it is logged, not thrown.
     */
    public static void registerGlobalResourceFactory(Class factoryClass, String key, boolean isExtension)
    {
		Resource.Factory.Registry reg = Resource.Factory.Registry.INSTANCE;
        Map map;
        if  (isExtension)
        {
        	map = reg.getExtensionToFactoryMap();
        }
        else
        {
        	map = reg.getProtocolToFactoryMap();
        }

        try {
        	
			map.put(key, factoryClass.newInstance());
        
        } catch (Exception e) {
           logger.log(Level.SEVERE, "Error in registerGlobalResourceFactory", e);
        }
    }

    public static String serializeModelToString(EObject eObject) {
    	
    	// Runs on every call, so each call replaces the global xmi factory with a new instance
    	// before the resource below is created.
    	registerGlobalResourceFactory(XMIResourceFactoryImpl.class, "xmi", true);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
        ResourceSet rs = new ResourceSetImpl();
        Resource resource = rs.createResource(URI.createURI("generic.xmi"));
        // Resource contents are an EMF containment list, so adding the object moves it out of any
        // resource it already belonged to.
        resource.getContents().add(eObject);

        try {
            resource.save(baos, SAVE_OPTIONS);
            String result = baos.toString(UTF_8);
            return result;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error in serializeModelToString", e);
            // On failure the caller gets the empty default document rather than null.
            return DEFAULT_CMT_STRING;
        }
    }
    
    /**
     *  deserialize a model Object
     */
    public static EObject deserializeModelFromString(String model) {

    	registerGlobalResourceFactory(XMIResourceFactoryImpl.class, "xmi", true);


        ResourceSet rs = new ResourceSetImpl();
        Resource resource = rs.createResource(URI.createURI("generic.xmi"));

        ByteArrayInputStream bais = null;
        
        try {
            bais = new ByteArrayInputStream(model.getBytes(UTF_8));
            // Returns null if parsing fails; if the text parses but yields no root object, get(0)
            // below throws instead.
            resource.load(bais, Collections.EMPTY_MAP);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error in deserializeModelFromString", e);
            return null;
        }

        // Only the first root is returned; any further roots stay in the resource.
        return (EObject)resource.getContents().get(0);
    }
    
    public static EObject deserializeModelFromStream(InputStream stream) {

    	registerGlobalResourceFactory(XMIResourceFactoryImpl.class, "xmi", true);

        ResourceSet rs = new ResourceSetImpl();
        Resource resource = rs.createResource(URI.createURI("generic.xmi"));

        try {
            // The stream is read but not closed here; the caller keeps ownership of it.
            resource.load(stream, Collections.EMPTY_MAP);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error in deserializeModelFromStream", e);
            return null;
        }

        return (EObject)resource.getContents().get(0);
    }

    public static String serializeModelToXMLString(EObject eObject) {

       	registerGlobalResourceFactory(XMLResourceFactoryImpl.class, "xml", true);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
        ResourceSet rs = new ResourceSetImpl();
        Resource resource = rs.createResource(URI.createURI("generic.xml"));
        resource.getContents().add(eObject);

        try {
            resource.save(baos, SAVE_OPTIONS);
            String result = baos.toString(UTF_8);
            return result;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error in serializeModelToSMLString", e);
            // Unlike the XMI variant, a failed save gives null.
            return null;
        }
    }
    
    public static EObject deserializeXMLModelFromStream(InputStream stream) {

    	registerGlobalResourceFactory(XMLResourceFactoryImpl.class, "xml", true);
        
        ResourceSet rs = new ResourceSetImpl();
        Resource resource = rs.createResource(URI.createURI("generic.xml"));

        try {
            resource.load(stream, Collections.EMPTY_MAP);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error in deerializeXMLModelFromStream", e);
            return null;
        }

        return (EObject)resource.getContents().get(0);
    }

    /**
     *  deserialize a model Object
     */
    public static EObject deserializeXMLModelFromString(String model) {

        registerGlobalResourceFactory(XMLResourceFactoryImpl.class, "xml", true);

        ResourceSet rs = new ResourceSetImpl();
        Resource resource = rs.createResource(URI.createURI("generic.xml"));



        try {

            ByteArrayInputStream bais = new ByteArrayInputStream(model.getBytes(UTF_8));
            resource.load(bais, Collections.EMPTY_MAP);

        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error in deserializeXMLModelFromString", e);
            return null;
        }
        return (EObject)resource.getContents().get(0);
    }

    public static EObject copy(EObject model) {
        // Deep copy via EcoreUtil; the copy is not attached to any resource.
        return EcoreUtil.copy(model);
    }

}

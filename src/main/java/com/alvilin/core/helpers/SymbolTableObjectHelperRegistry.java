package com.alvilin.core.helpers;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.STSupportedObjectConfig;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;

/**
 * This class is responsible for handling the conversion between Javascript Java types
 * and the Java types that can be stored in the symbol table.
 *
 */
public class SymbolTableObjectHelperRegistry
{
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    
    /*
     * Constants
     */
    private static final String CLASS_NAME = SymbolTableObjectHelperRegistry.class.getName();

    public static final String XML_ATTR_TYPE = "type";

    private static STConversionHelper conversionHelper;
    private static Map<String, SymbolTableObjectHelper> javaClassToHelper = null;
    private static Throwable exceptionInStaticInit;
    
    /**
     * Loads the conversion helper, then one helper per configured Java class name, each through
     * its no-argument constructor. Any failure is printed and recorded, and the map is cleared.
     * Lookups then throw a RuntimeException with the recorded message. The conversion helper can
     * survive a later failure, so toSTSupportedObject may still work.
     */
    static
    {
        try
        {
            // Instantiate the conversion helper from the settings in the config file
            conversionHelper = (STConversionHelper) Class.forName(TWConfiguration.getInstance().getCommon().getStSupportedObjects().getConversionHelper()).newInstance();
            
            STSupportedObjectConfig[] supportedObjects = TWConfiguration.getInstance().getCommon().getStSupportedObjects().getSupportedObject();
            
            // Loop through the supported objects config to build a map of helpers based on java class.
            javaClassToHelper = CollectionsFactory.newConcurrentHashMapWithConcurrency(1);
            
            for (int i = 0; i < supportedObjects.length; i++)
            {
                SymbolTableObjectHelper helper = (SymbolTableObjectHelper) Class.forName(supportedObjects[i].getHelper()).newInstance();
                javaClassToHelper.put(supportedObjects[i].getJavaClass(), helper);
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            exceptionInStaticInit = e;
            javaClassToHelper = null;
        }
    }

    public static Object toSTSupportedObject(Object obj, TWClass expectedTWClass, boolean isArrayExpected)
    {
        if (conversionHelper == null)
        {
            throw new RuntimeException(exceptionInStaticInit.getMessage());
        }
        
        return conversionHelper.toSTSupportedObject(obj, expectedTWClass, isArrayExpected);
    }

    /*
     * Test to see whether we are able to expose the run-time Java object in the AlraNo symbol table.
     * A null object is always considered supported.
     */
    public static boolean isObjectSupported(Object obj)
    {
        final String METHOD_NAME = "isObjectSupported";
        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "isObjectSupported(), object = " + obj); 
        }
        
        // Null counts as supported, and an unregistered class gives false. A failed initialization
        // still throws.
        if (obj == null)
        {
            return true;
        }
        
        Class javaClass = obj.getClass(); 
        SymbolTableObjectHelper helper = getJavaClassHelper(javaClass, false);
        return helper != null;
    }
    
    /**
     * Throws AlraNoRuntimeException for an unregistered class; null passes.
     */
    public static void assertObjectIsSupported(Object obj)
    {
        if (obj == null)
        {
            return;
        }
        // Call the getJavaClassHelper method. It will throw if no helper was found.
        getJavaClassHelper(obj.getClass());
    }

    private static SymbolTableObjectHelper getJavaClassHelper(Class javaClass)
    {
        return getJavaClassHelper(javaClass, true);
    }
    
    /*
     * Find the registered SymbolTableObjectHelper for this java class.
     * 
     * If the exact java class is not found, search for a registered java class (a superclass or
     * interface) that this java class can be assigned to, and use its helper.
     * 
     * If we find such a helper, we create a mapping for the specific java class as well, so that
     * later calls for the same java class return immediately.
     */
    private static SymbolTableObjectHelper getJavaClassHelper(Class javaClass, boolean throwExceptionIfNotFound)
    {
        final String METHOD_NAME = "getJavaClassHelper";
        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "getJavaClassHelper(), javaClass = " + javaClass.getName()); 
        }

        if (javaClassToHelper == null)
        {
            throw new RuntimeException(exceptionInStaticInit.getMessage());
        }

        // See if we have an exact match first.  We can only handle an assignable class once, after that, 
        // we are going to for sure have an exact match.
        SymbolTableObjectHelper helper = javaClassToHelper.get(javaClass.getName());

        // A resolved subclass is cached under its own name, so the scan runs once per class.
        // Unsupported classes are not cached and scan on every call. When several registered types
        // fit, the map's iteration order decides which helper is used.
        if (helper == null)
        {
            // No exact match, so we're going to need to find a class that is assignable to this one.
            String assignableString = findAssignableFromClass(javaClass);

            if (assignableString == null)
            {
                if (throwExceptionIfNotFound == false)
                {
                    return null;
                }
                throw new AlraNoRuntimeException("server.core.st.SymbolTableObjectHelperRegistry.unregistered_java_class", new String[] {javaClass.getName()});
            }

            // Cached names take part in later scans. This does no harm, because each one maps to
            // the helper it was resolved to.
            helper = javaClassToHelper.get(assignableString);
            // Now create a new mapping for the specific java class, so that we have an exact match next time.
            javaClassToHelper.put(javaClass.getName(), helper);
        }
        
        return helper;
    }
    
    /*
     * Tells whether the class is supported and its helper exists
     */
    public static boolean isSupported(Class javaClass)
    {
        final String METHOD_NAME = "isSupported";
        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "isSupported(), javaClass = " + javaClass.getName()); 
        }

        if (javaClassToHelper == null)
        {
            throw new RuntimeException(exceptionInStaticInit.getMessage());
        }

        // See if we have an exact match first.  We can only handle an assignable class once, after that, 
        // we are going to for sure have an exact match.
        SymbolTableObjectHelper helper = javaClassToHelper.get(javaClass.getName());

        // Same lookup and caching as getJavaClassHelper, but a miss returns false instead of
        // throwing.
        if (helper == null)
        {
            // No exact match, so we're going to need to find a class that is assignable to this one.
            String assignableString = findAssignableFromClass(javaClass);

            if (assignableString == null)
            {
                return false;
            }

            helper = javaClassToHelper.get(assignableString);
            // Now create a new mapping for the specific java class, so that we have an exact match next time.
            javaClassToHelper.put(javaClass.getName(), helper);
        }
        
        return true;
    }

    /*
     * Find a registered java class that is assignable from the specified java class, i.e. a registered
     * superclass or interface of it, and return its name.  If no java class is found, then null is returned.
     */
    private static String findAssignableFromClass(Class javaClass)
    {
        try
        {
            // On every scan each registered name, cached ones included, is loaded with
            // Class.forName. A name that cannot be loaded aborts the whole lookup with a runtime
            // exception.
            Iterator iter = javaClassToHelper.keySet().iterator();
            while (iter.hasNext())
            {
                String registeredJavaClassName = (String) iter.next();
                Class registeredJavaClass = Class.forName(registeredJavaClassName);
                if (registeredJavaClass.isAssignableFrom(javaClass))
                {
                    return registeredJavaClassName;
                }
            }
        }
        catch (Exception e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }

        return null;
    }

    public static void serializeToXML(Serializable obj, Element element)
    {
        serializeToXML(obj, element, new XMLSerializationContext());
    }

    /**
     *  Serializes obj into the given element.
     */
    public static void serializeToXML(Serializable obj, Element element, XMLSerializationContext context)
    {
        // Null leaves the element untouched, without a type attribute.
        if (obj == null)
        {
            return;
        }
        // The type attribute is written before the reference check, so a tw-ref element still
        // carries its type. An unregistered class throws here, before anything is registered.
        element.setAttribute(XML_ATTR_TYPE, getTWClassName(obj));
        
        if (context.isRegistered(obj))
        {
            // This object is already registered, so the work is done.  Instead of going through
            // the normal registration process, we simply need to record the reference information
            // for this node.
            String id = context.getRef(obj);
            element.setAttribute("tw-ref", id);
        }
        else
        {
            // Now the object is registered so that any subsequent calls to serializeToXML will
            // simply write out a tw-ref, rather than the entire object.
            context.register(obj, element);
            
            // Now we call into the helper so that it can continue to fill out the node.  Other
            // calls may recursively call serialize to XML in order to get their data.
            SymbolTableObjectHelper helper = getJavaClassHelper(obj.getClass());
            // obj was registered above, so a cycle that reaches it again during this call ends in
            // a tw-ref instead of endless recursion.
            helper.serializeToXML(obj, element, context);
        }
    }
    
    /**
     * Serializes obj into a new object element.
     */
    public static Element toXML(Serializable obj)
    {
        // Null returns null rather than an empty object element.
        if (obj == null)
        {
            return null;
        }
        Element objectElement = new Element("object");
        serializeToXML(obj, objectElement);
        return objectElement;
    }
    
    /**
     * Attempt to provide debugging information for the object.  This will simply attempt to serlialize 
     * the object and return back the XML in the form of a string.
     * 
     * @param obj a object
     * @return a string XML
     */
    public static String getDebugInfo(Serializable obj)
    {
        if (obj == null)
        {
            return "";
        }
        Class clazz = obj.getClass();
        // Exact class match: boxed primitives and String print through toString and need no
        // registered helper.
        boolean useToString = 
           clazz.equals(String.class)
           || clazz.equals(Long.class)
           || clazz.equals(Integer.class)
           || clazz.equals(Short.class)
           || clazz.equals(Byte.class)
           || clazz.equals(Double.class)
           || clazz.equals(Float.class)
           || clazz.equals(Boolean.class)
           || clazz.equals(Character.class);
        // Element and Document are serialized into a wrapper, but only the wrapper's content is
        // printed, so no outer object tag appears.
        boolean noElementWrapping = clazz.equals(Element.class) || 
            clazz.equals(Document.class);
        
        Element objectElement;
        
        if (useToString)
        {
            return obj.toString();
        }
        else if (noElementWrapping)
        {
            objectElement = new Element("object");
            SymbolTableObjectHelperRegistry.serializeToXML(obj, objectElement);
            return XMLUtilities.getXMLAsString(objectElement.getContent(), true, true, false, "\n");
        }
        else
        {
            objectElement = new Element("object");
            SymbolTableObjectHelperRegistry.serializeToXML(obj, objectElement);
            return XMLUtilities.getXMLAsString(objectElement, true, true, false, "\n");
        }
    }
    
    /**
     * Returns the TWClass name of the specified obj object.
     */ 
    public static String getTWClassName(Serializable obj)
    {
        // Null gives null; an unregistered class throws AlraNoRuntimeException.
        if (obj == null)
        {
            return null;
        }
        SymbolTableObjectHelper helper = getJavaClassHelper(obj.getClass());
        return helper.getTWClassName(obj);
    }
}

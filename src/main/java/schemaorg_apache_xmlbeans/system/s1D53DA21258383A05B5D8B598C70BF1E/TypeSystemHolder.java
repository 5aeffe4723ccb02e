/*
 * Builds one XMLBeans schema type system when this class initializes and exposes it as the public
 * typeSystem constant. Loading goes through reflection: the implementation class is found with
 * this holder's class loader and built with this holder as its argument. Lookups of class objects
 * pass through classForName and are kept in the two static fields.
 */
package schemaorg_apache_xmlbeans.system.s1D53DA21258383A05B5D8B598C70BF1E;

import org.apache.xmlbeans.SchemaTypeSystem;

public class TypeSystemHolder
{
    public static final SchemaTypeSystem typeSystem = loadTypeSystem();
    
    private static final SchemaTypeSystem loadTypeSystem()
    {
        try
        {
            // Each of the two static fields is looked up only while it is still null, then reused
            // for later uses.
            return (SchemaTypeSystem)Class.forName("org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true, ((TypeSystemHolder == null) ? (TypeSystemHolder = classForName("schemaorg_apache_xmlbeans.system.s1D53DA21258383A05B5D8B598C70BF1E.TypeSystemHolder")) : TypeSystemHolder).getClassLoader() ).getConstructor(Class == null ? (Class = classForName("java.lang.Class")) : Class).newInstance((TypeSystemHolder == null) ? (TypeSystemHolder = classForName("schemaorg_apache_xmlbeans.system.s1D53DA21258383A05B5D8B598C70BF1E.TypeSystemHolder")) : TypeSystemHolder );
        }
        catch(ClassNotFoundException e)
        {
            throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", e);
        }
        catch(Exception e)
        {
            // Any other reflective failure, such as no matching constructor, is wrapped with its
            // text in the message.
            throw new RuntimeException("Could not instantiate SchemaTypeSystemImpl (" + e.toString() + "): is the version of xbean.jar correct?", e);
        }
        
    }
    private TypeSystemHolder() { }
    static java.lang.Class TypeSystemHolder;
    static java.lang.Class Class;
    static java.lang.Class classForName(java.lang.String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(java.lang.ClassNotFoundException e)
        {
            throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
        }
    }
}

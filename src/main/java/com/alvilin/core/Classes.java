package com.alvilin.core;

import com.alvilin.logger.WLELoggerConstants;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

/**
 * Contains utility functions for class and type operations.
 */
public class Classes
{
   private static Logger logger = Logger.getLogger( WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages" );
   private static final String CLASS_NAME = Classes.class.getName();


   /** Mapping of primitive type names to their primitive classes. */
   public static final Map PRIMITIVE_CLASS_MAP;
   private static final Map WRAPPER_PRIMTIVE_MAP;
   static
   {
      // Capacity 9 rounds up to a 16-bucket table with a resize threshold of 12, so all nine
      // entries fit without rehashing.
      PRIMITIVE_CLASS_MAP = new HashMap( 9 );
      PRIMITIVE_CLASS_MAP.put( "int", int.class );
      PRIMITIVE_CLASS_MAP.put( "char", char.class );
      PRIMITIVE_CLASS_MAP.put( "short", short.class );
      PRIMITIVE_CLASS_MAP.put( "long", long.class );
      PRIMITIVE_CLASS_MAP.put( "double", double.class );
      PRIMITIVE_CLASS_MAP.put( "float", float.class );
      PRIMITIVE_CLASS_MAP.put( "boolean", boolean.class );
      PRIMITIVE_CLASS_MAP.put( "byte", byte.class );
      PRIMITIVE_CLASS_MAP.put( "void", void.class );

      // Keyed by the same nine names as PRIMITIVE_CLASS_MAP; getWrapperTypeForPrimitive relies on
      // every name that resolves to a primitive having an entry here.
      WRAPPER_PRIMTIVE_MAP = new HashMap( 9 );
      WRAPPER_PRIMTIVE_MAP.put( "int", Integer.class );
      WRAPPER_PRIMTIVE_MAP.put( "char", Character.class );
      WRAPPER_PRIMTIVE_MAP.put( "short", Short.class );
      WRAPPER_PRIMTIVE_MAP.put( "long", Long.class );
      WRAPPER_PRIMTIVE_MAP.put( "double", Double.class );
      WRAPPER_PRIMTIVE_MAP.put( "float", Float.class );
      WRAPPER_PRIMTIVE_MAP.put( "boolean", Boolean.class );
      WRAPPER_PRIMTIVE_MAP.put( "byte", Byte.class );
      WRAPPER_PRIMTIVE_MAP.put( "void", Void.class );
   }

   /**
    * Loads the class specified by name
    * using the given class loader; falls back to the primitive types.
    */
   public static Class createClass( String className, ClassLoader cl ) throws ClassNotFoundException
   {
      final String METHOD_NAME = "createClass";
      if ( logger.isLoggable( Level.FINE ) )
      {
         logger.logp( Level.FINE, CLASS_NAME, METHOD_NAME, "createClass(" + className + ")" );
      }
      Class c = null;
      try
      {
         // Class.forName never resolves primitive names such as "int", so those land in the catch.
         // Arrays need descriptor names ("[I", "[Ljava.lang.String;"), not "int[]". Passing true
         // runs the class's static initializers on first load.
         c = Class.forName( className, true, cl );
      }
      catch ( ClassNotFoundException cnfe )
      {
         // Only the nine names in PRIMITIVE_CLASS_MAP are rescued; any other miss rethrows the
         // original exception.
         c = (Class)PRIMITIVE_CLASS_MAP.get( className );
         if ( c == null )
         {
            throw cnfe;
         }
      }
      return c;
   }

   /**
    * Loads the class specified by name; falls back to the primitive types.
    */
   public static Class createClass( String className ) throws ClassNotFoundException
   {
      final String METHOD_NAME = "creaeClass";
      if ( logger.isLoggable( Level.FINE ) )
      {
         logger.logp( Level.FINE, CLASS_NAME, METHOD_NAME, "createClass(" + className + ")" );
      }
      Class c = null;
      try
      {
         // Resolves through the loader that defined Classes. Callers that need another loader must
         // use the two-argument form.
         c = Class.forName( className );
      }
      catch ( ClassNotFoundException cnfe )
      {
         c = (Class)PRIMITIVE_CLASS_MAP.get( className );
         if ( c == null )
         {
            throw cnfe;
         }
      }
      return c;
   }

   /**
    * Builds a signature with short type names and no parameter names, e.g. "int indexOf(String,
    * int)" or "void main(String[])".
    */
   public static String generateMethodDisplayName( Method m )
   {
      final String METHOD_NAME = "generateMethodDisplayName";
      if ( logger.isLoggable( Level.FINE ) )
      {
         logger.logp( Level.FINE, CLASS_NAME, METHOD_NAME, "generateMethodDisplayName(" + m + ")" );
      }
      String returnValue =
         getClassShortName( m.getReturnType() );
      StringBuffer displayMethodText = new StringBuffer( returnValue + " " );
      displayMethodText.append( m.getName() + "(" );
      Class[] parms = m.getParameterTypes();
      for ( int i = 0; i < parms.length; i++ )
      {
         displayMethodText.append( getClassShortName( parms[i] ) );
         // The separator goes only between parameters, so a no-argument method yields "name()".
         if ( ( i + 1 ) < parms.length )
         {
            displayMethodText.append( ", " );
         }
      }
      displayMethodText.append( ")" );

      return displayMethodText.toString();
   }

   /**
    * Gets the class meta data for the named class provided.
    * The return is the meta data string in XML format.
    */
   public static String getClassMetaData( String className, ClassLoader cl )
      throws IOException, ClassNotFoundException, IntrospectionException
   {
      final String METHOD_NAME = "getClassMetaData";
      if ( logger.isLoggable( Level.FINE ) )
      {
         logger.logp( Level.FINE, CLASS_NAME, METHOD_NAME, "getClassMetaData(" + className + ")" );
      }

      Class c = createClass( className, cl );
      BeanInfo beanInfo;
      // getBeanInfo with a stop class throws IntrospectionException unless the stop class is a
      // superclass of c. Object is not a superclass of itself, of an interface or of a primitive,
      // so those cases are introspected without a stop class.
      if ( Object.class.equals( c ) || c.isInterface() || c.isPrimitive() )
      {
         beanInfo = Introspector.getBeanInfo( c );
      }
      else
      {
         // Stopping at Object leaves out Object's members, such as the "class" property from
         // getClass.
         beanInfo = Introspector.getBeanInfo( c, Object.class );
      }
      Element classMetaDataElement = new Element( "class" );
      classMetaDataElement.setAttribute( "name", c.getName() );
      // Raw Modifier bitmask, e.g. public final gives 1 | 16 = 17.
      classMetaDataElement.setAttribute( "modifiers", Integer.toString( c.getModifiers() ) );
      // Empty for non-array classes; for String[] this is "java.lang.String".
      String componentType =
         ( ( c.getComponentType() == null ) ? "" : c.getComponentType().getName() );
      classMetaDataElement.setAttribute( "componentType", componentType );

      MethodDescriptor[] methods = beanInfo.getMethodDescriptors();
      if ( methods != null )
      {
         for ( int i = 0; i < methods.length; i++ )
         {
            Method m = methods[i].getMethod();
            // Object's own methods still appear when c is Object itself, so they are dropped here
            // along with non-public ones.
            if ( !m.getDeclaringClass().equals( Object.class ) &&
               ( Modifier.isPublic( m.getModifiers() ) ) )
            {
               classMetaDataElement.addContent( getMethodMetaData( methods[i] ) );
            }
         }
      }

      PropertyDescriptor[] properties = beanInfo.getPropertyDescriptors();
      if ( properties != null )
      {
         for ( int i = 0; i < properties.length; i++ )
         {
            Element propertyElement = new Element( "property" );

            String name = properties[i].getName();
            propertyElement.setAttribute( "name", name );
            // An indexed property with only indexed accessors has no plain type, and the attribute
            // is then omitted.
            if ( properties[i].getPropertyType() != null )
            {
               String type = properties[i].getPropertyType().getName();
               propertyElement.setAttribute( "type", type );
            }
            // Unless a BeanInfo sets one, the short description falls back to the display name and
            // then to the property name.
            String description = properties[i].getShortDescription();
            propertyElement.setAttribute( "description", description );
            classMetaDataElement.addContent( propertyElement );
         }
      }
      return XMLUtilities.getXMLAsString( classMetaDataElement, true, true, false );
   }


   /**
    * Gets the class short name for the class provided. The return is the short
    * name of the class as a
    * string.
    */
   public static String getClassShortName( Class c )
   {
      final String METHOD_NAME = "getClassShortName";
      if ( logger.isLoggable( Level.FINE ) )
      {
         logger.logp( Level.FINE, CLASS_NAME, METHOD_NAME, "getClassShortName(" + c + ")" );
      }
      if ( c == null )
      {
         return null;
      }
      // Primitives have no package, so "int" comes back as is.
      if ( c.isPrimitive() )
      {
         return c.getName();
      }
      if ( c.isArray() )
      {
         // Recurses once per dimension, e.g. String[][] gives "String[][]".
         return getClassShortName( c.getComponentType() ) + "[]";
      }
      String fullyQualifiedClassName = c.getName();
      String packageName = null;

      if ( ( c.getPackage() != null ) && ( c.getPackage().getName() != null ) && ( c.getPackage().getName().length() > 0 ) )
      {
         // Cuts the package and its dot: java.util.Map$Entry gives "Map$Entry", keeping the
         // nested-class marker.
         return fullyQualifiedClassName.substring( c.getPackage().getName().length() + 1 );
      }

      //If java is unable to infer class package, try and simply discover the package based on the last period.
      int lastPeriodIndex = fullyQualifiedClassName.lastIndexOf( "." );
      // No dot means the default package, where the full name is already short.
      if ( lastPeriodIndex == -1 )
      {
         return fullyQualifiedClassName;
      }
      else
      {
         return fullyQualifiedClassName.substring( lastPeriodIndex + 1 );
      }
   }

   /**
    * Gets the method meta data for the method descriptor provided. The return
    * is the meta data as an
    * XML element.
    */

   public static Element getMethodMetaData( MethodDescriptor md )
   {
      final String METHOD_NAME = "getMethodMetaData";
      if ( logger.isLoggable( Level.FINE ) )
      {
         logger.logp( Level.FINE, CLASS_NAME, METHOD_NAME, "getMethodMetaData(" + md + ")" );
      }
      Method m = md.getMethod();

      Element methodElement = new Element( "method" );
      methodElement.setAttribute( "name", md.getName() );
      methodElement.setAttribute( "modifiers", Integer.toString( m.getModifiers() ) );
      Element displayNameElement = new Element( "displayName" );
      String methodDisplayName = generateMethodDisplayName( m );
      displayNameElement.setText( methodDisplayName );
      methodElement.addContent( displayNameElement );

      // May be null when no parameter descriptors were supplied. When not null it is indexed in
      // step with the parameter types, so both must have the same length.
      ParameterDescriptor[] pd = md.getParameterDescriptors();
      Class[] parameters = m.getParameterTypes();
      for ( int p = 0; p < parameters.length; p++ )
      {
         Element parameterElement = new Element( "parameter" );

         parameterElement.setAttribute( "type", parameters[p].getName() );

         String parameterDescription = null;

         // Precedence is short description, then display name, then a 1-based placeholder such as
         // "Parameter 2". Blank strings count as absent.
         if ( ( pd == null ) || ( pd[p] == null ) || ( ( ( pd[p].getDisplayName() == null )
            || ( pd[p].getDisplayName().trim().length() == 0 ) ) && ( ( pd[p].getShortDescription() == null )
            || ( pd[p].getShortDescription().trim().length() == 0 ) ) ) )
         {
            parameterDescription = "Parameter " + ( p + 1 );
         }
         else if ( ( pd[p].getShortDescription() == null ) || ( pd[p].getShortDescription().trim().length() == 0 ) )
         {
            parameterDescription = pd[p].getDisplayName();
         }
         else
         {
            parameterDescription = pd[p].getShortDescription();
         }
         parameterElement.setAttribute( "description", parameterDescription );
         methodElement.addContent( parameterElement );
      }
      Element returnValueElement = new Element( "returnValue" );
      Class returnType = m.getReturnType();
      returnValueElement.setAttribute( "type", returnType.getName() );
      // These are the modifiers of the returned type itself, not of the method.
      returnValueElement.setAttribute( "modifiers", Integer.toString( returnType.getModifiers() ) );

      methodElement.addContent( returnValueElement );
      return methodElement;
   }

   /**
    * Gets the wrapper type for the primitive type provided.
    * Non-primitive types are returned unchanged.
    */

   public static String getWrapperTypeForPrimitive( String primitiveType )
   {
      final String METHOD_NAME = "getWrapperTypeForPrimitive";
      if ( logger.isLoggable( Level.FINE ) )
      {
         logger.logp( Level.FINE, CLASS_NAME, METHOD_NAME, "getWrapperTypeForPrimitive(" + primitiveType + ")" );
      }
      // Non-primitive names pass through as given, e.g. "java.lang.String" stays unchanged. "void"
      // counts as primitive and maps to "java.lang.Void".
      if ( !isTypePrimitive( primitiveType ) )
      {
         return primitiveType;
      }

      // Cannot miss: isTypePrimitive is true only for names resolved through PRIMITIVE_CLASS_MAP,
      // and all of its keys appear here.
      return ( (Class)WRAPPER_PRIMTIVE_MAP.get( primitiveType ) ).getName();
   }

   /**
    * Returns true if potential super class is indeed a super class to the potential sub class. All exceptions
    * result in a false. Note that the order is important.
    */
   public static boolean isAssignableFrom(String potentialSuperClassOrInterfaceName, String potentialSubClassOrImplementationName, ClassLoader cl)
   {
      final String METHOD_NAME = "isAssignableFrom";
      if ( logger.isLoggable( Level.FINE ) )
      {
         logger.logp( Level.FINE, CLASS_NAME, METHOD_NAME, "isAssignableFrom(" + potentialSuperClassOrInterfaceName + ", " + potentialSubClassOrImplementationName + ")" );
      }

      // Null or blank names short-circuit to false without loading anything.
      if (potentialSuperClassOrInterfaceName == null || potentialSuperClassOrInterfaceName.trim().length() == 0 ||
         potentialSubClassOrImplementationName == null || potentialSubClassOrImplementationName.trim().length() == 0)
      {
         return false;
      }

      try
      {
         // Argument order matters: (Number, Integer) is true, (Integer, Number) is false.
         // Primitives resolve too, and int is assignable only from int.
         Class potentialSuperClass = createClass(potentialSuperClassOrInterfaceName, cl);
         Class potentialSubClass = createClass(potentialSubClassOrImplementationName, cl);
         return potentialSuperClass.isAssignableFrom(potentialSubClass);
      }
      catch (Throwable t)
      {
         // Any failure, including an unknown class name or a static initializer error, is printed
         // and mapped to false.
         t.printStackTrace();
         return false;      // return a false in case any conditions
      }
   }

   /**
    * attempts to resolve string as an array type
    * @param type the string to be checked for an array
    * @return true if the string represents an array
    */
   public static boolean isTypeArray(String type, ClassLoader cl)
   {
      if (type == null || ( type.trim().length() == 0 ))
      {
         return false;
      }

      try
      {
         // Only descriptor names such as "[I" resolve to arrays; "int[]" fails to load and yields
         // false.
         Class c = createClass( type, cl );
         return c.isArray();
      }
      catch ( Throwable t )
      {
         return false;
      }
   }

   /**
    * Attempts to resolve string as a List type.
    * @param type Name of a class to check
    * @return True if the string represents a list.
    */
   public static boolean isTypeList( String type )
   {
      //Check against the null string and an empty string.
      if ( ( type == null ) || ( type.trim().length() == 0 ) )
      {
         return false;
      }

      try
      {
         // Resolved with the loader that defined Classes, unlike isTypeArray, which takes a
         // loader.
         Class listClass = createClass( type );
         // True for List itself and for any implementation such as java.util.ArrayList. A
         // Collection that is not a List gives false.
         return List.class.isAssignableFrom( listClass );
      }
      catch ( Throwable t )
      {
         //Something went wrong, most likely we can't create a class of type 'type'
         return false;
      }
   }


   /**
    * Is the type a map?
    * @param type Class name to check for map
    * @return True if it is a map.
    */
   public static boolean isTypeMap( String type )
   {
      if ( ( type == null ) || ( type.trim().length() == 0 ) )
      {
         return false;
      }

      try
      {
         Class mapClass = createClass( type );
         return Map.class.isAssignableFrom( mapClass );
      }
      catch ( Throwable t )
      {
         t.printStackTrace();
         return false;
      }
   }

   /**
    * Is the type a primitive?
    */
   public static boolean isTypePrimitive( String type )
   {
      if ( ( type == null ) || ( type.trim().length() == 0 ) )
      {
         return false;
      }

      try
      {
         // True only for the nine names in PRIMITIVE_CLASS_MAP, including "void";
         // "java.lang.Integer" gives false.
         Class primitiveClass = createClass( type );
         return primitiveClass.isPrimitive();
      }
      catch ( Throwable t )
      {
         t.printStackTrace();
         return false;
      }
   }

   /**
    * If possible, will convert an object to an instance of the supplied class.
    */
   public static Object convert(Class<?> to, Object o) throws NumberFormatException {
      // Null is returned as null for every target, including primitive targets.
      if(null == o)
         return o;

      if(to == int.class || to == java.lang.Integer.class) {
         logger.fine("convert to Int.");
         // Numbers narrow the same way as a Java cast: 3.9 gives 3, and a Long beyond the int
         // range wraps.
         if(o instanceof Number) {
            return ((Number)o).intValue();
         } else if ( o instanceof String) {
            // Strings are parsed strictly: "3.5" or " 3" throws NumberFormatException to the
            // caller.
            return Integer.parseInt((String)o) ;
         }
      }

      if(to == long.class || to == java.lang.Long.class) {
         logger.fine("convert to long.");
         if(o instanceof Number) {
            return ((Number)o).longValue();
         } else if ( o instanceof String) {
            return Long.parseLong((String)o) ;
         }
      }

      if(to == double.class || to == java.lang.Double.class) {
         logger.fine("convert to double.");
         if(o instanceof Number) {
            return ((Number)o).doubleValue();
         } else if ( o instanceof String) {
            return Double.parseDouble((String)o) ;
         }
      }

      if(to == float.class || to == java.lang.Float.class) {
         logger.fine("convert to float.");
         if(o instanceof Number) {
            return ((Number)o).floatValue();
         } else if ( o instanceof String) {
            return Float.parseFloat((String)o) ;
         }
      }

      if(to == boolean.class || to == java.lang.Boolean.class) {
         logger.fine("convert to boolean.");
         if(o instanceof Boolean) {
            return ((Boolean)o).booleanValue();
         } else if (o instanceof Number) {
            return ((Number) o).intValue() != 0;
         } else if (o instanceof String) {
            return Boolean.parseBoolean((String) o);
         }
         return o != null;
      }

      if(to == byte.class || to == java.lang.Byte.class) {
         logger.fine("convert to byte.");
         // Narrowing keeps the low 8 bits: 300 becomes 44 and 200 becomes -56.
         if(o instanceof Number) {
            return ((Number)o).byteValue();
         } else if ( o instanceof String) {
            return Byte.parseByte((String)o) ;
         }
      }

      // An unparseable URL is only logged at FINE. The original string then falls through and is
      // returned unchanged.
      if (to == java.net.URL.class) {
         logger.fine("convert to java.net.URL");
         if (o instanceof String) {
            try {
               return new URL((String)o) ;
            } catch (MalformedURLException e) {
               logger.fine(e.getMessage());
            }
         }
      }
      if(to==java.io.File.class)
      {
         logger.fine("convert to java.io.File");
         if ( o instanceof String) {
            File file = new File((String) o);
            // Only existing paths become a File; otherwise the string is returned as is.
            if(file.exists()) {
               return file ;
            }
         }
      }
      // Unhandled targets and unconvertible inputs come back unchanged, so the result need not be
      // an instance of to.
      return o;
   }
}

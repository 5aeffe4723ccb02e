/*
 * Builds and indexes XMLTypeDescriptor objects for a set of classes. initialize walks a worklist
 * starting from the given classes, adds the class of every property so referenced types are
 * described too, and registers each descriptor under its lowercased name, id, version, element
 * and, unless anonymous, type. A second pass calls initializeDependencies on each, since fields
 * resolve other descriptors through this context, and a final pass maps built-in schema type names
 * to descriptors found by class name. Constructors choose the starting set: all classes of a
 * versioning context, those of one namespace, or an explicit collection.
 */
package com.alvilin.core.xml;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.utility.ThunderdomeMarker;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

public class XMLTypeDescriptorContext
{
   public XMLTypeDescriptorContext(VersioningContext context) throws AlraNoException
   {
      ThunderdomeMarker.todo("THU-1095");
      // Every class in the context is the start set; forAllClasses then tells callers this context
      // is complete.
      initialize(getAllClasses(context));

      forAllClasses = true;
   }
   
   public XMLTypeDescriptorContext(VersioningContext context, String namespace) throws AlraNoException
   {
      List<TWClass> allClasses = getAllClasses(context);
      List<TWClass> namespaceClasses = CollectionsFactory.newArrayList();
      
      forNamespace = namespace;
      // A class belongs to the namespace when its annotated namespace, else the project namespace,
      // else the default namespace equals the argument; property classes reached from these are
      // still added by initialize whatever their namespace.
      for (TWClass current : allClasses)
      {
         //first check if the passed in namespace is same as defaultnamespace
         String currentNamespace = Utils.getDefaultNamespaceUri();
         ProjectDefaults projectDefaults = ProjectDefaultsFactory.getInstance().find(context);
         String projectSpecifiedNamespace = (projectDefaults!=null) ? projectDefaults.getNamespace() : null;
         if(projectSpecifiedNamespace!=null && projectSpecifiedNamespace.length()>0)
            currentNamespace = projectSpecifiedNamespace;   
         
         XMLTypeAnnotation typeAnnotation = (XMLTypeAnnotation)current.getDefinition().getAnnotationByType(XMLTypeAnnotation.ANNOTATION_TYPE);
         if (typeAnnotation != null && typeAnnotation.getNamespace() != null)
         {
            currentNamespace = typeAnnotation.getNamespace();
         }
         if (namespace.equals(currentNamespace))
         {
            namespaceClasses.add(current);
         }
      }
      initialize(namespaceClasses);
   }

   private List<TWClass> getAllClasses(VersioningContext context) throws AlraNoException
   {
      // Loads each class referenced in the context, in the order the reference collection yields
      // them.
      Collection<Reference<POType.TWClass>> classRefs = ReferenceHelper.getReferencesByType(context, POType.TWClass);
      List<TWClass> allClasses = CollectionsFactory.newArrayList();
      for (Reference<POType.TWClass> classRef : classRefs)
      {
         allClasses.add(TWClassFactory.getInstance().findByPrimaryKey(context, classRef));
      }
      return allClasses;
   }
   
   public XMLTypeDescriptorContext(VersioningContext context, Collection<TWClass> twClasses)
      throws AlraNoException
   {
      initialize(twClasses);
   }
   
   private void initialize(Collection<TWClass> twClasses)
      throws AlraNoException
   {
      LinkedList<TWClass> classesToDescribe = CollectionsFactory.newLinkedList();
      classesToDescribe.addAll(twClasses);

      while (! classesToDescribe.isEmpty())
      {
         TWClass twClass = classesToDescribe.removeFirst();

         // Skip classes that have already been described.
         if (typeDescriptorsByVersion.containsKey(twClass.getVersionId()))
         {
            continue;
         }

         // Build the descriptor and key into the various maps.

         XMLTypeDescriptor typeDesc = new XMLTypeDescriptor(twClass);
         // Lowercased so findTypeDescriptorByClassName ignores case; class names differing only in
         // case overwrite each other.
         typeDescriptorsByClassName.put(twClass.getName().toLowerCase(), typeDesc);
         typeDescriptorsByClassId.put(twClass.getId(), typeDesc);
         typeDescriptorsByVersion.put(twClass.getVersionId(), typeDesc);
         // Anonymous types are left out of the type map, so lookups by their _-prefixed type name
         // return null; they remain reachable by element.
         if (! typeDesc.isAnonymous())
         {
            typeDescriptorsByType.put(typeDesc.getType(), typeDesc);
         }
         typeDescriptorsByElement.put(typeDesc.getElement(), typeDesc);

         typeDescriptors.add(typeDesc);

         List<TWClassProperty> properties = twClass.getDefinition().getProperties();
         for(TWClassProperty property : properties)
         {
            TWClass propertyClass = TWClassFactory.getInstance().findQuietlyByPrimaryKey(twClass.getVersioningContext(), property.getClassRef());
            // Properties whose class reference does not resolve in this context are not queued.
            if (propertyClass != null)
            {
               // This property is a business object; we need to associate a descriptor with it, too.
               classesToDescribe.add(propertyClass);
            }
         }
      }

      // Do another pass to fill in the type descriptor data that is dependent on
      // all of the other type descriptor data (namely key map lookups within the context).

      for (XMLTypeDescriptor typeDesc : typeDescriptors)
      {
         // Runs only after the worklist is empty, because field descriptors look up property types
         // in this context and need all of them registered.
         typeDesc.initializeDependencies(this);
      }

      // Finally, add in all of the built-ins.

      for (Map.Entry entry : XMLConstants.BUILTIN_SCHEMA_TYPES_MAP.entrySet())
      {
         // Built-in names are put in the XML Schema namespace after user types, so a user type
         // already keyed by the same QName is replaced.
         QName typeName = new QName("http://www.w3.org/2001/XMLSchema", (String) entry.getKey());
         XMLTypeDescriptor typeDesc = findTypeDescriptorByClassName((String) entry.getValue());
         typeDescriptorsByType.put(typeName, typeDesc);
      }
   }

   public boolean holdsAllClasses()
   {
      return forAllClasses;
   }
   
   public String getNamespace()
   {
      return forNamespace;
   }
   
   public XMLTypeDescriptor findTypeDescriptorByType(QName type)
   {
      return typeDescriptorsByType.get(type);
   }

   public XMLTypeDescriptor findTypeDescriptorByElement(QName element)
   {
      return typeDescriptorsByElement.get(element);
   }

   public XMLTypeDescriptor findTypeDescriptorByClassName(String className)
   {
      return typeDescriptorsByClassName.get(className.toLowerCase());
   }

   public XMLTypeDescriptor findTypeDescriptorByClassId(ID<POType.TWClass> classId)
   {
      return typeDescriptorsByClassId.get(classId);
   }

   public XMLTypeDescriptor findTypeDescriptorByClassRef(VersioningContext versioningContext, Reference<POType.TWClass> classRef)
         throws AlraNoException
   {
      // Resolves the reference in the given context and looks up by that class's version id, so
      // the result is the descriptor for exactly that version; null when the class is missing or
      // that version was never described here.
      TWClass twClass = TWClassFactory.getInstance().findQuietlyByPrimaryKey(versioningContext, classRef);
      if (twClass == null)
      {
         return null;
      }
      else
      {
         return typeDescriptorsByVersion.get(twClass.getVersionId());
      }
   }

   public XMLTypeDescriptor findTypeDescriptorByVersion(TWUUID classVersionId)
   {
      return typeDescriptorsByVersion.get(classVersionId);
   }

   public List<XMLTypeDescriptor> getTypeDescriptors()
   {
      return typeDescriptors;
   }

   // Type-based lookups
   private Map<String,XMLTypeDescriptor> typeDescriptorsByClassName = CollectionsFactory.newHashMap();
   private Map<ID<POType.TWClass>,XMLTypeDescriptor> typeDescriptorsByClassId = CollectionsFactory.newHashMap();
   private Map<QName,XMLTypeDescriptor> typeDescriptorsByType = CollectionsFactory.newHashMap();
   private Map<QName,XMLTypeDescriptor> typeDescriptorsByElement = CollectionsFactory.newHashMap();
   
   // List access
   private List<XMLTypeDescriptor> typeDescriptors = CollectionsFactory.newArrayList();

   // Version-based lookups
   private Map<TWUUID, XMLTypeDescriptor> typeDescriptorsByVersion = CollectionsFactory.newHashMap();
   
   // Points to whether this context represents all the TWClasses or classes for specific namespace 
   private boolean forAllClasses = false;
   
   // will determine what namespace the tw classes are from.
   private String forNamespace = null;
   
}

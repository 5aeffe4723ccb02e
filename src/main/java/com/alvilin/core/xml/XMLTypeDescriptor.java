/*
 * Describes how one persisted class maps to XML Schema names. The constructor resolves the class
 * and derives its element, type and array QNames from project defaults, built-in rules and an
 * optional XMLTypeAnnotation. initializeDependencies later adds the parts that need other
 * descriptors: the ordered field descriptors of a complex type, or the base and prototype types of
 * a user simple type. initializeDependencies must run before any field lookup, because most lazy
 * lookup maps cache whatever field state exists at their first call. Field descriptors are
 * serialized with the object, while the lookup maps are transient and are rebuilt on demand.
 */
package com.alvilin.core.xml;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.twclass.TWClassProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

public class XMLTypeDescriptor implements Serializable
{
   private static final long serialVersionUID = -2126185598183720870L;

   public XMLTypeDescriptor(TWClass twClass) throws AlraNoException
   {
      // Delegates with a local reference to the class id, so the class is loaded again in its own
      // versioning context.
      this(twClass.getVersioningContext(), Reference.getLocalReference(twClass.getId()));
   }

   public XMLTypeDescriptor(VersioningContext versioningContext, Reference<POType.TWClass> twClassRef)
      throws AlraNoException
   {
      twClass = TWClassFactory.getInstance().findByPrimaryKey(versioningContext, twClassRef);

      // System simple types keep this schema type unless an annotation renames it; the branches
      // below replace it for the any class and for user-defined types.
      QName defaultType = twClass.getXSDType();
      String typeLocalPart = defaultType.getLocalPart();
      String typeNamespaceURI = defaultType.getNamespaceURI();

      String elementLocalPart = null;
      String elementNamespaceURI = null;

      // User-defined means any complex type or any non-system simple type; such types get a
      // project-level namespace and a name derived from the element name.
      boolean userDefinedType = twClass.isComplexType() || (twClass.isSimpleType() && ! twClass.getIsSystem());

      VersioningContext context = null;
      // A tip context is turned into the tip of its branch before project defaults are read; a
      // fixed context is used unchanged.
      if (versioningContext.isTip()){
         //grab tip from the same branch.  
         context = VersioningContext.forTipOfBranch(versioningContext.getBranchId());
      }else{
         context = versioningContext;
      }
      ProjectDefaults projectDefaults = ProjectDefaultsFactory.getInstance().find(context);
      // A null or empty project namespace means the default namespace from Utils is kept.
      String projectSpecifiedNamespace = (projectDefaults!=null) ? projectDefaults.getNamespace() : null;
      
      // First, determine the element and type namespace as well as
      // the target for the type local-part.

      if (twClass.isANY())
      {
         typeNamespaceURI = "http://www.w3.org/2001/XMLSchema";
         typeLocalPart = "anyType";
      }
      else if (userDefinedType)
      {
         typeNamespaceURI = Utils.getDefaultNamespaceUri();
         if(projectSpecifiedNamespace!=null && projectSpecifiedNamespace.length()>0)
            typeNamespaceURI = projectSpecifiedNamespace;
         // Clearing the local part defers it until the element name is known: a class Customer
         // with no annotation gets type {N}Customer, where N is the project or default namespace.
         typeLocalPart = null;
      }
      
      if("http://www.w3.org/2001/XMLSchema".equals(elementNamespaceURI))
      {
         if(projectSpecifiedNamespace!=null && projectSpecifiedNamespace.length()>0)
            elementNamespaceURI = projectSpecifiedNamespace;
         elementNamespaceURI = Utils.getDefaultNamespaceUri();
      }

      // Class annotations override the defaults.

      XMLTypeAnnotation typeAnnotation = XMLTypeAnnotation.getXMLTypeAnnotation(twClass.getDefinition());
      if (typeAnnotation != null)
      {
         if (typeAnnotation.getExclude() != null)
         {
            exclude = typeAnnotation.getExclude();
         }
         if (typeAnnotation.getAnonymous() != null)
         {
            anonymous = typeAnnotation.getAnonymous();
         }
         if (typeAnnotation.getName() != null)
         {
            typeLocalPart = typeAnnotation.getName();
         }
         if (typeAnnotation.getNamespace() != null)
         {
            typeNamespaceURI = typeAnnotation.getNamespace();
         }
         // An anonymous type without an explicit element name is marked local; with an element
         // name it stays global.
         if (anonymous && typeAnnotation.getElementName() == null)
         {
            local = true;
         }
         if (typeAnnotation.getElementName() != null)
         {
            elementLocalPart = typeAnnotation.getElementName();
         }
         if (typeAnnotation.getElementNamespace() != null)
         {
            elementNamespaceURI = typeAnnotation.getElementNamespace();
         }
         if (typeAnnotation.getXSCRef() != null)
         {
            xscRef = typeAnnotation.getXSCRef();
         }
      }

      // Next, finish determining the target
      // for the element name.

      if (elementLocalPart == null)
      {
         // Without an annotated element name the element takes the class name.
         elementLocalPart = twClass.getName();
      }

      if (elementNamespaceURI == null)
      {
         // Without an annotated element namespace the element shares the type namespace.
         elementNamespaceURI = typeNamespaceURI;
      }

      // Last, now that we know the element local-part,
      // we can determine the target for the type local-part.

      if (typeLocalPart == null)
      {
         if (elementLocalPart != null)
         {
            typeLocalPart = elementLocalPart;
         }
         else
         {
            typeLocalPart = twClass.getName();
         }
      }

      // Last step: prepend the underscore if anonymous.

      element = new QName(elementNamespaceURI, elementLocalPart);

      // The element QName is already built, so only the type gets the prefix: anonymous element
      // Order gives type _Order, replacing any annotated type name.
      if (anonymous)
      {
         typeLocalPart = ANONYMOUS_PREFIX + elementLocalPart;
      }

      type = new QName(typeNamespaceURI, typeLocalPart);

      // Last, if special type is specified in the typeAnnotation
      // initialize the attribute
      any = false;
      if(typeAnnotation != null && typeAnnotation.getSpecialType() != null)
      {           
         if(typeAnnotation.getSpecialType() == SPECIAL_TYPE_MIXED)
         {
            contentTypeVariety = CONTENT_TYPE_VARIETY_MIXED;
            any = true;
         }else if(typeAnnotation.getSpecialType() == SPECIAL_TYPE_ANY)
         {
            any = true;
         }else if(typeAnnotation.getSpecialType() == SPECIAL_TYPE_ARRAY)
         {
            array = true;
         }
      }

      // Applied after the special type, so an explicit variety wins over the mixed one; if neither
      // is set the variety stays 0, which matches no CONTENT_TYPE_VARIETY constant, so every
      // isXxxContent check returns false.
      if(typeAnnotation != null && typeAnnotation.getContentTypeVariety() != null)
      {
         contentTypeVariety = typeAnnotation.getContentTypeVariety();
      }

      // Array names derive from the final type local part, including any underscore; type Customer
      // gives ArrayOfCustomer in the type namespace.
      String arrayTypeLocalPart = "ArrayOf" + Utils.capitalize(type.getLocalPart());
      String arrayTypeNamespaceURI = type.getNamespaceURI();
      arrayType = new QName(arrayTypeNamespaceURI, arrayTypeLocalPart);

      String arrayElementLocalPart = arrayType.getLocalPart();
      String arrayElementNamespaceURI = arrayType.getNamespaceURI();
      // The array element reuses the array type's namespace and local part, so the two QNames are
      // equal.
      arrayElement = new QName(arrayElementNamespaceURI, arrayElementLocalPart);

      // Array items are named after the type local part, e.g. Customer or _Order.
      arrayItemName = type.getLocalPart();
   }

   /**
    * Must run after every descriptor reachable from this class is registered in the given context,
    * since property types are resolved through it; a property whose class has no descriptor there
    * is skipped without error.
    */
   void initializeDependencies(final XMLTypeDescriptorContext xmlTypeDescriptorContext)
         throws AlraNoException
   {
      if (twClass.isComplexType())
      {
         List<TWClassProperty> properties = twClass.getDefinition().getProperties();

         fieldDescriptors = new ArrayList<XMLFieldDescriptor>();

         // The index is the property's position in the class definition, counting skipped
         // properties, and is handed to the field descriptor.
         for (int i = 0; i < properties.size(); i ++)
         {
            TWClassProperty property = properties.get(i);
            XMLTypeDescriptor propertyTypeDesc = xmlTypeDescriptorContext
                  .findTypeDescriptorByClassRef(twClass.getVersioningContext(), property.getClassRef());
            if (propertyTypeDesc != null)
            {
               XMLFieldDescriptor field = new XMLFieldDescriptor(this, property, propertyTypeDesc, i);
               // Every field that is not an element counts as an attribute; these two flags gate
               // whether the lazy element and attribute maps get filled.
               if (field.isElement())
               {
                  hasElements = true;
               }
               else
               {
                  hasAttributes = true;
               }

               fieldDescriptors.add(field);
            }
         }

         // Collections.sort is stable, so fields with equal order keep their definition order.
         Collections.sort(fieldDescriptors, new Comparator<XMLFieldDescriptor>()
         {
            public int compare(XMLFieldDescriptor f1, XMLFieldDescriptor f2)
            {
               if (f1.getOrder() < f2.getOrder())
               {
                  return -1;
               }
               else if (f1.getOrder() == f2.getOrder())
               {
                  return 0;
               }
               else
               {
                  return 1;
               }
            }
         });
      }
      else if (twClass.isSimpleType() && ! twClass.getIsSystem())
      {
         // This applies to all user-defined simple types.

         if(twClass.isBaseTypeDate())
         {
            // The base type comes from the date, time and decimal flags first, otherwise from the
            // class's XSD base type name, always in the XML Schema namespace.
            baseType = new QName("http://www.w3.org/2001/XMLSchema", "date");
         }
         else if (twClass.isBaseTypeTime())
         {
            baseType = new QName("http://www.w3.org/2001/XMLSchema", "time");
         }
         else if (twClass.isBaseTypeDecimal())
         {
            baseType = new QName("http://www.w3.org/2001/XMLSchema", "decimal");
         }
         else baseType = new QName("http://www.w3.org/2001/XMLSchema", twClass.getXSDBaseType());

         XMLTypeAnnotation typeAnnotation = XMLTypeAnnotation
               .getXMLTypeAnnotation(twClass.getDefinition());
         // An annotated base type name overrides the derived one; the prototype is set only when
         // annotated and otherwise stays null.
         if (typeAnnotation != null && typeAnnotation.getBaseTypeName() != null)
         {
            baseType = new QName("http://www.w3.org/2001/XMLSchema", typeAnnotation.getBaseTypeName());
         }
         if (typeAnnotation != null && typeAnnotation.getProtoTypeName() != null)
         {
            protoType = new QName("http://www.w3.org/2001/XMLSchema", typeAnnotation.getProtoTypeName());
         }
      }

      // Created for every descriptor, simple, complex or system, so getArrayDescriptor is non-null
      // once this method has run.
      arrayDescriptor = new XMLArrayDescriptor(this);
   }

   public boolean isExclude()
   {
      return exclude;
   }

   public boolean isAnonymous()
   {
      return anonymous;
   }

   public boolean isLocal()
   {
      return local;
   }

   public boolean isComplexType()
   {
      return twClass.isComplexType();
   }

   public boolean isSimpleType()
   {
      return twClass.isSimpleType();
   }

   /**
    * Returns a new array of the sorted fields, or null for non-complex types or before
    * initializeDependencies.
    */
   public XMLFieldDescriptor[] getFieldDescriptors()
   {
      if (fieldDescriptors != null)
      {
         XMLFieldDescriptor[] temp = new XMLFieldDescriptor[fieldDescriptors
               .size()];
         return fieldDescriptors.toArray(temp);
      }
      else
      {
         return null;
      }
   }

   /**
    * @deprecated See {@link #getFieldDescriptorByAttributeQName(QName)}
    *     or {@link #getFieldDescriptorByElementName(String)}
    */
   @Deprecated
   public XMLFieldDescriptor getFieldDescriptorByAttributeName(String attributeName)
   {
      // Built once on first call; if no attributes were known then, the empty map is cached and
      // every later lookup returns null. Duplicate local names keep the last field in sort order.
      if (fieldDescriptorsByAttributeName == null)
      {
         fieldDescriptorsByAttributeName = CollectionsFactory.newHashMap();
         if (hasAttributes)
         {
            for (XMLFieldDescriptor fieldDescriptor : getFieldDescriptors())
            {
               if (fieldDescriptor.isAttribute())
               {
                  fieldDescriptorsByAttributeName.put(fieldDescriptor.getName(), fieldDescriptor);
               }
            }
         }
      }

      return fieldDescriptorsByAttributeName.get(attributeName);
   }

   public XMLFieldDescriptor getFieldDescriptorByAttributeQName(QName attributeQName)
   {
      // Keyed by namespace plus local name, so equal local names in different namespaces stay
      // distinct; like the other maps it is fixed at first use.
      if (fieldDescriptorsByAttributeQName == null)
      {
         fieldDescriptorsByAttributeQName = CollectionsFactory.newHashMap();
         if (hasAttributes)
         {
            for (XMLFieldDescriptor fieldDescriptor : getFieldDescriptors())
            {
               if (fieldDescriptor.isAttribute())
               {
                  QName name = new QName(fieldDescriptor.getNamespace(), fieldDescriptor.getName());
                  fieldDescriptorsByAttributeQName.put(name, fieldDescriptor);
               }
            }
         }
      }
      return fieldDescriptorsByAttributeQName.get(attributeQName);
   }

   /**
    * Note: XMLFieldDescriptor.getName() returns a local name, not a prefixed name.
    */
   public XMLFieldDescriptor getFieldDescriptorByElementName(String elementName)
   {
      // Same lazy scheme as the attribute maps but for element fields; keys are bare local names,
      // so elements sharing a local name across namespaces collide and the last one wins.
      if (fieldDescriptorsByElementName == null)
      {
         fieldDescriptorsByElementName = CollectionsFactory.newHashMap();
         if (hasElements)
         {
            for (XMLFieldDescriptor fieldDescriptor : getFieldDescriptors())
            {
               if (fieldDescriptor.isElement())
               {
                  fieldDescriptorsByElementName.put(fieldDescriptor.getName(), fieldDescriptor);
               }
            }
         }
      }

      return fieldDescriptorsByElementName.get(elementName);
   }

   public XMLFieldDescriptor getFieldDescriptorByElementQName(QName elemQName)
   {
      // Qualified variant of the element lookup; QName turns a null namespace into the empty
      // string, so such fields match a key with an empty namespace.
      if (fieldDescriptorsByElementQName == null)
      {
         fieldDescriptorsByElementQName = CollectionsFactory.newHashMap();
         if (hasElements)
         {
            for (XMLFieldDescriptor fieldDescriptor : getFieldDescriptors())
            {
               if (fieldDescriptor.isElement())
               {
                  QName name = new QName(fieldDescriptor.getNamespace(), fieldDescriptor.getName());
                  fieldDescriptorsByElementQName.put(name, fieldDescriptor);
               }
            }
         }
      }
      return fieldDescriptorsByElementQName.get(elemQName);
   }


   public XMLFieldDescriptor getFieldDescriptorByPropertyName(String propertyName)
   {
      // Unlike the other lookups this checks fieldDescriptors itself and returns null without
      // caching, so an early call does not freeze an empty map; keys are property names, not XML
      // names.
      if (fieldDescriptors == null)
      {
         return null;
      }
      if (fieldDescriptorsByPropertyName == null)
      {
         fieldDescriptorsByPropertyName = CollectionsFactory.newHashMap();
         for (XMLFieldDescriptor fieldDescriptor : getFieldDescriptors())
         {
            fieldDescriptorsByPropertyName.put(fieldDescriptor.getProperty().getName(), fieldDescriptor);
         }
      }

      return fieldDescriptorsByPropertyName.get(propertyName);
   }

   public boolean isHasAttributes()
   {
      return hasAttributes;
   }

   public boolean isHasElements()
   {
      return hasElements;
   }

   public TWClass getTWClass()
   {
      return twClass;
   }

   public QName getType()
   {
      return type;
   }

   public QName getBaseType()
   {
      return baseType;
   }

   public QName getProtoType()
   {
      return protoType;
   }

   public QName getElement()
   {
      return element;
   }

   public QName getArrayType()
   {
      return arrayType;
   }

   public QName getArrayElement()
   {
      return arrayElement;
   }

   public String getArrayItemName()
   {
      return arrayItemName;
   }
   
   public int getContentTypeVariety()
   {
      return contentTypeVariety;
   }

   public XMLArrayDescriptor getArrayDescriptor()
   {
      return arrayDescriptor;
   }

   /**
    * Returns the xsc property on the typeAnnotation if it exists
    */
   public String getXSCRef()
   {
      return xscRef;
   }

   public boolean isArray()
   {
      return array;
   }

   public boolean isAny()
   {
      return any;
   }

   /**
    * Alias of isMixedContent.
    */
   public boolean isMixed()
   {
      return isMixedContent();
   }

   public boolean isMixedContent()
   {
      return contentTypeVariety == CONTENT_TYPE_VARIETY_MIXED;
   }

   public boolean isEmptyContent()
   {
      return contentTypeVariety == CONTENT_TYPE_VARIETY_EMPTY;
   }

   public boolean isSimpleContent()
   {
      return contentTypeVariety == CONTENT_TYPE_VARIETY_SIMPLE;
   }

   public boolean isComplexContent()
   {
      // Both mixed and element-only varieties count as complex content.
      return contentTypeVariety == CONTENT_TYPE_VARIETY_MIXED || contentTypeVariety == CONTENT_TYPE_VARIETY_ELEMENT_ONLY;
   }


   /**
    * Prepended to the element local part to name anonymous types.
    */
   public static final String ANONYMOUS_PREFIX = "_";
   /**
    * Codes compared against the annotation's special type in the constructor.
    */
   public static final int SPECIAL_TYPE_ANY   = 1;
   public static final int SPECIAL_TYPE_MIXED = 2;
   public static final int SPECIAL_TYPE_ARRAY = 3;

   /**
    * Content variety codes; a descriptor with none set keeps 0.
    */
   public static final int CONTENT_TYPE_VARIETY_EMPTY = 1;
   public static final int CONTENT_TYPE_VARIETY_SIMPLE = 2;
   public static final int CONTENT_TYPE_VARIETY_ELEMENT_ONLY = 3;
   public static final int CONTENT_TYPE_VARIETY_MIXED = 4;


   private TWClass twClass;
   private QName type;
   private QName baseType;
   private QName protoType;
   private QName element;
   private QName arrayType;
   private QName arrayElement;
   private String arrayItemName;
   private boolean anonymous;
   private boolean exclude;
   private boolean local;
   private boolean any;
   private boolean array;

   private int contentTypeVariety;

   private String xscRef;
   /**
    * Sorted by field order; null unless this is a complex type whose dependencies are initialized.
    * Serialized, unlike the transient lookup maps, which are null after deserialization and
    * rebuild from it.
    */
   private List<XMLFieldDescriptor> fieldDescriptors;
   private transient Map<String, XMLFieldDescriptor> fieldDescriptorsByAttributeName;
   private transient Map<QName, XMLFieldDescriptor> fieldDescriptorsByAttributeQName;
   private transient Map<String, XMLFieldDescriptor> fieldDescriptorsByElementName;
   private transient Map<QName, XMLFieldDescriptor> fieldDescriptorsByElementQName;
   private transient Map<String, XMLFieldDescriptor> fieldDescriptorsByPropertyName;
   /**
    * Set in initializeDependencies and read by the lazy maps to decide whether to scan fields.
    */
   private boolean hasElements;
   private boolean hasAttributes;
   private XMLArrayDescriptor arrayDescriptor;
}

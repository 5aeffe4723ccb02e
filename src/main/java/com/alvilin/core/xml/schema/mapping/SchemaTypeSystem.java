/*
 * Keeps a registry of schema types keyed by type name, plus a map from element names to the type
 * name each element wraps, and answers lookups, filtered views and reference queries over them.
 * The filtered views scan every registered type and build a fresh map keyed by each type's own
 * name, choosing type or element declarations and optionally only global ones. Reference queries
 * hand a set of starting components to a private checker that walks depth-first through element
 * references and element and attribute fields, using a stack of the current path to stop at
 * cycles.
 */
package com.alvilin.core.xml.schema.mapping;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.namespace.QName;

public class SchemaTypeSystem
{
 private Map<QName,SchemaType> types;
 private Map<QName,QName> elementTypeMap;

 public SchemaTypeSystem()
 {
  types = new HashMap<QName,SchemaType>();
  elementTypeMap = new HashMap<QName,QName>();
 }

 public void addType(QName typeName, SchemaType type)
 {
  types.put(typeName, type);
 }
 
 /**
  * Registers the type and also maps the element name to it; mapping the same element again
  * replaces its earlier type name.
  */
 public void addType(QName elementName, QName typeName, SchemaType type)
 {
  addType(typeName, type);
  elementTypeMap.put(elementName, typeName);
 }

 public SchemaType getType(QName typeName)
 {
  return types.get(typeName); 
 }

 public SchemaType getElementType(QName elementName)
 {
  // An element that was never mapped looks up null in the registry, so the result is null unless a
  // type was added under a null name.
  return types.get(elementTypeMap.get(elementName));
 }
 

 public QName getElementWrapperTypeName(QName elementName)
 {
  return elementTypeMap.get(elementName);
 }
 public Map<QName,SchemaType> getGlobalTypes()
 {
  return getTypes(true);
 }

 public Map<QName,SchemaType> getGlobalElementTypes()
 { 
  return getElementTypes(true);   
 }

 /**
  * Returns the number of types in the schema. 
  */
 public int getTypeCount()
 {
   // Counts only type declarations, local and global; element declarations are not counted, and
   // types whose names collide count once because the view is keyed by name.
   return getTypes().size();
 }

 /**
  * Returns the number of ELEMENT type wrappers in the schema. 
  */
 public int getElementCount()
 {
   return getElements().size();
 }

 public Map<QName,SchemaType> getTypes()
 {
  return getTypes(false);
 }

 private Map<QName,SchemaType> getTypes(boolean globalTypesOnly)
 {
  Map<QName,SchemaType> items = new HashMap<QName,SchemaType>();
  for (SchemaType type : types.values())
  {
    // With globalTypesOnly false the second test always passes, so every type declaration is kept;
    // keying by getName() instead of the registry key means same-named types collapse to the last
    // one iterated.
    if (type.isTypeDecl() && (type.isGlobal() || !globalTypesOnly))
    {
      items.put(type.getName(), type);
    }
  }

  return items;
 }

 private Map<QName,SchemaType> getElementTypes(boolean globalTypesOnly)
 {
  Map<QName,SchemaType> items = new HashMap<QName,SchemaType>();
  for (SchemaType type : types.values())
  {
    if (type.isElementDecl() && (type.isGlobal() || !globalTypesOnly))
    {
      items.put(type.getName(), type);
    }
  }

  return items;
 }
 
 public Map<QName,SchemaType> getElements()
 {
  return getElementTypes(false);
 }
 
 public boolean isReferencedByGlobalElement(SchemaType type)
 {
  // Element declarations are excluded outright, so only non-element types can be reported as
  // referenced by a global element.
  if (type.isElementDecl())
  {
    return false;
  }
  
  TypeReferentialityChecker checker = new TypeReferentialityChecker();
  return checker.checkReferences(getGlobalElementTypes().values(), type);   
 }

 public boolean isReferenced(SchemaType type)
 {
  // The target itself is among the starting components, so a type with a field typed by its own
  // name counts as referenced.
  Collection<SchemaType> referrers = new LinkedList<SchemaType>();
  referrers.addAll(getTypes().values());
  referrers.addAll(getElements().values());

  TypeReferentialityChecker checker = new TypeReferentialityChecker();
  return checker.checkReferences(referrers, type);
 }

 public boolean isReferenced(SchemaType referrer, SchemaType type)
 {
  TypeReferentialityChecker checker = new TypeReferentialityChecker();
  return checker.checkReferences(referrer, type);  
 }

 public boolean isReferenced(SchemaProperty referrer, SchemaType type)
 {
  TypeReferentialityChecker checker = new TypeReferentialityChecker();
  return checker.checkReferences(referrer, type);  
 }

 private static class TypeReferentialityChecker
 {
  /**
   * Holds the components on the current search path; a component already on it yields false, which
   * ends recursion through cyclic type graphs.
   */
  private Stack<SchemaComponent> pathStack;

  public TypeReferentialityChecker()
  {
   pathStack = new Stack<SchemaComponent>(); 
  }

  public boolean checkReferences(Collection<? extends SchemaComponent> referrers, SchemaType type)
  {
   for (SchemaComponent referrer : referrers)
   {
     // A component that is both a SchemaType and a SchemaProperty is tried as each in turn.
     if (referrer instanceof SchemaType)
     {
       if (checkReferences((SchemaType)referrer, type))
       {
         return true;
       }
     }
     if (referrer instanceof SchemaProperty)
     {
       if (checkReferences((SchemaProperty)referrer, type))
       {
         return true;
       }
     }
   }  
   
   return false;
  }

  public boolean checkReferences(SchemaType referrer, SchemaType type)
  {
   if (pathStack.contains(referrer))
   {
     return false;
   }

   try 
   {   
     // The finally block pops this entry on every exit, including early true returns and
     // exceptions, so the stack holds exactly the current path.
     pathStack.push(referrer);

     // An element declaration with a referenced type is searched through that type before its own
     // fields.
     if (referrer.isElementDecl() && referrer.getRefType() != null)
     {
       if (checkReferences(referrer.getRefType(), type))
       {
         return true;
       }
     }

     List<SchemaField> fields = referrer.getElementFields();
     if (fields != null)
     {
       for (SchemaField field : fields)
       {
         if (field instanceof SchemaProperty)
         {
           if (checkReferences((SchemaProperty)field, type))
           {
             return true;
           }
         }
       }
     }

     fields = referrer.getAttributeFields();
     if (fields != null)
     {
       for (SchemaField field : fields)
       {
         if (field instanceof SchemaProperty)
         {
           if (checkReferences((SchemaProperty)field, type))
           {
             return true;
           }
         }
       }
      
       return false;
     }

     return false;
   } 
   finally
   {
     pathStack.pop();  
   }
  }

  public boolean checkReferences(SchemaProperty referrer, SchemaType type)
  {
   if (pathStack.contains(referrer))
   {
     return false;
   }

   try 
   {   
     pathStack.push(referrer);
     
     // A match is by name only, so a property whose type shares the target's name counts even if
     // it is a different object. Example: element E has property p of type A, and A has property q
     // of type B; searching for B goes E, p, A, q and matches at q.
     if (referrer.getType().getName().equals(type.getName()))
     {
       return true;
     }
     else
     {
       return checkReferences(referrer.getType(), type);
     }
   } 
   finally
   {
     pathStack.pop();   
   }
  }
 }
}
